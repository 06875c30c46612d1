package oracle.jdeveloper.uieditor.uicanvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.JComponent;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Outline boxes drawn over the design: the rubber band of a marquee selection, and the outlines of
 * components being moved, resized or added. Box i is reused for every call with index i.
 */
public class BoxEffects {
  /**
   * Mode of a marquee selection box: a dashed outline. Any other mode (a move, resize or add
   * outline) gives a solid outline.
   */
  private static final int SELECTING = 1;

  private final JComponent container;
  private final ArrayList boxes = new ArrayList();

  public BoxEffects(JComponent container) {
    this.container = container;
  }

  /**
   * Shows box index at location with the given size (container coordinates; a negative size
   * extends to the left or up).
   */
  public void show(int index, Point location, Dimension size, int mode) {
    // Pads the list with nulls up to index and creates only the box asked for. For example,
    // show(3, ...) on an empty list adds four slots and creates box 3 alone.
    while (boxes.size() <= index)
      boxes.add(null);
    Box box = (Box)boxes.get(index);
    if (box == null) {
      box = new Box();
      boxes.set(index, box);
    }

    int x = location.x;
    int y = location.y;
    int w = size.width;
    int h = size.height;
    // A negative size is flipped around the location. Location (50,40) with size (-20,-10) gives x
    // 30, y 30, w 20, h 10.
    if (w < 0) {
      w = -w;
      x -= w;
    }
    if (h < 0) {
      h = -h;
      y -= h;
    }
    // Keep at least a line visible for a zero-sized outline.
    w = Math.max(w, 1);
    h = Math.max(h, 1);

    box.mode = mode;
    // A box not yet in the container is added at index 0. Swing paints lower indices last, so the
    // box lies over the components.
    if (box.getParent() != container) {
      container.add(box, new XYConstraints(x, y, w, h), 0);
    }
    else {
      // Already added: the XYLayout constraints are updated too, so a later layout pass does not
      // move the box back to its old bounds.
      LayoutManager layout = container.getLayout();
      if (layout instanceof XYLayout)
        ((XYLayout)layout).addLayoutComponent(box, new XYConstraints(x, y, w, h));
    }
    // Set directly so the box moves now, without waiting for a layout pass.
    box.setBounds(x, y, w, h);
    box.setVisible(true);
    container.repaint();
  }

  /** Hides every box. */
  public void hideAll() {
    for (int i = 0; i < boxes.size(); i++) {
      Box box = (Box)boxes.get(i);
      if (box != null && box.isVisible()) {
        box.setVisible(false);
        Container parent = box.getParent();
        if (parent != null)
          parent.repaint();
      }
    }
  }

  private static final class Box extends JComponent {
    private static final Stroke DASHED =
      new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 2f, 2f }, 0f);

    int mode;

    Box() {
      setOpaque(false);
    }

    protected void paintComponent(Graphics g) {
      int w = getWidth();
      int h = getHeight();
      // A copy, so the stroke and colour set here do not carry over to other painting. It is
      // disposed in finally.
      Graphics2D g2 = (Graphics2D)g.create();
      try {
        if (mode == SELECTING) {
          g2.setColor(Color.darkGray);
          g2.setStroke(DASHED);
          // drawRect covers width + 1 by height + 1 pixels, so w - 1 and h - 1 keep the outline
          // inside the box.
          g2.drawRect(0, 0, w - 1, h - 1);
        }
        else {
          g2.setColor(Color.black);
          g2.drawRect(0, 0, w - 1, h - 1);
          // The inner line needs room: with w or h at 2 or less, w - 3 or h - 3 would be negative.
          if (w > 2 && h > 2) {
            g2.setColor(Color.gray);
            g2.drawRect(1, 1, w - 3, h - 3);
          }
        }
      }
      finally {
        g2.dispose();
      }
    }
  }
}
