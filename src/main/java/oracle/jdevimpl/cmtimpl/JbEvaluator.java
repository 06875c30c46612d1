/*
 * Turns a parsed expression tree into a live Java object by recursive dispatch on node type. Bare
 * names are looked up among the designed component's subcomponents, classes are loaded through the
 * component's packages, and constructors and methods are called by reflection. Candidates are
 * chosen in two passes: first one whose primitive parameters take their own wrapper exactly, then
 * one that allows widening. Arguments are then converted to the parameter's primitive type.
 * Arithmetic gives a Double when any operand is float or double, a Long when any is long, and an
 * Integer otherwise; any unsupported node raises an Exception naming the expression.
 */
package oracle.jdevimpl.cmtimpl;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.List;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.ArrayCreationExpr;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.BinaryExpr;
import com.github.javaparser.ast.expr.BooleanLiteralExpr;
import com.github.javaparser.ast.expr.CastExpr;
import com.github.javaparser.ast.expr.CharLiteralExpr;
import com.github.javaparser.ast.expr.ClassExpr;
import com.github.javaparser.ast.expr.DoubleLiteralExpr;
import com.github.javaparser.ast.expr.EnclosedExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.IntegerLiteralExpr;
import com.github.javaparser.ast.expr.LongLiteralExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.NullLiteralExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.github.javaparser.ast.expr.TextBlockLiteralExpr;
import com.github.javaparser.ast.expr.ThisExpr;
import com.github.javaparser.ast.expr.UnaryExpr;

import oracle.javatools.parser.java.v2.model.SourceClass;

/**
 * Evaluates the expressions of a designed file to live values by reflection: literals, static
 * constants, "new T(..)", Beans.instantiate, method calls, subcomponent references, casts,
 * unary minus, arithmetic and string concatenation, arrays and class literals.
 */
final class JbEvaluator {
    private JbEvaluator() {
    }

