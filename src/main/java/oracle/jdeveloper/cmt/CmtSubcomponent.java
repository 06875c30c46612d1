package oracle.jdeveloper.cmt;

import java.awt.Container;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A bean of the designed class: "this" or a field whose initialiser creates a bean, with its live
 * instance and its property and event states.
 */
public interface CmtSubcomponent
{
    /** The field name, or "this". */
    String getName();

    /** 2 for a member field. */
    int getScope();

    /** The bean component of the subcomponent's class; the component source itself for "this". */
    CmtComponent getComponent();

    /** The component source that declares this subcomponent. */
    CmtComponent getOuterComponent();

    /** The declared type of the field (the designed class for "this"). */
    JavaClass getDeclaredClass();

    /** The class of the live instance: the initialiser's class, the superclass for "this". */
    JavaClass getLiveClass();

    /**
     * The class used as the subcomponent's component type.
     */
    JavaClass getComponentType();

    /** For a placeholder the class it stands for, else the declared class. */
    JavaClass getRepresentedType();

    /** The live instance is a placeholder. */
    boolean isProxy();

    /**
     * The declaring variable of the subcomponent.
     */
    JavaVariable getVariable();

    /**
     * An instance of getLiveClass(), or a placeholder when isProxy() is true.
     */
    Object getLiveInstance();

    /** The delegate container of the live instance, the instance when it is a Container, else null. */
    Container getAsContainer();

    /**
     * The init method of the source that declares this subcomponent.
     */
    CmtMethodSource getInitMethod();

    CmtPropertyState[] getPropertyStates();

    CmtPropertyState getPropertyState(String name);

    /** Installs a CmtPropertyState (replacing one of the same name) or makes a state for a CmtProperty. */
    CmtPropertyState addPropertyState(Object stateOrProperty);

    /**
     * Removes a state that addPropertyState installed.
     */
    void removePropertyState(CmtPropertyState state);

    CmtEventState[] getEventStates();

    /**
     * The event state used when no particular event is named.
     */
    CmtEventState getDefaultEventState();

    boolean isStale();

    /**
     * Drops the subcomponent's live instance and states.
     */
    void release();
}
