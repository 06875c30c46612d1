package oracle.jdeveloper.uieditor.uicanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdevimpl.uieditor.uicanvas.Res;

/**
 * A selection handle. Types 0 to 7 are the corners and edge middles of the selected rectangle
 * (0 NW, 1 NE, 2 SW, 3 SE, 4 N, 5 W, 6 E, 7 S); type 8 is a move handle. The nib keeps the
 * rectangle it was placed on (canvas coordinates) and the location of the target's container, so
 * a drag can be turned into new bounds.
 */
public class SelectNib extends JComponent {
  /**
   * A nib is a 5 by 5 pixel square; paintComponent draws the hollow anchor look only when both
   * sides are over 2 pixels.
   */
  private static final int SIZE = 5;

  /** Marks the nibs of the anchor (first) node of a multiple selection. */
  public boolean anchor;
  /** Canvas location of the target's container. */
  public Point parentLocation = new Point();
  /** Size of the rectangle the nib belongs to; a resize drag changes it. */
  public Dimension rectangleDimension = new Dimension();
  /** The selected node. */
  public CmtModelNode target;
  /** Which handle: 0-7 corners and edges, 8 move. */
  public int type = 8;
  /** What the handle edits: 0 the size, 1-4 the top, bottom, left and right inset. */
  public int use;

  private Point rectangleLocation = new Point();
  private boolean selectable;
  private LayoutAssistant layoutAssistant;

  public SelectNib() {
    setSize(SIZE, SIZE);
    setOpaque(true);
    setBackground(Color.black);
    setVisible(false);
  }

  /** Resets the nib for a new placement and hides it. */
  public void initialize() {
    anchor = false;
    parentLocation = new Point();
    rectangleDimension = new Dimension();
    rectangleLocation = new Point();
    target = null;
    type = 8;
    use = 0;
    selectable = false;
    layoutAssistant = null;
    setBackground(Color.black);
    setVisible(false);
  }

  public Dimension getPreferredSize() {
    return new Dimension(SIZE, SIZE);
  }

  protected void paintComponent(Graphics g) {
    int w = getWidth();
    int h = getHeight();
    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);
    // Needs more than 2 pixels each way, so the inner white square keeps a positive size after its
    // 1-pixel border.
    if (anchor && w > 2 && h > 2) {
      // The anchor's nibs are hollow, so the anchor of a multiple selection stands out.
      g.setColor(Color.white);
      g.fillRect(1, 1, w - 2, h - 2);
    }
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  /** The assistant that handles a drag of this nib; null for the canvas's own handling. */
  public void setLayoutAssistant(LayoutAssistant assistant) {
    this.layoutAssistant = assistant;
  }

  public void setRectangleLocation(Point location) {
    // Keeps a copy, so the caller's point and the nib's rectangle can change apart.
    rectangleLocation = new Point(location);
  }

  /** The rectangle's location; the object itself, so callers may adjust it in place. */
  public Point getRectangleLocation() {
    return rectangleLocation;
  }

  public void setRectangleDimension(Dimension dimension) {
    rectangleDimension = new Dimension(dimension);
  }

  /** The rectangle's size; the object itself, so callers may adjust it in place. */
  public Dimension getRectangleDimension() {
    return rectangleDimension;
  }

  /**
   * The rectangle relative to the target's container, with a positive size: a drag past the
   * opposite side flips it.
   */
  public Rectangle getNibBounds() {
    int x = rectangleLocation.x;
    int y = rectangleLocation.y;
    int w = rectangleDimension.width;
    int h = rectangleDimension.height;
    // A drag past the opposite side leaves a negative width. For example, x 50 and width -10
    // become x 40 and width 10.
    if (w < 0) {
      w = -w;
      x -= w;
    }
    if (h < 0) {
      h = -h;
      y -= h;
    }
    // A null container location counts as the canvas origin.
    Point origin = parentLocation != null ? parentLocation : new Point();
    return new Rectangle(x - origin.x, y - origin.y, w, h);
  }

  /**
   * Handles a drag of this nib to pos (canvas coordinates): the assistant does it when there is
   * one, else the rectangle follows the nib and its outline is shown. Returns the status text.
   */
  public String resizeAction(Point pos, UICanvas canvas) {
    if (layoutAssistant != null)
      return layoutAssistant.resizeAction(pos, canvas.getSelectionEffects(), this);

    // Changes rectangleLocation and rectangleDimension in place, so the next drag event starts
    // from the rectangle this one left.
    adjustPositionForNib(rectangleLocation, rectangleDimension, pos, type);
    Rectangle r = getNibBounds();
    Point origin = parentLocation != null ? parentLocation : new Point();
    // getNibBounds is relative to the container, so the origin is added back to give the box
    // canvas coordinates.
    canvas.getBoxEffects().show(0, new Point(r.x + origin.x, r.y + origin.y),
                                new Dimension(r.width, r.height), 2);
    return Res.format(Res.DIMENSION, new Object[] { Integer.toString(r.width),
                                         Integer.toString(r.height) });
  }

  /**
   * Moves the side or corner named by nibType to p and keeps the opposite side. Type 8 changes
   * nothing.
   */
  public static void adjustPositionForNib(Point location, Dimension size, Point p, int nibType) {
    // The rectangle is kept as two corners so the dragged sides can move apart from the fixed
    // ones. With location (10, 20), size 30 by 40, type 3 and p (50, 70), the size becomes 40 by
    // 50. With type 0 and p.x 50, the width becomes 40 - 50 = -10.
    int xs = location.x;
    int ys = location.y;
    int xe = location.x + size.width;
    int ye = location.y + size.height;

    switch (nibType) {
      case 0: xs = p.x; ys = p.y; break;
      case 1: xe = p.x; ys = p.y; break;
      case 2: xs = p.x; ye = p.y; break;
      case 3: xe = p.x; ye = p.y; break;
      case 4: ys = p.y; break;
      case 5: xs = p.x; break;
      case 6: xe = p.x; break;
      case 7: ye = p.y; break;
      default: break;
    }

    location.x = xs;
    location.y = ys;
    size.width = xe - xs;
    size.height = ye - ys;
  }
}
