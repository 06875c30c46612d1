/*
 * Manages a pool of SelectNib handles placed in the canvas content pane: getSelectNibs grows the
 * pool and hands out its first entries, moveNib repositions one, and hitTest finds the visible nib
 * under a point. Nothing here removes nibs; hideAll only makes them invisible.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;

public final class UISelectionEffects implements SelectionEffects
{
  UISelectionEffects(UICanvas canvas)
  {
    this.canvas = canvas;
  }

  /**
   * Example: with 3 pooled and count 5, two nibs are created; with count 2, none are created, and
   * the third nib keeps its current state.
   */
  public SelectNib[] getSelectNibs(int count)
  {
    int size = selectNibs.size();

    // Need more?
    if (count > size)
    {
      XYConstraints xyc = new XYConstraints();
      Container contentPane = canvas.getContentPane();
      SelectNib sn;

      // Create at least enough
      for (int i = count - size ; i > 0 ; --i)
      {
        sn = new SelectNib();
        // Index 0 puts the nib first among the pane's children, and AWT paints that child on top.
        contentPane.add(sn, xyc, 0);
        selectNibs.add(sn);
      }
    }

    SelectNib[] selectNibs = new SelectNib[count];

    for (int i = 0; i < count; i++)
    {
      selectNibs[i] = (SelectNib)this.selectNibs.get(i);
      selectNibs[i].initialize ();
    }

    return selectNibs;
  }


  public void moveNib(SelectNib nib, int x, int y)
  {
    if (nib != null)
    {
      // Re-adding at index 0 with new constraints moves the nib to (x, y) and back to the top; a
      // null nib is ignored.
      canvas.getContentPane().
        add(nib,new XYConstraints(x,y,-1,-1),0);
    }
  }
  // areVisible
  public boolean areVisible()
  {
    for (int i = selectNibs.size() - 1; i >= 0; --i)
    {
      if (((SelectNib)selectNibs.get(i)).isVisible())
        return true;
    }

    return false;
  }


  // hideAll
  public void hideAll()
  {
    for (int i = selectNibs.size() - 1; i >= 0; --i)
    {
      ((SelectNib)selectNibs.get(i)).setVisible(false);
    }
  }


  // getUICanvas
  public oracle.jdeveloper.uieditor.uicanvas.UICanvas getUICanvas()
  {
    return canvas;
  }


  // hitTest
  public SelectNib hitTest(Point test)
  {
    SelectNib nib;
    Point hit;
    Dimension size;

    // Scans from the newest pool entry, and the first visible nib whose bounds contain the point
    // decides, so a non-selectable nib there yields null even when another nib lies beneath it.
    for (int i = selectNibs.size() - 1; i >= 0; --i)
    {
      nib = (SelectNib)selectNibs.get(i);

      if (nib != null && nib.isVisible())
      {
        hit = nib.getLocation();

        if ((test.x >= hit.x) && (test.y >= hit.y))
        {
          size = nib.getSize();
          if ((test.x < hit.x + size.width) && (test.y < hit.y + size.height))
          {
            if (nib.isSelectable())
              return nib;
            else
              return null;
          }
        }
      }
    }

    return null;
  }

  private UICanvas canvas;            // the canvas where the drawing happens.
  private ArrayList selectNibs = new ArrayList();      // resizing handles.
}
