// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/** A field of a loaded class. */
final class ReflectVariable implements JavaVariable
{
  private final ClassWorld world;
  private final Class<?> type;

  ReflectVariable(ClassWorld world, Class<?> type)
  {
    this.world = world;
    this.type = type;
  }

  public JavaType getResolvedType()
  {
    return world.typeOf(type);
  }
}
