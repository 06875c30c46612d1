// Stand-in for the IDE's vertical flow layout: small working replacement of the runtime layout library.
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout turned on its side: components keep their preferred size and stack top to bottom,
 * vgap apart, in columns hgap apart that start from the left; a column is aligned to the top, the
 * middle or the bottom.
 */
public class VerticalFlowLayout extends FlowLayout
{
  public static final int TOP = 0;
  public static final int MIDDLE = 1;
  public static final int BOTTOM = 2;

  public VerticalFlowLayout()
  {
    this(TOP, 5, 5);
  }

  public VerticalFlowLayout(int align)
  {
    this(align, 5, 5);
  }

  public VerticalFlowLayout(int align, int hgap, int vgap)
  {
    super(align, hgap, vgap);
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return size(target, true);
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return size(target, false);
  }

  /** The size of all visible components in one column. */
  private Dimension size(Container target, boolean preferred)
  {
    synchronized (target.getTreeLock())
    {
      Dimension dim = new Dimension(0, 0);
      boolean firstVisible = true;
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component m = target.getComponent(i);
        if (!m.isVisible())
          continue;
        Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
        dim.width = Math.max(dim.width, d.width);
        dim.height += firstVisible ? d.height : d.height + getVgap();
        firstVisible = false;
      }
      Insets in = target.getInsets();
      dim.width += in.left + in.right + getHgap() * 2;
      dim.height += in.top + in.bottom + getVgap() * 2;
      return dim;
    }
  }

  public void layoutContainer(Container target)
  {
    synchronized (target.getTreeLock())
    {
      Insets in = target.getInsets();
      int maxHeight = target.getHeight() - (in.top + in.bottom + getVgap() * 2);
      int x = in.left + getHgap();
      int columnWidth = 0;
      int columnHeight = 0;
      int start = 0;
      int n = target.getComponentCount();
      for (int i = 0; i < n; i++)
      {
        Component m = target.getComponent(i);
        if (!m.isVisible())
          continue;
        Dimension d = m.getPreferredSize();
        m.setSize(d);
        if (columnHeight == 0 || columnHeight + getVgap() + d.height <= maxHeight)
        {
          columnHeight += columnHeight == 0 ? d.height : getVgap() + d.height;
          columnWidth = Math.max(columnWidth, d.width);
        }
        else
        {
          placeColumn(target, x, columnHeight, start, i);
          x += columnWidth + getHgap();
          columnWidth = d.width;
          columnHeight = d.height;
          start = i;
        }
      }
      placeColumn(target, x, columnHeight, start, n);
    }
  }

  private void placeColumn(Container target, int x, int columnHeight, int start, int end)
  {
    Insets in = target.getInsets();
    int y;
    switch (getAlignment())
    {
      case MIDDLE:
        y = in.top + (target.getHeight() - in.top - in.bottom - columnHeight) / 2;
        break;
      case BOTTOM:
        y = target.getHeight() - in.bottom - columnHeight;
        break;
      default:
        y = in.top + getVgap();
        break;
    }
    for (int i = start; i < end; i++)
    {
      Component m = target.getComponent(i);
      if (m.isVisible())
      {
        m.setLocation(x, y);
        y += m.getHeight() + getVgap();
      }
    }
  }
}
