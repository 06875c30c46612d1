package oracle.jdevimpl.cmtimpl;

import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * The value of one bean property of one subcomponent. Its setting is the last call of the
 * property's write method on the subcomponent in jbInit; the value is read from the live bean.
 * Setting a value writes or replaces that call and sets the live bean.
 */
public class JbPropertyState implements CmtPropertyState {
    private final JbSubcomponent sub;
    private final CmtProperty property;
    private Object defaultValue;
    private boolean hasDefault;
    private Object value;
    private final List editors = new ArrayList();

    JbPropertyState(JbSubcomponent sub, CmtProperty property) {
        this.sub = sub;
        this.property = property;
    }

    public Object getObject() {
        return sub;
    }

    public CmtSubcomponent getSubcomponent() {
        return sub;
    }

    public CmtProperty getProperty() {
        return property;
    }

    public boolean isEventSetting() {
        return false;
    }

    /** The last setting of the property in jbInit, or null. */
    public CmtPropertySetting getPropertySetting() {
        return findSetting();
    }

    JbMethodCall findSetting() {
        JbMethodSource init = sub.getOuter().getJbInitMethod();
        if (init == null)
            return null;
        JbMethodCall found = null;
        // Every call of the write method on this subcomponent is scanned. The last one bound to
        // this property is kept, because a later setting in jbInit overrides earlier ones.
        for (Iterator i = init.getMethodCalls(sub, property.getWriteMethodName(), true).iterator(); i.hasNext(); ) {
            JbMethodCall c = (JbMethodCall) i.next();
            CmtProperty p = c.getBoundProperty();
            if (p != null && p.getName().equals(property.getName()))
                found = c;
        }
        return found;
    }

    public void refresh(CmtPropertySetting setting) {
    }

    /** The object the property belongs to: the delegate container for the layout of a window. */
    private Object liveTarget() {
        // isProxy() creates the live instance if needed. A placeholder has no target, so reads
        // return the stored value and writes change only that value.
        if (sub.isProxy())
            return null;
        // The layout belongs to the container from getAsContainer, which is the container delegate
        // when the bean names one.
        return "layout".equals(property.getName()) ? sub.getAsContainer() : sub.getLiveInstance();
    }

    public Object getLiveValue() {
        Object target = liveTarget();
        String read = property.getReadMethodName();
        if (target != null && read != null) {
            try {
                return JbEvaluator.invoke(target.getClass(), target, read, new Object[0]);
            } catch (Exception e) {
            }
        }
        // A failed or impossible read falls back to the last value set, then to the default.
        return value != null ? value : defaultValue;
    }

    public Object getValue() {
        return getLiveValue();
    }

    /** The editor that produced a value (an attached one whose value it is), else a new one. */
    private PropertyEditor editorFor(Object v) {
        for (Iterator i = editors.iterator(); i.hasNext(); ) {
            PropertyEditor e = (PropertyEditor) i.next();
            // Matching is by identity, so editorFor(null) reuses an attached editor that holds
            // null.
            if (e.getValue() == v)
                return e;
        }
        PropertyEditor e = property.getEditor();
        if (e instanceof CmtPropertyEditor)
            ((CmtPropertyEditor) e).setPropertyState(this);
        return e;
    }

    public String getValueText() {
        Object v = getValue();
        // A new editor is used here, never an attached one. Editor errors fall back to
        // String.valueOf, and null shows as empty text.
        PropertyEditor e = property.getEditor();
        if (e instanceof CmtPropertyEditor)
            ((CmtPropertyEditor) e).setPropertyState(this);
        if (e != null) {
            try {
                e.setValue(v);
                String t = e.getAsText();
                if (t != null)
                    return t;
            } catch (RuntimeException ex) {
            }
        }
        return v != null ? String.valueOf(v) : "";
    }

