package oracle.jdeveloper.uieditor.uicanvas;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.Context;
import oracle.ide.explorer.Explorer;
import oracle.ide.model.Element;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * Base of the constraints editors a layout assistant shows in the Constraints window. The
 * subclass builds its controls in mainPanel around its property editor; setContext loads the
 * constraints of the selected component into that editor.
 */
public abstract class AssistantExplorer extends Explorer {
  /** Name of the pseudo property holding a child's constraints (its add call). */
  private static final String CONSTRAINTS_PROPERTY = "<Bconstraints>";

  /** The panel the subclass fills with its controls. */
  protected JPanel mainPanel = new JPanel();

  /** The context of the component whose constraints are shown. */
  protected Context context;

  /**
   * The scroll pane wraps the mainPanel object present at construction. Subclasses must add to
   * that panel: assigning a new panel to the field later would leave the old one shown.
   */
  private final JScrollPane gui = new JScrollPane(mainPanel);

  public AssistantExplorer() {
    gui.setBorder(null);
  }

  /** The value to show when the component has no constraints set. */
  protected abstract Object getValueForNull();

  /** The editor of the constraints value. */
  protected abstract PropertyEditor getPropertyEditor();

  /** Shows the constraints of the context's selected component. */
  public void setContext(Context context) {
    this.context = context;
    super.setContext(context);

    // Any selection other than a CmtModelNode leaves state null, and the editor then gets
    // getValueForNull.
    Element element = context != null ? context.getElement() : null;
    CmtSubcomponent sub = element instanceof CmtModelNode
      ? ((CmtModelNode)element).getSubcomponent() : null;
    CmtPropertyState state = sub != null ? sub.getPropertyState(CONSTRAINTS_PROPERTY) : null;

    PropertyEditor editor = getPropertyEditor();
    if (editor == null)
      return;
    // Such editors get the state too, null included when nothing with constraints is selected.
    if (editor instanceof CmtPropertyEditor)
      ((CmtPropertyEditor)editor).setPropertyState(state);
    Object value = state != null ? state.getValue() : null;
    // A constraints value of null is replaced by getValueForNull before it reaches the editor.
    editor.setValue(value != null ? value : getValueForNull());
  }

  public Component getGUI() {
    return gui;
  }
}
