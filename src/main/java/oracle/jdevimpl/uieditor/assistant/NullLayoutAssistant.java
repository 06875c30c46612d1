/*
 * Gives the UI editor its behaviour for containers without a layout manager, where each child is
 * placed by an explicit bounds rectangle. Mouse drags for adding, moving and resizing pass through
 * constrainMove and constrainAdd, which snap points to a grid and build status-bar text. The
 * resulting position and size end in setConstraints, which writes a "bounds" property into the
 * component model and also sets the live component's bounds. A static block registers align,
 * same-size and even-spacing actions; getContextMenuItems builds their submenus lazily, update
 * enables them by selection count, and handleEvent runs align, sameSize or evenSpace inside a
 * model transaction. Grid settings come from the IDE's UIEditorOptions and are re-read whenever
 * those options fire a change event.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.view.View;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdeveloper.uieditor.UIEditorOptions;
import oracle.jdeveloper.uieditor.UIManager;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;
import oracle.jdeveloper.uieditor.uicanvas.UICanvas;
import oracle.jdeveloper.uieditor.uicanvas.UIModel;
import oracle.jdevimpl.uieditor.UIEditorController;

/**
 * Listens to UIEditorOptions as a ChangeListener so that the grid fields below follow the user's
 * settings while the editor is open.
 */
