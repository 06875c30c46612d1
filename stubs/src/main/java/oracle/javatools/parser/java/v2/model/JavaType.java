// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

/** A type: a class or interface (from source or loaded), a primitive, an array or an unresolved name.
 *  Two types are equal when their qualified names are equal; toString() is the qualified name. */
public interface JavaType
{
  /** "java.lang.String", "int", "demo.Frame1.Inner", "java.lang.String[]"; an unresolved type gives its name as written. */
  String getQualifiedName();

  /** True when a value of type other may be assigned to this type (the identical type for primitives). */
  boolean isAssignableFrom(JavaType other);
}
