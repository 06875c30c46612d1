/*
 * Wraps one subcomponent as a leaf tree node of an OrphanModel, drawn with the non-visual icon.
 * The name, labels and tool tip are read from the subcomponent at call time, and the URL is built
 * from the model's source file, so the node holds only the model and subcomponent references.
 * release removes the subcomponent from the source and clears the reference. From then on the text
 * getters return EMPTY and getURL returns null. Every container query answers as a node without
 * children.
 */
package oracle.jdevimpl.uieditor.orphancanvas;

import java.net.URL;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

/**
 * OrphanNode represents a subcomponent that is non-visual or unrecognized.
 */
final class OrphanNode extends DefaultMutableTreeNode implements CmtModelNode
{
    /**
     * Returned as the name, label and tool tip when the node has no subcomponent, such as after
     * release.
     */
    private static final String EMPTY = "";

    /**
     * Owner whose component source is used by release and getURL; setCmtModel casts into this
     * field, so it only takes an OrphanModel.
     */
    private OrphanModel      model;
    /**
     * Null when the node is built from a null memento, and after release.
     */
    private CmtSubcomponent subcomponent;

    OrphanNode()
    {
        super();

        setParent(null);
    }

    OrphanNode(OrphanModel model, NodeMemento memento)
    {
        this();

        this.model = model;
        // A null memento leaves the node without a subcomponent instead of failing.
        subcomponent = (memento != null ? memento.subcomponent : null);
    }

    /**
     * Unlike the other constructors, this one creates the subcomponent in the model's component
     * source, and release later removes it again.
     */
    OrphanNode(OrphanModel model, String type, String name, String initializer)
    {
        this();

        this.model = model;

        // 2 is the subcomponent kind used for non-visual subcomponents
        subcomponent = model.getComponentSource().addSubcomponent(
            type, name, initializer, 2);
    }

    OrphanNode(OrphanModel model, CmtSubcomponent subcomponent)
    {
        this();

        this.model = model;

        this.subcomponent = subcomponent;
    }

    // Override DefaultMutableTreeNode...

    public boolean getAllowsChildren()
    {
        // Makes the node a leaf; mayHaveChildren reports this same value.
        return false;
    }

    // Override CmtModelNode...

    public CmtModel getCmtModel()
    {
        return model;
    }

    public void setCmtModel(CmtModel model)
    {
        this.model = (OrphanModel) model;
    }

    public CmtSubcomponent getSubcomponent()
    {
        return subcomponent;
    }

    public String getName()
    {
        if (subcomponent == null)
            return EMPTY;
        return subcomponent.getName();
    }

    public void release()
    {
        if (subcomponent != null)
        {
            // The reference is cleared after removal, so a second release call does nothing.
            model.getComponentSource().removeSubcomponent(subcomponent);
            subcomponent = null;
        }
    }

    public String getShortLabel()
    {
        if (subcomponent == null)
            return EMPTY;
        return subcomponent.getName();
    }

    public String getLongLabel()
    {
        return getShortLabel();
    }

    public Object getData()
    {
        return getSubcomponent();
    }

    public Icon getIcon()
    {
        return Res.getIcon(Res.NON_VISUAL_ICON);
    }

    public String getToolTipText()
    {
        if (subcomponent == null)
            return EMPTY;
        // Joins the label and the declared class, e.g. a subcomponent named timer1 declared as
        // javax.swing.Timer gives "timer1: javax.swing.Timer".
        return (getShortLabel() +
                ": " + getSubcomponent().getDeclaredClass().getQualifiedName());
    }

    // Override Element...

    public boolean mayHaveChildren()
    {
        return getAllowsChildren();
    }

    public Iterator getChildren()
    {
        // we are never a container...
        return null;
    }

    // Overrride Attributed...

    public Attributes getAttributes()
    {
        return DefaultAttributes.EMPTY_ATTRIBUTES;
    }

    public boolean add(Element element)
    {
        // Casts the element to a tree node, so any other element throws ClassCastException; it
        // returns true once the call completes.
        add((MutableTreeNode) element);

        return true;
    }

    public boolean remove(Element element)
    {
        remove((MutableTreeNode) element);

        return true;
    }

    // Override MutableElement...

    public boolean canRemove(Element element)
    {
        return false;
    }

    public void removeAll()
    {
        // deliberate no-op
    }

    // Override Container...

    public boolean canAdd(Element element)
    {
        return false;
    }

    public boolean containsChild(Element child)
    {
        return false;
    }

    public int size()
    {
        return 0;
    }

    // Override viewer.Implementation

    public final Object getUserObject()
    {
        // The node is its own user object, so viewers that unwrap the user object get this node
        // back.
        return this;
    }

    // Override Addressable...

    public URL getURL()
    {
        if (subcomponent == null)
            return null;
        
        CmtComponentSource source =
            model != null ? model.getComponentSource() : null;
        // A missing model, component source, file or file URL gives a null result.
        JavaFile jFile = source != null ? source.getFile() : null;
        URL url = jFile != null ? jFile.getURL() : null;
        if (url != null)
        {
            // Keeps only the file's path and adds a name query, e.g. path /src/Frame1.java and
            // subcomponent timer1 give that path with query name=timer1.
            return URLFactory.newURL("jdev.cmt", null, null,
                                     -1, url.getPath(),
                                     "name=" + subcomponent.getName(), null);
        }
        return null;
    }

    public void setURL(URL url)
    {
        // deliberate no-op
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
