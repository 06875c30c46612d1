/*
 * Declares the integer command ids of the canvas layout actions and fills the resource array
 * behind ARB during class initialisation. Each String constant is produced by entry or text, which
 * writes the name and a one-letter mnemonic into CONTENTS and returns the name. The Integer
 * mnemonic constants are then read back through ARB from the same slots. The constants must stay
 * in their current textual order: CONTENTS, then ARB, then every entry and text call, then the
 * mnemonic reads.
 */
package oracle.jdeveloper.uieditor.uicanvas;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Names, mnemonics and command ids of the layout actions of the UI canvas (align, same size, even
 * spacing, GridBag weight, fill and anchor, padding and insets, nudging, selection walking). The
 * command ids are constants, so controllers may switch on them; they lie below the ids the IDE
 * hands out by name. ARB holds the same names and mnemonics with an icon entry each: an action
 * whose icon key is k has its name at k - 2 and its mnemonic at k - 1.
 */
public final class LayoutConstants {
  /**
   * Only static constants; no instances.
   */
  private LayoutConstants() {
  }

  // ---------------------------------------------------------------- command ids

  public static final int ALIGN_LEFT_CMD_ID = 200;
  public static final int ALIGN_CENTER_CMD_ID = 201;
  public static final int ALIGN_RIGHT_CMD_ID = 202;
  public static final int ALIGN_TOP_CMD_ID = 203;
  public static final int ALIGN_MIDDLE_CMD_ID = 204;
  public static final int ALIGN_BOTTOM_CMD_ID = 205;

  /**
   * Ids run consecutively from 200 to 244 with no gaps; a new action needs an id past 244 so no
   * switch case collides.
   */
  public static final int SAME_SIZE_HORIZ_CMD_ID = 206;
  public static final int SAME_SIZE_VERT_CMD_ID = 207;
  public static final int SAME_SIZE_BOTH_CMD_ID = 208;

  public static final int EVEN_SPACE_HORIZ_CMD_ID = 209;
  public static final int EVEN_SPACE_VERT_CMD_ID = 210;

  public static final int MOVE_LEFT_CMD_ID = 211;
  public static final int MOVE_RIGHT_CMD_ID = 212;
  public static final int MOVE_UP_CMD_ID = 213;
  public static final int MOVE_DOWN_CMD_ID = 214;
  public static final int BIG_MOVE_LEFT_CMD_ID = 215;
  public static final int BIG_MOVE_RIGHT_CMD_ID = 216;
  public static final int BIG_MOVE_UP_CMD_ID = 217;
  public static final int BIG_MOVE_DOWN_CMD_ID = 218;

  public static final int NEXT_CMD_ID = 219;
  public static final int PREV_CMD_ID = 220;
  public static final int BUILD_CMD_ID = 221;
  public static final int DRILL_CMD_ID = 222;

  /**
   * Each GridBag group starts with the id of its submenu followed by the ids of its choices, e.g.
   * 223 for Weight and 224 to 227 for its options.
   */
  public static final int WEIGHT_CMD_ID = 223;
  public static final int WEIGHT_HORIZ_CMD_ID = 224;
  public static final int WEIGHT_VERT_CMD_ID = 225;
  public static final int WEIGHT_BOTH_CMD_ID = 226;
  public static final int NO_WEIGHT_CMD_ID = 227;

  public static final int FILL_CMD_ID = 228;
  public static final int FILL_HORIZ_CMD_ID = 229;
  public static final int FILL_VERT_CMD_ID = 230;
  public static final int FILL_BOTH_CMD_ID = 231;
  public static final int NO_FILL_CMD_ID = 232;

  public static final int ANCHOR_CMD_ID = 233;
  public static final int ANCHOR_NW_CMD_ID = 234;
  public static final int ANCHOR_N_CMD_ID = 235;
  public static final int ANCHOR_NE_CMD_ID = 236;
  public static final int ANCHOR_W_CMD_ID = 237;
  public static final int ANCHOR_C_CMD_ID = 238;
  public static final int ANCHOR_E_CMD_ID = 239;
  public static final int ANCHOR_SW_CMD_ID = 240;
  public static final int ANCHOR_S_CMD_ID = 241;
  public static final int ANCHOR_SE_CMD_ID = 242;

  public static final int REMOVE_IPAD_CMD_ID = 243;
  public static final int REMOVE_INSETS_CMD_ID = 244;

