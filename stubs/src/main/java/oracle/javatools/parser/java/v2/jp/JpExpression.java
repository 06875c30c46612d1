// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.AssignExpr;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.LiteralExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.ThisExpr;

import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * An expression. Element kinds: 57 object creation ("new X(...)", with or without a class body), 56 method call,
 * 55 field access, 54 name, 53 literal, 52 this, 51 assignment, 50 any other expression.
 */
class JpExpression extends JpElement implements SourceExpression
{
  JpExpression(ClassWorld world, JpSourceFile file, Node node)
  {
    super(world, file, node);
  }

  public int getElementKind()
  {
    Node n = getNode();
    if (n instanceof ObjectCreationExpr)
      return 57;
    if (n instanceof MethodCallExpr)
      return 56;
    if (n instanceof FieldAccessExpr)
      return 55;
    if (n instanceof NameExpr)
      return 54;
    if (n instanceof LiteralExpr)
      return 53;
    if (n instanceof ThisExpr)
      return 52;
    if (n instanceof AssignExpr)
      return 51;
    return 50;
  }
}
