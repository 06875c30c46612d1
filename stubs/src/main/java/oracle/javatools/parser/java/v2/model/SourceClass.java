// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

/** A class, interface, enum or record declared in a source file. */
public interface SourceClass extends JavaClass, SourceElement
{
  /** The method of that name whose parameter types match params (qualified names); when params is null or nothing
   *  matches exactly, the first of that name with as many parameters, then the first of that name; null if none. */
  SourceMethod getSourceMethod(String name, JavaType[] params);
}
