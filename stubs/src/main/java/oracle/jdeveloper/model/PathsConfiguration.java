// Stand-in for the IDE's project paths: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.model;

import java.net.URL;
import java.util.Iterator;

import oracle.ide.model.Project;
import oracle.ide.net.URLPath;

/** The source path of a project. */
public final class PathsConfiguration {
  private final Project project;

  private PathsConfiguration(Project project) {
    this.project = project;
  }

  public static PathsConfiguration getInstance(Project project) {
    return new PathsConfiguration(project);
  }

  public URLPath getSourcePath() {
    URLPath path = new URLPath();
    if (project != null)
      for (Iterator it = project.getSourcePath().iterator(); it.hasNext();)
        path.add((URL) it.next());
    return path;
  }
}
