package oracle.jdeveloper.cmt;

/**
 * The value of one property of one subcomponent, bound to its setting in the source, if any.
 */
public interface CmtPropertyState
{
    /** The subcomponent. */
    Object getObject();

    CmtSubcomponent getSubcomponent();

    CmtProperty getProperty();

    boolean isEventSetting();

    /** Null when the source has no setting for the property. */
    CmtPropertySetting getPropertySetting();

    /**
     * Rebinds the state to a setting after the source changed.
     */
    void refresh(CmtPropertySetting setting);

    Object getLiveValue();

    Object getValue();

    /** Writes the setting into the source and sets the live bean. */
    void setValue(Object value) throws Exception;

    String getValueText();

    void setValueText(String text);

    String getValueSource();

    void setValueSource(String source);

    /**
     * True when the state holds the default value.
     */
    boolean isDefault();

    void setDefaultValue(Object value);

    /** Removes the setting and restores the default value. */
    void reset();

    void release();

    void editorAttached(CmtPropertyEditor editor);

    boolean isReadOnly();

    boolean isPseudoPropertyState();
}
