/*
 * Runs an inspector property change inside a source transaction on the file of the selected
 * subcomponent's outer component, making the change a single undoable edit. setContext must run
 * before the first doit so the component is known. The first doit commits the transaction and
 * keeps the edit; later doit calls redo that edit, and undo undoes it. When the only selected item
 * is a CmtEventModel, its postProcess is queued on the event thread after the commit.
 */
package oracle.jdeveloper.cmt;

import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;

import oracle.bali.inspector.multi.SelectionModel;
import oracle.ide.Context;
import oracle.ide.inspector.PropertySetCommand;
import oracle.ide.model.Element;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

public class CmtPropertySetCommand extends PropertySetCommand
{
    public CmtPropertySetCommand(SelectionModel selection,
                                 Object propertyID,
                                 int column,
                                 Object data)
    {
        super(selection, propertyID, column, data);
        // The event model is kept only for a single selection.
        if (selection != null && selection.getSelectedItemCount()==1)
        {
            Object propModel = selection.getSelectedItem(0);
            if (propModel instanceof CmtEventModel)
            {
                eventModel = (CmtEventModel)propModel;
            }
        }
    }


    public void setContext(Context context)
    {
        super.setContext(context);
        Element[] selection = context.getSelection();
        // The first selected CmtSubcomponent decides which component's file will be edited.
        for (int i=0; i<selection.length; i++)
        {
          Object data = selection[i].getData();
          if (data instanceof CmtSubcomponent)
          {
             CmtSubcomponent sub = (CmtSubcomponent)data;
             component = (CmtComponentSource)sub.getOuterComponent();
             break;
          }
        }
    }

    public int doit() throws Exception
    {
        if (edit != null)
        {
            // This property value set command has already been executed.
            // Just redo the edit.
            edit.redo();
            return 0;
        }

        else
            transaction = component!= null
                            ? ((SourceFile)component.getFile()).beginTransaction()
                            : null;

        // Without a component there is no transaction, so this fails before any change is made.
        if (transaction==null)
            throw new NullPointerException();

        try
        {
            // The transaction is cleared only after commit, so if the base doit or commit throws,
            // the finally block aborts the change.
            super.doit();
            edit = transaction.commit();
            transaction = null;
            if (eventModel != null)
                SwingUtilities.invokeLater(new Runnable() {
                  public void run()
                  {
                    eventModel.postProcess();
                  }
                });
            return 0;
        }
        finally
        {
                if (transaction!=null)
                    transaction.abort();
        }
    }

    public int undo() throws Exception
    {
        edit.undo();
        return 0;
    }

    /**
     * Left empty, so the base class sends no updates after the set.
     */
    protected void sendUpdates()
    {
    }

    private UndoableEdit edit;
    private CmtComponentSource component;
    private CmtEventModel eventModel;
    private SourceTransaction transaction;
}
