package oracle.jdeveloper.cmt;

/**
 * Source text that does not parse, or an expression that cannot be evaluated.
 */
public class CmtParseException extends CmtException
{
    /**
     * A subclass of CmtException, so a catch for that also catches parse failures.
     */
    public CmtParseException(String message)
    {
        super(message);
    }

    public CmtParseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
