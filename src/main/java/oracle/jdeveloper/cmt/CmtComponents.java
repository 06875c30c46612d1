package oracle.jdeveloper.cmt;

import java.net.URL;

/**
 * The component sources of one project, one per file URL.
 */
public interface CmtComponents
{
    /** The component source of a Java file, parsed again when its text changed; null if none. */
    CmtComponent getComponent(URL url);

    /**
     * The class world of the project these sources belong to.
     */
    CmtPackages getPackages();
}
