/*
 * Supplies the fallback design model whose nodes are OrphanNode instances, for subcomponents that
 * no other model takes. It takes its name from resource index 0, never claims a subcomponent,
 * ignores moves and accepts every class, so its real work is in the buildModelNode overloads that
 * choose how each node is created.
 */
package oracle.jdevimpl.uieditor.orphancanvas;

import java.awt.Point;

import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdevimpl.uieditor.uicanvas.Model;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

/**
 * OrphanModel represents a model representing subcomponents that no other
 * designer has claimed.
 */
public final class OrphanModel extends Model
{
    public static final String MODEL_NAME = Res.getString(Res.OrphanModelName);

    public OrphanModel(CmtComponents manager, CmtComponent source, NodeMemento memento)
    {
        super(manager, source, memento);
    }

    // Override Model...

    /**
     * Returns this.MODEL_NAME
     */
    public String getName()
    {
        return MODEL_NAME;
    }

    /**
     * Does nothing other than returns false.
     */
    public boolean isSubcomponentOwned(CmtSubcomponent subcomponent)
    {
        // Always false, so ownership checks such as the loop in OrphanFactory.annotate never count
        // this model as the owner of a subcomponent.
        return false;
    }

    /**
     * Does nothing.
     */
    public void move(ModelNode node, Point location, ModelNode newParent,
                     Point mouseOffset)
    {
    }

    // Override AbstractModel...

    protected CmtModelNode buildModelNode(NodeMemento memento)
    {
        // A null memento gives no node at all rather than an OrphanNode without a subcomponent.
        if (memento != null)
        {
            return new OrphanNode(this, memento);
        }
        return null;
    }

    /**
     * Unlike the other overloads, this one has the node add a new subcomponent to the component
     * source.
     */
    protected CmtModelNode buildModelNode(String type,
                                          String name,
                                          String initializer)
    {
        return new OrphanNode(this, type, name, initializer);
    }

    protected CmtModelNode buildModelNode(CmtSubcomponent subcomponent)
    {
        return new OrphanNode(this, subcomponent);
    }

    // Override Model...

    protected Model buildModel()
    {
        // A fresh model over the same manager and source, with no root memento.
        return new OrphanModel(manager, componentSource, null);
    }

    // Override model implementation...

    protected boolean isRecognized(Class cls)
    {
        // return true, otherwise we would not be instantiated.
        return true;
    }
}
