package oracle.jdevimpl.inspector.extension;

import oracle.ideimpl.inspector.AbstractInlineExtension;

/**
 * Inline editing of a model-valued property whose one tag installs the model's default
 * implementation: any model of the type is valid, but only the default implementation is written
 * as a constructor call; others produce "null".
 */
abstract class DefaultModelExtension extends AbstractInlineExtension {
    /**
     * Any value of this type, or null, is valid; see isValid.
     */
    private final Class modelType;
    private final Class[] classes;
    private final String[] tags;

    DefaultModelExtension(Class modelType, Class defaultClass) {
        this.modelType = modelType;
        // classes and tags hold one entry each, so index 0 is the default implementation
        // throughout.
        classes = new Class[] { defaultClass };
        // The tag is the simple class name, e.g. DefaultTableModel.
        tags = new String[] { defaultClass.getSimpleName() };
    }

    /**
     * Return the Java initialization string for the edited value.
     *
     * @return a string to create the edited value in Java code
     */
    public String getJavaInitializationString()
    {
        // The generated expression builds an empty default model; the edited model's contents are
        // not written out.
        return classes[0].isInstance(value)
        ? "new " + classes[0].getName() + "()"
        : "null";
    }

    /**
     * Return the list of pluggable tags.
     */
    public String[] getTags()
    {
        return tags;
    }

    /**
     * Change the action by tag name.
     *
     * @param tag      the new tag
     */
    public void setSelectedTag(String tag)
    {
        // The tag is ignored; choosing it always installs a new default model.
        try {
            // Needs a no-argument constructor; a reflection failure becomes an unchecked
            // IllegalStateException.
            setValue( classes[0].getDeclaredConstructor().newInstance() );
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Return the list of classes supported by this plugin.
     *
     * @return the classes supported by this plugin
     */
    public Class[] getImplementationClasses() {
        return classes;
    }

    /**
     * Checks whether the value is valid in this context.
     *
     * @param value the value to check
     */
    protected boolean isValid(Object value)
    {
        // Null is valid so the property can be cleared. Another implementation of modelType is
        // valid too, though it is written as null.
        return value == null || modelType.isInstance(value);
    }
}
