/*
 * Reads and writes the handler bound to one event of one subcomponent by inspecting registration
 * calls in the designed class's jbInit method. Reading takes a registration whose single argument
 * creates a listener object, finds the listener method of the event's name in the anonymous body
 * or in a class of that name in the file, and reports the name of its first method-call statement.
 * Writing either renames that call, or inserts a new registration with an anonymous listener or a
 * generated adapter class, then adds an empty handler if none of the right arity exists. Both
 * paths rely on findRegistration and handlerCall, so reading and writing agree on what counts as a
 * handler.
 */
package oracle.jdevimpl.cmtimpl;

import java.util.Iterator;
import java.util.List;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.Statement;

import oracle.jdeveloper.cmt.CmtEventState;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.UIEditorOptions;

/**
 * The handler of one event of one subcomponent, read from its registration in jbInit:
 * "x.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { handler(e); } })"
 * or the adapter style "x.addActionListener(new Frame1_x_actionAdapter(this))", whose adapter class
 * calls "adaptee.handler(e)".
 */
public class JbEventState implements CmtEventState {
    private final JbSubcomponent sub;
    private final JbEvent event;

    JbEventState(JbSubcomponent sub, JbEvent event) {
        this.sub = sub;
        this.event = event;
    }

    public String getDefaultHandlerText() {
        // For example button1_actionPerformed.
        return sub.getName() + "_" + event.getName();
    }

    /** The registration call of this event's listener that names a handler, or null. */
    JbMethodCall findRegistration() {
        JbMethodSource init = sub.getOuter().getJbInitMethod();
        // With no jbInit method there can be no registration.
        if (init == null)
            return null;
        // Only add-listener calls on this subcomponent whose handler can be found are counted. A
        // call that passes an existing listener variable is skipped, and the first qualifying call
        // wins.
        for (Iterator i = init.getMethodCalls(sub, event.getWriteMethodName(), true).iterator(); i.hasNext(); ) {
            JbMethodCall c = (JbMethodCall) i.next();
            if (handlerCall(c) != null)
                return c;
        }
        return null;
    }

    /** The call of the handler in the listener method of a registration, or null. */
    private MethodCallExpr handlerCall(JbMethodCall c) {
        List args = c.getNode().getArguments();
        // Only a registration with exactly one argument that creates a new object can name a
        // handler.
        if (args.size() != 1 || !(args.get(0) instanceof ObjectCreationExpr))
            return null;
        ObjectCreationExpr n = (ObjectCreationExpr) args.get(0);
        List members = n.getAnonymousClassBody().orElse(null);
        // In the adapter style, the created type's simple name, such as
        // Frame1_button1_actionPerformedAdapter, is looked up as a class in this file.
        if (members == null) {
            TypeDeclaration adapter = findClass(n.getType().getNameAsString());
            members = adapter != null ? adapter.getMembers() : null;
        }
        if (members == null)
            return null;
        for (Iterator i = members.iterator(); i.hasNext(); ) {
            BodyDeclaration b = (BodyDeclaration) i.next();
            // The first statement that is a method call gives the handler, whatever its scope:
            // adaptee.handler(e) gives handler. A matching method with no body ends the search
            // with null.
            if (!(b instanceof MethodDeclaration) || !((MethodDeclaration) b).getNameAsString().equals(event.getName()))
                continue;
            MethodDeclaration m = (MethodDeclaration) b;
            if (!m.getBody().isPresent())
                return null;
            for (Iterator j = m.getBody().get().getStatements().iterator(); j.hasNext(); ) {
                Statement s = (Statement) j.next();
                if (s instanceof ExpressionStmt && ((ExpressionStmt) s).getExpression() instanceof MethodCallExpr)
                    return (MethodCallExpr) ((ExpressionStmt) s).getExpression();
            }
        }
        return null;
    }

    /** A class of that simple name declared anywhere in the file. */
    private TypeDeclaration findClass(String name) {
        Node root = sub.getOuter().getSourceFile().getCompilationUnit();
        if (root == null)
            return null;
        // findAll also reaches nested and local classes; the first class of that name wins.
        for (Iterator i = root.findAll(ClassOrInterfaceDeclaration.class).iterator(); i.hasNext(); ) {
            ClassOrInterfaceDeclaration c = (ClassOrInterfaceDeclaration) i.next();
            if (c.getNameAsString().equals(name))
                return c;
        }
        return null;
    }

    public Object getObject() { return sub; }
    public CmtSubcomponent getSubcomponent() { return sub; }
    public CmtProperty getProperty() { return event; }
    public boolean isEventSetting() { return true; }

    public CmtPropertySetting getPropertySetting() {
        return null;
    }

    public void refresh(CmtPropertySetting setting) { }

    public Object getLiveValue() {
        return getValue();
    }

    /** The handler method name, or null when the event has no handler. */
    public Object getValue() {
        JbMethodCall c = findRegistration();
        // Re-read from the tree on every call; nothing is cached.
        MethodCallExpr h = c != null ? handlerCall(c) : null;
        return h != null ? h.getNameAsString() : null;
    }

    public String getValueText() {
        Object v = getValue();
        return v != null ? v.toString() : "";
    }

    public void setValue(Object value) throws Exception {
        setValueText(value != null ? value.toString() : null);
    }

