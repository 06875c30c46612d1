/*
 * Holds the text, mnemonic, accelerator and icon path for the constraints window as an array
 * indexed by the int constants. The static getters read from a bundle loaded once, by this class's
 * name, through `BundleLoader`, not directly from `contents`.
 */
package oracle.jdevimpl.uieditor.constraints;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ConstraintsArb extends ArrayResourceBundle
{
  /**
   * Loaded during class initialization and shared by all static getters.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)BundleLoader.getBundle(ConstraintsArb.class.getName(), ConstraintsArb.class.getClassLoader());

  /**
   * Each constant is a position in `contents`; the six constants 0 to 5 match the six entries in
   * order.
   */
  public static final int NO_CONSTRAINTS = 0;
  public static final int TITLE = 1;
  public static final int CONSTRAINTS = 2;
  public static final int MNEMONIC = 3;
  public static final int ACCELERATOR = 4;
  public static final int ICON = 5;

  public static final ArrayResourceBundle getInstance()
  {
      return resources;
  }

  protected Object[] getContents()
  {
    return contents;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Entry order must follow the index constants, and the locale variants keep the same order.
   */
  private static final Object[] contents =
  {
    //NO_CONSTRAINTS:
    "No Constraints",
    //TITLE:
    "Constraints",
    //CONSTRAINTS:
    "Constraints",
    //MNEMONIC:
    "C",
    //ACCELERATOR:
    "control shift C",
    //ICON:
    "images/constraints.png",
  };

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }

  public static KeyStroke getAccelerator(int key)
  {
    return resources.getAcceleratorImpl(key);
  }

  public static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }
}
