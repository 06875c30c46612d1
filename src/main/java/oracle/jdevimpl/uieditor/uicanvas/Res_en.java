/*
 * Holds a key table and texts that match Res entry for entry: the same 41 keys, with the same
 * strings in the same order. Unlike Res, it loads no bundle and has no static accessors; it only
 * supplies its table through getContents. A key added to or moved in Res has to be mirrored here
 * at the same index, or the two tables would pair that key with different text.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import oracle.ide.util.ArrayResourceBundle;

/**
 * English resource bundle for the UI canvas.
 */
public final class Res_en extends ArrayResourceBundle
{
  // for ArrayResourceBundles, getContents() should ALWAYS return the complete
  // list of string keys. Otherwise construction of the bundle list BundleLoader
  // cannot work correctly, because it does not know all the keys!
  protected Object[] getContents()
  {
    // return a reference, because this array can be huge...
    return contents;
  }
  
  // -- numeric keys:
  public static final int DefaultLayout= 0;
                                                                     
  public static final int LayoutMgrDisplayName= 1;
                                                                     
  public static final int LayoutMgrShortDesc= 2;
                                                                     
  public static final int NoSubcomponent= 3;
                                                                     
  public static final int ContainerConstraintsDesc= 4;
                                                                     
  /**
   * Keys UNDO through PASTE (5 to 9) are the edit action labels, "Undo" through "Paste".
   */
  public static final int UNDO= 5;
                                                                     
  public static final int REDO= 6;
                                                                     
  public static final int CUT= 7;
                                                                     
  public static final int COPY= 8;
                                                                     
  public static final int PASTE= 9;
                                                                     
  public static final int LOOKFEEL= 10;
                                                                     
  public static final int READ_ONLY_FILE= 11;
                                                                     
  /**
   * DIMENSION (12) is a pattern with two placeholders, "width: {0} height: {1}".
   */
  public static final int DIMENSION= 12;

  /**
   * Keys 13 to 16 hold relative image paths rather than display text.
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
   * Index 21 here is "<separator>", the same text Res gives for SEPARATOR.
   */
  public static final int SEPARATOR= 21;

  public static final int NO_GUI_SELECTED= 22;

  public static final int UI_CANVAS_KEYS= 23;

  public static final int USE_RED_BEAN= 24;

  public static final int BAD_BEAN_SUPER= 25;

  /**
   * NEXT, PREV, BUILD and DRILL each use three consecutive keys: a label, a mnemonic and an icon.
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
   * ADD_TAB_ARG_COUNT and ADD_SEPARATOR_ARG_COUNT end the table at index 40; a new key would take
   * 41, and its string would go after the last entry.
   */
  public static final int ADD_TAB_ARG_COUNT= 39;
                                                                     
  public static final int ADD_SEPARATOR_ARG_COUNT= 40;
                                                                     

  /**
   * Listed in key order from 0, so each string's position is its key; getContents returns this
   * array itself.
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
