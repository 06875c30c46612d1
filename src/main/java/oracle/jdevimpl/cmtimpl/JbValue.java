/*
 * Wraps the source element of one jbInit call argument and reads its expression node afresh on
 * each use. getSubcomponent maps "this", a bare name or "this.name" to a subcomponent of the outer
 * component. getValue evaluates the expression through JbEvaluator and converts numeric results to
 * an expected primitive type. setText parses new text, replaces the node inside the outer
 * component's transaction, rebinds the element to the new node and adds the imports it needs.
 */
package oracle.jdevimpl.cmtimpl;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ThisExpr;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.cmt.CmtParseException;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.cmt.CmtValue;

/**
 * An argument of a jbInit call: source text that evaluates to a live value.
 */
public class JbValue implements CmtValue {
    private final JbComponent outer;
    /**
     * Not final: setText and setElement rebind it to a new node.
     */
    private SourceElement element;

    JbValue(JbComponent outer, SourceElement element) {
        this.outer = outer;
        this.element = element;
    }

    Expression getNode() {
        // Throws ClassCastException if the element's node is not an expression.
        return (Expression) element.getNode();
    }

    void relocate() {
        element.getNode();
    }

    void setElement(SourceElement element) {
        this.element = element;
    }

    public CmtSubcomponent getSubcomponent() {
        Expression e = getNode();
        if (e instanceof ThisExpr)
            return outer.getThis();
        if (e instanceof NameExpr)
            return outer.findField(((NameExpr) e).getNameAsString());
        // "this.button1" resolves the same as "button1"; any other form, such as a method call,
        // gives null.
        if (e instanceof FieldAccessExpr && ((FieldAccessExpr) e).getScope() instanceof ThisExpr)
            return outer.findField(((FieldAccessExpr) e).getNameAsString());
        return null;
    }

    public SourceExpression getExpression() {
        return element instanceof SourceExpression ? (SourceExpression) element : null;
    }

    public Object getValue(JavaType expected) throws CmtParseException {
        try {
            Object v = JbEvaluator.evaluate(outer, getNode());
            // A number is converted only when JbPackages.primitive maps the expected type's
            // qualified name to a class; other values are returned as evaluated.
            if (expected != null && v instanceof Number) {
                Class p = JbPackages.primitive(expected.getQualifiedName());
                if (p != null)
                    v = JbEvaluator.convert((Number) v, p);
            }
            return v;
        } catch (Exception e) {
            // Any evaluation failure becomes a CmtParseException that carries the text and the
            // cause.
            throw new CmtParseException("Cannot evaluate " + getText() + ": " + e, e);
        }
    }

    /** The text as written in the file; for an expression made in an open edit, as printed. */
    public String getText() {
        return outer.textOf(element);
    }

    /** Replaces the expression with the given source text. */
    public void setText(String text) {
        // Parsing comes first, so text that does not parse throws before the transaction starts or
        // the tree changes.
        Expression e = StaticJavaParser.parseExpression(text);
        outer.ensureTrans();
        getNode().replace(e);
        // Rebinding to the new node keeps getNode and getText on the replacement; otherwise they
        // would still read the detached old node.
        element = outer.getSourceFile().getElement(e);
        // getExpression is null when the new element is not a SourceExpression.
        outer.addImports(getExpression());
    }

    public String toString() {
        return getText();
    }
}