  // ---------------------------------------------------------------- resources

  private static final Object[] CONTENTS = new Object[175];

  /** The bundle the layout actions take their icons from. */
  public static final ArrayResourceBundle ARB = new Bundle();

  // An action entry puts the name at key - 2, the mnemonic at key - 1 and a blank icon at key; a
  // submenu text puts the name at key and the mnemonic at key + 1.

  public static final String REMOVE_IPAD = entry(71, "Remove Padding", 'P');
  /**
   * Action keys step by three, so each entry's triple stays apart: REMOVE_IPAD fills slots 69 to
   * 71 and this one fills 72 to 74.
   */
  public static final String REMOVE_INSETS = entry(74, "Remove Insets", 'I');

  public static final String FILL = entry(77, "Fill", 'F');
  public static final String FILL_HORIZONTAL = entry(80, "Horizontal", 'H');
  public static final String FILL_VERTICAL = entry(83, "Vertical", 'V');
  public static final String FILL_BOTH = entry(86, "Both", 'B');
  public static final String NO_FILL = entry(89, "None", 'N');

  public static final String WEIGHT = entry(92, "Weight", 'W');
  public static final String WEIGHT_HORIZONTAL = entry(95, "Horizontal", 'H');
  public static final String WEIGHT_VERTICAL = entry(98, "Vertical", 'V');
  public static final String WEIGHT_BOTH = entry(101, "Both", 'B');
  public static final String NO_WEIGHT = entry(104, "None", 'N');

  public static final String ANCHOR = entry(107, "Anchor", 'A');
  /**
   * Within the anchor group every letter is distinct: the single directions take N, W, S and E, so
   * the corners use other letters of their names.
   */
  public static final String ANCHOR_NW = entry(110, "Northwest", 'T');
  public static final String ANCHOR_N = entry(113, "North", 'N');
  public static final String ANCHOR_NE = entry(116, "Northeast", 'R');
  public static final String ANCHOR_W = entry(119, "West", 'W');
  public static final String ANCHOR_C = entry(122, "Center", 'C');
  public static final String ANCHOR_E = entry(125, "East", 'E');
  public static final String ANCHOR_SW = entry(128, "Southwest", 'U');
  public static final String ANCHOR_S = entry(131, "South", 'S');
  public static final String ANCHOR_SE = entry(134, "Southeast", 'O');

  /**
   * A submenu text takes only two slots, 135 for the name and 136 for the mnemonic, with no icon.
   * The next entry therefore uses key 139, filling 137 to 139 with no overlap.
   */
  public static final String ALIGN = text(135, "Align", 'A');
  public static final String ALIGN_LEFT = entry(139, "Left", 'L');
  public static final String ALIGN_CENTER = entry(142, "Center", 'C');
  public static final String ALIGN_RIGHT = entry(145, "Right", 'R');
  public static final String ALIGN_TOP = entry(148, "Top", 'T');
  public static final String ALIGN_MIDDLE = entry(151, "Middle", 'M');
  public static final String ALIGN_BOTTOM = entry(154, "Bottom", 'B');

  /**
   * Same layout as Align: slots 155 and 156, with the next entry filling 157 to 159.
   */
  public static final String SAME_SIZE = text(155, "Same Size", 'S');
  public static final String SAME_SIZE_HORIZONTAL = entry(159, "Horizontal", 'H');
  public static final String SAME_SIZE_VERTICAL = entry(162, "Vertical", 'V');
  public static final String SAME_SIZE_BOTH = entry(165, "Both", 'B');

  public static final String EVEN_SPACING = text(166, "Even Spacing", 'E');
  public static final String EVEN_SPACE_HORIZONTAL = entry(170, "Horizontal", 'H');
  /**
   * The last entry fills 171 to 173. Of the 175 slots, index 174 and indexes 0 to 68 are never
   * written.
   */
  public static final String EVEN_SPACE_VERTICAL = entry(173, "Vertical", 'V');

