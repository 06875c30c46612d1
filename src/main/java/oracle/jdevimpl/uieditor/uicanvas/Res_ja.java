/*
 * Supplies a fixed table of 41 entries (captions, messages, one-letter mnemonics and image paths)
 * through getContents, with one public int constant per entry that gives the entry's position in
 * the table.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Final, so no subclass can add or reorder entries; the private table is reached only through
 * getContents and the index constants.
 */
public final class Res_ja extends ArrayResourceBundle
{
  /**
   * Returns the static array itself rather than a copy, so every caller shares the same 41
   * elements.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Each entry's key is its position, and the comment before each entry names the matching
   * constant and index. Inserting, removing or reordering an entry shifts every later position, so
   * the constants below must be renumbered in the same change or they will fetch the wrong text.
   */
  private final static Object[] contents =
  {
    /* DefaultLayout - 0 */ "<\u30c7\u30d5\u30a9\u30eb\u30c8>",

    /* LayoutMgrDisplayName - 1 */ "layout",

    /* LayoutMgrShortDesc - 2 */ "\u30b3\u30f3\u30c6\u30ca\u30fb\u30ec\u30a4\u30a2\u30a6\u30c8\u30fb\u30de\u30cd\u30fc\u30b8\u30e3",

    /* NoSubcomponent - 3 */ "<\u30b5\u30d6\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8\u306a\u3057>",

    /* ContainerConstraintsDesc - 4 */ "\u30b3\u30f3\u30c6\u30ca\u30fb\u30ec\u30a4\u30a2\u30a6\u30c8\u306e\u5236\u7d04",

    /* UNDO - 5 */ "\u5143\u306b\u623b\u3059",

    /* REDO - 6 */ "\u3084\u308a\u76f4\u3057",

    /* CUT - 7 */ "\u5207\u53d6\u308a",

    /* COPY - 8 */ "\u30b3\u30d4\u30fc",

    /* PASTE - 9 */ "\u8cbc\u4ed8\u3051",

    /* LOOKFEEL - 10 */ "\u30eb\u30c3\u30af\u30fb\u30a2\u30f3\u30c9\u30fb\u30d5\u30a3\u30fc\u30eb",

    /* READ_ONLY_FILE - 11 */ "\u8aad\u53d6\u308a\u5c02\u7528\u30d5\u30a1\u30a4\u30eb\u306e\u8a2d\u8a08\u306f\u5909\u66f4\u3067\u304d\u307e\u305b\u3093\u3002",

    /* DIMENSION - 12 */ "\u5e45: {0} \u9ad8\u3055: {1}",

    /* COMPONENT_ICON - 13 */ "image/component.png",

    /* CONTAINER_ICON - 14 */ "image/container.png",

    /* MODEL_ICON - 15 */ "image/model.gif",

    /* LAYOUT_ICON - 16 */ "image/layout.png",

    /* MODEL_NAME - 17 */ "UI",

    /* MODEL_TOOLTIP - 18 */ "GUI\u968e\u5c64",

    /* INVALID_CONTAINER - 19 */ "\u89aa\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u7121\u52b9\u3067\u3059",

    /* INVALID_CONTAINEE - 20 */ "\u5b50\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u304c\u7121\u52b9\u3067\u3059",

    /* SEPARATOR - 21 */ "<\u30bb\u30d1\u30ec\u30fc\u30bf>",

    /* NO_GUI_SELECTED - 22 */ "GUI\u304c\u9078\u629e\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002\u3053\u3053\u3067GUI\u3092\u8868\u793a\u3059\u308b\u306b\u306f\u3001\u69cb\u9020\u30a6\u30a3\u30f3\u30c9\u30a6\u3067\u30a2\u30a4\u30c6\u30e0\u3092\u30c0\u30d6\u30eb\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3044\u3002",

    /* UI_CANVAS_KEYS - 23 */ "{0} (UI)",

    /* USE_RED_BEAN - 24 */ "{0}\u306e\u30e9\u30a4\u30d6\u30fb\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3092\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u5316\u3067\u304d\u307e\u305b\u3093\u3002\u304b\u308f\u308a\u306b\u8d64\u306e\u30d7\u30ec\u30fc\u30b9\u30db\u30eb\u30c0\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u4f7f\u7528\u3057\u307e\u3059",

    /* BAD_BEAN_SUPER - 25 */ "UIEditor\u3067\u4f7f\u7528\u3059\u308b\u30b9\u30fc\u30d1\u30fc\u30af\u30e9\u30b9\u306e\u30e9\u30a4\u30d6\u30fb\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3092\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u5316\u3067\u304d\u307e\u305b\u3093\u3002\u30b9\u30fc\u30d1\u30fc\u30af\u30e9\u30b9\u306f\u62bd\u8c61\u30af\u30e9\u30b9\u3067\u306f\u306a\u304f\u3001public\u306e\u30c7\u30d5\u30a9\u30eb\u30c8\u30fb\u30b3\u30f3\u30b9\u30c8\u30e9\u30af\u30bf\u3092\u6301\u3064public\u30af\u30e9\u30b9\u3067\u3042\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002\u305d\u3046\u3067\u306a\u3044\u5834\u5408\u3001UIEditor\u3067\u4f7f\u7528\u3059\u308b\u30c7\u30b6\u30a4\u30f3\u30bf\u30a4\u30e0\u306e\u30d7\u30ed\u30ad\u30b7\u3092\u767b\u9332\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",

    /* NEXT - 26 */ "\u6b21\u3092\u9078\u629e",
    /* NEXT_MNEMONIC - 27 */ "N",
    /* NEXT_ICON - 28 */ "",

    /* PREV - 29 */ "\u524d\u3092\u9078\u629e",
    /* PREV_MNEMONIC - 30 */ "P",
    /* PREV_ICON - 31 */ "",

    /* BUILD - 32 */ "\u4f9d\u5b58\u6027\u306e\u518d\u30d3\u30eb\u30c9",
    /* BUILD_MNEMONIC - 33 */ "B",
    /* BUILD_ICON - 34 */ "",

    /* DRILL - 35 */ "{0}\u306e\u8868\u793a",
    /* DRILL_MNEMONIC - 36 */ "D",
    /* DRILL_ICON - 37 */ "",

    /* PAINT_FAILED - 38 */ "\u30da\u30a4\u30f3\u30c8\u30fb\u30a4\u30d9\u30f3\u30c8\u4e2d\u306bJDK\u5185\u3067\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u3053\u308c\u306f\u3001\u901a\u5e38\u3001JList\u3001JComboBox\u307e\u305f\u306fJTable\u5185\u306enull\u306e\u30a2\u30a4\u30c6\u30e0\u304c\u539f\u56e0\u3067\u3059\u3002\u30c7\u30fc\u30bf\u30fb\u30e2\u30c7\u30eb\u306e\u521d\u671f\u5316\u30b3\u30fc\u30c9\u3092jbInit\u30e1\u30bd\u30c3\u30c9\u306e\u5916\u306b\u79fb\u52d5\u3057\u3066\u304f\u3060\u3055\u3044\u3002",

    /* ADD_TAB_ARG_COUNT - 39 */ "addTab\u3078\u306e\u5f15\u6570\u306e\u6570\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002",

    /* ADD_SEPARATOR_ARG_COUNT - 40 */ "addSeparator\u3078\u306e\u5f15\u6570\u306e\u6570\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002"
  };

