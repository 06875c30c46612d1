// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.nodeTypes.NodeWithTypeParameters;
import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.IntersectionType;
import com.github.javaparser.ast.type.PrimitiveType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.TypeParameter;
import com.github.javaparser.ast.type.UnionType;
import com.github.javaparser.ast.type.VoidType;
import com.github.javaparser.ast.type.WildcardType;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;

/**
 * A class world: the types of the open source files first (JpSourceFile's registry, by qualified name), then the
 * classes of a class loader through reflection. It resolves JavaParser type references in the context of a node
 * (type parameters, enclosing and member types, the file's types, imports, same package, on-demand imports,
 * java.lang). Generic type arguments are erased.
 */
public final class ClassWorld
{
  /**
   * Looks types up by name and resolves JavaParser type references, trying declarations in
   * JpSourceFile's open files before classes reached through the loader by reflection. Each
   * constructor overwrites the static current field, so wrappers made through a SourceFile use the
   * newest world. Reflection wrappers are cached per Class. Loader lookups cache both hits and
   * misses by the name asked for, so a class the loader can only supply later still reads as
   * missing in this world.
   */
  private static volatile ClassWorld current;

  private static final Map<String, Class<?>> PRIMITIVES = new HashMap<>();
  static
  {
    for (Class<?> c : new Class<?>[] { boolean.class, char.class, byte.class, short.class, int.class, long.class,
                                       float.class, double.class, void.class })
      PRIMITIVES.put(c.getName(), c);
  }

  private final ClassLoader loader;
  private final Map<Class<?>, ReflectClass> reflectTypes = new ConcurrentHashMap<>();
  private final Map<String, Class<?>> loaded = new ConcurrentHashMap<>();
  private final Set<String> missing = ConcurrentHashMap.newKeySet();

  /** The newest world becomes the one that wrappers made through a SourceFile use. */
  public ClassWorld(ClassLoader loader)
  {
    this.loader = loader != null ? loader : defaultLoader();
    current = this;
  }

  /** The newest world, or one over the context class loader when none was made yet. */
  public static ClassWorld current()
  {
    ClassWorld w = current;
    if (w == null)
      w = new ClassWorld(null);
    return w;
  }

  private static ClassLoader defaultLoader()
  {
    ClassLoader l = Thread.currentThread().getContextClassLoader();
    return l != null ? l : ClassWorld.class.getClassLoader();
  }

  public ClassLoader getLoader()
  {
    return loader;
  }

  // ---- lookup by name -------------------------------------------------------------------------------------------

  /** A class by qualified (canonical or binary) name, also "int" and "X[]": source first, then the loader; null if none. */
  public JavaClass findClass(String name)
  {
    if (name == null || name.isEmpty())
      return null;
    if (name.endsWith("[]"))
    {
      JavaClass c = findClass(name.substring(0, name.length() - 2).trim());
      return c != null ? (JavaClass) arrayOf(c) : null;
    }
    Class<?> p = PRIMITIVES.get(name);
    if (p != null)
      return typeOf(p);
    SourceClass s = findSourceClass(name);
    if (s != null)
      return s;
    Class<?> c = loadClass(name);
    return c != null ? typeOf(c) : null;
  }

  /** A class declared in an open source file, by qualified (canonical or binary) name; null if none. */
  public SourceClass findSourceClass(String name)
  {
    if (name == null)
      return null;
    String canonical = name.replace('$', '.');
    for (JpSourceFile f : JpSourceFile.all())
    {
      TypeDeclaration<?> td = f.findType(canonical);
      if (td != null)
        return new JpSourceClass(this, f, td);
    }
    return null;
  }

  /** Loads through the loader; "a.Outer.Inner" is retried as "a.Outer$Inner". Null if not found. */
  public Class<?> loadClass(String name)
  {
    Class<?> c = loaded.get(name);
    if (c != null || missing.contains(name))
      return c;
    String n = name;
    while (true)
    {
      try
      {
        c = Class.forName(n, false, loader);
        loaded.put(name, c);
        return c;
      }
      catch (ClassNotFoundException | LinkageError e)
      {
      }
      int dot = n.lastIndexOf('.');
      if (dot < 0)
        break;
      // Dots turn into dollars from the right, one per failed try: "a.b.C.D" tries a.b.C.D, then
      // a.b.C$D, a.b$C$D and a$b$C$D, and gives up when no dot is left.
      n = n.substring(0, dot) + '$' + n.substring(dot + 1);
    }
    missing.add(name);
    return null;
  }

