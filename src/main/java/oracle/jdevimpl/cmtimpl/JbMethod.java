/*
 * Presents a reflected Method through the source-model JavaMethod interface, so loaded bean
 * accessors and listener methods can be handled like parsed methods. The name comes straight from
 * the Method. Each parameter class is mapped to a JavaType through the JavaModel of the shared
 * JbPackages, so the types resolve in the project's class world.
 */
package oracle.jdevimpl.cmtimpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * A JavaMethod over a loaded method (accessors and listener methods of beans).
 */
class JbMethod implements JavaMethod {
    private final Method method;
    private final JbPackages packages;

    JbMethod(JbPackages packages, Method method) {
        this.packages = packages;
        this.method = method;
    }

    Method getMethod() {
        return method;
    }

    public String getName() {
        return method.getName();
    }

    public Collection getParameters() {
        List list = new ArrayList();
        // Each entry is a variable that carries only its resolved type, in declaration order; a
        // method with no arguments gives an empty list.
        final JavaType[] types = getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            final JavaType t = types[i];
            list.add(new JavaVariable() {
                public JavaType getResolvedType() {
                    return t;
                }
            });
        }
        return list;
    }

    public JavaType[] getParameterTypes() {
        Class[] ps = method.getParameterTypes();
        JavaType[] ts = new JavaType[ps.length];
        for (int i = 0; i < ps.length; i++)
            ts[i] = packages.getJavaModel().getType(ps[i]);
        return ts;
    }

    public String toString() {
        return method.getName();
    }
}
