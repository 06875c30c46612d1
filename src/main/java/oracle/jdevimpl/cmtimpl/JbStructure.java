package oracle.jdevimpl.cmtimpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import oracle.jdeveloper.cmt.CmtFolder;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;

/**
 * The structure of a component source: a root folder with one folder per model kind, holding the
 * roots of the models. A node removed and not inserted again by the next commit is released then.
 */
public class JbStructure extends DefaultTreeModel {
    private final List detached = new ArrayList();

    JbStructure(String label) {
        super(new CmtFolder(label, null));
    }

    CmtFolder getRootFolder() {
        return (CmtFolder) getRoot();
    }

    /** The folder of a model kind, made (with the model as its seed) when it is the first of its kind. */
    CmtFolder getFolder(CmtModel model) {
        CmtFolder root = getRootFolder();
        String name = model.getName();
        for (int i = 0; i < root.getChildCount(); i++) {
            CmtFolder f = (CmtFolder) root.getChildAt(i);
            if (f.getName().equals(name))
                return f;
        }
        CmtFolder f = new CmtFolder(name, model);
        // The folder is inserted through super, bypassing the detached bookkeeping; it was never
        // detached.
        super.insertNodeInto(f, root, root.getChildCount());
        return f;
    }

    public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent, int index) {
        // A node inserted again before the transaction ends is not released.
        detached.remove(child);
        super.insertNodeInto(child, parent, index);
    }

    public void removeNodeFromParent(MutableTreeNode node) {
        // A node already out of the tree is ignored; DefaultTreeModel rejects a node with no
        // parent.
        if (node.getParent() == null)
            return;
        super.removeNodeFromParent(node);
        // Only model nodes are tracked for release; a removed folder is not released.
        if (node instanceof CmtModelNode && !detached.contains(node))
            detached.add(node);
    }

    /** Releases the nodes still out of the tree; called when a transaction ends. */
    void releaseDetached() {
        // The list is copied and cleared first, so releasing a node may remove or insert nodes
        // without disturbing the loop.
        Object[] nodes = detached.toArray();
        detached.clear();
        for (int i = 0; i < nodes.length; i++) {
            if (((CmtModelNode) nodes[i]).getParent() == null)
                ((CmtModelNode) nodes[i]).release();
        }
    }

    void forgetDetached() {
        // Stops tracking the detached nodes without releasing them.
        detached.clear();
    }

    void clear() {
        // Detached nodes are forgotten here, not released.
        detached.clear();
        CmtFolder root = getRootFolder();
        root.removeAllChildren();
        nodeStructureChanged(root);
    }
}
