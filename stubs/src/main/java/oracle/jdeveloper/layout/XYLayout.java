// Stand-in for the IDE's XY layout: small working replacement of the runtime layout library.
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts every component at its XYConstraints, measured from the container's inset origin. The
 * optional width and height properties, when above 0, fix the preferred size of the container.
 */
public class XYLayout implements LayoutManager2, Serializable
{
  private int width;
  private int height;
  private final Map<Component, XYConstraints> constraints = new HashMap<>();

  public XYLayout()
  {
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

  public void addLayoutComponent(String name, Component comp)
  {
    addLayoutComponent(comp, null);
  }

  /**
   * Keeps a copy, since one constraints object may be passed for several components.
   */
  public void addLayoutComponent(Component comp, Object c)
  {
    if (c != null && !(c instanceof XYConstraints))
      throw new IllegalArgumentException("XYConstraints expected: " + c);
    constraints.put(comp, c == null ? new XYConstraints() : (XYConstraints)((XYConstraints)c).clone());
  }

  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }

  private XYConstraints constraintsOf(Component comp)
  {
    XYConstraints c = constraints.get(comp);
    return c != null ? c : new XYConstraints();
  }

  public void layoutContainer(Container target)
  {
    synchronized (target.getTreeLock())
    {
      Insets in = target.getInsets();
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component comp = target.getComponent(i);
        XYConstraints c = constraintsOf(comp);
        Dimension pref = (c.getWidth() > 0 && c.getHeight() > 0) ? null : comp.getPreferredSize();
        comp.setBounds(in.left + c.getX(), in.top + c.getY(),
                       c.getWidth() > 0 ? c.getWidth() : pref.width,
                       c.getHeight() > 0 ? c.getHeight() : pref.height);
      }
    }
  }

  public Dimension preferredLayoutSize(Container target)
  {
    synchronized (target.getTreeLock())
    {
      Insets in = target.getInsets();
      int w = 0;
      int h = 0;
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component comp = target.getComponent(i);
        if (!comp.isVisible())
          continue;
        XYConstraints c = constraintsOf(comp);
        Dimension pref = comp.getPreferredSize();
        w = Math.max(w, c.getX() + (c.getWidth() > 0 ? c.getWidth() : pref.width));
        h = Math.max(h, c.getY() + (c.getHeight() > 0 ? c.getHeight() : pref.height));
      }
      return new Dimension(width > 0 ? width : w + in.left + in.right,
                           height > 0 ? height : h + in.top + in.bottom);
    }
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return preferredLayoutSize(target);
  }

  public Dimension maximumLayoutSize(Container target)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container target)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container target)
  {
  }
}
