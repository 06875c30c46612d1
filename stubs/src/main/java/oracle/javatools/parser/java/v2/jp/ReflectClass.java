// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/** A loaded class, primitive or array, seen through reflection. */
final class ReflectClass extends AbstractType
{
  private final Class<?> c;

  ReflectClass(ClassWorld world, Class<?> c)
  {
    super(world);
    this.c = c;
  }

  public String getQualifiedName()
  {
    String n = c.getCanonicalName();
    return n != null ? n : c.getName();
  }

  public boolean isArray()
  {
    return c.isArray();
  }

  public JavaType getComponentType()
  {
    return c.isArray() ? world.typeOf(c.getComponentType()) : null;
  }

  public JavaVariable getDeclaredField(String name)
  {
    try
    {
      return new ReflectVariable(world, c.getDeclaredField(name).getType());
    }
    catch (NoSuchFieldException | LinkageError | SecurityException e)
    {
      return null;
    }
  }

  public List<JavaType> supertypes()
  {
    List<JavaType> l = new ArrayList<>();
    try
    {
      if (c.getSuperclass() != null)
        l.add(world.typeOf(c.getSuperclass()));
      for (Class<?> i : c.getInterfaces())
        l.add(world.typeOf(i));
    }
    catch (LinkageError e)
    {
    }
    return l;
  }

  public Class<?> reflectClass()
  {
    return c;
  }

  public boolean isPrimitive()
  {
    return c.isPrimitive();
  }
}