public class NullLayoutAssistant
  extends BasicLayoutAssistant
  implements ChangeListener
{
  /**
   * Threshold in pixels: a drag extent under 5 in either direction means the preferred size is
   * used instead, and the status methods print "preferred" for any size of 5 or less.
   */
  private static final int MINIMUM_SIZE = 5;
  /**
   * Side length in pixels of each filled square that drawGrid paints at a grid point.
   */
  private static final int DOT_SIZE = 1;

  /**
   * Shared by every instance; these stay null until the first call to getContextMenuItems creates
   * them, and later calls reuse them.
   */
  public static JMenu ALIGN_MENU;
  public static JMenuItem ALIGN_LEFT_ITEM;
  public static JMenuItem ALIGN_CENTER_ITEM;
  public static JMenuItem ALIGN_RIGHT_ITEM;
  public static JSeparator ALIGN_VERT_SEPARATOR;
  public static JMenuItem ALIGN_TOP_ITEM;
  public static JMenuItem ALIGN_MIDDLE_ITEM;
  public static JMenuItem ALIGN_BOTTOM_ITEM;

  /**
   * Filled in with its three same-size items during the first getContextMenuItems call.
   */
  public static JMenu SIZE_MENU;
  public static JMenuItem SAME_SIZE_HORIZ_ITEM;
  public static JMenuItem SAME_SIZE_VERT_ITEM;
  public static JMenuItem SAME_SIZE_BOTH_ITEM;

  /**
   * Filled in with its two even-spacing items during the first getContextMenuItems call.
   */
  public static JMenu SPACING_MENU;
  public static JMenuItem EVEN_SPACE_HORIZ_ITEM;
  public static JMenuItem EVEN_SPACE_VERT_ITEM;

  /**
   * Copied from UIEditorOptions by updateSettings; move clears it for the length of a keyboard
   * nudge and then puts the old value back.
   */
  protected boolean snapToGrid;
  protected boolean gridVisible;
  /**
   * Grid step in pixels: the divisor in constrainMove's snapping arithmetic, the distance of a big
   * keyboard move, and the dot pitch in drawGrid.
   */
  protected int gridSpacing;

  /**
   * Assigned once in the static block; update and handleEvent dispatch on command ids, while these
   * objects are used to build the context-menu items.
   */
  protected static IdeAction ALIGN_LEFT_ACTION;
  protected static IdeAction ALIGN_CENTER_ACTION;
  protected static IdeAction ALIGN_RIGHT_ACTION;
  protected static IdeAction ALIGN_TOP_ACTION;
  protected static IdeAction ALIGN_MIDDLE_ACTION;
  protected static IdeAction ALIGN_BOTTOM_ACTION;

  protected static IdeAction EVEN_SPACE_HORIZ_ACTION;
  protected static IdeAction EVEN_SPACE_VERT_ACTION;

  protected static IdeAction SAME_SIZE_HORIZ_ACTION;
  protected static IdeAction SAME_SIZE_VERT_ACTION;
  protected static IdeAction SAME_SIZE_BOTH_ACTION;

  // When true, positions are made relative to the container's insets
  protected boolean useInsets = false;


  /**
   * Runs once when the class is loaded and registers three submenus with the UIModel factory, each
   * followed by its actions and tooltips. An exception anywhere is swallowed, so any action fields
   * not yet assigned at that point stay null.
   */
  static
  {
    ModelFactory factory = UIManager.getFactory(UIModel.class);
    try
      {
        // Align Left/Center/Right menu actions
        int menuId = factory.registerSubMenu(0, LayoutConstants.ALIGN,
                                             LayoutConstants.ALIGN_MNEMONIC,
                                             JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_ALIGN,
                                             JDeveloperMenuConstants.SECTION_DESIGN_NO_LAYOUT);

        // Orders items within a submenu: the post-increments give left, center and right the
        // weights 0, 1 and 2.
        float weight = 0.0f;

        ALIGN_LEFT_ACTION =
            factory.registerAction(LayoutConstants.ALIGN_LEFT_CMD_ID, LayoutConstants.ALIGN_LEFT,
                                   LayoutConstants.ALIGN_LEFT_MNEMONIC, LayoutConstants.ARB,
                                   139, menuId, weight++,
                                   1.0f);

        // "ShortDescription" is the Swing Action key for tooltip text; here it is formatted from
        // the submenu name and the item name.
        ALIGN_LEFT_ACTION.putValue("ShortDescription",
                                   Res.format(Res.TOOLTIP, new String[] { LayoutConstants.ALIGN,
                                              LayoutConstants.ALIGN_LEFT }));

        ALIGN_CENTER_ACTION =
            factory.registerAction(LayoutConstants.ALIGN_CENTER_CMD_ID, LayoutConstants.ALIGN_CENTER,
                                   LayoutConstants.ALIGN_CENTER_MNEMONIC, LayoutConstants.ARB,
                                   142, menuId,
                                   weight++, 1.0f);

        ALIGN_CENTER_ACTION.putValue("ShortDescription",
                                     Res.format(Res.TOOLTIP, new String[] { LayoutConstants.ALIGN,
                                                LayoutConstants.ALIGN_CENTER }));

        ALIGN_RIGHT_ACTION =
            factory.registerAction(LayoutConstants.ALIGN_RIGHT_CMD_ID, LayoutConstants.ALIGN_RIGHT,
                                   LayoutConstants.ALIGN_RIGHT_MNEMONIC, LayoutConstants.ARB,
                                   145, menuId, weight++,
                                   1.0f);

        ALIGN_RIGHT_ACTION.putValue("ShortDescription",
                                    Res.format(Res.TOOLTIP, new String[] { LayoutConstants.ALIGN,
                                               LayoutConstants.ALIGN_RIGHT }));

        // Align Top/Middle/Bottom menu actions
        weight = 0.0f;

        // The vertical group restarts its weights at zero and passes SECTION_BOTTOM as its last
        // argument, where the horizontal group passed 1.0f, although it shares the same align
        // submenu id.
        ALIGN_TOP_ACTION =
            factory.registerAction(LayoutConstants.ALIGN_TOP_CMD_ID, LayoutConstants.ALIGN_TOP,
                                   LayoutConstants.ALIGN_TOP_MNEMONIC, LayoutConstants.ARB,
                                   148, menuId, weight++,
                                   JDeveloperMenuConstants.SECTION_BOTTOM);

        ALIGN_TOP_ACTION.putValue("ShortDescription",
                                  Res.format(Res.TOOLTIP, new String[] { LayoutConstants.ALIGN,
                                             LayoutConstants.ALIGN_TOP }));

        ALIGN_MIDDLE_ACTION =
            factory.registerAction(LayoutConstants.ALIGN_MIDDLE_CMD_ID, LayoutConstants.ALIGN_MIDDLE,
                                   LayoutConstants.ALIGN_MIDDLE_MNEMONIC, LayoutConstants.ARB,
                                   151, menuId,
                                   weight++, JDeveloperMenuConstants.SECTION_BOTTOM);

        ALIGN_MIDDLE_ACTION.putValue("ShortDescription",
                                     Res.format(Res.TOOLTIP, new String[] { LayoutConstants.ALIGN,
                                                LayoutConstants.ALIGN_MIDDLE }));

        ALIGN_BOTTOM_ACTION =
            factory.registerAction(LayoutConstants.ALIGN_BOTTOM_CMD_ID, LayoutConstants.ALIGN_BOTTOM,
                                   LayoutConstants.ALIGN_BOTTOM_MNEMONIC, LayoutConstants.ARB,
                                   154, menuId, weight++,
                                   JDeveloperMenuConstants.SECTION_BOTTOM);

        ALIGN_BOTTOM_ACTION.putValue("ShortDescription",
                                     Res.format(Res.TOOLTIP, new String[] { LayoutConstants.ALIGN,
                                                LayoutConstants.ALIGN_BOTTOM }));

        // Same Size Horizontal/Vertical/Both menu actions
        menuId = factory.registerSubMenu(0, LayoutConstants.SAME_SIZE,
                                         LayoutConstants.SAME_SIZE_MNEMONIC,
                                         JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_SAME_SIZE,
                                         JDeveloperMenuConstants.SECTION_DESIGN_NO_LAYOUT);
        // A new submenu id is returned for the same-size group, and the weight counter restarts so
        // its items are numbered 0, 1 and 2.
        weight = 0.0f;

        // Each same-size action passes Float.MAX_VALUE as its final argument, unlike the align
        // actions.
        SAME_SIZE_HORIZ_ACTION =
            factory.registerAction(LayoutConstants.SAME_SIZE_HORIZ_CMD_ID, LayoutConstants.SAME_SIZE_HORIZONTAL,
                                   LayoutConstants.SAME_SIZE_HORIZ_MNEMONIC, LayoutConstants.ARB,
                                   159, menuId,
                                   weight++, Float.MAX_VALUE);

        SAME_SIZE_HORIZ_ACTION.putValue("ShortDescription",
                                        Res.format(Res.TOOLTIP, new String[] {
                                                   LayoutConstants.SAME_SIZE, LayoutConstants.SAME_SIZE_HORIZONTAL }));

        SAME_SIZE_VERT_ACTION =
            factory.registerAction(LayoutConstants.SAME_SIZE_VERT_CMD_ID, LayoutConstants.SAME_SIZE_VERTICAL,
                                   LayoutConstants.SAME_SIZE_VERT_MNEMONIC, LayoutConstants.ARB,
                                   162, menuId,
                                   weight++, Float.MAX_VALUE);

        SAME_SIZE_VERT_ACTION.putValue("ShortDescription",
                                       Res.format(Res.TOOLTIP, new String[] {
                                                  LayoutConstants.SAME_SIZE, LayoutConstants.SAME_SIZE_VERTICAL }));

        SAME_SIZE_BOTH_ACTION =
            factory.registerAction(LayoutConstants.SAME_SIZE_BOTH_CMD_ID, LayoutConstants.SAME_SIZE_BOTH,
                                   LayoutConstants.SAME_SIZE_BOTH_MNEMONIC, LayoutConstants.ARB,
                                   165, menuId,
                                   weight++, Float.MAX_VALUE);

        SAME_SIZE_BOTH_ACTION.putValue("ShortDescription",
                                       Res.format(Res.TOOLTIP, new String[] {
                                                  LayoutConstants.SAME_SIZE, LayoutConstants.SAME_SIZE_BOTH }));

        // Even Spacing Horizontal/Vertical menu actions
        menuId = factory.registerSubMenu(0, LayoutConstants.EVEN_SPACING,
                                         LayoutConstants.EVEN_SPACING_MNEMONIC,
                                         JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_SPACE,
                                         JDeveloperMenuConstants.SECTION_DESIGN_NO_LAYOUT);
        // Third submenu; its two even-spacing actions get the weights 0 and 1.
        weight = 0.0f;

        EVEN_SPACE_HORIZ_ACTION =
            factory.registerAction(LayoutConstants.EVEN_SPACE_HORIZ_CMD_ID, LayoutConstants.EVEN_SPACE_HORIZONTAL,
                                   LayoutConstants.EVEN_SPACE_HORIZ_MNEMONIC, LayoutConstants.ARB,
                                   170, menuId,
                                   weight++, Float.MAX_VALUE);


        EVEN_SPACE_HORIZ_ACTION.putValue("ShortDescription",
                                         Res.format(Res.TOOLTIP, new String[] {
                                                    LayoutConstants.EVEN_SPACING, LayoutConstants.EVEN_SPACE_HORIZONTAL }));

        EVEN_SPACE_VERT_ACTION =
            factory.registerAction(LayoutConstants.EVEN_SPACE_VERT_CMD_ID, LayoutConstants.EVEN_SPACE_VERTICAL,
                                   LayoutConstants.EVEN_SPACE_VERT_MNEMONIC, LayoutConstants.ARB,
                                   173, menuId,
                                   weight++, Float.MAX_VALUE);

        EVEN_SPACE_VERT_ACTION.putValue("ShortDescription",
                                        Res.format(Res.TOOLTIP, new String[] {
                                                   LayoutConstants.EVEN_SPACING, LayoutConstants.EVEN_SPACE_VERTICAL }));
      }
    catch (Exception e)
      {
        // ignore
      }

  }

  public NullLayoutAssistant()
  {
    // Registers the listener only when the options object exists, then reads the settings at once
    // so the grid fields are set before any change event arrives.
    IdeSettings ideSettings = Ide.getSettings();
    UIEditorOptions options =
      (UIEditorOptions)ideSettings.getData("UIEditorOptions");
    // When no options are stored, no listener is added, and updateSettings fails inside its own
    // try block, leaving the grid fields at false, false and 0.
    if (options != null)
      options.addChangeListener(this);
    updateSettings();
  }

  /**
   * Re-reads the three grid values from the IDE settings; any exception is swallowed, so the
   * fields keep their previous values.
   */
  protected void updateSettings()
  {
    try
      {
        IdeSettings ideSettings = Ide.getSettings();
        UIEditorOptions options =
          (UIEditorOptions)ideSettings.getData("UIEditorOptions");
        snapToGrid = options.isSnapToGrid();
        gridVisible = options.isGridVisible();
        gridSpacing = options.getGridSpacing();
      }
    catch (Exception e)
      {
        // ignore
      }
  }

  /**
   * Turns a drop (plus an optional drag extent) into final bounds. The top-left corner is location
   * minus dropOnComponent: location (50,40) with dropOnComponent (10,5) gives start (40,35); a
   * dimension of (100,3) makes mousePos (140,38), and because 3 < 5 the height later switches to
   * the preferred height.
   */
  @Override
  public void prepareAddComponent(CmtModelNode node, CmtModelNode container,
                                  Point location, Point dropOnComponent,
                                  Dimension dimension)
  {
    // Missing points are treated as the origin, so a drop with no information lands at (0,0)
    // before snapping.
    if (location == null)
      location = new Point(0, 0);
    if (dropOnComponent == null)
      dropOnComponent = new Point(0, 0);

    // Calculate the starting point
    Point startPoint =
      new Point(location.x - dropOnComponent.x,
                location.y - dropOnComponent.y);
    Point mousePos = new Point(startPoint);
    Point pos = new Point(startPoint);
    Dimension dim = null;
    boolean usePreferredWidth = false;
    boolean usePreferredHeight = false;
    // dim stays null when no extent is given; constrainAdd then only snaps the position, and
    // setConstraints substitutes the full preferred size.
    if (dimension != null)
      {
        // Math.abs is used because dragging up or left produces negative extents; the test is on
        // magnitude only.
        if (Math.abs(dimension.width) < MINIMUM_SIZE)
          usePreferredWidth = true;
        if (Math.abs(dimension.height) < MINIMUM_SIZE)
          usePreferredHeight = true;
        dim = new Dimension(dimension);
        mousePos.x += dim.width;
        mousePos.y += dim.height;
      }
    // Overwrites pos and dim with grid-snapped values; mousePos is the drag end point built above.
    constrainAdd(container, startPoint, mousePos, pos, dim);

    // After snapping, a side can collapse to zero when both ends round to the same grid line, and
    // that is treated like a click on that axis.
    if (dim != null)
      {
        if (dim.width == 0)
          usePreferredWidth = true;
        if (dim.height == 0)
          usePreferredHeight = true;
      }
    // Only reachable with a non-null dim, because both flags can be set only inside the dimension
    // branches. For example, dim (100,0) keeps width 100 and takes the preferred height.
    if (usePreferredWidth || usePreferredHeight)
      {
        // getPreferredSize also adds the live component to its parent container before measuring
        // it.
        Dimension preferredSize = getPreferredSize(node);
        dim.width = usePreferredWidth ? preferredSize.width : dim.width;
        dim.height = usePreferredHeight ? preferredSize.height : dim.height;
      }

    // Apply any necessary adjustment for the container's insets
    if (useInsets)
      {
        // Shifts the stored position to the container's content area. With a left inset of 4, a
        // snapped x of 40 is stored as 36.
        Container parent =
          container != null ? container.getSubcomponent().getAsContainer() :
          null;
        Insets inset = parent != null ? parent.getInsets() : null;
        if (inset != null)
          {
            pos.x -= inset.left;
            pos.y -= inset.top;
          }
      }
    // Writes the bounds into the model and onto the live component in one call.
    setConstraints(node, container, pos, dim);
  }

  /**
   * Requires a non-null container whose subcomponent is a container, because getInsets is called
   * even when useInsets is false. pos is shifted only for building the text and is shifted back
   * before returning, so the caller's Point ends unchanged.
   */
  @Override
  public final String prepareAddStatus(CmtModelNode node,
                                       CmtModelNode container, Point pos,
                                       Dimension dim)
  {
    // Apply any necessary adjustment for the container's insets
    Container parent = container.getSubcomponent().getAsContainer();
    Insets inset = parent.getInsets();
    if (pos != null)
      {
        pos.x -= useInsets ? inset.left : 0;
        pos.y -= useInsets ? inset.top : 0;
      }

    // With no position the text starts empty, yet the size part is still appended; a width of 3 is
    // shown as "preferred".
    String s = pos != null ? container + " x: " + pos.x + " y: " + pos.y : "";
    if (dim != null)
      s +=
          " width: " + (dim.width > MINIMUM_SIZE ? Integer.toString(dim.width) : "preferred") +
          " height: " + (dim.height > MINIMUM_SIZE ? Integer.toString(dim.height) :
                      "preferred");
    // Undoes the shift made above, since pos belongs to the caller.
    if (pos != null)
      {
        pos.x += useInsets ? inset.left : 0;
        pos.y += useInsets ? inset.top : 0;
      }
    return s;

  }

  /**
   * Positions only: constrainMove writes the snapped top-left into p from the mouse point and grab
   * offset, and the component's current size is passed back unchanged, so a move never resizes.
   */
  @Override
  public void prepareMoveComponent(CmtModelNode node, CmtModelNode container,
                                   Point pos, Point offset)
  {
    Point p = new Point();
    CmtSubcomponent cmtComp = node.getSubcomponent();
    Component comp = (Component)cmtComp.getLiveInstance();

    // newSize is null, so constrainMove does not copy the current size anywhere.
    constrainMove(node, container, pos, offset, p, null);

    // Apply any necessary adjustment for the container's insets
    if (useInsets)
      {
        Container parent =
          container != null ? container.getSubcomponent().getAsContainer() :
          null;
        Insets inset = parent != null ? parent.getInsets() : null;
        if (inset != null)
          {
            p.x -= inset.left;
            p.y -= inset.top;
          }
      }

    setConstraints(node, container, p, comp.getSize());
  }


  /**
   * The top-left is the mouse point minus the grab offset; snapping adds half the spacing and then
   * truncates to a multiple. With spacing 8, x 13 becomes 17 and then 16, and x 11 becomes 15 and
   * then 8, which is the nearest grid line for these positive values.
   */
  @Override
  public final String constrainMove(CmtModelNode node,
                                    CmtModelNode newContainer, Point mousePos,
                                    Point offset, Point pos, Dimension newSize)
  {
    // node is null when called from constrainAdd or from an unparented nib; the size part of the
    // status text is then omitted.
    CmtSubcomponent subcomponent =
      node != null ? node.getSubcomponent() : null;
    Component comp =
      subcomponent != null ? (Component)subcomponent.getLiveInstance() : null;
    Dimension rd = comp != null ? comp.getSize() : null;

    // Position of the component relative to the mouse offset
    pos.x = mousePos.x - offset.x;
    pos.y = mousePos.y - offset.y;

    // rpos is snapped the same way as pos but is shifted by the insets only for the status text;
    // pos, the caller's output, is not inset-adjusted here.
    Point rpos = new Point(pos);
    // Reports the current size only when the caller supplies a Dimension to receive it.
    if (newSize != null && rd != null)
      {
        newSize.width = rd.width;
        newSize.height = rd.height;
      }

    // Snap x and y to grid
    if (snapToGrid)
      {
        // Absolute
        pos.x += gridSpacing / 2;
        pos.x = (pos.x / gridSpacing) * gridSpacing;
        pos.y += gridSpacing / 2;
        pos.y = (pos.y / gridSpacing) * gridSpacing;

        // Relative
        rpos.x += gridSpacing / 2;
        rpos.x = (rpos.x / gridSpacing) * gridSpacing;
        rpos.y += gridSpacing / 2;
        rpos.y = (rpos.y / gridSpacing) * gridSpacing;
      }

    // Apply any necessary adjustment for the container's insets
    if (useInsets)
      {
        Container parent =
          newContainer != null ? newContainer.getSubcomponent().getAsContainer() :
          null;
        Insets inset = parent != null ? parent.getInsets() : null;
        if (inset != null)
          {
            rpos.x -= inset.left;
            rpos.y -= inset.top;
          }
      }

    // Status text uses the inset-adjusted copy so it matches what setConstraints will store.
    String s =
      newContainer + " x: " + rpos.x +
      " y: " + rpos.y;
    if (rd != null)
      s += " width: " + rd.width +
        " height: " + rd.height;

    return s;
  }

  /**
   * Constrains the position and size of a component being added by
   * dragging from "start" to "end".
   * @param newContainer CmtModelNode, the container
   * @param start Point, the point where the drag started
   * @param end Point, the point where the drag ended
   * @param pos Point, receives the constrained position
   * @param dim Dimension, receives the constrained size, may be null
   */
  @Override
  public final void constrainAdd(CmtModelNode newContainer, Point start,
                                 Point end, Point pos, Dimension dim)
  {
    // A zero offset makes constrainMove treat the start point itself as the top-left corner.
    Point offset = new Point(0, 0);
    Point rpos = new Point(start);
    // Get the position at "start", constrained
    constrainMove(null, newContainer, start, offset, rpos, null);
    pos.x = rpos.x;
    pos.y = rpos.y;
    if (dim != null)
      {
        // Raw extents; these are negative when the drag went up or left.
        dim.width = end.x - start.x;
        dim.height = end.y - start.y;

        // Reduce the size by the shift of the constrained start point
        dim.width -= rpos.x - start.x;
        dim.height -= rpos.y - start.y;

        // Constrain the end point, right/bottom
        rpos.x = pos.x + dim.width;
        rpos.y = pos.y + dim.height;
        Point rel = new Point(rpos);
        constrainMove(null, newContainer, rel, offset, rpos, null);
        // Math.abs together with the min-corner choice below handles reversed drags. With start
        // (50,50) and end (20,20) at spacing 10, pos is (50,50) and the end snaps to (20,20),
        // giving size (30,30) at (20,20).
        dim.width = Math.abs(rpos.x - pos.x);
        dim.height = Math.abs(rpos.y - pos.y);

        // Use the smaller coordinates as position
        if (rpos.x < pos.x)
          pos.x = rpos.x;
        if (rpos.y < pos.y)
          pos.y = rpos.y;
      }
  }

  /**
   * Turns an absolute canvas point into parent coordinates through nib.parentLocation, snaps it,
   * and converts it back. SelectNib then reshapes the outline rectangle for the dragged nib type;
   * the outline is shown on the canvas, and the status text is built from the nib bounds.
   */
  public final String resizeAction(Point pos, SelectionEffects se,
                                   SelectNib nib)
  {
    // First constrain the new point
    Point offset = new Point(0, 0);
    Point rpos =
      new Point(pos.x - nib.parentLocation.x, pos.y - nib.parentLocation.y);
    CmtModelNode node = nib.target;
    CmtModelNode newContainer = node != null ? (CmtModelNode)node.getParent() : null;
    // Passing rpos as both the mouse point and the output point gives the expected result because
    // the offset is zero, so each coordinate is copied onto itself before snapping.
    constrainMove(node, newContainer, rpos, offset, rpos, null);

    // Convert back to absolute point and adjust for nib position
    rpos.x += nib.parentLocation.x;
    rpos.y += nib.parentLocation.y;
    Point p = nib.getRectangleLocation();
    Dimension d = nib.getRectangleDimension();
    UICanvas uc = se.getUICanvas();
    SelectNib.adjustPositionForNib(p, d, rpos, nib.type);
    uc.getBoxEffects().show(0, p, d, 2);

    // Return status string
    Rectangle r = nib.getNibBounds();

    // Apply any necessary adjustment for the container's insets
    if (useInsets)
      {
        // Inset shift is applied to the status rectangle only.
        Container parent =
          newContainer != null ? newContainer.getSubcomponent().getAsContainer() :
          null;
        Insets inset = parent != null ? parent.getInsets() : null;
        if (inset != null)
          {
            r.x -= inset.left;
            r.y -= inset.top;
          }
      }

    return prepareResizeStatus(nib.target, new Point(r.x, r.y),
                               new Dimension(r.width, r.height));
  }

  /**
   * This returns the line to display in the status window when
   * a component is being resized.
   * @param node CmtModelNode, the node being processed
   * @param pos Point, the position of the component
   * @param dim Dimension, the size of the component
   * @return String
   */
  @Override
  public final String prepareResizeStatus(CmtModelNode node, Point pos,
                                          Dimension dim)
  {
    // The node's text and position appear only when pos is given, so a null pos with a size yields
    // text starting with " width: ".
    StringBuffer s = new StringBuffer();
    if (pos != null)
      {
        int x = pos.x;
        int y = pos.y;
        s.append(node);
        s.append(" x: ");
        s.append(x);
        s.append(" y: ");
        s.append(y);
      }
    if (dim != null)
      {
        s.append(" width: ");
        // Same 5-pixel threshold as prepareAddStatus: sizes of 5 or less are reported as
        // "preferred".
        s.append(dim.width > MINIMUM_SIZE ? Integer.toString(dim.width) : "preferred");
        s.append(" height: ");
        s.append(dim.height > MINIMUM_SIZE ? Integer.toString(dim.height) :
                 "preferred");
      }
    return s.toString();
  }

  /**
   * While the cursor is moved around the canvas, this returns the line
   * to display in the status window
   * @param node CmtModelNode the node under the cursor, may be null
   * @param container CmtModelNode the current parent container
   * @param pos Point the mouse position
   * @return String
   */
  @Override
  public final String prepareMouseMoveStatus(CmtModelNode node,
                                             CmtModelNode container,
                                             Point pos)
  {
    // Apply any necessary adjustment for the container's insets
    Container parent = container.getSubcomponent().getAsContainer();
    // A null pos is reported as the origin; copying it keeps the caller's point untouched by the
    // inset shift.
    Point p = new Point(pos != null ? pos : new Point(0, 0));
    // container must be non-null; if its subcomponent is not a container, the coordinates are
    // shown without any inset shift.
    if (parent != null)
      {
        Insets inset = parent.getInsets();
        p.x -= useInsets ? inset.left : 0;
        p.y -= useInsets ? inset.top : 0;
      }
    // Names the node under the cursor, falling back to the container when there is none.
    String s = (node == null ? container : node) + " ";
    return s + "x: " + p.x + " y: " + p.y;
  }


  @Override
  public final void prepareSelectComponent(CmtModelNode node,
                                           SelectionEffects se)
  {
    // Clears every existing nib first, then places eight handles on the corners and edge
    // midpoints, plus a ninth at the centre when the node allows children.
    UICanvas uc = se.getUICanvas();
    se.hideAll();
    CmtSubcomponent subcomponent = node != null ? node.getSubcomponent() : null;
    Object obj = subcomponent != null ? subcomponent.getLiveInstance() : null;

    // A node whose live instance is not a Component ends with all nibs hidden and nothing selected
    // on the canvas.
    if (!(obj instanceof Component))
      // Only components can be selected
      return;

    Component comp = (Component)obj;
    CmtModelNode container = (CmtModelNode)node.getParent();
    prepareSelectDescendant(container, node, se);

    // Location of the parent container on the canvas
    Point parentLocation = null;
    // The root node has no parent, so its nibs measure from the canvas origin.
    if (container == null)
      parentLocation = new Point(0, 0); // Root
    else
      parentLocation = uc.getAbsoluteLocation(container.getSubcomponent().getAsContainer());
    Point p = uc.getAbsoluteLocation(comp);
    Dimension s = comp.getSize();

    int x;
    int y;
    int xs = p.x;
    int ys = p.y;
    // xe and ye are the last pixels inside the component, hence the -1. A component at (10,20)
    // sized 100×40 gives xs 10, xe 109, xm 59, ys 20, ye 59 and ym 39.
    int xe = p.x + s.width - 1;
    int ye = p.y + s.height - 1;
    int xm = (xs + xe) / 2;
    int ym = (ys + ye) / 2;

    // Containers get an additional nib in the middle
    int startSub = 0;
    // startSub -1 adds one extra loop pass that reaches the default case, which places the centre
    // nib.
    if (!node.getAllowsChildren())
      startSub = 0;
    else
      startSub = -1;

    // Requests 8 nibs for plain components and 9 for containers, matching the loop's pass count.
    SelectNib[] nibs =
      se.getSelectNibs(8 - startSub);
    int nibNumber = 0;
    for (int j = startSub; j < 8; j++)
      {
        switch (j)
          {
          case 0: // top left
            x = xs;
            y = ys;
            break;
          case 1: // top right
            x = xe;
            y = ys;
            break;
          case 2: // bottom left
            x = xs;
            y = ye;
            break;
          case 3: // bottom right
            x = xe;
            y = ye;
            break;
          case 4: // top middle
            x = xm;
            y = ys;
            break;
          case 5: // left middle
            x = xs;
            y = ym;
            break;
          case 6: // right middle
            x = xe;
            y = ym;
            break;
          case 7: // bottom middle
            x = xm;
            y = ye;
            break;
          default:
            x = xm;
            y = ym;
            break;
          }

        // nibNumber counts from 0 whether or not the loop starts at -1, so the nib array is filled
        // in order.
        SelectNib nib = nibs[nibNumber];
        Dimension dimension = nib.getSize();
        nib.setBackground(Color.black);

        nib.target = node;
        nib.setSelectable(true);
        nib.setRectangleLocation(p);
        nib.setRectangleDimension(s);
        nib.setLayoutAssistant(this);
        nib.parentLocation = parentLocation;
        nib.use = 0;
        // The centre nib gets type 8, and the others get their slot index 0 to 7; resizeAction
        // hands this type to SelectNib.adjustPositionForNib.
        if (j == -1)
          nib.type = 8;
        else
          nib.type = j;
        // Centres the nib on its point by subtracting half of the nib's own size.
        se.moveNib(nib, x - dimension.width / 2, y - dimension.height / 2);
        nib.setVisible(true);
        nibNumber++;
      }
  }


  /**
   * Allow for extensions to provide UI items
   *
   * @param context
   *     the current context
   * @return the items
   */
  @Override
  public final synchronized JComponent[] getContextMenuItems(Context context)
  {
    // Built on the first call only; the statics are then shared by every instance.
    if (ALIGN_MENU == null)
      {
        MenuManager manager = Ide.getMenubar();
        ALIGN_MENU =
            manager.createSubMenu(LayoutConstants.ALIGN, LayoutConstants.ALIGN_MNEMONIC,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_ALIGN);

        // The "menu-section-id" client property carries a Float section value on each submenu.
        ALIGN_MENU.putClientProperty("menu-section-id",
                                     new Float(JDeveloperMenuConstants.SECTION_DESIGN_NO_LAYOUT));

        ALIGN_LEFT_ITEM = manager.createMenuItem(ALIGN_LEFT_ACTION);
        ALIGN_CENTER_ITEM = manager.createMenuItem(ALIGN_CENTER_ACTION);
        ALIGN_RIGHT_ITEM = manager.createMenuItem(ALIGN_RIGHT_ACTION);

        ALIGN_TOP_ITEM = manager.createMenuItem(ALIGN_TOP_ACTION);
        ALIGN_MIDDLE_ITEM = manager.createMenuItem(ALIGN_MIDDLE_ACTION);
        ALIGN_BOTTOM_ITEM = manager.createMenuItem(ALIGN_BOTTOM_ACTION);

        // The align items use two group numbers: 1.01 for left/center/right and, after the
        // pre-increment, about 2.01 for top/middle/bottom.
        float menuItemNumber = 1.01f;
        manager.add(ALIGN_LEFT_ITEM, ALIGN_MENU, menuItemNumber);
        manager.add(ALIGN_CENTER_ITEM, ALIGN_MENU, menuItemNumber);
        manager.add(ALIGN_RIGHT_ITEM, ALIGN_MENU, menuItemNumber);
        manager.add(ALIGN_TOP_ITEM, ALIGN_MENU, ++menuItemNumber);
        manager.add(ALIGN_MIDDLE_ITEM, ALIGN_MENU, menuItemNumber);
        manager.add(ALIGN_BOTTOM_ITEM, ALIGN_MENU, menuItemNumber);

        SIZE_MENU =
            manager.createSubMenu(LayoutConstants.SAME_SIZE, LayoutConstants.SAME_SIZE_MNEMONIC,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_SAME_SIZE);

        SIZE_MENU.putClientProperty("menu-section-id",
                                    new Float(JDeveloperMenuConstants.SECTION_DESIGN_NO_LAYOUT));

        SAME_SIZE_HORIZ_ITEM =
            manager.createMenuItem(SAME_SIZE_HORIZ_ACTION);

        SAME_SIZE_VERT_ITEM =
            manager.createMenuItem(SAME_SIZE_VERT_ACTION);

        SAME_SIZE_BOTH_ITEM =
            manager.createMenuItem(SAME_SIZE_BOTH_ACTION);

        // The same-size and spacing items are added without a group number, unlike the align
        // items.
        manager.add(SAME_SIZE_HORIZ_ITEM, SIZE_MENU);
        manager.add(SAME_SIZE_VERT_ITEM, SIZE_MENU);
        manager.add(SAME_SIZE_BOTH_ITEM, SIZE_MENU);

        SPACING_MENU =
            manager.createSubMenu(LayoutConstants.EVEN_SPACING, LayoutConstants.EVEN_SPACING_MNEMONIC,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_SPACE);

        SPACING_MENU.putClientProperty("menu-section-id",
                                       new Float(JDeveloperMenuConstants.SECTION_DESIGN_NO_LAYOUT));

        EVEN_SPACE_HORIZ_ITEM =
            manager.createMenuItem(EVEN_SPACE_HORIZ_ACTION);

        EVEN_SPACE_VERT_ITEM =
            manager.createMenuItem(EVEN_SPACE_VERT_ACTION);

        manager.add(EVEN_SPACE_HORIZ_ITEM, SPACING_MENU);
        manager.add(EVEN_SPACE_VERT_ITEM, SPACING_MENU);

      }

    // Returns the base class items with the three submenus appended; len > 0 only skips a copy of
    // zero length.
    JComponent[] items = super.getContextMenuItems(context);
    int len = items.length;
    JComponent[] newItems = new JComponent[len + 3];
    if (len > 0)
      System.arraycopy(items, 0, newItems, 0, len);
    newItems[len++] = ALIGN_MENU;
    newItems[len++] = SIZE_MENU;
    newItems[len++] = SPACING_MENU;
    return newItems;
  }


  @Override
  public final boolean update(final IdeAction action, final Context context)
  {
    final int id = action != null ? action.getCommandId() : -1;
    // Moves and align need at least one selected sibling; same size needs two, because the first
    // is the anchor; even spacing needs three, because the first and last stay fixed. These
    // thresholds match what align, sameSize and evenSpace work with.
    if (id == LayoutConstants.MOVE_LEFT_CMD_ID || id == LayoutConstants.BIG_MOVE_LEFT_CMD_ID ||
        id == LayoutConstants.MOVE_RIGHT_CMD_ID || id == LayoutConstants.BIG_MOVE_RIGHT_CMD_ID ||
        id == LayoutConstants.MOVE_UP_CMD_ID || id == LayoutConstants.BIG_MOVE_UP_CMD_ID ||
        id == LayoutConstants.MOVE_DOWN_CMD_ID || id == LayoutConstants.BIG_MOVE_DOWN_CMD_ID)
      {
        ArrayList siblings = getSelectedSiblings(context);
        action.setEnabled(siblings.size() > 0);
        return true;
      }
    else if (id == LayoutConstants.ALIGN_LEFT_CMD_ID || id == LayoutConstants.ALIGN_CENTER_CMD_ID ||
             id == LayoutConstants.ALIGN_RIGHT_CMD_ID || id == LayoutConstants.ALIGN_TOP_CMD_ID ||
             id == LayoutConstants.ALIGN_MIDDLE_CMD_ID || id == LayoutConstants.ALIGN_BOTTOM_CMD_ID)
      {
        ArrayList siblings = getSelectedSiblings(context);
        action.setEnabled(siblings.size() > 0);
        return true;
      }
    else if (id == LayoutConstants.SAME_SIZE_HORIZ_CMD_ID || id == LayoutConstants.SAME_SIZE_VERT_CMD_ID ||
             id == LayoutConstants.SAME_SIZE_BOTH_CMD_ID)
      {
        ArrayList siblings = getSelectedSiblings(context);
        action.setEnabled(siblings.size() > 1);
        return true;
      }
    else if (id == LayoutConstants.EVEN_SPACE_HORIZ_CMD_ID || id == LayoutConstants.EVEN_SPACE_VERT_CMD_ID)
      {
        ArrayList siblings = getSelectedSiblings(context);
        action.setEnabled(siblings.size() > 2);
        return true;
      }
    // Any command not listed here is decided by the base class.
    return super.update(action, context);
  }

  @Override
  public final boolean handleEvent(final IdeAction action,
                                   final Context context)
  {
    // Each group below wraps its edit in a model transaction, labels the commit with the action's
    // "Name", aborts on any exception, and reports the event as handled even when it failed.
    final int cmd = action.getCommandId();
    if (cmd == LayoutConstants.ALIGN_LEFT_CMD_ID || cmd == LayoutConstants.ALIGN_CENTER_CMD_ID ||
        cmd == LayoutConstants.ALIGN_RIGHT_CMD_ID || cmd == LayoutConstants.ALIGN_TOP_CMD_ID ||
        cmd == LayoutConstants.ALIGN_MIDDLE_CMD_ID || cmd == LayoutConstants.ALIGN_BOTTOM_CMD_ID)
      {
        CmtComponentSource cmtSrc = null;
        try
          {
            ArrayList siblings = getSelectedSiblings(context);
            // An empty selection throws here, before cmtSrc is assigned, so the catch block has
            // nothing to abort.
            CmtModelNode sibling = (CmtModelNode)siblings.get(0);
            String name = (String)action.getValue("Name");
            cmtSrc =
(CmtComponentSource)sibling.getCmtModel().getComponent();
            // Opening the transaction first makes every setConstraints call of the operation part
            // of a single commit.
            cmtSrc.beginTrans();
            align(cmd, siblings);
            cmtSrc.commit(name);
          }
        catch (Exception e)
          {
            if (cmtSrc != null)
              cmtSrc.abort();
          }
        return true;
      }
    else if (cmd == LayoutConstants.SAME_SIZE_HORIZ_CMD_ID || cmd == LayoutConstants.SAME_SIZE_VERT_CMD_ID ||
             cmd == LayoutConstants.SAME_SIZE_BOTH_CMD_ID)
      {
        CmtComponentSource cmtSrc = null;
        try
          {
            ArrayList siblings = getSelectedSiblings(context);
            CmtModelNode sibling = (CmtModelNode)siblings.get(0);
            String name = (String)action.getValue("Name");
            cmtSrc =
(CmtComponentSource)sibling.getCmtModel().getComponent();
            cmtSrc.beginTrans();
            sameSize(cmd, siblings);
            cmtSrc.commit(name);
          }
        catch (Exception e)
          {
            if (cmtSrc != null)
              cmtSrc.abort();
          }
        return true;
      }
    else if (cmd == LayoutConstants.EVEN_SPACE_HORIZ_CMD_ID || cmd == LayoutConstants.EVEN_SPACE_VERT_CMD_ID)
      {
        // As a precaution, abort everything if there's an exception
        CmtComponentSource cmtSrc = null;
        try
          {
            ArrayList siblings = getSelectedSiblings(context);
            CmtModelNode sibling = (CmtModelNode)siblings.get(0);
            String name = (String)action.getValue("Name");
            cmtSrc =
(CmtComponentSource)sibling.getCmtModel().getComponent();
            cmtSrc.beginTrans();
            evenSpace(cmd, siblings);
            cmtSrc.commit(name);
          }
        catch (Exception e)
          {
            if (cmtSrc != null)
              cmtSrc.abort();
          }
        return true;
      }
    else
      {
        // All commands outside the three groups go to the base class, including the move commands
        // enabled in update.
        return super.handleEvent(action, context);
      }
  }

  /**
   * @return the resource bundle prefix
   */
  @Override
  public final String getToolbarPrefix()
  {
    return "NullLayoutAssistant.Toolbar"; // NOTRANS
  }

  @Override
  public final boolean usesReverseZOrder()
  {
    // Always true for this assistant.
    return true;
  }

  // Move an item within a null layout
  @Override
  protected void move(int aipCommand, Context aiContext)
  {
    // Handles only a UIEditor view whose active canvas is a UICanvas and whose component source is
    // writable.
    View view = aiContext != null ? aiContext.getView() : null;
    UIEditor ed = view instanceof UIEditor ? (UIEditor)view : null;
    UIEditorCanvas canvas = ed != null ? ed.getActiveCanvas() : null;
    if (!(canvas instanceof UICanvas))
      return;

    // Only move within an editable source
    CmtComponentSource src = ed.getComponentSource();
    if (src == null || src.isReadOnly())
      return;

    // Get selected items
    UICanvas uiCanvas = (UICanvas)canvas;
    // Collects absolute canvas locations so the siblings can be placed relative to the container
    // found for the first of them.
    ArrayList siblings = getSelectedSiblings(aiContext);
    CmtModelNode[] children = new CmtModelNode[siblings.size()];
    Point[] coords = new Point[siblings.size()];
    for (int i = 0; i < coords.length; i++)
      {
        CmtModelNode sibling = (CmtModelNode)siblings.get(i);
        CmtSubcomponent subcomponent = sibling.getSubcomponent();
        Component component = (Component)subcomponent.getLiveInstance();
        children[i] = sibling;
        coords[i] = uiCanvas.getAbsoluteLocation(component);
      }

    // An empty selection stops here; the arrays built above are then empty.
    if (coords.length <= 0)
      return;

    // Figure out how far we're moving
    int dx = 0;
    int dy = 0;
    // Small steps move 1 pixel and big steps one grid spacing; a recognised command sets exactly
    // one of dx and dy, and any other leaves both at zero.
    if (aipCommand == LayoutConstants.MOVE_LEFT_CMD_ID)
      dx = -1;
    else if (aipCommand == LayoutConstants.BIG_MOVE_LEFT_CMD_ID)
      dx = -gridSpacing;
    else if (aipCommand == LayoutConstants.MOVE_RIGHT_CMD_ID)
      dx = 1;
    else if (aipCommand == LayoutConstants.BIG_MOVE_RIGHT_CMD_ID)
      dx = gridSpacing;
    else if (aipCommand == LayoutConstants.MOVE_UP_CMD_ID)
      dy = -1;
    else if (aipCommand == LayoutConstants.BIG_MOVE_UP_CMD_ID)
      dy = -gridSpacing;
    else if (aipCommand == LayoutConstants.MOVE_DOWN_CMD_ID)
      dy = 1;
    else if (aipCommand == LayoutConstants.BIG_MOVE_DOWN_CMD_ID)
      dy = gridSpacing;

    // Get first item's location relative to its container
    Point newLoc = new Point(0, 0);
    // findContainerNode is given the first item's absolute point; the code takes its return value
    // as the target container and reads newLoc afterwards as the first item's position within it.
    Point p = new Point(coords[0].x, coords[0].y);
    CmtModelNode parent = (CmtModelNode)children[0].getParent();
    // Other items keep their offset from the first. With the first at (100,50), another at
    // (130,80), newLoc (20,10) and dx 1, the other becomes (51,40) and the first becomes (21,10).
    parent = uiCanvas.findContainerNode(children, p, newLoc, parent);

    // Get other coords relative to the first, adjusted, coordinate
    for (int i = 1; i < coords.length; i++)
      coords[i] =
          new Point(coords[i].x - coords[0].x + newLoc.x + dx,
                    coords[i].y - coords[0].y + newLoc.y + dy);

    // Reset first point with the adjusted coordinate
    coords[0] = new Point(newLoc.x + dx, newLoc.y + dy);

    // Move nodes
    // A nudge moves by exactly dx, dy; grid snapping would pull a 1-pixel nudge back
    boolean snap = snapToGrid;
    // The saved value is restored after the try, whether the move succeeded or threw.
    snapToGrid = false;
    try
      {
        // A zero offset is passed because coords already hold final container-relative positions.
        UIEditorController.getInstance().moveNodes(ed, children,
        		parent, coords, new Point(0,0));
      }
    catch (Exception e)
      {
        // Error moving nodes
        e.printStackTrace();
      }
    snapToGrid = snap;

  }

  // Align components with each other on various axis
  private boolean align(int cmd, ArrayList selectedItems)
  {
    // Use the first selected component as anchor
    // The others will be aligned to that anchor
    int count = selectedItems.size();
    // Returns false only for an empty selection; handleEvent ignores the result.
    boolean success = count > 0;
    if (success)
      {
        // Get first/anchor component and its container
        Rectangle r0;
        CmtModelNode anchor = (CmtModelNode)selectedItems.get(0);
        CmtModelNode newContainer = (CmtModelNode)anchor.getParent();
        Container parent = newContainer.getSubcomponent().getAsContainer();
        Insets inset = parent.getInsets();
        int i0;
        Component comp0;
        // A single item is aligned to its parent: the bounds origin is zeroed so coordinates are
        // parent-relative, and the insets are removed from the size when useInsets is set. In a
        // 200-wide parent, a 50-wide item centred gets x = 0 + 100 - 25 = 75.
        if (count == 1)
          {
            // Align the single item to the edges of its parent
            r0 = parent.getBounds();
            r0.x = 0;
            r0.y = 0;
            r0.width -= useInsets ? inset.left + inset.right : 0;
            r0.height -= useInsets ? inset.top + inset.bottom : 0;
            i0 = 0;
          }
        else
          {
            // Align multiple components to an anchor; the anchor doesn't move
            // get anchor/first component and its rectangle
            CmtSubcomponent subcomponent = anchor.getSubcomponent();
            comp0 = (Component)subcomponent.getLiveInstance();
            r0 = comp0.getBounds();
            // Adjust/offset the closest edge by the corresponding parent inset
            r0.x -= useInsets ? inset.left : 0;
            r0.y -= useInsets ? inset.top : 0;
            // Starts at 1 so the anchor itself is never moved.
            i0 = 1;
          }
        for (int i = i0; i < count; i++)
          {
            // For all items, align left, center, right, top, middle, bottom
            // get the next selected component and its rectangle
            CmtModelNode sibling = (CmtModelNode)selectedItems.get(i);
            CmtSubcomponent subcomponent = sibling.getSubcomponent();
            Component component = (Component)subcomponent.getLiveInstance();
            // Live bounds supply only this item's width or height for the offset formulas.
            Rectangle r1 = component.getBounds();

            boolean xaxis = false;
            int offset;
            if (cmd == LayoutConstants.ALIGN_LEFT_CMD_ID)
              {
                // Left offset = left of first component
                offset = r0.x;
                xaxis = true;
              }
            else if (cmd == LayoutConstants.ALIGN_CENTER_CMD_ID)
              {
                // Center offset = center along axis
                offset = r0.x + r0.width / 2 - r1.width / 2;
                xaxis = true;
              }
            else if (cmd == LayoutConstants.ALIGN_RIGHT_CMD_ID)
              {
                // Right edge = right of first component
                offset = r0.x + r0.width - r1.width;
                xaxis = true;
              }
            else if (cmd == LayoutConstants.ALIGN_TOP_CMD_ID)
              {
                offset = r0.y;
              }
            else if (cmd == LayoutConstants.ALIGN_MIDDLE_CMD_ID)
              {
                offset = r0.y + r0.height / 2 - r1.height / 2;
              }
            else if (cmd == LayoutConstants.ALIGN_BOTTOM_CMD_ID)
              {
                offset = r0.y + r0.height - r1.height;
              }
            else
              {
                // Invalid
                offset = 0;
              }

            // Re-reads the bounds through getConstraints so a subclass's stored constraints supply
            // the kept coordinate and size.
            r1 = getConstraints(sibling);
            // Only one axis changes; the other coordinate and the size are kept.
            if (xaxis)
              setConstraints(sibling, newContainer, new Point(offset, r1.y),
                             new Dimension(r1.width, r1.height));
            else
              setConstraints(sibling, newContainer, new Point(r1.x, offset),
                             new Dimension(r1.width, r1.height));
          }
      }
    return success;
  }

  /**
   * Keeps the first and last items (by position) fixed and spreads the ones between them so the
   * gaps are equal. Needs at least three items and returns false otherwise; handleEvent ignores
   * the result.
   */
  private boolean evenSpace(int cmd, ArrayList selectedItems)
  {
    int count = selectedItems.size();
    boolean success = count > 2;
    if (success)
      {
        boolean horiz = cmd == LayoutConstants.EVEN_SPACE_HORIZ_CMD_ID;

        // Perform a bubble sort on selected items, top-down/left-to-right
        CmtModelNode[] sorted = new CmtModelNode[count];
        selectedItems.toArray(sorted);

        // Sort left to right or top to bottom
        for (int i = 0; i < sorted.length - 1; i++)
          {
            for (int j = 0; j < sorted.length - 1 - i; j++)
              {
                CmtSubcomponent subcomponent = sorted[j].getSubcomponent();
                Component left = (Component)subcomponent.getLiveInstance();
                subcomponent = sorted[j + 1].getSubcomponent();
                Component right = (Component)subcomponent.getLiveInstance();

                // Sort left to right or top to bottom
                Rectangle rleft = left.getBounds();
                Rectangle rright = right.getBounds();
                boolean swap =
                  horiz ? rleft.x > rright.x : rleft.y > rright.y;

                if (swap)
                  {
                    CmtModelNode temp = sorted[j + 1];
                    sorted[j + 1] = sorted[j];
                    sorted[j] = temp;
                  }
              }
          }
        // Pretend we're only spacing the components BETWEEN
        // the first and last components
        int newCount = sorted.length - 1;

        // Get end points (right or bottom of first component,
        //  left or top of last component)
        CmtModelNode anchor = sorted[0];
        // r0 and r1 are the outer items' live bounds; r0 is reused below for the middle items.
        CmtSubcomponent subcomponent = anchor.getSubcomponent();
        Rectangle r0 = ((Component)subcomponent.getLiveInstance()).getBounds();
        CmtModelNode last = sorted[newCount];
        subcomponent = last.getSubcomponent();
        Rectangle r1 = ((Component)subcomponent.getLiveInstance()).getBounds();
        // Calculate whitespace here
        int base;
        int ghost;
        // ghost starts as the gap between the end of the first item and the start of the last. If
        // they overlap, it becomes the span from the first item's start to the last item's end.
        if (horiz)
          {
            base = (r0.x + r0.width);
            ghost = r1.x - base;
            if (ghost < 0)
              {
                base = r0.x;
                ghost = r1.x + r1.width - base;
              }
          }
        else
          {
            base = (r0.y + r0.height);
            ghost = r1.y - base;
            if (ghost < 0)
              {
                base = r0.y;
                ghost = r1.y + r1.height - base;
              }
          }

        // Adjust whitespace by subtracting component sizes in between
        // first and last components
        for (int i = 1; i < newCount; i++)
          {
            // Get the next selected component and its rectangle
            CmtModelNode sibling = sorted[i];
            // Each middle item's size is taken out of ghost, leaving only the free space to share.
            subcomponent = sibling.getSubcomponent();
            Component comp1 = (Component)subcomponent.getLiveInstance();
            r0 = comp1.getBounds();
            ghost -= horiz ? r0.width : r0.height;
          }

        // Get the parent container and its insets
        CmtModelNode parent = (CmtModelNode)anchor.getParent();
        Container pane = parent.getSubcomponent().getAsContainer();
        Insets inset = pane.getInsets();
        // Offset for the parent's insets
        int inset2 = useInsets ? horiz ? inset.left : inset.top : 0;
        // With first x 0 w 20, last x 100 w 20 and two middle items 10 wide, base is 20, ghost 80
        // - 20 = 60 and newCount 3. Item 1 goes to 20 + 20 = 40, base becomes 30, and item 2 goes
        // to 30 + 40 = 70, leaving gaps of 20, 20 and 20.
        for (int i = 1; i < newCount; i++)
          {
            // Get the next selected component and its rectangle
            CmtModelNode sibling = sorted[i];
            subcomponent = sibling.getSubcomponent();
            // Live bounds are read before setConstraints changes them, so the width used to
            // advance base is the item's own.
            r0 = ((Component)subcomponent.getLiveInstance()).getBounds();
            r1 = getConstraints(sibling);

            // Per-component spread spacing, rounded
            int amount =
              ghost >= 0 ? (i * ghost + newCount / 2) / newCount :
              (i * ghost - newCount / 2) / newCount;

            // Set new position and move on to next base
            if (horiz)
              {
                // amount is i·ghost/newCount rounded to the nearest integer: adding or subtracting
                // newCount/2 before the truncating division rounds halves away from zero for both
                // signs of ghost.
                setConstraints(sibling, parent,
                               new Point(base + amount - inset2, r1.y),
                               new Dimension(r1.width, r1.height));
              }
            else
              {
                setConstraints(sibling, parent,
                               new Point(r1.x, base + amount - inset2),
                               new Dimension(r1.width, r1.height));
              }
            // base advances past the item just placed, so the next amount is measured from the
            // first gap plus all earlier middle sizes.
            base += horiz ? r0.width : r0.height;
          }
      }
    return success;
  }

  // Give components the size of the anchor on various axis
  private void sameSize(int cmd, ArrayList selectedItems)
  {
    // The first selected component is the anchor
    // Get first component and its container
    CmtModelNode anchor = (CmtModelNode)selectedItems.get(0);
    // The anchor's live size is copied; every other item keeps its stored position. No count check
    // is made here, so an empty list throws, and handleEvent catches that and aborts.
    CmtModelNode container = (CmtModelNode)anchor.getParent();
    // get anchor/first component and its rectangle
    CmtSubcomponent subcomponent = anchor.getSubcomponent();
    Component comp0 = (Component)subcomponent.getLiveInstance();
    Rectangle r0 = comp0.getBounds();
    for (int i = 1; i < selectedItems.size(); i++)
      {
        CmtModelNode sibling = (CmtModelNode)selectedItems.get(i);
        Rectangle r1 = getConstraints(sibling);
        // Any command other than both or horizontal is treated as vertical.
        if (cmd == LayoutConstants.SAME_SIZE_BOTH_CMD_ID)
          setConstraints(sibling, container, new Point(r1.x, r1.y),
                         new Dimension(r0.width, r0.height));
        else if (cmd == LayoutConstants.SAME_SIZE_HORIZ_CMD_ID)
          setConstraints(sibling, container, new Point(r1.x, r1.y),
                         new Dimension(r0.width, r1.height));
        else // SAME_SIZE_VERT_CMD_ID
          setConstraints(sibling, container, new Point(r1.x, r1.y),
                         new Dimension(r1.width, r0.height));
      }
  }

  // Make the current bounds of the children their default values
  @Override
  public void layoutChanged(CmtModelNode parent)
  {
    try
      {
        // sortedNodes comes from the base class; children with no subcomponent or a non-Component
        // live instance are skipped, and an exception ends the loop and is only printed.
        ArrayList children = sortedNodes(parent);
        for (int i = 0; i < children.size(); i++)
          {
            CmtModelNode sibling = (CmtModelNode)children.get(i);
            CmtSubcomponent subcomponent = sibling.getSubcomponent();
            Object obj =
              subcomponent != null ? subcomponent.getLiveInstance() : null;
            if (obj instanceof Component)
              {
                CmtPropertyState ps =
                  subcomponent.getPropertyState("bounds");
                if (ps != null)
                  {
                    // getValue is evaluated before reset is called, so the default receives the
                    // value present before the reset.
                    ps.setDefaultValue(ps.getValue());
                    ps.reset();
                  }
              }
          }
      }
    catch (Exception ex)
      {
        ex.printStackTrace();
      }
  }

  @Override
  final public void prepareChangeLayout(CmtModelNode container)
  {
    // Only delegates; being final, it keeps subclasses from changing how a layout change is
    // prepared.
    super.prepareChangeLayout(container);
  }

  /**
   * This returns the constraints that exist in a CmtModelNode,
   * in this case, just a java.awt.Rectangle.
   * @param node CmtModelNode, the node from which to retrieve constraints.
   * @return Rectangle, the component's bounds.
   */
  protected Rectangle getConstraints(CmtModelNode node)
  {
    // The node's live instance must be a Component; the returned Rectangle comes straight from
    // getBounds.
    CmtSubcomponent subcomponent = node.getSubcomponent();
    Object liveInstance = subcomponent.getLiveInstance();
    return ((Component)liveInstance).getBounds();
  }

  /**
   * This returns the preferred size for a CmtModelNode.
   * @param node CmtModelNode, the node for which to get a
   *             preferred size.
   * @return Dimension, the component's preferred size.
   */
  protected Dimension getPreferredSize(CmtModelNode node)
  {
    // Callers are prepareAddComponent and setConstraints (when no size is given). The node must
    // have a parent whose subcomponent is a container.
    CmtSubcomponent subcomponent = node.getSubcomponent();
    Component component = (Component)subcomponent.getLiveInstance();
    // Just using defaults for a container is useless until
    // it's actually added to a container (usually the container's parent)
    CmtModelNode parent = (CmtModelNode)node.getParent();
    Container container = parent.getSubcomponent().getAsContainer();
    // Container.add in AWT first removes the component from any previous parent, so measuring it
    // also moves it under this parent.
    container.add(component);
    return component.getPreferredSize();
  }


  /**
   * This sets the bounds of a node within its container.  It also handles
   * the case of using preferred sizes when no other is specified.
   * @param node CmtModelNode, the node to place.
   * @param container CmtModelNode, the container
   * @param location Point, the location at which the component is to
   *                 be placed.
   * @param size Dimension, the size of the component, or null to indicate
   *             that the preferred size of the component is to be used.
   */
  protected void setConstraints(CmtModelNode node, CmtModelNode container,
                                Point location, Dimension size)
  {
    try
      {
        // Keeps the model and the canvas in step: the "bounds" property records the rectangle for
        // the source, and setBounds moves the live component right away.
        CmtSubcomponent subComp = node.getSubcomponent();
        Component comp = ((Component)subComp.getLiveInstance());
        CmtPropertyState ps =
          subComp.getPropertyState("bounds");
        // A null size means "use the preferred size", which also adds the component to its parent.
        if (size == null)
          // Set size to preferred value
          size = getPreferredSize(node);
        // Creates a Rectangle property bound to setBounds when the component has none yet, so the
        // first placement can be stored.
        if (ps == null)
          {
            CmtProperty p =
              ((CmtComponentSource)subComp.getComponent()).addProperty("java.awt.Rectangle",
                                                                       "setBounds");
            ps = subComp.addPropertyState(p);
          }
        // Set dummy default value
        ps.setDefaultValue(null);
        // Set new value
        ps.setValue(new Rectangle(location.x, location.y, size.width,
                                  size.height));
        // Set actual value
        comp.setBounds(location.x, location.y, size.width, size.height);

        } catch (PropertyVetoException e) {
          // Exceptions are printed and not rethrown, so an enclosing handleEvent transaction still
          // commits whatever was written.
          e.printStackTrace();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
  }

  public final JComponent getEffects(UICanvas uiCanvas, Container container)
  {
    // No extra overlay component is supplied for any canvas or container.
    return null;
  }

  // NullLayout specific code

  // Handle changes to UIEditorOptions
  @Override
  public void stateChanged(ChangeEvent aiEvent)
  {
    // Called when UIEditorOptions changes; the grid fields take the new values on the next snap or
    // draw.
    updateSettings();
  }

  // Draw the grid
  public void drawGrid(Container component, Graphics g)
  {
    // Paints dots at every multiple of gridSpacing from (0,0) across the component's width and
    // height, using only its size, not its location. A 100×50 area with spacing 10 gets 10 columns
    // by 5 rows, or 50 dots.
    if (gridVisible)
      {
        Rectangle r = component.getBounds();
        for (int y = 0; y < r.height; y += gridSpacing)
          for (int x = 0; x < r.width; x += gridSpacing)
            g.fillRect(x, y, DOT_SIZE, DOT_SIZE);
      }
  }
}
