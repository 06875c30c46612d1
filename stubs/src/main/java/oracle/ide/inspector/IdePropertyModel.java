// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.ide.Context;
import oracle.ide.model.Subject;

/**
 * The property model of a multiple selection: the models of the selected objects sit in a
 * SelectionModel. The rows are the property ids every selected model has, in the first model's
 * row order; values are read from the first model; a write goes to every model through a
 * PropertySetCommand run with the inspector's context.
 */
public class IdePropertyModel extends PropertyModel
{
  /** The help column (a HelpInfo). */
  public static final Object COLUMN_HELP = new Key("Help");

  private static final Object[] DEFAULT_COLUMNS =
  {
    COLUMN_ID, COLUMN_EDITOR_FACTORY, COLUMN_VALUE, COLUMN_DISPLAY_VALUE, COLUMN_IS_WRITABLE,
    COLUMN_DISPLAY_NAME, COLUMN_VALUE_CLASS, COLUMN_IS_READABLE, COLUMN_DESCRIPTION,
    COLUMN_IS_EXPERT, COLUMN_IS_HIDDEN, COLUMN_GROUP, COLUMN_NAME, COLUMN_HELP,
    COLUMN_EDITOR_FACTORY_2
  };

  private SelectionModel selectionModel;
  private List ids;
  private Context context;
  private final TableModelListener forwarder = new TableModelListener()
  {
    public void tableChanged(TableModelEvent e)
    {
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getType() != TableModelEvent.UPDATE)
        ids = null;
      fireTableDataChanged();
    }
  };

  public SelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  public void setSelectionModel(SelectionModel selectionModel)
  {
    for (int i = 0; i < count(); i++)
      model(i).removeTableModelListener(forwarder);
    this.selectionModel = selectionModel;
    ids = null;
    for (int i = 0; i < count(); i++)
      model(i).addTableModelListener(forwarder);
    fireTableStructureChanged();
  }

  /** The context the inspector shows; the property set commands run with it. */
  public void setContext(Context context)
  {
    this.context = context;
  }

  /** The documents the selected objects live in, or null. */
  public Subject[] getSubjects()
  {
    return null;
  }

  /** Set by the inspector (subclasses may override setContext without calling it). */
  void setCommandContext(Context context)
  {
    this.context = context;
  }

  private int count()
  {
    return selectionModel != null ? selectionModel.getSelectedItemCount() : 0;
  }

  private PropertyModel model(int i)
  {
    return (PropertyModel)selectionModel.getSelectedItem(i);
  }

  private PropertyModel first()
  {
    return count() > 0 ? model(0) : null;
  }

  public Object[] getColumnMapping()
  {
    PropertyModel first = first();
    Object[] mapping = first != null ? first.getColumnMapping() : null;
    return mapping != null ? mapping : DEFAULT_COLUMNS;
  }

  public String getTargetDisplayName()
  {
    PropertyModel first = first();
    return first != null ? first.getTargetDisplayName() : null;
  }

  public void invalidateValueData()
  {
    for (int i = 0; i < count(); i++)
      model(i).invalidateValueData();
    ids = null;
  }

  /** The ids common to all selected models, in the first model's row order. */
  private List ids()
  {
    if (ids != null)
      return ids;
    List result = new ArrayList();
    PropertyModel first = first();
    if (first != null)
    {
      int idColumn = first.getColumnIndex(COLUMN_ID);
      int rows = first.getRowCount();
      for (int r = 0; r < rows && idColumn >= 0; r++)
      {
        Object id = first.getValueAt(r, idColumn);
        if (id == null)
          continue;
        boolean common = true;
        for (int i = 1; i < count() && common; i++)
        {
          PropertyModel other = model(i);
          common = other.getPropertyByID(other.getColumnIndex(COLUMN_ID), id) != DOES_NOT_EXIST;
        }
        if (common)
          result.add(id);
      }
    }
    ids = result;
    return ids;
  }

  public int getRowCount()
  {
    return ids().size();
  }

  public Enumeration getPropertyIDs()
  {
    return Collections.enumeration(ids());
  }

  public Object getPropertyByID(int columnIndex, Object propertyID)
  {
    PropertyModel first = first();
    if (first == null || !ids().contains(propertyID))
      return DOES_NOT_EXIST;
    return first.getPropertyByID(columnIndex, propertyID);
  }

  public void setPropertyByID(int columnIndex, Object propertyID, Object data) throws Exception
  {
    for (int i = 0; i < count(); i++)
      model(i).setPropertyByID(columnIndex, propertyID, data);
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    List ids = ids();
    if (rowIndex < 0 || rowIndex >= ids.size())
      return null;
    Object value = getPropertyByID(columnIndex, ids.get(rowIndex));
    return value == DOES_NOT_EXIST ? null : value;
  }

  /**
   * Sets the property of the row on every selected model through a PropertySetCommand. Failures
   * reach the caller as IllegalArgumentException (or ReadOnlyBufferException for a read-only file).
   */
  public void setValueAt(Object data, int rowIndex, int columnIndex)
  {
    List ids = ids();
    if (rowIndex < 0 || rowIndex >= ids.size())
      return;
    PropertySetCommand command =
      new PropertySetCommand(selectionModel, ids.get(rowIndex), columnIndex, data);
    command.setContext(context);
    try
    {
      command.doit();
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
    catch (ReadOnlyBufferException e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}
