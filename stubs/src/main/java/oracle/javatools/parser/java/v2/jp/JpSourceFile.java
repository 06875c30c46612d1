// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.Problem;
import com.github.javaparser.Range;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.metamodel.PropertyMetaModel;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * The text of one file, its JavaParser tree (lexical preservation set up) and its transactions. One instance per
 * URL for the whole JVM. Every text change re-parses and bumps the version; wrappers re-find their node in the
 * new tree (relocate) the next time they are used.
 */
public final class JpSourceFile implements SourceFile
{
  private static final Map<String, JpSourceFile> FILES = new LinkedHashMap<>();

  private final URL url;
  private String text;
  private int version;
  private CompilationUnit cu;
  private String parseError;
  private int[] lineStarts;
  private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
  private int depth;
  private String before;

  private JpSourceFile(URL url)
  {
    this.url = url;
    install(read(url), false);
  }

  /** The one SourceFile of a URL; the first call reads the file (UTF-8) if it exists, else the text is empty. */
  public static JpSourceFile forURL(URL url)
  {
    String key = key(url);
    synchronized (FILES)
    {
      JpSourceFile f = FILES.get(key);
      if (f == null)
      {
        f = new JpSourceFile(url);
        FILES.put(key, f);
      }
      return f;
    }
  }

  static List<JpSourceFile> all()
  {
    synchronized (FILES)
    {
      return new ArrayList<>(FILES.values());
    }
  }

  /** The file whose current tree holds the node, or null. */
  static JpSourceFile owning(Node node)
  {
    CompilationUnit root = node == null ? null : node.findCompilationUnit().orElse(null);
    if (root == null)
      return null;
    for (JpSourceFile f : all())
      if (f.cu == root)
        return f;
    return null;
  }

  private static String key(URL url)
  {
    if ("file".equals(url.getProtocol()))
    {
      try
      {
        return Paths.get(url.toURI()).toAbsolutePath().normalize().toString();
      }
      catch (Exception e)
      {
      }
    }
    return url.toExternalForm();
  }

  private static String read(URL url)
  {
    try
    {
      if ("file".equals(url.getProtocol()))
      {
        Path p = Paths.get(url.toURI());
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "";
      }
      try (InputStream in = url.openStream())
      {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    }
    catch (Exception e)
    {
      return "";
    }
  }

  // ---- text, parsing, offsets -------------------------------------------------------------------------------------

  private void install(String newText, boolean notify)
  {
    text = newText == null ? "" : newText;
    ParserConfiguration cfg = new ParserConfiguration()
      .setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17)
      .setLexicalPreservationEnabled(true);
    ParseResult<CompilationUnit> r = new JavaParser(cfg).parse(text);
    if (r.isSuccessful() && r.getResult().isPresent())
    {
      cu = r.getResult().get();
      if (!LexicalPreservingPrinter.isAvailableOn(cu))
        LexicalPreservingPrinter.setup(cu);
      parseError = null;
    }
    else
    {
      cu = null;
      Problem p = r.getProblems().isEmpty() ? null : r.getProblems().get(0);
      parseError = p == null ? "The text does not parse" : p.getVerboseMessage();
    }
    lineStarts = lineStarts(text);
    version++;
    if (notify)
    {
      ChangeEvent e = new ChangeEvent(this);
      for (ChangeListener l : listeners)
        l.stateChanged(e);
    }
  }