  /** The type of a loaded class (primitives and arrays too). */
  public JavaClass typeOf(Class<?> c)
  {
    if (c == null)
      return null;
    return reflectTypes.computeIfAbsent(c, k -> new ReflectClass(this, k));
  }

  /** The array type whose element type is component. */
  public JavaType arrayOf(JavaType component)
  {
    Class<?> rc = component instanceof TypeInfo ? ((TypeInfo) component).reflectClass() : null;
    if (rc != null && rc != void.class)
      return typeOf(Array.newInstance(rc, 0).getClass());
    return new SourceArrayType(this, component);
  }

  public JavaPackage getPackage(String name)
  {
    return new JpPackage(this, name == null ? "" : name);
  }

  // ---- resolving type references ---------------------------------------------------------------------------------

  /** Resolves a type reference in the context of a node; never null (an unknown name gives an unresolved type). */
  public JavaType resolve(Type type, Node context)
  {
    if (type == null)
      return new UnresolvedType(this, "");
    if (type instanceof PrimitiveType)
      return typeOf(PRIMITIVES.get(((PrimitiveType) type).asString()));
    if (type instanceof VoidType)
      return typeOf(void.class);
    if (type instanceof ArrayType)
      return arrayOf(resolve(((ArrayType) type).getComponentType(), context));
    if (type instanceof ClassOrInterfaceType)
      return resolveName(((ClassOrInterfaceType) type).getNameWithScope(), context);
    if (type instanceof TypeParameter)
    {
      TypeParameter tp = (TypeParameter) type;
      return tp.getTypeBound().isEmpty() ? typeOf(Object.class) : resolve(tp.getTypeBound().get(0), context);
    }
    if (type instanceof WildcardType)
    {
      Optional<?> b = ((WildcardType) type).getExtendedType();
      return b.isPresent() ? resolve((Type) b.get(), context) : typeOf(Object.class);
    }
    if (type instanceof UnionType && !((UnionType) type).getElements().isEmpty())
      return resolve(((UnionType) type).getElements().get(0), context);
    if (type instanceof IntersectionType && !((IntersectionType) type).getElements().isEmpty())
      return resolve(((IntersectionType) type).getElements().get(0), context);
    if ("var".equals(type.asString()))
      return typeOf(Object.class);
    return new UnresolvedType(this, type.asString());
  }

  /** Resolves a type name as written ("JButton", "java.awt.BorderLayout", "Map.Entry") in the context of a node. */
  public JavaType resolveName(String name, Node context)
  {
    int dot = name.indexOf('.');
    if (dot < 0)
    {
      JavaType t = resolveSimple(name, context);
      return t != null ? t : new UnresolvedType(this, name);
    }
    JavaClass c = findClass(name);
    if (c != null)
      return c;
    JavaType head = resolveSimple(name.substring(0, dot), context);
    if (head != null && !(head instanceof UnresolvedType))
    {
      c = findClass(head.getQualifiedName() + name.substring(dot));
      if (c != null)
        return c;
    }
    return new UnresolvedType(this, name);
  }

