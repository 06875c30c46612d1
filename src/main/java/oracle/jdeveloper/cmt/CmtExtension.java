package oracle.jdeveloper.cmt;

/**
 * An inspector extension that is told which property state it edits.
 */
public interface CmtExtension
{
    /**
     * Gives the state whose property this extension edits. The state holds the value.
     */
    void setPropertyState(CmtPropertyState state);
}
