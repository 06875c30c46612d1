package oracle.jdeveloper.cmt;

/**
 * The handler of one event of one subcomponent; its value is the handler method name.
 */
public interface CmtEventState extends CmtPropertyState
{
    /** "&lt;subcomponent&gt;_&lt;listenerMethod&gt;". */
    String getDefaultHandlerText();

    /**
     * Sets the handler method name. getDefaultHandlerText gives the usual choice.
     */
    void setValueText(String text);
}
