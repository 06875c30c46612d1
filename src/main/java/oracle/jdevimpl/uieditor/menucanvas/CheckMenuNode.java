/*
 * Menu node type that adds nothing to MenuNode: each of its three constructors passes its
 * arguments unchanged to the matching MenuNode constructor, whether restoring from a memento under
 * a parent, creating from a URI, name and category, or wrapping a CMT subcomponent.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdevimpl.uieditor.uicanvas.Model;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

final class CheckMenuNode
  extends MenuNode
{

  CheckMenuNode(Model model,
                 NodeMemento memento,
                 ModelNode parent)
  {
    super(model, memento, parent);
  }

  CheckMenuNode(Model model,
                 String uri,
                 String name,
                 String category)
  {
    super(model, uri, name, category);
  }

  CheckMenuNode(Model model, CmtSubcomponent component)
  {
    super(model, component);
  }
}
