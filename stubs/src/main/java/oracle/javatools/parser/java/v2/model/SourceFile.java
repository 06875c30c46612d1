// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

import javax.swing.event.ChangeListener;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;

import oracle.javatools.parser.java.v2.write.SourceTransaction;

/** The text of one Java file and its JavaParser tree. There is one SourceFile per URL (JavaModel.getSourceFile). */
public interface SourceFile extends JavaFile
{
  String getText();

  /** An edit from outside (code editor, undo): re-parse, bump the version, notify the listeners. */
  void setText(String text);

  /** Changes on every text change. */
  int getVersion();

  /** The live tree (lexical preservation set up); null if the text does not parse. */
  CompilationUnit getCompilationUnit();

  /** Null when the text parses, else the first problem with its line and column. */
  String getParseError();

  /** The first top-level type, or null. */
  SourceClass getPrimaryClass();

  /** A wrapper for a node of this file: SourceClass for a TypeDeclaration, SourceMethod for a MethodDeclaration
   *  or ConstructorDeclaration, SourceBlock for a BlockStmt, SourceMethodCallExpression for a MethodCallExpr,
   *  SourceExpression for another Expression, else a plain SourceElement. */
  SourceElement getElement(Node node);

  /** Nesting is allowed; edits are made directly on getCompilationUnit(). */
  SourceTransaction beginTransaction();

  /** Told after every text change (commit, undo, redo, setText); the event source is this SourceFile. */
  void addChangeListener(ChangeListener l);

  void removeChangeListener(ChangeListener l);
}
