/*
 * Computes where a component dragged into a GridLayout container may go and reports that placement
 * as status text. constrainMove measures the container's area inside its insets, lets calcBestZ
 * pick a slot from it, and writes the resulting bounds into the caller's newLocation and newSize.
 * Resize status is a fixed message.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;

//------------------------------------------------------------------
//
// Class GridLayoutAssistant
//
// Constrains components that adhere to GridLayout
//

public final class GridLayoutAssistant extends BasicLayoutAssistant
{
  public String prepareResizeStatus(CmtModelNode context, Point location,
                                      Dimension size)
  {
    // The message is the same whatever node, location or size is passed.
    return Res.getString(Res.GRID_RESIZE);
  }
  
  public String constrainMove(CmtModelNode draggedNode, CmtModelNode zone,
                              Point pt, Point delta, Point newLocation,
                              Dimension newSize)
  {
    CmtSubcomponent sub = draggedNode.getSubcomponent();
    Component comp = (Component) sub.getLiveInstance();
    Dimension childSize = comp.getPreferredSize();
    Container container = zone.getSubcomponent().getAsContainer();
    Insets insets = container.getInsets();
    // Moves the bounds to the container's own coordinates and shrinks them by the insets. For
    // example, 200x100 with insets of 5 on every side gives x=5, y=5, width 190, height 90.
    Rectangle zBounds = container.getBounds();
    zBounds.x = insets.left;
    zBounds.y = insets.top;
    zBounds.width -= insets.left + insets.right;
    zBounds.height -= insets.top + insets.bottom;

    calcBestZ(draggedNode, zone, pt, childSize, zBounds);
    // The caller's point and size are overwritten with whatever zBounds holds after calcBestZ.
    newLocation.x = zBounds.x;
    newLocation.y = zBounds.y;
    newSize.width = zBounds.width;
    newSize.height = zBounds.height;

    return zone + " z: " + calcBestZ(draggedNode, zone, newLocation, newSize, zBounds);
  }
  
}
