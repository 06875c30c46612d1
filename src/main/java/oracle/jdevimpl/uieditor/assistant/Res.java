/*
 * Provides the UI editor assistant's text and resource lookups through static methods keyed by int
 * constants. At class load it asks BundleLoader for the bundle registered under this class's name
 * with this class's loader. Every static accessor goes to that loaded bundle, not to this
 * instance's own table. The constants index contents by position, so each constant must equal the
 * slot of its entry here and in every locale class.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class Res extends ArrayResourceBundle {

  /**
   * Loaded once during class initialisation; the bundle returned for this name may be a locale
   * class such as Res_ja instead of this table.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(Res.class.getName(),Res.class.getClassLoader());

  /**
   * Positional indices: inserting or reordering an entry means renumbering the constants here and
   * in the locale classes together.
   */
  public static final int JbFont = 0;
  public static final int GRID = 1;
  public static final int GRID_MNEMONIC = 2;
  public static final int GRID_ICON = 3;
  public static final int SERIALIZE_COMPONENT = 4;
  public static final int CUSTOMIZE_COMPONENT = 5;
  public static final int GridPosition = 6;
  public static final int Width = 7;
  public static final int Height = 8;
  public static final int ExternalPadding = 9;
  public static final int Top = 10;
  public static final int Bottom = 11;
  public static final int Left = 12;
  public static final int Right = 13;
  public static final int SizePadding = 14;
  public static final int Weight = 15;
  public static final int Anchor = 16;
  public static final int NorthWest = 17;
  public static final int NorthEast = 18;
  public static final int SouthWest = 19;
  public static final int SouthEast = 20;
  public static final int Center = 21;
  public static final int South = 22;
  public static final int North = 23;
  public static final int East = 24;
  public static final int West = 25;
  public static final int Fill = 26;
  public static final int None = 27;
  public static final int Horizontal = 28;
  public static final int Vertical = 29;
  public static final int Both = 30;
  public static final int CONSTRAINTS = 31;
  public static final int PADDING = 32;
  public static final int EMPTY = 33;
  public static final int FLOW_RESIZE = 34;
  public static final int GRID_RESIZE = 35;
  public static final int NEW_ROW = 36;
  public static final int NEW_COL = 37;
  public static final int COLUMN = 38;
  public static final int ROW = 39;
  public static final int BORDER_RESIZE = 40;
  public static final int CARD_RESIZE = 41;
  public static final int APPLY = 42;
  public static final int GRID_SETTINGS = 43;
  public static final int GRID_SIZE = 44;
  public static final int GRID_VISIBLE = 45;
  public static final int SNAP_TO_GRID = 46;
  public static final int TOOLTIP = 47;

  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  /**
   * Gives ArrayResourceBundle the table to index, so keys resolve by position rather than by
   * string name.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Resolves through the shared loaded bundle, so the text comes from whichever locale table that
   * bundle holds.
   */
  public static String getString(int key) {
    return resources.getStringImpl(key);
  }

  /**
   * Intended for one-character entries such as GRID_MNEMONIC, whose text is "G".
   */
  public static char getChar(int key) {
    return resources.getCharImpl(key);
  }

  public static Integer getInteger(int key) {
    return resources.getIntegerImpl(key);
  }

  /**
   * Default table: exactly 48 entries, indices 0 to 47, matching the constants above; the index
   * comments must track the real positions.
   */
  private static final Object[] contents = {
    /* 0 */ "Dialog-PLAIN-11",
    /* 1 */ "Grid Settings...",
    /* 2 */ "G",
    /* 3 */ "",
    /* 4 */ "Serialize component...",
    /* 5 */ "Customizer...",
    /* 6 */ "Grid Position",
    /* 7 */ "Width:",
    /* 8 */ "Height:",
    /* 9 */ "External Insets",
    /* 10 */ "Top:",
    /* 11 */ "Bottom:",
    /* 12 */ "Left:",
    /* 13 */ "Right:",
    /* 14 */ "Size Padding",
    /* 15 */ "Weight",
    /* 16 */ "Anchor",
    /* 17 */ "NW",
    /* 18 */ "NE",
    /* 19 */ "SW",
    /* 20 */ "SE",
    /* 21 */ "C",
    /* 22 */ "S",
    /* 23 */ "N",
    /* 24 */ "E",
    /* 25 */ "W",
    /* 26 */ "Fill",
    /* 27 */ "None",
    /* 28 */ "Horizontal",
    /* 29 */ "Vertical",
    /* 30 */ "Both",
    /* 31 */ "Constraints...",
    /* 32 */ "Padding",
    /* 33 */ "(Empty)",
    /* 34 */ "FlowLayout - sizing has no effect",
    /* 35 */ "GridLayout - sizing has no effect",
    /* 36 */ "(new Row)",
    /* 37 */ "(new Column)",
    /* 38 */ "col: ",
    /* 39 */ "row: ",
    /* 40 */ "BorderLayout - sizing has no effect",
    /* 41 */ "CardLayout - sizing has no effect",
    /* 42 */ "&Apply",
    /* 43 */ "Grid Settings",
    /* 44 */ "Grid &size:",
    /* 45 */ "Show &grid",
    /* 46 */ "Sna&p to grid",
    /* 47 */ "{0} {1}",
  };

  /**
   * Fills the numbered placeholders in the entry's pattern from the arguments; e.g. TOOLTIP's "{0}
   * {1}" takes two values, separated by a space.
   */
  public static String format(int key, Object[] args) {
    return resources.formatImpl(key,args);
  }

  public static String format(int key, Object arg0) {
    return resources.formatImpl(key,arg0);
  }

  /**
   * The two-argument form matches TOOLTIP's pattern, which has exactly two placeholders.
   */
  public static String format(int key, Object arg0, Object arg1) {
    return resources.formatImpl(key,arg0,arg1);
  }

  public static String format(int key, Object arg0, Object arg1, Object arg2) {
    return resources.formatImpl(key,arg0,arg1,arg2);
  }

  public static Icon getIcon(int key) {
    return resources.getIconImpl(key);
  }

  public static Image getImage(int key) {
    return resources.getImageImpl(key);
  }

  /**
   * Used for labels that mark their mnemonic inline with an ampersand, such as APPLY, GRID_SIZE or
   * SNAP_TO_GRID.
   */
  public static char getMnemonic(int key) {
    return resources.getMnemonicImpl(key);
  }

}
