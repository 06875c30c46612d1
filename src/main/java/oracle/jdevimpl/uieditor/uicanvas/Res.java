/*
 * Serves the UI canvas's display text, mnemonics and image paths by integer key. Each public int
 * constant is an index into the contents array, so SEPARATOR (21) selects the entry "<separator>",
 * which NodeMemento.toString shows for a node that has no subcomponent. One bundle is loaded when
 * the class initializes, through BundleLoader with this class's name and class loader, and every
 * static accessor delegates to it. Lookup is by position, so each key constant and its table entry
 * must keep the same index; inserting an entry mid-table shifts the meaning of every later key.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the UI canvas.
 */
public final class Res extends ArrayResourceBundle
{
  // -- bundle accessor:
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)BundleLoader.getBundle(Res.class.getName (),
                                                                          Res.class.getClassLoader());
  
  /** Returns the complete resource bundle instance. */
  public static final ArrayResourceBundle getInstance()
  {
    // Returns the shared bundle held in the static field, so callers read the same instance that
    // the static accessors use.
    return resources;
  }
  
  // for ArrayResourceBundles, getContents() should ALWAYS return the complete
  // list of string keys. Otherwise construction of the bundle list BundleLoader
  // cannot work correctly, because it does not know all the keys!
  protected Object[] getContents()
  {
    // return a reference, because this array can be huge...
    return contents;
  }
  
  /**
   * Retrieves a String resource.
   */
  public static String getString(int key)
  {
    // Looks up by position: getString(UNDO), with UNDO = 5, reads the sixth table entry, "Undo".
    return resources.getStringImpl(key);
  }
  
  /**
   * Retrieves a char resource.
   */
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }
  
  /**
   * Retrieves an Integer resource.
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }
  
  /**
   * Formats a string with N-number of arguments.
   */
  public static String format(int key, Object values[])
  {
    // Takes any number of values in an array; the fixed-arity overloads below cover one to three
    // arguments.
    return resources.formatImpl(key, values);
  }
  
  /**
   * Formats a string with 1 argument.
   */
  public static String format(int key, Object arg0)
  {
    // Suits entries whose text carries a single {0} placeholder, such as USE_RED_BEAN (24) or
    // MODEL_TOOLTIP (18).
    return resources.formatImpl(key, arg0);
  }
  
  /**
   * Formats a string with 2 arguments.
   */
  public static String format(int key, Object arg0, Object arg1)
  {
    // Suits DIMENSION (12), whose text "width: {0} height: {1}" has exactly two placeholders.
    return resources.formatImpl(key, arg0, arg1);
  }
  
  /**
   * Formats a string with 3 arguments.
   */
  public static String format(int key, Object arg0, Object arg1, Object arg2)
  {
    return resources.formatImpl(key, arg0, arg1, arg2);
  }
  
  /**
   * Retrieves an Icon.
   */
  public static Icon getIcon(int key)
  {
    // Icon keys index a relative image path in the table; for example, CONTAINER_ICON (14) holds
    // "image/container.png".
    return resources.getIconImpl(key);
  }
  
  /**
   * Retrieves an Image.
   */
  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }
  
  /**
   * Retrieves a mnemonic.
   */
  public static char getMnemonic(int key)
  {
    // Mnemonic keys sit right after their action label: NEXT (26) is "Select Next" and
    // NEXT_MNEMONIC (27) is "N".
    return resources.getMnemonicImpl(key);
  }

  // -- numeric keys:
  public static final int DefaultLayout= 0;
                                                                     
  public static final int LayoutMgrDisplayName= 1;
                                                                     
  public static final int LayoutMgrShortDesc= 2;
                                                                     
  public static final int NoSubcomponent= 3;
                                                                     
  public static final int ContainerConstraintsDesc= 4;
                                                                     
  public static final int UNDO= 5;
                                                                     
  public static final int REDO= 6;
                                                                     
  public static final int CUT= 7;
                                                                     
  public static final int COPY= 8;
                                                                     
  public static final int PASTE= 9;
                                                                     
  public static final int LOOKFEEL= 10;
                                                                     
  public static final int READ_ONLY_FILE= 11;
                                                                     
  public static final int DIMENSION= 12;

  /**
   * Keys 13 to 16 hold image file paths rather than display text.
   */
  public static final int COMPONENT_ICON= 13;
                                                                     
  public static final int CONTAINER_ICON= 14;

  public static final int MODEL_ICON= 15;

  public static final int LAYOUT_ICON= 16;

  public static final int MODEL_NAME= 17;

  public static final int MODEL_TOOLTIP= 18;

  public static final int INVALID_CONTAINER= 19;

  public static final int INVALID_CONTAINEE= 20;

  /**
   * Supplies the label that NodeMemento.toString uses when a node's subcomponent is null, as it is
   * for an inline separator.
   */
  public static final int SEPARATOR= 21;

  public static final int NO_GUI_SELECTED= 22;

  public static final int UI_CANVAS_KEYS= 23;

  public static final int USE_RED_BEAN= 24;

  public static final int BAD_BEAN_SUPER= 25;

  /**
   * The navigation actions NEXT, PREV, BUILD and DRILL each use three consecutive keys: a label, a
   * mnemonic and an icon.
   */
  public static final int NEXT= 26;

  public static final int NEXT_MNEMONIC= 27;

  public static final int NEXT_ICON= 28;

  public static final int PREV= 29;

  public static final int PREV_MNEMONIC= 30;

  public static final int PREV_ICON= 31;

  public static final int BUILD= 32;

  public static final int BUILD_MNEMONIC= 33;

  public static final int BUILD_ICON= 34;

  public static final int DRILL= 35;

  public static final int DRILL_MNEMONIC= 36;

  public static final int DRILL_ICON= 37;

  public static final int PAINT_FAILED= 38;

  /**
   * The highest key is 40, so the table needs 41 entries for every key to resolve.
   */
  public static final int ADD_TAB_ARG_COUNT= 39;
                                                                     
  public static final int ADD_SEPARATOR_ARG_COUNT= 40;
                                                                     

  /**
   * Entries are listed in key order starting at 0, so each string's position is its key;
   * getContents returns this array itself rather than building a new one.
   */
  private static final 
  Object[] contents = 
    {
    "<default>",
    "layout",
    "Container Layout Manager",
    "<no subcomponent>",
    "Container Layout Constraints",
    "Undo",
    "Redo",
    "Cut",
    "Copy",
    "Paste",
    "Look and Feel",
    "Cannot change design on a read-only file",
    "width: {0} height: {1}",
    "image/component.png",
    "image/container.png",
    "image/model.gif",
    "image/layout.png",
    "UI",
    "GUI Hierarchy",
    "Invalid parent object",
    "Invalid child object",
    "<separator>",
    "No GUI selected.  Double click on an item in the Structure Window to see its GUI here.",
    "{0} (UI)",
    "Unable to instantiate live instance for {0}; using red placeholder object instead",
    "Unable to instantiate live instance of superclass for use by the UIEditor.  Superclass must be a public non-abstract class with a public default constructor, else a proxy must be registered for design time use by the UIEditor.",
    "Select Next",
    "N",
    "",
    "Select Previous",
    "P",
    "",
    "Rebuild Dependencies",
    "B",
    "",
    "Display {0}",
    "D",
    "",
    "An Exception within the JDK occurred during a paint event.  This is usually the result of null items in a JList, JComboBox, or JTable.  Try moving any data model initialization code outside of the jbInit method.",
    "Wrong number of arguments to addTab.",
    "Wrong number of arguments to addSeparator."
  };
}
