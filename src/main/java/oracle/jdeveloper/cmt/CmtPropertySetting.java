package oracle.jdeveloper.cmt;

/**
 * The source setting of a property: a setter call in the init method.
 */
public interface CmtPropertySetting
{
    CmtProperty getProperty();

    Object getLiveValue();

    /**
     * The value's expression as written in the source.
     */
    String getValueSource();

    /**
     * The setter call that holds the setting.
     */
    CmtMethodCall getMethodCall();
}
