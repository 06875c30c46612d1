package oracle.jdeveloper.cmt;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A property of a component: a bean property, a synthetic one, or a pseudo property of the designer.
 */
public interface CmtProperty
{
    /** The component that owns the property (may be null). */
    CmtComponent getComponent();

    String getName();

    /**
     * Renames the property.
     */
    void setName(String name);

    String getDisplayName();

    String getShortDescription();

    boolean isExpert();

    boolean isHidden();

    PropertyDescriptor getDescriptor();

    /**
     * The loaded Class, while getType gives the type in the source model.
     */
    Class getPropertyType();

    JavaType getType();

    boolean isReadable();

    JavaMethod getReadMethod();

    String getReadMethodName();

    boolean isWritable();

    JavaMethod getWriteMethod();

    String getWriteMethodName();

    /**
     * An event registration is a listener add method. isEvent marks a single event, as CmtEvent
     * does.
     */
    boolean isEventRegistration();

    boolean isBound();

    boolean isConstrained();

    boolean isEvent();

    /** A new editor on every call. */
    PropertyEditor getEditor();
}
