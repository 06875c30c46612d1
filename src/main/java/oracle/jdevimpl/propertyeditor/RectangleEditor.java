package oracle.jdevimpl.propertyeditor;

import java.awt.Rectangle;

/**
 * Property editor for Rectangle values. The text is "x, y, width, height" and the source form is
 * "new java.awt.Rectangle(x, y, width, height)".
 */
public class RectangleEditor extends IntFieldsEditor<Rectangle>
{
  public RectangleEditor ()
  {
    // Four fields in the order x, y, width, height; fields and make must agree on it.
    super ( Rectangle.class, 4 );
  }

  int [] fields ( Rectangle r )
  {
    // Index 2 is width and 3 is height, the order make reads.
    return ( new int [] { r.x, r.y, r.width, r.height } );
  }

  Rectangle make ( int [] n )
  {
    // Reads n in the order fields writes it, so make(fields(r)) equals r.
    return ( new Rectangle ( n [ 0 ], n [ 1 ], n [ 2 ], n [ 3 ] ) );
  }
}
