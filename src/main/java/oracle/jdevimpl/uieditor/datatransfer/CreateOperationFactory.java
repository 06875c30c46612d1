/*
 * Supplies a CreateOperation bound to the current view whenever the context's view is a UIEditor.
 */
package oracle.jdevimpl.uieditor.datatransfer;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.view.View;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.datatransfer.OperationFactory;

public class CreateOperationFactory implements OperationFactory {
    public CreateOperationFactory() {
        super();
    }

    public List createRelevantOperations(Context context, ExtendedTransferable data) {
        // A null context is treated like a non-editor view, and both return null rather than an
        // empty list; each editor call gets a new operation.
        View view=(context == null)?null:context.getView();
        if (view instanceof UIEditor) {
            ArrayList list=new ArrayList();
            list.add(new CreateOperation((UIEditor)view));
            return list;
        }
        return null;
    }
}
