// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import com.github.javaparser.ast.Node;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/** A node of a source file. When the file's version changes, the node is re-found in the new tree on next use. */
class JpElement implements SourceElement
{
  final ClassWorld world;
  final JpSourceFile file;
  private Node node;
  private int version = Integer.MIN_VALUE;

  JpElement(ClassWorld world, JpSourceFile file, Node node)
  {
    this.world = world;
    this.file = file;
    this.node = node;
  }

  public Node getNode()
  {
    if (file != null && version != file.getVersion())
    {
      Node n = file.relocate(node);
      if (n != null)
        node = n;
      version = file.getVersion();
    }
    return node;
  }

  public int getStartOffset()
  {
    return file == null ? -1 : file.startOffset(getNode());
  }

  public int getEndOffset()
  {
    return file == null ? -1 : file.endOffset(getNode());
  }

  public SourceFile getOwningSourceFile()
  {
    return file;
  }

  public String toString()
  {
    return String.valueOf(getNode());
  }
}
