// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.ide.Context;

/**
 * Sets one property on every selected property model. doit() keeps the old values so undo() can
 * put them back.
 */
public class PropertySetCommand
{
  private final SelectionModel selection;
  private final Object propertyID;
  private final int column;
  private final Object data;
  private Object[] oldValues;
  private Context context;

  public PropertySetCommand(SelectionModel selection, Object propertyID, int column, Object data)
  {
    this.selection = selection;
    this.propertyID = propertyID;
    this.column = column;
    this.data = data;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  public Context getContext()
  {
    return context;
  }

  /** Sets the value through each selected model's setPropertyByID. */
  public int doit() throws Exception
  {
    int count = selection != null ? selection.getSelectedItemCount() : 0;
    oldValues = new Object[count];
    for (int i = 0; i < count; i++)
    {
      PropertyModel model = (PropertyModel)selection.getSelectedItem(i);
      oldValues[i] = model.getPropertyByID(column, propertyID);
    }
    for (int i = 0; i < count; i++)
    {
      PropertyModel model = (PropertyModel)selection.getSelectedItem(i);
      model.setPropertyByID(column, propertyID, data);
    }
    sendUpdates();
    return 0;
  }

  /** Puts back the values doit() replaced. */
  public int undo() throws Exception
  {
    if (oldValues == null)
      return 0;
    for (int i = oldValues.length - 1; i >= 0; i--)
    {
      if (oldValues[i] == PropertyModel.DOES_NOT_EXIST)
        continue;
      PropertyModel model = (PropertyModel)selection.getSelectedItem(i);
      model.setPropertyByID(column, propertyID, oldValues[i]);
    }
    sendUpdates();
    return 0;
  }

  /** Tells the table models to repaint their rows. */
  protected void sendUpdates()
  {
    int count = selection != null ? selection.getSelectedItemCount() : 0;
    for (int i = 0; i < count; i++)
    {
      Object model = selection.getSelectedItem(i);
      if (model instanceof PropertyModel)
        ((PropertyModel)model).fireTableDataChanged();
    }
  }
}
