/*
 * Supplies the menu canvas to the UI editor: it names MenuDesignerModel as the model class,
 * creates a MenuCanvas view, and offers its dynamic actions only while a MenuCanvas is the active
 * canvas.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.keyboard.XMLKeyStrokeContext;
import oracle.ide.view.View;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.uieditor.CanvasKeyStrokeContext;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdevimpl.uieditor.UIEditorArb;
import oracle.jdevimpl.uieditor.orphancanvas.OrphanFactory;

public final class MenuFactory extends OrphanFactory {
    /**
     * Created on first request and then shared by every MenuFactory.
     */
    private static XMLKeyStrokeContext KEYSTROKES;

    @Override
    public void annotate(CmtComponentSource comp, CmtComponents mgr) {}

    @Override
    public Class getModelClass() {
        return MenuDesignerModel.class;
    }

    @Override
    public synchronized XMLKeyStrokeContext getKeyStrokeContext() {
        if (KEYSTROKES == null) {
            KEYSTROKES = new CanvasKeyStrokeContext(this);
        }
        return KEYSTROKES;
    }

    @Override
    protected UIEditorCanvas createView() {
        return new MenuCanvas();
    }

    @Override
    protected String getCategory() {
        // The category is the MENU_CANVAS_KEYS message formatted with one string from UIEditorArb.
        return Res.format(Res.MENU_CANVAS_KEYS, new String[]{UIEditorArb.getString(29)});
    }

    /**
     *  Implements Factory.gatherDynamicActions.
     *  Show no actions unless the menu canvas is the active canvas.
     *  @param context the current context
     */
    @Override
    public JComponent[] gatherDynamicActions(Context context) {
        // A null context, a view that is not a UIEditor, or another active canvas all give null.
        View view = (context!= null) ? context.getView() : null;

        if (view instanceof UIEditor ) {
            UIEditorCanvas canvas = ((UIEditor)view).getActiveCanvas();
            if (canvas instanceof MenuCanvas) {
                return super.gatherDynamicActions(context);
            }
        }
        return null;
    }

}
