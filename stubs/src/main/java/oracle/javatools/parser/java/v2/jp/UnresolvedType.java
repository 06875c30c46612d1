// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

/** A type name that neither the open source files nor the class loader know; it keeps the name as written. */
final class UnresolvedType extends AbstractType
{
  private final String name;

  UnresolvedType(ClassWorld world, String name)
  {
    super(world);
    this.name = name;
  }

  public String getQualifiedName()
  {
    return name;
  }
}
