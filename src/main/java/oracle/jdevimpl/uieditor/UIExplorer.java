package oracle.jdevimpl.uieditor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.explorer.Explorer;
import oracle.ide.model.Element;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;

/**
 * The structure view of a UI editor: the tree of the component source's models (the UI, the menus
 * and the other, non-visual components). Selecting nodes selects them in the editor, and the tree
 * follows the editor's selection. Cut, copy, paste and delete work on its selection as on the
 * canvas's.
 */
public final class UIExplorer extends Explorer
  implements UIEditorCanvas, ViewSelectionListener, TreeSelectionListener {
  /**
   * An empty model until setContext finds an editor.
   */
  private final JTree tree = new JTree(new DefaultTreeModel(null));
  private final JScrollPane gui = new JScrollPane(tree);

  private UIEditor editor;
  private CmtComponentSource source;
  private boolean syncing;

  public UIExplorer() {
    tree.setRootVisible(true);
    tree.setShowsRootHandles(true);
    // Several unrelated nodes can be selected at once, so a selection spread over the structure
    // fits in the tree.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    tree.setCellRenderer(new Renderer());
    tree.addTreeSelectionListener(this);
  }

  /** Binds the explorer to the editor of the context. */
  public void setContext(Context context) {
    View view = context != null ? context.getView() : null;
    UIEditor newEditor = view instanceof UIEditor ? (UIEditor)view : null;
    // The listener moves only when the editor changes, so setting the same editor again never
    // registers it twice.
    if (newEditor != editor) {
      if (editor != null)
        editor.removeViewSelectionListener(this);
      editor = newEditor;
      if (editor != null)
        editor.addViewSelectionListener(this);
    }
    // _context receives the tree's selection; it is null while no context is set.
    _context = context != null ? new Context(context) : null;
    refresh();
  }

  public Component getGUI() {
    return gui;
  }

  public Component getDefaultFocusComponent() {
    return tree;
  }

  public Controller getController() {
    return UIEditorController.getInstance();
  }

  /** The model of the first selected node, or null. */
  public CmtModel getModel() {
    Element[] selection = getSelection();
    return selection.length > 0 && selection[0] instanceof CmtModelNode
      ? ((CmtModelNode)selection[0]).getCmtModel() : null;
  }

  /** The explorer shows every model of the source; nothing to do. */
  public void setModel(CmtModel model) {
  }

  public void stateChanged(int state) {
  }

  /**
   * The listener is removed first, so no editor selection event refreshes an explorer that is
   * closing.
   */
  public void close() {
    if (editor != null)
      editor.removeViewSelectionListener(this);
    editor = null;
    source = null;
    // An empty model, so the tree keeps no nodes of the old source.
    tree.setModel(new DefaultTreeModel(null));
    super.close();
  }

  /** The editor's selection changed: the tree shows the same nodes. */
  public void viewSelectionChanged(ViewSelectionEvent event) {
    refresh();
  }

  /** The tree's selection changed: the editor selects the same nodes. */
  public void valueChanged(TreeSelectionEvent event) {
    // Set by refresh: the change came from the editor and must not be sent back to it.
    if (syncing)
      return;
    // Paths of nodes taken out of the structure (moved to another container, deleted) leave the
    // tree's selection by themselves: that is no choice of the user's. The component source drops
    // the nodes that stay out from its selection when it commits; the tree shows it after that.
    TreePath[] changed = event.getPaths();
    // Stays true only when every changed path was removed and its node no longer reaches the root.
    // An event with no paths also counts as leftOnly.
    boolean leftOnly = true;
    for (int i = 0; i < changed.length && leftOnly; i++)
      leftOnly = !event.isAddedPath(i) && pathOf((TreeNode)changed[i].getLastPathComponent()) == null;
    if (leftOnly) {
      // Deferred so the refresh runs after the structure change and the source's commit have
      // finished.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          refresh();
        }
      });
      return;
    }
    CmtModelNode[] nodes = getSelectedNodes();
    // The context first, then the source's selection model; both get the same nodes.
    if (_context != null)
      _context.setSelection(nodes);
    if (source != null)
      source.getSelectionModel().setSelection(nodes);
  }

  /** Shows the structure of the editor's current component source and the editor's selection. */
  private void refresh() {
    CmtComponentSource newSource = editor != null ? editor.getComponentSource() : null;
    TreeModel structure = newSource != null ? newSource.getStructure() : null;
    // Set before setModel, which clears the tree's selection; without it that empty selection
    // would reach the editor.
    syncing = true;
    try {
      if (structure == null)
        structure = new DefaultTreeModel(null);
      // The model is replaced only when source or structure changed, because setModel also drops
      // the expansion state.
      if (newSource != source || tree.getModel() != structure) {
        source = newSource;
        tree.setModel(structure);
        // The root and its folders (UI, menus, other) start expanded.
        Object root = structure.getRoot();
        if (root != null) {
          // Only the first level is expanded; deeper nodes stay collapsed.
          for (int i = 0; i < structure.getChildCount(root); i++)
            tree.expandPath(new TreePath(new Object[] { root, structure.getChild(root, i) }));
        }
      }

      Element[] selection = editor != null ? editor.getSelection() : new Element[0];
      List paths = new ArrayList();
      List nodes = new ArrayList();
      for (int i = 0; i < selection.length; i++) {
        if (selection[i] instanceof CmtModelNode) {
          TreePath path = pathOf((CmtModelNode)selection[i]);
          // Selected nodes the tree does not show are left out of both the tree and the context.
          if (path != null) {
            paths.add(path);
            nodes.add(selection[i]);
          }
        }
      }
      // An empty array clears the tree's selection.
      tree.setSelectionPaths((TreePath[])paths.toArray(new TreePath[paths.size()]));
      if (!paths.isEmpty())
        tree.scrollPathToVisible((TreePath)paths.get(0));
      if (_context != null)
        _context.setSelection((CmtModelNode[])nodes.toArray(new CmtModelNode[nodes.size()]));
    }
    finally {
      // Reset even when the refresh throws, or the tree's selection would never reach the editor
      // again.
      syncing = false;
    }
  }

  /** The path of a node in the shown structure, or null when it is not in it. */
  private TreePath pathOf(TreeNode node) {
    Object root = tree.getModel().getRoot();
    List path = new ArrayList();
    // Walks up through the parents, so a node cut off from the root yields a path whose first
    // element is not the root.
    for (TreeNode n = node; n != null; n = n.getParent())
      path.add(0, n);
    // The root is compared by identity, so a node of another model gives null.
    return !path.isEmpty() && path.get(0) == root ? new TreePath(path.toArray()) : null;
  }

  private CmtModelNode[] getSelectedNodes() {
    // Null when nothing is selected, hence the null test in the loop.
    TreePath[] paths = tree.getSelectionPaths();
    List nodes = new ArrayList();
    for (int i = 0; paths != null && i < paths.length; i++) {
      Object node = paths[i].getLastPathComponent();
      // Nodes that are not CmtModelNode, such as folders, are skipped.
      if (node instanceof CmtModelNode)
        nodes.add(node);
    }
    return (CmtModelNode[])nodes.toArray(new CmtModelNode[nodes.size()]);
  }

  /** Shows each node with its label, icon and tool tip. */
  private static final class Renderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
      // Called first for the selection colors and the default text and icon, which an Element then
      // replaces.
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      if (value instanceof Element) {
        Element element = (Element)value;
        setText(element.getShortLabel());
        Icon icon = element.getIcon();
        // An element without an icon keeps the renderer's default icon.
        if (icon != null)
          setIcon(icon);
        setToolTipText(element.getToolTipText());
      }
      return this;
    }
  }
}