    static Object evaluate(JbComponent c, Expression e) throws Exception {
        if (e instanceof NullLiteralExpr)
            return null;
        if (e instanceof StringLiteralExpr)
            return ((StringLiteralExpr) e).asString();
        if (e instanceof TextBlockLiteralExpr)
            return ((TextBlockLiteralExpr) e).asString();
        if (e instanceof IntegerLiteralExpr)
            return ((IntegerLiteralExpr) e).asNumber();
        if (e instanceof LongLiteralExpr)
            return ((LongLiteralExpr) e).asNumber();
        // Float and double literals share this node type. A trailing f or F, as in 1.5f, gives a
        // Float parsed from the text without the suffix; any other literal gives a Double.
        if (e instanceof DoubleLiteralExpr) {
            String v = ((DoubleLiteralExpr) e).getValue();
            if (v.endsWith("f") || v.endsWith("F"))
                return Float.valueOf(v.substring(0, v.length() - 1));
            return Double.valueOf(((DoubleLiteralExpr) e).asDouble());
        }
        if (e instanceof CharLiteralExpr)
            return Character.valueOf(((CharLiteralExpr) e).asChar());
        if (e instanceof BooleanLiteralExpr)
            return Boolean.valueOf(((BooleanLiteralExpr) e).getValue());
        if (e instanceof EnclosedExpr)
            return evaluate(c, ((EnclosedExpr) e).getInner());
        if (e instanceof ThisExpr)
            return c.getThis().getLiveInstance();
        // A bare name resolves only to a subcomponent of the designed class; any other name is an
        // error.
        if (e instanceof NameExpr) {
            JbSubcomponent s = c.findField(((NameExpr) e).getNameAsString());
            if (s != null)
                return s.getLiveInstance();
            throw new Exception("Unknown name " + e);
        }
        if (e instanceof FieldAccessExpr) {
            FieldAccessExpr f = (FieldAccessExpr) e;
            // For this.x a subcomponent wins. Otherwise x is read as a public field of the live
            // instance through the general path below.
            if (f.getScope() instanceof ThisExpr) {
                JbSubcomponent s = c.findField(f.getNameAsString());
                if (s != null)
                    return s.getLiveInstance();
            }
            // A scope that names a class, as in java.awt.Color.red, reads a static field with a
            // null target. Otherwise the scope is evaluated and a public field of its runtime
            // class is read; a scope that evaluates to null ends in a NullPointerException.
            Class type = asClass(c, f.getScope());
            Object target = type == null ? evaluate(c, f.getScope()) : null;
            if (type == null)
                type = target.getClass();
            Field field = type.getField(f.getNameAsString());
            return field.get(target);
        }
        if (e instanceof ObjectCreationExpr) {
            ObjectCreationExpr n = (ObjectCreationExpr) e;
            if (n.getAnonymousClassBody().isPresent())
                throw new Exception("Cannot create an anonymous class");
            // The type name is resolved by the component and then loaded through its packages. The
            // arguments are evaluated left to right before a constructor is chosen.
            Class type = c.getPackages().loadClass(c.resolveType(n.getType(), n), true);
            Object[] args = evaluateAll(c, n.getArguments());
            return construct(type, args);
        }
        if (e instanceof MethodCallExpr) {
            MethodCallExpr m = (MethodCallExpr) e;
            // When the component reports a created type for an instantiate call, the bean is built
            // by that class name with the packages' class loader, and the call's own arguments are
            // never evaluated.
            if (m.getNameAsString().equals("instantiate") && c.createdType(m) != null)
                return java.beans.Beans.instantiate(c.getPackages().getClassLoader(), c.createdType(m));
            // Arguments are evaluated before the scope, so an error in an argument is reported
            // first.
            Object[] args = evaluateAll(c, m.getArguments());
            // A call with no scope goes to the live instance of the designed class, searching the
            // public methods of its runtime class.
            if (!m.getScope().isPresent()) {
                Object t = c.getThis().getLiveInstance();
                return invoke(t.getClass(), t, m.getNameAsString(), args);
            }
            // A scope that names a class makes a static call; the null target makes invoke skip
            // instance methods.
            Class type = asClass(c, m.getScope().get());
            if (type != null)
                return invoke(type, null, m.getNameAsString(), args);
            // X.class.getResource("name") is handled apart so that it also works for a class that
            // cannot be loaded; a non-String argument fails on the cast.
            if (m.getScope().get() instanceof ClassExpr && m.getNameAsString().equals("getResource") && args.length == 1)
                return resource(c, (ClassExpr) m.getScope().get(), (String) args[0]);
            Object t = evaluate(c, m.getScope().get());
            return invoke(t.getClass(), t, m.getNameAsString(), args);
        }
        // A cast to a numeric primitive converts numbers and chars, so (int) 2.7 gives Integer 2
        // and (char) 65 gives Character 'A'; a char goes through its Integer code first. Every
        // other cast returns the value unchanged, with no type check.
        if (e instanceof CastExpr) {
            Object v = evaluate(c, ((CastExpr) e).getExpression());
            Class p = JbPackages.primitive(((CastExpr) e).getType().asString());
            if (p != null && (v instanceof Number || v instanceof Character))
                return convert(v instanceof Character ? Integer.valueOf(((Character) v).charValue()) : (Number) v, p);
            return v;
        }
        if (e instanceof UnaryExpr) {
            UnaryExpr u = (UnaryExpr) e;
            Object v = evaluate(c, u.getExpression());
            switch (u.getOperator()) {
                case PLUS:
                    return v;
                // Negation keeps the boxed type. Any other operand, such as a Short produced by a
                // cast or a Character, falls through to the error below.
                case MINUS:
                    if (v instanceof Integer) return Integer.valueOf(-((Integer) v).intValue());
                    if (v instanceof Long) return Long.valueOf(-((Long) v).longValue());
                    if (v instanceof Float) return Float.valueOf(-((Float) v).floatValue());
                    if (v instanceof Double) return Double.valueOf(-((Double) v).doubleValue());
                    break;
                // The operand must be a Boolean; anything else throws a ClassCastException.
                case LOGICAL_COMPLEMENT:
                    return Boolean.valueOf(!((Boolean) v).booleanValue());
                default:
                    break;
            }
            throw new Exception("Cannot evaluate " + e);
        }
        if (e instanceof BinaryExpr)
            return binary(c, (BinaryExpr) e);
        if (e instanceof ClassExpr)
            return c.getPackages().loadClass(c.resolveType(((ClassExpr) e).getType(), e), false);
        // Only arrays with an initializer can be evaluated, so new int[3] throws. The element
        // class gets levels minus one extra dimensions: for new int[][]{{1}} the outer array's
        // component type is int[], and the inner initializers fill int arrays.
        if (e instanceof ArrayCreationExpr) {
            ArrayCreationExpr a = (ArrayCreationExpr) e;
            if (!a.getInitializer().isPresent())
                throw new Exception("Cannot evaluate " + e);
            Class type = elementClass(c, a.getElementType().asString(), a, a.getLevels().size() - 1);
            return array(c, type, a.getInitializer().get());
        }
        throw new Exception("Cannot evaluate " + e);
    }

