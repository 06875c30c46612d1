// Stand-in for the IDE's project libraries: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.model;

import oracle.ide.model.Project;

/** The libraries of a project; the stand-in's project class path is fixed at start, so none is added. */
public final class JProjectLibraries {
  private JProjectLibraries() {
  }

  public static JProjectLibraries getInstance(Project project) {
    return new JProjectLibraries();
  }

  /** Adds a named library; returns true when the class path changed (never here). */
  public boolean addLibrary(String name) {
    // This stub adds nothing to the class path, unlike the IDE's, which adds the library to the
    // project.
    return false;
  }
}
