// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/** A method or constructor. */
public interface JavaMethod
{
  String getName();

  /** The parameters in order; the elements are JavaVariable. */
  Collection getParameters();

  /** The resolved parameter types in order (a varargs parameter gives an array type). */
  JavaType[] getParameterTypes();
}
