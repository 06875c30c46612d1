package oracle.jdevimpl.inspector.extension;

import oracle.ide.util.ArrayResourceBundle;

/**
 * English table selected by locale. Entries must match Res index for index, because the lookup is
 * positional.
 */
public final class Res_en extends ArrayResourceBundle
  {
    /** Returns a table of String resources, indexed by keys. */
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * Entry 1 keeps the same five placeholders in the same order, because callers pass the
     * arguments positionally.
     */
    private static final Object[] contents = new Object[]
    {
        "Error",    // 0 Title of error dialogs.
        "Invalid values.  The following rule must be applied: {0} <= {1} <= ({2} + {3}) <= {4}",		
        "&Value",   // 2 Value
        "&Extent",  // 3 Extent
        "&Minimum", // 4 Minimum
        "Ma&ximum", // 5 Maximum
        "&Top:",    // 6 Top coordinate
        "&Left:",	  // 7 Left coordinate
        "&Bottom:", // 8 Bottom coordinate
        "&Right:",	// 9 Right coordinate
        "&Color:",      // 10
        "&Thickness:",  // 11
        "&Title:",  // 12
        "Modifiers",    // 13
        "&Keys:",   // 14
        "On key &release",  // 15
        "&Raised",          // 16
        "&Lowered",         // 17
    };


    /*
    * Key translations name constants.
    * The mapping between key names and array indices is
    * done here.
    *
    * Convert contiguously all translatable resources to
    * int constants for fast access.
    * Use these constants for keyed access outside this class.
    */

    public static final int ERROR = 0;
    public static final int INVALID_RANGE = 1;
    public static final int VALUE = 2;
    public static final int EXTENT = 3;
    public static final int MINIMUM = 4;
    public static final int MAXIMUM = 5;
    public static final int TOP = 6;
    public static final int LEFT = 7;
    public static final int BOTTOM = 8;
    public static final int RIGHT = 9;
    public static final int COLOR = 10;
    public static final int THICKNESS = 11;
    public static final int TITLE = 12;
    public static final int MODIFIERS = 13;
    public static final int KEYS = 14;
    public static final int KEY_RELEASE = 15;
    public static final int RAISED = 16;
    public static final int LOWERED = 17;
}
