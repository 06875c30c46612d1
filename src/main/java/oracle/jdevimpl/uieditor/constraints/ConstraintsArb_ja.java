/*
 * The `_ja` locale variant of the constraints bundle. It keeps the base bundle's index constants
 * and order. The first three entries are escaped Unicode text, and the mnemonic, accelerator and
 * icon path are unchanged.
 */
package oracle.jdevimpl.uieditor.constraints;

import oracle.ide.util.ArrayResourceBundle;

public final class ConstraintsArb_ja extends ArrayResourceBundle
{
  public static final int NO_CONSTRAINTS = 0;
  public static final int TITLE = 1;
  public static final int CONSTRAINTS = 2;
  public static final int MNEMONIC = 3;
  public static final int ACCELERATOR = 4;
  public static final int ICON = 5;

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The escaped strings take the `NO_CONSTRAINTS`, `TITLE` and `CONSTRAINTS` slots, so order must
   * match the base bundle.
   */
  private static final Object[] contents =
  {
    //NO_CONSTRAINTS:
    "\u5236\u7d04\u306a\u3057",
    //TITLE:
    "\u5236\u7d04",
    //CONSTRAINTS:
    "\u5236\u7d04",
    //MNEMONIC:
    "C",
    //ACCELERATOR:
    "control shift C",
    //ICON:
    "images/constraints.png",
  };
}
