/*
 * Presents one method of a bean's listener interface through the property-like CmtEvent contract.
 * Its name is the listener method's name, its value is a String naming a handler method, and its
 * write side is the event set's add-listener method. JavaMethod and JavaType views are built from
 * the packages of the component set that owns the bean. The read side is empty and setName does
 * nothing.
 */
package oracle.jdevimpl.cmtimpl;

import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtEvent;

/**
 * One listener method of one event set of a bean class; its value is a handler method name.
 */
public class JbEvent implements CmtEvent {
    private final JbBeanComponent component;
    private final EventSetDescriptor set;
    private final Method listenerMethod;

    JbEvent(JbBeanComponent component, EventSetDescriptor set, Method listenerMethod) {
        this.component = component;
        this.set = set;
        this.listenerMethod = listenerMethod;
    }

    EventSetDescriptor getEventSet() {
        return set;
    }

    Method getListenerMethodObject() {
        return listenerMethod;
    }

    private JbPackages packages() {
        // Assumes the bean's component set is a JbComponents, and fails with a ClassCastException
        // otherwise.
        return ((JbComponents) component.getComponents()).getJbPackages();
    }

    public JavaMethod getListenerMethod() {
        return new JbMethod(packages(), listenerMethod);
    }

    public CmtComponent getComponent() { return component; }
    public String getName() { return listenerMethod.getName(); }
    public void setName(String name) { }
    public String getDisplayName() { return listenerMethod.getName(); }
    /**
     * For example java.awt.event.ActionListener.actionPerformed.
     */
    public String getShortDescription() { return set.getListenerType().getName() + "." + listenerMethod.getName(); }
    public boolean isExpert() { return set.isExpert(); }
    public boolean isHidden() { return false; }
    public PropertyDescriptor getDescriptor() { return null; }
    public Class getPropertyType() { return String.class; }
    public JavaType getType() { return packages().getJavaModel().getType(String.class); }
    public boolean isReadable() { return true; }
    public JavaMethod getReadMethod() { return null; }
    public String getReadMethodName() { return null; }
    public boolean isWritable() { return true; }
    /**
     * Writing an event means registering a listener, so the write method is the set's add-listener
     * method; JbEventState uses its name to find and write registrations.
     */
    public JavaMethod getWriteMethod() { return new JbMethod(packages(), set.getAddListenerMethod()); }
    public String getWriteMethodName() { return set.getAddListenerMethod().getName(); }
    public boolean isEventRegistration() { return true; }
    public boolean isBound() { return false; }
    public boolean isConstrained() { return false; }
    public boolean isEvent() { return true; }
    public PropertyEditor getEditor() { return PropertyEditorManager.findEditor(String.class); }

    public String toString() {
        return getName();
    }
}
