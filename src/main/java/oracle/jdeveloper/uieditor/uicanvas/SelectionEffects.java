package oracle.jdeveloper.uieditor.uicanvas;

import java.awt.Point;

/**
 * The selection handles (nibs) shown on a UI canvas.
 */
public interface SelectionEffects {
  /**
   * The canvas the nibs belong to; moveNib and hitTest work in its coordinates.
   */
  UICanvas getUICanvas();

  /** Hides every nib. */
  void hideAll();

  /** Returns count nibs, reset and hidden, ready to be placed. */
  SelectNib[] getSelectNibs(int count);

  /** Moves the nib's top-left corner to x, y on the canvas. */
  void moveNib(SelectNib nib, int x, int y);

  /** The visible nib under the point, or null. */
  SelectNib hitTest(Point p);

  boolean areVisible();
}
