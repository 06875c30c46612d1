/*
 * Adapts a CmtInspectable's property states to the inspector's PropertyModel table. Each row is
 * one entry of getPropertyStates, and each column is one entry of _COLUMNS, addressed by the
 * INDEX_COLUMN_ constants that match their positions. getValueAt dispatches on the column, reading
 * names, flags and types from the row's CmtProperty and values from the state. getPropertyByID and
 * setPropertyByID turn a CmtPropertyID into a row through a lazily built hashtable. IDs, editor
 * factories and editor adapters are cached per row on first use and are not reset by this class,
 * so they rely on the state list keeping its length and order.
 */
package oracle.jdeveloper.cmt;

import java.beans.PropertyEditor;
import java.nio.ReadOnlyBufferException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import oracle.bali.inspector.JavaBeansPropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.inspector.IdePropertyModel;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.model.JavaSourceNode;

public class CmtPropertyModel extends PropertyModel
{
    public CmtPropertyModel(CmtInspectable inspectable)
    {
        _inspectable = inspectable;
    }

    /**
     * Builds "name (ShortType)"; for example, a subcomponent "button1" declared as
     * javax.swing.JButton gives "button1 (JButton)". It returns "???" in place of the type when
     * the declared class is unknown. It returns null for a missing or stale target, or when
     * anything in the chain throws, including the cast.
     */
    public String getTargetDisplayName()
    {
        try
        {
            CmtSubcomponent sub;
            sub = (CmtSubcomponent)_inspectable.getTarget();
            if (sub == null || sub.isStale())
                return null;

            String type;
            JavaClass javaClass;

            javaClass = sub.getDeclaredClass();
            type = javaClass != null ? getShortClassName(javaClass.getName())
                                     : "???";
            if (type == null)
                type = "???";

            return sub.getName() + " (" + type + ")";
        }
        catch (Exception ex)
        {
            // The subcomponent is no longer available.
            return null;
        }
    }


    public Object[] getColumnMapping()
    {
        return _COLUMNS;
    }

    // PropertyModel interface methods
    public int getColumnCount()
    {
        return _COLUMNS.length;
    }

    /**
     * Asks the inspectable afresh on each call; with InspectableSubcomponent that means building a
     * new filtered array every time.
     */
    public int getRowCount()
    {
        if (_inspectable == null)
            return 0;

        CmtPropertyState[] states = _inspectable.getPropertyStates();
        return states == null ? 0 : states.length;
    }

    /**
     * Keys are the CmtPropertyID objects made by _getPropertyID; the values are their Integer row
     * numbers.
     */
    public Enumeration getPropertyIDs()
    {
        return _getPropertyHashTable().keys();
    }

    /**
     * Left empty, so the cached IDs, lookup table, factories and adapters survive an invalidation
     * request.
     */
    public void invalidateValueData()
    {
    }

    /**
     * An ID that maps to no row is ignored silently; otherwise this behaves exactly like
     * setValueAt on the mapped row.
     */
    public void setPropertyByID(int columnIndex,
                                Object propertyID,
                                Object data) throws Exception
    {
        Hashtable table = _getPropertyHashTable();
        Integer rowIndex = (Integer)table.get(propertyID);
        if (rowIndex == null)
            return;
        setValueAt(data, rowIndex, columnIndex);
    }

    /**
     * The DOES_NOT_EXIST sentinel lets the inspector tell an unknown property apart from one whose
     * value is null.
     */
    public Object getPropertyByID(int columnIndex, Object propertyID)
    {
        Integer rowIndex = (Integer)_getPropertyHashTable().get(propertyID);
        if (rowIndex == null)
            return PropertyModel.DOES_NOT_EXIST;
        return this.getValueAt(rowIndex, columnIndex);
    }

    /**
     * The read-only check comes before the column switch, so any column throws
     * ReadOnlyBufferException when there is no target, no outer component, or a read-only one.
     * Only the value column actually writes.
     */
    public void setValueAt(Object data, int rowIndex, int columnIndex)
    {
        CmtSubcomponent subcomponent;
        subcomponent = (CmtSubcomponent)_inspectable.getTarget();
        CmtComponent component;
        component = subcomponent==null?
                        null: subcomponent.getOuterComponent();
        boolean readOnly = component==null || component.isReadOnly();
        if (readOnly)
            throw new ReadOnlyBufferException();

        switch (columnIndex)
        {
          case INDEX_COLUMN_VALUE :
            // An out-of-range row gives a null state here; its NullPointerException is caught
            // below and rethrown as IllegalArgumentException, like any failure from setValue.
            CmtPropertyState propertyState = getPropertyState(rowIndex);
            try
            {
                propertyState.setValue(data);
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException(e);
            }
            // This is reached only after setValue succeeds, so a rejected value fires no events.
            // The cell update is fired at once, while the structure change is queued on the event
            // thread to run after the current event finishes.
            fireTableCellUpdated(rowIndex, INDEX_COLUMN_VALUE);
            SwingUtilities.invokeLater(new Runnable(){
              public void run()
              {
                fireStructureChanged();
              }
            });
            break;

          default:
            // only the value column is editable
        }
    }

