package oracle.jdevimpl.inspector.extension;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.ideimpl.inspector.AbstractInlineExtension;

/**
 * Plugin that handles inline editing of values.
 */
public final class TableModelExtension extends AbstractInlineExtension {
    /**
     * The single tag and class both name the default implementation, while isValid also accepts
     * any other TableModel.
     */
    private static final String[] TAGS = {"DefaultTableModel"};
    private static final Class[] CLASSES =
    {
      DefaultTableModel.class
    };

    public TableModelExtension() {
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
        // The generated expression makes an empty table model, so rows and columns of the edited
        // model are not written out.
        return value instanceof DefaultTableModel
        ? "new javax.swing.table.DefaultTableModel()" 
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
        // The tag is ignored; choosing it always replaces the value with a new model with no rows
        // or columns.
        setValue( new DefaultTableModel() );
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
        // Any TableModel is accepted, but only a DefaultTableModel is written as a constructor
        // call. Others produce "null".
        return value == null || value instanceof TableModel;
    }
}
