// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.Node;

/** An element of a source file. Offsets count chars of the file's current text (a tab is one char, a line end
 *  "\r\n" two); a node that has no place in the current text (made inside an open transaction, or removed) gives -1. */
public interface SourceElement
{
  int getStartOffset();

  /** Exclusive end offset. */
  int getEndOffset();

  /** The JavaParser node; after a re-parse (commit, undo, setText) it is the matching node of the new tree,
   *  or the old node when nothing matches any more. */
  Node getNode();

  SourceFile getOwningSourceFile();
}
