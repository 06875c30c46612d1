// Stand-in for the IDE's property inspector table model: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.inspector;

import java.util.Enumeration;

import javax.swing.table.AbstractTableModel;

/**
 * The model the inspector table reads and writes. Each row is one property; each column is named by
 * the key at the same index of {@link #getColumnMapping()}.
 */
public abstract class PropertyModel extends AbstractTableModel
{
  public static final Object COLUMN_ID = new Key("ID");
  public static final Object COLUMN_NAME = new Key("Name");
  public static final Object COLUMN_DISPLAY_NAME = new Key("Display Name");
  public static final Object COLUMN_VALUE = new Key("Value");
  public static final Object COLUMN_DISPLAY_VALUE = new Key("Display Value");
  public static final Object COLUMN_VALUE_CLASS = new Key("Value Class");
  public static final Object COLUMN_EDITOR_FACTORY = new Key("Editor Factory");
  public static final Object COLUMN_EDITOR_FACTORY_2 = new Key("Editor Factory 2");
  public static final Object COLUMN_IS_WRITABLE = new Key("Writable");
  public static final Object COLUMN_IS_READABLE = new Key("Readable");
  public static final Object COLUMN_IS_EXPERT = new Key("Expert");
  public static final Object COLUMN_IS_HIDDEN = new Key("Hidden");
  public static final Object COLUMN_DESCRIPTION = new Key("Description");
  public static final Object COLUMN_GROUP = new Key("Group");

  /** Returned by getPropertyByID for a property the model does not have. */
  public static final Object DOES_NOT_EXIST = new Key("<does not exist>");

  /** The column keys, in column order. */
  public abstract Object[] getColumnMapping();

  /** The ids of the properties, one per row. */
  public abstract Enumeration getPropertyIDs();

  public abstract Object getPropertyByID(int columnIndex, Object propertyID);

  public abstract void setPropertyByID(int columnIndex, Object propertyID, Object data)
    throws Exception;

  /** A title for what the model shows, or null. */
  public String getTargetDisplayName()
  {
    return null;
  }

  /** Drops any cached values; the next read fetches them again. */
  public void invalidateValueData()
  {
  }

  public int getColumnCount()
  {
    Object[] mapping = getColumnMapping();
    return mapping == null ? 0 : mapping.length;
  }

  /** The index of key in the column mapping, or -1. */
  public int getColumnIndex(Object key)
  {
    Object[] mapping = getColumnMapping();
    if (mapping != null)
    {
      for (int i = 0; i < mapping.length; i++)
      {
        if (mapping[i] == key || (mapping[i] != null && mapping[i].equals(key)))
          return i;
      }
    }
    return -1;
  }

  public String getColumnName(int column)
  {
    Object[] mapping = getColumnMapping();
    return mapping != null && column >= 0 && column < mapping.length
      ? String.valueOf(mapping[column]) : super.getColumnName(column);
  }

  /** A column key; compared by identity, printed by name. */
  protected static class Key
  {
    private final String name;

    public Key(String name)
    {
      this.name = name;
    }

    public String toString()
    {
      return name;
    }
  }
}
