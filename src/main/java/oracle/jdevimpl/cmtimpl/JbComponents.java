/*
 * Caches one component object per Java file of a project, keyed by the text of the file's URL, and
 * keeps a static list of every instance so that findSource can search all projects at once.
 * getComponent creates an entry the first time a file is asked for, under the map's lock, then
 * brings it up to date outside that lock before returning it. The packages object built from the
 * project is handed to components through getJbPackages.
 */
package oracle.jdevimpl.cmtimpl;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtPackages;

/**
 * The component sources of one project: one JbComponent per Java file URL for its lifetime,
 * parsed again in place when the file's text changed.
 */
public class JbComponents implements CmtComponents {
    /**
     * Every instance adds itself here when constructed; findSource walks this list while holding
     * its monitor.
     */
    private static final List ALL = new ArrayList();

    private final JbPackages packages;
    /**
     * Keys are URL.toString() text and values are JbComponent objects; all access synchronizes on
     * the map itself.
     */
    private final Map sources = new HashMap();

    public JbComponents(Project project) {
        packages = new JbPackages(project);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public CmtComponent getComponent(URL url) {
        // The check uses the URL's path, so only a .java path qualifies; a null URL or any other
        // file gives null.
        if (url == null || !url.getPath().endsWith(".java"))
            return null;
        JbComponent c;
        synchronized (sources) {
            String key = url.toString();
            c = (JbComponent) sources.get(key);
            if (c == null) {
                c = new JbComponent(this, url);
                sources.put(key, c);
            }
        }
        // ensureCurrent runs after the lock is released, so a slow reparse of one file does not
        // block other threads looking up other files.
        c.ensureCurrent();
        return c;
    }

    public CmtPackages getPackages() {
        return packages;
    }

    JbPackages getJbPackages() {
        return packages;
    }

    /** The open component source whose file URL or path is the given text, in any project. */
    public static CmtComponentSource findSource(String urlOrPath) {
        // The lock on the list is taken first, then each project's map in turn. A source matches
        // on its full URL text or on its bare path, and the first match in registration order
        // wins.
        synchronized (ALL) {
            for (Iterator i = ALL.iterator(); i.hasNext(); ) {
                JbComponents cs = (JbComponents) i.next();
                synchronized (cs.sources) {
                    for (Iterator j = cs.sources.values().iterator(); j.hasNext(); ) {
                        JbComponent c = (JbComponent) j.next();
                        URL u = c.getURL();
                        if (u.toString().equals(urlOrPath) || u.getPath().equals(urlOrPath))
                            return c;
                    }
                }
            }
        }
        return null;
    }
}
