package oracle.jdeveloper.cmt;

import oracle.javatools.parser.java.v2.model.JavaMethod;

/**
 * An event of a component: one listener method of one event set.
 */
public interface CmtEvent extends CmtProperty
{
    /**
     * The listener interface method this event stands for.
     */
    JavaMethod getListenerMethod();
}
