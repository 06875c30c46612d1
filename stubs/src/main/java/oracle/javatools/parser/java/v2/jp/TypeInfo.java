// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaType;

/** What the assignability walk needs from every type of this stand-in. */
interface TypeInfo
{
  /** The direct supertypes (superclass and interfaces), resolved. */
  List<JavaType> supertypes();

  /** The loaded class behind the type, or null for a source, source-array or unresolved type. */
  Class<?> reflectClass();

  boolean isPrimitive();
}
