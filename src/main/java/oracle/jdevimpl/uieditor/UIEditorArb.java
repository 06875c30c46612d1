/*
 * Serves the UI editor's texts, mnemonics, icon paths and message patterns by number. The static
 * accessors read through the bundle that BundleLoader loads under this class's name and class
 * loader. getContents supplies the entries as a fixed array, where each key is an entry's
 * position.
 */
package oracle.jdevimpl.uieditor;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Texts, mnemonics and icons of the UI editor, by number.
 */
public final class UIEditorArb extends ArrayResourceBundle {
  /**
   * Looked up once when the class initializes; every static accessor below goes through this
   * bundle rather than reading contents directly.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(UIEditorArb.class.getName(),
                                                UIEditorArb.class.getClassLoader());

  /** The bundle itself, for registrations that look resources up by number. */
  public static ArrayResourceBundle getInstance() {
    return resources;
  }

  public static String getString(int key) {
    return resources.getStringImpl(key);
  }

  public static Integer getInteger(int key) {
    return resources.getIntegerImpl(key);
  }

  public static Icon getIcon(int key) {
    return resources.getIconImpl(key);
  }

  /**
   * Fills the numbered placeholders of the pattern at key from args, e.g. entry 15, "Add {0}",
   * takes its value from args[0].
   */
  public static String format(int key, String[] args) {
    return resources.formatImpl(key, args);
  }

  /**
   * Hands the loader the base entries, in key order.
   */
  protected Object[] getContents() {
    return contents;
  }

  private static final Object[] contents = {
    /* 0 */ "UI Structure",
    /* 1 */ "Design",
    /* 2 */ "D",
    /* 3 */ "image/uieditor.png",
    /* 4 */ "",
    /* 5 */ "",
    /* 6 */ "",
    /* 7 */ "",
    /* 8 */ "",
    /* 9 */ "",
    /* 10 */ "",
    /* 11 */ "",
    /* 12 */ "Cannot change design on a read-only file",
    /* 13 */ "This component is not visual.  Its properties can be edited in the Property Inspector.",
    /* 14 */ "Move",
    /* 15 */ "Add {0}",
    /* 16 */ "Cut {0}",
    /* 17 */ "",
    /* 18 */ "Components",
    /* 19 */ "Resize",
    /* 20 */ "Delete {0}",
    /* 21 */ "Create Event Handler",
    /* 22 */ "",
    /* 23 */ "",
    /* 24 */ "",
    /* 25 */ "",
    /* 26 */ "The UI Editor could not open this file.",
    /* 27 */ "The file {0} does not hold a class the UI Editor can design.",
    /* 28 */ "",
    /* 29 */ "UI Editor",
    /* 30 */ "There is no component to show.",
    /* 31 */ "No GUI selected.  Double click on an item in the Structure Window to see its GUI here.",
    /* 32 */ "Member Variables",
    /* 33 */ "Event Handling",
    /* 34 */ "Grid",
    /* 35 */ "&Anonymous Inner Class",
    /* 36 */ "Standar&d Adapter Class",
    /* 37 */ "",
    /* 38 */ "Default &Scope:",
    /* 39 */ "Use &Beans.instantiate",
    /* 40 */ "Grid Si&ze:",
    /* 41 */ "S&nap to Grid",
    /* 42 */ "Sh&ow Grid",
    /* 43 */ "",
    /* 44 */ "",
    /* 45 */ "",
    /* 46 */ "A component failed while it was painted or laid out in the UI Editor.  Check the code of its jbInit method.",
    /* 47 */ "",
    /* 48 */ "",
    /* 49 */ "",
    /* 50 */ "",
    /* 51 */ "",
    /* 52 */ "",
    /* 53 */ "UI Editor Canvas",
  };
}
