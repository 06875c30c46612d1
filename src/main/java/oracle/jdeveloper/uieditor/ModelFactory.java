package oracle.jdeveloper.uieditor;

import javax.swing.Icon;
import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.keyboard.XMLKeyStrokeContext;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.view.View;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;

/**
 * A designer for one kind of model: it adds its models to a component source, makes the canvas
 * that shows them in an editor, and owns the actions and key bindings of that canvas.
 */
public interface ModelFactory {
  /** The class (or interface) of the models this factory designs. */
  Class getModelClass();

  /** Adds this designer's models for the component source. */
  void annotate(CmtComponentSource source, CmtComponents components);

  /** The canvas showing this factory's models in the editor, one per editor. */
  UIEditorCanvas getView(View editor);

  /** The key bindings of the canvas, or null. */
  XMLKeyStrokeContext getKeyStrokeContext();

  /**
   * Registers an action of the canvas, with its icon from arb at iconKey. menuId is the submenu
   * it belongs to (0: none), weight its place there, section the menu section.
   */
  IdeAction registerAction(int cmdId, String name, Integer mnemonic, ArrayResourceBundle arb,
                           int iconKey, int menuId, float weight, float section);

  /** Registers an action of the canvas with the given icon. */
  IdeAction registerAction(int cmdId, String name, Integer mnemonic, Icon icon, int menuId,
                           float weight, float section);

  /** Registers a submenu under parentMenuId (0: top level); returns its id. */
  int registerSubMenu(int parentMenuId, String name, Integer mnemonic, float weight, float section);

  /** Whether the action was registered with this factory. */
  boolean isRegistered(IdeAction action);

  /** Menu items for this factory's registered actions in the context, or null. */
  JComponent[] gatherDynamicActions(Context context);
}
