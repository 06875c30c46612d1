// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/** A package of the class world. */
public interface JavaPackage
{
  /** The top-level classes of the package (elements are JavaClass): those of the open source files, then the
   *  class files the class loader sees in that package. */
  Collection getDeclaredClasses();
}
