// Stand-in for the IDE's action context: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.view.View;

/**
 * Where an action happens: the view, the node and project it shows, the selected elements
 * (never null), the input event that started it, and free properties.
 */
public class Context {
  private static final Element[] EMPTY = new Element[0];

  private View view;
  private Node node;
  private Project project;
  private Element[] selection = EMPTY;
  private EventObject event;
  private final Map properties = new HashMap();

  public Context() {
  }

  /** A copy of another context (the selection array and properties are copied too). */
  public Context(Context other) {
    if (other != null) {
      view = other.view;
      node = other.node;
      project = other.project;
      selection = (Element[]) other.selection.clone();
      event = other.event;
      properties.putAll(other.properties);
    }
  }

  public Context(View view, Node node, Project project) {
    this.view = view;
    this.node = node;
    this.project = project;
  }

  /** The context of the last active view, or an empty one in the active project. */
  public static Context newIdeContext() {
    View view = Ide.getMainWindow().getLastActiveView();
    if (view != null)
      return newIdeContext(view);
    Context context = new Context();
    context.setProject(Ide.getActiveProject());
    return context;
  }

  /** A context for a node in the active project. */
  public static Context newIdeContext(Node node) {
    Context context = new Context();
    context.setNode(node);
    context.setProject(Ide.getActiveProject());
    return context;
  }

  /** A copy of a view's context with the view and its current selection. */
  public static Context newIdeContext(View view) {
    Context context = new Context(view.getContext());
    context.setView(view);
    context.setSelection(view.getSelection());
    if (context.getProject() == null)
      context.setProject(Ide.getActiveProject());
    return context;
  }

  public View getView() {
    return view;
  }

  public void setView(View view) {
    this.view = view;
  }

  public Node getNode() {
    return node;
  }

  public void setNode(Node node) {
    this.node = node;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  /** The selected elements; an empty array when nothing is selected. */
  public Element[] getSelection() {
    return selection;
  }

  public void setSelection(Element[] selection) {
    this.selection = selection != null ? selection : EMPTY;
  }

  /** The first selected element, or null. */
  public Element getElement() {
    return selection.length > 0 ? selection[0] : null;
  }

  /** The input event (a mouse event for popups) that started the action, or null. */
  public EventObject getEvent() {
    return event;
  }

  public void setEvent(EventObject event) {
    this.event = event;
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object value) {
    if (value == null)
      properties.remove(key);
    else
      properties.put(key, value);
  }
}
