package oracle.jdeveloper.cmt;

import java.beans.PropertyVetoException;

import oracle.ide.model.Project;

/**
 * A property editor that also needs the project and hooks around opening and committing.
 */
public interface CmtPropertyEditor2 extends CmtPropertyEditor
{
    void setProject(Project project);

    void prepareOpen();

    /**
     * Throwing PropertyVetoException refuses the commit.
     */
    void prepareCommit() throws PropertyVetoException;
}
