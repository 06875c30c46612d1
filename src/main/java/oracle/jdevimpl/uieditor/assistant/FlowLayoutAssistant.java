package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.jdeveloper.cmt.CmtModelNode;

/**
 * Layout assistant for FlowLayout, where children follow each other in rows in the order they are
 * added. A drop goes before the first child that comes after the drop point; children keep their
 * preferred sizes, so resizing has no effect.
 */
public class FlowLayoutAssistant extends BasicLayoutAssistant
{
  /**
   * The outline shows the dragged child, at its preferred size, at the place it would take: where
   * the child now at that place is, or after the last child.
   */
  @Override
  public String constrainMove(CmtModelNode node, CmtModelNode toNode,
                              Point mousePos, Point mouseOffset, Point newPos,
                              Dimension newSize)
  {
    Container cont = toNode.getSubcomponent().getAsContainer();
    Insets insets = cont.getInsets();
    // Starts as the area inside the insets, where the first child goes.
    Rectangle zBounds = new Rectangle(insets.left, insets.top,
                                      cont.getWidth() - insets.left - insets.right,
                                      cont.getHeight() - insets.top - insets.bottom);
    Component comp = getComponent(node);
    // Copied because newSize is overwritten below; a node without a component keeps the size
    // passed in.
    Dimension childSize = comp != null ? comp.getPreferredSize() : new Dimension(newSize);
    // The outline is placed at zBounds as it stands after this call, not at the mouse position.
    int z = calcBestZ(node, toNode, mousePos, childSize, zBounds);
    newPos.x = zBounds.x;
    newPos.y = zBounds.y;
    newSize.width = childSize.width;
    newSize.height = childSize.height;
    // The status names the target node and the chosen z index among its children.
    return toNode + " z: " + z;
  }

  /**
   * The status is the same fixed message whatever the position or size, since resizing is never
   * applied.
   */
  @Override
  public String prepareResizeStatus(CmtModelNode node, Point pos, Dimension dim)
  {
    return Res.getString(Res.FLOW_RESIZE);
  }
}
