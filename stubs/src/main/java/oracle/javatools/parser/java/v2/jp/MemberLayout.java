// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import com.github.javaparser.GeneratedJavaParserConstants;
import com.github.javaparser.JavaToken;
import com.github.javaparser.Position;
import com.github.javaparser.Range;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.printer.lexicalpreservation.ChildTextElement;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.github.javaparser.printer.lexicalpreservation.TextElement;
import com.github.javaparser.printer.lexicalpreservation.TokenTextElement;

/**
 * Lays out class members and block statements added in a transaction like their siblings, before the tree is
 * printed. LexicalPreservingPrinter puts a member inserted between others at the start of a line, followed by a blank
 * line, and splits the indentation of the statement it inserts a new one before. Here a new member goes on its own
 * line right after the member before it, and every member or statement that starts a line gets the indentation of
 * the parsed ones. The printer keeps its layout text in package-private classes, reached by reflection; when that
 * fails the text is printed as the printer lays it out. The tree is parsed anew from the printed text.
 */
final class MemberLayout
{
  private MemberLayout()
  {
  }

  /** Lays out the tree parsed from the given text, edited since, for printing. */
  static void apply(CompilationUnit cu, String source)
  {
    try
    {
      String[] lines = source.split("\r\n|\r|\n", -1);
      Set<JavaToken> parsed = Collections.newSetFromMap(new IdentityHashMap<>());
      if (cu.getTokenRange().isPresent())
        for (JavaToken t : cu.getTokenRange().get())
          parsed.add(t);
      for (Node n : cu.findAll(Node.class, x -> x instanceof TypeDeclaration || x instanceof BlockStmt))
      {
        List<? extends Node> kids = n instanceof BlockStmt ? ((BlockStmt) n).getStatements()
          : ((TypeDeclaration<?>) n).getMembers();
        String indent = null;
        boolean added = false;
        boolean found = false;
        for (Node k : kids)
        {
          if (!isParsed(k, parsed))
            added = true;
          else if (!found)
          {
            found = true;
            indent = indentOf(lines, k.getRange().get().begin);
          }
        }
        if (indent == null || !isParsed(n, parsed) || !n.containsData(LexicalPreservingPrinter.NODE_TEXT_DATA))
          continue;
        Object text = n.getData(LexicalPreservingPrinter.NODE_TEXT_DATA);
        if (n instanceof TypeDeclaration && added)
          for (Node k : kids)
            if (!isParsed(k, parsed))
              moveAfterSibling(text, k);
        indent(text, kids, indent, parsed);
      }
    }
    catch (ReflectiveOperationException | RuntimeException e)
    {
      // The printer's layout stays as it is.
    }
  }

  /** The white space that starts the line up to the position (tabs kept), or null when other text comes first. */
  private static String indentOf(String[] lines, Position p)
  {
    if (p.line < 1 || p.line > lines.length || p.column - 1 > lines[p.line - 1].length())
      return null;
    String prefix = lines[p.line - 1].substring(0, p.column - 1);
    return prefix.trim().isEmpty() ? prefix : null;
  }

  /** A node of the parsed text (a node made later, even from parsed text of its own, has tokens of another list). */
  private static boolean isParsed(Node n, Set<JavaToken> parsed)
  {
    return n.getTokenRange().isPresent() && parsed.contains(n.getTokenRange().get().getBegin());
  }

  /**
   * Gives the indentation of the others to every member or statement that starts a line and was added, moved, or
   * had the whitespace before it split by the printer; one still preceded by its own parsed indentation is left as
   * written.
   */
  private static void indent(Object text, List<? extends Node> kids, String indent, Set<JavaToken> parsed)
    throws ReflectiveOperationException
  {
    for (int k = 0; k < elements(text).size(); k++)
    {
      List<?> elements = elements(text);
      if (!(elements.get(k) instanceof ChildTextElement) || !contains(kids, ((ChildTextElement) elements.get(k)).getChild()))
        continue;
      int j = k - 1;
      StringBuilder run = new StringBuilder();
      while (j >= 0 && ((TextElement) elements.get(j)).isSpaceOrTab())
        run.insert(0, ((TokenTextElement) elements.get(j--)).getText());
      if (j < 0 || !((TextElement) elements.get(j)).isNewline() || run.toString().equals(indent)
          || asWritten(elements.subList(j + 1, k), ((ChildTextElement) elements.get(k)).getChild(), parsed))
        continue;
      for (int r = k - 1; r > j; r--)
        call(text, "removeElement", r);
      call(text, "addElement", j + 1, token(GeneratedJavaParserConstants.SPACE, indent));
      k = j + 2;
    }
  }

