package oracle.jdevimpl.inspector.extension;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

import oracle.ideimpl.inspector.AbstractInlineExtension;

/**
 * Plugin that handles inline editing of values.
 */
public final class ListModelExtension extends AbstractInlineExtension {
    /**
     * The single tag and class both name the default implementation, while isValid also accepts
     * any other ListModel.
     */
    private static final String[] TAGS = {"DefaultListModel"};
    private static final Class[] CLASSES =
    {
      DefaultListModel.class
    };

    public ListModelExtension() {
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
        // Only the model's type is reproduced in generated code; its elements are not carried into
        // the expression.
        return value instanceof DefaultListModel
        ? "new javax.swing.DefaultListModel()" 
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
        // The tag is ignored; choosing it always replaces the value with a fresh, empty model.
        setValue( new DefaultListModel() );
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
        // Accepts any ListModel, although generated code can only recreate a DefaultListModel. Any
        // other ListModel produces "null".
        return value == null || value instanceof ListModel;
    }
}
