// Stand-in for the IDE's project index: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.index;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

/** The nodes a project holds, searched directly (there is no stored index). */
public class Index {
  private final Project project;

  Index(Project project) {
    this.project = project;
  }

  /** Calls {@code callback.result} for each project node that is an instance of {@code type}, then {@code done()}. */
  public void findNodes(Class<?> type, ResultCallback<Node> callback) {
    List<Node> hits = new ArrayList<Node>();
    if (project != null) {
      for (Iterator it = project.getChildren(); it != null && it.hasNext();) {
        Object o = it.next();
        if (o instanceof Node && type.isInstance(o))
          hits.add((Node) o);
      }
    }
    for (Node n : hits)
      callback.result(n);
    callback.done();
  }

  /** Ends use of the index. */
  public void release() {
  }
}
