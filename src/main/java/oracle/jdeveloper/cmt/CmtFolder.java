/*
 * A structure-tree folder node that carries a label and an optional model. It answers the Element,
 * container and Locatable calls with fixed results: it is neither container nor component, shows
 * no subcomponent, refuses every add or remove and has no URL. Its children are the ordinary
 * DefaultMutableTreeNode children, which getChildren, containsChild and size read.
 */
package oracle.jdeveloper.cmt;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;

/**
 * A folder of the structure tree: the root of a component source, and one per model kind ("UI",
 * "Menu", "Other") holding the roots of the models of that kind.
 */
public class CmtFolder extends DefaultMutableTreeNode implements CmtModelNode
{
    private final String label;
    private CmtModel model;

    public CmtFolder(String label, CmtModel model)
    {
        // Passing true lets the node accept children; the label also becomes the tree node's user
        // object.
        super(label, true);
        this.label = label;
        this.model = model;
    }

    /** The first (seed) model of this kind; null for the root folder. */
    public CmtModel getCmtModel()
    {
        return model;
    }

    public void setCmtModel(CmtModel model)
    {
        this.model = model;
    }

    public CmtSubcomponent getSubcomponent()
    {
        return null;
    }

    public String getName()
    {
        return label;
    }

    public boolean isContainer()
    {
        return false;
    }

    public boolean isComponent()
    {
        return false;
    }

    /**
     * Empty: a folder maps to no subcomponent, so it has no source representation to remove.
     */
    public void release()
    {
    }

    public Object getData()
    {
        // The node itself is the data, so callers get the folder back.
        return this;
    }

    public String getShortLabel()
    {
        return label;
    }

    public String getLongLabel()
    {
        return label;
    }

    public Icon getIcon()
    {
        return null;
    }

    public String getToolTipText()
    {
        return label;
    }

    public boolean mayHaveChildren()
    {
        return true;
    }

    public Iterator getChildren()
    {
        // Copies the children into a new list, so the iterator is a snapshot. Adding or removing
        // children later does not change it, and remove on the iterator does not touch the tree.
        ArrayList list = new ArrayList();
        for (int i = 0; i < getChildCount(); i++)
            list.add(getChildAt(i));
        return list.iterator();
    }

    public Attributes getAttributes()
    {
        return DefaultAttributes.EMPTY_ATTRIBUTES;
    }

    public boolean canAdd(Element element)
    {
        return false;
    }

    public boolean add(Element element)
    {
        return false;
    }

    public boolean canRemove(Element element)
    {
        return false;
    }

    public boolean remove(Element element)
    {
        return false;
    }

    public boolean containsChild(Element element)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            // Compares by identity, not with equals.
            if (getChildAt(i) == element)
                return true;
        }
        return false;
    }

    public int size()
    {
        return getChildCount();
    }

    /**
     * Empty; children can only be dropped through the MutableTreeNode methods, such as
     * removeAllChildren.
     */
    public void removeAll()
    {
    }

    public URL getURL()
    {
        return null;
    }

    public void setURL(URL url)
    {
    }

    public String toString()
    {
        return label;
    }
}
