/*
 * Locale variant of the constraints bundle. It has the same six index constants and entry order as
 * the base bundle and the same text in every entry.
 */
package oracle.jdevimpl.uieditor.constraints;

import oracle.ide.util.ArrayResourceBundle;

public final class ConstraintsArb_en extends ArrayResourceBundle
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
   * Indexed by the constants above; any change in order must be mirrored in the base bundle.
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
}
