// Stand-in for the IDE's editor registration: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.editor;

import oracle.ide.Addin;
import oracle.ide.util.MenuSpec;

/** An addin that offers an editor class for some node classes (see EditorManager.register). */
public abstract class EditorAddin implements Addin {
  public void initialize() {
  }

  public abstract Class getEditorClass();

  /** True when this editor opens by default for its node classes. */
  public boolean isDefault() {
    return false;
  }

  public MenuSpec getMenuSpecification() {
    return null;
  }

  /** True when several editors of this class may show the same node. */
  public boolean isDuplicable() {
    return false;
  }
}
