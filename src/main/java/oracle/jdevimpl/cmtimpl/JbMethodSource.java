package oracle.jdevimpl.cmtimpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.expr.AssignExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ThisExpr;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.Statement;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * The jbInit() method of a component source: its call statements ("x.setText(..)",
 * "this.getContentPane().add(x, null)", "x.addActionListener(..)") in source order.
 */
public class JbMethodSource implements CmtMethodSource {
    private final JbComponent outer;
    private SourceElement method;
    /**
     * Kept in the order of the body's statements; rescan restores that order after each edit.
     */
    private final List calls = new ArrayList();

    JbMethodSource(JbComponent outer, SourceElement method) {
        this.outer = outer;
        this.method = method;
    }

    JbComponent getOuter() {
        return outer;
    }

    MethodDeclaration getDeclaration() {
        return method != null ? (MethodDeclaration) method.getNode() : null;
    }

    BlockStmt getBody() {
        MethodDeclaration m = getDeclaration();
        return m != null ? m.getBody().orElse(null) : null;
    }

    void relocate() {
        if (method != null)
            method.getNode();
        for (Iterator i = calls.iterator(); i.hasNext(); )
            ((JbMethodCall) i.next()).relocate();
    }

    /** Collects the call statements of the body. */
    void scan() {
        // Only direct statements of the body that are method calls count. Assignments and calls
        // nested in blocks are left out.
        calls.clear();
        BlockStmt body = getBody();
        if (body == null)
            return;
        for (Iterator i = body.getStatements().iterator(); i.hasNext(); ) {
            Statement s = (Statement) i.next();
            if (s instanceof ExpressionStmt && ((ExpressionStmt) s).getExpression() instanceof MethodCallExpr)
                calls.add(new JbMethodCall(this, outer.getSourceFile().getElement(((ExpressionStmt) s).getExpression())));
        }
    }

    /** Calls on a subcomponent (null: any; unqualified calls count as calls on "this") with a name (null: any). */
    public List getMethodCalls(CmtSubcomponent target, String name, boolean all) {
        List list = new ArrayList();
        for (Iterator i = calls.iterator(); i.hasNext(); ) {
            JbMethodCall c = (JbMethodCall) i.next();
            if (c.isRemoved())
                continue;
            if (name != null && !name.equals(c.getMethodName()))
                continue;
            // Targets are compared by identity, so a name must resolve to the same subcomponent
            // object each time.
            if (target != null && c.getTarget() != target)
                continue;
            list.add(c);
        }
        return list;
    }

    public List getPropertySettings(CmtSubcomponent target, boolean all) {
        List list = new ArrayList();
        for (Iterator i = getMethodCalls(target, null, all).iterator(); i.hasNext(); ) {
            JbMethodCall c = (JbMethodCall) i.next();
            if (c.getBoundProperty() != null)
                list.add(c);
        }
        return list;
    }

    public CmtMethodCall addMethodCall(CmtSubcomponent target, String name) {
        return addMethodCall(null, false, false, target, name);
    }

    /**
     * Writes "target.name();" next to the anchor; without one, before the first call of that name
     * on the target when before is set, else at the end.
     */
    public CmtMethodCall addMethodCall(CmtMethodCall anchor, boolean before, boolean flag, CmtSubcomponent target, String name) {
        // Example: "setLayout" on "this" whose delegate is "getContentPane" writes
        // "this.getContentPane().setLayout();".
        String text = targetText((JbSubcomponent) target, name) + "." + name + "();";
        return insertStatement(text, position(anchor, before, target, name));
    }

    public CmtMethodCall moveMethodCall(CmtMethodCall anchor, boolean before, boolean flag, CmtMethodCall call) {
        JbMethodCall c = (JbMethodCall) call;
        // A null call, a removed call or a call anchored on itself is returned unmoved.
        if (c == null || c.isRemoved() || c == anchor)
            return c;
        outer.ensureTrans();
        // The call's parent is its expression statement, and that statement is what moves.
        Statement s = (Statement) c.getNode().getParentNode().get();
        BlockStmt body = getBody();
        // The statement is taken out first, so the position counts only the others. The index is
        // then capped at the body's size.
        s.remove();
        int index = position(anchor, before, c.getTarget(), c.getMethodName());
        body.getStatements().add(Math.min(index, body.getStatements().size()), s);
        rescan();
        return c;
    }

    public void removeMethodCall(CmtMethodCall call) {
        JbMethodCall c = (JbMethodCall) call;
        // A call that is not in this source's list is ignored.
        if (c == null || c.isRemoved() || !calls.contains(c))
            return;
        outer.ensureTrans();
        c.getNode().getParentNode().get().remove();
        c.setRemoved();
        calls.remove(c);
    }

