// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.stmt.BlockStmt;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/** A method or constructor of a source file. */
final class JpSourceMethod extends JpElement implements SourceMethod
{
  JpSourceMethod(ClassWorld world, JpSourceFile file, CallableDeclaration<?> node)
  {
    super(world, file, node);
  }

  private CallableDeclaration<?> callable()
  {
    return (CallableDeclaration<?>) getNode();
  }

  public String getName()
  {
    return callable().getNameAsString();
  }

  public Collection getParameters()
  {
    List l = new ArrayList();
    for (Parameter p : callable().getParameters())
      l.add(new JpVariable(world, file, p));
    return l;
  }

  public JavaType[] getParameterTypes()
  {
    List<Parameter> ps = callable().getParameters();
    JavaType[] types = new JavaType[ps.size()];
    for (int i = 0; i < types.length; i++)
    {
      Parameter p = ps.get(i);
      JavaType t = world.resolve(p.getType(), p);
      types[i] = p.isVarArgs() ? world.arrayOf(t) : t;
    }
    return types;
  }

  public SourceBlock getBlock()
  {
    CallableDeclaration<?> c = callable();
    BlockStmt b = c instanceof MethodDeclaration ? ((MethodDeclaration) c).getBody().orElse(null)
                : c instanceof ConstructorDeclaration ? ((ConstructorDeclaration) c).getBody() : null;
    return b == null ? null : new JpBlock(world, file, b);
  }
}
