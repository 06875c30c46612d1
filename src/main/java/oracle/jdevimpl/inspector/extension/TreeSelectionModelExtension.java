package oracle.jdevimpl.inspector.extension;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

import oracle.ideimpl.inspector.AbstractInlineExtension;

/**
 * Plugin that handles inline editing of values.
 */
public final class TreeSelectionModelExtension extends AbstractInlineExtension {
    /**
     * The single tag and class both name the default implementation, while isValid also accepts
     * any other TreeSelectionModel.
     */
    private static final String[] TAGS = {"DefaultTreeSelectionModel"};
    private static final Class[] CLASSES =
    {
      DefaultTreeSelectionModel.class
    };

    public TreeSelectionModelExtension() {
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
        // The generated expression builds a default model, so the selection mode and any current
        // selection are not reproduced.
        return value instanceof DefaultTreeSelectionModel
        ? "new javax.swing.tree.DefaultTreeSelectionModel()" 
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
        setValue( new DefaultTreeSelectionModel() );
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
        // Any TreeSelectionModel is accepted, but only a DefaultTreeSelectionModel round-trips
        // into source. Others produce "null".
        return value == null || value instanceof TreeSelectionModel;
    }
}
