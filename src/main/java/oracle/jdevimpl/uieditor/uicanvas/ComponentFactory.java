package oracle.jdevimpl.uieditor.uicanvas;

import java.util.Iterator;

import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.keyboard.XMLKeyStrokeContext;
import oracle.ide.view.View;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.uieditor.CanvasKeyStrokeContext;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdeveloper.uieditor.uicanvas.UIModel;
import oracle.jdevimpl.uieditor.UIEditorArb;
import oracle.jdevimpl.uieditor.menucanvas.MenuDesignerModel;
import oracle.jdevimpl.uieditor.orphancanvas.OrphanFactory;

/**
 * ComponentFactory supports the standard UI designer.
 */
public class ComponentFactory extends OrphanFactory
{
    /**
     * This cache is static, so all ComponentFactory instances share the key-stroke context built
     * by the first one.
     */
    private static XMLKeyStrokeContext KEYSTROKES;

    public ComponentFactory()
    {
    }

    // Override OrphanFactory...

    public void annotate(CmtComponentSource comp, CmtComponents mgr)
    {
        // find all messages from interested designers, if any...
        if (comp == null || !(comp instanceof CmtComponentSource))
            return;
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
        // Unlike OrphanFactory, this factory adds models only when the source has none, so a
        // second call, or a source that already has models, adds nothing.
        if (models == null || models.length == 0)
        {
            // no, however we have not been chosen formally... first, we must
            // supply the model for this document...
            CmtModel model = new Model(mgr, source, null);
            // One empty UI model and one empty menu model come first, then one model of each kind
            // for every root of the matching kind.
            source.addModel(model, null);

            model = new MenuDesignerModel(mgr, source, null);
            source.addModel(model, null);

            // next, we need to make sure all of the subcomponents are included
            // as a multi-rooted hierarchy...
            for (Iterator iter = NodeMemento.buildHierarchy(mgr, source);
                 iter.hasNext(); )
            {
                NodeMemento root = (NodeMemento) iter.next();
                // A positive memento type marks a visual root and a negative one a menu root;
                // roots of type 0 get no model from this factory.
                if (root.type > 0)
                {
                    // only visual subcomponents can be handled by the standard
                    // model...
                    model = new Model(mgr, source, root);
                    source.addModel(model, null);
                }
                else if (root.type < 0)
                {
                    model = new MenuDesignerModel(mgr, source, root);
                    source.addModel(model, null);
                }
            }
        }
    }

    public Class getModelClass()
    {
        return UIModel.class;
    }

    /**
     * Synchronized so two threads cannot each build and store their own context on first use.
     */
    public synchronized XMLKeyStrokeContext getKeyStrokeContext()
    {
        if (KEYSTROKES == null)
        {
            KEYSTROKES = new CanvasKeyStrokeContext(this);
        }
        return KEYSTROKES;
    }

    // override UIEditorController


    protected UIEditorCanvas createView()
    {
        return new UICanvas();
    }

    protected String getCategory()
    {
        return UIEditorArb.getString(29);
    }

    // override Controller

    public JComponent[] gatherDynamicActions(Context context)
    {
        // Dynamic actions are offered only while the active canvas is a UICanvas; for other
        // canvases, or a null context, null is returned.
        View view = context != null ? context.getView() : null;
        if (view instanceof UIEditor)
        {
            UIEditorCanvas canvas = ((UIEditor) view).getActiveCanvas();
            if (canvas instanceof UICanvas)
                return super.gatherDynamicActions(context);
        }
        return null;
    }
}
