package oracle.jdeveloper.uieditor;

import java.awt.Component;

import javax.swing.Action;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;

/**
 * Base of the canvases shown inside a UI editor. The owner of a canvas is its editor: the canvas
 * works in the editor's context and, while installed, follows the editor's selection.
 */
public abstract class AbstractCanvas extends View implements UIEditorCanvas, ViewSelectionListener {
  /** The editor this canvas is shown in, or null. */
  protected UIEditor editor;

  private CmtModel model;

  public void setOwner(View owner) {
    super.setOwner(owner);
    // Any owner that is not a UIEditor leaves editor null, so this canvas then never follows a
    // selection.
    editor = owner instanceof UIEditor ? (UIEditor)owner : null;
  }

  public UIEditor getUIEditor() {
    return editor;
  }

  /** The editor's context: its node, project, view and selection. */
  public Context getContext() {
    // Falls back to the view's own context when there is no editor, or when the editor has no
    // context yet.
    Context context = editor != null ? editor.getContext() : null;
    return context != null ? context : super.getContext();
  }

  public CmtModel getModel() {
    return model;
  }

  public void setModel(CmtModel model) {
    this.model = model;
  }

  public Component getDefaultFocusComponent() {
    return getGUI();
  }

  /**
   * Installed (0): the canvas starts following its editor's selection. Taken out (1) or dropped
   * (2): it stops.
   */
  public void stateChanged(int state) {
    // Without an editor there is no selection to follow.
    if (editor == null)
      return;
    // Every state but 0, including values outside 0 to 2, removes the listener.
    if (state == 0)
      editor.addViewSelectionListener(this);
    else
      editor.removeViewSelectionListener(this);
  }

  /** The editor's selection changed; nothing to do by default. */
  public void viewSelectionChanged(ViewSelectionEvent event) {
  }

  public void close() {
    // Removes the listener even if stateChanged(1) or (2) never came, so a closed canvas stays off
    // the editor's list.
    if (editor != null)
      editor.removeViewSelectionListener(this);
    super.close();
  }

  /** Brings the enabled and check states of the toolbar's actions up to date for this canvas. */
  public void updateToolbarActions(Toolbar toolbar) {
    if (toolbar == null)
      return;
    Context context = getContext();
    Action[] actions = toolbar.getActions();
    for (int i = 0; i < actions.length; i++) {
      // Only IdeActions can be brought up to date; other actions keep their current state.
      if (actions[i] instanceof IdeAction)
        ((IdeAction)actions[i]).updateAction(context);
    }
  }

  /**
   * Fills a toolbar with the buttons defined for id: the actions listed for it, in order, that
   * exist. The buttons get their state for the editor's context.
   */
  public void loadManifestToolbar(String id, Toolbar toolbar, UIEditor editor) {
    if (id == null || toolbar == null)
      return;
    int[] commands = getToolbarCommands(id);
    if (commands == null)
      return;
    // The editor passed in takes precedence over this canvas's own editor field, which it shadows
    // here.
    Context context = editor != null ? editor.getContext() : getContext();
    for (int i = 0; i < commands.length; i++) {
      if (commands[i] == 0) {
        // A separator is skipped while the toolbar is still empty, so the toolbar never starts
        // with one.
        if (toolbar.getComponentCount() > 0)
          toolbar.addSeparator();
        continue;
      }
      // A command id with no action is skipped, and the entries after it still appear.
      IdeAction action = IdeAction.find(commands[i]);
      if (action != null) {
        toolbar.add(action);
        if (context != null)
          action.updateAction(context);
      }
    }
  }

  /** The command ids of the toolbar definitions (0 is a separator). */
  private static int[] getToolbarCommands(String id) {
    if ("NullLayoutAssistant.Toolbar".equals(id))
      return new int[] {
        LayoutConstants.ALIGN_LEFT_CMD_ID, LayoutConstants.ALIGN_CENTER_CMD_ID,
        LayoutConstants.ALIGN_RIGHT_CMD_ID, 0,
        LayoutConstants.ALIGN_TOP_CMD_ID, LayoutConstants.ALIGN_MIDDLE_CMD_ID,
        LayoutConstants.ALIGN_BOTTOM_CMD_ID, 0,
        LayoutConstants.SAME_SIZE_HORIZ_CMD_ID, LayoutConstants.SAME_SIZE_VERT_CMD_ID,
        LayoutConstants.SAME_SIZE_BOTH_CMD_ID, 0,
        LayoutConstants.EVEN_SPACE_HORIZ_CMD_ID, LayoutConstants.EVEN_SPACE_VERT_CMD_ID };
    if ("GridBagLayoutAssistant.Toolbar".equals(id))
      return new int[] {
        LayoutConstants.FILL_HORIZ_CMD_ID, LayoutConstants.FILL_VERT_CMD_ID,
        LayoutConstants.FILL_BOTH_CMD_ID, LayoutConstants.NO_FILL_CMD_ID, 0,
        LayoutConstants.WEIGHT_HORIZ_CMD_ID, LayoutConstants.WEIGHT_VERT_CMD_ID,
        LayoutConstants.WEIGHT_BOTH_CMD_ID, LayoutConstants.NO_WEIGHT_CMD_ID, 0,
        LayoutConstants.REMOVE_IPAD_CMD_ID, LayoutConstants.REMOVE_INSETS_CMD_ID };
    if ("MenuCanvas.Toolbar".equals(id))
      return new int[] {
        oracle.ide.Ide.findOrCreateCmdID("MenuCanvas.INSERT_ITEM_CMD_ID"),
        oracle.ide.Ide.findOrCreateCmdID("MenuCanvas.INSERT_SEPARATOR_CMD_ID"),
        oracle.ide.Ide.findOrCreateCmdID("MenuCanvas.INSERT_POPUP_CMD_ID"), 0,
        oracle.ide.Ide.findOrCreateCmdID("MenuCanvas.TOGGLE_CHECKED_CMD_ID"),
        oracle.ide.Ide.findOrCreateCmdID("MenuCanvas.TOGGLE_ENABLED_CMD_ID") };
    // Unknown id: loadManifestToolbar then adds nothing.
    return null;
  }
}
