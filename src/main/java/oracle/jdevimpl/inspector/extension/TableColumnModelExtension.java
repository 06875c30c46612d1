package oracle.jdevimpl.inspector.extension;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import oracle.ideimpl.inspector.AbstractInlineExtension;

/**
 * Plugin that handles inline editing of values.
 */
public final class TableColumnModelExtension extends AbstractInlineExtension {
    /**
     * The single tag and class both name the default implementation, while isValid also accepts
     * any other TableColumnModel.
     */
    private static final String[] TAGS = {"DefaultTableColumnModel"};
    private static final Class[] CLASSES =
    {
      DefaultTableColumnModel.class
    };

    public TableColumnModelExtension() {
    }
    
    
    /*---------------------------------------------------------------------
     |      IMPLEMENTATION                                                  |
     ---------------------------------------------------------------------*/
    
    /**
     * Return the Java initialization string for the edited value.
     * 
     * @return a string to create the edited value in Java code
     */
    public String getJavaInitializationString()
    {
        // The generated expression makes an empty column model, so columns added to the edited
        // model are not written out.
        return value instanceof DefaultTableColumnModel
        ? "new javax.swing.table.DefaultTableColumnModel()" 
        : "null";
    }
    
    
    /*---------------------------------------------------------------------
     |      TAG MANAGEMENT                                                  |
     ---------------------------------------------------------------------*/
    
    /**
     * Return the list of pluggable tags.
     */
    public String[] getTags()
    {
        return TAGS;
    }
    
    
    /**
     * Change the action by tag name.
     *
     * @param tag      the new tag
     */
    public void setSelectedTag(String tag)
    {
        // The tag is ignored; choosing it always resets the property to a new column model with no
        // columns.
        setValue( new DefaultTableColumnModel() );
    }
    
    
    /*---------------------------------------------------------------------
     |      IMPLEMENTATION                                                  |
     ---------------------------------------------------------------------*/
    
    /**
     * Return the list of classes supported by this plugin.
     * 
     * @return the classes supported by this plugin
     */
    public Class[] getImplementationClasses() {
        return CLASSES;
    }
    

    /**
     * Checks whether the value is valid in this context.
     *
     * @param value the value to check
     */
    protected boolean isValid(Object value)
    {
        // Any TableColumnModel is valid to hold, but only a DefaultTableColumnModel is emitted as
        // a constructor call. Others produce "null".
        return value == null || value instanceof TableColumnModel;
    }
}
