// Stand-in for the IDE's Java class lookup: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.JavaModel;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * The Java classes of a project, through the parser's source model: the open source files first,
 * then the source files on the project's source path, then the compiled classes on its class path.
 */
public final class JavaManager {
  private static final Map MANAGERS = new WeakHashMap();
  private static JavaManager defaultManager;

  private final Project project;
  private final JavaModel model;

  private JavaManager(Project project) {
    this.project = project;
    ClassLoader parent = Thread.currentThread().getContextClassLoader();
    if (parent == null)
      parent = JavaManager.class.getClassLoader();
    List classPath = project != null ? project.getClassPath() : null;
    ClassLoader loader = classPath != null && !classPath.isEmpty()
      ? new URLClassLoader((URL[]) classPath.toArray(new URL[classPath.size()]), parent) : parent;
    this.model = new JavaModel(loader);
  }

  public static synchronized JavaManager getJavaManager(Project project) {
    if (project == null) {
      if (defaultManager == null)
        defaultManager = new JavaManager(null);
      return defaultManager;
    }
    JavaManager manager = (JavaManager) MANAGERS.get(project);
    if (manager == null) {
      manager = new JavaManager(project);
      MANAGERS.put(project, manager);
    }
    return manager;
  }

  public JavaModel getJavaModel() {
    return model;
  }

  /** The source class of this name, opening its file from the source path when needed; or null. */
  public SourceClass getSourceClass(String qualifiedName) {
    SourceClass cls = model.getSourceClass(qualifiedName);
    if (cls == null && findSourceFile(qualifiedName) != null)
      cls = model.getSourceClass(qualifiedName);
    return cls;
  }

  /** A class (source or compiled) of this name, or null. */
  public JavaClass getClass(String qualifiedName) {
    if (model.getSourceClass(qualifiedName) == null)
      findSourceFile(qualifiedName);
    return model.getClass(qualifiedName);
  }

  /** The one SourceFile of a URL. */
  public SourceFile getSourceFile(URL url) {
    return JavaModel.getSourceFile(URLFactory.normalize(url));
  }

  /** The qualified names of the top-level classes whose source files are on the source path. */
  public List getSourceClassNames() {
    List names = new ArrayList();
    if (project == null)
      return names;
    for (Iterator it = project.getSourcePath().iterator(); it.hasNext();) {
      URL root = (URL) it.next();
      if (!"file".equals(root.getProtocol()))
        continue;
      Path dir = new File(URLFileSystem.getPlatformPathName(root)).toPath();
      try (Stream<Path> files = Files.walk(dir)) {
        files.map(f -> dir.relativize(f).toString()).filter(f -> f.endsWith(".java"))
          .forEach(f -> names.add(f.substring(0, f.length() - 5).replace(File.separatorChar, '.')));
      } catch (IOException e) {
        // an unreadable folder adds no names
      }
    }
    return names;
  }

  /** Opens the source file of a top-level class from the source path; null when there is none. */
  private SourceFile findSourceFile(String qualifiedName) {
    if (project == null)
      return null;
    String top = qualifiedName;
    String relative = top.replace('.', '/') + ".java";
    for (Iterator it = project.getSourcePath().iterator(); it.hasNext();) {
      URL root = (URL) it.next();
      if (!"file".equals(root.getProtocol()))
        continue;
      File dir = new File(URLFileSystem.getPlatformPathName(root));
      // a nested class lives in the file of its outermost class: try shorter names too
      for (String rel = relative; rel != null; rel = outer(rel)) {
        File f = new File(dir, rel);
        if (f.isFile())
          return getSourceFile(URLFactory.newFileURL(f));
      }
    }
    return null;
  }

  private static String outer(String relative) {
    String path = relative.substring(0, relative.length() - ".java".length());
    int slash = path.lastIndexOf('/');
    return slash > 0 ? path.substring(0, slash) + ".java" : null;
  }
}
