package oracle.jdeveloper.uieditor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import oracle.ide.controller.IdeAction;
import oracle.ide.keyboard.XMLKeyStrokeContext;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;
import oracle.jdeveloper.uieditor.uicanvas.UIModel;

/**
 * The key bindings of a factory's canvas. The UI canvas walks the selection with Tab and
 * Shift+Tab, and nudges the selected components with the arrow keys (one pixel) and Ctrl+arrow
 * keys (one grid step); the nudge actions are registered with the factory, hidden from menus.
 * Other canvases handle their keys themselves.
 */
public class CanvasKeyStrokeContext extends XMLKeyStrokeContext {
  /**
   * The largest float, so these actions sort after every other section.
   */
  private static final float LAST = Float.MAX_VALUE;

  public CanvasKeyStrokeContext(AbstractFactory factory) {
    // Only the UIModel factory gets bindings. Any other factory, or null, gets an empty context.
    if (factory == null || factory.getModelClass() != UIModel.class)
      return;

    // Tab and Shift+Tab use existing commands and register no actions here.
    addBinding(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), LayoutConstants.NEXT_CMD_ID);
    addBinding(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK),
               LayoutConstants.PREV_CMD_ID);

    bindMove(factory, KeyEvent.VK_LEFT, 0, LayoutConstants.MOVE_LEFT_CMD_ID, "Move Left");
    bindMove(factory, KeyEvent.VK_RIGHT, 0, LayoutConstants.MOVE_RIGHT_CMD_ID, "Move Right");
    bindMove(factory, KeyEvent.VK_UP, 0, LayoutConstants.MOVE_UP_CMD_ID, "Move Up");
    bindMove(factory, KeyEvent.VK_DOWN, 0, LayoutConstants.MOVE_DOWN_CMD_ID, "Move Down");
    int ctrl = InputEvent.CTRL_DOWN_MASK;
    bindMove(factory, KeyEvent.VK_LEFT, ctrl, LayoutConstants.BIG_MOVE_LEFT_CMD_ID,
             "Move Left by Grid");
    bindMove(factory, KeyEvent.VK_RIGHT, ctrl, LayoutConstants.BIG_MOVE_RIGHT_CMD_ID,
             "Move Right by Grid");
    bindMove(factory, KeyEvent.VK_UP, ctrl, LayoutConstants.BIG_MOVE_UP_CMD_ID,
             "Move Up by Grid");
    bindMove(factory, KeyEvent.VK_DOWN, ctrl, LayoutConstants.BIG_MOVE_DOWN_CMD_ID,
             "Move Down by Grid");
  }

  private void bindMove(AbstractFactory factory, int key, int modifiers, int cmdId, String name) {
    // No submenu (0) and weight 0, because the action never appears in a menu.
    IdeAction action = factory.registerAction(cmdId, name, null, (Icon)null, 0, 0f, LAST);
    // Set after registration so gatherDynamicActions skips the action, while the key binding still
    // runs it.
    action.putValue("Hidden", Boolean.TRUE);
    addBinding(KeyStroke.getKeyStroke(key, modifiers), cmdId);
  }
}