  /** The run is the parsed indentation of the parsed node: from column 1 up to the node, on its line. */
  private static boolean asWritten(List<?> run, Node n, Set<JavaToken> parsed)
  {
    if (!isParsed(n, parsed))
      return false;
    Position begin = n.getRange().get().begin;
    if (run.isEmpty())
      return begin.column == 1;
    Optional<Range> first = ((TokenTextElement) run.get(0)).getToken().getRange();
    Optional<Range> last = ((TokenTextElement) run.get(run.size() - 1)).getToken().getRange();
    return first.isPresent() && last.isPresent() && first.get().begin.column == 1 && first.get().begin.line == begin.line
      && last.get().end.line == begin.line && last.get().end.column + 1 == begin.column;
  }

  private static boolean contains(List<? extends Node> kids, Node n)
  {
    for (Node k : kids)
      if (k == n)
        return true;
    return false;
  }

  /**
   * A member the printer put at the start of a line after a blank line goes on a new line right after the member
   * before it, and the line breaks the printer added after it are dropped.
   */
  private static void moveAfterSibling(Object text, Node member) throws ReflectiveOperationException
  {
    List<?> elements = elements(text);
    int k = -1;
    for (int i = 0; i < elements.size() && k < 0; i++)
      if (elements.get(i) instanceof ChildTextElement && ((ChildTextElement) elements.get(i)).getChild() == member)
        k = i;
    if (k < 1 || !((TextElement) elements.get(k - 1)).isNewline())
      return;
    TokenTextElement newline = (TokenTextElement) elements.get(k - 1);
    int p = k - 1;
    while (p >= 0 && ((TextElement) elements.get(p)).isWhiteSpace())
      p--;
    Object child = elements.get(k);
    if (p < 0 || !(elements.get(p) instanceof ChildTextElement)
        || !(((ChildTextElement) elements.get(p)).getChild() instanceof BodyDeclaration))
      return;
    while (k + 1 < elements(text).size() && isAddedNewline(elements(text).get(k + 1)))
      call(text, "removeElement", k + 1);
    call(text, "removeElement", k);
    call(text, "addElement", p + 1, token(newline.getTokenKind(), newline.getText()));
    call(text, "addElement", p + 2, child);
  }

  private static boolean isAddedNewline(Object e)
  {
    return e instanceof TokenTextElement && ((TokenTextElement) e).isNewline()
      && !((TokenTextElement) e).getToken().getRange().isPresent();
  }

  private static List<?> elements(Object text) throws ReflectiveOperationException
  {
    Method m = text.getClass().getDeclaredMethod("getElements");
    m.setAccessible(true);
    return (List<?>) m.invoke(text);
  }

  private static void call(Object text, String name, int index, Object element) throws ReflectiveOperationException
  {
    Method m = element == null ? text.getClass().getDeclaredMethod(name, int.class)
      : text.getClass().getDeclaredMethod(name, int.class, TextElement.class);
    m.setAccessible(true);
    if (element == null)
      m.invoke(text, index);
    else
      m.invoke(text, index, element);
  }

  private static void call(Object text, String name, int index) throws ReflectiveOperationException
  {
    call(text, name, index, null);
  }

  /** A new layout token. */
  private static TextElement token(int kind, String image) throws ReflectiveOperationException
  {
    Constructor<TokenTextElement> c = TokenTextElement.class.getDeclaredConstructor(int.class, String.class);
    c.setAccessible(true);
    return c.newInstance(kind, image);
  }
}
