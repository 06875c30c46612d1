/*
 * Holds one project's class world, built lazily: a class loader over the output directory and
 * class path, a JavaModel over that loader, and a cache of bean components for each class. The
 * loader and the model are created on first request under the object's lock. flushCache drops all
 * three, so the next request rebuilds them. loadClass resolves primitive names itself and retries
 * dotted names as nested classes.
 */
package oracle.jdevimpl.cmtimpl;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.JavaModel;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.cmt.CmtPackages;

/**
 * The class world of a project: a class loader over the project's output directory and class path
 * (the plug-in's loader as parent), and a source model over it.
 */
public class JbPackages implements CmtPackages {
    private final Project project;
    private ClassLoader loader;
    private JavaModel model;
    private final Map beans = new HashMap();

    JbPackages(Project project) {
        this.project = project;
    }

    public synchronized ClassLoader getClassLoader() {
        if (loader == null) {
            List urls = new ArrayList();
            if (project != null) {
                if (project.getOutputDirectory() != null)
                    urls.add(project.getOutputDirectory());
                urls.addAll(project.getClassPath());
            }
            // The parent is the thread's context loader, else this class's own loader. When there
            // are no URLs, that parent is used directly instead of a URLClassLoader with nothing
            // to search.
            ClassLoader parent = Thread.currentThread().getContextClassLoader();
            if (parent == null)
                parent = JbPackages.class.getClassLoader();
            loader = urls.isEmpty() ? parent : new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), parent);
        }
        return loader;
    }

    public synchronized JavaModel getJavaModel() {
        if (model == null)
            model = new JavaModel(getClassLoader());
        return model;
    }

    public Class loadClass(String name, boolean initialize) throws ClassNotFoundException {
        if (name == null)
            throw new ClassNotFoundException();
        Class p = primitive(name);
        if (p != null)
            return p;
        ClassLoader l = getClassLoader();
        String n = name;
        while (true) {
            // Example: "a.B.C" fails, then "a.B$C" is tried, then "a$B$C". When no dot remains,
            // the original name is reported. A LinkageError, such as a failed static initializer,
            // is rethrown as ClassNotFoundException with the error as its cause.
            try {
                return Class.forName(n, initialize, l);
            } catch (ClassNotFoundException e) {
                // "a.B.C" may name the nested class "a.B$C".
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + '$' + n.substring(dot + 1);
            } catch (LinkageError e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    /**
     * Maps the nine primitive keywords, void included, to their Class objects. Any other name
     * gives null, so it goes on to the loader.
     */
    static Class primitive(String name) {
        switch (name) {
            case "int": return int.class;
            case "boolean": return boolean.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "char": return char.class;
            case "byte": return byte.class;
            case "short": return short.class;
            case "void": return void.class;
            default: return null;
        }
    }

    public synchronized void flushCache() {
        loader = null;
        model = null;
        beans.clear();
    }

    public Project getProject() {
        return project;
    }

    public JavaClass getClass(String name) {
        return name != null ? getJavaModel().getClass(name) : null;
    }

    /** A class of an open source file, else of a file on the project's source path (which is opened). */
    public SourceClass getSourceClass(String name) {
        if (name == null)
            return null;
        SourceClass c = getJavaModel().getSourceClass(name);
        // Without a project there is no source path to search, so a miss in the open model is
        // final.
        if (c != null || project == null)
            return c;
        // Example: "a.b.C" becomes "a/b/C.java". It is resolved against each source root, with a
        // trailing slash ensured so that URL resolution keeps the root's last directory.
        String path = name.replace('.', '/') + ".java";
        for (java.util.Iterator i = project.getSourcePath().iterator(); i.hasNext(); ) {
            try {
                String base = i.next().toString();
                URL u = new URL(new URL(base.endsWith("/") ? base : base + "/"), path);
                // Only the first root that holds the file is used: the file is loaded through
                // JavaModel.getSourceFile and the lookup is repeated. A root that is not a file
                // URL, or that fails in any other way, is skipped.
                if (new java.io.File(u.toURI()).isFile()) {
                    JavaModel.getSourceFile(u);
                    return getJavaModel().getSourceClass(name);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public JavaPackage getPackage(String name) {
        return getJavaModel().getPackage(name);
    }

    /** The JavaClass for a loaded class. */
    JavaClass getJavaClass(Class c) {
        return c != null ? (JavaClass) getJavaModel().getType(c) : null;
    }

    /** The bean component of a class, shared by every subcomponent of that class. */
    synchronized JbBeanComponent getBean(JbComponents components, Class c) {
        // Synchronized so that requests for one class share a single JbBeanComponent. The
        // components argument is used only when that bean is first made.
        JbBeanComponent b = (JbBeanComponent) beans.get(c);
        if (b == null) {
            b = new JbBeanComponent(components, c);
            beans.put(c, b);
        }
        return b;
    }
}