    /**
     * Acts on whichever editor is current, not on the node of the edited component, and only when
     * that editor's node is a JavaSourceNode.
     */
    private void fireStructureChanged()
    {
        Context context = currentEditorContext();
        if (context == null)
            return;
        Node node = context.getNode();
        if (!(node instanceof JavaSourceNode))
            return;
        UpdateMessage.fireStructureChanged(node);
    }

    /**
     * Walks from the editor manager to the current editor, its undecorated view and that view's
     * context, returning null at the first missing link.
     */
    private Context currentEditorContext()
    {
        EditorManager editorManager = EditorManager.getEditorManager();
        if (editorManager == null)
            return null;
        Editor editor = editorManager.getCurrentEditor();
        if (editor == null)
            return null;
        View editorView = editor.getViewWithoutDecoration();
        if (editorView == null)
            return null;
        return editorView.getContext();
    }

    /**
     * Returns null for an out-of-range row and for any column not listed; the boolean flags come
     * back boxed.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        CmtPropertyState propertyState = getPropertyState(rowIndex);
        if (propertyState == null)
            return null;

        switch (columnIndex)
        {
          case INDEX_COLUMN_NAME:
            return propertyState.getProperty().getName();

          case INDEX_COLUMN_ID:
            return _getPropertyID(rowIndex);

          case INDEX_COLUMN_HIDDEN:
            return propertyState.getProperty().isHidden();

          case INDEX_COLUMN_EXPERT:
            return propertyState.getProperty().isExpert();

          case INDEX_COLUMN_DESCRIPTION:
            return propertyState.getProperty().getShortDescription();

          case INDEX_COLUMN_IS_WRITABLE:
            return propertyState.getProperty().isWritable();

          case INDEX_COLUMN_IS_READABLE:
            return propertyState.getProperty().isReadable();

          case INDEX_COLUMN_VALUE:
            return propertyState.getValue();

          case INDEX_COLUMN_DISPLAY_VALUE:
            return propertyState.getValueText();

          case INDEX_COLUMN_VALUE_CLASS:
            return propertyState.getProperty().getPropertyType();

          case INDEX_COLUMN_DISPLAY_NAME:
            return propertyState.getProperty().getDisplayName();

          // The group comes from the shared SwingGroupProvider, keyed by the property's name and
          // type.
          case INDEX_COLUMN_GROUP:
            CmtProperty prop = propertyState.getProperty();
            return GROUPS.getGroup(prop.getName(), prop.getPropertyType());

          // Both editor columns build and cache their own wrapper per row; see
          // _getPropertyEditorFactory and inspectorPropertyEditor.
          case INDEX_COLUMN_EDITOR_FACTORY:
            return _getPropertyEditorFactory(rowIndex);

          case INDEX_COLUMN_EDITOR_ADAPTER:
            return inspectorPropertyEditor(rowIndex);

          case INDEX_COLUMN_HELP:
            return getHelpInfo(propertyState);
        }
        return null;
    }

    /**
     * Picks the class to document: a proxy subcomponent uses its represented type, while any other
     * uses its component's type. An array uses its element type, so a JButton[] gives help for
     * JButton's qualified name. Null comes back at any missing step, including an empty name.
     */
    public static HelpInfo getHelpInfo(CmtPropertyState propertyState)
    {
        CmtSubcomponent cmtSubcomponent = propertyState != null? propertyState.getSubcomponent() : null;
        if (cmtSubcomponent == null)
            return null;
        JavaClass javaClass;
        if (cmtSubcomponent.isProxy())
        {
            javaClass = cmtSubcomponent.getRepresentedType();
        }
        else
        {
            CmtComponent cmtComponent = cmtSubcomponent.getComponent();
            javaClass = cmtComponent != null? cmtComponent.getType() : null;
        }
        if (javaClass == null)
            return null;
        JavaType javaType = javaClass.isArray()?
                                javaClass.getComponentType() :
                                javaClass.getResolvedType();
        if (javaType == null)
            return null;
        String className = javaType.getQualifiedName();
        if (!ModelUtil.hasLength(className))
            return null;
        HelpInfo info = new HelpInfo(className,
                                     1);
        updateInfoContext(info, propertyState);
        return info;
    }

