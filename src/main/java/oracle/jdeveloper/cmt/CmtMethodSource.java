package oracle.jdeveloper.cmt;

import java.util.List;

/**
 * The init method (jbInit) of a component source: its method call statements in source order.
 */
public interface CmtMethodSource
{
    /** CmtMethodCalls on a subcomponent (null: any) with a name (null: any), in source order. */
    List getMethodCalls(CmtSubcomponent target, String name, boolean all);

    /** CmtPropertySettings of a subcomponent, in source order. */
    List getPropertySettings(CmtSubcomponent target, boolean all);

    /**
     * Adds a call on target with that method name.
     */
    CmtMethodCall addMethodCall(CmtSubcomponent target, String name);

    /**
     * Adds a call next to anchor, before it when before is true.
     */
    CmtMethodCall addMethodCall(CmtMethodCall anchor, boolean before, boolean flag, CmtSubcomponent target, String name);

    /**
     * Moves an existing call next to anchor, before it when before is true.
     */
    CmtMethodCall moveMethodCall(CmtMethodCall anchor, boolean before, boolean flag, CmtMethodCall call);

    void removeMethodCall(CmtMethodCall call);
}