    /**
     * Names the handler: retargets an existing registration, or writes one (an anonymous listener,
     * or an adapter class, as the options say) and the handler method when missing. Null or ""
     * removes the registration and keeps the method.
     */
    public void setValueText(String name) {
        JbComponent outer = sub.getOuter();
        JbMethodSource init = outer.getJbInitMethod();
        JbMethodCall c = findRegistration();
        // A null or blank name only removes the registration, and only when one exists.
        if (name == null || name.trim().length() == 0) {
            if (c != null)
                init.removeMethodCall(c);
            return;
        }
        name = name.trim();
        outer.ensureTrans();
        if (c != null) {
            // With an existing registration only the handler call is renamed; the listener or
            // adapter class is kept.
            handlerCall(c).setName(name);
        } else {
            Class listener = event.getEventSet().getListenerType();
            String params = paramList();
            // The generated listener method forwards only its first parameter e to the handler.
            String body = "public void " + event.getName() + "(" + params + ") {\n"
                + (isAnonymous() ? "" : "adaptee.") + name + "(e);\n}";
            // A listener interface with more than one method is based on its Adapter class when
            // one exists, so only one method needs overriding, as with MouseListener and
            // MouseAdapter; a single-method interface is implemented directly.
            String base = listener.getMethods().length > 1 ? adapterClass(listener) : null;
            String type = outer.writtenName(base != null ? base : listener.getName());
            // The designed class itself is registered on as this.
            String target = sub.isThis() ? "this" : sub.getName();
            String creation;
            if (isAnonymous()) {
                creation = "new " + type + "() {\n" + body + "\n}";
            } else {
                String owner = outer.getClassDeclaration().getNameAsString();
                // For example Frame1_button1_actionPerformedAdapter. An existing class of that
                // name is reused unchanged.
                String adapter = owner + "_" + sub.getName() + "_" + event.getName() + "Adapter";
                if (findClass(adapter) == null) {
                    ClassOrInterfaceDeclaration a = new ClassOrInterfaceDeclaration();
                    a.setName(adapter);
                    if (base != null)
                        a.addExtendedType(type);
                    else
                        a.addImplementedType(type);
                    // The adaptee field and the constructor that sets it match the "new
                    // Adapter(this)" creation below; the class is added as a top-level type of the
                    // file.
                    a.addMember(StaticJavaParser.parseBodyDeclaration(owner + " adaptee;"));
                    a.addMember(StaticJavaParser.parseBodyDeclaration(adapter + "(" + owner + " adaptee) {\nthis.adaptee = adaptee;\n}"));
                    a.addMember(StaticJavaParser.parseBodyDeclaration(body));
                    outer.getSourceFile().getCompilationUnit().addType(a);
                }
                creation = "new " + adapter + "(this)";
            }
            init.insertAfterCallsOn(sub, target + "." + event.getWriteMethodName() + "(" + creation + ");");
        }
        // Runs after a rename as well as after a new registration.
        ensureHandler(name);
    }

    private boolean isAnonymous() {
        UIEditorOptions o = JbComponent.options();
        // With no options available, the anonymous style is used.
        return o == null || o.isUseAnonymousInnerClass();
    }

    /** "ActionEvent e": the listener method's parameters, the first named e. */
    private String paramList() {
        // Later parameters are named e1, e2 and so on, giving for example "MouseEvent e" or "A e,
        // B e1".
        Class[] ps = event.getListenerMethodObject().getParameterTypes();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < ps.length; i++) {
            if (i > 0)
                b.append(", ");
            b.append(sub.getOuter().writtenName(ps[i].getName())).append(i == 0 ? " e" : " e" + i);
        }
        return b.toString();
    }

    /** java.awt.event.MouseListener gives java.awt.event.MouseAdapter when that class implements it. */
    private String adapterClass(Class listener) {
        // The 8 characters removed are the "Listener" suffix. A class that is missing, or that
        // does not implement the listener, gives null.
        String n = listener.getName();
        if (!n.endsWith("Listener"))
            return null;
        try {
            Class a = sub.getOuter().getPackages().loadClass(n.substring(0, n.length() - 8) + "Adapter", false);
            return listener.isAssignableFrom(a) ? a.getName() : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Writes "void name(params) { }" in the designed class when no method of that name takes these parameters. */
    private void ensureHandler(String name) {
        ClassOrInterfaceDeclaration cls = sub.getOuter().getClassDeclaration();
        // An existing method matches by name and parameter count only, not by parameter types.
        int n = event.getListenerMethodObject().getParameterTypes().length;
        for (Iterator i = cls.getMethodsByName(name).iterator(); i.hasNext(); ) {
            if (((MethodDeclaration) i.next()).getParameters().size() == n)
                return;
        }
        cls.addMember(StaticJavaParser.parseBodyDeclaration("void " + name + "(" + paramList() + ") {\n}"));
    }

    public String getValueSource() {
        return (String) getValue();
    }

    public void setValueSource(String source) {
        setValueText(source);
    }

    /**
     * An event without a handler counts as default.
     */
    public boolean isDefault() { return getValue() == null; }
    public void setDefaultValue(Object value) { }

    public void reset() {
        // Removes the registration but leaves the handler method in place.
        setValueText(null);
    }

    public void release() { }
    public void editorAttached(CmtPropertyEditor editor) { }

    public boolean isReadOnly() {
        return sub.getOuter().isReadOnly();
    }

    public boolean isPseudoPropertyState() { return false; }

    public String toString() {
        return sub.getName() + "." + event.getName();
    }
}