  /**
   * These fields come after every entry and text call, so static initialisation has filled
   * CONTENTS before ARB reads it. Moving one above its entry would read a slot that is still
   * unset.
   */
  public static final Integer REMOVE_IPAD_MNEMONIC = mnemonic(71);
  public static final Integer REMOVE_INSETS_MNEMONIC = mnemonic(74);
  public static final Integer FILL_MNEMONIC = mnemonic(77);
  public static final Integer FILL_HORIZ_MNEMONIC = mnemonic(80);
  public static final Integer FILL_VERT_MNEMONIC = mnemonic(83);
  public static final Integer FILL_BOTH_MNEMONIC = mnemonic(86);
  public static final Integer NO_FILL_MNEMONIC = mnemonic(89);
  public static final Integer WEIGHT_MNEMONIC = mnemonic(92);
  public static final Integer WEIGHT_HORIZ_MNEMONIC = mnemonic(95);
  public static final Integer WEIGHT_VERT_MNEMONIC = mnemonic(98);
  public static final Integer WEIGHT_BOTH_MNEMONIC = mnemonic(101);
  public static final Integer NO_WEIGHT_MNEMONIC = mnemonic(104);
  public static final Integer ANCHOR_MNEMONIC = mnemonic(107);
  public static final Integer ANCHOR_NW_MNEMONIC = mnemonic(110);
  public static final Integer ANCHOR_N_MNEMONIC = mnemonic(113);
  public static final Integer ANCHOR_NE_MNEMONIC = mnemonic(116);
  public static final Integer ANCHOR_W_MNEMONIC = mnemonic(119);
  public static final Integer ANCHOR_C_MNEMONIC = mnemonic(122);
  public static final Integer ANCHOR_E_MNEMONIC = mnemonic(125);
  public static final Integer ANCHOR_SW_MNEMONIC = mnemonic(128);
  public static final Integer ANCHOR_S_MNEMONIC = mnemonic(131);
  public static final Integer ANCHOR_SE_MNEMONIC = mnemonic(134);
  /**
   * Reads key + 1 to match text's layout, e.g. slot 136 for Align.
   */
  public static final Integer ALIGN_MNEMONIC = textMnemonic(135);
  public static final Integer ALIGN_LEFT_MNEMONIC = mnemonic(139);
  public static final Integer ALIGN_CENTER_MNEMONIC = mnemonic(142);
  public static final Integer ALIGN_RIGHT_MNEMONIC = mnemonic(145);
  public static final Integer ALIGN_TOP_MNEMONIC = mnemonic(148);
  public static final Integer ALIGN_MIDDLE_MNEMONIC = mnemonic(151);
  public static final Integer ALIGN_BOTTOM_MNEMONIC = mnemonic(154);
  public static final Integer SAME_SIZE_MNEMONIC = textMnemonic(155);
  public static final Integer SAME_SIZE_HORIZ_MNEMONIC = mnemonic(159);
  public static final Integer SAME_SIZE_VERT_MNEMONIC = mnemonic(162);
  public static final Integer SAME_SIZE_BOTH_MNEMONIC = mnemonic(165);
  public static final Integer EVEN_SPACING_MNEMONIC = textMnemonic(166);
  public static final Integer EVEN_SPACE_HORIZ_MNEMONIC = mnemonic(170);
  public static final Integer EVEN_SPACE_VERT_MNEMONIC = mnemonic(173);

  /**
   * Returns the name so one call both registers the resources and gives the constant its display
   * text. For example, entry(71, "Remove Padding", 'P') stores the name at 69, "P" at 70 and a
   * blank icon at 71.
   */
  private static String entry(int iconKey, String name, char mnemonic) {
    CONTENTS[iconKey - 2] = name;
    CONTENTS[iconKey - 1] = String.valueOf(mnemonic);
    CONTENTS[iconKey] = "";
    return name;
  }

  /**
   * Unlike entry, writes forward from key and leaves no icon slot.
   */
  private static String text(int key, String name, char mnemonic) {
    CONTENTS[key] = name;
    CONTENTS[key + 1] = String.valueOf(mnemonic);
    return name;
  }

  private static Integer textMnemonic(int key) {
    return ARB.getIntegerImpl(key + 1);
  }

  /**
   * Reads iconKey - 1, where entry put the mnemonic: mnemonic(71) reads slot 70, the "P" stored
   * for Remove Padding.
   */
  private static Integer mnemonic(int iconKey) {
    return ARB.getIntegerImpl(iconKey - 1);
  }

  /**
   * Serves the static CONTENTS array, which is complete only after this class's static
   * initialisation has run every entry and text call.
   */
  private static final class Bundle extends ArrayResourceBundle {
    protected Object[] getContents() {
      return CONTENTS;
    }
  }
}
