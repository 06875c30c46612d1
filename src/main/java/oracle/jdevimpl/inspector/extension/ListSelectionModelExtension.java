package oracle.jdevimpl.inspector.extension;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

import oracle.ideimpl.inspector.AbstractInlineExtension;

/**
 * Plugin that handles inline editing of values.
 */
public final class ListSelectionModelExtension extends AbstractInlineExtension {
    /**
     * The single tag and class both name the default implementation, while isValid also accepts
     * any other ListSelectionModel.
     */
    private static final String[] TAGS = {"DefaultListSelectionModel"};
    private static final Class[] CLASSES =
    {
      DefaultListSelectionModel.class
    };

    public ListSelectionModelExtension() {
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
        // The generated expression builds a default model, so selection mode and any current
        // selection are not reproduced.
        return value instanceof DefaultListSelectionModel
        ? "new javax.swing.DefaultListSelectionModel()" 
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
        // The tag is ignored; choosing it always installs a new default selection model.
        setValue( new DefaultListSelectionModel() );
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
        // Any ListSelectionModel is accepted for editing, but only a DefaultListSelectionModel
        // round-trips into source. Others produce "null".
        return value == null || value instanceof ListSelectionModel;
    }
}
