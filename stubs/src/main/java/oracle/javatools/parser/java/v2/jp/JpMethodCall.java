// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import com.github.javaparser.ast.Node;

import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;

/** A method call expression. */
final class JpMethodCall extends JpExpression implements SourceMethodCallExpression
{
  JpMethodCall(ClassWorld world, JpSourceFile file, Node node)
  {
    super(world, file, node);
  }
}
