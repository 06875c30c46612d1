// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.write;

import javax.swing.undo.UndoableEdit;

/** A change to a SourceFile, made by editing its CompilationUnit between beginTransaction() and commit() or abort(). */
public interface SourceTransaction
{
  /** Ends the transaction. The outermost commit prints the tree, stores the text, re-parses it, bumps the version and
   *  notifies the listeners; its edit's undo()/redo() put the text from before/after back (as setText does).
   *  A nested commit only ends the nesting level and returns an edit that does nothing. */
  UndoableEdit commit();

  /** Ends the transaction. The outermost abort re-parses the text from before the transaction; a nested abort only
   *  ends the nesting level (the outermost commit or abort decides). */
  void abort();
}
