package oracle.jdevimpl.uieditor.orphancanvas;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Res_en is the English resource bundle for the model using this package.
 */
public final class Res_en extends ArrayResourceBundle
{
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * Indexes must match the base Res table and its constants exactly, because lookups go only by
     * position.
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
        /*  4 */ "image/nonvisual.png",
    };

    public static final int OrphanModelName = 0;
    public static final int FileNotSource = 1;

    public static final int Scanning = 2;
    public static final int Designing = 3;

    public static final int NON_VISUAL_ICON = 4;
}
