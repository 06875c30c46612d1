/*
 * Describes one bean class to the designer from the BeanInfo that the constructor fetches once
 * through the Introspector. The properties and events are built from that BeanInfo on first
 * request, cached, and reused by later calls. Whether the class is a container is decided in a
 * fixed order of special cases, then a BeanInfo attribute, then a class test. When introspection
 * fails, the BeanInfo is null and every reader falls back to empty descriptor lists.
 */
package oracle.jdevimpl.cmtimpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * The component of a bean class: its properties and events from its BeanInfo, and its container
 * attributes ("isContainer", "containerDelegate").
 */
public class JbBeanComponent implements CmtComponent {
    private final JbComponents components;
    private final Class beanClass;
    private BeanInfo info;
    private JbProperty[] properties;
    private JbEvent[] events;

    /**
     * A failed introspection leaves info null. Each reader checks for that, so such a bean reports
     * no introspected properties or events, and isContainer falls back to the Container test.
     */
    JbBeanComponent(JbComponents components, Class beanClass) {
        this.components = components;
        this.beanClass = beanClass;
        try {
            info = Introspector.getBeanInfo(beanClass);
        } catch (IntrospectionException e) {
            info = null;
        }
    }

    public Class getBeanClass() {
        return beanClass;
    }

    /**
     * The source model class is looked up through the package registry of the shared components,
     * keyed by the live class.
     */
    public JavaClass getType() {
        return components.getJbPackages().getJavaClass(beanClass);
    }

    public JavaFile getFile() {
        return null;
    }

    public CmtComponents getComponents() {
        return components;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isContainer() {
        // The placeholder test comes first, so the placeholder is never a container whatever its
        // BeanInfo says. The menu tests come next, so a BeanInfo "isContainer" of false cannot
        // override them; a JPopupMenu, for example, returns true.
        if (beanClass == JbPlaceholder.class)
            return false;
        // Menus hold their items through add(): AWT menus are no java.awt.Container and the JDK's
        // BeanInfo marks JPopupMenu as none, yet the menu designer reads their add calls.
        if (java.awt.Menu.class.isAssignableFrom(beanClass) || java.awt.MenuBar.class.isAssignableFrom(beanClass)
            || javax.swing.JPopupMenu.class.isAssignableFrom(beanClass))
            return true;
        BeanDescriptor bd = info != null ? info.getBeanDescriptor() : null;
        Object v = bd != null ? bd.getValue("isContainer") : null;
        // Only a Boolean attribute decides. An absent value or one of another type falls through
        // to the test against java.awt.Container.
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        return Container.class.isAssignableFrom(beanClass);
    }

    /** The name of the no-argument method giving the container children go into, or null. */
    public String getContainerDelegateName() {
        BeanDescriptor bd = info != null ? info.getBeanDescriptor() : null;
        Object v = bd != null ? bd.getValue("containerDelegate") : null;
        // An empty string is treated like an absent attribute, so callers only ever see a usable
        // method name or null.
        return v instanceof String && ((String) v).length() > 0 ? (String) v : null;
    }

    public Container getContainerDelegate() {
        return null;
    }

    public synchronized CmtProperty[] getProperties() {
        // Built once under the lock; every later call reuses the cached array, even if the
        // BeanInfo would now say otherwise.
        if (properties == null) {
            List list = new ArrayList();
            boolean bounds = false, size = false, location = false;
            PropertyDescriptor[] pds = info != null ? info.getPropertyDescriptors() : new PropertyDescriptor[0];
            for (int i = 0; i < pds.length; i++) {
                // Indexed properties and descriptors without a property type are left out, so each
                // entry has a plain getter/setter type.
                if (pds[i] instanceof IndexedPropertyDescriptor || pds[i].getPropertyType() == null)
                    continue;
                list.add(new JbProperty(this, pds[i]));
                // These flags record whether introspection already gave bounds, size or location,
                // so the synthetic ones below are added only when missing and never appear twice.
                bounds |= pds[i].getName().equals("bounds");
                size |= pds[i].getName().equals("size");
                location |= pds[i].getName().equals("location");
            }
            // The introspector leaves these out for Swing components; the designer sets them.
            if (Component.class.isAssignableFrom(beanClass)) {
                if (!bounds)
                    list.add(synthetic("bounds", Rectangle.class));
                if (!size)
                    list.add(synthetic("size", Dimension.class));
                if (!location)
                    list.add(synthetic("location", Point.class));
            }
            properties = (JbProperty[]) list.toArray(new JbProperty[list.size()]);
        }
        // Callers get a copy, so they cannot replace entries in the cache; getPropertyBySetter
        // reads the cached array directly.
        return properties.clone();
    }

    private JbProperty synthetic(String name, Class type) {
        // Example: "size" becomes "Size", so getSize() and setSize(Dimension) are looked up. If
        // either one is missing, the property is still made, with no read or write method.
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            return new JbProperty(this, name, type, beanClass.getMethod("get" + cap), beanClass.getMethod("set" + cap, type));
        } catch (NoSuchMethodException e) {
            return new JbProperty(this, name, type, null, null);
        }
    }

    public CmtProperty getProperty(String name) {
        CmtProperty[] ps = getProperties();
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].getName().equals(name))
                return ps[i];
        }
        return null;
    }

    /** The property whose write method has this name, or null. */
    JbProperty getPropertyBySetter(String setter) {
        // Called only to fill the cache; the loop below reads the field and returns the first
        // property whose write method name matches.
        getProperties();
        for (int i = 0; i < properties.length; i++) {
            if (setter.equals(properties[i].getWriteMethodName()))
                return properties[i];
        }
        return null;
    }

    /** One event per listener method of each non-hidden event set. */
    public synchronized JbEvent[] getEvents() {
        // Built lazily under the lock like the properties, but the cached array itself is
        // returned. Example: a visible event set with three listener methods gives three events.
        if (events == null) {
            List list = new ArrayList();
            EventSetDescriptor[] es = info != null ? info.getEventSetDescriptors() : new EventSetDescriptor[0];
            for (int i = 0; i < es.length; i++) {
                // Hidden event sets and those without an add-listener method are skipped, so each
                // event here can be registered.
                if (es[i].isHidden() || es[i].getAddListenerMethod() == null)
                    continue;
                java.lang.reflect.Method[] ms = es[i].getListenerMethods();
                for (int j = 0; j < ms.length; j++)
                    list.add(new JbEvent(this, es[i], ms[j]));
            }
            events = (JbEvent[]) list.toArray(new JbEvent[list.size()]);
        }
        return events;
    }

    public CmtSubcomponent[] getSubcomponents() {
        return new CmtSubcomponent[0];
    }

    public CmtSubcomponent getSubcomponent(Object name) {
        return null;
    }

    BeanInfo getBeanInfo() {
        return info;
    }

    public String toString() {
        return beanClass.getName();
    }
}
