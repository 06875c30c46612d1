// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.VariableDeclarator;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/** A field or local variable (a VariableDeclarator) or a parameter of a source file. */
final class JpVariable extends JpElement implements JavaVariable
{
  JpVariable(ClassWorld world, JpSourceFile file, Node node)
  {
    super(world, file, node);
  }

  public JavaType getResolvedType()
  {
    Node n = getNode();
    if (n instanceof Parameter)
    {
      Parameter p = (Parameter) n;
      JavaType t = world.resolve(p.getType(), p);
      return p.isVarArgs() ? world.arrayOf(t) : t;
    }
    return world.resolve(((VariableDeclarator) n).getType(), n);
  }
}
