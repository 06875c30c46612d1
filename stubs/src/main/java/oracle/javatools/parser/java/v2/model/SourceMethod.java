// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

/** A method or constructor declared in a source file. */
public interface SourceMethod extends JavaMethod, SourceElement
{
  /** The body, or null for a method without one. */
  SourceBlock getBlock();
}
