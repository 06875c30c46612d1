/*
 * Serves as the design-time helper for containers that use GridBagLayout in a visual UI editor. It
 * turns drops, moves, resizes and inset drags on the canvas into GridBagConstraints. Each result
 * is written both to the child's "<Bconstraints>" property state in the component model and to the
 * live GridBagLayout, and then the container is laid out again. A static initializer registers
 * radio-style actions for weight, fill and anchor, plus padding and inset removal. update and
 * handleEvent enable those actions and apply them to every selected sibling inside one model
 * transaction. Shared static state includes the actions, menus built once on demand, one Explorer,
 * and the static GridBagLayoutData.xCalc flag that picks the axis for the conversion passes.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.explorer.Explorer;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIManager;
import oracle.jdeveloper.uieditor.uicanvas.ConstraintsPropertyState;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;
import oracle.jdeveloper.uieditor.uicanvas.UICanvas;
import oracle.jdeveloper.uieditor.uicanvas.UIModel;

/**
 * Encapsulates data necessary for manipulation of components in GridBagLayout.
 */

public final class GridBagLayoutAssistant
  extends BasicLayoutAssistant 
{

  /**
   * These menu fields stay null until the first call to getContextMenuItems. That call builds all
   * of them once, guarded by ANCHOR_MENU still being null, and every instance then shares the same
   * menu objects.
   */
  public static JMenu WEIGHT_MENU;
  public static JMenuItem WEIGHT_HORIZ_ITEM;
  public static JMenuItem WEIGHT_VERT_ITEM;
  public static JMenuItem WEIGHT_BOTH_ITEM;
  public static JMenuItem NO_WEIGHT_ITEM;
  public static JMenu FILL_MENU;
  public static JMenuItem FILL_HORIZ_ITEM;
  public static JMenuItem FILL_VERT_ITEM;
  public static JMenuItem FILL_BOTH_ITEM;
  public static JMenuItem NO_FILL_ITEM;
  public static JMenu ANCHOR_MENU;
  public static JMenuItem ANCHOR_NW_ITEM;
  public static JMenuItem ANCHOR_N_ITEM;
  public static JMenuItem ANCHOR_NE_ITEM;
  public static JMenuItem ANCHOR_W_ITEM;
  public static JMenuItem ANCHOR_C_ITEM;
  public static JMenuItem ANCHOR_E_ITEM;
  public static JMenuItem ANCHOR_SW_ITEM;
  public static JMenuItem ANCHOR_S_ITEM;
  public static JMenuItem ANCHOR_SE_ITEM;
  public static JMenuItem REMOVE_IPAD_ITEM;
  public static JMenuItem REMOVE_INSETS_ITEM;

  /**
   * The static initializer assigns these action handles in order. If any registration throws, the
   * empty catch swallows the exception and every handle not yet assigned stays null.
   */
  private static IdeAction WEIGHT_ACTION;
  private static IdeAction WEIGHT_HORIZ_ACTION;
  private static IdeAction WEIGHT_VERT_ACTION;
  private static IdeAction WEIGHT_BOTH_ACTION;
  private static IdeAction NO_WEIGHT_ACTION;
  private static IdeAction FILL_ACTION;
  private static IdeAction FILL_HORIZ_ACTION;
  private static IdeAction FILL_VERT_ACTION;
  private static IdeAction FILL_BOTH_ACTION;
  private static IdeAction NO_FILL_ACTION;
  private static IdeAction ANCHOR_ACTION;
  private static IdeAction ANCHOR_NW_ACTION;
  private static IdeAction ANCHOR_N_ACTION;
  private static IdeAction ANCHOR_NE_ACTION;
  private static IdeAction ANCHOR_W_ACTION;
  private static IdeAction ANCHOR_C_ACTION;
  private static IdeAction ANCHOR_E_ACTION;
  private static IdeAction ANCHOR_SW_ACTION;
  private static IdeAction ANCHOR_S_ACTION;
  private static IdeAction ANCHOR_SE_ACTION;
  private static IdeAction REMOVE_IPAD_ACTION;
  private static IdeAction REMOVE_INSETS_ACTION;

  /**
   * Holds one Explorer shared by every instance of the assistant. getExplorer creates it on first
   * use.
   */
  private static Explorer EXPLORER = null;
  
  /**
   * A closeness factor used to adjust coordinates for layout placement.
   */
  private static final int CLOSE = 5;
  /**
   * calcInfo returns COLUMN_ADDED and ROW_ADDED ORed together, so a drop that opens both a new
   * column and a new row yields 0x03. NO_CHANGE is the value when neither bit is set.
   */
  private static final int COLUMN_ADDED = 0x01;
  private static final int ROW_ADDED = 0x02;
  private static final int NO_CHANGE = 0x00;
  /**
   * Cell bits for the occupied matrix in addComponent. Every cell covered by a sibling gets BODY.
   * The cell in the sibling's first column also gets LEFT_EDGE, and the cell in its first row also
   * gets TOP_EDGE. A set bit therefore marks where another component begins.
   */
  private static final int BODY = 0x01;
  private static final int TOP_EDGE = 0x02;
  private static final int LEFT_EDGE = 0x04;

  /**
   * Does nothing, because all shared setup happens in the static initializer.
   */
  public GridBagLayoutAssistant() {
  }
  
  static {
    // Registers three submenus, Weight, Fill and Anchor, with the UI model's factory, and then
    // each submenu's actions. Every action in a group carries the same RadioGroupName, so the menu
    // shows at most one checked item per group. Two plain actions, remove padding and remove
    // insets, are registered last.
    ModelFactory factory = UIManager.getFactory(UIModel.class);
    try {
      // The id returned for the new submenu is passed to each following registerAction call as its
      // parent.
      int id = factory.registerSubMenu(0, 
                                       LayoutConstants.WEIGHT, 
                                       LayoutConstants.WEIGHT_MNEMONIC,
                                       JDeveloperMenuConstants.
                                         WEIGHT_JAVA_UI_DESIGN_WEIGHT,
                                       JDeveloperMenuConstants.
                                         SECTION_DESIGN_LAYOUT);
      // section is passed post-incremented, so the items of one group get the successive values 0,
      // 1, 2, which orders them. It is reset to 0 before an item that goes into a different
      // section given by the last argument.
      float section = 0;
      WEIGHT_ACTION = factory.registerAction(
                            LayoutConstants.WEIGHT_CMD_ID, 
                            LayoutConstants.WEIGHT, 
                            LayoutConstants.WEIGHT_MNEMONIC,
                            LayoutConstants.ARB, 
                            92,
                            id, section++, 1.0f);
      // This group member is marked Hidden. update checks it when the selected components
      // disagree, or when their value is none of the visible choices, so no visible item shows as
      // checked in that case.
      WEIGHT_ACTION.putValue("RadioGroupName", 
                             "LayoutConstants.WEIGHT_GROUP");
      WEIGHT_ACTION.putValue("Radio", Boolean.TRUE);
      WEIGHT_ACTION.putValue("Hidden", Boolean.TRUE);
      WEIGHT_HORIZ_ACTION = factory.registerAction(
                            LayoutConstants.WEIGHT_HORIZ_CMD_ID, 
                            LayoutConstants.WEIGHT_HORIZONTAL, 
                            LayoutConstants.WEIGHT_HORIZ_MNEMONIC,
                            LayoutConstants.ARB, 
                            95,
                            id, section++, 1.0f);
      // The tooltip is Res.TOOLTIP formatted with the group name and the item name.
      WEIGHT_HORIZ_ACTION.putValue("ShortDescription", 
                                   Res.format(Res.TOOLTIP, new String[] {
                                              LayoutConstants.
                                                WEIGHT, 
                                              LayoutConstants.
                                                WEIGHT_HORIZONTAL}));
      WEIGHT_HORIZ_ACTION.putValue("RadioGroupName", 
                                   "LayoutConstants.WEIGHT_GROUP");
      WEIGHT_HORIZ_ACTION.putValue("Radio", Boolean.TRUE);
      WEIGHT_VERT_ACTION = factory.registerAction(
                            LayoutConstants.WEIGHT_VERT_CMD_ID, 
                            LayoutConstants.WEIGHT_VERTICAL, 
                            LayoutConstants.WEIGHT_VERT_MNEMONIC,
                            LayoutConstants.ARB, 
                            98,
                            id, section++, 1.0f);
      WEIGHT_VERT_ACTION.putValue("ShortDescription", 
                                  Res.format(Res.TOOLTIP, new String[] {
                                             LayoutConstants.
                                               WEIGHT, 
                                             LayoutConstants.
                                               WEIGHT_VERTICAL}));
      WEIGHT_VERT_ACTION.putValue("RadioGroupName", 
                                  "LayoutConstants.WEIGHT_GROUP");
      WEIGHT_VERT_ACTION.putValue("Radio", Boolean.TRUE);
      WEIGHT_BOTH_ACTION = factory.registerAction(
                            LayoutConstants.WEIGHT_BOTH_CMD_ID, 
                            LayoutConstants.WEIGHT_BOTH, 
                            LayoutConstants.WEIGHT_BOTH_MNEMONIC,
                            LayoutConstants.ARB, 
                            101,
                            id, section++, 1.0f);
      WEIGHT_BOTH_ACTION.putValue("ShortDescription", 
                                  Res.format(Res.TOOLTIP, new String[] {
                                             LayoutConstants.
                                               WEIGHT, 
                                             LayoutConstants.
                                               WEIGHT_BOTH}));
      WEIGHT_BOTH_ACTION.putValue("RadioGroupName", 
                                  "LayoutConstants.WEIGHT_GROUP");
      WEIGHT_BOTH_ACTION.putValue("Radio", Boolean.TRUE);
      // section restarts at 0 because NO_WEIGHT goes into JDeveloperMenuConstants.SECTION_BOTTOM
      // instead of 1.0f, which separates it from the three weighting choices.
      section = 0;
      NO_WEIGHT_ACTION = factory.registerAction(
                            LayoutConstants.NO_WEIGHT_CMD_ID, 
                            LayoutConstants.NO_WEIGHT, 
                            LayoutConstants.NO_WEIGHT_MNEMONIC,
                            LayoutConstants.ARB, 
                            104,
                            id, section, JDeveloperMenuConstants.SECTION_BOTTOM);
      NO_WEIGHT_ACTION.putValue("ShortDescription", 
                                Res.format(Res.TOOLTIP, new String[] {
                                           LayoutConstants.
                                             WEIGHT, 
                                           LayoutConstants.
                                             NO_WEIGHT}));
      NO_WEIGHT_ACTION.putValue("RadioGroupName", 
                                "LayoutConstants.WEIGHT_GROUP");
      NO_WEIGHT_ACTION.putValue("Radio", Boolean.TRUE);


      // Reuses id for the Fill submenu, so the fill actions below are registered under it and not
      // under Weight.
      id = factory.registerSubMenu(0, 
                                   LayoutConstants.FILL, 
                                   LayoutConstants.FILL_MNEMONIC,
                                   JDeveloperMenuConstants.
                                     WEIGHT_JAVA_UI_DESIGN_FILL,
                                   JDeveloperMenuConstants.
                                      SECTION_DESIGN_LAYOUT);
      section = 0;
      FILL_ACTION = factory.registerAction(
                            LayoutConstants.FILL_CMD_ID, 
                            LayoutConstants.FILL, 
                            LayoutConstants.FILL_MNEMONIC,
                            LayoutConstants.ARB, 
                            77,
                            id, section++, 1.0f);
      FILL_ACTION.putValue("RadioGroupName", 
                           "LayoutConstants.FILL_GROUP");
      FILL_ACTION.putValue("Radio", Boolean.TRUE);
      // This is the hidden fill member, used in the same way as the hidden weight action.
      FILL_ACTION.putValue("Hidden", Boolean.TRUE);
      FILL_HORIZ_ACTION = factory.registerAction(
                            LayoutConstants.FILL_HORIZ_CMD_ID, 
                            LayoutConstants.FILL_HORIZONTAL, 
                            LayoutConstants.FILL_HORIZ_MNEMONIC,
                            LayoutConstants.ARB, 
                            80,
                            id, section++, 1.0f);
      FILL_HORIZ_ACTION.putValue("ShortDescription", 
                                 Res.format(Res.TOOLTIP, new String[] {
                                            LayoutConstants.
                                              FILL, 
                                            LayoutConstants.
                                              FILL_HORIZONTAL}));
      FILL_HORIZ_ACTION.putValue("RadioGroupName", 
                                 "LayoutConstants.FILL_GROUP");
      FILL_HORIZ_ACTION.putValue("Radio", Boolean.TRUE);
      FILL_VERT_ACTION = factory.registerAction(
                            LayoutConstants.FILL_VERT_CMD_ID, 
                            LayoutConstants.FILL_VERTICAL, 
                            LayoutConstants.FILL_VERT_MNEMONIC,
                            LayoutConstants.ARB, 
                            83,
                            id, section++, 
                            1.0f);
      FILL_VERT_ACTION.putValue("ShortDescription", 
                                Res.format(Res.TOOLTIP, new String[] {
                                           LayoutConstants.
                                             FILL, 
                                           LayoutConstants.
                                             FILL_VERTICAL}));
      FILL_VERT_ACTION.putValue("RadioGroupName", 
                                "LayoutConstants.FILL_GROUP");
      FILL_VERT_ACTION.putValue("Radio", Boolean.TRUE);
      FILL_BOTH_ACTION = factory.registerAction(
                            LayoutConstants.FILL_BOTH_CMD_ID, 
                            LayoutConstants.FILL_BOTH, 
                            LayoutConstants.FILL_BOTH_MNEMONIC,
                            LayoutConstants.ARB, 
                            86,
                            id, section++, 1.0f);
      FILL_BOTH_ACTION.putValue("ShortDescription", 
                                Res.format(Res.TOOLTIP, new String[] {
                                           LayoutConstants.
                                             FILL, 
                                           LayoutConstants.
                                             FILL_BOTH}));
      FILL_BOTH_ACTION.putValue("RadioGroupName", 
                                "LayoutConstants.FILL_GROUP");
      FILL_BOTH_ACTION.putValue("Radio", Boolean.TRUE);
      section = 0;
      // NO_FILL has its own bottom section, like NO_WEIGHT, apart from the three fill directions.
      NO_FILL_ACTION = factory.registerAction(
                            LayoutConstants.NO_FILL_CMD_ID, 
                            LayoutConstants.NO_FILL, 
                            LayoutConstants.NO_FILL_MNEMONIC,
                            LayoutConstants.ARB, 
                            89,
                            id, section, JDeveloperMenuConstants.SECTION_BOTTOM);
      NO_FILL_ACTION.putValue("ShortDescription", 
                              Res.format(Res.TOOLTIP, new String[] {
                                         LayoutConstants.
                                           FILL, 
                                         LayoutConstants.
                                           NO_FILL}));
      NO_FILL_ACTION.putValue("RadioGroupName", 
                              "LayoutConstants.FILL_GROUP");
      NO_FILL_ACTION.putValue("Radio", Boolean.TRUE);


      // The Anchor submenu holds nine visible choices and one hidden member. Its section arguments
      // split them into three groups of three: the default section, SECTION_MIDDLE and
      // SECTION_BOTTOM.
      id = factory.registerSubMenu(0, 
                                   LayoutConstants.ANCHOR, 
                                   LayoutConstants.ANCHOR_MNEMONIC,
                                   JDeveloperMenuConstants.
                                     WEIGHT_JAVA_UI_DESIGN_ANCHOR,
                                   JDeveloperMenuConstants.
                                      SECTION_DESIGN_LAYOUT);
      section = 0;
      ANCHOR_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_CMD_ID, 
                            LayoutConstants.ANCHOR, 
                            LayoutConstants.ANCHOR_MNEMONIC,
                            LayoutConstants.ARB, 
                            107,
                            id, section++, 1.0f);
      ANCHOR_ACTION.putValue("RadioGroupName", 
                            "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_ACTION.putValue("Radio", Boolean.TRUE);
      // This is the hidden anchor member. update checks it for mixed or unrecognized anchors.
      ANCHOR_ACTION.putValue("Hidden", Boolean.TRUE);
      ANCHOR_NW_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_NW_CMD_ID, 
                            LayoutConstants.ANCHOR_NW, 
                            LayoutConstants.ANCHOR_NW_MNEMONIC,
                            LayoutConstants.ARB, 
                            110,
                            id, section++, 1.0f);
      ANCHOR_NW_ACTION.putValue("ShortDescription", 
                                Res.format(Res.TOOLTIP, new String[] {
                                           LayoutConstants.
                                             ANCHOR, 
                                           LayoutConstants.
                                             ANCHOR_NW}));
      ANCHOR_NW_ACTION.putValue("RadioGroupName", 
                                "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_NW_ACTION.putValue("Radio", Boolean.TRUE);
      ANCHOR_N_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_N_CMD_ID, 
                            LayoutConstants.ANCHOR_N, 
                            LayoutConstants.ANCHOR_N_MNEMONIC,
                            LayoutConstants.ARB, 
                            113,
                            id, section++, 1.0f);
      ANCHOR_N_ACTION.putValue("ShortDescription", 
                               Res.format(Res.TOOLTIP, new String[] {
                                          LayoutConstants.
                                            ANCHOR, 
                                          LayoutConstants.
                                            ANCHOR_N}));
      ANCHOR_N_ACTION.putValue("RadioGroupName", 
                               "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_N_ACTION.putValue("Radio", Boolean.TRUE);
      ANCHOR_NE_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_NE_CMD_ID, 
                            LayoutConstants.ANCHOR_NE, 
                            LayoutConstants.ANCHOR_NE_MNEMONIC,
                            LayoutConstants.ARB, 
                            116,
                            id, section++, 1.0f);
      ANCHOR_NE_ACTION.putValue("ShortDescription", 
                                Res.format(Res.TOOLTIP, new String[] {
                                           LayoutConstants.
                                             ANCHOR, 
                                           LayoutConstants.
                                             ANCHOR_NE}));
      ANCHOR_NE_ACTION.putValue("RadioGroupName", 
                                "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_NE_ACTION.putValue("Radio", Boolean.TRUE);
      // Starts the middle group of anchors, W, C and E, with section counting again from 0.
      section = 0;
      ANCHOR_W_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_W_CMD_ID, 
                            LayoutConstants.ANCHOR_W, 
                            LayoutConstants.ANCHOR_W_MNEMONIC,
                            LayoutConstants.ARB, 
                            119,
                            id, section++, JDeveloperMenuConstants.SECTION_MIDDLE);
      ANCHOR_W_ACTION.putValue("ShortDescription", 
                               Res.format(Res.TOOLTIP, new String[] {
                                          LayoutConstants.
                                            ANCHOR, 
                                          LayoutConstants.
                                            ANCHOR_W}));
      ANCHOR_W_ACTION.putValue("RadioGroupName", 
                               "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_W_ACTION.putValue("Radio", Boolean.TRUE);
      ANCHOR_C_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_C_CMD_ID, 
                            LayoutConstants.ANCHOR_C, 
                            LayoutConstants.ANCHOR_C_MNEMONIC,
                            LayoutConstants.ARB, 
                            122,
                            id, section++, JDeveloperMenuConstants.SECTION_MIDDLE);
      ANCHOR_C_ACTION.putValue("ShortDescription", 
                               Res.format(Res.TOOLTIP, new String[] {
                                          LayoutConstants.
                                            ANCHOR, 
                                          LayoutConstants.
                                            ANCHOR_C}));
      ANCHOR_C_ACTION.putValue("RadioGroupName", 
                               "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_C_ACTION.putValue("Radio", Boolean.TRUE);
      ANCHOR_E_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_E_CMD_ID, 
                            LayoutConstants.ANCHOR_E, 
                            LayoutConstants.ANCHOR_E_MNEMONIC,
                            LayoutConstants.ARB, 
                            125,
                            id, section++, JDeveloperMenuConstants.SECTION_MIDDLE);
      ANCHOR_E_ACTION.putValue("ShortDescription", 
                               Res.format(Res.TOOLTIP, new String[] {
                                          LayoutConstants.
                                            ANCHOR, 
                                          LayoutConstants.
                                            ANCHOR_E}));
      ANCHOR_E_ACTION.putValue("RadioGroupName", 
                               "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_E_ACTION.putValue("Radio", Boolean.TRUE);
      // Starts the bottom group of anchors, SW, S and SE.
      section = 0;
      ANCHOR_SW_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_SW_CMD_ID, 
                            LayoutConstants.ANCHOR_SW, 
                            LayoutConstants.ANCHOR_SW_MNEMONIC,
                            LayoutConstants.ARB, 
                            128,
                            id, section++, JDeveloperMenuConstants.SECTION_BOTTOM);
      ANCHOR_SW_ACTION.putValue("ShortDescription", 
                                Res.format(Res.TOOLTIP, new String[] {
                                           LayoutConstants.
                                             ANCHOR, 
                                           LayoutConstants.
                                             ANCHOR_SW}));
      ANCHOR_SW_ACTION.putValue("RadioGroupName", 
                                "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_SW_ACTION.putValue("Radio", Boolean.TRUE);
      ANCHOR_S_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_S_CMD_ID, 
                            LayoutConstants.ANCHOR_S, 
                            LayoutConstants.ANCHOR_S_MNEMONIC,
                            LayoutConstants.ARB, 
                            131,
                            id, section++, JDeveloperMenuConstants.SECTION_BOTTOM);
      ANCHOR_S_ACTION.putValue("ShortDescription", 
                               Res.format(Res.TOOLTIP, new String[] {
                                          LayoutConstants.
                                            ANCHOR, 
                                          LayoutConstants.
                                            ANCHOR_S}));
      ANCHOR_S_ACTION.putValue("RadioGroupName", 
                               "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_S_ACTION.putValue("Radio", Boolean.TRUE);
      ANCHOR_SE_ACTION = factory.registerAction(
                            LayoutConstants.ANCHOR_SE_CMD_ID, 
                            LayoutConstants.ANCHOR_SE, 
                            LayoutConstants.ANCHOR_SE_MNEMONIC,
                            LayoutConstants.ARB, 
                            134,
                            id, section++, JDeveloperMenuConstants.SECTION_BOTTOM);
      ANCHOR_SE_ACTION.putValue("ShortDescription", 
                                Res.format(Res.TOOLTIP, new String[] {
                                           LayoutConstants.
                                             ANCHOR, 
                                           LayoutConstants.
                                             ANCHOR_SE}));
      ANCHOR_SE_ACTION.putValue("RadioGroupName", 
                                "LayoutConstants.ANCHOR_GROUP");
      ANCHOR_SE_ACTION.putValue("Radio", Boolean.TRUE);

      // These two actions pass 0 where the grouped actions pass a submenu id. They also take their
      // own menu weight and design-layout section, and they carry no radio group.
      REMOVE_IPAD_ACTION = factory.registerAction(
                          LayoutConstants.REMOVE_IPAD_CMD_ID, 
                          LayoutConstants.REMOVE_IPAD, 
                          LayoutConstants.REMOVE_IPAD_MNEMONIC,
                          LayoutConstants.ARB, 
                          71,
                          0, JDeveloperMenuConstants.
                                 WEIGHT_JAVA_UI_DESIGN_REMOVE_PADDING,
                          JDeveloperMenuConstants.
                                 SECTION_DESIGN_LAYOUT);      
      REMOVE_INSETS_ACTION = factory.registerAction(
                          LayoutConstants.REMOVE_INSETS_CMD_ID, 
                          LayoutConstants.REMOVE_INSETS, 
                          LayoutConstants.REMOVE_INSETS_MNEMONIC,
                          LayoutConstants.ARB, 
                          74,
                          0, JDeveloperMenuConstants.
                                 WEIGHT_JAVA_UI_DESIGN_REMOVE_INSETS,
                          JDeveloperMenuConstants.
                                 SECTION_DESIGN_LAYOUT);      
    } catch (Exception ignored) {}
  }

  /**
   * Returns the fully qualified class name of the constraints objects that this assistant reads
   * from and writes to the "<Bconstraints>" property.
   */
  public String getConstraintsType() {
    return "java.awt.GridBagConstraints";
  }

  /**
   * Get a propery editor for bean java.awt.GridBagConstraints
   * @return java.beans.PropertyEditor a property editor for property
   * GridBagConstraints
   */
  public PropertyEditor getPropertyEditor() {
    // Creates a new editor on each call and does not share it.
    return new GridBagConstraintsEditor();
  }

  /**
   * Utility method to get the constraints for a component
   */
  private static GridBagConstraints getConstraints(CmtModelNode node) {
    // Any null along the chain falls back to a new default GridBagConstraints: the node, its
    // subcomponent, the "<Bconstraints>" state, or the stored value. The result is therefore never
    // null. The result may be the object held by the property state, so addComponent and
    // resizeAction clone it before editing.
    CmtSubcomponent sub = node != null ? node.getSubcomponent() : null;
    CmtPropertyState c = sub != null ? 
                         sub.getPropertyState("<Bconstraints>") : null;
    Object value = c != null ? c.getValue() : null;
    return value != null ? (GridBagConstraints) value : 
                           new GridBagConstraints();
  }

  /**
   * Utility method to set the constraints for a component
   */
  private static void setConstraints(CmtModelNode node, GridBagConstraints c) {
    // Any exception in this write is swallowed, such as a missing subcomponent or property state.
    // The constraints are then simply not stored, and the caller is not told.
    try {
      CmtSubcomponent sub = node.getSubcomponent();
      CmtPropertyState state = sub.getPropertyState("<Bconstraints>");
      state.setValue(c);
    } catch (Exception ignored) {}
  }
  
  /**
   * This method returns a list describing the children of the given node
   * set up for layout using GridBagLayout.
   * @param parent the node whose children have GridBagConstraints set.
   * @return java.util.List whose elements are of type GridBagLayoutData
   */
  private static List gridBagLayoutDataArray(CmtModelNode parent) {
    // Sizes the list from the child count. Only children whose live instance is a
    // java.awt.Component are wrapped in GridBagLayoutData, so non-visual children do not affect
    // the computed grid.
    ArrayList list = new ArrayList(parent.getChildCount());
    Iterator e = parent.getChildren();
    while (e.hasNext()) {
      CmtModelNode node = (CmtModelNode) e.next();
      CmtSubcomponent sub = node.getSubcomponent();
      Object live = sub != null ? sub.getLiveInstance() : null;
      if (live instanceof Component) {
        list.add(new GridBagLayoutData(node));
      }
    }
    return list;
  }
  
  /**
   * Add the given value to the arrayList of values defining this grid boundry.
   * If within CLOSE of a previous value, return that previous value.
   * @param boundries java.util.List of Integer objects defining grid.
   * @param value int to be added.
   * @return int value as (possibly) adjusted by being close to previous value
   */
  private static int addToGridBoundries(List boundries, int value) {
    // The list stays in ascending order. Take boundaries [10, 50]. Adding 30 inserts it before 50
    // and returns 30. Adding 52 snaps to the existing 50, because they differ by less than CLOSE.
    // Adding 100 appends it. The insert test runs first, so with [50], the value 45 is inserted
    // (50 >= 45+5), while 46 snaps to 50.
    for (int i = 0; i < boundries.size(); i++) {
      int slistValue = ((Integer) boundries.get(i)).intValue();
      if (slistValue >= value + CLOSE) {
        boundries.add(i, new Integer(value));
        return value;
      } else if (Math.abs(slistValue - value) < CLOSE) {
        return slistValue;
      }
    }
    boundries.add(new Integer(value));
    return value;
  }
  
  /**
   * Return the index in the arrayList of values defining the 
   * grid boundries which contains the given value.
   * @param value int to be found.
   * @param boundries java.util.List of Integer objects defining grid.
   * @return int index in grid.
   */
  private static int getPosition(List boundries, int value) {
    // Values within CLOSE below a line count as that line; values further below count as the
    // interval before it. With [10, 30, 50]: 32 gives 1, 40 gives 1 because 45 > 40, and 27 gives
    // 1 as well. A value more than CLOSE below the first line, such as 3, gives -1. So does any
    // value at or beyond the last line plus CLOSE, such as 200.
    for (int i = 0; i < boundries.size(); i++) {
      int slistValue = ((Integer) boundries.get(i)).intValue();
      if (slistValue - CLOSE > value) {
        return i - 1;
      } else if (slistValue + CLOSE > value) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Given an array of components determine the grid constraints based on
   * their current position within the container.
   * @param children java.util.List of GridBagLayoutData components.
   * @param beginInset the xCalc or yCalc value of the top left point after 
   * inset.
   * @param endPoint the xCalc or yCalc value of the bottom right point before 
   * inset.
   */
  private static void determineConstraints(List children, int beginInset, 
                                                          int endPoint) {
    // On the axis chosen by the static xCalc flag, builds sorted grid lines: each component's end
    // edge snapped by addToGridBoundries, plus the smallest start. Each component's start and end
    // lines then give its cell index and span. Gaps larger than CLOSE become insets.
    List endingBoundries = new ArrayList();
    // Starts at Short.MAX_VALUE so that the first component's start replaces it. With no children
    // the loops do nothing, and this sentinel is the only line added.
    int min = Short.MAX_VALUE;
    Iterator e = children.iterator();
    if (e != null) {
      while (e.hasNext()) {
        GridBagLayoutData data = (GridBagLayoutData) e.next();
        int size = data.getComponentSize(GridBagLayoutData.xCalc),
            loc = data.getComponentLocation(GridBagLayoutData.xCalc);
        // Gather grid information from those components in the grid.
        addToGridBoundries(endingBoundries, loc + size);
        if (loc < min) {
          min = loc;
        }
      }
    }
    // Adds the leftmost (or topmost) start as a grid line, which becomes cell boundary 0.
    addToGridBoundries(endingBoundries, min);
    // min now holds the gap between the container's inset edge and the first component. Every
    // component that starts in cell 0 receives this gap as a leading inset.
    min -= beginInset;
    e = children.iterator();
    if (e != null) {
      while (e.hasNext()) {
        GridBagLayoutData data = (GridBagLayoutData) e.next();
        int size = data.getComponentSize(GridBagLayoutData.xCalc),
            loc = data.getComponentLocation(GridBagLayoutData.xCalc),
            position = getPosition(endingBoundries, loc),
            endPosition = getPosition(endingBoundries, loc+size);
        data.setGridPosition(position, endPosition - position);
        // This is the distance from the component's cell line to where the component actually
        // starts. Only distances over CLOSE become a leading inset, so near-aligned components are
        // not given tiny insets.
        int inset = loc - ((Integer) endingBoundries.get(position)).intValue();
        if (inset > CLOSE) {
          data.addInsets(inset, 0);
        }
        if (position == 0) {
          data.addInsets(min, 0);
        }
        // A component that reaches the last grid line gets a trailing inset. That inset fills the
        // space up to the container's inner edge, so the layout keeps the free space that was
        // originally there.
        if (endPosition == endingBoundries.size()-1) { // pad up to the end point
          data.addInsets(0, endPoint - loc - size);
        }
      }
    }
  }
  
  /**
   * Prepare a grid bag layout container. Create the grid constraints for the 
   * children of the given Container and layout the container. The parent must 
   * already have the layout manager set to GridBagLayout or the method does 
   * nothing.
   *
   * @param parent the node of the swing or awt container
   */
  public void prepareChangeLayout(CmtModelNode parent) {
    // Converts the children's current absolute bounds into grid constraints. It only acts when the
    // live container's layout is already a GridBagLayout, and returns quietly otherwise.
    if (parent == null) {
      return;
    }
    Container container = parent.getSubcomponent().getAsContainer();
    LayoutManager layout = container != null ? container.getLayout() : null;
    if (!(layout instanceof GridBagLayout)) {
      return;
    }
    // Measures the container's usable area from its insets and size: the columns pass spans from
    // left to width minus right, and the rows pass from top to height minus bottom.
    Insets insets = container.getInsets();
    Dimension parentSize = container.getSize();
    List children = gridBagLayoutDataArray(parent);
    // The static xCalc flag selects the axis in both passes, so the column pass must run with it
    // set to true before the row pass runs with it false. Both passes write into the same
    // GridBagLayoutData objects.
    GridBagLayoutData.xCalc = true;
    determineConstraints(children, insets.left, parentSize.width - insets.right);
    GridBagLayoutData.xCalc = false;
    determineConstraints(children, insets.top, parentSize.height - 
                                               insets.bottom);
    // For each child, builds full constraints from the computed cell, span and insets. The
    // constraints go to the live layout and to the model with the same values, after which
    // removeBoundsSetting runs. The container is laid out once after the loop.
    Iterator e = children.iterator();
    if (e != null) {
      while (e.hasNext()) {
        GridBagLayoutData data = (GridBagLayoutData) e.next();
        if (data == null || data.node == null) {
          continue;
        }
        CmtSubcomponent sub = data.node.getSubcomponent();
        Component comp = (Component) sub.getLiveInstance();
        Dimension d = comp.getPreferredSize();
        // The padding keeps the component at its current drawn size. Bounds of 120x30 with a
        // preferred size of 80x20 give ipadx 40 and ipady 10.
        int ipadx = data.bounds.width - d.width,
            ipady = data.bounds.height - d.height;
        // Defaults are weight 1.0 on both axes, fill BOTH and anchor CENTER, adjusted below by
        // component type. Scrollbars, sliders and progress bars keep fill BOTH but get no weight.
        // Text fields and choices fill horizontally, anchored WEST, with no vertical weight.
        // Labels get no fill, anchor WEST and no weight. Buttons and check or radio buttons get no
        // fill and no weight, and stay centered.
        double weightx = 1.0, weighty = 1.0;
        int fill = GridBagConstraints.BOTH, 
            anchor = GridBagConstraints.CENTER;
        if (comp instanceof Scrollbar || comp instanceof JSlider ||
              comp instanceof JProgressBar) { //Won't grow
          weightx = 0.0;
          weighty = 0.0;
        } else if (comp instanceof TextField ||
                     comp instanceof JTextField ||
                     comp instanceof JPasswordField) { // Grow to fill width
          fill = GridBagConstraints.HORIZONTAL;
          anchor = GridBagConstraints.WEST;
          weighty = 0.0;
        } else if (comp instanceof Choice ||
                     comp instanceof JComboBox) { // Grow to fill width
          fill = GridBagConstraints.HORIZONTAL;
          anchor = GridBagConstraints.WEST;
          weighty = 0.0;
        } else if (comp instanceof Label || comp instanceof JLabel) {
          fill = GridBagConstraints.NONE;
          anchor = GridBagConstraints.WEST;
          weightx = 0.0;
          weighty = 0.0;
        } else if (comp instanceof Button ||
                     comp instanceof JButton ||
                     comp instanceof JCheckBox ||
                     comp instanceof JRadioButton  || 
                     comp instanceof Checkbox) {
          fill = GridBagConstraints.NONE;
          weightx = 0.0;
          weighty = 0.0;
        } 
        // The insets are cloned so that each component's constraints own their own Insets object.
        GridBagConstraints constraints = 
                             new GridBagConstraints(data.position.x,
                                                    data.position.y,
                                                    data.position.width,
                                                    data.position.height,
                                                    weightx, weighty,
                                                    anchor, 
                                                    fill, 
                                                    (Insets) data.insets.clone(),
                                                    ipadx, ipady);
        ((GridBagLayout)layout).setConstraints(comp, constraints);
        // The cast assumes that the "<Bconstraints>" state of every GridBag child is a
        // ConstraintsPropertyState.
        ConstraintsPropertyState state = (ConstraintsPropertyState)
                sub.getPropertyState("<Bconstraints>");
        state.setValue(constraints, false);
        removeBoundsSetting(data.node);
      }
    }
    // Relayout container
    ((GridBagLayout)layout).layoutContainer(container);
  }

  /**
   * Report the effect of a move to the given position for the given component.
   * The method calculates the grid position given the preferred size of the 
   * component. The return code is a String giving the new grid position.
   *
   * @param node the given component being moved.
   * @param toNode the target container.
   * @param mousePos The target location for the component.
   *
   * @return String A string describing the result of this drop operation
   */
  public String constrainMove(CmtModelNode node, 
                              CmtModelNode toNode, 
                              Point mousePos, 
                              Point mouseOffset, 
                              Point newPos, 
                              Dimension newSize)  {
    // calcInfo fills newCell with the target cell. It also writes into the caller's newPos and
    // newSize, so the preview box the caller draws follows the same calculation. Flags of 0x03
    // append both the new-column note and the new-row note.
    Point newCell = new Point();
    int flags = calcInfo(node, toNode, mousePos, newCell, newPos, newSize);
    String result = toNode + Res.getString(Res.COLUMN) + " " + 
                    newCell.x + " " + Res.getString(Res.ROW) + " " + newCell.y;
    if ((flags & COLUMN_ADDED) > 0) {
      result += " " + Res.getString(Res.NEW_COL);
    }
    if ((flags & ROW_ADDED) > 0) {
      result += " " + Res.getString(Res.NEW_ROW);
    }
    return result;
  }

  /**
   * The mouse has been released. We now have to reorganize the grid based on the
   * new addition. Set the position of the component and repack the layout.
   *
   * @param node the given component being moved.
   * @param toNode the target container.
   * @param location The target location for the component.
   *
   */
  public void prepareMoveComponent(CmtModelNode node,
                            CmtModelNode toNode, 
                            Point location, 
                            Point offset)  {
    // A move is handled as an add at the mouse location with no box size. Existing siblings are
    // shifted as needed.
    addComponent(node, toNode, location, null);
    removeBoundsSetting(node);
  }
  
  /**
   * Check the condition of CmtModelNode toNode container and node. Calculate the 
   * position in the grid and the size for the resize box to be drawn. The return 
   * code indicates whether the new position involves adding a column or row to 
   * grid. The position parameter is filled in with the starting position for the
   * drawn resize box and the dimension for drawing the box is filled in.
   *
   * @param node the given component being added.
   * @param toNode the target container.
   * @param mousePos The target location for the component.
   * @param newCell the new position in the grid.
   * @param newPos the beginning location of the new grid cell.
   * @param newSize the size of the grid cell.
   *
   * @returns int integer flag containing COLUMN_ADDED and/or ROW_ADDED.
   */
  private static int calcInfo(CmtModelNode node, 
                              CmtModelNode toNode, 
                              Point mousePos, 
                              Point newCell, 
                              Point newPos, 
                              Dimension newSize)  {
    // The cast assumes that the target container uses GridBagLayout. The origin, column widths
    // (sizes[0]) and row heights (sizes[1]) all come from the layout's most recent layout pass.
    Container c = toNode.getSubcomponent().getAsContainer();
    GridBagLayout layout = (GridBagLayout) c.getLayout();
    Point origin = layout.getLayoutOrigin();
    int[][] sizes = layout.getLayoutDimensions();
    // GridBagLayout.location returns a column index equal to the column count for a point right of
    // the grid, and the same applies to rows. The checks at the cell.x == sizes[0].length and
    // cell.y == sizes[1].length tests below rely on this.
    Point cell = layout.location(mousePos.x, mousePos.y);
    newCell.x = cell.x;
    newCell.y = cell.y;
    newPos.x = origin.x;
    newPos.y = origin.y;
    // The preview starts at the origin plus the widths of all earlier columns. With origin x 10,
    // widths [50, 70, 40] and cell.x 2, newPos.x is 10+50+70 = 130.
    for (int x = 0; x < cell.x; x++) {
      newPos.x+= sizes[0][x];
    }
    for (int y = 0; y < cell.y; y++) {
      newPos.y+= sizes[1][y];
    }
    // In a non-empty grid, the preview takes the size of the target cell, or of the last column or
    // row when the cell lies past the end. In an empty grid it takes the dropped component's
    // preferred size. With no node, newSize is left as the caller passed it.
    if (sizes[0].length > 0) {
      newSize.width = cell.x < sizes[0].length ? sizes[0][cell.x] : 
                                                 sizes[0][sizes[0].length-1];
      newSize.height = cell.y < sizes[1].length ? sizes[1][cell.y] : 
                                                  sizes[1][sizes[1].length-1];
    } else if (node != null) {
      CmtSubcomponent sub = node.getSubcomponent();
      Component comp = (Component) sub.getLiveInstance();
      Dimension pref = comp.getPreferredSize();
      newSize.width = pref.width;
      newSize.height = pref.height;
    }

    boolean isNewCol = false, isNewRow = false;
    // A drop left of the origin, or past the last column, opens a new column. The preview is moved
    // left by half its width so that it straddles the grid line where the column will be inserted.
    if (mousePos.x < origin.x) {
      isNewCol = true;
      newPos.x -= newSize.width/2;
    } else if (cell.x == sizes[0].length) { 
      isNewCol = true;
      newPos.x -= newSize.width/2;
    } 
    if (mousePos.y < origin.y) {
      isNewRow = true;
      newPos.y -= newSize.height/2;
    } else if (cell.y == sizes[1].length) { 
      isNewRow = true;
      newPos.y -= newSize.height/2;
    } 
    // The drop lands inside an existing cell. The first sibling found whose area contains that
    // cell decides whether a column or a row is inserted next to it. The component being dropped
    // is skipped, so it never collides with itself.
    if (!isNewCol && !isNewRow) {
      //Check to see if next to other components
      Iterator e = toNode.getChildren();
      while (e.hasNext()) {
        CmtModelNode sibling = (CmtModelNode) e.next();
        if (sibling == node) {              // Skip what we're dropping
          continue;
        }
        CmtSubcomponent sub = sibling.getSubcomponent();
        Object live = sub != null ? sub.getLiveInstance() : null;
        if (live instanceof Component) {
          GridBagConstraints gbc = getConstraints(sibling);
          if ((gbc.gridx == cell.x && gbc.gridy == cell.y) ||
              (gbc.gridx <= cell.x && cell.x < gbc.gridx + 
               gbc.gridwidth && gbc.gridy <= cell.y && cell.y < gbc.
               gridy + gbc.gridheight)) {
            // cellWidth and cellHeight total the sibling's whole span, and centerX and centerY
            // locate the center of that span. The offsets give the mouse's distance from the
            // center as a percentage of the span size, so wide and tall components are compared
            // fairly.
            int cellWidth = 0;
            int cellHeight = 0;
            for (int x = 0; x < gbc.gridwidth; x++) {
              cellWidth += sizes[0][gbc.gridx + x];
            }
            for (int y = 0; y < gbc.gridheight; y++) {
              cellHeight += sizes[1][gbc.gridy + y];
            }
            float offsetX = 0.0f, offsetY = 0.0f;
            int centerX = origin.x + cellWidth/2;
            int centerY = origin.y + cellHeight/2;
            for (int x = 0; x < gbc.gridx; x++) {
              centerX += sizes[0][x];
            }
            for (int y = 0; y < gbc.gridy; y++) {
              centerY += sizes[1][y];
            }
            offsetX = (float)Math.abs(mousePos.x - centerX)/cellWidth 
                            * 100.0f;
            offsetY = (float)Math.abs(mousePos.y - centerY)/cellHeight
                            * 100.0f;
            // The axis with the larger relative offset wins. For a span 100 wide centered at x 200
            // and 40 high centered at y 100, a mouse at (240, 110) gives offsets 40 and 25, so a
            // column is inserted, and to the right because 240 >= 200. Equal offsets favor a new
            // column.
            if (offsetX >= offsetY) {//New column
              isNewCol = true;
              // Right of center, the new column goes after the sibling's span. The preview
              // straddles the sibling's right edge, and its width averages the columns on either
              // side, or uses the last column's width when no column follows.
              if (mousePos.x >= centerX) {
                newCell.x = gbc.gridx + gbc.gridwidth;
                // x is the column just before the inserted one, held at 0 so the index stays valid
                // when newCell.x is 0.
                int x = newCell.x == 0 ? 0 : newCell.x - 1;
                newPos.x = centerX + cellWidth/2 - sizes[0][x]/2;
                if (newCell.x < sizes[0].length) {
                  newSize.width = (sizes[0][x] + sizes[0][newCell.x])/2;
                } else {
                  newSize.width = sizes[0][x];
                }
              } else {
                // Left of center, the new column takes the sibling's own index. For a sibling in
                // column 0, the preview is centered on the grid origin. Otherwise it straddles the
                // sibling's left edge, with the average width of the two adjacent columns.
                if (gbc.gridx == 0) {
                  newCell.x = 0;
                  newSize.width = sizes[0][gbc.gridx];
                  newPos.x = origin.x - newSize.width/2;
                } else {
                  newCell.x = gbc.gridx;
                  newPos.x = centerX - cellWidth/2 - sizes[0][gbc.
                                   gridx-1]/2;
                  newSize.width = (sizes[0][gbc.gridx-1] + 
                                     sizes[0][gbc.gridx])/2;
                }
              }
            } else {
              // This branch handles rows the same way, using the vertical offset, row heights and
              // gridy/gridheight in place of their column counterparts.
              isNewRow = true;
              if (mousePos.y >= centerY) {
                newCell.y = gbc.gridy + gbc.gridheight;
                newPos.y = centerY + cellHeight/2 - sizes[1][newCell.y 
                                    - 1]/2;
                if (newCell.y < sizes[1].length) {
                  newSize.height = (sizes[1][newCell.y - 1] + sizes[1][newCell
                                                                    .y])/2;
                } else {
                  // Beyond the last row the preview height is the last row's, as the column case
                  // uses the last column's width.
                  newSize.height = sizes[1][newCell.y - 1];
                }
              } else {
                if (gbc.gridy == 0) {
                  newCell.y = 0;
                  newSize.height = sizes[1][gbc.gridy];
                  newPos.y = origin.y - newSize.height/2;
                } else {
                  newCell.y = gbc.gridy;
                  newPos.y = centerY - cellHeight/2 - sizes[1][gbc.
                                    gridy-1]/2;
                  newSize.height = (sizes[1][gbc.gridy-1] + 
                                      sizes[1][gbc.gridy])/2;
                } 
              }
            }
            // Only the first sibling whose area contains the cell is used, even if spans overlap.
            break;
          }
        }
      }
    }
    // Combines the two decisions into the flag bits that constrainMove, prepareAddStatus and
    // addComponent test.
    int result = 0;
    if (isNewCol) {
      result |= COLUMN_ADDED;
    }
    if (isNewRow) {
      result |= ROW_ADDED;
    }
    return result;
  }

  /**
   * The mouse has been released. We now have to reorganize the grid based on the
   * new addition. Add the component to the given Container and repack the layout.
   *
   * @param node the given component being added.
   * @param toNode the target container.
   * @param location The target location for the component.
   * @param size the size of the resize box in the target container.
   *
   */
  public void prepareAddComponent(CmtModelNode node,
                                  CmtModelNode toNode, 
                                  Point location, 
                                  Point offset, 
                                  Dimension size)  {
    // Adds the new component at the drop location, then calls removeBoundsSetting on it, just as
    // prepareMoveComponent does after a move.
    addComponent(node, toNode, location, size);
    removeBoundsSetting(node);
  } 
  
  /**
   * Place the component in the grid of the given Container, shifting other
   * components to make room where needed, and repack the layout.
   *
   * @param node the given component being added.
   * @param toNode the target container.
   * @param mousePos The target location for the component.
   * @param size the size of the resize box in the target container.
   *
   */
  private static void addComponent(CmtModelNode node, 
                                   CmtModelNode toNode, 
                                   Point mousePos, 
                                   Dimension size) {
    // Returns without change when there is no target or its layout is not a GridBagLayout.
    if (toNode == null) return;
    Container c = toNode.getSubcomponent().getAsContainer();
    LayoutManager liveLayout = c.getLayout();
    if (!(liveLayout instanceof GridBagLayout)) {
      return;
    }
    GridBagLayout layout = (GridBagLayout) liveLayout;
    // A copy is edited so that the node's stored constraints stay untouched until the final
    // setValue.
    GridBagConstraints newc = (GridBagConstraints) (getConstraints(node).clone());
    int[][] sizes = layout.getLayoutDimensions();
    // The matrix is the current grid enlarged by the new component's span on each axis. A
    // footprint that starts at the column or row count still has room to be indexed.
    int[][] occupied = new int[sizes[0].length + newc.gridwidth][sizes[1].
                                              length + newc.gridheight];
    // Marks every sibling cell. A sibling at gridx 1, gridy 0 with width 2 sets
    // BODY|LEFT_EDGE|TOP_EDGE on (1,0) and BODY|TOP_EDGE on (2,0).
    Iterator e = toNode.getChildren();
    if (e != null) {
      while (e.hasNext()) {
        CmtModelNode sibling = (CmtModelNode) e.next();
        CmtSubcomponent sub = sibling.getSubcomponent();
        Object live = sub != null ? sub.getLiveInstance() : null;
        if (sibling != node && live instanceof Component) {
          GridBagConstraints limits = getConstraints(sibling);
          for (int x = limits.gridx +  limits.gridwidth - 1; x >= limits.gridx; x--) {
            for (int y = limits.gridy + limits.gridheight - 1; 
                 y >= limits.gridy; y--) {
              occupied[x][y] |= BODY;
              if (x == limits.gridx) {
                occupied[x][y] |= LEFT_EDGE;
              }
              if (y == limits.gridy) {
                occupied[x][y] |= TOP_EDGE;
              }
            }
          }
        }
      }
    }
    // Without a mouse position, the far point lands past the last column and row, so calcInfo
    // places the component in a new column and row at the end.
    if (mousePos == null) {
      mousePos = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    Point newCell = new Point(), newPos = new Point();
    Dimension newSize = new Dimension();
    int info = calcInfo(node, toNode, mousePos, newCell, newPos, newSize),
        newColCount = 0, newRowCount = 0;
    newc.gridx = newCell.x;
    newc.gridy = newCell.y;
    // Scans the new component's footprint column by column for the first start of a sibling.
    // newColCount is the number of columns from there to the footprint's end. With gridwidth 3 and
    // a LEFT_EDGE found at offset 1, newColCount is 2, meaning siblings must move 2 columns right.
    for (int x = 0; newColCount == 0 && x < newc.gridwidth; x++) {
      for (int y = 0; y < newc.gridheight; y++) {
        if ((occupied[newc.gridx + x][newc.gridy + y] & LEFT_EDGE) > 0) {
          newColCount = newc.gridwidth - x;
          break;
        }
      }
    }
    // Does the same for rows using TOP_EDGE. With gridheight 2 and a TOP_EDGE at offset 0,
    // newRowCount is 2.
    for (int x = 0; newRowCount == 0 && x < newc.gridwidth; x++) {
      for (int y = 0; y < newc.gridheight; y++) {
        if ((occupied[newc.gridx + x][newc.gridy + y] & TOP_EDGE) > 0) {
          newRowCount = newc.gridheight - y;
          break;
        }
      }
    }
    // When calcInfo found no insertion but the footprint still overlaps where a sibling starts,
    // the code inserts a column when there is column overlap. Otherwise it inserts a row.
    if (info == 0) {
      if (newColCount > 0) {
        info = COLUMN_ADDED;
      } else if (newRowCount > 0) {
        info = ROW_ADDED;
      }
    }
    if ((info & COLUMN_ADDED) > 0) { // Column added
      // When only columns are inserted, the occupied matrix is rebuilt as if the siblings from
      // shiftCol onward had already moved right by newColCount. The row overlap is then recounted.
      // A row is only added if overlap remains once the column shift is done.
      if ((info & ROW_ADDED) == 0 && newRowCount > 0) { //Remove row
        e = toNode.getChildren();
        occupied = new int[sizes[0].length + newc.gridwidth][sizes[1].
                                       length + newc.gridheight];
        if (e != null) {
          // shiftCol is the first overlapping column. For gridx 2, gridwidth 3 and newColCount 2
          // it is 3, so siblings starting at column 3 or later move.
          int shiftCol = newc.gridx + (newc.gridwidth - newColCount);
          while (e.hasNext()) {
            CmtModelNode sibling = (CmtModelNode) e.next();
            CmtSubcomponent sub = sibling.getSubcomponent();
            Object live = sub != null ? sub.getLiveInstance() : null;
            if (sibling == node || !(live instanceof Component)) {
              continue;
            }
            GridBagConstraints limits = getConstraints(sibling);
            for (int x = limits.gridx + limits.gridwidth - 1; 
                 x >= limits.gridx; x--) {
              for (int y = limits.gridy + limits.gridheight - 1; 
                   y >= limits.gridy; y--) {
                int adjustedX = x + (x >= shiftCol ? newColCount : 0);
                occupied[adjustedX][y] |= BODY;
                if (x == limits.gridx) {
                  occupied[adjustedX][y] |= LEFT_EDGE;
                }
                if (y == limits.gridy) {
                  occupied[adjustedX][y] |= TOP_EDGE;
                }
              }
            }
          }
        }
        newRowCount = 0;
        for (int x = 0; newRowCount == 0 && x < newc.gridwidth; x++) {
          for (int y = 0; y < newc.gridheight; y++) {
            if ((occupied[newc.gridx + x][newc.gridy + y] & TOP_EDGE) > 0) {
              newRowCount = newc.gridheight - y;
              break;
            }
          }
        }
      }
    } else if (newColCount > 0) {//Remove column
      // When rows are inserted but columns are not, the code mirrors the column case. It rebuilds
      // the matrix with siblings from shiftRow down moved by newRowCount, then recounts the column
      // overlap.
      e = toNode.getChildren();
      occupied = new int[sizes[0].length + newc.gridwidth][sizes[1].
                                   length + newc.gridheight];
      if (e != null) {
        int shiftRow = newc.gridy + (newc.gridheight - newRowCount);
        while (e.hasNext()) {
          CmtModelNode sibling = (CmtModelNode) e.next();
          CmtSubcomponent sub = sibling.getSubcomponent();
          Object live = sub != null ? sub.getLiveInstance() : null;
          if (sibling == node || !(live instanceof Component)) {
            continue;
          }
          GridBagConstraints limits = getConstraints(sibling);
          for (int x = limits.gridx + limits.gridwidth - 1; 
               x >= limits.gridx; x--) {
            for (int y = limits.gridy + limits.gridheight - 1; 
                 y >= limits.gridy; y--) {
              int adjustedY = y + (y >= shiftRow ? newRowCount : 0);
              occupied[x][adjustedY] |= BODY;
              if (x == limits.gridx) {
                occupied[x][adjustedY] |= LEFT_EDGE;
              }
              if (y == limits.gridy) {
                occupied[x][adjustedY] |= TOP_EDGE;
              }
            }
          }
        }
      }
      newColCount = 0;
      for (int x = 0; newColCount == 0 && x < newc.gridwidth; x++) {
        for (int y = 0; y < newc.gridheight; y++) {
          if ((occupied[newc.gridx + x][newc.gridy + y] & LEFT_EDGE) > 0) {
            newColCount = newc.gridwidth - x;
            break;
          }
        }
      }
    }
    // Moves the affected siblings. With newColCount 1 and shiftCol 2, a sibling at gridx 4 moves
    // to 5 while one at gridx 1 stays. The model and the layout each receive their own clone, so
    // the two never share one mutable constraints object.
    if (newColCount > 0 || newRowCount > 0) {
      int shiftCol = newc.gridx + (newc.gridwidth - newColCount);
      int shiftRow = newc.gridy + (newc.gridheight - newRowCount);
      e = toNode.getChildren();
      while (e.hasNext()) {
        CmtModelNode sibling = (CmtModelNode) e.next();
        CmtSubcomponent sub = sibling.getSubcomponent();
        Object live = sub != null ? sub.getLiveInstance() : null;
        if (sibling == node || !(live instanceof Component)) {
          continue;
        }
        GridBagConstraints limits = getConstraints(sibling);
        if (newColCount > 0 && limits.gridx >= shiftCol) {
          limits.gridx += newColCount;
        }
        if (newRowCount > 0 && limits.gridy >= shiftRow) {
          limits.gridy += newRowCount;
        }
        ConstraintsPropertyState state = (ConstraintsPropertyState) sub.
                               getPropertyState("<Bconstraints>");
        state.setValue(limits.clone(), false);
        layout.setConstraints((Component) live, (GridBagConstraints) 
                               limits.clone());
      }
    }
    // The dropped component gets its constraints last, in the model and as a clone in the layout.
    // Then the container is laid out so getLayoutDimensions reflects the new grid. The cast
    // assumes that its live instance is a Component.
    CmtSubcomponent sub = node.getSubcomponent();
    ConstraintsPropertyState state = (ConstraintsPropertyState) sub.
                            getPropertyState("<Bconstraints>");
    state.setValue(newc, false);
    layout.setConstraints((Component) sub.getLiveInstance(), 
                          (GridBagConstraints) newc.clone());
    layout.layoutContainer(toNode.getSubcomponent().getAsContainer());
  }

  /**
   * Draw the grid in GridBagLayout.
   * @param targetContainer that grid has been created for.
   */
  public void drawGrid(Container targetContainer, Graphics g) {
  }
    
  /**
   * Clean up the given Container and repack the layout.
   *
   * @param toNode the parent being changed.
   */
  public void cleanupRemovedComponent(CmtModelNode toNode) {
    Container c = null;

    // Returns without change for a null target or a layout other than GridBagLayout.
    if (toNode != null) {
      c = toNode.getSubcomponent().getAsContainer();
    } else {
      return;
    }
    LayoutManager liveLayout = c.getLayout();
    if (!(liveLayout instanceof GridBagLayout)) {
      return;
    }
    GridBagLayout layout = (GridBagLayout) liveLayout;
    // Lays out first so that the grid sizes used to size cols and rows reflect only the remaining
    // children.
    layout.layoutContainer(c);
    int[][] sizes = layout.getLayoutDimensions();
    int[] cols = new int[sizes[0].length];
    int[] rows = new int[sizes[1].length];
    Iterator e = toNode.getChildren();
    if (e != null) {
      while (e.hasNext()) {
        CmtModelNode sibling = (CmtModelNode) e.next();
        CmtSubcomponent sub = sibling.getSubcomponent();
        Object live = sub != null ? sub.getLiveInstance() : null;
        // Only children whose live component is still parented to this container mark their
        // spanned columns and rows as populated.
        if (live instanceof Component) {
          if (((Component)live).getParent() == c) {
            GridBagConstraints limits = getConstraints(sibling);
            for (int x = limits.gridx + limits.gridwidth - 1; 
                     x >= limits.gridx; x--) {
              cols[x] = 1;
            }
            for (int y = limits.gridy + limits.gridheight - 1; 
                     y >= limits.gridy; y--) {
              rows[y] = 1;
            }
          }
        }
      }
      // Second pass: compacts the grid by moving each child back over empty columns and rows that
      // come before it.
      e = toNode.getChildren();
      while (e.hasNext()) {
        CmtModelNode sibling = (CmtModelNode) e.next();
        CmtSubcomponent sub = sibling.getSubcomponent();
        Object live = sub != null ? sub.getLiveInstance() : null;
        if (live instanceof Component) {
          if (((Component)live).getParent() == c) {
            GridBagConstraints limits = getConstraints(sibling);
            boolean changed = false;
            int populatedCols = 0, populatedRows = 0;
            for (int x = 0; x < limits.gridx; x++)
              populatedCols += cols[x];
            for (int y = 0; y < limits.gridy; y++)
              populatedRows += rows[y];
            // The subtraction amounts to setting gridx to populatedCols and gridy to
            // populatedRows. With cols [1, 0, 1], a child at gridx 2 counts 1 populated column
            // before it and moves to gridx 1. When only one axis shrank, the other keeps its
            // value.
            if (populatedCols < limits.gridx || 
                populatedRows < limits.gridy) {
              limits.gridx -= limits.gridx - populatedCols;
              limits.gridy -= limits.gridy - populatedRows;
              changed = true;
            }
            if (changed) {
              ConstraintsPropertyState addCall =
                          (ConstraintsPropertyState) sub.
                             getPropertyState("<Bconstraints>");
              addCall.setValue(limits.clone(), false);
              layout.setConstraints((Component) live,
                                     (GridBagConstraints) limits.clone());
            }
          }
        }
      }
    }
  }

  /**
   * Add identifying grid highlighting to the select border.
   * @param node is the selected component inside its parent.
   * @param selectionEffects supplies the selection nibs.
   */
  public void prepareSelectComponent(CmtModelNode node,  //Target inside parent
                                     SelectionEffects selectionEffects) {
    // Every nib is hidden first so that handles left from an earlier selection disappear. A
    // non-component target returns with nothing shown.
    UICanvas uiCanvas = selectionEffects.getUICanvas();
    selectionEffects.hideAll();
    GridBagConstraints c = getConstraints(node);
    CmtSubcomponent sub = node.getSubcomponent();
    Object live = sub.getLiveInstance();
    if (!(live instanceof Component)) {
      return;
    }
    Component component = (Component) live;
    CmtModelNode parent = (CmtModelNode) node.getParent();
    Container container = parent.getSubcomponent().getAsContainer();

    GridBagLayoutAssistant layoutAssistant = this;
    // prepareSelectDescendant is given the parent and the node before the handles here are placed.
    prepareSelectDescendant(parent, node, selectionEffects);
    Point parentLocation = null;
    if (parent == null) {
      parentLocation = new Point(0, 0);
    } else {
      parentLocation = uiCanvas.getAbsoluteLocation(container);
    }
    // p is the component's position in canvas coordinates. The nibs and the cell box below are all
    // placed in that coordinate space.
    Point p = uiCanvas.getAbsoluteLocation(component);
    Dimension s = component.getSize();  //This may be different from prepd size
    int xe, ye, xm, ym, xi, yi;
    GridBagLayout layout = (GridBagLayout) container.getLayout();
    int[][] dimensions = layout.getLayoutDimensions();
    Point origin = layout.getLayoutOrigin();
    // xs and ys are the top-left corner. xe and ye are the inclusive bottom-right. xm and ym lie a
    // third in from the top-left, and xi and yi a third in from the bottom-right. For x 100 and
    // width 90: xe 189, xm 130, xi 159.
    int xs = p.x, ys = p.y;
    xe = p.x + s.width - 1;
    ye = p.y + s.height - 1;
    xm = xs + (s.width + 1)/3;
    ym = ys + (s.height + 1)/3;
    xi = xe - (s.width + 1)/3;
    yi = ye - (s.height + 1)/3;
    // Twelve nibs cover eight sizing handles plus one inset handle per side. Each nonzero inset
    // adds a second handle, and a component that allows children gets one extra center handle
    // (startSub -1). For example, a container with a top inset needs 14.
    int startSub = 0, nibsNeeded = 12;
    if (node.getAllowsChildren()) {
      startSub = -1;
    }
    if (c.insets.top != 0) {
      nibsNeeded++;
    }
    if (c.insets.bottom != 0) {
      nibsNeeded++;
    }
    if (c.insets.left != 0) {
      nibsNeeded++;
    }
    if (c.insets.right != 0) {
      nibsNeeded++;
    }
    SelectNib[] nibs = selectionEffects.getSelectNibs(nibsNeeded - startSub);
    int n = 0;
    // Sizing handles 0 to 3 sit on the corners. Handles 4 to 7 sit on the edges at the one-third
    // points: top, left, right and bottom. -1 is the center handle for containers and is given
    // type 8.
    for (int j = startSub; j < 8; j++) {
      int x, y;
      switch (j) {
        case 0:
          x = xs;
          y = ys;
          break;
        case 1:
          x = xe;
          y = ys;
          break;
        case 2:
          x = xs;
          y = ye;
          break;
        case 3:
          x = xe;
          y = ye;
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
        case -1:
        default:
          x = (xs + xe)/2;
          y = (ys + ye)/2;
          break;
      }
      // Sizing nibs are black, have use 0 and carry the component's own rectangle.
      // prepareResizeComponent treats use 0 as a plain resize of that rectangle.
      SelectNib nib = nibs[n];
      Dimension nibSize = nib.getSize();
      nib.setBackground(Color.black);
      nib.target = node;
      nib.setSelectable(true);
      nib.setRectangleLocation(p);
      nib.setRectangleDimension(s);
      nib.setLayoutAssistant(layoutAssistant);
      nib.parentLocation = parentLocation;
      nib.use = 0;
      if (j == -1) {
        nib.type = 8;
      } else {
        nib.type = j;
      }
      // Each nib is centered on its anchor point.
      selectionEffects.moveNib(nib, x - nibSize.width/2, y - nibSize.height/2);
      nib.setVisible(true);
      n++;
    }
    // Find highlight box.
    int left = origin.x + parentLocation.x, right = left - 1, 
        top = origin.y + parentLocation.y, bottom = top - 1;
    // The cell box starts at the layout origin in canvas coordinates. Right and bottom start one
    // short so that they end inclusive. Example: origin.x 0, parent x 50, widths [40, 60, 30],
    // gridx 1, gridwidth 1: left 90, right 149. A span past the last column adds the component's
    // width instead.
    int max = c.gridx + c.gridwidth;
    if (dimensions[0].length < max) {
      max = dimensions[0].length;
      right += s.width;
    }
    for (int ii = 0; ii < max; ii++) {
      right += dimensions[0][ii];
      if (ii < c.gridx) {
        left += dimensions[0][ii];
      }
    }
    max = c.gridy + c.gridheight;
    if (dimensions[1].length < max) {
      max = dimensions[1].length;
      bottom += s.height;
    }
    for (int ii = 0; ii < max; ii++) {
      bottom += dimensions[1][ii];
      if (ii < c.gridy) {
        top += dimensions[1][ii];
      }
    }

    // Add insets boxes
    SelectNib nib = nibs[n];
    // Inset handles are blue. On each side one handle sits at the inner edge, where the cell edge
    // plus the inset meets the component. A second handle sits at the cell edge itself only when
    // that inset is nonzero. Use 1 is top, 2 bottom, 3 left and 4 right. The rectangle covers the
    // inset strip, whose size becomes the new inset.
    Dimension nibSize = nib.getSize();
    nib.setRectangleLocation(new Point(p.x, top));
    nib.setRectangleDimension(new Dimension(s.width, c.insets.top));
    nibInit(nib, 7, 1, 
            parentLocation, node);
    // The handle is placed at the one-third point xi horizontally and at top plus the top inset
    // vertically.
    selectionEffects.moveNib(nib, xi - nibSize.width/2, top + c.insets.top - nibSize.height/2);
    nib.setVisible(true);
    n++;
    if (c.insets.top != 0) {
      nib = nibs[n];
      nib.setRectangleLocation(new Point(p.x, top));
      nib.setRectangleDimension(new Dimension(s.width, c.insets.top));
      nibInit(nib, 4, 1, 
              parentLocation, node);
      selectionEffects.moveNib(nib, xi - nibSize.width/2, top - nibSize.height/2);
      nib.setVisible(true);
      n++;
    }
    nib = nibs[n];
    // For the bottom, the strip is anchored at the cell's bottom minus the bottom inset, so its
    // height is exactly that inset.
    nib.setRectangleLocation(new Point(p.x, bottom - c.insets.bottom));
    nib.setRectangleDimension(new Dimension(s.width, c.insets.bottom));
    nibInit(nib, 4, 2, 
            parentLocation, node);
    selectionEffects.moveNib(nib, xi - nibSize.width/2, bottom - c.insets.bottom - 
                                                        nibSize.height/2);
    nib.setVisible(true);
    n++;
    if (c.insets.bottom != 0) {
      nib = nibs[n];
      nib.setRectangleLocation(new Point(p.x, bottom - c.insets.bottom));
      nib.setRectangleDimension(new Dimension(s.width, c.insets.bottom));
      nibInit(nib, 7, 
              2, parentLocation, node);
      selectionEffects.moveNib(nib, xi - nibSize.width/2, bottom - nibSize.height/2);
      nib.setVisible(true);
      n++;
    }
    nib = nibs[n];
    // Left-side strips start at the cell's left edge and are as tall as the component, with
    // handles at height yi.
    nib.setRectangleLocation(new Point(left, p.y));
    nib.setRectangleDimension(new Dimension(c.insets.left, s.height));
    nibInit(nib, 6, 
            3, parentLocation, node);
    selectionEffects.moveNib(nib, left + c.insets.left - nibSize.width/2, yi - 
                                                      nibSize.height/2);
    nib.setVisible(true);
    n++;
    if (c.insets.left != 0) {
      nib = nibs[n];
      nib.setRectangleLocation(new Point(left, p.y));
      nib.setRectangleDimension(new Dimension(c.insets.left, s.height));
      nib.setLayoutAssistant(layoutAssistant);
      nibInit(nib, 5, 3, 
              parentLocation, node);
      selectionEffects.moveNib(nib, left - nibSize.width/2, yi - nibSize.height/2);
      nib.setVisible(true);
      n++;
    }
    nib = nibs[n];
    // The right-side strip ends at the cell's inclusive right edge computed above.
    nib.setRectangleLocation(new Point(right - c.insets.right, p.y));
    nib.setRectangleDimension(new Dimension(c.insets.right, s.height));
    nib.setLayoutAssistant(layoutAssistant);
    nibInit(nib, 5, 4, 
            parentLocation, node);
    selectionEffects.moveNib(nib, right - c.insets.right - nibSize.width/2, 
                             yi - nibSize.height/2);
    nib.setVisible(true);
    n++;
    if (c.insets.right != 0) {
      nib = nibs[n];
      nib.setRectangleLocation(new Point(right - c.insets.right, p.y));
      nib.setRectangleDimension(new Dimension(c.insets.right, s.height));
      nibInit(nib, 6, 
              4, parentLocation, node);
      selectionEffects.moveNib(nib, right - nibSize.width/2, yi - nibSize.height/2);
      nib.setVisible(true);
      n++;
    }
  }

  /**
   * Applies the settings shared by every inset handle: blue color, selectable, and the given use
   * and type. It also sets the target node and the parent location, which resizeAction uses to
   * convert canvas positions back into container coordinates.
   */
  private void nibInit(SelectNib nib, int type, int use, Point parentLocation,
                       CmtModelNode node) {
    nib.setLayoutAssistant(this);
    nib.parentLocation = parentLocation;
    nib.use = use;
    nib.type = type;
    nib.target = node;
    nib.setBackground(Color.blue);
    nib.setSelectable(true);    
  }

  /**
   * Resize the target component or change its insets, depending on the use
   * of the nib being dragged.
   *
   * @param node the component being resized.
   * @param selectionEffects the selection effects of the canvas.
   * @param nib the nib that is being used for the resize.
   */
  public void prepareResizeComponent(CmtModelNode node, 
                                     SelectionEffects selectionEffects,
                                     SelectNib nib) {
    // Use 0 is an ordinary resize to the nib's rectangle. Any other use edits one inset. Math.abs
    // keeps the inset positive when the strip was dragged past its opposite edge, which produces a
    // negative extent. A use other than 1, 2 or 3 sets the right inset.
    if (nib.use == 0) {
      Rectangle bounds = nib.getNibBounds();
      prepareResizeComponent(node, new Point(bounds.x, bounds.y), 
                             new Dimension(bounds.width, bounds.height));
    } else { //Insets
      GridBagConstraints oldc = getConstraints(node);
      switch (nib.use) {
        case 1:
          oldc.insets.top = Math.abs(nib.rectangleDimension.height);
          break;
        case 2:
          oldc.insets.bottom = Math.abs(nib.rectangleDimension.height);
          break;
        case 3:
          oldc.insets.left = Math.abs(nib.rectangleDimension.width);
          break;
        default:
          oldc.insets.right = Math.abs(nib.rectangleDimension.width);
          break;
      }
      CmtModelNode parent = (CmtModelNode) node.getParent();
      Container container = parent.getSubcomponent().getAsContainer();
      GridBagLayout layout = (GridBagLayout) container.getLayout();
      CmtSubcomponent sub = node.getSubcomponent();
      Object live = sub.getLiveInstance();

      // The model receives a clone, and the edited constraints go to the live layout, which is
      // then laid out again.
      ConstraintsPropertyState state = (ConstraintsPropertyState) 
                            sub.getPropertyState("<Bconstraints>");
      state.setValue(oldc.clone(), false);   
      layout.setConstraints((Component) live, oldc);
      layout.layoutContainer(container);
    }
  }

  /**
   * Preparation for setting the size
   *
   * @param node the CmtModelNode target component.
   * @param location the proposed location.
   * @param d the proposed size.
   */
  public void prepareResizeComponent(CmtModelNode node, 
                                     Point location, 
                                     Dimension d) {
    // A new size is stored as internal padding, not as bounds. If the size is unchanged, nothing
    // happens and location is not used.
    GridBagConstraints oldc = getConstraints(node);
    CmtSubcomponent sub = node.getSubcomponent();
    Component obj = (Component) sub.getLiveInstance();
    Rectangle oldBounds = obj.getBounds();
    if (d.height == oldBounds.height && d.width == oldBounds.width) {
      return;
    }
    int deltaX = 0, deltaY = 0;
    CmtModelNode parent = (CmtModelNode) node.getParent();
    if (parent != null) {
      // Padding changes only apply to an axis with a positive span, so a gridwidth of REMAINDER
      // (0) or RELATIVE (-1) leaves ipadx alone. Going from 80x20 to 100x20 with ipadx 5 gives
      // ipadx 25.
      if (oldc.gridwidth > 0 && oldBounds.width != d.width) {
        deltaX = d.width - oldBounds.width;
      }
      if (oldc.gridheight > 0 && oldBounds.height != d.height) {
        deltaY = d.height - oldBounds.height;
      }
      oldc.ipadx += deltaX;
      oldc.ipady += deltaY;
      Container container = parent.getSubcomponent().getAsContainer();
      GridBagLayout layout = (GridBagLayout) container.getLayout();
      ConstraintsPropertyState state = (ConstraintsPropertyState) 
                            sub.getPropertyState("<Bconstraints>");
      layout.setConstraints(obj, oldc);
      state.setValue(oldc.clone(), false);
      layout.layoutContainer(container);  
    } 
  }

  /**
   * Determine the status string for the prepareAdd for the given parent.
   * @param node the component being added.
   * @param toNode the target container.
   * @param mousePos the current mouse position.
   */
  public String prepareAddStatus(CmtModelNode node, 
                        CmtModelNode toNode, 
                        Point mousePos, 
                        Dimension newSize) {
    // Computes the same status as constrainMove, but without spaces between the parts. The
    // computed preview size goes into a throwaway Dimension, so the caller's newSize argument is
    // not filled.
    Point newCell = new Point();
    Point newPos = new Point();
    Dimension ignoreSize = new Dimension();
    int flags = calcInfo(node, toNode, mousePos, newCell, newPos, 
                             ignoreSize);
    String s = toNode + Res.getString(Res.COLUMN) + newCell.x + 
                        Res.getString(Res.ROW) + newCell.y;
    if ((flags & COLUMN_ADDED) > 0) {
      s += Res.getString(Res.NEW_COL);
    }
    if ((flags & ROW_ADDED) > 0) {
      s += Res.getString(Res.NEW_ROW);
    }
    return s;
  }

  public String resizeAction(Point newNibLocation, 
                             SelectionEffects selectionEffects,
                             SelectNib nib) {
    // adjustPositionForNib moves the dragged edge of the nib's rectangle to the new location
    // according to the nib type. The adjusted box is then shown as feedback on the canvas.
    Point p = nib.getRectangleLocation();
    Dimension d = nib.getRectangleDimension();
    UICanvas uiCanvas = selectionEffects.getUICanvas();
    SelectNib.adjustPositionForNib(p, d, newNibLocation, nib.type);
    uiCanvas.getBoxEffects().show(0, p, d, 2);

    CmtModelNode node = null;
    CmtSubcomponent sub = nib.target != null ? 
                          nib.target.getSubcomponent() : null;
    Object live = sub != null ? sub.getLiveInstance() : null;
    if (live instanceof Component) {
      node = nib.target;
    }
    // For an inset handle, reports the insets that would result, in the order top, left, bottom,
    // right. It works on a clone, so the stored constraints are not changed while dragging. Sizing
    // handles, or a target with no live component, go to prepareResizeStatus.
    if (node != null && nib.use != 0) {
      GridBagConstraints c = (GridBagConstraints) getConstraints(node).clone();
      switch (nib.use) {
        case 1:
          c.insets.top = Math.abs(nib.rectangleDimension.height);
          break;
        case 2:
          c.insets.bottom = Math.abs(nib.rectangleDimension.height);
          break;
        case 3:
          c.insets.left = Math.abs(nib.rectangleDimension.width);
          break;
        default:
          c.insets.right = Math.abs(nib.rectangleDimension.width);
          break;
      }
      return node + ": Insets(" + c.insets.top + 
             ", " + c.insets.left + ", " + c.insets.bottom +
             ", " + c.insets.right + ")";
    } else {
      // Subtracting the nib's parent location converts the canvas position into the container
      // coordinates that GridBagLayout.location expects.
      return prepareResizeStatus(node, new Point(p.x - nib.parentLocation.x, 
                                                 p.y - nib.parentLocation.y),
                                 new Dimension(d));
    }
  }
  /**
   * Determine the status string for the prepareResize for the given parent.
   * @param node the component being resized.
   * @param location the proposed location.
   * @param d the proposed size.
   */
  public String prepareResizeStatus(CmtModelNode node, Point location, 
                                    Dimension d) {
    // Reports the cell under the proposed location and the padding the resize would create. A
    // 120x30 size against a preferred 80x20 shows padding (40, 10). A null node, or a parent that
    // is not a container, yields an empty string.
    if (node != null) {
      CmtModelNode toNode = (CmtModelNode) node.getParent(); 
      Container c = toNode.getSubcomponent().getAsContainer();
      if (c == null) {
        return "";
      }
      GridBagLayout layout = (GridBagLayout) c.getLayout();
      Point cell = layout.location(location.x, location.y);
      CmtSubcomponent sub = node.getSubcomponent();
      Component component = (Component) sub.getLiveInstance();
      Dimension preferredSize = component.getPreferredSize();
      return node.toString() + "  (" + cell.x + ", " + cell.y + ") " + 
             Res.getString(Res.PADDING) + "(" + (d.width - preferredSize.width) + 
             ", " + (d.height - preferredSize.height) + ")";
    }
    return "";
  }

  /**
   * Determine the status string for the mouseMoved for the given parent.
   * @param node the component under the mouse, or null.
   * @param toNode the container under the mouse.
   * @param location the current mouse position.
   */
  public String prepareMouseMoveStatus(CmtModelNode node, 
                        CmtModelNode toNode, 
                        Point location) {
    // With no component under the mouse, reports the container and the cell under the pointer.
    // Otherwise it reports the component's stored gridx and gridy, insets and padding, not the
    // cell under the pointer. The cast assumes that the container uses GridBagLayout.
    Container c = toNode.getSubcomponent().getAsContainer();
    if (c == null) {
      return "";
    }
    GridBagLayout layout = (GridBagLayout) c.getLayout();
    Point cell = layout.location(location.x, location.y);
    if (node == null) {
      return toNode.toString() + "  (" + cell.x + ", " + cell.y + ")";
    } else {
      GridBagConstraints c1 = getConstraints(node);
      return node + ": (" + c1.gridx + ", " + c1.gridy + ") " + 
             "Insets(" + c1.insets.top + ", " + c1.
             insets.left + 
             ", " + c1.insets.bottom + ", " + c1.insets.right + ") " + 
             Res.getString(Res.PADDING) +
             "(" + c1.ipadx + ", " + c1.ipady + ")";
    }
  }

  /**
   * The xCalc or yCalc field determines whether this is comparing based
   * on x or y boundries.
   */
  public boolean execute(Object o1, Object o2) {
    // Acts as a less-than test between two GridBagLayoutData objects on the axis chosen by the
    // static xCalc flag. It returns true when o1 starts before o2. Any other first argument gives
    // false, and o2 is assumed to be the same type as o1.
    if (o1 instanceof GridBagLayoutData) {
      if (GridBagLayoutData.xCalc) {
        return ((GridBagLayoutData) o1).bounds.x < 
               ((GridBagLayoutData) o2).bounds.x;
      } else {
        return ((GridBagLayoutData) o1).bounds.y < 
               ((GridBagLayoutData) o2).bounds.y;
      }
    } else {
      return false;
    }
  }

  /**
   * Returns context menu items for selected components.
   * @param context  the context
   * @return menu items
   */
  public synchronized JComponent[] getContextMenuItems(Context context) {
    // The method is synchronized and the check tests ANCHOR_MENU, so the menus and items are built
    // once and then shared. The section values 0.01, 0.02 and 0.03 group the anchors in rows of
    // three, and put the "no fill" and "no weight" items in their own section.
    if (ANCHOR_MENU == null) {
      MenuManager mgr = Ide.getMenubar();
      ANCHOR_MENU = mgr.createSubMenu(LayoutConstants.ANCHOR,
                                        LayoutConstants.ANCHOR_MNEMONIC,
                                        JDeveloperMenuConstants.
                             WEIGHT_JAVA_UI_DESIGN_ANCHOR);
      ANCHOR_MENU.putClientProperty("menu-section-id",
                                      new Float(JDeveloperMenuConstants.
                                                  SECTION_DESIGN_LAYOUT));
      ANCHOR_NW_ITEM = mgr.createMenuItem(ANCHOR_NW_ACTION);
      ANCHOR_N_ITEM = mgr.createMenuItem(ANCHOR_N_ACTION);
      ANCHOR_NE_ITEM = mgr.createMenuItem(ANCHOR_NE_ACTION);
      ANCHOR_W_ITEM = mgr.createMenuItem(ANCHOR_W_ACTION);
      ANCHOR_C_ITEM = mgr.createMenuItem(ANCHOR_C_ACTION);
      ANCHOR_E_ITEM = mgr.createMenuItem(ANCHOR_E_ACTION);
      ANCHOR_SW_ITEM = mgr.createMenuItem(ANCHOR_SW_ACTION);
      ANCHOR_S_ITEM = mgr.createMenuItem(ANCHOR_S_ACTION);
      ANCHOR_SE_ITEM = mgr.createMenuItem(ANCHOR_SE_ACTION);

      float section1 = 0.01f,
            section2 = 0.02f,
            section3 = 0.03f;

      mgr.add(ANCHOR_NW_ITEM, ANCHOR_MENU, section1);
      mgr.add(ANCHOR_N_ITEM, ANCHOR_MENU, section1);
      mgr.add(ANCHOR_NE_ITEM, ANCHOR_MENU, section1);
      mgr.add(ANCHOR_W_ITEM, ANCHOR_MENU, section2);
      mgr.add(ANCHOR_C_ITEM, ANCHOR_MENU, section2);
      mgr.add(ANCHOR_E_ITEM, ANCHOR_MENU, section2);
      mgr.add(ANCHOR_SW_ITEM, ANCHOR_MENU, section3);
      mgr.add(ANCHOR_S_ITEM, ANCHOR_MENU, section3);
      mgr.add(ANCHOR_SE_ITEM, ANCHOR_MENU, section3);


      FILL_MENU = mgr.createSubMenu(LayoutConstants.FILL,
                                        LayoutConstants.FILL_MNEMONIC,
                                        JDeveloperMenuConstants.
                             WEIGHT_JAVA_UI_DESIGN_FILL);
      FILL_MENU.putClientProperty("menu-section-id",
                                      new Float(JDeveloperMenuConstants.
                                                  SECTION_DESIGN_LAYOUT));
      FILL_HORIZ_ITEM = mgr.createMenuItem(FILL_HORIZ_ACTION);
      FILL_VERT_ITEM = mgr.createMenuItem(FILL_VERT_ACTION);
      FILL_BOTH_ITEM = mgr.createMenuItem(FILL_BOTH_ACTION);
      NO_FILL_ITEM = mgr.createMenuItem(NO_FILL_ACTION);

      mgr.add(FILL_HORIZ_ITEM, FILL_MENU, section1);
      mgr.add(FILL_VERT_ITEM, FILL_MENU, section1);
      mgr.add(FILL_BOTH_ITEM, FILL_MENU, section1);
      mgr.add(NO_FILL_ITEM, FILL_MENU, section3);

      WEIGHT_MENU = mgr.createSubMenu(LayoutConstants.WEIGHT,
                                        LayoutConstants.WEIGHT_MNEMONIC,
                                        JDeveloperMenuConstants.
                             WEIGHT_JAVA_UI_DESIGN_WEIGHT);
      WEIGHT_MENU.putClientProperty("menu-section-id",
                                      new Float(JDeveloperMenuConstants.
                                                  SECTION_DESIGN_LAYOUT));
      WEIGHT_HORIZ_ITEM = mgr.createMenuItem(WEIGHT_HORIZ_ACTION);
      WEIGHT_VERT_ITEM = mgr.createMenuItem(WEIGHT_VERT_ACTION);
      WEIGHT_BOTH_ITEM = mgr.createMenuItem(WEIGHT_BOTH_ACTION);
      NO_WEIGHT_ITEM = mgr.createMenuItem(NO_WEIGHT_ACTION);

      mgr.add(WEIGHT_HORIZ_ITEM, WEIGHT_MENU, section1);
      mgr.add(WEIGHT_VERT_ITEM, WEIGHT_MENU, section1);
      mgr.add(WEIGHT_BOTH_ITEM, WEIGHT_MENU, section1);
      mgr.add(NO_WEIGHT_ITEM, WEIGHT_MENU, section3);

      REMOVE_IPAD_ITEM = mgr.createMenuItem(REMOVE_IPAD_ACTION, 
                                  JDeveloperMenuConstants.
                                 WEIGHT_JAVA_UI_DESIGN_REMOVE_PADDING);
      REMOVE_IPAD_ITEM.putClientProperty("menu-section-id",
                                      new Float(JDeveloperMenuConstants.
                                                  SECTION_DESIGN_LAYOUT));
      REMOVE_INSETS_ITEM = mgr.createMenuItem(REMOVE_INSETS_ACTION, 
                                  JDeveloperMenuConstants.
                                 WEIGHT_JAVA_UI_DESIGN_REMOVE_INSETS);
      REMOVE_INSETS_ITEM.putClientProperty("menu-section-id",
                                      new Float(JDeveloperMenuConstants.
                                                  SECTION_DESIGN_LAYOUT));
    }

    // Appends five entries after the base class's items: the three submenus and the two removal
    // items. Two inherited items produce an array of seven.
    JComponent[] superResults = super.getContextMenuItems(context);
    int index = superResults.length;
    JComponent[] results = new JComponent[index+5];
    if (index > 0) {
      System.arraycopy(superResults, 0, results, 0, index);
    }
    results[index++] = ANCHOR_MENU;
    results[index++] = FILL_MENU;
    results[index++] = WEIGHT_MENU;
    results[index++] = REMOVE_IPAD_ITEM;
    results[index++] = REMOVE_INSETS_ITEM;
    return results;
  }

  /**
   * Handles <code>update</code> events. The enabled and checked state of the
   * action is updated to reflect the constraints of the selected components.
   *
   * @param action  describes the state of an Action.
   * @param context the context in which the state should be updated.
   * @return true if the update has been handled.
   */
  public boolean update(IdeAction action, Context context) {
    // A null action maps to -1, matches none of the ids here, and is passed on to the superclass.
    int id = action != null ? action.getCommandId() : -1;
    ArrayList siblings;
    // Remove-padding is enabled when any selected sibling has nonzero ipadx or ipady. The scan
    // runs from the end and stops at the first match.
    if (id == LayoutConstants.REMOVE_IPAD_CMD_ID) {
      siblings = getSelectedSiblings(context);
      boolean removeable = false;
      for (int i = siblings.size() - 1; i >= 0; i--) {
        GridBagConstraints c = getConstraints((CmtModelNode)siblings.get(i));
        if (c != null && (c.ipadx != 0 || c.ipady != 0)) {
          removeable = true;
          break;
        }
      }
      action.setEnabled(removeable);
      return true;
    } else if (id == LayoutConstants.REMOVE_INSETS_CMD_ID) {
      siblings = getSelectedSiblings(context);
      boolean removeable = false;
      for (int i = siblings.size() - 1; i >= 0; i--) {
        GridBagConstraints c = getConstraints((CmtModelNode)siblings.get(i));
        if (c != null && (c.insets.top != 0 || c.insets.left != 0 ||
                          c.insets.bottom != 0 || c.insets.right != 0)) {
          removeable = true;
          break;
        }
      }
      action.setEnabled(removeable);
      return true;

    } else if (id == LayoutConstants.FILL_CMD_ID ||
               id == LayoutConstants.FILL_HORIZ_CMD_ID ||
               id == LayoutConstants.FILL_VERT_CMD_ID ||
               id == LayoutConstants.FILL_BOTH_CMD_ID ||
               id == LayoutConstants.NO_FILL_CMD_ID) {
      // Fill actions are enabled when anything is selected. Each action is checked only if it
      // matches the fill shared by all selected siblings. Two siblings with HORIZONTAL check Fill
      // Horizontal. HORIZONTAL mixed with NONE checks only the hidden Fill action. An empty
      // selection disables the action and checks the hidden one.
      siblings = getSelectedSiblings(context);
      int count = siblings.size();
      if (count > 0) {
        action.setEnabled(true);
        GridBagConstraints c = getConstraints((CmtModelNode)siblings.get(0));
        int fill = c.fill;
        boolean same = true;
        // The loop update runs after each fetch, so same compares every sibling's fill with the
        // first one's, and the loop stops at the first difference.
        for (int i = 1; same && i < count; i++, same = fill == c.fill) {
          c = getConstraints((CmtModelNode)siblings.get(i));
        }
        if (same) {
          switch (fill) {
            case GridBagConstraints.NONE:
              action.setState(id == LayoutConstants.NO_FILL_CMD_ID);
              break;
            case GridBagConstraints.BOTH:
              action.setState(id == LayoutConstants.FILL_BOTH_CMD_ID);
              break;
            case GridBagConstraints.HORIZONTAL:
              action.setState(id == LayoutConstants.FILL_HORIZ_CMD_ID);
              break;
            case GridBagConstraints.VERTICAL:
              action.setState(id == LayoutConstants.FILL_VERT_CMD_ID);
              break;
            default:
              action.setState(id == LayoutConstants.FILL_CMD_ID);
              break;
          }
        } else {
          action.setState(id == LayoutConstants.FILL_CMD_ID);
        }
      } else {
        action.setEnabled(false);
        action.setState(id == LayoutConstants.FILL_CMD_ID);
      }
      return true;
    } else if (id == LayoutConstants.WEIGHT_CMD_ID ||
               id == LayoutConstants.WEIGHT_HORIZ_CMD_ID ||
               id == LayoutConstants.WEIGHT_VERT_CMD_ID ||
               id == LayoutConstants.WEIGHT_BOTH_CMD_ID ||
               id == LayoutConstants.NO_WEIGHT_CMD_ID) {
      siblings = getSelectedSiblings(context);
      int count = siblings.size();
      if (count > 0) {
        action.setEnabled(true);
        GridBagConstraints c = getConstraints((CmtModelNode)siblings.get(0));
        // Each sibling is sorted into a weight class: 0 for no weight, 1 for both axes, 2 for
        // horizontal only and 3 for vertical only. Any nonzero value counts, so weightx 0.5 with
        // weighty 0 is class 2 and checks Weight Horizontal.
        int weight = 0;
        boolean same = true;
        if (c.weightx != 0.0) {
          if (c.weighty != 0.0) {
            weight = 1;
          } else {
            weight = 2;
          }
        } else if (c.weighty != 0.0) {
          weight = 3;
        }
        int siblingWeight;
        for (int i = 1; same && i < count; i++) {
          siblingWeight = 0;
          c = getConstraints((CmtModelNode)siblings.get(i));
          if (c.weightx != 0.0) {
            if (c.weighty != 0.0) {
              siblingWeight = 1;
            } else {
              siblingWeight = 2;
            }
          } else if (c.weighty != 0.0) {
            siblingWeight = 3;
          }
          same = weight == siblingWeight;
        }
        if (same) {
          switch (weight) {
            case 0:
              action.setState(id == LayoutConstants.NO_WEIGHT_CMD_ID);
              break;
            case 1:
              action.setState(id == LayoutConstants.WEIGHT_BOTH_CMD_ID);
              break;
            case 2:
              action.setState(id == LayoutConstants.WEIGHT_HORIZ_CMD_ID);
              break;
            case 3:
              action.setState(id == LayoutConstants.WEIGHT_VERT_CMD_ID);
              break;
            default:
              action.setState(id == LayoutConstants.WEIGHT_CMD_ID);
              break;
          }
        } else {
          action.setState(id == LayoutConstants.WEIGHT_CMD_ID);
        }
      } else {
        action.setEnabled(false);
        action.setState(id == LayoutConstants.WEIGHT_CMD_ID);
      }
      return true;
    } else if (id == LayoutConstants.ANCHOR_CMD_ID ||
               id == LayoutConstants.ANCHOR_NW_CMD_ID ||
               id == LayoutConstants.ANCHOR_N_CMD_ID ||
               id == LayoutConstants.ANCHOR_NE_CMD_ID ||
               id == LayoutConstants.ANCHOR_W_CMD_ID ||
               id == LayoutConstants.ANCHOR_C_CMD_ID ||
               id == LayoutConstants.ANCHOR_E_CMD_ID ||
               id == LayoutConstants.ANCHOR_SW_CMD_ID ||
               id == LayoutConstants.ANCHOR_S_CMD_ID ||
               id == LayoutConstants.ANCHOR_SE_CMD_ID) {
      // Anchors work like fill. The common anchor checks the matching compass action, and a mixed
      // or unrecognized anchor checks the hidden Anchor action.
      siblings = getSelectedSiblings(context);
      int count = siblings.size();
      if (count > 0) {
        action.setEnabled(true);
        GridBagConstraints c = getConstraints((CmtModelNode)siblings.get(0));
        int anchor = c.anchor;
        boolean same = true;
        for (int i = 1; same && i < count; i++, same = anchor == c.anchor) {
          c = getConstraints((CmtModelNode)siblings.get(i));
        }
        if (same) {
          switch (anchor) {
            case GridBagConstraints.NORTHWEST:
              action.setState(id == LayoutConstants.ANCHOR_NW_CMD_ID);
              break;
            case GridBagConstraints.NORTH:
              action.setState(id == LayoutConstants.ANCHOR_N_CMD_ID);
              break;
            case GridBagConstraints.NORTHEAST:
              action.setState(id == LayoutConstants.ANCHOR_NE_CMD_ID);
              break;
            case GridBagConstraints.SOUTHWEST:
              action.setState(id == LayoutConstants.ANCHOR_SW_CMD_ID);
              break;
            case GridBagConstraints.SOUTH:
              action.setState(id == LayoutConstants.ANCHOR_S_CMD_ID);
              break;
            case GridBagConstraints.SOUTHEAST:
              action.setState(id == LayoutConstants.ANCHOR_SE_CMD_ID);
              break;
            case GridBagConstraints.WEST:
              action.setState(id == LayoutConstants.ANCHOR_W_CMD_ID);
              break;
            case GridBagConstraints.EAST:
              action.setState(id == LayoutConstants.ANCHOR_E_CMD_ID);
              break;
            case GridBagConstraints.CENTER:
              action.setState(id == LayoutConstants.ANCHOR_C_CMD_ID);
              break;
            default:
              action.setState(id == LayoutConstants.ANCHOR_CMD_ID);
              break;
          }
        } else {
          action.setState(id == LayoutConstants.ANCHOR_CMD_ID);
        }
      } else {
        action.setEnabled(false);
        action.setState(id == LayoutConstants.ANCHOR_CMD_ID);
      }
      return true;
    }
    return super.update(action, context);
  }

  /**
   * Handles <code>handleEvent</code> events. The constraints of the selected
   * components are changed in a single undoable transaction.
   *
   * @param action  describes the state of an Action.
   * @param context the context in which the state should be updated.
   * @return true if the update has been handled.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    // Each editing command takes the selected siblings and uses the first one to reach the
    // component source. It opens a transaction, applies the change to every sibling and commits
    // under the action's name as the undo label. Any exception aborts the transaction. An empty
    // selection fails at get(0) before the source is set, so nothing changes and true is still
    // returned.
    int cmd = action != null ? action.getCommandId() : -1;
    ArrayList siblings;
    if (cmd == LayoutConstants.REMOVE_IPAD_CMD_ID) {
      CmtComponentSource src = null;
      try {
        siblings = getSelectedSiblings(context);
        CmtModelNode anchor = (CmtModelNode )siblings.get(0);
        int length = siblings.size();
        String undo = (String) action.getValue(Action.NAME);
        src = (CmtComponentSource) anchor.getCmtModel().getComponent();
        src.beginTrans();
        for (int i = 0; i < length; i++) {
          removeIpad((CmtModelNode)siblings.get(i));
        }
        src.commit(undo);
      } catch (Exception e) {
        if (src != null) {
          src.abort();
        }
      }
      return true;
    } else if (cmd == LayoutConstants.REMOVE_INSETS_CMD_ID) {
      CmtComponentSource src = null;
      try {
        siblings = getSelectedSiblings(context);
        CmtModelNode anchor = (CmtModelNode )siblings.get(0);
        int length = siblings.size();
        String undo = (String) action.getValue(Action.NAME);
        src = (CmtComponentSource) anchor.getCmtModel().getComponent();
        src.beginTrans();
        for (int i = 0; i < length; i++) {
          removeInsets((CmtModelNode)siblings.get(i));
        }
        src.commit(undo);
      } catch (Exception e) {
        if (src != null) {
          src.abort();
        }
      }
      return true;
    } else if (cmd == LayoutConstants.FILL_CMD_ID) {
      // The hidden fill member is consumed without changing anything. The same holds for the
      // hidden weight and anchor members below.
      return true;
    } else if (cmd == LayoutConstants.FILL_HORIZ_CMD_ID ||
               cmd == LayoutConstants.FILL_VERT_CMD_ID ||
               cmd == LayoutConstants.FILL_BOTH_CMD_ID ||
               cmd == LayoutConstants.NO_FILL_CMD_ID) {
      CmtComponentSource src = null;
      try {
        siblings = getSelectedSiblings(context);
        CmtModelNode anchor = (CmtModelNode )siblings.get(0);
        int length = siblings.size();
        String undo = (String) action.getValue(Action.NAME);
        src = (CmtComponentSource) anchor.getCmtModel().getComponent();
        src.beginTrans();
        for (int i = 0; i < length; i++) {
          changeFill(cmd, (CmtModelNode)siblings.get(i));
        }
        src.commit(undo);
      } catch (Exception e) {
        if (src != null) {
          src.abort();
        }
      }
      return true;
    } else if (cmd == LayoutConstants.WEIGHT_CMD_ID) {
      return true;
    } else if (cmd == LayoutConstants.WEIGHT_HORIZ_CMD_ID ||
               cmd == LayoutConstants.WEIGHT_VERT_CMD_ID ||
               cmd == LayoutConstants.WEIGHT_BOTH_CMD_ID ||
               cmd == LayoutConstants.NO_WEIGHT_CMD_ID) {
      CmtComponentSource src = null;
      try {
        siblings = getSelectedSiblings(context);
        CmtModelNode anchor = (CmtModelNode )siblings.get(0);
        int length = siblings.size();
        String undo = (String) action.getValue(Action.NAME);
        src = (CmtComponentSource) anchor.getCmtModel().getComponent();
        src.beginTrans();
        for (int i = 0; i < length; i++) {
          changeWeight(cmd, (CmtModelNode)siblings.get(i));
        }
        src.commit(undo);
      } catch (Exception e) {
        if (src != null) {
          src.abort();
        }
      }
      return true;
    } else if (cmd == LayoutConstants.ANCHOR_CMD_ID) {
      return true;
    } else if (cmd == LayoutConstants.ANCHOR_NW_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_N_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_NE_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_W_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_C_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_E_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_SW_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_S_CMD_ID ||
               cmd == LayoutConstants.ANCHOR_SE_CMD_ID) {
      CmtComponentSource src = null;
      try {
        siblings = getSelectedSiblings(context);
        CmtModelNode anchor = (CmtModelNode )siblings.get(0);
        int length = siblings.size();
        String undo = (String) action.getValue(Action.NAME);
        src = (CmtComponentSource) anchor.getCmtModel().getComponent();
        src.beginTrans();
        for (int i = 0; i < length; i++) {
          changeAnchor(cmd, (CmtModelNode)siblings.get(i));
        }
        src.commit(undo);
      } catch (Exception e) {
        if (src != null) {
          src.abort();
        }
      }
      return true;
    }
    return super.handleEvent(action, context);
  }

  /**
   * Returns a fixed prefix string for this layout's toolbar.
   */
  public final String getToolbarPrefix() {
    return "GridBagLayoutAssistant.Toolbar";
  }

  /**
   * Only writes a weight when it must change, and sets it to 1.0 or 0.0. An existing nonzero
   * weight is kept: weightx 0.5, weighty 0.3 under Weight Horizontal keeps weightx 0.5 and zeroes
   * weighty. A clone is stored, and the return value tells whether anything changed.
   */
  private static boolean changeWeight(int cmd, CmtModelNode node) {
    GridBagConstraints c = getConstraints(node);
    boolean updated = false;
    if (cmd == LayoutConstants.WEIGHT_HORIZ_CMD_ID) {
      if (c.weightx == 0.0) {
        c.weightx = 1.0;
        updated = true;
      }
      if (c.weighty != 0.0) {
        c.weighty = 0.0;
        updated = true;
      }
    } else if (cmd == LayoutConstants.WEIGHT_VERT_CMD_ID) {
      if (c.weightx != 0.0) {
        c.weightx = 0.0;
        updated = true;
      }
      if (c.weighty == 0.0) {
        c.weighty = 1.0;
        updated = true;
      }
    } else if (cmd == LayoutConstants.WEIGHT_BOTH_CMD_ID) {
      if (c.weightx == 0.0) {
        c.weightx = 1.0;
        updated = true;
      }
      if (c.weighty == 0.0) {
        c.weighty = 1.0;
        updated = true;
      }
    } else if (cmd == LayoutConstants.NO_WEIGHT_CMD_ID) {
      if (c.weightx != 0.0) {
        c.weightx = 0.0;
        updated = true;
      }
      if (c.weighty != 0.0) {
        c.weighty = 0.0;
        updated = true;
      }
    }
    if (updated) {
      setConstraints(node, (GridBagConstraints) c.clone());
    }
    return updated;
  }
  
  /**
   * Sets the requested fill only if it differs from the current one. An unrecognized command
   * changes nothing, and nothing is written.
   */
  private static boolean changeFill(int cmd, CmtModelNode node) {
    GridBagConstraints c = getConstraints(node);
    boolean updated = false;
    if (cmd == LayoutConstants.FILL_HORIZ_CMD_ID) {
      if (c.fill != GridBagConstraints.HORIZONTAL) {
        c.fill = GridBagConstraints.HORIZONTAL;
        updated = true;
      }
    } else if (cmd == LayoutConstants.FILL_VERT_CMD_ID) {
      if (c.fill != GridBagConstraints.VERTICAL) {
        c.fill = GridBagConstraints.VERTICAL;
        updated = true;
      }
    } else if (cmd == LayoutConstants.FILL_BOTH_CMD_ID) {
      if (c.fill != GridBagConstraints.BOTH) {
        c.fill = GridBagConstraints.BOTH;
        updated = true;
      }
    } else if (cmd == LayoutConstants.NO_FILL_CMD_ID) {
      if (c.fill != GridBagConstraints.NONE) {
        c.fill = GridBagConstraints.NONE;
        updated = true;
      }
    }
    if (updated) {
      setConstraints(node, (GridBagConstraints) c.clone());
    }
    return updated;
  }
  
  /**
   * Maps each anchor command to its GridBagConstraints constant, and stores a clone only when the
   * anchor actually changes.
   */
  private static boolean changeAnchor(int cmd, CmtModelNode node) {
    GridBagConstraints c = getConstraints(node);
    boolean updated = false;
    if (cmd == LayoutConstants.ANCHOR_NW_CMD_ID) {
      if (c.anchor != GridBagConstraints.NORTHWEST) {
        c.anchor = GridBagConstraints.NORTHWEST;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_N_CMD_ID) {
      if (c.anchor != GridBagConstraints.NORTH) {
        c.anchor = GridBagConstraints.NORTH;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_NE_CMD_ID) {
      if (c.anchor != GridBagConstraints.NORTHEAST) {
        c.anchor = GridBagConstraints.NORTHEAST;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_W_CMD_ID) {
      if (c.anchor != GridBagConstraints.WEST) {
        c.anchor = GridBagConstraints.WEST;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_C_CMD_ID) {
      if (c.anchor != GridBagConstraints.CENTER) {
        c.anchor = GridBagConstraints.CENTER;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_E_CMD_ID) {
      if (c.anchor != GridBagConstraints.EAST) {
        c.anchor = GridBagConstraints.EAST;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_SW_CMD_ID) {
      if (c.anchor != GridBagConstraints.SOUTHWEST) {
        c.anchor = GridBagConstraints.SOUTHWEST;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_S_CMD_ID) {
      if (c.anchor != GridBagConstraints.SOUTH) {
        c.anchor = GridBagConstraints.SOUTH;
        updated = true;
      }
    } else if (cmd == LayoutConstants.ANCHOR_SE_CMD_ID) {
      if (c.anchor != GridBagConstraints.SOUTHEAST) {
        c.anchor = GridBagConstraints.SOUTHEAST;
        updated = true;
      }
    }
    if (updated) {
      setConstraints(node, (GridBagConstraints) c.clone());
    }
    return updated;
  }
  
  /**
   * Returns false without writing when both padding values are already 0.
   */
  private static boolean removeIpad(CmtModelNode node) {
    GridBagConstraints c = getConstraints(node);
    if (c.ipadx == 0 && c.ipady == 0) {
      return false;
    }
    c.ipadx = 0;
    c.ipady = 0;
    setConstraints(node, (GridBagConstraints) c.clone());
    return true;
  }

  
  /**
   * Replaces the insets with a new zero Insets object rather than zeroing the current one in
   * place. It writes nothing when all four sides are already 0.
   */
  private static boolean removeInsets(CmtModelNode node) {
    GridBagConstraints c = getConstraints(node);
    Insets insets = c.insets;
    if (insets.top == 0 && insets.left == 0 && insets.bottom == 0 && 
          insets.right == 0) {
      return false;
    }
    c.insets = new Insets(0, 0, 0, 0);
    setConstraints(node, (GridBagConstraints) c.clone());
    return true;
  }

  /**
   * Return the Explorer to be used to edit the Constraints properties when the
   * associated container uses this layout assistant.
   * @param context describing current layout and context.
   * @return Explorer linked to context for editing the constraints.
   */
  public Explorer getConstraintsEditor(Context context) { 
    // Every caller gets the same shared Explorer, re-pointed at the given context, so an earlier
    // caller's explorer now shows the newest context.
    Explorer explorer = getExplorer();
    explorer.setContext(context);
    return explorer;
  }

  /**
   * The method is synchronized, so concurrent first calls still create only one GridBagExplorer.
   */
  private static synchronized Explorer getExplorer() {
    if (EXPLORER == null) {
      EXPLORER = new GridBagExplorer();
    }
    return EXPLORER;
  }
}
