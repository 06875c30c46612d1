package oracle.jdevimpl.propertyeditor;

import java.awt.Insets;

/**
 * Property editor for Insets values. The text is "top, left, bottom, right" and the source form is
 * "new java.awt.Insets(top, left, bottom, right)".
 */
public class InsetsEditor extends IntFieldsEditor<Insets>
{
  public InsetsEditor ()
  {
    // Four fields in constructor order, so "1, 2, 3, 4" sets top 1, left 2, bottom 3, right 4.
    super ( Insets.class, 4 );
  }

  int [] fields ( Insets i )
  {
    return ( new int [] { i.top, i.left, i.bottom, i.right } );
  }

  Insets make ( int [] n )
  {
    return ( new Insets ( n [ 0 ], n [ 1 ], n [ 2 ], n [ 3 ] ) );
  }
}
