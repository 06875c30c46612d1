// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

/** A class, interface, primitive or array type. */
public interface JavaClass extends JavaType
{
  /** The qualified name, same as getQualifiedName(). */
  String getName();

  boolean isArray();

  /** The element type of an array, else null. */
  JavaType getComponentType();

  /** This type itself. */
  JavaType getResolvedType();

  /** The field of that name declared in this class (for a source class including uncommitted edits), else null. */
  JavaVariable getDeclaredField(String name);
}