    /** Removes every statement of jbInit that names the subcomponent. */
    void removeStatementsNaming(JbSubcomponent sub) {
        BlockStmt body = getBody();
        if (body == null)
            return;
        final String name = sub.getName();
        // Statements are collected first and removed after the walk, so the list is not changed
        // while it is iterated.
        List doomed = new ArrayList();
        for (Iterator i = body.getStatements().iterator(); i.hasNext(); ) {
            Statement s = (Statement) i.next();
            boolean names = false;
            // A bare name equal to the field's, at any depth of the statement, counts, as does
            // "this.name". "other.name" does not.
            for (Iterator j = s.findAll(NameExpr.class).iterator(); j.hasNext() && !names; )
                names = ((NameExpr) j.next()).getNameAsString().equals(name);
            for (Iterator j = s.findAll(FieldAccessExpr.class).iterator(); j.hasNext() && !names; ) {
                FieldAccessExpr f = (FieldAccessExpr) j.next();
                names = f.getScope() instanceof ThisExpr && f.getNameAsString().equals(name);
            }
            if (names)
                doomed.add(s);
        }
        if (doomed.isEmpty())
            return;
        outer.ensureTrans();
        for (Iterator i = doomed.iterator(); i.hasNext(); )
            ((Statement) i.next()).remove();
        // rescan marks the calls of the removed statements as removed.
        rescan();
    }

    /** The statement index for a new or moved call. */
    private int position(CmtMethodCall anchor, boolean before, CmtSubcomponent target, String name) {
        BlockStmt body = ensureBody();
        // An anchor that is removed, or is no longer a direct statement of the body, is ignored.
        if (anchor != null && !((JbMethodCall) anchor).isRemoved()) {
            int i = statementIndex((JbMethodCall) anchor);
            if (i >= 0)
                return before ? i : i + 1;
        }
        if (before) {
            // Before the first live call of the same name on the same target.
            List same = getMethodCalls(target, name, true);
            if (!same.isEmpty())
                return statementIndex((JbMethodCall) same.get(0));
        }
        // Because ensureBody runs first, asking for a position can write jbInit.
        return body.getStatements().size();
    }

    int statementIndex(JbMethodCall c) {
        BlockStmt body = getBody();
        // The statement is the call's parent. The result is -1 when that is not a direct statement
        // of the body or there is no body.
        Node s = c.getNode().getParentNode().orElse(null);
        for (int i = 0; body != null && i < body.getStatements().size(); i++) {
            if (body.getStatements().get(i) == s)
                return i;
        }
        return -1;
    }

    /** How a call on a subcomponent is written: "x", "this", or its delegate for adds and the layout. */
    String targetText(JbSubcomponent target, String method) {
        String base = target == null || target.isThis() ? "this" : target.getName();
        String delegate = target != null ? target.getBean().getContainerDelegateName() : null;
        // Example: target "jPanel1" with delegate "getContentPane" writes
        // "jPanel1.getContentPane()" for "add" and "jPanel1" for "setText".
        if (delegate != null && (method.startsWith("add") || method.equals("setLayout")))
            return base + "." + delegate + "()";
        return base;
    }

    /** Writes "target.setX(text);" in place of the existing setting, or after the last call on the target. */
    JbMethodCall writeSetting(JbSubcomponent sub, CmtProperty property, JbMethodCall existing, String text) {
        Expression arg = StaticJavaParser.parseExpression(text);
        outer.ensureTrans();
        JbMethodCall c;
        if (existing != null && !existing.isRemoved()) {
            MethodCallExpr n = existing.getNode();
            // Only the argument is replaced, so the call keeps its place and its object.
            n.getArguments().get(0).replace(arg);
            c = existing;
        } else {
            String setter = property.getWriteMethodName();
            String statement = targetText(sub, setter) + "." + setter + "(" + text + ");";
            // after the subcomponent's other settings, else ahead of its other calls (its adds: a
            // layout set after them would not know the children)
            List settings = getPropertySettings(sub, true);
            List on = getMethodCalls(sub, null, true);
            if (settings.isEmpty() && !on.isEmpty())
                c = insertStatement(statement, statementIndex((JbMethodCall) on.get(0)));
            else if (!settings.isEmpty())
                c = insertStatement(statement, statementIndex((JbMethodCall) settings.get(settings.size() - 1)) + 1);
            else {
                // ahead of the call that adds it to its container (the children's adds go before that one)
                int add = argumentIndex(sub);
                // -1 means no call takes the subcomponent as an argument.
                c = add >= 0 ? insertStatement(statement, add) : insertAfterCallsOn(sub, statement);
            }
        }
        // "new java.awt.Insets(..)" is written as "new Insets(..)" with an import
        outer.addImports((SourceExpression) outer.getSourceFile().getElement(c.getNode().getArgument(0)));
        return c;
    }

