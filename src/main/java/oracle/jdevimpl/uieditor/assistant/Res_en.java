/*
 * Holds the English table for the same 48 keys as Res, with entries identical to the default
 * table. Only getContents matters at runtime: ArrayResourceBundle indexes the returned array by
 * the int keys. The constants copy Res's numbering so either class's names give the same slot.
 */
package oracle.jdevimpl.uieditor.assistant;

import oracle.ide.util.ArrayResourceBundle;

public final class Res_en extends ArrayResourceBundle {

  /**
   * A public no-argument constructor allows the bundle class to be created by reflection when it
   * is looked up by name.
   */
  public Res_en() { }

  /**
   * Must match Res's numbering key for key; a mismatch makes a shared key fetch a different string
   * from this table.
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

  /**
   * Returns the static array shared by every instance; ArrayResourceBundle reads entries from it
   * by position.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Same order and count as Res's table, so any new key needs a new slot at the same index here
   * too.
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

}
