package oracle.jdevimpl.uieditor.assistant;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.explorer.Explorer;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.PaneConstraints;
import oracle.jdeveloper.layout.PaneLayout;
import oracle.jdeveloper.uieditor.uicanvas.ConstraintsPropertyState;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;
import oracle.jdeveloper.uieditor.uicanvas.UICanvas;
import oracle.jdevimpl.uieditor.uicanvas.NodeAddCall;

public final class PaneLayoutAssistant
  extends BasicLayoutAssistant
  implements Comparator
{
  public String getConstraintsType()
  {
    return "oracle.jdeveloper.layout.PaneConstraints";
  }

  public PropertyEditor getPropertyEditor()
  {
    return new PaneConstraintsEditor();
  }
  
  public Explorer getConstraintsEditor(Context context)
  {
    Explorer explorer = getExplorer();
    explorer.setContext(context);
    return explorer;
  }

  private static synchronized Explorer getExplorer()
  {
    // A single explorer is shared by all instances; synchronized keeps it from being created
    // twice.
    if (EXPLORER == null)
      EXPLORER = new PaneExplorer();
    return EXPLORER;
  }
  
  private static PaneConstraints getConstraints(CmtModelNode node)
  {
    CmtSubcomponent sub = node.getSubcomponent();
    CmtPropertyState state = sub.getPropertyState("<Bconstraints>");
    return (PaneConstraints)state.getValue();
  }
  
  /**
   * Failures while storing the constraints are swallowed, so a missing property leaves the model
   * unchanged.
   */
  private static void setConstraints(CmtModelNode node, PaneConstraints c)
  {
    try
    {
      CmtSubcomponent sub = node.getSubcomponent();
      CmtPropertyState state = sub.getPropertyState("<Bconstraints>");
      state.setValue(c);
    }
    catch (Exception ex)
    {
    }
  }

  // /////////////////////////////////////////////////////////////////////////
  // Resizing methods

  public String resizeAction(
    Point newNibLocation, SelectionEffects effects, SelectNib nib)
  {
    UICanvas canvas = effects.getUICanvas();
    Point p = nib.getRectangleLocation();
    Dimension d = nib.getRectangleDimension();

    // use is 0 only for a nib just set up by prepareSelectComponent, so the outline is shown once
    // per drag.
    if (nib.use == 0)
    {
      // Starting resize in this layout
      canvas.getBoxEffects().show(0, p, d, 2);
      nib.use = 1;
    }

    float value = 0.0f;
    // The raw pointer position is kept for prepareResizeComponent, which drags the divider to it.
    newX = newNibLocation.x;
    newY = newNibLocation.y;

    if (nib.type == 5 || nib.type == 6)
    {
      // this is left or right middle
      Dimension divider = new Dimension(2, d.height);
      newNibLocation.y = p.y;
      if (newNibLocation.x < p.x)
      {
        value = 0.0f;
      }
      else if (newNibLocation.x > p.x + d.width)
      {
        value = 1.0f;
      }
      else
      {
        // With p.x=10, width 200 and the pointer at 60, this gives 0.25. Outside the rectangle the
        // value clamps to 0 or 1 and no divider preview is drawn.
        value = (newNibLocation.x - p.x) / (float)d.width;
        canvas.getBoxEffects().show(1, newNibLocation, divider, 2);
      }
    }
    else
    {
      // this is top or bottom middle
      Dimension divider = new Dimension(d.width, 2);
      newNibLocation.x = p.x;
      if (newNibLocation.y < p.y)
      {
        value = 0.0f;
      }
      else if (newNibLocation.y > p.y + d.height)
      {
        value = 1.0f;
      }
      else
      {
        value = (newNibLocation.y - p.y) / (float)d.height;
        canvas.getBoxEffects().show(1, newNibLocation, divider, 2);
      }
    }

    // The leading space is part of the status text.
    return " " + value;
  }

  public void prepareSelectComponent(
    CmtModelNode node, SelectionEffects effects)
  {
    UICanvas canvas = effects.getUICanvas();

    // Hide the rectangle and the nibs if they are visible
    effects.hideAll();

    CmtSubcomponent sub = (node != null ? node.getSubcomponent() : null);
    Object obj = (sub != null ? sub.getLiveInstance() : null);
    if (!(obj instanceof Component))
    {
      // No result, simply return
      return;
    }

    Component component = (Component)obj;
    CmtModelNode parent = (CmtModelNode)node.getParent();
    Container container = parent.getSubcomponent().getAsContainer();
    LayoutManager layout = container.getLayout();

    Point parentLocation = canvas.getAbsoluteLocation(container);

    // Select the container whose layout is being affected
    prepareSelectDescendant(parent, node, effects);

    Point p = canvas.getAbsoluteLocation(component);
    Dimension s = component.getSize();

    // The nib coordinates
    int xs = p.x;
    int ys = p.y;
    int xe = p.x + s.width;
    int ye = p.y + s.height;
    int xm = (xs + xe) / 2;
    int ym = (ys + ye) / 2;

    // Position each nib on each node sequentially
    int startSub = 0;
    // Containers get an extra centre nib at index -1, so 9 nibs are requested instead of 8.
    if (node.getAllowsChildren())
      startSub = -1;
    SelectNib[] selectNibs = effects.getSelectNibs(8 - startSub);
    int rcount = 0;
    for (int j = startSub; j < 8; j++)
    {
      int x, y;
      switch (j)
      {
        case -1: // Center
          x = xm;
          y = ym;
          break;

        case 0:
          x = xs;
          y = ys;
          break;
        case 1:
          x = xe - 1;
          y = ys;
          break;

        case 2:
          x = xs;
          y = ye - 1;
          break;

        case 3:
          x = xe - 1;
          y = ye - 1;
          break;

        case 4:
          x = xm;
          y = ys;
          break;

        case 5:
          x = xs;
          y = ym;
          break;

        case 6:
          x = xe;
          y = ym;
          break;

        case 7:
          x = xm;
          y = ye;
          break;

        default:
          x = xm;
          y = ym;
          break;
      }

      // first determine whether to use
      if (j > 3)
      {
        // Not a corner
        Rectangle r = ((PaneLayout)layout).getDividerRect(
          x - parentLocation.x, y - parentLocation.y);
        if (r != null)
        {
          // This nib is on the divider
          r = ((PaneLayout)layout).getDividerBounds();

          p = new Point(r.x + parentLocation.x, r.y + parentLocation.y);
          s = new Dimension(r.width, r.height);
        }
        else
        {
          // This splitter is not on a divider
          continue;
        }
      }

      // Place the nib in the correct <xx> location

      SelectNib nib = selectNibs[rcount];
      Dimension nibSize = nib.getSize();
      nib.target = node;
      nib.setRectangleLocation(p);
      nib.setRectangleDimension(s);
      nib.setLayoutAssistant(this);
      nib.parentLocation = parentLocation;
      nib.use = 0;
      if (j == -1)
        nib.type = 8;
      else
        nib.type = j;
      nib.setBackground(nib.type > 3 ? Color.black
                        : SystemColor.controlShadow);
      nib.setSelectable(nib.type > 3);
      effects.moveNib(nib, x - nibSize.width / 2, y - nibSize.height / 2);
      nib.setVisible(true);
      // rcount counts only placed nibs, so skipped edge nibs leave no gaps in the nib array.
      rcount++;
    }
  }

  public void prepareResizeComponent(
    CmtModelNode node, SelectionEffects effects, SelectNib nib)
  {
    // Update the sizer's constraints
    CmtModelNode parent = (CmtModelNode)node.getParent();
    Point location = nib.getLocation();
    Dimension size = nib.getSize();

    // The nib's top-left is moved to its centre and then into container coordinates, matching
    // where prepareSelectComponent placed it on the divider.
    location.x += size.width / 2;
    location.y += size.height / 2;

    location.x -= nib.parentLocation.x;
    location.y -= nib.parentLocation.y;

    if (parent != null)
    {
      Container container = parent.getSubcomponent().getAsContainer();
      LayoutManager layout = container.getLayout();
      if (layout instanceof PaneLayout)
      {
        // The divider is dragged only when the nib still sits on one; the layout always runs
        // again, and its constraints are copied back to every child.
        if (((PaneLayout)layout).getDividerRect(location.x, location.y)
            != null)
        {
          ((PaneLayout)layout).dragDivider(newX - nib.parentLocation.x, newY
            - nib.parentLocation.y);
        }
        ((PaneLayout)layout).layoutContainer(container);
        updateConstraints(parent, (PaneLayout)layout, null, null);
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////
  // layout move methods
  public void prepareMoveComponent(
    CmtModelNode node, CmtModelNode toNode, Point location, Point offset)
  {
    CmtModelNode parent = (CmtModelNode)node.getParent();
    CmtSubcomponent sub = node.getSubcomponent();
    Component movingComponent = (Component)sub.getLiveInstance();

    PaneConstraints oldConstraints = null;
    if (parent != null)
    {
      Container container = parent.getSubcomponent().getAsContainer();
      LayoutManager layout = container.getLayout();

      if (layout instanceof PaneLayout)
      {
        oldConstraints = ((PaneLayout)layout).getConstraints(movingComponent);
        CmtModelNode splitNode = getSplitNode(parent, location);
        // Dropping a node onto itself leaves the layout unchanged.
        if (node == splitNode)
          // No change
          return;

        PaneConstraints newC = getBestConstraints(
          node, splitNode, location, null);
        
        // A component the layout does not yet hold gets its new constraints through the model
        // only. One that it holds is taken out and added again with the new constraints.
        if (oldConstraints == null)
        {
          // removing from container
          ((PaneLayout)layout).removeLayoutComponent(null);
          ConstraintsPropertyState state 
            = (ConstraintsPropertyState)
              sub.getPropertyState("<Bconstraints>");
          state.setValue(newC, false);
        }
        else
        {
          ((PaneLayout)layout).removeLayoutComponent(movingComponent);
          ((PaneLayout)layout).removeLayoutComponent(null);
          ((PaneLayout)layout).addLayoutComponent(movingComponent, newC);
          ((PaneLayout)layout).layoutContainer(container);
        }
      }
      removeBoundsSetting(node);
    }
  }
  
  /**
   * When nameNode is given, splitName must be given as well; both are keyed by constraint name.
   */
  private static void updateConstraints(
    CmtModelNode parent, PaneLayout layout,
    Hashtable nameNode, Hashtable splitName)
  {
    Iterator i = parent.getChildren();
    while (i.hasNext())
    {
      CmtModelNode sibling = (CmtModelNode)i.next();
      CmtSubcomponent sub = sibling.getSubcomponent();
      Object obj = (sub != null ? sub.getLiveInstance() : null);
      if (obj instanceof Component)
      {
        // Take the constraints the layout currently holds for this child
        PaneConstraints sc = layout.getConstraints((Component)obj);
        if (sc != null)
        {
          if (nameNode != null)
          {
            nameNode.put(sc.name, sibling);
            splitName.put(sc.name, sc.splitComponentName);
          }
          // Store them in the model
          ConstraintsPropertyState state
            = (ConstraintsPropertyState)
              sub.getPropertyState("<Bconstraints>");
          // Constraints are stored with false as the second argument, as at every setValue(…,
          // false) call in this class.
          state.setValue(sc, false);
        }
      }
    }
  }

  public void cleanupRemovedComponent(CmtModelNode parent)
  {
    Hashtable nameNode = new Hashtable();
    Hashtable splitName = new Hashtable();
    if (parent != null)
    {
      Container container = parent.getSubcomponent().getAsContainer();
      LayoutManager layout = container.getLayout();

      if (layout instanceof PaneLayout)
      {
        updateConstraints(parent, (PaneLayout)layout, nameNode, splitName);
        
        // Place a correct AddCall node
        String[] constraintName
          = ((PaneLayout)layout).getAddOrder(container);
        // Starting from null, each node's add call is placed after the previous one, so the
        // generated source follows the layout's add order.
        NodeAddCall previousAC = null; // Initial in list
        for (int i = 0; i < constraintName.length; i++)
        {
          // Constraint name maps to the node name
          if (constraintName[i] != null)
          {
            CmtModelNode node
              = (CmtModelNode)nameNode.get(constraintName[i]);
            if (node != null)
            {
              CmtSubcomponent sub = node.getSubcomponent();
              CmtPropertyState state
                = sub.getPropertyState("<Bconstraints>");
              // The constraints property state is cast to NodeAddCall; this relies on the model
              // using an add-call state for this property.
              NodeAddCall nodeAC = (NodeAddCall)state;
              nodeAC.setPosition(previousAC, false);
              previousAC = nodeAC;
            }
          }
        }
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////
  // layout add component methods
  public void prepareAddComponent(
    CmtModelNode node, CmtModelNode toNode, Point location, Point offset,
    Dimension size)
  {
    CmtSubcomponent sub = node.getSubcomponent();
    Object obj = sub.getLiveInstance();
    if (!(obj instanceof Component))
      // must be a component
      return;

    Component comp = (Component)obj;
    // Without an explicit drop size the preferred size is used to choose the side and proportion.
    if (size == null)
      size = comp.getPreferredSize();

    CmtModelNode splitNode = getSplitNode(toNode, location);
    PaneConstraints c = getBestConstraints(node, splitNode, location, size);

    ConstraintsPropertyState state 
      = (ConstraintsPropertyState)
        sub.getPropertyState("<Bconstraints>");
    state.setValue(c, false);
    removeBoundsSetting(node);
  }
  
  // //////////////////////////////////////////////////////////////////////////
  // layout change layout methods

  /**
   * ChangeLayout is different than other layout moves. Only
   * the layout is known, and precise placement of components
   * does not matter. Therefore, the "drop" does not refer to
   * node and drop spot, but refers to the current layout
   * and target layout.
   */
  public void prepareChangeLayout(CmtModelNode parent)
  {
    if (parent == null)
      return;
 
    Container container = parent.getSubcomponent().getAsContainer();
    LayoutManager layout = container.getLayout();
    if (!(layout instanceof PaneLayout))
      return;

    try
    {
      // Build a list of components and locations
      PaneLayoutData.containerBounds = null;
      ArrayList children = new ArrayList();
      Iterator iter = parent.getChildren();
      while (iter.hasNext())
      {
        CmtModelNode node = (CmtModelNode)iter.next();
        CmtSubcomponent sub = node.getSubcomponent();
        Object obj = (sub != null ? sub.getLiveInstance() : null);
        if (obj instanceof Component)
        {
          PaneLayoutData paneData = new PaneLayoutData(node);
          children.add(paneData);
          
          // Runs as each child is added, so a new child is only checked against the children
          // already in the list.
          ensureNoOverlap(paneData, children);
        }
      }
  
      // Sort the items by their X position left to right
      Collections.sort(children, this);
  
      // Work through the list, determine each's constraints, and
      // push the new data in the correct order
      boolean orderChanged = true;
      // Each pass stops at the first entry that findParent moves, and the scan repeats until a
      // full pass moves nothing, so every entry has its constraints from a parent placed ahead of
      // it. Children that no split separates would move round for ever, so the passes are bounded;
      // such children keep the constraints of an earlier pass.
      int passes = children.size() * children.size();
      while (orderChanged && passes-- > 0)
      {
        orderChanged = false;
        int restart = -1;
        int subscript = 0;
        iter = children.iterator();
        if (iter != null)
        {
          while (iter.hasNext())
          {
            PaneLayoutData data = (PaneLayoutData)iter.next();
            // Entries before the restart index are skipped. The restart index is only set when the
            // scan breaks, so this check never skips in a fresh pass.
            if (subscript < restart)
            {
              // The parent is still before the restart point
              continue;
            }
            subscript++;
            
            if (data == null || data.node == null)
              continue;

            restart = findParent(data, children);
            if (restart != -1)
            {
              // This one moved the pane owners, so restart
              // the constraint search
              orderChanged = true;
              break;
            }
          }
        }
      }
      
      // Change the order of the components
      iter = children.iterator();
      if (iter != null)
      {
        int i = 0;
        while (iter.hasNext())
        {
          PaneLayoutData data = (PaneLayoutData)iter.next();
          
          // Z order follows the sorted list, so each split parent is added before the components
          // that split it.
          changeZ(data.node, parent, i++);
          removeBoundsSetting(data.node);
        }
      }
      
      // Finally, place the components back in their parent
      container.removeAll();
      iter = children.iterator();
      if (iter != null)
      {
        while (iter.hasNext())
        {
          // Set the constraints and add the component back into the 
          // container
          PaneLayoutData data = (PaneLayoutData)iter.next();
          if (data == null || data.node == null)
            continue;

          PaneConstraints constraints
            = new PaneConstraints(data.node.getName(),
              data.parent.node.getName(), data.position, data.proportion);
          
          // set the constraints to the model
          CmtSubcomponent sub = data.node.getSubcomponent();
          ConstraintsPropertyState state 
            = (ConstraintsPropertyState)sub.getPropertyState(
              "<Bconstraints>");
          state.setValue(constraints, false);
          // add it to the container
          container.add(data.component, constraints);
        }
      }
      
      // Make the container go through a layout manager layout
      ((PaneLayout)layout).layoutContainer(container);
    }
    catch (Exception e)
    {
      // Nothing can be undone here, but the failure is printed.
      e.printStackTrace();
    }
  }
  
  /**
   * ensureNoOverlap ensures that the bounds of the current data being
   * considered does not overlap with any other data area in the list.
   * If the newly positioned node really cannot fit as a splitter in
   * the container, then reposition it to the right side.
   */
  private static void ensureNoOverlap(PaneLayoutData data, List list)
  {
    Iterator iter = list.iterator();
    if (iter != null)
    {
      while (iter.hasNext())
      {
        // Check to see if this component overlaps with the
        // current one. If it does, then make new bounds.
        // Ideally, this would make a smaller rectangle adjacent to the
        // overlapping component, but that is an enhancement for
        // another time.
        PaneLayoutData candidate = (PaneLayoutData)iter.next();
        if (data != candidate
          && data.bounds.intersects(candidate.bounds))
        {
          // both cannot fit in space, change the bounds of the one
          // just placed
          data.bounds.x = candidate.bounds.x + candidate.bounds.width / 2;
          data.bounds.width = candidate.bounds.width / 2;
          data.bounds.y = candidate.bounds.y;
          data.bounds.height = candidate.bounds.height;
          candidate.bounds.width = data.bounds.width;
        }
      }
    }
  }
  
  /**
   * @param data the pane layout data object being searched for a parent.
   * @param list is the list of pane layout data being searched
   * @return -1 if the parent does not have to be reordered,
   *         or the position of the new parent.
   *         Before it is used, the new
   *         parent determines the data object constraints.
   */
  private static int findParent(PaneLayoutData data, ArrayList list)
  {
    // Find the parent
    // There can be multiple candidates
    // A parent with both components in its bounds is
    // proposed, and any component rectangle overlapping is a
    // candidate
    int newpos = 0;
    int i = 0;
    int size = list.size();
    for (int j = 0; j < size; j++)
    {
      PaneLayoutData candidate
        = (PaneLayoutData)list.get(j);
      // Reaching data itself means no earlier entry owns it. At index 0 it becomes a root;
      // otherwise it moves to the last recorded insertion point and the caller restarts its scan.
      if (candidate == data)
      {
        if (i == 0)
        {
          // Nothing left
          data.determineConstraints(null);
          return -1;
        }
        else
        {
          // This is not a parent of the data,
          // so reorder the list
          // Move the pane to the insertion location
          // and return that location
          list.remove(i);
          list.add(newpos, data);
          return newpos;
        }
      }
      // A union equal to the owned area means data.bounds lies wholly inside it; that candidate
      // becomes the parent and the search stops without reordering.
      if (candidate.ownedArea.union(data.bounds).equals(
        candidate.ownedArea))
      {
        // This is a parent owned rectangle, so 
        // good outcome, it is the right
        // one. No change to the list order is required
        data.determineConstraints(candidate);
        return -1;
      }
      // Containment in the original area only records the index as an insertion point; the loop
      // keeps looking for an owner whose owned area contains the data.
      if (candidate.originalArea.union(data.bounds).equals(
        candidate.originalArea))
      {
        // This is a parent, but there may be
        // an owner
        newpos = i;
      }
      i++;
    }
    return -1;
  }

  private static PaneConstraints getBestConstraints(
    CmtModelNode node, CmtModelNode splitNode, Point location, 
    Dimension size)
  {
    if (location == null)
    {
      // This is in the palette
      return new PaneConstraints(node != null ? node.getName() : "",
        null, null, 0.5f);
    }
    
    // With no child under the point the new node splits itself as "Root" and takes the whole area.
    if (splitNode == null)
    {
      // First component, it may not have a valid location,
      // so return default constraints for the target, which has no
      // constraints
      return new PaneConstraints(node != null ? node.getName() : "",
          node != null ? node.getName() : "", "Root", 1.0f);
    }
    
    CmtSubcomponent sub = splitNode.getSubcomponent();
    Component splitComponent = (Component)sub.getLiveInstance();
    Container container
      = ((CmtModelNode)splitNode.getParent()).getSubcomponent().
        getAsContainer();
    LayoutManager lm = container.getLayout();
    
    PaneConstraints splitConstraint
      = ((PaneLayout)lm).getConstraints(splitComponent);

    String splitName = splitNode.getName();
    if (splitConstraint != null)
      splitName = splitConstraint.name;

    // Find the nearest edge by proportion
    Rectangle r = splitComponent.getBounds();
    if (size == null)
      size = new Dimension(0, 0);
    // Each value is the free fraction between the drop rectangle and one edge of the split
    // component. With r.x=0, width=200, a drop at x=150 and size.width=0 gives left=0.75 and
    // right=0.25.
    float left = ((float)(location.x - r.x)) / r.width;
    float top = ((float)(location.y - r.y)) / r.height;
    float right = 
      ((float)((r.x + r.width) - location.x - size.width)) / r.width;
    float bottom
      = ((float)((r.y + r.height) - location.y - size.height)) / r.height;
    // Position names the side of the split component that keeps its place, so the largest gap on
    // the left gives "Right". With equal values the earlier tests win, and "Top" is the fallback.
    String p = "Top";
    if (left > top)
    {
      if (left > right)
      {
        if (left > bottom)
          p = "Right";
      }
      else if (right > bottom)
        p = "Left";
    }
    else
    if (top > right)
    {
      if (top > bottom)
        p = "Bottom";
    }
    else if (right > bottom)
      p = "Left";

    // now find the best proportion, which is the percent of the 
    // parent rectangle at the time of drop
    float proportion = 0.5f;
    if (p.equals("Top"))
    {
      // For "Top" the proportion covers the span from the top edge to the bottom of the drop
      // rectangle; height 100, y offset 20 and size 30 give 0.5.
      proportion = ((float)(size.height + location.y - r.y))
        / r.height;
    }
    else if (p.equals("Bottom"))
    {
      proportion = ((float)(r.height - location.y + r.y))
        / r.height;
    }
    else if (p.equals("Right"))
    {
      proportion = ((float)(r.width - location.x + r.x))
        / r.width;
    }
    else
    {
      proportion = ((float)(size.width + location.x - r.x))
        / r.width;
    }
    // Drops outside the split component can push the fraction outside 0..1, so 0.5 is used
    // instead.
    if (proportion > 1 || proportion < 0)
    {
      // this should never happen, but if it does, try a safe value
      proportion = 0.5f;
    }
    return new PaneConstraints(node != null ? node.getName() : "",
      splitName, p, proportion);
  }
  
  // Find the child whose bounds, widened by the layout gap,
  // contain the location
  private static CmtModelNode getSplitNode(CmtModelNode parent, Point location)
  {
    // A missing location is treated as the container's origin.
    if (location == null)
      location = new Point(0, 0);
    int x = location.x;
    int y = location.y;
    Container container = parent.getSubcomponent().getAsContainer();
    LayoutManager lm = container.getLayout();
    int gap = ((PaneLayout)lm).getGap();
    Iterator i = parent.getChildren();
    while (i.hasNext())
    {
      CmtModelNode sibling = (CmtModelNode)i.next();
      CmtSubcomponent sub = sibling.getSubcomponent();
      Object obj = (sub != null ? sub.getLiveInstance() : null);
      if (obj instanceof Component)
      {
        Rectangle r = ((Component)obj).getBounds();
        // The gap widens the hit area on the right and bottom, so a point on a divider still finds
        // the child on its left or top. The first matching child in model order wins.
        if (y >= r.y && y <= r.y + r.height + gap
            && x >= r.x && x <= r.x + r.width + gap)
        {
          return sibling;
        }
      }
    }
    return null;
  }
  
  public String prepareAddStatus(
    CmtModelNode node, CmtModelNode toNode, Point location, Dimension size)
  {
    // A null node means only the target container is named.
    if (node == null)
      return toNode.getName();
              
    CmtModelNode splitNode = getSplitNode(toNode, location);
    if (splitNode != node)
    {
      // Show the splitter constraints
      return getBestConstraints(node, splitNode, location, size).toString();
    }
    else
    {
      // Region locator for the node
      return toNode.getName() + ": " + node;
    }
  }
  
  public String constrainMove(
    CmtModelNode node, CmtModelNode toNode, Point mousePos,
    Point mouseOffset, Point newPos, Dimension newSize)
  {
    Container cont = toNode.getSubcomponent().getAsContainer();
    CmtModelNode splitNode = getSplitNode(toNode, mousePos);
    // When no child is under the pointer, the preview fills the container inside its insets.
    if (splitNode == null)
    {
      Dimension parentSize = cont.getSize();
      Insets insets = cont.getInsets();
      newPos.x = insets.left;
      newPos.y = insets.top;
      newSize.width = parentSize.width - insets.left - insets.right;
      newSize.height = parentSize.height - insets.top - insets.bottom;
      return toNode.getName() + ": " + node;
    }
    PaneConstraints c
      = getBestConstraints(node, splitNode, mousePos, null);
    CmtSubcomponent sub = splitNode.getSubcomponent();
    Component comp = (Component)sub.getLiveInstance();
    Rectangle rect = comp.getBounds();
    
    // The preview takes the chosen side of the split component, sized by the proportion. With
    // height 200 and proportion 0.25, a "Bottom" preview is 50 high and starts 150 below rect.y.
    if (c.position.equals("Top"))
    {
      newPos.x = rect.x;
      newPos.y = rect.y;
      newSize.width = rect.width;
      newSize.height = (int)(rect.height * c.proportion);
    }
    else if (c.position.equals("Bottom"))
    {
      int height = rect.height;
      newSize.width = rect.width;
      newSize.height = (int)(height * c.proportion);
      newPos.x = rect.x;
      newPos.y = rect.y + height - newSize.height;
    }
    else if (c.position.equals("Left"))
    {
      newPos.x = rect.x;
      newPos.y = rect.y;
      newSize.width = (int)(rect.width * c.proportion);
      newSize.height = rect.height;
    }
    else if (c.position.equals("Right"))
    {
      int width = rect.width;
      newSize.width = (int)(rect.width * c.proportion);
      newSize.height = rect.height;
      newPos.x = rect.x + width - newSize.width;
      newPos.y = rect.y;
    }
    
    return c.toString();
  }

  public String prepareResizeStatus(
    CmtModelNode node, Point location, Dimension size)
  {
    if (node != null)
    {
      PaneConstraints c = getConstraints(node);
      // Something should exist if resizing
      return node.toString() + " - " + c.splitComponentName;
    }
    return "";
  }
  
  public String prepareMouseMoveStatus(
    CmtModelNode node, CmtModelNode toNode, Point location)
  {
    if (node == null)
    {
      // Show the parent name - from string db
      return toNode.toString() + Res.getString(Res.EMPTY);
    }
    
    PaneConstraints c = getConstraints(node);
    if (c != null)
      return c.toString();
    
    return node.getName();
  }

  public int compare(Object first, Object second)
  {
    if (first instanceof PaneLayoutData)
    {
      if (second instanceof PaneLayoutData)
      {
        // The tests are performed outside the main loop,
        // so assume that the parent does not overlap.
        // This may cause an error if someone, for some reason,
        // creates a parent with the same left edge as the child, 
        // and of
        // the same width.
        PaneLayoutData p1 = (PaneLayoutData)first;
        PaneLayoutData p2 = (PaneLayoutData)second;
        // Orders by the absolute left edge only, so children that share an x compare equal and
        // keep their insertion order, since Collections.sort is stable. Subtraction of two
        // non-negative ints cannot overflow here.
        return (Math.abs(p1.bounds.x) - Math.abs(p2.bounds.x));
      }
      else
        return 1;
    }
    else if (second instanceof PaneLayoutData)
      return -1;
    else
      return 0;
  }
  
  private static Explorer EXPLORER;
  
  private int newX;
  private int newY;
}
