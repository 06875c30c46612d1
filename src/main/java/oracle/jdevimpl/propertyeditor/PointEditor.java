package oracle.jdevimpl.propertyeditor;

import java.awt.Point;

/**
 * Property editor for Point values. The text is "x, y" and the source form is
 * "new java.awt.Point(x, y)".
 */
public class PointEditor extends IntFieldsEditor<Point>
{
  public PointEditor ()
  {
    // Two fields, x then y; fields and make below must keep this order.
    super ( Point.class, 2 );
  }

  /**
   * Index 0 is x and 1 is y, the order make reads.
   */
  int [] fields ( Point p )
  {
    return ( new int [] { p.x, p.y } );
  }

  /**
   * Reads n in the order fields writes it, so make(fields(p)) equals p.
   */
  Point make ( int [] n )
  {
    return ( new Point ( n [ 0 ], n [ 1 ] ) );
  }
}
