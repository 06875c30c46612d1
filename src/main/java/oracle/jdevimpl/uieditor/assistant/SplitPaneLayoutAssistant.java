/*
 * Handles components dropped into a JSplitPane in the UI editor. Each child gets one of four
 * edges, stored as an edge name and written to source as a JSplitPane field expression. findBest
 * chooses the edge in one of two ways: the edge opposite the single existing child, or the side of
 * the pane's centre that a point falls on. constrainMove uses that edge to preview the half of the
 * pane the child will fill, and prepareAddComponent and prepareMoveComponent pass it to setToEdge.
 * setToEdge sets the pane's orientation, rearranges the other children, then writes the node's
 * edge. The TOP..BOTTOM constants also index EDGES and EDGE_FIELDS.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JSplitPane;

import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.InnerAssistant;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;

public final class SplitPaneLayoutAssistant extends BasicLayoutAssistant implements InnerAssistant
{
  @Override
  public String getConstraintsType()
  {
    // Constraint values are bare edge names such as "left", matched against EDGES.
    return "java.lang.String";
  }

  @Override
  public PropertyEditor getPropertyEditor()
  {
    // Each call builds a new editor, so every editor holds its own value and listener.
    return new SplitPaneConstraintsEditor();
  }


  @Override
  public void prepareAddComponent(
    CmtModelNode node, CmtModelNode toNode, Point location, Point offset,
    Dimension size)
  {
    // With a null size, findBest tests the drop point itself rather than a component centre.
    int edge = findBest(node, toNode, location, null);

    setToEdge(node, toNode, edge);

    // The container makes the component fill up the entire area anyways.
    removeBoundsSetting(node);
  }

  /** A child moved within the pane takes the edge the move preview (constrainMove) shows. */
  @Override
  public void prepareMoveComponent(
    CmtModelNode node, CmtModelNode toNode, Point location, Point offset)
  {
    // Passing the preferred size makes findBest test the component's centre, the same test
    // constrainMove runs.
    Component comp = (Component)node.getSubcomponent().getLiveInstance();
    setToEdge(node, toNode, findBest(node, toNode, location, comp.getPreferredSize()));
  }

  @Override
  public String prepareAddStatus(
    CmtModelNode node, CmtModelNode toNode, Point location,
    Dimension size)
  {
    int edge = findBest(node, toNode, location, null);

    return toNode + ": " + getConstraintsString(edge);
  }

  @Override
  public String prepareMouseMoveStatus(
    CmtModelNode node, CmtModelNode toNode, Point location)
  {
    // A child with no recognised edge shows "null" after the colon, because getConstraintsString
    // returns null for -1.
    return (node == null) ?
           toNode.toString() :
           node + ": " + getConstraintsString(getConstraints(node));
  }

  @Override
  public String prepareResizeStatus(
    CmtModelNode node, Point location, Dimension size)
  {
    return Res.getString(Res.BORDER_RESIZE);
  }


  @Override
  public void prepareResizeComponent(
    CmtModelNode node, SelectionEffects sels, SelectNib nib)
  {
    // Disable resizing
  }

    /*
     * Reads the edge index from the node's constraints property,
     * or -1 if there is none.
     */
    private static int getConstraints(CmtModelNode node)
    {
        // Any missing link (node, subcomponent, property state or value) ends in
        // getConstraintsInt(null), which gives -1.
        CmtSubcomponent sub = (node != null) ? node.getSubcomponent() : null;
        CmtPropertyState state =
            (sub != null) ? sub.getPropertyState("<Bconstraints>") : null;

        return getConstraintsInt((state != null) ?
                                             (String)state.getValue() : null);
    }

    /**
     * Unlike getConstraints, this assumes the subcomponent and property state exist. It stores the
     * source expression, not the edge name: edge 1 writes "javax.swing.JSplitPane.LEFT".
     */
    private static void setConstraints(CmtModelNode node, int edge)
    {
        CmtSubcomponent sub = node.getSubcomponent();
        CmtPropertyState state = sub.getPropertyState("<Bconstraints>");
        state.setValueSource(getConstraintsSource(edge));
    }

    /**
     * Property editor whose tags are the four edge names. It keeps a single listener: adding one
     * replaces the previous one, and removing clears it whatever listener is passed.
     */
    final class SplitPaneConstraintsEditor implements PropertyEditor
    {
        private PropertyChangeListener listener;
        private String value;

        public SplitPaneConstraintsEditor(){}

        /**
         * Fires a change event on every call, even when the value does not change.
         */
        public void setValue(Object o)
        {
            Object oldValue = this.value;
            this.value = (String)o;
            this.fire(oldValue, this.value);
        }

        public Object getValue()
        {
            return this.value;
        }

        public boolean isPaintable()
        {
            return false;
        }


        public void paintValue(Graphics g, Rectangle r){}


        public String getAsText()
        {
            return this.value;
        }

        public String getJavaInitializationString()
        {
            // Turns the text back into a field expression: "right" gives index 2, then
            // "javax.swing.JSplitPane.RIGHT". An unknown or null value gives null.
            return getConstraintsSource(getConstraintsInt(this.value));
        }

        /**
         * Accepts only an exact, case-sensitive tag and stores it without firing an event, unlike
         * setValue. Null or any other text throws.
         */
        public void setAsText(String s) throws IllegalArgumentException
        {
            if(s != null)
            {
                String[] v = this.getTags();
                for(int i = 0;i < v.length;++i)
                {
                    if(s.equals(v[i]))
                    {
                        this.value = v[i];
                        return;
                    }
                }
            }
            throw new IllegalArgumentException(s);
        }

        public String[] getTags()
        {
            // Returns the static EDGES array itself, so writing into it would change every edge
            // lookup in the class.
            return EDGES;
        }

        public Component getCustomEditor()
        {
            return null;
        }

        public boolean supportsCustomEditor()
        {
            return false;
        }

        // Private implementation
        private void fire(Object oldValue, Object newValue)
        {
            if(this.listener != null)
            {
                this.listener.propertyChange(new PropertyChangeEvent(this,"<Bconstraints>",
                                                              oldValue, newValue));
            }
        }

        public void addPropertyChangeListener(PropertyChangeListener l)
        {
            this.listener = l;
        }

        public void removePropertyChangeListener(PropertyChangeListener l)
        {
            this.listener = null;
        }
    }




  /**
   * Any index outside 0..3, including -1 for an unset edge, yields null.
   */
  public static String getConstraintsString(int edge)
  {
    if (edge >= 0 && edge < EDGES.length)
      return EDGES[edge];

    return null;
  }

  public static String getConstraintsSource(int edge)
  {
    if (edge >= 0 && edge < EDGES.length)
      return EDGE_FIELDS[edge];

    return null;
  }

  /**
   * Exact, case-sensitive comparison with the EDGES names. Anything else gives -1, including null
   * and the stored field expressions.
   */
  public static int getConstraintsInt(String edge)
  {
    if (edge != null)
    {
      if ("top".equals(edge))
        return TOP;

      if ("left".equals(edge))
        return LEFT;

      if ("right".equals(edge))
        return RIGHT;

      if ("bottom".equals(edge))
        return BOTTOM;
    }
    return -1;
  }

  private static int findBest(
    CmtModelNode node, CmtModelNode toNode, Point location, Dimension size)
  {
    // If exactly one component is already present, use its opposite edge.
    int constraint = -1;
      Iterator iter = toNode.getChildren();
    while (iter.hasNext())
    {
        CmtModelNode sibling = (CmtModelNode)iter.next();
        CmtSubcomponent sub = sibling.getSubcomponent();
        Object obj = (sub != null) ? sub.getLiveInstance() : null;
        // Only children whose live instance is an AWT Component count toward the opposite-edge
        // rule.
        if (!(obj instanceof Component))
            continue;

      // This assumes only 2 awt components available.
      if (constraint != -1)
      {
        // With two or more components there is no single reference edge, so the geometric test
        // below decides.
        constraint = -1;
        break;
      }

      // The opposite edge is 3 minus the edge: top(0) pairs with bottom(3), and left(1) with
      // right(2). An unset sibling gives 3 - (-1) = 4, which the range check rejects. If node is
      // already a child, it is counted here too.
      constraint = TOP + BOTTOM - getConstraints(sibling);
    }

    if (constraint > -1 && constraint < (BOTTOM + 1))
      return constraint;

    // Try to find one in one of the 4 directions.
    Container container = toNode.getSubcomponent().getAsContainer();
    Dimension containerSize = container.getSize();
    Insets insets = container.getInsets();
    // Distances are measured against the interior, so the centre computed below lies inside the
    // insets.
    containerSize.width  -= insets.left + insets.right;
    containerSize.height -= insets.top + insets.bottom;

    int cx = (location != null) ? location.x : 0;
    int cy = (location != null) ? location.y : 0;
    if (size != null)
    {
      // When a size is given, location is taken as the top-left corner and moved to the
      // component's centre.
      cx += size.width / 2;
      cy += size.height / 2;
    }

    int centerX = (containerSize.width / 2) + insets.left;
    int centerY = (containerSize.height / 2) + insets.top;
    int xDiff = centerX - cx;
    int yDiff = centerY - cy;
    int xAbsDiff = (xDiff > 0) ? xDiff : -xDiff;
    int yAbsDiff = (yDiff > 0) ? yDiff : -yDiff;

    // Each distance is scaled by the interior extent along its axis. Example: a 200x100 interior
    // with no insets and the point (150,40) has centre (100,50). The y ratio is 10/100 = 0.1 and
    // the x ratio is 50/200 = 0.25, so the horizontal branch runs, and xDiff = -50 gives RIGHT.
    // Ties also go horizontal.
    if ((float)yAbsDiff / (float)containerSize.height >
        (float)xAbsDiff / (float)containerSize.width )
    {
      // A positive yDiff means the point is above the centre. A point exactly at the centre falls
      // through to LEFT.
      if (yAbsDiff == yDiff)
        return TOP;
      else
        return BOTTOM;
    }
    else
    {
      if (xAbsDiff == xDiff)
        return LEFT;
      else
        return RIGHT;
    }
  }

  @Override
  public String constrainMove(
    CmtModelNode node, CmtModelNode toNode, Point mousePos,
    Point mouseOffset, Point newPos, Dimension newSize)
  {
    Container cont = toNode.getSubcomponent().getAsContainer();
    Insets insets = cont.getInsets();
    Dimension parentSize = cont.getSize();
    CmtSubcomponent sub = node.getSubcomponent();
    Component comp = (Component) sub.getLiveInstance();
    Dimension childSize = comp.getPreferredSize();
    // Uses the same centre-based test as prepareMoveComponent, so the preview shows the edge
    // applied on drop.
    int constraint = findBest(node, toNode, mousePos, childSize);

    parentSize.width  -= insets.left + insets.right;
    parentSize.height -= insets.top + insets.bottom;

    if (constraint == TOP)
    {
      newPos.x       = insets.left;
      newPos.y       = insets.top;

      newSize.width  = parentSize.width;
      newSize.height = (int) (parentSize.height / 2f);
    }
    else if (constraint == BOTTOM)
    {
      int height = parentSize.height;

      newSize.width  = parentSize.width;
      // Truncation example: an interior height of 101 gives a half of 50 placed at top + 51, so
      // the half sits flush against the bottom inset.
      newSize.height = (int)(height / 2.0f);

      newPos.x = insets.left;
      newPos.y = insets.top + height - newSize.height;
    }
    else if (constraint == LEFT)
    {
      newPos.x       = insets.left;
      newPos.y       = insets.top;

      newSize.width  = (int) (parentSize.width / 2f);
      newSize.height = parentSize.height;
    }
    else if (constraint == RIGHT)
    {
      int width = parentSize.width;

      newSize.width  = (int)(width / 2.0f);
      newSize.height = parentSize.height;

      newPos.x = insets.left + width - newSize.width;
      newPos.y = insets.top;
    }
    // findBest only returns 0..3, so this label always names an edge.
    return toNode.getName() + ": " + getConstraintsString(constraint);
  }

  public static void setToEdge(CmtModelNode node, CmtModelNode toNode,
                               int edge)
  {


    JSplitPane split =
      (JSplitPane)toNode.getSubcomponent().getAsContainer();
    // Top and bottom stack the children, which needs VERTICAL_SPLIT; left and right use
    // HORIZONTAL_SPLIT.
    Integer orientation = new Integer(
     (edge == TOP || edge == BOTTOM) ? JSplitPane.VERTICAL_SPLIT :
                                       JSplitPane.HORIZONTAL_SPLIT);

    try
    {
      CmtSubcomponent sub = toNode.getSubcomponent();
      CmtPropertyState ps = sub.getPropertyState("orientation");
      // A failure while setting the orientation is ignored, and the sibling handling still runs.
      ps.setValue(orientation);
    }
    catch(Exception e){}

    // Move the rest of the siblings elsewhere
      Iterator children = toNode.getChildren();
      ArrayList nodeChildren = new ArrayList();
      int opposite = TOP + BOTTOM - edge;
    while (children.hasNext())
    {
        CmtModelNode sibling = (CmtModelNode)children.next();
        CmtSubcomponent sub = sibling.getSubcomponent();
        Object obj = (sub != null) ? sub.getLiveInstance() : null;
      // node itself is left out, whether or not it is already among the children.
      if (sibling == node || !(obj instanceof Component))
        continue;

     nodeChildren.add(sibling);
    }

    int size = nodeChildren.size();

    switch (size)
    {
    case 0: // Do nothing
      break;
    case 1:
      // A lone other child takes the opposite edge. For example, adding at LEFT sends it to RIGHT.
      setConstraints((CmtModelNode)nodeChildren.get(0),opposite);
      break;
    default:
      // Fallback edge that may be moved to the opposite one.
      int closeOpposite = (edge < RIGHT) ? edge + RIGHT : edge - RIGHT;
      CmtModelNode candidate = null;
      // Scans from the end. A sibling already at the opposite edge is kept, ends the scan and
      // cancels any candidate. Otherwise the candidate is the lowest-index sibling at
      // closeOpposite.
      for (int i = size - 1; i >= 0; i--)
      {
        CmtModelNode sibling = (CmtModelNode)nodeChildren.get(i);
        int location = getConstraints(sibling);
        if (location == opposite)
        {
          nodeChildren.remove(i);
          candidate = null;
          break;
        }
        if (location == closeOpposite)
        {
          candidate = sibling;
        }
      }
      if (candidate != null)
      {
        // The candidate is moved to the opposite edge and kept in the pane.
        setConstraints(candidate, opposite);
        nodeChildren.remove(candidate);
      }

      Iterator iter = nodeChildren.iterator();

      if (iter != null) {
        // If we couldn't find the right opposite to use, just keep shoving
        // them off to the top of the model.  The user is free to fix things
        // up from there.
          while (iter.hasNext()) {
              CmtModelNode sibling = (CmtModelNode)iter.next();
              CmtModel model = sibling.getCmtModel();
              CmtModelNode root = model.getRoot();
              // Every remaining sibling is moved to the model root, so at most one other child
              // stays in the pane.
              model.move(sibling, null, root, null);
          }
      }
      break;
    }
    // The node's own edge is written after the siblings have been reassigned.
    setConstraints(node, edge);
    // Invalidating makes the live pane lay out again with the new orientation and constraints.
    split.invalidate();
    split.repaint();
  }

  /**
   * The order must follow the TOP..BOTTOM indexes; EDGE_FIELDS runs parallel to it.
   */
  static final String[] EDGES = {"top", "left", "right", "bottom"};
  private static final String[] EDGE_FIELDS = {
    "javax.swing.JSplitPane.TOP",
    "javax.swing.JSplitPane.LEFT",
    "javax.swing.JSplitPane.RIGHT",
    "javax.swing.JSplitPane.BOTTOM"
  };

  /**
   * Opposite edges sum to 3, and findBest and setToEdge rely on that.
   */
  private static final int TOP = 0;
  private static final int LEFT = 1;
  private static final int RIGHT = 2;
  private static final int BOTTOM = 3;
}