  private JavaType resolveSimple(String name, Node context)
  {
    Class<?> p = PRIMITIVES.get(name);
    if (p != null)
      return typeOf(p);
    CompilationUnit cu = null;
    for (Node n = context; n != null; n = n.getParentNode().orElse(null))
    {
      if (n instanceof NodeWithTypeParameters)
        for (TypeParameter tp : ((NodeWithTypeParameters<?>) n).getTypeParameters())
          if (tp.getNameAsString().equals(name))
            return tp.getTypeBound().isEmpty() ? typeOf(Object.class) : resolve(tp.getTypeBound().get(0), n);
      if (n instanceof TypeDeclaration)
      {
        TypeDeclaration<?> td = (TypeDeclaration<?>) n;
        if (td.getNameAsString().equals(name))
          return sourceClass(td);
        for (BodyDeclaration<?> m : td.getMembers())
          if (m instanceof TypeDeclaration && ((TypeDeclaration<?>) m).getNameAsString().equals(name))
            return sourceClass((TypeDeclaration<?>) m);
      }
      if (n instanceof CompilationUnit)
        cu = (CompilationUnit) n;
    }
    JavaClass c;
    if (cu != null)
    {
      for (TypeDeclaration<?> td : cu.getTypes())
        if (td.getNameAsString().equals(name))
          return sourceClass(td);
      for (ImportDeclaration imp : cu.getImports())
        if (!imp.isStatic() && !imp.isAsterisk() && imp.getName().getIdentifier().equals(name))
        {
          c = findClass(imp.getNameAsString());
          return c != null ? c : new UnresolvedType(this, imp.getNameAsString());
        }
      String pkg = cu.getPackageDeclaration().map(d -> d.getNameAsString()).orElse("");
      c = findClass(pkg.isEmpty() ? name : pkg + "." + name);
      if (c != null)
        return c;
      for (ImportDeclaration imp : cu.getImports())
        if (!imp.isStatic() && imp.isAsterisk())
        {
          c = findClass(imp.getNameAsString() + "." + name);
          if (c != null)
            return c;
        }
    }
    return findClass("java.lang." + name);
  }

  private JavaType sourceClass(TypeDeclaration<?> td)
  {
    JpSourceFile f = JpSourceFile.owning(td);
    return new JpSourceClass(this, f, td);
  }

  // ---- assignability -----------------------------------------------------------------------------------------------

  static boolean isAssignable(JavaType target, JavaType from)
  {
    if (target == null || from == null)
      return false;
    if (target.equals(from))
      return true;
    if (info(target).isPrimitive() || info(from).isPrimitive())
      return false;
    Class<?> tc = info(target).reflectClass();
    Class<?> fc = info(from).reflectClass();
    if (tc != null && fc != null)
      return tc.isAssignableFrom(fc);
    String tn = target.getQualifiedName();
    if (tn.equals("java.lang.Object"))
      return true;
    boolean ta = target instanceof JavaClass && ((JavaClass) target).isArray();
    boolean fa = from instanceof JavaClass && ((JavaClass) from).isArray();
    if (ta || fa)
    {
      if (ta && fa)
      {
        JavaType tcomp = ((JavaClass) target).getComponentType();
        JavaType fcomp = ((JavaClass) from).getComponentType();
        // Arrays of primitives match only identical components, so int[] is not assignable from
        // long[]; String[] goes into Object[] because the components are assignable.
        return tcomp.equals(fcomp) || (!info(fcomp).isPrimitive() && isAssignable(tcomp, fcomp));
      }
      return fa && (tn.equals("java.lang.Cloneable") || tn.equals("java.io.Serializable"));
    }
    Set<String> seen = new HashSet<>();
    Deque<JavaType> todo = new ArrayDeque<>(info(from).supertypes());
    while (!todo.isEmpty())
    {
      JavaType s = todo.pop();
      if (!seen.add(s.getQualifiedName()))
        continue;
      if (s.equals(target))
        return true;
      Class<?> sc = info(s).reflectClass();
      // Once a supertype has a reflective class and the target does too, Class.isAssignableFrom
      // decides for that branch and the walk does not climb it further.
      if (tc != null && sc != null)
      {
        if (tc.isAssignableFrom(sc))
          return true;
        continue;
      }
      todo.addAll(info(s).supertypes());
    }
    return false;
  }

  private static final TypeInfo NONE = new TypeInfo()
  {
    public java.util.List<JavaType> supertypes()
    {
      return java.util.Collections.emptyList();
    }

    public Class<?> reflectClass()
    {
      return null;
    }

    public boolean isPrimitive()
    {
      return false;
    }
  };

  private static TypeInfo info(JavaType t)
  {
    return t instanceof TypeInfo ? (TypeInfo) t : NONE;
  }
}
