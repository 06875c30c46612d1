package oracle.jdeveloper.cmt;

import java.util.EventObject;

/**
 * Fired by a CmtSelectionModel (the source) when its selection changed.
 */
public class CmtSelectionEvent extends EventObject
{
    /**
     * Carries no detail. Listeners ask the source for getSelection().
     */
    public CmtSelectionEvent(CmtSelectionModel source)
    {
        super(source);
    }
}
