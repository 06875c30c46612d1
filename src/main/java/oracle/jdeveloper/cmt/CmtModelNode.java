package oracle.jdeveloper.cmt;

import java.net.URL;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

/**
 * A node of a model tree; the structure pane shows these and the selection holds them.
 */
public interface CmtModelNode extends MutableTreeNode, Element, Locatable
{
    /**
     * The model whose tree holds this node. A folder holds its kind's seed model.
     */
    CmtModel getCmtModel();

    void setCmtModel(CmtModel model);

    /** The subcomponent shown by this node; null for folders. */
    CmtSubcomponent getSubcomponent();

    String getName();

    /**
     * Answers for the subcomponent, not the tree. A CmtFolder answers false yet still holds
     * children.
     */
    boolean isContainer();

    boolean isComponent();

    /** Removes the node's source representation; called once it is deleted for good. */
    void release();

    // Element
    Object getData();

    String getShortLabel();

    String getLongLabel();

    Icon getIcon();

    String getToolTipText();

    boolean mayHaveChildren();

    Iterator getChildren();

    Attributes getAttributes();

    // Container
    boolean canAdd(Element element);

    boolean add(Element element);

    boolean canRemove(Element element);

    boolean remove(Element element);

    boolean containsChild(Element element);

    /**
     * The number of child nodes.
     */
    int size();

    void removeAll();

    // Locatable
    URL getURL();

    /**
     * The node's jdev.cmt URL, which CmtElementRecognizer resolves back to this node.
     */
    void setURL(URL url);
}
