package oracle.jdeveloper.cmt;

import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;

/**
 * One call statement of the init method, such as "jPanel1.add(jButton1, null);".
 */
public interface CmtMethodCall
{
    String getMethodName();

    /** The target subcomponent; null for an unqualified call. */
    CmtSubcomponent getSubcomponent();

    CmtValue[] getArguments();

    /**
     * Inserts an argument before or after anchor. This form names a subcomponent, and the next
     * form takes source text.
     */
    CmtValue addArgument(CmtValue anchor, boolean before, CmtSubcomponent sub);

    CmtValue addArgument(CmtValue anchor, boolean before, String sourceText);

    CmtMethodSource getParent();

    /**
     * The call's expression in the parsed source model.
     */
    SourceMethodCallExpression getJotMethodCall();
}
