// Stand-in for the IDE's command action: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.view.View;

/**
 * One action per command id. Menu items, tool buttons and key bindings all fire it; it then asks
 * the controllers in turn to handle it: the controller of the context's view first, then its own
 * controllers. updateAction asks them the same way to set its enabled state and its values.
 * Values used by menus: "Check" / "Radio" (Boolean) make a check or radio item, "State" (Boolean)
 * is its selected state, "Hidden" (Boolean) hides its items.
 */
public class IdeAction extends AbstractAction {
  /** Client property of a menu item or button holding the Context its action must run in. */
  public static final String CONTEXT_PROPERTY = "ide-context";

  private static final Map ACTIONS = new HashMap();

  private final int commandId;
  private final String commandClass;
  private final String category;
  private final Object data;
  private final List controllers = new ArrayList();

  protected IdeAction(int commandId, String commandClass, String name, String category,
                      Integer mnemonic, Icon icon, Object data, boolean enabled) {
    super(name);
    this.commandId = commandId;
    this.commandClass = commandClass;
    this.category = category;
    this.data = data;
    if (mnemonic != null)
      putValue(MNEMONIC_KEY, mnemonic);
    if (icon != null)
      putValue(SMALL_ICON, icon);
    setEnabled(enabled);
  }

  /** The action of a command id, created with these values the first time. */
  public static IdeAction get(int cmdId, String cmdClass, String name, String category,
                              Integer mnemonic, ArrayResourceBundle arb, int iconKey,
                              Object data, boolean enabled) {
    Icon icon = arb != null && iconKey >= 0 ? arb.getIconImpl(iconKey) : null;
    return get(cmdId, cmdClass, name, category, mnemonic, icon, data, enabled);
  }

  public static IdeAction get(int cmdId, String cmdClass, String name, String category,
                              Integer mnemonic, Icon icon, Object data, boolean enabled) {
    synchronized (ACTIONS) {
      IdeAction action = (IdeAction) ACTIONS.get(Integer.valueOf(cmdId));
      if (action == null) {
        action = new IdeAction(cmdId, cmdClass, name, category, mnemonic, icon, data, enabled);
        ACTIONS.put(Integer.valueOf(cmdId), action);
        Ide.getIdeActionMap().put(Integer.valueOf(cmdId), action);
      }
      return action;
    }
  }

  public static IdeAction get(int cmdId, String name, Integer mnemonic) {
    return get(cmdId, null, name, null, mnemonic, (Icon) null, null, true);
  }

  /** The action of a command id, or null when none was created. */
  public static IdeAction find(int cmdId) {
    synchronized (ACTIONS) {
      return (IdeAction) ACTIONS.get(Integer.valueOf(cmdId));
    }
  }

  public int getCommandId() {
    return commandId;
  }

  public String getCommandClass() {
    return commandClass;
  }

  public String getCategory() {
    return category;
  }

  public Object getData() {
    return data;
  }

  public void addController(Controller controller) {
    synchronized (controllers) {
      if (!controllers.contains(controller))
        controllers.add(controller);
    }
  }

  public void removeController(Controller controller) {
    synchronized (controllers) {
      controllers.remove(controller);
    }
  }

  /** Sets the "State" value (checked or chosen) shown by check and radio items. */
  public void setState(boolean state) {
    putValue("State", Boolean.valueOf(state));
  }

  public boolean getState() {
    return Boolean.TRUE.equals(getValue("State"));
  }

  public void putValue(String key, Object value) {
    super.putValue(key, value);
    if ("State".equals(key))
      super.putValue(SELECTED_KEY, value);
  }

  /** Asks the controllers of the context's view, then this action's own, to set its state. */
  public void updateAction(Context context) {
    View view = context != null ? context.getView() : null;
    Controller viewController = view != null ? view.getController() : null;
    if (viewController != null && viewController.update(this, context))
      return;
    for (Controller controller : controllers())
      if (controller != viewController && controller.update(this, context))
        return;
  }

  /**
   * Runs the command: in the context attached to the source (a context-menu item), else in the
   * context of the last active view.
   */
  public void actionPerformed(ActionEvent e) {
    Context context = null;
    if (e != null && e.getSource() instanceof JComponent)
      context = (Context) ((JComponent) e.getSource()).getClientProperty(CONTEXT_PROPERTY);
    if (context == null)
      context = Context.newIdeContext();
    performAction(context);
  }

  /** Asks the controllers, in order, to handle this action in the context; true when one did. */
  public boolean performAction(Context context) {
    updateAction(context);
    if (!isEnabled())
      return false;
    View view = context.getView();
    Controller viewController = view != null ? view.getController() : null;
    if (viewController != null && viewController.handleEvent(this, context))
      return true;
    for (Controller controller : controllers())
      if (controller != viewController && controller.handleEvent(this, context))
        return true;
    return false;
  }

  private List<Controller> controllers() {
    synchronized (controllers) {
      return new ArrayList(controllers);
    }
  }

  public String toString() {
    return "IdeAction[" + commandId + " " + getValue(NAME) + "]";
  }
}
