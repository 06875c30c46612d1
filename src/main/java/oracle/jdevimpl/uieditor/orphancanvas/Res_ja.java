package oracle.jdevimpl.uieditor.orphancanvas;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Res_ja is the Japanese resource bundle for the model using this package.
 */
public final class Res_ja extends ArrayResourceBundle
{
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * Only display text is translated here; the order and the icon path at index 4 must stay the
     * same as in Res.
     */
    private static final Object[] contents =
    {
        // for OrphanModel
        /*  0 */ "その他",
        /*  1 */ "ファイル{0}にJavaソースがありません",

        // for model loading progress...
        /*  2 */ "{0}のスキャン中...",
        /*  3 */ "{0}の設計中...",

        // for OrphanNode
        /*  4 */ "image/nonvisual.png",
    };

    public static final int OrphanModelName = 0;
    public static final int FileNotSource = 1;

    public static final int Scanning = 2;
    public static final int Designing = 3;

    public static final int NON_VISUAL_ICON = 4;
}
