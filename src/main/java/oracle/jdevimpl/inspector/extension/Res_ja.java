package oracle.jdevimpl.inspector.extension;

import oracle.ide.util.ArrayResourceBundle;

// Japanese version
public final class Res_ja extends ArrayResourceBundle
  {
    /** Returns a table of String resources, indexed by keys. */
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * Japanese table in the same order as Res. Each label keeps its mnemonic as a trailing "(&X)"
     * so the access keys stay Latin letters.
     */
    private static final Object[] contents = new Object[]
    {
        "\u30A8\u30E9\u30fc",
        "\u7121\u52b9\u306a\u5024\u3067\u3059\u3002\u6B21\u306E\u30EB\u30FC\u30EB\u304C\u9069\u7528\u3055\u308C\u308B\u306F\u305A\u3067\u3059:"+
         " {0} <= {1} <= ({2} + {3}) <= {4}",		// 1 Error message for the bounded range model value
        "\u5024(&V)",   // 2 Value
        "\u5897\u5206\u5024(&E)",  // 3 Extent
        "\u6700\u5c0f\u5024(&M)", // 4 Minimum
        "\u6700\u5927\u5024(&X)", // 5 Maximum
        "\u4e0a(&T):",    // 6 Top coordinate
        "\u5de6(&L):",	  // 7 Left coordinate
        "\u4e0b(&B):", // 8 Bottom coordinate
        "\u53f3(&R):",	// 9 Right coordinate
        "\u8272(&C):",      // 10
        "\u6fc3\u3055(&T):",  // 11
        "\u30BF\u30A4\u30C8\u30EB(&T):",  // 12
        "\u4FEE\u98FE\u5B50",    // 13
        "\u30AD\u30FC(&K):",   // 14
        "\u30AD\u30FC\u89E3\u653E\u6642(&R)",  // 15
        "\u51F8(&R)",          // 16
        "\u51F9(&L)",         // 17
    };


    /*
    * Key translations name constants.
    * The mapping between key names and array indices is
    * done here.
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
