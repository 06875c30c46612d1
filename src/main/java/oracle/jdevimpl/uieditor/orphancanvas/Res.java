/*
 * Serves this package's localized strings and icon through static accessors, all of which read one
 * bundle loaded when the class initializes. Each int constant is an index into the contents array.
 * The localized variants in this package use the same indexes, so an entry has to keep its
 * position in every variant.
 */
package oracle.jdevimpl.uieditor.orphancanvas;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Res is a localized resource bundle for the model using this package.
 */
public final class Res extends ArrayResourceBundle
{
    /**
     * Looked up by this class's name and class loader; the static accessors delegate to this
     * instance and do not read contents directly.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle) BundleLoader.getBundle(Res.class.getName(),
                                                     Res.class.getClassLoader());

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
     * Position is the lookup key: the index comments and the constants below must match it, and a
     * new entry goes at the end.
     */
    private static final Object[] contents =
    {
        // for OrphanModel
        /*  0 */ "Other",
        /*  1 */ "File {0} does not contain Java source",

        // for model loading progress...
        /*  2 */ "Scanning {0}...",
        /*  3 */ "Designing {0}...",

        // for OrphanNode
        /*  4 */ "image/nonvisual.png"
    };

    public static final int OrphanModelName = 0;
    public static final int FileNotSource = 1;

    public static final int Scanning = 2;
    public static final int Designing = 3;

    /**
     * This entry holds an image path, which getIcon and getImage hand to the bundle's icon and
     * image lookups.
     */
    public static final int NON_VISUAL_ICON = 4;

    /**
     * Fills the {0}-style placeholders of the entry, e.g. format(Scanning, "Frame1.java") with
     * this class's text yields "Scanning Frame1.java...".
     */
    public static String format(int index, Object[] arguments)
    {
        return resources.formatImpl(index, arguments);
    }

    public static String format(int index, Object arg1)
    {
        return resources.formatImpl(index, arg1);
    }

    public static String format(int index, Object arg1, Object arg2)
    {
        return resources.formatImpl(index, arg1, arg2);
    }

    public static String format(int index, Object arg1,
                                Object arg2, Object arg3)
    {
        return resources.formatImpl(index, arg1, arg2, arg3);
    }

    public static Icon getIcon(int key)
    {
        return resources.getIconImpl(key);
    }

    public static Image getImage(int key)
    {
        return resources.getImageImpl(key);
    }
}
