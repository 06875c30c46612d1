package oracle.jdeveloper.cmt;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.jdevimpl.cmtimpl.JbComponents;

/**
 * Hands out the component sources of each project; a null project has its own default set.
 */
public final class CmtComponentManager
{
    /**
     * HashMap takes a null key, so a null project gets its own default set.
     */
    private static final Map components = new HashMap();

    private CmtComponentManager()
    {
    }

    /**
     * Synchronized so that concurrent callers for one project share a single instance. Sets are
     * created once per project and never removed.
     */
    public static synchronized CmtComponents getCmtComponents(Project project)
    {
        CmtComponents c = (CmtComponents)components.get(project);
        if (c == null)
        {
            c = new JbComponents(project);
            components.put(project, c);
        }
        return c;
    }
}
