package oracle.jdeveloper.palette;

import java.util.Arrays;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the palette editors. Entries are looked up by position. Only the entries
 * the plug-in shows have a text; the others are empty so that those two keep their positions.
 */
public final class EditorArb extends ArrayResourceBundle {

    /**
     * 67 slots, because the highest key in use is 66.
     */
    private static final Object[] contents = new Object[67];

    static {
        // Every slot holds a string, so a lookup of any key from 0 to 66 finds one.
        Arrays.fill(contents, "");
        contents[16] = "Code Snippet";  // title of the code snippet palette editor
        contents[66] = "Preview";       // border title of the preview panel in Viewer
    }

    /**
     * Set up after contents, which the bundle reads when it is loaded.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle) BundleLoader.getBundle(EditorArb.class.getName(),
                                                     EditorArb.class.getClassLoader());

    protected Object[] getContents() {
        return contents;
    }

    /**
     * key is a position in contents, from 0 to 66.
     */
    public static String getString(int key) {
        return resources.getStringImpl(key);
    }
}
