// Stand-in for the IDE's project index: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.index;

import oracle.ide.model.Project;

public final class IndexManager {
  private static final IndexManager manager = new IndexManager();

  private IndexManager() {
  }

  public static IndexManager getIndexManager() {
    return manager;
  }

  /** The index of a project's nodes (never null; empty for a null project). */
  public Index getIndex(Project project) {
    return new Index(project);
  }
}
