package oracle.jdeveloper.cmt;

/**
 * A message about the designed source. Types: 0 information, 1 warning (for example a placeholder
 * for a bean that could not be created), 2 design error, 3 fatal (the file does not parse).
 */
public class CmtMessage
{
    /**
     * The higher the number, the more severe. FATAL means the file does not parse.
     */
    public static final int INFO = 0;
    public static final int WARNING = 1;
    public static final int ERROR = 2;
    public static final int FATAL = 3;

    private final int type;
    private final String text;
    private final String fileName;
    private final int line;
    private final int startOffset;
    /**
     * startOffset and endOffset locate the text the message is about.
     */
    private final int endOffset;

    public CmtMessage(int type, String text, String fileName, int line, int startOffset, int endOffset)
    {
        this.type = type;
        this.text = text;
        this.fileName = fileName;
        this.line = line;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public int getType()
    {
        return type;
    }

    public String getText()
    {
        return text;
    }

    /** 1-based; 0 when unknown. */
    public int getLine()
    {
        return line;
    }

    public int getStartOffset()
    {
        return startOffset;
    }

    public int getEndOffset()
    {
        return endOffset;
    }

    /** "File.java:line: text". */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        if (fileName != null)
        {
            b.append(fileName);
            if (line > 0)
                b.append(':').append(line);
            b.append(": ");
        }
        b.append(text);
        return b.toString();
    }
}
