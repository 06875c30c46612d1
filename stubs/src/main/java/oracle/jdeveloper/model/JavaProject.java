// Stand-in for the IDE's Java project settings: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.model;

import java.io.File;
import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

/** Java settings of a project: where its classes are compiled to. */
public final class JavaProject {
  private final Project project;

  private JavaProject(Project project) {
    this.project = project;
  }

  public static JavaProject getInstance(Project project) {
    return new JavaProject(project);
  }

  /** The project's output directory, or "classes" beside the project file (or the working directory). */
  public URL getOutputDirectory() {
    URL out = project != null ? project.getOutputDirectory() : null;
    if (out != null)
      return out;
    File base = new File(System.getProperty("user.dir"));
    URL projectURL = project != null ? project.getURL() : null;
    if (projectURL != null && "file".equals(projectURL.getProtocol()))
      base = new File(URLFileSystem.getPlatformPathName(projectURL)).getParentFile();
    return URLFactory.newFileURL(new File(base, "classes"));
  }
}
