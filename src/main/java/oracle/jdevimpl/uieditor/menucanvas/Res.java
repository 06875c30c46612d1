package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the menu designer, looked up by integer index.
 */
public final class Res extends ArrayResourceBundle
{
  // -- bundle accessor:
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(Res.class.getName(), Res.class.getClassLoader());

  /** Returns the complete resource bundle instance. */
  public static final ArrayResourceBundle getInstance()
  {
    // One shared bundle, loaded once when this class is initialised.
    return resources;
  }

  /**
   * Positional: each key constant below is an index into this array.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Returns the entry at index key, so key must be one of the constants below.
   */
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * A one-letter entry gives the key code of that letter, as the actions take their mnemonics.
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }

  /**
   * Fills the placeholders of entry key from args. For example, MENU_CANVAS_KEYS with the editor's
   * name gives "name (Menu)".
   */
  public static String format(int key, Object[] args)
  {
    return resources.formatImpl(key, args);
  }

  // -- numeric keys (positions in contents):
  public static final int MODEL_NAME = 0;
  /**
   * Each constant is the index of its entry in contents. A new entry must take an index that is
   * not used or go at the end, so no existing entry moves. This keeps every key pointing at the
   * right text.
   */
  public static final int SEPARATOR_LABEL = 2;
  public static final int MOVE_INTO_OWN_SUBMENU = 5;
  public static final int INSERT_MENU = 29;
  /**
   * The mnemonic entries hold a single letter, which getInteger turns into a key code.
   */
  public static final int INSERT_MENU_MNEMONIC = 30;
  public static final int INSERT_ITEM = 31;
  public static final int INSERT_ITEM_MNEMONIC = 32;
  public static final int INSERT_ITEM_ICON = 33;
  public static final int INSERT_SEPARATOR = 34;
  public static final int INSERT_SEPARATOR_MNEMONIC = 35;
  public static final int INSERT_SEPARATOR_ICON = 36;
  public static final int INSERT_SUBMENU = 37;
  public static final int INSERT_SUBMENU_MNEMONIC = 38;
  public static final int INSERT_SUBMENU_ICON = 39;
  public static final int ENABLED = 40;
  public static final int ENABLED_MNEMONIC = 41;
  public static final int ENABLED_ICON = 42;
  public static final int CHECKABLE = 43;
  public static final int CHECKABLE_MNEMONIC = 44;
  public static final int CHECKABLE_ICON = 45;
  public static final int MENU_DESIGNER = 55;
  public static final int MOVE_BLANK_ITEM = 56;
  public static final int UNDO_MENU_EDIT = 60;
  public static final int NO_MENU_SELECTED = 61;
  /**
   * This entry takes one argument, {0}, so it must be read through format rather than getString.
   */
  public static final int MENU_CANVAS_KEYS = 62;

  /**
   * Entries are indexed by the numeric keys above, so the order must match them exactly. Image
   * paths are resolved against this package. MENU_CANVAS_KEYS takes the editor's name, like the
   * UI canvas's "{0} (UI)".
   */
  private static final Object[] contents =
  {
    /* 0 */ "Menu",
    /* 1 */ "", // not used
    /* 2 */ "-",
    /* 3 */ "", // not used
    /* 4 */ "", // not used
    /* 5 */ "A menu cannot be moved into one of its own submenus.",
    /* 6 */ "", // not used
    /* 7 */ "", // not used
    /* 8 */ "", // not used
    /* 9 */ "", // not used
    /* 10 */ "", // not used
    /* 11 */ "", // not used
    /* 12 */ "", // not used
    /* 13 */ "", // not used
    /* 14 */ "", // not used
    /* 15 */ "", // not used
    /* 16 */ "", // not used
    /* 17 */ "", // not used
    /* 18 */ "", // not used
    /* 19 */ "", // not used
    /* 20 */ "", // not used
    /* 21 */ "", // not used
    /* 22 */ "", // not used
    /* 23 */ "", // not used
    /* 24 */ "", // not used
    /* 25 */ "", // not used
    /* 26 */ "", // not used
    /* 27 */ "", // not used
    /* 28 */ "", // not used
    /* 29 */ "Insert Menu",
    /* 30 */ "M",
    /* 31 */ "Insert Item",
    /* 32 */ "I",
    /* 33 */ "", // no image: the toolbar button shows the name
    /* 34 */ "Insert Separator",
    /* 35 */ "S",
    /* 36 */ "", // no image: the toolbar button shows the name
    /* 37 */ "Insert Submenu",
    /* 38 */ "U",
    /* 39 */ "", // no image: the toolbar button shows the name
    /* 40 */ "Enabled",
    /* 41 */ "E",
    /* 42 */ "", // no image: the toolbar button shows the name
    /* 43 */ "Checkable",
    /* 44 */ "C",
    /* 45 */ "", // no image: the toolbar button shows the name
    /* 46 */ "", // not used
    /* 47 */ "", // not used
    /* 48 */ "", // not used
    /* 49 */ "", // not used
    /* 50 */ "", // not used
    /* 51 */ "", // not used
    /* 52 */ "", // not used
    /* 53 */ "", // not used
    /* 54 */ "", // not used
    /* 55 */ "Menu Designer",
    /* 56 */ "A blank item cannot be moved.",
    /* 57 */ "", // not used
    /* 58 */ "", // not used
    /* 59 */ "", // not used
    /* 60 */ "Menu Edit",
    /* 61 */ "No menu selected.  Double click on a menu bar or popup menu in the Structure Window to edit it here.",
    /* 62 */ "{0} (Menu)"
  };
}
