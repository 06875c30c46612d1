// Stand-in for the IDE's editor manager: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Menubar;
import oracle.ide.layout.Layout;
import oracle.ide.model.Node;
import oracle.ide.util.MenuSpec;

/**
 * Knows the editor addins (per node class) and the open editors, each in a tab of the main
 * window. The editor of the selected tab is the current editor: it is shown and activated, and
 * becomes the main window's last active view. The View menu shows the current editor's file in its
 * code editor (Source) or in each registered editor (named by its menu specification).
 */
public final class EditorManager {
  private static final EditorManager INSTANCE = new EditorManager();

  private final List registrations = new ArrayList();
  private final List frames = new ArrayList();
  private Editor current;
  private boolean tabListening;

  private EditorManager() {
    addViewItem("Source", Integer.valueOf('S'), null, CodeEditor.class);
  }

  public static EditorManager getEditorManager() {
    return INSTANCE;
  }

  /** Registers an addin's editor for nodes of these classes (and their subclasses). */
  public synchronized void register(EditorAddin addin, Class[] nodeClasses) {
    MenuSpec spec = addin.getMenuSpecification();
    if (spec != null && !isEditorRegistered(addin.getEditorClass()))
      addViewItem(spec.getLabel(), spec.getMnemonic(), spec.getIcon(), addin.getEditorClass());
    registrations.add(new Object[] { addin, nodeClasses.clone() });
  }

  /** A View menu item that shows the current editor's node in an editor of this class. */
  private void addViewItem(String label, Integer mnemonic, Icon icon, final Class editorClass) {
    JMenuItem item = new JMenuItem(label, icon);
    if (mnemonic != null)
      item.setMnemonic(mnemonic.intValue());
    item.addActionListener(e -> {
      Context context = current != null ? current.getContext() : null;
      if (context != null && context.getNode() != null)
        openEditor(editorClass, new Context(null, context.getNode(), context.getProject()));
    });
    Menubar menubar = Ide.getMenubar();
    menubar.add(item, menubar.getMenu("View", 'V'), 1f);
  }

  public synchronized boolean isEditorRegistered(Class editorClass) {
    for (Iterator it = registrations.iterator(); it.hasNext();) {
      EditorAddin addin = (EditorAddin) ((Object[]) it.next())[0];
      if (addin.getEditorClass() == editorClass)
        return true;
    }
    return false;
  }

  /** The editor class registered for a node class: a default one first, else the first. */
  public synchronized Class getEditorClass(Class nodeClass) {
    Class first = null;
    for (Iterator it = registrations.iterator(); it.hasNext();) {
      Object[] reg = (Object[]) it.next();
      EditorAddin addin = (EditorAddin) reg[0];
      Class[] classes = (Class[]) reg[1];
      for (int i = 0; i < classes.length; i++) {
        if (classes[i].isAssignableFrom(nodeClass)) {
          if (addin.isDefault())
            return addin.getEditorClass();
          if (first == null)
            first = addin.getEditorClass();
        }
      }
    }
    return first;
  }

  public Editor getCurrentEditor() {
    return current;
  }

  /** The open editors, in tab order. */
  public synchronized List getEditors() {
    List editors = new ArrayList();
    for (Iterator it = frames.iterator(); it.hasNext();)
      editors.add(((EditorFrame) it.next()).getEditor());
    return editors;
  }

  /** Brings the current editor's tab to the front and gives it the focus. */
  public void activateCurrentEditorFrame() {
    EditorFrame frame = frameOf(current);
    if (frame != null) {
      Ide.getMainWindow().getEditorTabs().setSelectedComponent(frame.getGUI());
      frame.getGUI().requestFocusInWindow();
    }
  }

  /**
   * Shows an editor of this class for the context's node: the open one when there is one, else
   * a new one (setContext, open, a new tab). It becomes the current editor.
   */
  public Editor openEditor(Class editorClass, Context context) {
    Node node = context.getNode();
    Editor editor = findEditor(editorClass, node);
    if (editor == null) {
      try {
        editor = (Editor) editorClass.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create editor " + editorClass.getName(), e);
      }
      Context editorContext = new Context(context);
      editorContext.setView(editor);
      if (editorContext.getProject() == null)
        editorContext.setProject(Ide.getActiveProject());
      editor.setContext(editorContext);
      editor.initializeLayout(new Layout());
      editor.open();
      EditorFrame frame = new EditorFrame(editor);
      editor.setOwner(frame);
      IdeMainWindow window = Ide.getMainWindow();
      synchronized (this) {
        frames.add(frame);
      }
      window.registerView(editor, frame.getGUI());
      JTabbedPane tabs = window.getEditorTabs();
      listenToTabs(tabs);
      tabs.addTab(editor.getTabName(), editor.getTabIcon(), frame.getGUI(),
                  node != null ? node.getLongLabel() : null);
      frame.updateTitle(editor);
    }
    Ide.getMainWindow().getEditorTabs().setSelectedComponent(frameOf(editor).getGUI());
    makeCurrent(editor);
    return editor;
  }

  /** Closes an editor and removes its tab. */
  public void closeEditor(Editor editor) {
    EditorFrame frame = frameOf(editor);
    if (frame == null)
      return;
    if (editor == current) {
      editor.deactivate();
      editor.editorHidden();
      current = null;
    }
    synchronized (this) {
      frames.remove(frame);
    }
    IdeMainWindow window = Ide.getMainWindow();
    window.unregisterView(editor);
    window.getEditorTabs().remove(frame.getGUI());
    editor.close();
    selectedTabChanged();
  }

  private Editor findEditor(Class editorClass, Node node) {
    for (Iterator it = getEditors().iterator(); it.hasNext();) {
      Editor editor = (Editor) it.next();
      if (editor.getClass() == editorClass && editor.getContext() != null
          && editor.getContext().getNode() == node)
        return editor;
    }
    return null;
  }

  private synchronized EditorFrame frameOf(Editor editor) {
    for (Iterator it = frames.iterator(); it.hasNext();) {
      EditorFrame frame = (EditorFrame) it.next();
      if (frame.getEditor() == editor)
        return frame;
    }
    return null;
  }

  private void listenToTabs(final JTabbedPane tabs) {
    if (tabListening)
      return;
    tabListening = true;
    tabs.addChangeListener(e -> selectedTabChanged());
  }

  private void selectedTabChanged() {
    java.awt.Component selected = Ide.getMainWindow().getEditorTabs().getSelectedComponent();
    Editor editor = null;
    synchronized (this) {
      for (Iterator it = frames.iterator(); it.hasNext();) {
        EditorFrame frame = (EditorFrame) it.next();
        if (frame.getGUI() == selected)
          editor = frame.getEditor();
      }
    }
    makeCurrent(editor);
  }

  /** Hides the old current editor and shows, activates and makes active the new one. */
  private void makeCurrent(Editor editor) {
    if (editor == current)
      return;
    Editor old = current;
    if (old != null) {
      old.deactivate();
      old.editorHidden();
    }
    current = editor;
    if (editor != null) {
      editor.editorShown();
      editor.activate();
    }
    Ide.getMainWindow().setLastActiveView(editor);
  }
}
