/*
 * Works out where a child dropped into a VerticalFlowLayout container lands. calcBestZ walks the
 * component children in order to find the insertion index and, when asked, the bounds of the
 * neighbour the preview lines up with. constrainMove places the preview at the child's preferred
 * size at those bounds. When the container has no component children, it falls back to the
 * layout's first slot.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.VerticalFlowLayout;

public final class VerticalFlowLayoutAssistant extends FlowLayoutAssistant
{
   @Override
   public String constrainMove(CmtModelNode node, CmtModelNode toNode,
                               Point mousePos, Point mouseOffset, Point newPos, Dimension newSize)
   {
      Container cont = toNode.getSubcomponent().getAsContainer();
      Dimension parentSize = cont.getSize();
      // An x of -1 means calcBestZ never filled the bounds. That happens only when no child has a
      // live Component, because the first such child always writes them.
      Rectangle zBounds = new Rectangle(-1, -1, 1, 1);
      CmtSubcomponent sub = node.getSubcomponent();
      Component comp = (Component) sub.getLiveInstance();
      Dimension childSize = comp.getPreferredSize();
      int z = calcBestZ(node, toNode, mousePos, childSize, zBounds);
      // When no sibling set the bounds, the first slot is computed from the layout: MIDDLE centers
      // vertically within the insets, BOTTOM aligns to the bottom, and any other value starts at
      // the top gap.
      if (zBounds.x == -1)
      {
         // Example: MIDDLE with height 100, no insets and a child height of 20 gives y = 40. x is
         // always the left inset plus the horizontal gap.
         VerticalFlowLayout layout =
           (VerticalFlowLayout)cont.getLayout();
         Insets insets = cont.getInsets();
         int alignment = layout.getAlignment();
         int x = insets.left + layout.getHgap();
         int y = insets.top + layout.getVgap();
         switch (alignment)
         {
            case VerticalFlowLayout.MIDDLE:
               y = insets.top + (parentSize.height - childSize.height - insets.top - insets.bottom) / 2;
               break;
            case VerticalFlowLayout.BOTTOM:
               y = parentSize.height - childSize.height - insets.bottom;
               break;
            default:
               break;
         }
         zBounds.x = x;
         zBounds.y = y;
      }
      newPos.x       = zBounds.x;
      newPos.y       = zBounds.y;
      newSize.width  = childSize.width;
      newSize.height = childSize.height;
      return toNode + " z: " + z;
   }

   @Override
   protected int calcBestZ(CmtModelNode node, CmtModelNode toNode,
                           Point location, Dimension size, Rectangle zBounds)
   {
      // With no location, x is Integer.MAX_VALUE and never meets the stop test, so the result is
      // the number of component siblings other than node, which is the end of the list.
      if (location == null)
         location = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE - 6);
      int x = location.x;
      int y = location.y;
      int bestZ = 0;
      // myoldZ holds the index where node itself sat. While it equals bestZ, the bounds stay at
      // node's own position.
      int myoldZ = -1;
      Iterator iter = toNode.getChildren();
      while(iter.hasNext())
      {
         CmtModelNode sibling = (CmtModelNode)iter.next();
         CmtSubcomponent sub = sibling.getSubcomponent();
         Object obj = (sub != null) ? sub.getLiveInstance() : null;
         if (!(obj instanceof Component))
            continue;
          Rectangle r = ((Component)obj).getBounds();
         if (zBounds != null && myoldZ != bestZ)
         {
            zBounds.x = r.x;
            // The preview bounds follow this sibling, moved 6 pixels down.
            zBounds.y = r.y + 6;
            zBounds.width = r.width;
            zBounds.height = r.height;
         }
         if (sibling == node)
         {
            if (zBounds != null)
               zBounds.y -= 6;
            // node is not counted, so indexes refer to the children without it.
            myoldZ = bestZ;
            continue;
         }
         // Stops before a sibling when the point is left of it, or above it within its horizontal
         // span. Example: siblings at y=0 and y=26, both spanning x 0..50. The point (10,10)
         // passes the first, stops at the second and returns 1, with preview y = 26 + 6 - 12 = 20.
         if (x < r.x || (x < r.x + r.width && y < r.y))
         {
            if (zBounds != null && myoldZ != bestZ)
               zBounds.y -= 12;
            break;
         }
         // Right after node's slot, the first update is skipped. Passing this sibling takes its
         // bounds, while stopping here keeps node's own bounds, so the preview does not move.
         if (zBounds != null && myoldZ == bestZ)
         {
            zBounds.x = r.x;
            zBounds.y = r.y + 6;
            zBounds.width = r.width;
            zBounds.height = r.height;
         }
         bestZ++;
      }
      return bestZ;
   }
}
