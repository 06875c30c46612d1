// Stand-in for the IDE's property inspector table: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.VetoableChangeListener;
import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.inspector.JavaBeansPropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyModel;
import oracle.ide.help.HelpInfo;

/**
 * A two-column table (property, value) over a PropertyModel; hidden rows are left out and the rest
 * are sorted by display name. A value cell is edited through the row's java.beans.PropertyEditor:
 * an editable combo box of its tags, else a text field (setAsText); a "..." button opens its custom editor
 * in a JEWTDialog. The new value is written with setValueAt(value, row, COLUMN_VALUE), and a
 * refused value (IllegalArgumentException, a read-only file) is shown to the user.
 */
class PropertyTable extends JTable
{
  private PropertyModel model;
  private int[] rows = new int[0];
  private final RowModel rowModel = new RowModel();
  private final TableModelListener modelListener = new TableModelListener()
  {
    public void tableChanged(TableModelEvent e)
    {
      refresh();
    }
  };

  PropertyTable()
  {
    setModel(rowModel);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setRowHeight(Math.max(getRowHeight(), new JComboBox().getPreferredSize().height));
    setSurrendersFocusOnKeystroke(true);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    getTableHeader().setReorderingAllowed(false);
    setDefaultRenderer(Object.class, new CellRenderer());
  }

  PropertyModel getPropertyModel()
  {
    return model;
  }

  void setPropertyModel(PropertyModel newModel)
  {
    if (isEditing())
      getCellEditor().cancelCellEditing();
    if (model != null)
      model.removeTableModelListener(modelListener);
    model = newModel;
    if (model != null)
      model.addTableModelListener(modelListener);
    rows = computeRows();
    rowModel.fireTableDataChanged();
  }

  /** Reads the rows again (after the model changed). */
  void refresh()
  {
    int[] newRows = computeRows();
    boolean same = newRows.length == rows.length;
    for (int i = 0; same && i < rows.length; i++)
      same = newRows[i] == rows[i];
    rows = newRows;
    if (same)
    {
      if (rows.length > 0)
        rowModel.fireTableRowsUpdated(0, rows.length - 1);
    }
    else
    {
      if (isEditing())
        getCellEditor().cancelCellEditing();
      rowModel.fireTableDataChanged();
    }
  }

