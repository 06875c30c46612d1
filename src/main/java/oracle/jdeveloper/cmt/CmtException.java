package oracle.jdeveloper.cmt;

/**
 * A problem of the component model with the designed source.
 */
public class CmtException extends RuntimeException
{
    /**
     * Unchecked, so callers of the model need not declare it. The cause form keeps the underlying
     * failure.
     */
    public CmtException(String message)
    {
        super(message);
    }

    public CmtException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
