// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

/** A field or parameter. */
public interface JavaVariable
{
  JavaType getResolvedType();
}
