/*
 * Builds a URLPath from the JVM boot class path and the application class path once, when the
 * class is initialized. When preloadInit is called, it does one lookup through that path and loads
 * two classes by name ahead of their use. Each path entry is resolved against the IDE bin
 * directory, made canonical, and joined back into one string.
 */
package oracle.jdevimpl.uieditor;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import oracle.ide.Ide;
import oracle.ide.net.URLPath;
import oracle.ide.util.FastStringBuffer;

/**
 * This class preloads some classes used by the UI Editor.
 */
public final class UIEditorPreloader
{
    private static URLPath _systemClassPath;

    static
    {
        String pathString;
        // Uses whichever of the two properties is set, or both joined with the boot path first.
        if (System.getProperty("sun.boot.class.path") == null)
        {
            pathString = System.getProperty("java.class.path");
        }
        else if (System.getProperty("java.class.path") == null)
        {
            pathString = System.getProperty("sun.boot.class.path");
        }
        else
        {
            pathString = System.getProperty("sun.boot.class.path")  +
                         System.getProperty("path.separator") +
                         System.getProperty("java.class.path");
        }

        String binDir = Ide.getBinDirectory();
        FastStringBuffer buf = new FastStringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(pathString, File.pathSeparator);
        while (tokenizer.hasMoreTokens())
        {
            String path = tokenizer.nextToken();
            File f = new File(path);
            // A relative entry is taken against the bin directory, so "lib/x.jar" with bin dir
            // /ide/bin becomes /ide/bin/lib/x.jar.
            if (!f.isAbsolute())
            {
                f = new File(binDir, path);
            }
            try
            {
                path = f.getCanonicalPath();
            }
            catch (IOException ex)
            {
                // If canonicalization fails, the absolute path is kept instead.
                path = f.getAbsolutePath();
            }
            buf.append(path).append(File.pathSeparator);
        }
        int len = buf.length();
        // Drops the separator that the loop appended after the last entry.
        if (len > 0) buf.setLength(len - 1);
        _systemClassPath = URLPath.newURLPathFromString(buf.toString());
    }

    /**
     *  Preloads some UI Editor classes.
     */
    public static void preloadInit()
    {
        // Any failure, such as a class that cannot be found, is caught and ignored, so the caller
        // never sees it.
        try
        {
            // Look up a non-existent, unlikely filename to walk the class path once.
            _systemClassPath.toBoundURL("a/very/unlikely/filename/__UIEditor.mjw");

            // Load these classes ahead of their first use.
            Class.forName("oracle.jdevimpl.cmtimpl.JbSubcomponent");
            Class.forName("oracle.jdevimpl.propertyeditor.SubcomponentChoiceEditor");
        }
        catch (Exception ignored) {}
    }
}
