// Stand-in for the IDE's XY constraints: small working replacement of the runtime layout library.
package oracle.jdeveloper.layout;

import java.io.Serializable;

/**
 * Where XYLayout puts one component: x and y from the container's inset origin; a width or height
 * of 0 or less means the component's preferred width or height.
 */
public class XYConstraints implements Cloneable, Serializable
{
  private int x;
  private int y;
  private int width;
  private int height;

  public XYConstraints()
  {
  }

  public XYConstraints(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public int getX()
  {
    return x;
  }

  public void setX(int x)
  {
    this.x = x;
  }

  public int getY()
  {
    return y;
  }

  public void setY(int y)
  {
    this.y = y;
  }

  public int getWidth()
  {
    return width;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

  public int getHeight()
  {
    return height;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public Object clone()
  {
    return new XYConstraints(x, y, width, height);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof XYConstraints))
      return false;
    XYConstraints c = (XYConstraints)o;
    return c.x == x && c.y == y && c.width == width && c.height == height;
  }

  public int hashCode()
  {
    return ((x * 31 + y) * 31 + width) * 31 + height;
  }

  public String toString()
  {
    return x + ", " + y + ", " + width + ", " + height;
  }
}
