// Stand-in for the IDE's global services: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import oracle.ide.ceditor.CodeEditor;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.log.LogPage;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * The host's global services: command ids, the main window with its menu bar, status bar and
 * message log, the settings, the key map and the action map through which key bindings reach
 * the IdeActions.
 */
public final class Ide {
  /** Fixed ids of the shared edit commands; findOrCreateCmdID never hands these out. */
  public static final int CUT_CMD_ID = 17;
  public static final int COPY_CMD_ID = 18;
  public static final int PASTE_CMD_ID = 19;
  public static final int DELETE_CMD_ID = 20;
  public static final int SELECT_ALL_CMD_ID = 22;

  private static final Map CMD_IDS = new HashMap();
  private static int nextCmdId = 1000;

  /** Before a key binding runs an IdeAction, the action is updated for the active view's context. */
  private static final ActionMap IDE_ACTION_MAP = new ActionMap() {
    public Action get(Object key) {
      Action action = super.get(key);
      if (action instanceof IdeAction)
        ((IdeAction) action).updateAction(Context.newIdeContext());
      return action;
    }
  };
  private static final IdeSettings SETTINGS = new IdeSettings();
  private static final KeyStrokeContextRegistry KEYSTROKE_REGISTRY = new KeyStrokeContextRegistry();

  /** Tools > Preferences: a preferences dialog shows itself by adding a controller to this action. */
  public static final int PREFERENCES_CMD_ID = findOrCreateCmdID("Ide.PREFERENCES");
  /** File > Save: writes the node of the active view. */
  public static final int SAVE_CMD_ID = findOrCreateCmdID("Ide.SAVE");
  public static final int EXIT_CMD_ID = findOrCreateCmdID("Ide.EXIT");
  /** Edit > Undo and Redo: over the undo history of the node of the active view. */
  public static final int UNDO_CMD_ID = findOrCreateCmdID("Ide.UNDO");
  public static final int REDO_CMD_ID = findOrCreateCmdID("Ide.REDO");

  private static Menubar menubar;
  private static IdeMainWindow mainWindow;
  private static LogPage logPage;
  private static Project activeProject;

  private Ide() {
  }

  /** One id per name, from 1000 up. */
  public static synchronized int findOrCreateCmdID(String name) {
    Integer id = (Integer) CMD_IDS.get(name);
    if (id == null) {
      id = Integer.valueOf(nextCmdId++);
      CMD_IDS.put(name, id);
    }
    return id.intValue();
  }

  /** The main window, created on first use. */
  public static synchronized IdeMainWindow getMainWindow() {
    if (mainWindow == null) {
      getMenubar();
      mainWindow = new IdeMainWindow();
    }
    return mainWindow;
  }

  /** The status bar text; the plug-in sets it with setText. */
  public static JLabel getStatusBar() {
    return getMainWindow().getStatusBar();
  }

  /** The main menu bar with File, Edit, View and Tools menus and the shared edit actions. */
  public static synchronized Menubar getMenubar() {
    if (menubar == null) {
      menubar = new Menubar();
      createStandardMenus(menubar);
    }
    return menubar;
  }

  /** The message log shown at the bottom of the main window. */
  public static synchronized LogPage getLogPage() {
    if (logPage == null)
      logPage = new LogPage("Messages");
    return logPage;
  }

  public static IdeSettings getSettings() {
    return SETTINGS;
  }

  public static KeyStrokeContextRegistry getKeyStrokeContextRegistry() {
    return KEYSTROKE_REGISTRY;
  }

  /** Command id (Integer) -> IdeAction, for every IdeAction created. */
  public static ActionMap getIdeActionMap() {
    return IDE_ACTION_MAP;
  }

  public static String getProductHomeDirectory() {
    return System.getProperty("user.dir");
  }

  public static String getBinDirectory() {
    return getProductHomeDirectory() + File.separator + "bin";
  }

  /** The project new contexts belong to. */
  public static synchronized Project getActiveProject() {
    return activeProject;
  }

  public static synchronized void setActiveProject(Project project) {
    activeProject = project;
  }

