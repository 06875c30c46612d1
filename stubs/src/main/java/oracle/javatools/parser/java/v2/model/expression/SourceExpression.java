// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceElement;

/** An expression in a source file. */
public interface SourceExpression extends SourceElement
{
  /** The kind of expression: 57 is an object creation "new X(...)" (with or without a class body). */
  int getElementKind();
}
