// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.util.Collections;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/** Base of the types that are not source elements: equality by qualified name. */
abstract class AbstractType implements JavaClass, TypeInfo
{
  final ClassWorld world;

  AbstractType(ClassWorld world)
  {
    this.world = world;
  }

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

  public JavaVariable getDeclaredField(String name)
  {
    return null;
  }

  public boolean isAssignableFrom(JavaType other)
  {
    return ClassWorld.isAssignable(this, other);
  }

  public List<JavaType> supertypes()
  {
    return Collections.emptyList();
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
