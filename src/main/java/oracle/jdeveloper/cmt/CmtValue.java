package oracle.jdeveloper.cmt;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * An argument of a method call, as source text that evaluates to a live value.
 */
public interface CmtValue
{
    /** The subcomponent the expression names ("x", "this.x", "this"), else null. */
    CmtSubcomponent getSubcomponent();

    SourceExpression getExpression();

    /**
     * expected is the type the value must take. Text that cannot be evaluated throws
     * CmtParseException.
     */
    Object getValue(JavaType expected) throws CmtParseException;

    String getText();

    /**
     * Replaces the argument's source text.
     */
    void setText(String text);
}
