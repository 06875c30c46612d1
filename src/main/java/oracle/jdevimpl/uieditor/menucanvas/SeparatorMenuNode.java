package oracle.jdevimpl.uieditor.menucanvas;

import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdevimpl.uieditor.uicanvas.Model;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.NodeAddCall;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

/**
 * Menu node for a separator: a separator component, or an inline separator that is only an
 * addSeparator() call on its menu and so has no subcomponent.
 */
final class SeparatorMenuNode
  extends MenuNode
{

  /**
   * Rebuilds a separator node from a saved memento under the given parent.
   */
  SeparatorMenuNode(Model model,
                    NodeMemento memento,
                    ModelNode parent)
  {
    super(model, memento, parent);
  }

  /**
   * A new separator component, given its type, field name and initializer expression.
   */
  SeparatorMenuNode(Model model,
                    String type,
                    String name,
                    String initializer)
  {
    super(model, type, name, initializer);
  }

  /**
   * Wraps a separator subcomponent that already exists in the source.
   */
  SeparatorMenuNode(Model model, CmtSubcomponent component)
  {
    super(model, component);
  }

  /**
   * An inline separator for a menu.addSeparator() call just written to the source. The call is
   * its add call, so moving or deleting the node moves or deletes the call.
   */
  SeparatorMenuNode(Model model, CmtMethodCall call)
  {
    // The cast picks the subcomponent constructor with no component, because an inline separator
    // has no field of its own.
    super(model, (CmtSubcomponent)null);
    addCall = new NodeAddCall(call, model.getComponent(), model.getComponents());
  }
}