  private static void createStandardMenus(Menubar mb) {
    JMenu file = mb.getMenu("File", 'F');
    JMenu edit = mb.getMenu("Edit", 'E');
    mb.getMenu("View", 'V');
    JMenu tools = mb.getMenu("Tools", 'T');

    IdeAction save = IdeAction.get(SAVE_CMD_ID, "Save", Integer.valueOf('S'));
    IdeAction exit = IdeAction.get(EXIT_CMD_ID, "Exit", Integer.valueOf('X'));
    IdeAction undo = IdeAction.get(UNDO_CMD_ID, "Undo", Integer.valueOf('U'));
    IdeAction redo = IdeAction.get(REDO_CMD_ID, "Redo", Integer.valueOf('R'));
    Controller fileController = new Controller() {
      public boolean handleEvent(IdeAction action, Context context) {
        // Typing the code editor has not yet handed to the source file goes first, so Save and Undo see it.
        if (EditorManager.getEditorManager().getCurrentEditor() instanceof CodeEditor)
          ((CodeEditor) EditorManager.getEditorManager().getCurrentEditor()).pushText();
        Node node = nodeOf(context);
        if (action.getCommandId() == UNDO_CMD_ID || action.getCommandId() == REDO_CMD_ID) {
          if (action.getCommandId() == UNDO_CMD_ID)
            node.getUndoManager().undo();
          else
            node.getUndoManager().redo();
          return true;
        }
        if (action.getCommandId() == SAVE_CMD_ID) {
          if (node != null) {
            try {
              node.save();
              getStatusBar().setText("Saved " + node.getLongLabel());
            } catch (Exception e) {
              getLogPage().log("Could not save " + node.getLongLabel() + ": " + e);
            }
          }
          return true;
        }
        if (action.getCommandId() == EXIT_CMD_ID) {
          System.exit(0);
        }
        return false;
      }

      public boolean update(IdeAction action, Context context) {
        Node node = nodeOf(context);
        if (action.getCommandId() == SAVE_CMD_ID) {
          action.setEnabled(node != null);
          return true;
        }
        if (action.getCommandId() == UNDO_CMD_ID) {
          action.setEnabled(node != null && node.getUndoManager().canUndo());
          action.putValue(IdeAction.NAME, node != null ? node.getUndoManager().getUndoPresentationName() : "Undo");
          return true;
        }
        if (action.getCommandId() == REDO_CMD_ID) {
          action.setEnabled(node != null && node.getUndoManager().canRedo());
          action.putValue(IdeAction.NAME, node != null ? node.getUndoManager().getRedoPresentationName() : "Redo");
          return true;
        }
        return false;
      }
    };
    save.addController(fileController);
    exit.addController(fileController);
    undo.addController(fileController);
    redo.addController(fileController);
    save.putValue(IdeAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
    mb.add(mb.createMenuItem(save, 1f), file, 1f);
    mb.add(mb.createMenuItem(exit, 1f), file, 9f);

    KeyStrokeOptions keys = SETTINGS.getKeyStrokeOptions();
    KeyStroke ctrlZ = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
    KeyStroke ctrlY = KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
    keys.putBinding(ctrlZ, UNDO_CMD_ID);
    keys.putBinding(ctrlY, REDO_CMD_ID);
    undo.putValue(IdeAction.ACCELERATOR_KEY, ctrlZ);
    redo.putValue(IdeAction.ACCELERATOR_KEY, ctrlY);
    mb.add(mb.createMenuItem(undo, 1f), edit, 0f);
    mb.add(mb.createMenuItem(redo, 2f), edit, 0f);
    addEdit(mb, edit, keys, CUT_CMD_ID, "Cut", 'T', 1f, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
    addEdit(mb, edit, keys, COPY_CMD_ID, "Copy", 'C', 2f, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
    addEdit(mb, edit, keys, PASTE_CMD_ID, "Paste", 'P', 3f, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
    addEdit(mb, edit, keys, DELETE_CMD_ID, "Delete", 'D', 4f, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    addEdit(mb, edit, keys, SELECT_ALL_CMD_ID, "Select All", 'A', 5f, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));

    IdeAction prefs = IdeAction.get(PREFERENCES_CMD_ID, "Preferences...", Integer.valueOf('R'));
    mb.add(mb.createMenuItem(prefs, 9f), tools, 9f);
  }

  /** Sets Edit > Undo and Redo from the undo history they work on, once the main window is up. */
  public static void updateUndoRedo() {
    if (mainWindow == null)
      return;
    Context context = Context.newIdeContext();
    IdeAction.find(UNDO_CMD_ID).updateAction(context);
    IdeAction.find(REDO_CMD_ID).updateAction(context);
  }

  /** The node a File or Edit command works on: the context's, else the current editor's. */
  private static Node nodeOf(Context context) {
    Node node = context != null ? context.getNode() : null;
    Editor editor = EditorManager.getEditorManager().getCurrentEditor();
    if (node == null && editor != null && editor.getContext() != null)
      node = editor.getContext().getNode();
    return node;
  }

  private static void addEdit(Menubar mb, JMenu edit, KeyStrokeOptions keys, int cmdId, String name,
                              char mnemonic, float weight, KeyStroke key) {
    IdeAction action = IdeAction.get(cmdId, name, Integer.valueOf(mnemonic));
    keys.putBinding(key, cmdId);
    action.putValue(IdeAction.ACCELERATOR_KEY, key);
    mb.add(mb.createMenuItem(action, weight), edit, 1f);
  }
}
