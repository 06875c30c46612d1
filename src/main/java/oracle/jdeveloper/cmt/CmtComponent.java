package oracle.jdeveloper.cmt;

import java.awt.Container;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;

/**
 * A JavaBeans view of one class: the designed class of a source file, or a bean class used by one
 * of its subcomponents.
 */
public interface CmtComponent
{
    /** The designed class for a component source, the bean class otherwise. */
    JavaClass getType();

    /** The source file of a component source; null for a binary bean class. */
    JavaFile getFile();

    /**
     * The component sources of the project this component belongs to.
     */
    CmtComponents getComponents();

    /** A read-only file or a source that does not parse. */
    boolean isReadOnly();

    /** From the bean's "isContainer" attribute, else whether the class is an AWT Container. */
    boolean isContainer();

    /** The delegate container of the live root (a content pane, a viewport), or null. */
    Container getContainerDelegate();

    /**
     * The properties of getType(). getProperty looks one up by name.
     */
    CmtProperty[] getProperties();

    CmtProperty getProperty(String name);

    /** "this" first, then the fields in declaration order; empty for a bean class. */
    CmtSubcomponent[] getSubcomponents();

    /** The subcomponent of that name; a null name means "this". */
    CmtSubcomponent getSubcomponent(Object name);
}
