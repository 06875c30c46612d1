// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.github.javaparser.ast.body.AnnotationDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.RecordDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.nodeTypes.NodeWithImplements;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/** A class, interface, enum, record or annotation type declared in a source file. Equal to any type of the same
 *  qualified name. */
final class JpSourceClass extends JpElement implements SourceClass, TypeInfo
{
  /**
   * Wraps a JavaParser type declaration and reads it through getNode on every call, so edits to
   * the file show. Method lookup takes the first overload whose parameter types match the
   * requested names, where null entries match anything and unresolved names match by simple name.
   * Failing that it takes the first overload with the same parameter count, and then the first one
   * declared. Supertypes are resolved in the declaration's context, with Object, Enum, Record or
   * Annotation added by kind. Having no reflective class, assignability checks walk these lists.
   */
  JpSourceClass(ClassWorld world, JpSourceFile file, TypeDeclaration<?> node)
  {
    super(world, file, node);
  }

  private TypeDeclaration<?> type()
  {
    return (TypeDeclaration<?>) getNode();
  }

  public String getQualifiedName()
  {
    TypeDeclaration<?> td = type();
    return td.getFullyQualifiedName().orElse(td.getNameAsString());
  }

  /** The qualified name (see the design notes). */
  public String getName()
  {
    return getQualifiedName();
  }

  public boolean isArray()
  {
    return false;
  }

  public JavaType getComponentType()
  {
    return null;
  }

  public JavaType getResolvedType()
  {
    return this;
  }

  /** Looks in the live tree, so a field added inside an open transaction is seen. */
  public JavaVariable getDeclaredField(String name)
  {
    Optional<FieldDeclaration> f = type().getFieldByName(name);
    if (!f.isPresent())
      return null;
    for (VariableDeclarator v : f.get().getVariables())
      if (v.getNameAsString().equals(name))
        return new JpVariable(world, file, v);
    return null;
  }

  public SourceMethod getSourceMethod(String name, JavaType[] params)
  {
    List<MethodDeclaration> ms = type().getMethodsByName(name);
    if (ms.isEmpty())
      return null;
    MethodDeclaration found = null;
    if (params != null)
    {
      for (MethodDeclaration m : ms)
        if (sameTypes(m, params))
        {
          found = m;
          break;
        }
      if (found == null)
        for (MethodDeclaration m : ms)
          if (m.getParameters().size() == params.length)
          {
            found = m;
            break;
          }
    }
    if (found == null)
      found = ms.get(0);
    return new JpSourceMethod(world, file, found);
  }

  private boolean sameTypes(MethodDeclaration m, JavaType[] params)
  {
    if (m.getParameters().size() != params.length)
      return false;
    for (int i = 0; i < params.length; i++)
    {
      if (params[i] == null)
        continue;
      Parameter p = m.getParameter(i);
      JavaType t = world.resolve(p.getType(), p);
      if (p.isVarArgs())
        t = world.arrayOf(t);
      String want = params[i].getQualifiedName();
      if (t.getQualifiedName().equals(want))
        continue;
      // When the resolver does not know the written name, simple names are compared.
      if (t instanceof UnresolvedType && simple(t.getQualifiedName()).equals(simple(want)))
        continue;
      return false;
    }
    return true;
  }

  private static String simple(String n)
  {
    return n.substring(n.lastIndexOf('.') + 1);
  }

  public boolean isAssignableFrom(JavaType other)
  {
    return ClassWorld.isAssignable(this, other);
  }

  public List<JavaType> supertypes()
  {
    TypeDeclaration<?> td = type();
    List<JavaType> l = new ArrayList<>();
    if (td instanceof ClassOrInterfaceDeclaration)
    {
      ClassOrInterfaceDeclaration c = (ClassOrInterfaceDeclaration) td;
      for (ClassOrInterfaceType t : c.getExtendedTypes())
        l.add(world.resolve(t, td));
      if (!c.isInterface() && c.getExtendedTypes().isEmpty())
        l.add(world.typeOf(Object.class));
    }
    else if (td instanceof EnumDeclaration)
      l.add(world.typeOf(Enum.class));
    else if (td instanceof RecordDeclaration)
      l.add(world.typeOf(Record.class));
    else if (td instanceof AnnotationDeclaration)
      l.add(world.typeOf(java.lang.annotation.Annotation.class));
    if (td instanceof NodeWithImplements)
      for (ClassOrInterfaceType t : ((NodeWithImplements<?>) td).getImplementedTypes())
        l.add(world.resolve(t, td));
    return l;
  }

  public Class<?> reflectClass()
  {
    return null;
  }

  public boolean isPrimitive()
  {
    return false;
  }

  public boolean equals(Object o)
  {
    return o instanceof JavaType && getQualifiedName().equals(((JavaType) o).getQualifiedName());
  }

  public int hashCode()
  {
    return getQualifiedName().hashCode();
  }

  public String toString()
  {
    return getQualifiedName();
  }
}
