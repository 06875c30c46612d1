package oracle.jdevimpl.cmtimpl;

import java.util.List;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ThisExpr;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.cmt.CmtValue;

/**
 * One call statement of jbInit. Its target is "this", a subcomponent named as "x" or "this.x", or
 * the container delegate of one ("this.getContentPane()"). A one-argument call of a property's
 * write method is also that property's setting.
 */
public class JbMethodCall implements CmtMethodCall, CmtPropertySetting {
    private final JbMethodSource parent;
    private SourceElement element;
    private boolean removed;
    /** The argument values handed out, moved to the new tree with the call. */
    private final java.util.Map values = new java.util.WeakHashMap();

    JbMethodCall(JbMethodSource parent, SourceElement element) {
        this.parent = parent;
        this.element = element;
    }

    /**
     * The keys are copied before the walk so the weak map is not iterated while its values
     * relocate.
     */
    void relocate() {
        element.getNode();
        for (java.util.Iterator i = new java.util.ArrayList(values.keySet()).iterator(); i.hasNext(); )
            ((JbValue) i.next()).relocate();
    }

    /**
     * Values are held only weakly: one the caller dropped is not relocated.
     */
    private JbValue value(SourceElement e) {
        JbValue v = new JbValue(parent.getOuter(), e);
        values.put(v, Boolean.TRUE);
        return v;
    }

    MethodCallExpr getNode() {
        return (MethodCallExpr) element.getNode();
    }

    boolean isRemoved() {
        return removed;
    }

    void setRemoved() {
        removed = true;
    }

    public String getMethodName() {
        return getNode().getNameAsString();
    }

    /** The target; null for an unqualified call. */
    public CmtSubcomponent getSubcomponent() {
        Expression scope = getNode().getScope().orElse(null);
        return scope != null ? resolveTarget(scope) : null;
    }

    /** The target, "this" for an unqualified call. */
    JbSubcomponent getTarget() {
        Expression scope = getNode().getScope().orElse(null);
        return scope != null ? resolveTarget(scope) : parent.getOuter().getThis();
    }

    /** The call goes to a container delegate: "this.getContentPane().add(...)". */
    boolean isViaDelegate() {
        // Only the shape is checked here. resolveTarget decides whether the inner call really
        // names the delegate.
        return getNode().getScope().orElse(null) instanceof MethodCallExpr;
    }

    /**
     * Resolves "this", "x", "this.x" and an argument-less call of the delegate of one of those.
     * Anything else, or a name with no field, gives null. Example: "this.getContentPane()" gives
     * "this" when its bean's delegate name is "getContentPane".
     */
    private JbSubcomponent resolveTarget(Expression e) {
        JbComponent outer = parent.getOuter();
        if (e instanceof ThisExpr)
            return outer.getThis();
        if (e instanceof NameExpr)
            return outer.findField(((NameExpr) e).getNameAsString());
        if (e instanceof FieldAccessExpr && ((FieldAccessExpr) e).getScope() instanceof ThisExpr)
            return outer.findField(((FieldAccessExpr) e).getNameAsString());
        if (e instanceof MethodCallExpr && ((MethodCallExpr) e).getArguments().isEmpty()) {
            MethodCallExpr m = (MethodCallExpr) e;
            // The recursion lets "getContentPane()", "this.getContentPane()" and
            // "x.getContentPane()" all resolve.
            JbSubcomponent inner = m.getScope().isPresent() ? resolveTarget(m.getScope().get()) : outer.getThis();
            if (inner == null)
                return null;
            String delegate = inner.getBean().getContainerDelegateName();
            if (m.getNameAsString().equals(delegate))
                return inner;
        }
        return null;
    }

