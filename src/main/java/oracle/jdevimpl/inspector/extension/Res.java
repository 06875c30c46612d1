package oracle.jdevimpl.inspector.extension;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the inspector extension labels. The contents array order and the int
 * constants below must stay in step, and Res_en and Res_ja must keep the same order.
 */
public final class Res extends ArrayResourceBundle
  {
    /** Returns the single singleton instance of this class. */
    public static final ArrayResourceBundle getInstance()
    {
        return resources;
    }


    /** Returns a table of String resources, indexed by keys. */
    protected Object[] getContents()
    {
        return contents;
    }

    /** Translate a key from the table into a String corresponding to the current locale. */
    public static String getString( int index )
    {
        // Index must be one of the constants declared below; the lookup is positional.
        return resources.getStringImpl( index );
    }

    public static char getChar( int index )
    {
        return resources.getCharImpl( index );
    }

    public static Integer getInteger( int index )
    {
        return resources.getIntegerImpl( index );
    }


    /*
    * Formatted String constants taken from the translation table.
    *
    * These have each one or more occurrences of: {0}, {1}, ...
    * and they are subsequently filled in by replacing each string
    * with the corresponding array index of the Object parameter
    * in a format(int, Object[]) call.
    */

    /** Translate a key and substitute parameters. */
    public static String format( int index, Object[] parameters )
    {
        // Placeholders {0}, {1}, ... are filled from the parameters by position. INVALID_RANGE
        // takes five: the min, value, value, extent and max texts for min <= value <= value+extent
        // <= max.
        return resources.formatImpl( index, parameters );
    }

    public static String format( int index, Object p0 )
    {
        return resources.formatImpl( index, p0 );
    }

    public static String format( int index, Object p0, Object p1 )
    {
        return resources.formatImpl( index, p0, p1 );
    }

    public static String format( int index, Object p0, Object p1, Object p2 )
    {
        return resources.formatImpl( index, p0, p1, p2 );
    }

    /*
    * Default translation table content:
    * array initializer of values, indexed by the key constants below.
    */

    private static final Object[] contents = new Object[]
    {
        //  LOCALIZE THIS
        "Error",    // 0 Title of error dialogs.
        "Invalid values.  The following rule must be applied: {0} <= {1} <= ({2} + {3}) <= {4}",		// 1 Error message for the bounded range model value
        "&Value",   // 2 Value
        "&Extent",  // 3 Extent
        "&Minimum", // 4 Minimum
        "Ma&ximum", // 5 Maximum
        "&Top:",    // 6 Top coordinate
        "&Left:",	// 7 Left coordinate
        "&Bottom:", // 8 Bottom coordinate
        "&Right:",	// 9 Right coordinate
        "&Color:",      // 10
        "&Thickness:",  // 11
        "&Title:",  // 12
        "Modifiers",    // 13
        "&Keys:",   // 14
        "On key &release",  // 15
        "&Raised",      // 16
        "&Lowered",     // 17
        //  END OF MATERIAL TO LOCALIZE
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

    /**
     * Bundle lookup is by this class name. This static initializer runs after contents and the
     * constants are set up, and every static accessor depends on it.
     */
    private static final ArrayResourceBundle resources =
            (ArrayResourceBundle) BundleLoader.getBundle(
                    Res.class.getName(),
                    Res.class.getClassLoader());
}
