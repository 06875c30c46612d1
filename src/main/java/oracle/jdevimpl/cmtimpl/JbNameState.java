/*
 * Exposes a subcomponent's field name as a String pseudo property that is both the property and
 * its own state, so the inspector can show it beside real bean properties. Each read takes the
 * value from the subcomponent's current name, so nothing is cached. Each write goes to the outer
 * component's rename with the text trimmed. There is no descriptor, no read method and no write
 * method, and the default, reset, refresh and editor hooks do nothing.
 */
package oracle.jdevimpl.cmtimpl;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * The "&lt;Aname&gt;" pseudo property of a subcomponent: its field name. The inspector renames it
 * through refactoring, not through this state.
 */
class JbNameState implements CmtPropertyState, CmtProperty {
    static final String NAME = "<Aname>";

    private final JbSubcomponent sub;

    JbNameState(JbSubcomponent sub) {
        this.sub = sub;
    }

    public CmtComponent getComponent() { return sub.getOuterComponent(); }
    public String getName() { return NAME; }
    public void setName(String name) { }
    public String getDisplayName() { return "name"; }
    public String getShortDescription() { return "The name of the field"; }
    public boolean isExpert() { return false; }
    /**
     * The designed class itself has no field to rename, so for "this" the name is hidden, not
     * writable and read-only.
     */
    public boolean isHidden() { return sub.isThis(); }
    public PropertyDescriptor getDescriptor() { return null; }
    public Class getPropertyType() { return String.class; }
    public JavaType getType() { return sub.getOuter().getPackages().getJavaModel().getType(String.class); }
    public boolean isReadable() { return true; }
    public JavaMethod getReadMethod() { return null; }
    public String getReadMethodName() { return null; }
    public boolean isWritable() { return !sub.isThis(); }
    public JavaMethod getWriteMethod() { return null; }
    public String getWriteMethodName() { return null; }
    public boolean isEventRegistration() { return false; }
    public boolean isBound() { return false; }
    public boolean isConstrained() { return false; }
    public boolean isEvent() { return false; }
    public PropertyEditor getEditor() { return PropertyEditorManager.findEditor(String.class); }

    public Object getObject() { return sub; }
    public CmtSubcomponent getSubcomponent() { return sub; }
    public CmtProperty getProperty() { return this; }
    public boolean isEventSetting() { return false; }
    /**
     * No setting statement in jbInit backs the name, so there is no setting to return or refresh.
     */
    public CmtPropertySetting getPropertySetting() { return null; }
    public void refresh(CmtPropertySetting setting) { }
    public Object getLiveValue() { return sub.getName(); }
    public Object getValue() { return sub.getName(); }

    /** Renames the field and its references in the designed class. */
    public void setValue(Object value) throws Exception {
        // String.valueOf turns a null value into the text "null", and surrounding blanks are
        // trimmed before the rename.
        sub.getOuter().rename(sub, String.valueOf(value).trim());
    }

    public String getValueText() { return sub.getName(); }

    public void setValueText(String text) {
        // Unlike setValue, a null text fails at trim with a NullPointerException. setValueSource
        // passes its text through here unchanged.
        sub.getOuter().rename(sub, text.trim());
    }

    public String getValueSource() { return sub.getName(); }

    public void setValueSource(String source) {
        setValueText(source);
    }

    public boolean isDefault() { return false; }
    public void setDefaultValue(Object value) { }
    public void reset() { }
    public void release() { }
    public void editorAttached(CmtPropertyEditor editor) { }
    public boolean isReadOnly() { return sub.isThis(); }
    public boolean isPseudoPropertyState() { return true; }
}