    public void setValueText(String text) {
        PropertyEditor e = editorFor(null);
        // Without an editor the text cannot be parsed. An IllegalArgumentException thrown by
        // setAsText passes through unchanged.
        if (e == null)
            throw new IllegalArgumentException(text);
        e.setAsText(text);
        try {
            setValue(e.getValue());
        } catch (RuntimeException ex) {
            // Unchecked exceptions pass through as they are; checked ones from the bean's setter
            // are wrapped.
            throw ex;
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public String getValueSource() {
        JbMethodCall c = findSetting();
        return c != null ? c.getValueSource() : null;
    }

    /** The source text for a value: a subcomponent's name, else its editor's Java initialisation string. */
    String sourceFor(Object v) {
        if (v == null)
            return "null";
        // A value that is another subcomponent's live instance is written as that field's name, so
        // references between beans stay references.
        for (Iterator i = sub.getOuter().getSubcomponentList().iterator(); i.hasNext(); ) {
            JbSubcomponent s = (JbSubcomponent) i.next();
            if (s.getLiveInstance() == v)
                return s.getName();
        }
        PropertyEditor e = editorFor(v);
        if (e != null) {
            e.setValue(v);
            String t = e.getJavaInitializationString();
            // "???" is what PropertyEditorSupport returns when it has no source form, so it counts
            // as no text.
            if (t != null && !t.equals("???"))
                return t;
        }
        if (v instanceof String)
            return quote((String) v);
        if (v instanceof Number || v instanceof Boolean)
            return v.toString();
        // setValue calls this before changing anything, so a value without source text leaves both
        // the bean and jbInit untouched.
        throw new IllegalArgumentException("No source text for " + v);
    }

    /**
     * Quotes, backslashes, newline, tab and carriage return are escaped; everything else is copied
     * as is. For example, a"b followed by a newline becomes "a\"b\n".
     */
    static String quote(String s) {
        StringBuffer b = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\t': b.append("\\t"); break;
                case '\r': b.append("\\r"); break;
                default: b.append(c);
            }
        }
        return b.append('"').toString();
    }

    public void setValue(Object v) throws Exception {
        // A value equal to a non-null default removes the settings instead of writing a new one;
        // null never counts as the default.
        if (hasDefault && (defaultValue == null ? v == null : defaultValue.equals(v))) {
            reset();
            return;
        }
        String text = sourceFor(v);
        // The live bean first: a value its setter rejects leaves the source as it is.
        Object old = getLiveValue();
        setLive(v);
        try {
            sub.getOuter().getJbInitMethod().writeSetting(sub, property, findSetting(), text);
        } catch (RuntimeException e) {
            try {
                // The bean is restored when writing the source fails. Errors while restoring are
                // dropped so the original exception reaches the caller.
                setLive(old);
            } catch (Exception ignored) {
            }
            throw e;
        }
    }

    /** Sets the live bean; a setter's own exception is thrown as it is (its message tells the user why). */
    private void setLive(Object v) throws Exception {
        Object target = liveTarget();
        Method write = property instanceof JbProperty ? ((JbProperty) property).getWriteMethodObject() : null;
        if (target != null) {
            try {
                // The descriptor's method is invoked directly only when it fits the target, which
                // is not the case for a delegate container's layout. Otherwise the method is
                // looked up by name on the target's class.
                if (write != null && write.getDeclaringClass().isInstance(target))
                    write.invoke(target, new Object[] {v});
                else
                    JbEvaluator.invoke(target.getClass(), target, property.getWriteMethodName(), new Object[] {v});
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof Exception)
                    throw (Exception) e.getCause();
                throw e;
            }
        }
        // The value is stored even without a target, so a placeholder still reports what was set.
        value = v;
    }

    /** Writes the argument text as given and sets the live bean to its value. */
    public void setValueSource(String source) {
        JbMethodCall c = sub.getOuter().getJbInitMethod().writeSetting(sub, property, findSetting(), source);
        try {
            // The source stays written even when evaluating it or setting the bean fails.
            setLive(c.getLiveValue());
        } catch (Exception e) {
        }
    }

    public boolean isDefault() {
        // "Default" means that jbInit has no setting, whatever the live value is.
        return findSetting() == null;
    }

    public void setDefaultValue(Object v) {
        defaultValue = v;
        // Setting null clears the default.
        hasDefault = v != null;
    }

    /** Removes the settings of the property and puts the default value back on the live bean. */
    public void reset() {
        JbMethodSource init = sub.getOuter().getJbInitMethod();
        // findSetting returns only the last setting, so the loop repeats until none remain.
        for (JbMethodCall c = findSetting(); c != null; c = findSetting())
            init.removeMethodCall(c);
        value = null;
        if (hasDefault) {
            try {
                setLive(defaultValue);
            } catch (Exception e) {
            }
        }
    }

    public void release() {
        editors.clear();
    }

    public void editorAttached(CmtPropertyEditor editor) {
        // An editor attached twice is kept once.
        if (!editors.contains(editor))
            editors.add(editor);
    }

    public boolean isReadOnly() {
        return !property.isWritable() || sub.getOuter().isReadOnly();
    }

    public boolean isPseudoPropertyState() {
        return false;
    }

    public String toString() {
        return sub.getName() + "." + property.getName();
    }
}
