package oracle.jdevimpl.uieditor.orphancanvas;

import java.util.Iterator;

import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.AbstractFactory;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdevimpl.uieditor.DefaultCanvas;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

/**
 * OrphanFactory ensures that the sum of available designers for the current
 * design context aggregates into one design scheme.
 */
public class OrphanFactory extends AbstractFactory
{
    public OrphanFactory()
    {
    }

    /**
     * Annotates the specified component to show that no other designer
     * appears interested in the component, and therefore the component is
     * designable as non-visual.
     */
    public void annotate(CmtComponentSource comp, CmtComponents mgr)
    {
        // find all messages from interested designers, if any...
        if (comp == null || !(comp instanceof CmtComponentSource))
            return;
        // Messages of type 0 or 1 let the scan continue; the first message of any other type ends
        // annotation with no model added.
        CmtComponentSource source = comp;
        for (Iterator iter =
            source.getMessages() != null ?
                source.getMessages().iterator() : null;
            iter != null && iter.hasNext(); )
        {
            CmtMessage msg = (CmtMessage) iter.next();
            if (msg.getType() != CmtMessage.INFO && msg.getType() != CmtMessage.WARNING)
            {
                // a message of any other type means we leave this component alone...
                return;
            }
        }
        // are we the chose one?
        CmtModel[] models = source.getModels();
        // Any model already named MODEL_NAME means this factory ran on the source before, so
        // returning here keeps repeated calls from stacking orphan models.
        for (int i = 0; i < models.length; i++)
        {
            if (OrphanModel.MODEL_NAME.equals(models[i].getName()))
                return;
        }

        // no, however we have not been chosen formally... first, we must
        // supply the model for this document...
        CmtModel model = new OrphanModel(mgr, source, null);
        // This memento-less model is added before the subcomponent scan, and models still holds
        // the array read before it, so the new model is not consulted below.
        source.addModel(model, null);

        // next, we need to make sure all of the subcomponents are included
        // as a multi-rooted hierarchy...
        CmtSubcomponent[] subs = source.getSubcomponents();
        // Each unowned subcomponent gets its own OrphanModel rooted at its memento; three unowned
        // subcomponents add three models on top of the one above.
        nextSubcomponent:
        for (int i = 0; i < subs.length; i++)
        {
            // for each subcomponent, we must ensure it is owned by an
            // existing model...
            for (int j = 0; j < models.length; j++)
            {
                // is the subcomponent owned by the current model? if so
                // continue to the next subcomponent...
                if (models[j] != null &&
                    models[j].isSubcomponentOwned(subs[i]))
                {
                    // One owning model is enough, so the labelled continue skips the rest of the
                    // inner loop and moves to the next subcomponent.
                    continue nextSubcomponent;
                }
            }
            // not owned by an existing model, so we will need to
            // parent the subcomponent onto a new root that we create.
            NodeMemento memento =
                NodeMemento.buildMemento(mgr, subs[i]);
            model = new OrphanModel(mgr, source, memento);
            source.addModel(model, null);
        }
    }

    public Class getModelClass()
    {
        return OrphanModel.class;
    }

    // Override...

    protected String getCategory()
    {
        // A null category is returned for this factory.
        return null;
    }

    protected UIEditorCanvas createView()
    {
        return new DefaultCanvas();
    }
}
