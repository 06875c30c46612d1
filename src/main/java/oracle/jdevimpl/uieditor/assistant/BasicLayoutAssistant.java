package oracle.jdevimpl.uieditor.assistant;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.Explorer;
import oracle.ide.model.Element;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;
import oracle.jdeveloper.uieditor.uicanvas.UICanvas;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;

/**
 * Layout assistant for any layout manager that places its children itself, in the order they are
 * added (flow, grid, card and unknown layouts). Adding or moving a child only changes its place
 * in that order (its z), which is the order of the add calls in the source; a child's own bounds
 * setting is dropped because the layout overrides it. A card layout takes a card name as the
 * constraints of each child. The other assistants extend this one and replace what their layout
 * does differently.
 */
public class BasicLayoutAssistant
  implements LayoutAssistant
{
  /**
   * Name of the property state that holds a child's constraints; read, written and cleared below.
   */
  private static final String CONSTRAINTS = "<Bconstraints>";

  /**
   * Set while prepareChangeLayout adds the children again: they keep their order then.
   */
  private boolean changingLayout;

  public BasicLayoutAssistant()
  {
  }

  // ---------------------------------------------------------------- adding and moving

  /**
   * The new child goes where the drop point falls in the layout's order; without a point it stays
   * last.
   */
  public void prepareAddComponent(CmtModelNode node, CmtModelNode container,
                                  Point location, Point dropOnComponent,
                                  Dimension dimension)
  {
    // Skipped during a layout change, so the children keep the order of their add calls. A null
    // location leaves the place as it is.
    if (location != null && !changingLayout)
      changeZ(node, container,
              calcBestZ(node, container, location, dimension, null));
    prepareConstraints(node, container);
    removeBoundsSetting(node);
  }

  public String prepareAddStatus(CmtModelNode node, CmtModelNode container,
                                 Point pos, Dimension dim)
  {
    // For a drop at place 2 the status is the container's text followed by " z: 2".
    return container + " z: " + calcBestZ(node, container, pos, dim, null);
  }

  /**
   * The child moves to where the mouse point falls in the layout's order.
   */
  public void prepareMoveComponent(CmtModelNode node, CmtModelNode container,
                                   Point pos, Point offset)
  {
    // Without a mouse point the place in the order is kept.
    if (pos != null)
    {
      Component comp = getComponent(node);
      Dimension size = comp != null ? comp.getSize() : null;
      changeZ(node, container, calcBestZ(node, container, pos, size, null));
    }
    prepareConstraints(node, container);
    removeBoundsSetting(node);
  }

  /**
   * The outline follows the mouse (newPos and newSize come preset); the status gives the place in
   * the order the drop would take.
   */
  public String constrainMove(CmtModelNode node, CmtModelNode toNode,
                              Point mousePos, Point mouseOffset, Point newPos,
                              Dimension newSize)
  {
    return toNode + " z: " + calcBestZ(node, toNode, mousePos, newSize, null);
  }

  /**
   * The outline of a component added by dragging is the dragged rectangle, with the corner that
   * was dragged up or left taken as the location.
   */
  public void constrainAdd(CmtModelNode container, Point start, Point end,
                           Point pos, Dimension dim)
  {
    // Dragging from (50,40) to (10,60) gives the location (10,40) and the size 40 by 20.
    pos.x = Math.min(start.x, end.x);
    pos.y = Math.min(start.y, end.y);
    // dim may be null; then only the location is set.
    if (dim != null)
    {
      dim.width = Math.abs(end.x - start.x);
      dim.height = Math.abs(end.y - start.y);
    }
  }

  /**
   * Nothing to tidy: the layout places the remaining children itself.
   */
  public void cleanupRemovedComponent(CmtModelNode container)
  {
  }

  // ---------------------------------------------------------------- resizing

  /**
   * Hands the rectangle the dragged nib spans, relative to the container, to setConstraints.
   */
  public void prepareResizeComponent(CmtModelNode node, SelectionEffects effects,
                                     SelectNib nib)
  {
    Rectangle r = nib.getNibBounds();
    // node must have a CmtModelNode parent.
    setConstraints(node, (CmtModelNode)node.getParent(), r.getLocation(),
                   r.getSize());
  }

  /**
   * Writes a child's place and size as the layout takes them. Most layouts decide the sizes of
   * their children, so by default nothing changes; the null and XY assistants override it.
   */
  protected void setConstraints(CmtModelNode node, CmtModelNode container,
                                Point location, Dimension size)
  {
  }

  /**
   * A card layout gives every card the whole container; for other layouts the status stays empty.
   */
  public String prepareResizeStatus(CmtModelNode node, Point pos, Dimension dim)
  {
    // A null node or one at the top has no layout, so its status is empty.
    if (getLayout(node != null ? (CmtModelNode)node.getParent() : null) instanceof CardLayout)
      return Res.getString(Res.CARD_RESIZE);
    return "";
  }

  /**
   * Shows the rectangle the dragged nib spans and returns the resize status.
   */
  public String resizeAction(Point newNibLocation, SelectionEffects effects,
                             SelectNib nib)
  {
    Point p = nib.getRectangleLocation();
    Dimension d = nib.getRectangleDimension();
    SelectNib.adjustPositionForNib(p, d, newNibLocation, nib.type);
    Rectangle r = nib.getNibBounds();
    // The nib bounds are relative to the container; adding parentLocation places the box on the
    // canvas.
    effects.getUICanvas().getBoxEffects().show(0,
      new Point(r.x + nib.parentLocation.x, r.y + nib.parentLocation.y),
      new Dimension(r.width, r.height), 2);
    return prepareResizeStatus(nib.target, new Point(r.x, r.y),
                               new Dimension(r.width, r.height));
  }

  // ---------------------------------------------------------------- selecting

  /**
   * Places eight nibs on the corners and edge middles of the child, and a ninth, the move nib, in
   * the middle of a container.
   */
  public void prepareSelectComponent(CmtModelNode node, SelectionEffects effects)
  {
    UICanvas canvas = effects.getUICanvas();
    // Nibs of an earlier selection are hidden first; a node without a component keeps none.
    effects.hideAll();
    Component comp = getComponent(node);
    if (comp == null)
      return;

    CmtModelNode container = (CmtModelNode)node.getParent();
    // Cards and tabs above are raised before the nibs are placed, so the child shows when they
    // appear.
    prepareSelectDescendant(container, node, effects);

    // A node without a parent is placed from (0,0).
    Point parentLocation = container != null ?
      canvas.getAbsoluteLocation(container.getSubcomponent().getAsContainer()) :
      new Point(0, 0);
    Point p = canvas.getAbsoluteLocation(comp);
    Dimension s = comp.getSize();

    // The end coordinates are inclusive, so the right and bottom nibs sit on the last pixel.
    int xs = p.x;
    int ys = p.y;
    // A component at x 10 and 20 wide gives xe 29 and xm 19.
    int xe = p.x + s.width - 1;
    int ye = p.y + s.height - 1;
    int xm = (xs + xe) / 2;
    int ym = (ys + ye) / 2;

    // Containers start at -1 to get the ninth, move nib: 9 nibs instead of 8.
    int start = node.getAllowsChildren() ? -1 : 0;
    SelectNib[] nibs = effects.getSelectNibs(8 - start);
    int n = 0;
    for (int j = start; j < 8; j++)
    {
      int x;
      int y;
      switch (j)
      {
        case 0: x = xs; y = ys; break;
        case 1: x = xe; y = ys; break;
        case 2: x = xs; y = ye; break;
        case 3: x = xe; y = ye; break;
        case 4: x = xm; y = ys; break;
        case 5: x = xs; y = ym; break;
        case 6: x = xe; y = ym; break;
        case 7: x = xm; y = ye; break;
        // Reached only for j == -1, the middle of the component.
        default: x = xm; y = ym; break;
      }
      SelectNib nib = nibs[n++];
      Dimension nibSize = nib.getSize();
      nib.setBackground(Color.black);
      nib.target = node;
      nib.setSelectable(true);
      nib.setRectangleLocation(p);
      nib.setRectangleDimension(s);
      nib.setLayoutAssistant(this);
      nib.parentLocation = parentLocation;
      nib.use = 0;
      // The move nib is type 8; the others take their index 0 to 7.
      nib.type = j == -1 ? 8 : j;
      // The nib is centered on the point: 6 pixels wide at x 29 puts its left side at 26.
      effects.moveNib(nib, x - nibSize.width / 2, y - nibSize.height / 2);
      nib.setVisible(true);
    }
  }

  /**
   * Makes a selected child visible in every container above it that shows one child at a time (a
   * tabbed pane, a card layout): each ancestor's assistant raises the child on the way up.
   */
  protected void prepareSelectDescendant(CmtModelNode parent, CmtModelNode node,
                                         SelectionEffects effects)
  {
    UICanvas canvas = effects.getUICanvas();
    CmtModelNode child = node;
    // child stays one level below p, so each ancestor's assistant is asked about its own direct
    // child. The walk ends at a parent that is not a CmtModelNode.
    for (CmtModelNode p = parent; p != null && canvas != null; )
    {
      LayoutAssistant assistant = canvas.getLayoutAssistant(p);
      // Only BasicLayoutAssistant and its subclasses can raise a child.
      if (assistant instanceof BasicLayoutAssistant)
        ((BasicLayoutAssistant)assistant).raiseChildToView(p, child);
      child = p;
      TreeNode up = p.getParent();
      p = up instanceof CmtModelNode ? (CmtModelNode)up : null;
    }
  }

  /**
   * Brings the child of the container to the front. A card layout shows the child's card; other
   * layouts show all their children.
   */
  protected void raiseChildToView(CmtModelNode parent, CmtModelNode node)
  {
    LayoutManager layout = getLayout(parent);
    if (layout instanceof CardLayout)
    {
      Object name = getConstraintsValue(node);
      // A child without a String card name leaves the current card showing.
      if (name instanceof String)
        ((CardLayout)layout).show(parent.getSubcomponent().getAsContainer(),
                                  (String)name);
    }
  }

  public String prepareMouseMoveStatus(CmtModelNode node, CmtModelNode container,
                                       Point pos)
  {
    // With no node, container must not be null.
    if (node == null)
      return container.toString();
    Object constraints = getConstraintsValue(node);
    if (constraints != null)
      return node + ": " + constraints;
    // For a third child without constraints this gives "button1 z: 2". A node that is not a child
    // of container gives z -1.
    return node + " z: " + getZ(node, container);
  }

  // ---------------------------------------------------------------- layout change

  /**
   * Gives every child the constraints the new layout takes from the place it has in the container
   * now: the children are added again, in reading order, at their current bounds, and keep the
   * order of their add calls. Constraints written for the old layout are dropped when the new one
   * takes none of a known type.
   */
  public void prepareChangeLayout(CmtModelNode container)
  {
    if (container == null)
      return;
    // The bounds are read first: placing one child may lay out the container again.
    ArrayList children = sortedNodes(container);
    Rectangle[] bounds = new Rectangle[children.size()];
    for (int i = 0; i < bounds.length; i++)
      bounds[i] = getComponent((CmtModelNode)children.get(i)).getBounds();
    changingLayout = true;
    try
    {
      for (int i = 0; i < bounds.length; i++)
      {
        CmtModelNode child = (CmtModelNode)children.get(i);
        // Here getConstraintsType is always null; subclasses that name a type keep the written
        // constraints.
        if (getConstraintsType() == null)
        {
          CmtPropertyState state = child.getSubcomponent().getPropertyState(CONSTRAINTS);
          String source = state != null ? state.getValueSource() : null;
          // A source already "null" is left alone, so only written constraints are overwritten.
          if (source != null && !source.equals("null"))
            state.setValueSource("null");
        }
        // prepareAddComponent runs prepareConstraints again, so a new card layout gives each child
        // a card name.
        prepareAddComponent(child, container, new Point(bounds[i].x, bounds[i].y),
                            new Point(0, 0), new Dimension(bounds[i].width, bounds[i].height));
      }
    }
    finally
    {
      // Reset even on failure, so later adds reorder again.
      changingLayout = false;
    }
  }

  /**
   * A card layout hides every card but the current one: once the layout is left, each child the
   * source does not set invisible shows again.
   */
  public void layoutChanged(CmtModelNode container)
  {
    // The card layout keeps hiding every card but the current one.
    if (getLayout(container) instanceof CardLayout)
      return;
    for (Iterator iter = container.getChildren(); iter.hasNext(); )
    {
      CmtModelNode child = (CmtModelNode)iter.next();
      CmtPropertyState state =
        getComponent(child) != null ? child.getSubcomponent().getPropertyState("visible") : null;
      // Shown when visible is left at its default, or set to any live value but false.
      if (state != null && (state.isDefault() ||
                            !Boolean.FALSE.equals(state.getPropertySetting().getLiveValue())))
        getComponent(child).setVisible(true);
    }
  }

  // ---------------------------------------------------------------- what the layout is

  /**
   * A new layout subcomponent is created with its class's default constructor.
   */
  public String getInitializer()
  {
    return null;
  }

  /**
   * The constraints are taken as written in the source, of whatever type the layout uses.
   */
  public String getConstraintsType()
  {
    return null;
  }

  public PropertyEditor getPropertyEditor()
  {
    return null;
  }

  public boolean usesReverseZOrder()
  {
    return false;
  }

  /**
   * No Constraints window page.
   */
  public Explorer getConstraintsEditor(Context context)
  {
    return null;
  }

  public JComponent[] getContextMenuItems(Context context)
  {
    return new JComponent[0];
  }

  public String getToolbarPrefix()
  {
    return null;
  }

  // ---------------------------------------------------------------- commands

  /**
   * Nudging with the keyboard only applies to layouts that keep absolute positions.
   */
  public boolean update(IdeAction action, Context context)
  {
    // Move commands are claimed and disabled here, so nudging stays off for layouts that place
    // their children.
    if (isMoveCommand(action != null ? action.getCommandId() : -1))
    {
      action.setEnabled(false);
      return true;
    }
    return false;
  }

  /**
   * Runs the nudge commands through move(); other commands are left to the canvas and the editor.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    int cmd = action != null ? action.getCommandId() : -1;
    if (isMoveCommand(cmd))
    {
      move(cmd, context);
      return true;
    }
    return false;
  }

  /**
   * Moves the selected children by one nudge command; nothing in a layout that places its children
   * itself.
   */
  protected void move(int command, Context context)
  {
  }

  private static boolean isMoveCommand(int id)
  {
    return id == LayoutConstants.MOVE_LEFT_CMD_ID ||
           id == LayoutConstants.MOVE_RIGHT_CMD_ID ||
           id == LayoutConstants.MOVE_UP_CMD_ID ||
           id == LayoutConstants.MOVE_DOWN_CMD_ID ||
           id == LayoutConstants.BIG_MOVE_LEFT_CMD_ID ||
           id == LayoutConstants.BIG_MOVE_RIGHT_CMD_ID ||
           id == LayoutConstants.BIG_MOVE_UP_CMD_ID ||
           id == LayoutConstants.BIG_MOVE_DOWN_CMD_ID;
  }

  /**
   * The selected components when they all share one parent, in selection order, so the first is
   * the anchor; empty when anything else is selected.
   */
  protected ArrayList getSelectedSiblings(Context context)
  {
    ArrayList siblings = new ArrayList();
    Element[] selection = context != null ? context.getSelection() : null;
    // An empty selection gives an empty list as well.
    if (selection == null)
      return siblings;
    TreeNode parent = null;
    for (int i = 0; i < selection.length; i++)
    {
      if (!(selection[i] instanceof CmtModelNode))
        return new ArrayList();
      CmtModelNode node = (CmtModelNode)selection[i];
      TreeNode p = node.getParent();
      // A node without a parent, a second parent or a node without a component empties the whole
      // result, never a part of it.
      if (p == null || (parent != null && p != parent) || getComponent(node) == null)
        return new ArrayList();
      parent = p;
      siblings.add(node);
    }
    return siblings;
  }

  // ---------------------------------------------------------------- order of the children

  /**
   * The child's place among the component children of toNode (itself not counted) that a drop at
   * location takes: before the first sibling that comes after the point in reading order (a row
   * below, or the same row and left of the sibling's middle). Without a location it is last.
   * zBounds, when given, is set to the bounds of the component now at that place, or of the next
   * free place after the last one; it is left unchanged when there are no siblings.
   */
  protected int calcBestZ(CmtModelNode node, CmtModelNode toNode, Point location,
                          Dimension size, Rectangle zBounds)
  {
    ArrayList all = new ArrayList();
    int bestZ = 0;
    // With no location nothing is counted; bestZ is set after the loop.
    boolean found = location == null;
    Iterator iter = toNode.getChildren();
    while (iter.hasNext())
    {
      CmtModelNode sibling = (CmtModelNode)iter.next();
      Component comp = getComponent(sibling);
      if (comp == null)
        continue;
      all.add(comp);
      // The node itself is not counted; once the place is found, the rest are only collected.
      if (sibling == node || found)
        continue;
      Rectangle r = comp.getBounds();
      // For a sibling at (0,0), 100 by 20, the point (30,10) lies in its row and left of its
      // middle at 50, so the drop goes before it; (60,10) goes after it.
      if (location.y < r.y ||
          (location.y < r.y + r.height && location.x < r.x + r.width / 2))
        found = true;
      else
        bestZ++;
    }
    if (location == null)
    {
      // With three component children, the node among them, the place is 2.
      bestZ = all.size();
      if (node != null && all.contains(getComponent(node)))
        bestZ--;
    }

    if (zBounds != null && all.size() > 0)
    {
      if (bestZ < all.size())
        zBounds.setBounds(((Component)all.get(bestZ)).getBounds());
      else
      {
        // After the last child: the next place in its row, or the start of the next row.
        Rectangle last = ((Component)all.get(all.size() - 1)).getBounds();
        // zBounds comes preset with the area of the row. With the last child at (80,0), 40 by 20:
        // a row 200 wide gives (120,0); one 100 wide starts a new row at (0,20).
        int right = zBounds.x + zBounds.width;
        if (last.x + 2 * last.width <= right)
          zBounds.setBounds(last.x + last.width, last.y, last.width, last.height);
        else
          zBounds.setBounds(zBounds.x, last.y + last.height, last.width, last.height);
      }
    }
    return bestZ;
  }

  /**
   * Puts node at place z among the component children of parent (itself not counted), in the
   * structure, the add calls and the live container.
   */
  protected void changeZ(CmtModelNode node, CmtModelNode parent, int z)
  {
    // Only a node already in parent is moved.
    if (node == null || parent == null || node.getParent() != parent)
      return;
    // Nothing is done when the place is unchanged, so no remove and insert events are sent.
    if (getZ(node, parent) == z)
      return;
    CmtComponent component = parent.getCmtModel().getComponent();
    // The structure is reached only through a component source; otherwise nothing moves.
    if (!(component instanceof CmtComponentSource))
      return;
    DefaultTreeModel structure = ((CmtComponentSource)component).getStructure();
    // Removed first, so the count below leaves the node out, just as z does.
    structure.removeNodeFromParent(node);
    // Past the last component sibling the node goes to the end.
    int index = parent.getChildCount();
    int k = 0;
    for (int i = 0; i < parent.getChildCount(); i++)
    {
      // Children that are not components are skipped: with children [layout, a, b], z 1 puts the
      // node at index 2, before b.
      if (getComponent((CmtModelNode)parent.getChildAt(i)) == null)
        continue;
      if (k == z)
      {
        index = i;
        break;
      }
      k++;
    }
    structure.insertNodeInto(node, parent, index);
    if (node instanceof ModelNode)
      ((ModelNode)node).adjustPosition(true);
  }

  /**
   * The component children of parent, top to bottom and then left to right.
   */
  protected ArrayList sortedNodes(CmtModelNode parent)
  {
    ArrayList nodes = new ArrayList();
    Iterator iter = parent.getChildren();
    while (iter.hasNext())
    {
      CmtModelNode child = (CmtModelNode)iter.next();
      if (getComponent(child) != null)
        nodes.add(child);
    }
    // The sort is stable, so children at the same place keep their order in the structure.
    Collections.sort(nodes, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        Rectangle r1 = getComponent((CmtModelNode)o1).getBounds();
        Rectangle r2 = getComponent((CmtModelNode)o2).getBounds();
        // Sorted by top edge, then by left edge: (10,0) comes before (0,5).
        return r1.y != r2.y ? r1.y - r2.y : r1.x - r2.x;
      }
    });
    return nodes;
  }

  // ---------------------------------------------------------------- constraints and bounds

  /**
   * Removes the child's setBounds setting from the source: the layout places the child.
   */
  protected void removeBoundsSetting(CmtModelNode node)
  {
    CmtSubcomponent sub = node != null ? node.getSubcomponent() : null;
    CmtPropertyState state = sub != null ? sub.getPropertyState("bounds") : null;
    // Only a setting written in the source is reset.
    if (state != null && !state.isDefault())
      state.reset();
  }

  /**
   * Gives the child the constraints the container's layout takes: a card layout needs a card name,
   * for which the child's own name is used when it has none yet.
   */
  private void prepareConstraints(CmtModelNode node, CmtModelNode container)
  {
    // Other layouts are left alone, and a child that already has a String card name keeps it.
    if (!(getLayout(container) instanceof CardLayout) ||
        getConstraintsValue(node) instanceof String)
      return;
    CmtPropertyState state = node.getSubcomponent().getPropertyState(CONSTRAINTS);
    if (state != null)
      state.setValueSource("\"" + node.getName() + "\"");
  }

  private static Object getConstraintsValue(CmtModelNode node)
  {
    CmtSubcomponent sub = node != null ? node.getSubcomponent() : null;
    CmtPropertyState state = sub != null ? sub.getPropertyState(CONSTRAINTS) : null;
    return state != null ? state.getValue() : null;
  }

  /**
   * The place of node among the component children of parent.
   */
  private static int getZ(CmtModelNode node, CmtModelNode parent)
  {
    int z = 0;
    Iterator iter = parent.getChildren();
    while (iter.hasNext())
    {
      CmtModelNode child = (CmtModelNode)iter.next();
      // The node's place counts only the component siblings before it.
      if (child == node)
        return z;
      if (getComponent(child) != null)
        z++;
    }
    // -1 when node is not a child of parent.
    return -1;
  }

  private static LayoutManager getLayout(CmtModelNode container)
  {
    CmtSubcomponent sub = container != null ? container.getSubcomponent() : null;
    Container cont = sub != null ? sub.getAsContainer() : null;
    // Null for a node that is not a container.
    return cont != null ? cont.getLayout() : null;
  }

  /**
   * The live component of a node, or null for nodes that are not components (layouts, menus).
   */
  static Component getComponent(CmtModelNode node)
  {
    CmtSubcomponent sub = node != null ? node.getSubcomponent() : null;
    Object live = sub != null ? sub.getLiveInstance() : null;
    return live instanceof Component ? (Component)live : null;
  }
}
