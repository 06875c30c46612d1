/*
 * Presents one bean property as a CmtProperty, built either from an introspector
 * PropertyDescriptor or from a name, type and reflective accessors. The reflective read and write
 * methods decide readability and writability, and getReadMethod and getWriteMethod wrap them in a
 * new JbMethod on every call. getType maps the Class through the package set's Java model. Queries
 * answered by the descriptor fall back to the name, or to false, when the property is synthetic.
 * getEditor tries several ways of finding a PropertyEditor in turn and hands the chosen editor the
 * project.
 */
package oracle.jdevimpl.cmtimpl;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtPropertyEditor2;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdevimpl.uieditor.JdevUiEditorUtils;

/**
 * A bean property (from a PropertyDescriptor) or a synthetic one made from its accessors.
 */
public class JbProperty implements CmtProperty {
    private final CmtComponent component;
    private final JbPackages packages;
    /**
     * Null for synthetic properties; every descriptor-based query checks it first.
     */
    private final PropertyDescriptor descriptor;
    /**
     * The only mutable field; getWriteMethodName derives its fallback setter name from it.
     */
    private String name;
    private final Class type;
    private final Method read;
    private final Method write;

    JbProperty(JbBeanComponent component, PropertyDescriptor pd) {
        this.component = component;
        // The component's Components must be a JbComponents, or this cast throws
        // ClassCastException.
        this.packages = ((JbComponents) component.getComponents()).getJbPackages();
        this.descriptor = pd;
        this.name = pd.getName();
        this.type = pd.getPropertyType();
        // When the descriptor has no read method, a public getter found by name is used instead.
        this.read = pd.getReadMethod() != null ? pd.getReadMethod() : getter(component.getBeanClass(), pd);
        this.write = pd.getWriteMethod();
    }

    /** The introspector gives Window's size and bounds without a read method; their getter is used. */
    private static Method getter(Class bean, PropertyDescriptor pd) {
        // Capitalises only the first letter, so "size" looks up "getSize".
        String cap = Character.toUpperCase(pd.getName().charAt(0)) + pd.getName().substring(1);
        try {
            Method m = bean.getMethod("get" + cap);
            // The getter is accepted only if it returns exactly the property type; any other
            // return type leaves the property unreadable.
            return m.getReturnType() == pd.getPropertyType() ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Synthetic property: the descriptor stays null, so display name and description fall back to
     * the name and the flags read false.
     */
    JbProperty(CmtComponent component, String name, Class type, Method read, Method write) {
        this.component = component;
        this.packages = ((JbComponents) component.getComponents()).getJbPackages();
        this.descriptor = null;
        this.name = name;
        this.type = type;
        this.read = read;
        this.write = write;
    }

    public CmtComponent getComponent() {
        return component;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return descriptor != null ? descriptor.getDisplayName() : name;
    }

    public String getShortDescription() {
        return descriptor != null ? descriptor.getShortDescription() : name;
    }

    public boolean isExpert() {
        return descriptor != null && descriptor.isExpert();
    }

    public boolean isHidden() {
        return descriptor != null && descriptor.isHidden();
    }

    public PropertyDescriptor getDescriptor() {
        return descriptor;
    }

    public Class getPropertyType() {
        return type;
    }

    public JavaType getType() {
        return packages.getJavaModel().getType(type);
    }

    public boolean isReadable() {
        return read != null;
    }

    Method getReadMethodObject() {
        return read;
    }

    Method getWriteMethodObject() {
        return write;
    }

    public JavaMethod getReadMethod() {
        // Each call builds a new JbMethod, so two results are never the same object.
        return read != null ? new JbMethod(packages, read) : null;
    }

    public String getReadMethodName() {
        return read != null ? read.getName() : null;
    }

    public boolean isWritable() {
        return write != null;
    }

    public JavaMethod getWriteMethod() {
        return write != null ? new JbMethod(packages, write) : null;
    }

    public String getWriteMethodName() {
        if (write != null)
            return write.getName();
        // Without a write method the setter name is derived, e.g. "text" gives "setText";
        // JbPropertyState looks up jbInit settings by this name.
        return "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public boolean isEventRegistration() {
        return false;
    }

    public boolean isBound() {
        return descriptor != null && descriptor.isBound();
    }

    public boolean isConstrained() {
        return descriptor != null && descriptor.isConstrained();
    }

    public boolean isEvent() {
        return false;
    }

    /**
     * The descriptor's editor class, then a tag editor for the BeanInfo's enumeration values, then
     * the registered editor for the type, then a choice among the subcomponents for other
     * reference types.
     */
    public PropertyEditor getEditor() {
        PropertyEditor e = null;
        try {
            // The descriptor's editor class is made through its no-argument constructor; any
            // failure, including a class that is not a PropertyEditor, is swallowed and the next
            // way is tried.
            Class c = descriptor != null ? descriptor.getPropertyEditorClass() : null;
            if (c != null)
                e = (PropertyEditor) c.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            e = null;
        }
        // The BeanInfo attribute is read as a flat array of triples: display name, integer value,
        // Java initialisation string.
        Object[] enums = descriptor != null ? (Object[]) descriptor.getValue("enumerationValues") : null;
        // Needs at least one whole triple and an int or Integer property.
        if (e == null && enums != null && enums.length >= 3 && (type == int.class || type == Integer.class)) {
            // Elements past the last whole triple are ignored: 7 elements give 2 entries.
            int n = enums.length / 3;
            int[] values = new int[n];
            String[] inits = new String[n];
            String[] names = new String[n];
            for (int i = 0; i < n; i++) {
                names[i] = String.valueOf(enums[3 * i]);
                values[i] = ((Number) enums[3 * i + 1]).intValue();
                inits[i] = String.valueOf(enums[3 * i + 2]);
            }
            // Without a JdevUiEditorUtils instance no tag editor is made and the registered editor
            // is looked up instead.
            if (JdevUiEditorUtils.getInstance() != null)
                e = JdevUiEditorUtils.getInstance().createIntegerTagEditor(values, inits, names);
        }
        if (e == null && type != null)
            e = PropertyEditorManager.findEditor(type);
        // Only reference types get the subcomponent choice, so a primitive with no registered
        // editor ends with null.
        if (e == null && type != null && !type.isPrimitive() && JdevUiEditorUtils.getInstance() != null)
            e = JdevUiEditorUtils.getInstance().createSubcomponentChoiceEditor();
        // Whichever way produced the editor, a CmtPropertyEditor2 is given the project before it
        // is returned.
        if (e instanceof CmtPropertyEditor2)
            ((CmtPropertyEditor2) e).setProject(packages.getProject());
        return e;
    }

    public String toString() {
        return name;
    }
}
