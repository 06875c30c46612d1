package oracle.jdeveloper.cmt;

import java.beans.PropertyEditor;

/**
 * A property editor that is told which property state it edits.
 */
public interface CmtPropertyEditor extends PropertyEditor
{
    /**
     * Gives the state whose property this editor edits.
     */
    void setPropertyState(CmtPropertyState state);
}
