/*
 * Holds the Japanese table for the same 48 keys as Res. ArrayResourceBundle resolves keys by index
 * into the array that getContents returns. The font entry, the single-letter compass entries at 21
 * to 25 and the tooltip pattern are kept as in the default table. Labels with mnemonics append the
 * key letter in parentheses, e.g. "(&A)".
 */
package oracle.jdevimpl.uieditor.assistant;

import oracle.ide.util.ArrayResourceBundle;

public final class Res_ja extends ArrayResourceBundle {

  /**
   * Public and argument-free so the bundle can be instantiated reflectively by class name.
   */
  public Res_ja() { }

  /**
   * Copies Res's indices; each must still point at the translation in the same slot below.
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
   * Supplies the translated array; lookups for any key index straight into it.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Must keep exactly 48 entries in Res's order, since a missing or shifted slot would misalign
   * every later key.
   */
  private static final Object[] contents = {
    /* 0 */ "Dialog-PLAIN-11",
    /* 1 */ "グリッド設定...",
    /* 2 */ "G",
    /* 3 */ "",
    /* 4 */ "コンポーネントのシリアライズ...",
    /* 5 */ "カスタマイザ...",
    /* 6 */ "グリッド位置",
    /* 7 */ "幅:",
    /* 8 */ "高さ:",
    /* 9 */ "外枠までの空間",
    /* 10 */ "上:",
    /* 11 */ "下:",
    /* 12 */ "左:",
    /* 13 */ "右:",
    /* 14 */ "サイズ・パディング",
    /* 15 */ "スペース配分",
    /* 16 */ "アンカー",
    /* 17 */ "左上",
    /* 18 */ "右上",
    /* 19 */ "左下",
    /* 20 */ "右下",
    /* 21 */ "C",
    /* 22 */ "S",
    /* 23 */ "N",
    /* 24 */ "E",
    /* 25 */ "W",
    /* 26 */ "最大サイズ化",
    /* 27 */ "なし",
    /* 28 */ "水平方向",
    /* 29 */ "垂直方向",
    /* 30 */ "両方",
    /* 31 */ "制約...",
    /* 32 */ "パディング",
    /* 33 */ "(空)",
    /* 34 */ "FlowLayout - サイズ変更に影響なし",
    /* 35 */ "GridLayout - サイズ変更に影響なし",
    /* 36 */ "(新規行)",
    /* 37 */ "(新規列)",
    /* 38 */ "列: ",
    /* 39 */ "行: ",
    /* 40 */ "BorderLayout - サイズ変更に影響なし",
    /* 41 */ "CardLayout - サイズ変更に影響なし",
    /* 42 */ "適用(&A)",
    /* 43 */ "グリッド設定",
    /* 44 */ "グリッド・サイズ(&S):",
    /* 45 */ "グリッドの表示(&G)",
    /* 46 */ "グリッドに合せる(&P)",
    /* 47 */ "{0} {1}",
  };

}