  private int[] computeRows()
  {
    if (model == null)
      return new int[0];
    List list = new ArrayList();
    int count = model.getRowCount();
    for (int r = 0; r < count; r++)
    {
      if (!Boolean.TRUE.equals(value(r, PropertyModel.COLUMN_IS_HIDDEN)))
        list.add(new Object[] { nameOf(r), Integer.valueOf(r) });
    }
    Collections.sort(list, (a, b) -> String.CASE_INSENSITIVE_ORDER
                                       .compare((String)((Object[])a)[0], (String)((Object[])b)[0]));
    int[] result = new int[list.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = ((Integer)((Object[])list.get(i))[1]).intValue();
    return result;
  }

  private Object value(int modelRow, Object key)
  {
    int column = model != null ? model.getColumnIndex(key) : -1;
    if (column < 0)
      return null;
    try
    {
      return model.getValueAt(modelRow, column);
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  private String nameOf(int modelRow)
  {
    Object name = value(modelRow, PropertyModel.COLUMN_DISPLAY_NAME);
    if (name == null)
      name = value(modelRow, PropertyModel.COLUMN_NAME);
    if (name == null)
      name = value(modelRow, PropertyModel.COLUMN_ID);
    return name != null ? name.toString() : "";
  }

  /** The java.beans editor of a model row, or null. */
  private PropertyEditor editorOf(int modelRow)
  {
    Object factory = value(modelRow, PropertyModel.COLUMN_EDITOR_FACTORY);
    if (factory instanceof PropertyEditorAdapter &&
        ((PropertyEditorAdapter)factory).getPropertyEditor() != null)
      return ((PropertyEditorAdapter)factory).getPropertyEditor();
    Object adapter = value(modelRow, PropertyModel.COLUMN_EDITOR_FACTORY_2);
    if (adapter instanceof JavaBeansPropertyEditorAdapter &&
        ((JavaBeansPropertyEditorAdapter)adapter).getPropertyEditor() != null)
      return ((JavaBeansPropertyEditorAdapter)adapter).getPropertyEditor();
    Object type = value(modelRow, PropertyModel.COLUMN_VALUE_CLASS);
    return type instanceof Class ? PropertyEditorManager.findEditor((Class)type) : null;
  }

  private boolean isWritable(int modelRow)
  {
    return !Boolean.FALSE.equals(value(modelRow, PropertyModel.COLUMN_IS_WRITABLE));
  }

  private String valueText(int modelRow)
  {
    Object text = value(modelRow, PropertyModel.COLUMN_DISPLAY_VALUE);
    if (text != null)
      return text.toString();
    Object v = value(modelRow, PropertyModel.COLUMN_VALUE);
    return v != null ? v.toString() : "";
  }

  public boolean isCellEditable(int row, int column)
  {
    if (column != 1 || row < 0 || row >= rows.length)
      return false;
    return isWritable(rows[row]) && editorOf(rows[row]) != null;
  }

  public String getToolTipText(MouseEvent e)
  {
    int row = rowAtPoint(e.getPoint());
    if (row < 0 || row >= rows.length)
      return null;
    Object description = value(rows[row], PropertyModel.COLUMN_DESCRIPTION);
    return description != null && description.toString().length() > 0
      ? description.toString() : null;
  }

  /** The help of the selected row (the model's help column), or null. */
  HelpInfo getHelpInfo()
  {
    int row = getSelectedRow();
    Object help = row >= 0 && row < rows.length
      ? value(rows[row], IdePropertyModel.COLUMN_HELP) : null;
    return help instanceof HelpInfo ? (HelpInfo)help : null;
  }

  public TableCellEditor getCellEditor(int row, int column)
  {
    return new ValueEditor();
  }

  /**
   * Writes a value into a model row; true when the model took it. A refused value is shown to the
   * user.
   */
  private boolean write(int modelRow, Object newValue)
  {
    String name = nameOf(modelRow);
    try
    {
      model.setValueAt(newValue, modelRow, model.getColumnIndex(PropertyModel.COLUMN_VALUE));
      return true;
    }
    catch (ReadOnlyBufferException e)
    {
      showError(name, "The file is read-only; \"" + name + "\" cannot be changed.");
    }
    catch (IllegalArgumentException e)
    {
      showError(name, messageOf(e, name));
    }
    catch (RuntimeException e)
    {
      showError(name, messageOf(e, name));
    }
    return false;
  }

  /** Writes a value into the row of the property with this name, if the model has one. */
  void setProperty(String name, Object newValue)
  {
    for (int r = 0; model != null && r < model.getRowCount(); r++)
    {
      if (name.equals(value(r, PropertyModel.COLUMN_NAME)))
      {
        write(r, newValue);
        return;
      }
    }
  }

  private static String messageOf(Throwable e, String name)
  {
    for (Throwable t = e; t != null; t = t.getCause())
    {
      String message = t.getLocalizedMessage();
      if (message != null && message.length() > 0 &&
          !(t.getCause() != null && message.equals(t.getCause().toString())))
        return message;
    }
    return "Invalid value for property \"" + name + "\".";
  }

  private void showError(String name, String message)
  {
    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message,
                                  "Property Inspector", JOptionPane.ERROR_MESSAGE);
  }

  /** The table's own two columns: property name and value text. */
  private final class RowModel extends AbstractTableModel
  {
    public int getRowCount()
    {
      return rows.length;
    }

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int column)
    {
      return column == 0 ? "Property" : "Value";
    }

    public Object getValueAt(int row, int column)
    {
      if (row < 0 || row >= rows.length)
        return null;
      return column == 0 ? nameOf(rows[row]) : valueText(rows[row]);
    }
  }

  private final class CellRenderer extends DefaultTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                   boolean focus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, selected, focus, row, column);
      boolean readOnly = column == 1 && row < rows.length && !isWritable(rows[row]);
      setEnabled(!readOnly);
      return this;
    }
  }

  /**
   * Edits one value cell through the row's PropertyEditor. A new editor is made for every edit.
   */
  private final class ValueEditor extends AbstractCellEditor implements TableCellEditor
  {
    private int modelRow = -1;
    private PropertyEditor editor;
    private Object oldValue;
    private String oldText;
    private JTextField field;
    private JComboBox combo;
    private boolean settingUp;
    private boolean done;

    public boolean isCellEditable(EventObject e)
    {
      return !(e instanceof MouseEvent) || ((MouseEvent)e).getClickCount() >= 1;
    }

    public Object getCellEditorValue()
    {
      return editor != null ? editor.getValue() : null;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
                                                 int row, int column)
    {
      modelRow = rows[row];
      editor = editorOf(modelRow);
      oldValue = PropertyTable.this.value(modelRow, PropertyModel.COLUMN_VALUE);
      // a key typed on a row starts the edit here: the key and the focus go on to the text box
      JPanel panel = new JPanel(new BorderLayout())
      {
        private Component box()
        {
          return combo != null ? combo.getEditor().getEditorComponent() : field;
        }

        // the box's own binding runs here: an event sent to the box would go back to the focus owner, the
        // table; a key the box does not bind goes on to the menu bar
        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
        {
          Component box = box();
          if (condition != WHEN_FOCUSED || box == null)
            return super.processKeyBinding(ks, e, condition, pressed);
          JComponent c = (JComponent)box;
          c.requestFocus();
          Object binding = c.getInputMap().get(ks);
          return SwingUtilities.notifyAction(binding != null ? c.getActionMap().get(binding) : null, ks, e, c,
                                             e.getModifiers());
        }

        public void requestFocus()
        {
          Component box = box();
          if (box != null)
            box.requestFocus();
        }
      };
      if (editor == null)
        return panel;
      try
      {
        editor.setValue(oldValue);
      }
      catch (RuntimeException e)
      {
        // an editor that refuses the current value still edits from its own state
      }
      oldText = editor.getAsText();
      if (oldText == null)
        oldText = valueText(modelRow);
      String[] tags = editor.getTags();
      settingUp = true;
      if (tags != null)
      {
        combo = new JComboBox();
        combo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        combo.setEditable(true);
        boolean found = false;
        for (int i = 0; i < tags.length; i++)
          found |= tags[i] != null && tags[i].equals(oldText);
        if (!found)
          combo.addItem(oldText);
        for (int i = 0; i < tags.length; i++)
          combo.addItem(tags[i]);
        combo.setSelectedItem(oldText);
        // only while the table still edits with this editor: Esc takes the editor away, and the box's focus
        // loss then selects its typed text
        combo.addActionListener(e -> {
          if (!settingUp && !done && PropertyTable.this.getCellEditor() == this)
            stopCellEditing();
        });
        // typed text is taken on Enter ahead of the open popup, which would take its own selection
        combo.getEditor().addActionListener(e -> {
          if (!oldText.equals(combo.getEditor().getItem()))
            combo.setSelectedItem(combo.getEditor().getItem());
        });
        panel.add(combo, BorderLayout.CENTER);
        SwingUtilities.invokeLater(() -> {
          if (combo.isShowing() && !done)
            combo.showPopup();
        });
      }
      else
      {
        field = new JTextField(oldText);
        field.setBorder(null);
        // a value the editor cannot give as text is edited only through its custom editor
        field.setEditable(editor.getAsText() != null || oldValue == null);
        field.addActionListener(e -> stopCellEditing());
        panel.add(field, BorderLayout.CENTER);
      }
      settingUp = false;
      if (editor.supportsCustomEditor())
      {
        JButton more = new JButton("...");
        more.setMargin(new java.awt.Insets(0, 2, 0, 2));
        more.setPreferredSize(new Dimension(22, 10));
        more.setFocusable(false);
        more.addActionListener(this::openCustomEditor);
        panel.add(more, BorderLayout.EAST);
      }
      return panel;
    }

    public boolean stopCellEditing()
    {
      if (done)
        return true;
      String text = combo != null ? (String)combo.getSelectedItem()
                                  : field != null ? field.getText() : null;
      if (editor == null || text == null || text.equals(oldText) ||
          (field != null && !field.isEditable()))
      {
        done = true;
        fireEditingStopped();
        return true;
      }
      // set before setAsText: an editor may run a modal dialog in it, and nothing may stop this
      // edit a second time meanwhile
      done = true;
      try
      {
        editor.setAsText(text);
      }
      catch (IllegalArgumentException e)
      {
        done = false;
        showError(nameOf(modelRow), messageOf(e, nameOf(modelRow)));
        return false;
      }
      Object newValue = editor.getValue();
      fireEditingStopped();
      // an editor whose dialog was cancelled in setAsText keeps its old value: nothing is written
      if (newValue != oldValue)
        write(modelRow, newValue);
      return true;
    }

    public void cancelCellEditing()
    {
      if (done)
        return;
      done = true;
      fireEditingCanceled();
    }

    /** Runs the editor's custom editor in a dialog; OK writes the editor's value. */
    private void openCustomEditor(ActionEvent event)
    {
      Component custom = editor.getCustomEditor();
      if (custom == null)
        return;
      int row = modelRow;
      PropertyEditor pe = editor;
      Window parent = WindowUtils.parentFrame(PropertyTable.this);
      JEWTDialog dialog = new JEWTDialog(parent, nameOf(row), 7);
      SwingUtilities.updateComponentTreeUI(custom);
      dialog.setContent(custom);
      boolean vetoable = custom instanceof VetoableChangeListener;
      if (vetoable)
        dialog.addVetoableChangeListener((VetoableChangeListener)custom);
      WindowUtils.centerWindow(dialog, PropertyTable.this);
      boolean ok = dialog.runDialog();
      if (vetoable)
        dialog.removeVetoableChangeListener((VetoableChangeListener)custom);
      dialog.setContent(null);
      dialog.dispose();
      done = true;
      fireEditingStopped();
      if (ok)
      {
        write(row, pe.getValue());
      }
      else
      {
        try
        {
          pe.setValue(oldValue);
        }
        catch (RuntimeException e)
        {
          // the editor keeps the cancelled value; it is set again before the next edit
        }
      }
    }
  }
}