    public CmtValue[] getArguments() {
        List args = getNode().getArguments();
        CmtValue[] values = new CmtValue[args.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = value(parent.getOuter().getSourceFile().getElement((Expression) args.get(i)));
        return values;
    }

    /** Writes a reference to the subcomponent as an argument. */
    public CmtValue addArgument(CmtValue anchor, boolean before, CmtSubcomponent sub) {
        // A null subcomponent, or the designed class itself, is written as "this".
        return addArgument(anchor, before, sub == null || "this".equals(sub.getName()) ? "this" : sub.getName());
    }

    /** Writes the expression text as an argument next to the anchor; without one first or last. */
    public CmtValue addArgument(CmtValue anchor, boolean before, String sourceText) {
        Expression e = StaticJavaParser.parseExpression(sourceText);
        JbComponent outer = parent.getOuter();
        outer.ensureTrans();
        NodeList args = getNode().getArguments();
        // Example: anchor at index 1 of three arguments with before false gives index 2. An anchor
        // not among the arguments leaves first or last.
        int index = before ? 0 : args.size();
        if (anchor != null) {
            Expression a = ((JbValue) anchor).getNode();
            for (int i = 0; i < args.size(); i++) {
                // The anchor must be this very node of the list; an equal copy does not count.
                if (args.get(i) == a)
                    index = before ? i : i + 1;
            }
        }
        // A tab's title is text: the designer names a new tab after a component ("addTab(jPanel1, ...)").
        if (index == 0 && e instanceof NameExpr && getMethodName().equals("addTab"))
            e = new com.github.javaparser.ast.expr.StringLiteralExpr(((NameExpr) e).getNameAsString());
        args.add(index, e);
        return value(outer.getSourceFile().getElement(e));
    }

    public CmtMethodSource getParent() {
        return parent;
    }

    public SourceMethodCallExpression getJotMethodCall() {
        return (SourceMethodCallExpression) element;
    }

    /** A one-argument call of a write method of the object the call goes to. */
    boolean isSetter() {
        MethodCallExpr n = getNode();
        String name = n.getNameAsString();
        // Example: "setText(s)" passes this test, "setBounds(a, b, c, d)" does not.
        if (!name.startsWith("set") || n.getArguments().size() != 1)
            return false;
        JbSubcomponent t = getTarget();
        if (t == null)
            return false;
        JbBeanComponent bean = t.getBean();
        // Through a delegate the write method belongs to the delegate's class, so its bean is
        // found from the delegate method's return type. Any failure of that lookup means not a
        // setter.
        if (isViaDelegate()) {
            try {
                Class d = bean.getBeanClass().getMethod(bean.getContainerDelegateName()).getReturnType();
                bean = parent.getOuter().getPackages().getBean((JbComponents) parent.getOuter().getComponents(), d);
            } catch (Exception e) {
                return false;
            }
        }
        return bean.getPropertyBySetter(name) != null;
    }

    /** The property of the target that this call sets; through a delegate only the layout counts. */
    CmtProperty getBoundProperty() {
        if (!isSetter())
            return null;
        String name = getMethodName();
        if (isViaDelegate() && !name.equals("setLayout"))
            return null;
        return getTarget().getBean().getPropertyBySetter(name);
    }

    /** Runs the setting on the live beans. */
    void apply() {
        JbComponent outer = parent.getOuter();
        MethodCallExpr n = getNode();
        try {
            // An unqualified call runs on the live instance of "this". Any failure, a null target
            // included, becomes a warning rather than an exception.
            Object target = n.getScope().isPresent() ? JbEvaluator.evaluate(outer, n.getScope().get()) : outer.getThis().getLiveInstance();
            Object arg = JbEvaluator.evaluate(outer, n.getArgument(0));
            JbEvaluator.invoke(target.getClass(), target, n.getNameAsString(), new Object[] {arg});
        } catch (Throwable t) {
            outer.addMessage(CmtMessage.WARNING, "Cannot apply " + n + ": " + t, element);
        }
    }

    // CmtPropertySetting

    public CmtProperty getProperty() {
        return getBoundProperty();
    }

    /** The argument's value as the property takes it: 'S' for an int property is 83. */
    public Object getLiveValue() {
        try {
            Object v = JbEvaluator.evaluate(parent.getOuter(), getNode().getArgument(0));
            CmtProperty p = getBoundProperty();
            // Without a bound property the raw value is returned. Any failure gives null.
            return p == null ? v : JbEvaluator.adapt(new Class[] {p.getPropertyType()}, new Object[] {v})[0];
        } catch (Exception e) {
            return null;
        }
    }

    public String getValueSource() {
        // Null for a call with no arguments. Every call creates new argument values.
        return getNode().getArguments().isEmpty() ? null : getArguments()[0].getText();
    }

    public CmtMethodCall getMethodCall() {
        return this;
    }

    /** The call as written. */
    String getText() {
        return parent.getOuter().textOf(element);
    }

    SourceElement getElement() {
        return element;
    }

    public String toString() {
        return getNode().toString();
    }
}