  private static int[] lineStarts(String s)
  {
    List<Integer> l = new ArrayList<>();
    l.add(0);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\r' && i + 1 < s.length() && s.charAt(i + 1) == '\n')
        i++;
      if (c == '\r' || c == '\n')
        l.add(i + 1);
    }
    int[] a = new int[l.size()];
    for (int i = 0; i < a.length; i++)
      a[i] = l.get(i);
    return a;
  }

  private int offset(Position p, boolean end)
  {
    if (p.line < 1 || p.line > lineStarts.length)
      return -1;
    return lineStarts[p.line - 1] + p.column - (end ? 0 : 1);
  }

  /** Start offset of a node of the current tree in the current text, else -1. */
  int startOffset(Node n)
  {
    Range r = rangeInText(n);
    return r == null ? -1 : offset(r.begin, false);
  }

  /** Exclusive end offset of a node of the current tree in the current text, else -1. */
  int endOffset(Node n)
  {
    Range r = rangeInText(n);
    return r == null ? -1 : offset(r.end, true);
  }

  private Range rangeInText(Node n)
  {
    if (n == null || cu == null || n.findCompilationUnit().orElse(null) != cu)
      return null;
    return n.getRange().orElse(null);
  }

  public URL getURL()
  {
    return url;
  }

  public String getText()
  {
    return text;
  }

  /** An edit from outside: re-parse, bump the version, notify. An open transaction's tree edits are dropped. */
  public void setText(String newText)
  {
    install(newText, true);
  }

  public int getVersion()
  {
    return version;
  }

  public CompilationUnit getCompilationUnit()
  {
    return cu;
  }

  public String getParseError()
  {
    return parseError;
  }

  public SourceClass getPrimaryClass()
  {
    return cu == null || cu.getTypes().isEmpty() ? null : new JpSourceClass(ClassWorld.current(), this, cu.getType(0));
  }

  /** Wraps with the newest class world (the one the project's JavaModel made). */
  public SourceElement getElement(Node node)
  {
    return wrap(node, ClassWorld.current());
  }

  SourceElement wrap(Node node, ClassWorld world)
  {
    if (node == null)
      return null;
    if (node instanceof TypeDeclaration)
      return new JpSourceClass(world, this, (TypeDeclaration<?>) node);
    if (node instanceof CallableDeclaration)
      return new JpSourceMethod(world, this, (CallableDeclaration<?>) node);
    if (node instanceof BlockStmt)
      return new JpBlock(world, this, node);
    if (node instanceof MethodCallExpr)
      return new JpMethodCall(world, this, node);
    if (node instanceof Expression)
      return new JpExpression(world, this, node);
    if (node instanceof VariableDeclarator || node instanceof Parameter)
      return new JpVariable(world, this, node);
    return new JpElement(world, this, node);
  }

  /** The type declared in this file (current tree, uncommitted edits included) with that canonical name, else null. */
  TypeDeclaration<?> findType(String qualifiedName)
  {
    if (cu == null)
      return null;
    for (TypeDeclaration<?> td : cu.getTypes())
    {
      TypeDeclaration<?> t = findType(td, qualifiedName);
      if (t != null)
        return t;
    }
    return null;
  }

  private static TypeDeclaration<?> findType(TypeDeclaration<?> td, String qn)
  {
    String n = td.getFullyQualifiedName().orElse(null);
    if (n == null || !qn.startsWith(n))
      return null;
    if (n.length() == qn.length())
      return td;
    for (BodyDeclaration<?> m : td.getMembers())
      if (m instanceof TypeDeclaration)
      {
        TypeDeclaration<?> t = findType((TypeDeclaration<?>) m, qn);
        if (t != null)
          return t;
      }
    return null;
  }

  public void addChangeListener(ChangeListener l)
  {
    listeners.add(l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    listeners.remove(l);
  }

  public String toString()
  {
    return url.toExternalForm();
  }

  // ---- transactions -----------------------------------------------------------------------------------------------

  public SourceTransaction beginTransaction()
  {
    boolean outer = depth == 0;
    if (outer)
      before = text;
    depth++;
    return new Transaction(outer);
  }

  private String print()
  {
    if (cu == null)
      return text;
    try
    {
      MemberLayout.apply(cu, text);
      return LexicalPreservingPrinter.print(cu);
    }
    catch (RuntimeException e)
    {
      return cu.toString();
    }
  }

  private final class Transaction implements SourceTransaction
  {
    private final boolean outer;
    private boolean done;

    Transaction(boolean outer)
    {
      this.outer = outer;
    }

    private void end()
    {
      if (done)
        throw new IllegalStateException("The transaction has ended");
      done = true;
      depth = Math.max(0, depth - 1);
    }

    public UndoableEdit commit()
    {
      end();
      if (!outer)
        return new AbstractUndoableEdit()
        {
          public boolean isSignificant()
          {
            return false;
          }
        };
      String old = before;
      before = null;
      String after = print();
      install(after, true);
      return new TextEdit(old, after);
    }

    public void abort()
    {
      end();
      if (!outer)
        return;
      String old = before;
      before = null;
      install(old, false);
    }
  }

  /** Puts the text from before / after a commit back, as setText does. */
  private final class TextEdit extends AbstractUndoableEdit
  {
    private final String oldText;
    private final String newText;

    TextEdit(String oldText, String newText)
    {
      this.oldText = oldText;
      this.newText = newText;
    }

    public void undo()
    {
      super.undo();
      setText(oldText);
    }

    public void redo()
    {
      super.redo();
      setText(newText);
    }
  }

  // ---- re-finding nodes after a re-parse -----------------------------------------------------------------------------

  /**
   * The node of the current tree that stands where old stood in its own tree: a type by qualified name, a method or
   * constructor by name and parameter types, a field variable by name, anything else by the property and list index
   * under its re-found parent. Null when there is no such node (or old is not in a tree any more).
   */
  Node relocate(Node old)
  {
    if (old == null || cu == null)
      return null;
    CompilationUnit root = old.findCompilationUnit().orElse(null);
    if (root == cu)
      return old;
    if (root == null)
      return null;
    return locate(old);
  }

  private Node locate(Node n)
  {
    if (n instanceof CompilationUnit)
      return cu;
    Node p = n.getParentNode().orElse(null);
    if (p == null)
      return null;
    if (n instanceof TypeDeclaration)
    {
      Optional<String> qn = ((TypeDeclaration<?>) n).getFullyQualifiedName();
      if (qn.isPresent())
        return findType(qn.get());
    }
    if (n instanceof CallableDeclaration && p instanceof TypeDeclaration)
    {
      Node np = locate(p);
      if (!(np instanceof TypeDeclaration))
        return null;
      String sig = signature((CallableDeclaration<?>) n);
      int k = 0;
      for (BodyDeclaration<?> m : ((TypeDeclaration<?>) p).getMembers())
      {
        if (m == n)
          break;
        if (m.getClass() == n.getClass() && signature((CallableDeclaration<?>) m).equals(sig))
          k++;
      }
      for (BodyDeclaration<?> m : ((TypeDeclaration<?>) np).getMembers())
        if (m.getClass() == n.getClass() && signature((CallableDeclaration<?>) m).equals(sig) && k-- == 0)
          return m;
      return null;
    }
    if (n instanceof VariableDeclarator && p instanceof FieldDeclaration && p.getParentNode().orElse(null) instanceof TypeDeclaration)
    {
      Node nt = locate(p.getParentNode().get());
      if (!(nt instanceof TypeDeclaration))
        return null;
      String name = ((VariableDeclarator) n).getNameAsString();
      Optional<FieldDeclaration> f = ((TypeDeclaration<?>) nt).getFieldByName(name);
      if (!f.isPresent())
        return null;
      for (VariableDeclarator v : f.get().getVariables())
        if (v.getNameAsString().equals(name))
          return v;
      return null;
    }
    Node np = locate(p);
    if (np == null || np.getClass() != p.getClass())
      return null;
    for (PropertyMetaModel pm : p.getMetaModel().getAllPropertyMetaModels())
    {
      if (!pm.isNode())
        continue;
      Object v = pm.getValue(p);
      Object nv = null;
      if (v == n)
        nv = pm.getValue(np);
      else if (v instanceof NodeList)
      {
        NodeList<?> l = (NodeList<?>) v;
        for (int i = 0; i < l.size(); i++)
          if (l.get(i) == n)
          {
            Object o = pm.getValue(np);
            if (o instanceof NodeList && i < ((NodeList<?>) o).size())
              nv = ((NodeList<?>) o).get(i);
            break;
          }
        if (nv == null)
          continue;
      }
      else
        continue;
      return nv instanceof Node && nv.getClass() == n.getClass() ? (Node) nv : null;
    }
    return null;
  }

  private static String signature(CallableDeclaration<?> c)
  {
    StringBuilder b = new StringBuilder(c.getNameAsString()).append('(');
    for (Parameter p : c.getParameters())
      b.append(p.getType().asString()).append(p.isVarArgs() ? "..." : "").append(',');
    return b.append(')').toString();
  }
}