    /**
     * Adds a context only when the property has a read method; for a read method getText the
     * "methodName" property becomes "getText()".
     */
    private static void updateInfoContext(HelpInfo info,
                                          CmtPropertyState propertyState)
    {
        String methodName = methodName(propertyState);
        if (!ModelUtil.hasLength(methodName))
            return;
        Context context = new Context();
        context.setProperty("methodName", methodName + "()");
        info.setContext(context);
    }

    /**
     * Returns the read method's name, or null when the property or its read method is missing.
     */
    private static String methodName(CmtPropertyState propertyState)
    {
        CmtProperty cmtProperty = propertyState.getProperty();
        if (cmtProperty==null)
            return null;
        JavaMethod javaMethod = cmtProperty==null?
                                  null:
                                  cmtProperty.getReadMethod();
        return javaMethod==null?
                 null : javaMethod.getName();
    }

    /**
     * Out-of-range indexes return null instead of throwing, which every row-based caller here
     * depends on.
     */
    protected CmtPropertyState getPropertyState(int index)
    {
        if (_inspectable == null)
            return null;

        CmtPropertyState[] properties = _inspectable.getPropertyStates();
        int propertyCount = properties == null ? 0 : properties.length;

        return (index < 0 || index >= propertyCount)?
               null : properties[index];
    }

    /**
     * Built once, mapping each row's ID to its Integer row; if two rows give equal IDs, the later
     * put replaces the earlier one.
     */
    protected Hashtable _getPropertyHashTable()
    {
        if (_propertyHashtable != null)
            return _propertyHashtable;

        Hashtable propertyTable = new Hashtable();

        if (_inspectable != null)
        {
            CmtPropertyState[] properties = _inspectable.getPropertyStates();
            int numProperties = properties == null ? 0 : properties.length;

            for (int i = 0; i < numProperties; i++)
            {
                propertyTable.put(_getPropertyID(i),
                                  new Integer(i));
            }
        }

        _propertyHashtable = propertyTable;
        return _propertyHashtable;
    }

    /**
     * The ID array is sized by the property count on the first call, so a later index at or past
     * that size throws ArrayIndexOutOfBoundsException. A row without a property stays null and is
     * retried on each call.
     */
    protected CmtPropertyID _getPropertyID(int index)
    {
        if (_ids == null)
        {
            CmtPropertyState[] properties;
            properties = _inspectable!=null
                          ? _inspectable.getPropertyStates()
                          : null;
            int numProperties = properties==null ? 0 : properties.length;
            _ids = new CmtPropertyID[numProperties];
        }

        // An ID is built from name, type, bound and constrained flags, so two rows equal in all
        // four give equal keys.
        if (_ids[index] == null)
        {
            CmtPropertyState ps = getPropertyState(index);
            CmtProperty property = ps != null ? ps.getProperty() : null;
            if (property != null)
            {
                _ids[index] = new CmtPropertyID(property.getName(),
                                                property.getPropertyType(),
                                                property.isBound(),
                                                property.isConstrained());
            }
        }

        return _ids[index];
    }

    /**
     * Caches one JavaBeansPropertyEditorAdapter per row. A CmtPropertyEditor is first bound to its
     * row's state, and the state is told that the editor is attached, so the editor acts on that
     * row. Rows without an editor stay null and are looked up again on the next call.
     */
    protected JavaBeansPropertyEditorAdapter inspectorPropertyEditor(int index)
    {
        if (propertyEditorAdapters == null)
            propertyEditorAdapters = new JavaBeansPropertyEditorAdapter[propertyCount()];
        if (propertyEditorAdapters[index] == null)
        {
            CmtPropertyState propertyState = getPropertyState(index);
            CmtProperty property;
            property = propertyState != null? propertyState.getProperty() : null;
            PropertyEditor javaBeansPropertyEditor;
            javaBeansPropertyEditor = property != null?
                                        property.getEditor() : null;
            if (javaBeansPropertyEditor != null)
            {
                if (javaBeansPropertyEditor instanceof CmtPropertyEditor)
                {
                    CmtPropertyEditor cmtPropertyEditor;
                    cmtPropertyEditor = (CmtPropertyEditor)javaBeansPropertyEditor;
                    cmtPropertyEditor.setPropertyState(propertyState);
                    propertyState.editorAttached(cmtPropertyEditor);
                }
                propertyEditorAdapters[index] = new JavaBeansPropertyEditorAdapter(javaBeansPropertyEditor);
            }
        }
        return propertyEditorAdapters[index];
    }

    private PropertyEditor javaBeansPropertyEditor(int index)
    {
        CmtPropertyState propertyState = getPropertyState(index);
        CmtProperty property;
        property = propertyState !=null ? propertyState.getProperty() : null;
        return property!=null? property.getEditor() : null;
    }

