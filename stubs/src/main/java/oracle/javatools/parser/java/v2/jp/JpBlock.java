// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.Statement;

import oracle.javatools.parser.java.v2.model.SourceBlock;

/** A block; its start offset is that of the '{'. */
final class JpBlock extends JpElement implements SourceBlock
{
  JpBlock(ClassWorld world, JpSourceFile file, Node node)
  {
    super(world, file, node);
  }

  public List getCodeElements()
  {
    List l = new ArrayList();
    for (Statement s : ((BlockStmt) getNode()).getStatements())
      l.add(file.wrap(s, world));
    return l;
  }
}