    /** X.class.getResource(name); a class of the project's sources that is not compiled (the designed one) has its resources beside its source file. */
    private static URL resource(JbComponent c, ClassExpr e, String name) throws Exception {
        // When the class loads, its own getResource answers. Otherwise, for a project source type,
        // name is resolved relative to the designed file's URL (for the designed type) or to the
        // owning file's URL, so "a.gif" becomes a file beside that source. A type that is not a
        // project source rethrows the original ClassNotFoundException.
        String type = c.resolveType(e.getType(), e);
        try {
            return c.getPackages().loadClass(type, false).getResource(name);
        } catch (ClassNotFoundException x) {
            SourceClass s = c.getPackages().getSourceClass(type);
            if (s == null)
                throw x;
            return new URL(type.equals(c.getType().getQualifiedName()) ? c.getURL() : s.getOwningSourceFile().getURL(), name);
        }
    }

    /**
     * A primitive name is used as is; any other name is loaded as written in the file. Each extra
     * dimension wraps the class by creating an empty array and taking its class, so int with dims
     * 2 gives int[][].
     */
    private static Class elementClass(JbComponent c, String name, Node context, int dims) throws Exception {
        Class t = JbPackages.primitive(name);
        if (t == null)
            t = c.loadWrittenClass(name, context);
        for (int i = 0; i < dims; i++)
            t = Array.newInstance(t, 0).getClass();
        return t;
    }

