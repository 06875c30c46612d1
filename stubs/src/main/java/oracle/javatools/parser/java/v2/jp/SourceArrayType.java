// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import oracle.javatools.parser.java.v2.model.JavaType;

/** An array whose element type is not a loaded class (a source class or an unresolved name). */
final class SourceArrayType extends AbstractType
{
  private final JavaType component;

  SourceArrayType(ClassWorld world, JavaType component)
  {
    super(world);
    this.component = component;
  }

  public String getQualifiedName()
  {
    return component.getQualifiedName() + "[]";
  }

  public boolean isArray()
  {
    return true;
  }

  public JavaType getComponentType()
  {
    return component;
  }
}
