/*
 * Stands in the tree for the layout of one ModelNode, as a leaf with the layout icon. Its
 * subcomponent is whatever the ModelNode's getLayout returns, so it owns nothing and release has
 * nothing to do. The labels, the name and the tool tip all come from toString. toString uses the
 * layout subcomponent's name when there is one, and otherwise the class of the live layout value.
 * Container queries answer as a node without children, and getURL addresses the layout
 * subcomponent in its source file.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.net.URL;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;

/**
 * LayoutModelNode represents an implicit layout node in the hierarchy.
 */
public final class LayoutModelNode extends DefaultMutableTreeNode
                                   implements CmtModelNode
{
    /**
     * Loaded once when the class initializes and shared by every node.
     */
    private static final Icon LAYOUT_ICON = Res.getIcon(Res.LAYOUT_ICON);

    /**
     * Owner node that supplies the model, the layout subcomponent and the live layout state.
     */
    private ModelNode modelNode;

    public LayoutModelNode(ModelNode modelNode)
    {
        super();

        this.modelNode = modelNode;
    }

    // Override DefaultMutableTreeNode

    public boolean getAllowsChildren()
    {
        return false;
    }

    // Override CmtModelNode...

    public CmtModel getCmtModel()
    {
        return modelNode.getCmtModel();
    }

    public void setCmtModel(CmtModel model)
    {
        // Stores the argument as the owner node, so it must be a ModelNode or the cast throws
        // ClassCastException.
        this.modelNode = (ModelNode) model;
    }

    public CmtSubcomponent getSubcomponent()
    {
        // Null when the owner has no layout subcomponent, which sends toString, getURL and getData
        // down their paths for no subcomponent.
        return this.modelNode.getLayout();
    }

    public void release()
    {
    }

    public String toString()
    {
        if (getSubcomponent() != null)
        {
            return getSubcomponent().getName();
        }
        // Without a subcomponent the text comes from the live layout value, e.g. a
        // java.awt.BorderLayout value shows as "<BorderLayout>"; a missing state or value shows as
        // "<null>".
        Object value = this.modelNode.realLayoutState != null
                            ? this.modelNode.realLayoutState.getValue() : null;
        if (value == null)
            return "<null>";

        String text = value.getClass().getName();
        // lastIndexOf gives -1 for a class in the default package, so the +1 keeps the whole name.
        text = text.substring(text.lastIndexOf('.') + 1);
        return "<" + text + ">";
    }

    public String getShortLabel()
    {
        return toString();
    }

    public String getLongLabel()
    {
        return getShortLabel();
    }

    public String getName()
    {
        return toString();
    }

    public Icon getIcon()
    {
        return LAYOUT_ICON;
    }

    public Object getData()
    {
        return getSubcomponent();
    }

    public String getToolTipText()
    {
        return this.getLongLabel();
    }

    // Override Element...

    public boolean mayHaveChildren()
    {
        return getAllowsChildren();
    }

    public Iterator getChildren()
    {
        return null;
    }

    // Overrride Attributed...

    public Attributes getAttributes()
    {
        return DefaultAttributes.EMPTY_ATTRIBUTES;
    }

    public boolean canAdd(Element element)
    {
        // always false for implicit layouts...
        return false;
    }

    public boolean add(Element element)
    {
        // Casts the element to a tree node and returns true, even though canAdd reports false.
        add((MutableTreeNode) element);

        return true;
    }

    public boolean canRemove(Element element)
    {
        // always false for implicit layouts...
        return false;
    }

    public boolean remove(Element element)
    {
        remove((MutableTreeNode) element);

        return true;
    }

    // Override MutableElement...

    public boolean containsChild(Element child)
    {
        return false;
    }

    public int size()
    {
        return 0;
    }

    public void removeAll()
    {
        // no-op
    }

    // Override Addressable...

    public URL getURL()
    {
        if (getSubcomponent() == null)
            return null;

        CmtComponent comp =
            this.getSubcomponent().getOuterComponent();
        // The outer component's file is cast to SourceFile; a missing component, file or URL gives
        // null.
        SourceFile jFile = comp != null ? (SourceFile) comp.getFile() : null;
        URL url = jFile != null ? jFile.getURL() : null;
        if (url != null)
        {
            // Same address form as OrphanNode: the file path with a name query for the layout
            // subcomponent.
            return URLFactory.newURL("jdev.cmt", null, null,
                                     -1, url.getPath(),
                                     "name=" + getSubcomponent().getName(), null);
        }
        return null;
    }

    public void setURL(URL url)
    {
        // no-op
    }

    // Override CmtModelNode...

    public boolean isComponent()
    {
        return false;
    }

    public boolean isContainer()
    {
        return false;
    }

    public CmtSubcomponent getLayout()
    {
        return null;
    }

    public LayoutAssistant getLayoutAssistant()
    {
        // no support for generalized layouts...
        return null;
    }

    public void adjustPosition(boolean showLoc)
    {
        // deliberate no-op
    }
}