    /**
     * Nested initializers recurse with the component type. Numbers bound for a primitive array are
     * converted first, because Array.set rejects narrowing: in byte[]{1, 2} the literals evaluate
     * to Integer and would otherwise fail.
     */
    private static Object array(JbComponent c, Class type, ArrayInitializerExpr init) throws Exception {
        List values = init.getValues();
        Object a = Array.newInstance(type, values.size());
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i) instanceof ArrayInitializerExpr
                ? array(c, type.getComponentType(), (ArrayInitializerExpr) values.get(i))
                : evaluate(c, (Expression) values.get(i));
            if (type.isPrimitive() && v instanceof Number)
                v = convert((Number) v, type);
            Array.set(a, i, v);
        }
        return a;
    }

    /**
     * Both sides are evaluated before the operator is looked at. Comparisons, logical operators
     * and shifts are not handled and raise the error.
     */
    private static Object binary(JbComponent c, BinaryExpr b) throws Exception {
        Object l = evaluate(c, b.getLeft());
        Object r = evaluate(c, b.getRight());
        // Concatenation applies when either side is a String and uses String.valueOf, so "a" + 1
        // gives "a1" and a null side prints as "null".
        if (b.getOperator() == BinaryExpr.Operator.PLUS && (l instanceof String || r instanceof String))
            return String.valueOf(l) + r;
        // Chars take part as their int codes, so 'A' + 1 gives Integer 66.
        if (l instanceof Character)
            l = Integer.valueOf(((Character) l).charValue());
        if (r instanceof Character)
            r = Integer.valueOf(((Character) r).charValue());
        if (!(l instanceof Number) || !(r instanceof Number))
            throw new Exception("Cannot evaluate " + b);
        Number x = (Number) l, y = (Number) r;
        boolean floating = x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float;
        boolean wide = x instanceof Long || y instanceof Long;
        // In floating arithmetic only + - * / are supported; % and the bitwise operators fall to
        // the error after the switch.
        if (floating) {
            double p = x.doubleValue(), q = y.doubleValue();
            switch (b.getOperator()) {
                case PLUS: return Double.valueOf(p + q);
                case MINUS: return Double.valueOf(p - q);
                case MULTIPLY: return Double.valueOf(p * q);
                case DIVIDE: return Double.valueOf(p / q);
                default: break;
            }
        } else {
            // Integer arithmetic runs in long and is cut back to int unless a Long took part, so
            // Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE as in Java. Division or remainder
            // by zero throws ArithmeticException.
            long p = x.longValue(), q = y.longValue(), v;
            switch (b.getOperator()) {
                case PLUS: v = p + q; break;
                case MINUS: v = p - q; break;
                case MULTIPLY: v = p * q; break;
                case DIVIDE: v = p / q; break;
                case REMAINDER: v = p % q; break;
                case BINARY_OR: v = p | q; break;
                case BINARY_AND: v = p & q; break;
                case XOR: v = p ^ q; break;
                default: throw new Exception("Cannot evaluate " + b);
            }
            return wide ? (Object) Long.valueOf(v) : (Object) Integer.valueOf((int) v);
        }
        throw new Exception("Cannot evaluate " + b);
    }

    /** The class a scope names ("BorderLayout", "java.awt.Color"), or null when it is a value. */
    private static Class asClass(JbComponent c, Expression scope) {
        // Only dotted name chains can name a class. If the first segment names a subcomponent, the
        // scope is a value, so a field called color hides a class of that name. Otherwise the
        // whole text, such as java.awt.Color, is tried as a class, and a failed load means the
        // scope is a value.
        if (!isNameChain(scope))
            return null;
        String first = scope.toString();
        int dot = first.indexOf('.');
        if (c.findField(dot < 0 ? first : first.substring(0, dot)) != null)
            return null;
        try {
            return c.loadWrittenClass(scope.toString(), scope);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * True for a, a.b or a.b.c; false as soon as any link is a call, this, or another expression.
     */
    private static boolean isNameChain(Expression e) {
        if (e instanceof NameExpr)
            return true;
        return e instanceof FieldAccessExpr && isNameChain(((FieldAccessExpr) e).getScope());
    }

    /**
     * Evaluated left to right; the first failure propagates and stops the rest.
     */
    private static Object[] evaluateAll(JbComponent c, List exprs) throws Exception {
        Object[] values = new Object[exprs.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = evaluate(c, (Expression) exprs.get(i));
        return values;
    }

    /**
     * getConstructors gives only public constructors, in an order the platform does not specify.
     * With Integer arguments 10 and 20, Dimension(int, int) matches in the exact pass; a double
     * parameter would accept an Integer only in the second pass.
     */
    static Object construct(Class type, Object[] args) throws Exception {
        Constructor[] cs = type.getConstructors();
        // one that takes the arguments as they are before one that takes them by widening
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < cs.length; i++) {
                if (fits(cs[i].getParameterTypes(), args, pass == 0))
                    return cs[i].newInstance(adapt(cs[i].getParameterTypes(), args));
            }
        }
        throw new NoSuchMethodException("No constructor of " + type.getName() + " for these arguments");
    }

    /** Calls the public method of that name whose parameters fit the arguments. */
    static Object invoke(Class type, Object target, String name, Object[] args) throws Exception {
        // Methods are tried in the order getMethods returns them, and with a null target only
        // static ones qualify. A method declared by a non-public class is swapped for its public
        // declaration before the call.
        Method[] ms = type.getMethods();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < ms.length; i++) {
                if (!ms[i].getName().equals(name) || (target == null && !Modifier.isStatic(ms[i].getModifiers())))
                    continue;
                if (fits(ms[i].getParameterTypes(), args, pass == 0)) {
                    Method m = ms[i];
                    if (!Modifier.isPublic(m.getDeclaringClass().getModifiers()))
                        m = publicMethod(m);
                    return m.invoke(target, adapt(m.getParameterTypes(), args));
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /** The same method declared by a public superclass or interface (a non-public class's method cannot be called). */
    private static Method publicMethod(Method m) {
        // Walks up the superclasses. At each step it tries the class itself if it is public, then
        // that class's direct interfaces. When nothing is found, the original method is returned.
        for (Class c = m.getDeclaringClass(); c != null; c = c.getSuperclass()) {
            if (Modifier.isPublic(c.getModifiers())) {
                try {
                    return c.getMethod(m.getName(), m.getParameterTypes());
                } catch (NoSuchMethodException e) {
                }
            }
            Class[] is = c.getInterfaces();
            for (int i = 0; i < is.length; i++) {
                try {
                    return is[i].getMethod(m.getName(), m.getParameterTypes());
                } catch (NoSuchMethodException e) {
                }
            }
        }
        return m;
    }

    /** With exact, a primitive parameter takes only its own wrapper (int an Integer), not a value it widens. */
    private static boolean fits(Class[] params, Object[] args, boolean exact) {
        // The wrapper of a primitive is found by reading the default element of a one-element
        // array: int gives Integer 0, whose class is Integer. The general check has already
        // rejected null for primitives, so args[i] is non-null here.
        if (!fits(params, args))
            return false;
        for (int i = 0; exact && i < params.length; i++) {
            if (params[i].isPrimitive() && Array.get(Array.newInstance(params[i], 1), 0).getClass() != args[i].getClass())
                return false;
        }
        return true;
    }

    private static boolean fits(Class[] params, Object[] args) {
        // Argument and parameter counts must be equal; varargs are not spread.
        if (params.length != args.length)
            return false;
        for (int i = 0; i < params.length; i++) {
            if (!fits(params[i], args[i]))
                return false;
        }
        return true;
    }

    private static boolean fits(Class p, Object a) {
        // Null fits only reference types. A Double fits only double; a Float fits float or double;
        // a Long fits long, float or double. Integer, Short, Byte and a Character used as a number
        // fit any numeric primitive, even a narrower one: an Integer 300 passed to a byte
        // parameter becomes 44 through convert.
        if (a == null)
            return !p.isPrimitive();
        if (!p.isPrimitive())
            return p.isInstance(a);
        if (p == boolean.class)
            return a instanceof Boolean;
        if (p == char.class)
            return a instanceof Character;
        if (!(a instanceof Number) && !(a instanceof Character))
            return false;
        if (a instanceof Double)
            return p == double.class;
        if (a instanceof Float)
            return p == float.class || p == double.class;
        if (a instanceof Long)
            return p == long.class || p == float.class || p == double.class;
        return true;
    }

    static Object[] adapt(Class[] params, Object[] args) {
        // Works on a clone, so the caller's array keeps its original values. A Character passed to
        // a char parameter is left as is.
        Object[] out = args.clone();
        for (int i = 0; i < out.length; i++) {
            if (params[i].isPrimitive() && out[i] instanceof Number)
                out[i] = convert((Number) out[i], params[i]);
            else if (params[i].isPrimitive() && params[i] != char.class && out[i] instanceof Character)
                out[i] = convert(Integer.valueOf(((Character) out[i]).charValue()), params[i]);
        }
        return out;
    }

    /**
     * Narrowing uses Number's xxxValue methods, which truncate or wrap. Any type not listed, such
     * as boolean, gets n back unchanged.
     */
    static Object convert(Number n, Class p) {
        if (p == int.class) return Integer.valueOf(n.intValue());
        if (p == long.class) return Long.valueOf(n.longValue());
        if (p == double.class) return Double.valueOf(n.doubleValue());
        if (p == float.class) return Float.valueOf(n.floatValue());
        if (p == short.class) return Short.valueOf(n.shortValue());
        if (p == byte.class) return Byte.valueOf(n.byteValue());
        if (p == char.class) return Character.valueOf((char) n.intValue());
        return n;
    }
}