    /**
     * Same per-row caching and CmtPropertyEditor binding as inspectorPropertyEditor, but it wraps
     * the editor together with the property type in a PropertyEditorAdapter for the factory
     * column.
     */
    protected PropertyEditorAdapter _getPropertyEditorFactory(int index)
    {
        if (_factories == null)
            _factories = new PropertyEditorAdapter[propertyCount()];

        if (_factories[index] == null)
        {
            CmtPropertyState propertyState = getPropertyState(index);
            CmtProperty property = propertyState != null ? propertyState.getProperty() : null;
            PropertyEditor editor = property != null ? property.getEditor() : null;
            if (editor != null)
            {
                CmtPropertyEditor cmtEditor = null;
                if (editor instanceof CmtPropertyEditor)
                {
                    cmtEditor = (CmtPropertyEditor)editor;
                    cmtEditor.setPropertyState(propertyState);
                    propertyState.editorAttached(cmtEditor);
                }
                _factories[index] = new PropertyEditorAdapter(editor,
                                                     property.getPropertyType());
            } // property editor found
        }

        return _factories[index];
    }

    /**
     * Counts the states afresh; the caches use this count to fix their array sizes.
     */
    private int propertyCount()
    {
        CmtPropertyState[] propertyStates;
        propertyStates = _inspectable != null? _inspectable.getPropertyStates() : null;
        return propertyStates == null ? 0 : propertyStates.length;
    }

    /**
     * Returns the text after the last dot, so "javax.swing.JButton" becomes "JButton"; a name with
     * no dot comes back unchanged.
     */
    private String getShortClassName(String fullName)
    {
        int index = fullName.lastIndexOf('.');
        return index >= 0 ? fullName.substring(index + 1) : fullName;
    }

    /**
     * Each constant must equal the position of its key in _COLUMNS; for example,
     * INDEX_COLUMN_VALUE is 2 because COLUMN_VALUE is the third entry.
     */
    public static final int INDEX_COLUMN_ID = 0;
    public static final int INDEX_COLUMN_EDITOR_FACTORY = 1;
    public static final int INDEX_COLUMN_VALUE = 2;
    public static final int INDEX_COLUMN_DISPLAY_VALUE = 3;
    public static final int INDEX_COLUMN_IS_WRITABLE = 4;
    public static final int INDEX_COLUMN_DISPLAY_NAME = 5;
    public static final int INDEX_COLUMN_VALUE_CLASS = 6;
    public static final int INDEX_COLUMN_IS_READABLE = 7;
    public static final int INDEX_COLUMN_DESCRIPTION = 8;
    public static final int INDEX_COLUMN_EXPERT = 9;
    public static final int INDEX_COLUMN_HIDDEN = 10;
    public static final int INDEX_COLUMN_GROUP = 11;
    public static final int INDEX_COLUMN_NAME = 12;
    public static final int INDEX_COLUMN_HELP = 13;
    public static final int INDEX_COLUMN_EDITOR_ADAPTER = 14;

  /**
   * A single provider shared by all instances for the group column.
   */
  protected static final SwingGroupProvider GROUPS = new SwingGroupProvider();

  /**
   * The source of rows and the target of writes; a null value makes the model report no rows.
   */
  protected CmtInspectable _inspectable;
  /**
   * Per-row caches indexed like the state array and filled on demand.
   */
  protected PropertyEditorAdapter[] _factories;
  protected JavaBeansPropertyEditorAdapter[] propertyEditorAdapters;
  protected CmtPropertyID[] _ids;
  /**
   * The lazily built ID-to-row table; it is transient, so it is not written out when the model is
   * serialized.
   */
  protected transient Hashtable _propertyHashtable;

  /**
   * The order here fixes the column indexes used by getValueAt and setValueAt, and its length of
   * fifteen is the column count.
   */
  protected static final Object[] _COLUMNS =
  {
        PropertyModel.COLUMN_ID,
        PropertyModel.COLUMN_EDITOR_FACTORY,
        PropertyModel.COLUMN_VALUE,
        PropertyModel.COLUMN_DISPLAY_VALUE,
        PropertyModel.COLUMN_IS_WRITABLE,
        PropertyModel.COLUMN_DISPLAY_NAME,
        PropertyModel.COLUMN_VALUE_CLASS,
        PropertyModel.COLUMN_IS_READABLE,
        PropertyModel.COLUMN_DESCRIPTION,
        PropertyModel.COLUMN_IS_EXPERT,
        PropertyModel.COLUMN_IS_HIDDEN,
        PropertyModel.COLUMN_GROUP,
        PropertyModel.COLUMN_NAME,
        IdePropertyModel.COLUMN_HELP,
        PropertyModel.COLUMN_EDITOR_FACTORY_2
  };
}