    /** The index of the first statement whose call takes the subcomponent as an argument, else -1. */
    private int argumentIndex(JbSubcomponent sub) {
        int index = -1;
        for (Iterator i = getMethodCalls(null, null, true).iterator(); i.hasNext(); ) {
            JbMethodCall m = (JbMethodCall) i.next();
            for (Iterator j = m.getNode().getArguments().iterator(); j.hasNext(); ) {
                // The argument's printed text is compared, so "this.jPanel1" does not match the
                // name "jPanel1".
                if (j.next().toString().equals(sub.getName()) && (index < 0 || statementIndex(m) < index))
                    index = statementIndex(m);
            }
        }
        return index;
    }

    /** Writes a call statement after the last call on the subcomponent, else at the end. */
    JbMethodCall insertAfterCallsOn(JbSubcomponent sub, String statement) {
        List on = getMethodCalls(sub, null, true);
        int index = on.isEmpty() ? ensureBody().getStatements().size() : statementIndex((JbMethodCall) on.get(on.size() - 1)) + 1;
        return insertStatement(statement, index);
    }

    JbMethodCall insertStatement(String text, int index) {
        Statement s = StaticJavaParser.parseStatement(text);
        outer.ensureTrans();
        BlockStmt body = ensureBody();
        // The index is clamped to 0..size, so -1 from statementIndex, or -1 + 1, puts the
        // statement first.
        body.getStatements().add(Math.max(0, Math.min(index, body.getStatements().size())), s);
        // The text must parse to an expression statement; otherwise the cast throws.
        JbMethodCall c = new JbMethodCall(this, outer.getSourceFile().getElement(((ExpressionStmt) s).getExpression()));
        calls.add(c);
        // rescan finds this call's node in the body and keeps this object in order.
        rescan();
        return c;
    }

    /** Writes "name = value;" after the assignments that start jbInit; returns the value as written. */
    Expression insertAssignment(String name, Expression value) {
        outer.ensureTrans();
        BlockStmt body = ensureBody();
        int index = 0;
        // Skips the leading run of assignments. Example: "a = new A(); b = new B(); a.setX(1);"
        // gives index 2.
        while (index < body.getStatements().size() && body.getStatement(index) instanceof ExpressionStmt
               && ((ExpressionStmt) body.getStatement(index)).getExpression() instanceof AssignExpr)
            index++;
        AssignExpr a = new AssignExpr(new NameExpr(name), value, AssignExpr.Operator.ASSIGN);
        // An assignment is not a call, so the calls list and its order are not touched.
        body.getStatements().add(index, new ExpressionStmt(a));
        return a.getValue();
    }

    /** Puts the calls back in statement order, keeping the existing call objects. */
    void rescan() {
        List old = new ArrayList(calls);
        calls.clear();
        BlockStmt body = getBody();
        if (body == null)
            return;
        for (Iterator i = body.getStatements().iterator(); i.hasNext(); ) {
            Statement s = (Statement) i.next();
            if (!(s instanceof ExpressionStmt) || !(((ExpressionStmt) s).getExpression() instanceof MethodCallExpr))
                continue;
            Expression e = ((ExpressionStmt) s).getExpression();
            JbMethodCall found = null;
            for (Iterator j = old.iterator(); j.hasNext() && found == null; ) {
                JbMethodCall c = (JbMethodCall) j.next();
                // Matched by node identity, so a call keeps its object across edits.
                if (c.getNode() == e)
                    found = c;
            }
            // When nothing matched, found is null and removing it changes nothing.
            old.remove(found);
            calls.add(found != null ? found : new JbMethodCall(this, outer.getSourceFile().getElement(e)));
        }
        // The old calls that are left lost their statements and are marked removed.
        for (Iterator i = old.iterator(); i.hasNext(); )
            ((JbMethodCall) i.next()).setRemoved();
    }

    /**
     * The body of jbInit; the method ("private void jbInit() throws Exception") and its call from
     * the constructors are written when missing.
     */
    BlockStmt ensureBody() {
        BlockStmt body = getBody();
        if (body != null)
            return body;
        outer.ensureTrans();
        ClassOrInterfaceDeclaration cls = outer.getClassDeclaration();
        List ctors = cls.getConstructors();
        // With no constructor, a public no-argument one is added to hold the call.
        if (ctors.isEmpty())
            ctors = java.util.Collections.singletonList(cls.addConstructor(Modifier.Keyword.PUBLIC));
        for (Iterator i = ctors.iterator(); i.hasNext(); ) {
            ConstructorDeclaration c = (ConstructorDeclaration) i.next();
            // Each constructor gets its own call. An exception thrown by jbInit is printed, not
            // rethrown.
            c.getBody().addStatement(StaticJavaParser.parseStatement("try { jbInit(); } catch (Exception e) { e.printStackTrace(); }"));
        }
        // Made whole before it joins the class, so the printer lays out the statements added later.
        MethodDeclaration m = (MethodDeclaration) StaticJavaParser.parseBodyDeclaration(
            "private void " + JbComponent.INIT_METHOD + "() throws Exception {\n}");
        cls.addMember(m);
        body = m.getBody().get();
        // The element is updated so later calls of getBody find the new method.
        method = outer.getSourceFile().getElement(m);
        return body;
    }
}