  /**
   * Constants run from 0 upward with no gaps and match array positions one to one.
   */
  public static final int DefaultLayout = 0;
  public static final int LayoutMgrDisplayName = 1;
  public static final int LayoutMgrShortDesc = 2;
  public static final int NoSubcomponent = 3;
  public static final int ContainerConstraintsDesc = 4;
  public static final int UNDO = 5;
  public static final int REDO = 6;
  public static final int CUT = 7;
  public static final int COPY = 8;
  public static final int PASTE = 9;
  public static final int LOOKFEEL = 10;
  public static final int READ_ONLY_FILE = 11;
  /**
   * Entry 12 takes two arguments, {0} then {1}, in one string; the other entries with placeholders
   * are 23, 24 and 35, each with {0} only.
   */
  public static final int DIMENSION = 12;
  /**
   * Entries 13 through 16 are relative image paths rather than display text, so editing them
   * changes the resource that is looked up, not a caption.
   */
  public static final int COMPONENT_ICON = 13;
  public static final int CONTAINER_ICON = 14;
  public static final int MODEL_ICON = 15;
  public static final int LAYOUT_ICON = 16;
  public static final int MODEL_NAME = 17;
  public static final int MODEL_TOOLTIP = 18;
  public static final int INVALID_CONTAINER = 19;
  public static final int INVALID_CONTAINEE = 20;
  public static final int SEPARATOR = 21;
  public static final int NO_GUI_SELECTED = 22;
  public static final int UI_CANVAS_KEYS = 23;
  public static final int USE_RED_BEAN = 24;
  public static final int BAD_BEAN_SUPER = 25;
  /**
   * Entries 26 to 37 come in triples of caption, one-letter mnemonic and icon entry, and the icon
   * entry is the empty string for all four triples.
   */
  public static final int NEXT = 26;
  public static final int NEXT_MNEMONIC = 27;
  public static final int NEXT_ICON = 28;
  public static final int PREV = 29;
  public static final int PREV_MNEMONIC = 30;
  public static final int PREV_ICON = 31;
  public static final int BUILD = 32;
  public static final int BUILD_MNEMONIC = 33;
  public static final int BUILD_ICON = 34;
  /**
   * Entry 35 carries a {0} placeholder; UIController passes the same-named constant of Res
   * together with a file node's short label, or "---" when no node is found.
   */
  public static final int DRILL = 35;
  public static final int DRILL_MNEMONIC = 36;
  public static final int DRILL_ICON = 37;
  public static final int PAINT_FAILED = 38;
  public static final int ADD_TAB_ARG_COUNT = 39;
  /**
   * The last constant is 40, which must equal the array length minus one; a new entry appended at
   * the end needs a new constant with value 41.
   */
  public static final int ADD_SEPARATOR_ARG_COUNT = 40;
}
