package oracle.jdevimpl.propertyeditor;

import java.awt.Dimension;

/**
 * Property editor for Dimension values. The text is "width, height" and the source form is
 * "new java.awt.Dimension(width, height)".
 */
public class DimensionEditor extends IntFieldsEditor<Dimension>
{
  public DimensionEditor ()
  {
    // Width then height, so "640, 480" gives new java.awt.Dimension(640, 480).
    super ( Dimension.class, 2 );
  }

  int [] fields ( Dimension d )
  {
    return ( new int [] { d.width, d.height } );
  }

  Dimension make ( int [] n )
  {
    return ( new Dimension ( n [ 0 ], n [ 1 ] ) );
  }
}
