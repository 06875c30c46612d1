package oracle.jdevimpl.cmtimpl;

import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.AssignExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.github.javaparser.ast.expr.ThisExpr;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;

import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.parser.java.v2.JavaModel;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtSelectionModel;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.UIEditorOptions;

/**
 * The component source of one designed Java file: the file's primary class, its subcomponents
 * ("this" and the fields whose initialiser creates a bean), its jbInit() method calls, and the
 * designer's models over them. Edits are made on the file's JavaParser tree inside a transaction.
 */
public class JbComponent implements CmtComponentSource {
    static final String INIT_METHOD = "jbInit";

    private final JbComponents components;
    private final URL url;
    private final SourceFile file;
    /**
     * No parse yet; ensureCurrent compares this value with the file's version.
     */
    private int parsedVersion = -1;
    private SourceClass type;
    private SourceElement clazz;
    private JbSubcomponent thisSub;
    private final List subcomponents = new ArrayList();
    private JbMethodSource initMethod;
    private final List models = new ArrayList();
    private final JbStructure structure;
    private final CmtSelectionModel selection = new CmtSelectionModel();
    private final List messages = new ArrayList();
    private final List observers = new ArrayList();
    private SourceTransaction trans;
    /**
     * True during commit and abort, so textChanged ignores the text changes this model makes
     * itself.
     */
    private boolean committing;
    /**
     * Set when a commit of ours joined a transaction opened by someone else. The next text change
     * is our own edit landing.
     */
    private boolean ownChangePending;
    /**
     * Set by ensureTrans; a commit with nothing edited aborts instead of writing.
     */
    private boolean edited;
    /**
     * Cached answer of hasDependencies; null means work it out again. Parse, commit and
     * subcomponent adds and removes clear it.
     */
    private Boolean dependencies;

    JbComponent(JbComponents components, URL url) {
        this.components = components;
        this.url = url;
        this.file = JavaModel.getSourceFile(url);
        String path = url.getPath();
        structure = new JbStructure(path.substring(path.lastIndexOf('/') + 1));
        // Fires for every text change, including our own commits; textChanged filters those out.
        file.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                textChanged();
            }
        });
    }

    URL getURL() {
        return url;
    }

    SourceFile getSourceFile() {
        return file;
    }

    JbPackages getPackages() {
        return components.getJbPackages();
    }

    /** Parses the file again when its text changed since the last parse, unless an edit is open. */
    synchronized void ensureCurrent() {
        // While a transaction is open, the tree holds unwritten edits that a parse would drop.
        if (trans == null && file.getVersion() != parsedVersion)
            parse();
    }

    /** A change of the text that this model did not make: rebuild and tell the observers. */
    private void textChanged() {
        // Changes made during our own commit or abort, inside an open edit, or already parsed are
        // ignored.
        if (committing || trans != null || file.getVersion() == parsedVersion)
            return;
        if (ownChangePending) {
            // The outer transaction our commit joined has been committed.
            ownChangePending = false;
            // The tree is not parsed again: relocate moves the held elements, so the existing
            // subcomponents and nodes stay valid.
            parsedVersion = file.getVersion();
            relocate();
            notifyObservers(this, new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, this));
            return;
        }
        // Observers hear STRUCTURE_CHANGING before the model is cleared. Afterwards they hear
        // STRUCTURE_CHANGED, or FILE_PARSE_FAILED when no class was found.
        notifyObservers(this, new UpdateMessage(STRUCTURE_CHANGING, file));
        parse();
        notifyObservers(this, new UpdateMessage(isParsed() ? UpdateMessage.STRUCTURE_CHANGED : FILE_PARSE_FAILED, file));
    }

    private boolean isParsed() {
        return clazz != null;
    }

    // ---------------------------------------------------------------- parsing

    private synchronized void parse() {
        // The old subcomponents are marked stale so holders can tell they no longer belong to the
        // model.
        for (Iterator i = subcomponents.iterator(); i.hasNext(); )
            ((JbSubcomponent) i.next()).markStale();
        subcomponents.clear();
        messages.clear();
        models.clear();
        structure.clear();
        selection.clearSelection();
        thisSub = null;
        initMethod = null;
        type = null;
        clazz = null;
        dependencies = null;
        // The version is taken before parsing, so even a failed parse counts as current until the
        // text changes again.
        parsedVersion = file.getVersion();

        CompilationUnit cu = file.getCompilationUnit();
        if (cu == null) {
            String error = file.getParseError();
            messages.add(new CmtMessage(CmtMessage.FATAL, "The file does not parse: " + error, getFileName(), lineOf(error), 0, 0));
            return;
        }
        SourceClass primary = file.getPrimaryClass();
        Node node = primary != null ? primary.getNode() : null;
        if (!(node instanceof ClassOrInterfaceDeclaration) || ((ClassOrInterfaceDeclaration) node).isInterface()) {
            messages.add(new CmtMessage(CmtMessage.FATAL, "The file declares no class to design", getFileName(), 0, 0, 0));
            return;
        }
        type = primary;
        clazz = primary;
        ClassOrInterfaceDeclaration cls = (ClassOrInterfaceDeclaration) node;

        MethodDeclaration init = null;
        // Only a non-static jbInit with no parameters counts; of several, the last wins. Without
        // one, the method source has a null element.
        for (Iterator i = cls.getMethodsByName(INIT_METHOD).iterator(); i.hasNext(); ) {
            MethodDeclaration m = (MethodDeclaration) i.next();
            if (m.getParameters().isEmpty() && !m.isStatic())
                init = m;
        }
        initMethod = new JbMethodSource(this, init != null ? file.getElement(init) : null);

        String superName = "java.lang.Object";
        // The first extended type gives "this" its bean; a class that extends nothing gets
        // java.lang.Object.
        if (!cls.getExtendedTypes().isEmpty())
            superName = resolveType(cls.getExtendedTypes().get(0), cls);
        thisSub = new JbSubcomponent(this, "this", null, superName, null);
        subcomponents.add(thisSub);

        for (Iterator i = cls.getMembers().iterator(); i.hasNext(); ) {
            BodyDeclaration member = (BodyDeclaration) i.next();
            if (!(member instanceof FieldDeclaration) || ((FieldDeclaration) member).isStatic())
                continue;
            for (Iterator j = ((FieldDeclaration) member).getVariables().iterator(); j.hasNext(); ) {
                VariableDeclarator v = (VariableDeclarator) j.next();
                // Only class-typed fields can be subcomponents; primitives and arrays are skipped.
                if (!(v.getType() instanceof ClassOrInterfaceType))
                    continue;
                Expression initializer = v.getInitializer().orElse(null);
                // A field without an initialiser still counts when jbInit assigns it.
                if (initializer == null)
                    initializer = findAssignment(init, v.getNameAsString());
                String liveType = createdType(initializer);
                // A field that is not created by "new" or Beans.instantiate is no subcomponent.
                if (liveType == null)
                    continue;
                subcomponents.add(new JbSubcomponent(this, v.getNameAsString(), file.getElement(v), liveType,
                    file.getElement(initializer)));
            }
        }
        // Scanned only once every subcomponent is listed.
        initMethod.scan();
    }

    /** The first "name = ..." or "this.name = ..." statement of jbInit, or null. */
    private static Expression findAssignment(MethodDeclaration init, String name) {
        if (init == null || !init.getBody().isPresent())
            return null;
        for (Iterator i = init.getBody().get().getStatements().iterator(); i.hasNext(); ) {
            Statement s = (Statement) i.next();
            if (!(s instanceof ExpressionStmt) || !(((ExpressionStmt) s).getExpression() instanceof AssignExpr))
                continue;
            AssignExpr a = (AssignExpr) ((ExpressionStmt) s).getExpression();
            Expression t = a.getTarget();
            // Matches "name = ..." and "this.name = ...", and only the first such statement.
            if (t instanceof NameExpr && ((NameExpr) t).getNameAsString().equals(name)
                || t instanceof FieldAccessExpr && ((FieldAccessExpr) t).getScope() instanceof ThisExpr
                   && ((FieldAccessExpr) t).getNameAsString().equals(name))
                return a.getValue();
        }
        return null;
    }

    /** The expression inside casts and parentheses. */
    private static Expression unwrapCasts(Expression e) {
        while (e instanceof com.github.javaparser.ast.expr.CastExpr || e instanceof com.github.javaparser.ast.expr.EnclosedExpr)
            e = e instanceof com.github.javaparser.ast.expr.CastExpr ? ((com.github.javaparser.ast.expr.CastExpr) e).getExpression()
                : ((com.github.javaparser.ast.expr.EnclosedExpr) e).getInner();
        return e;
    }

    /** The qualified class an initialiser creates ("new T(...)" without a body, Beans.instantiate(.., "T")), or null. */
    String createdType(Expression e) {
        e = unwrapCasts(e);
        if (e instanceof ObjectCreationExpr) {
            ObjectCreationExpr n = (ObjectCreationExpr) e;
            // An anonymous subclass is no subcomponent.
            if (n.getAnonymousClassBody().isPresent())
                return null;
            return resolveType(n.getType(), n);
        }
        if (e instanceof MethodCallExpr) {
            MethodCallExpr m = (MethodCallExpr) e;
            // The class name is taken from the string literal as written. The scope only has to
            // end with "Beans", as in "Beans" or "java.beans.Beans".
            if (m.getNameAsString().equals("instantiate") && m.getArguments().size() == 2
                && m.getArguments().get(1) instanceof StringLiteralExpr && m.getScope().isPresent()
                && m.getScope().get().toString().endsWith("Beans"))
                return ((StringLiteralExpr) m.getArguments().get(1)).asString();
        }
        return null;
    }

    /** The qualified name of a type written in this file. */
    String resolveType(Type t, Node context) {
        return getPackages().getJavaModel().resolve(t, context).getQualifiedName();
    }

    /** Loads a class named as written in this file ("BorderLayout", "java.awt.Color", "Outer.Inner"). */
    Class loadWrittenClass(String name, Node context) throws ClassNotFoundException {
        String qualified = resolveType(new DottedTypeBuilder(name).get(), context);
        try {
            return getPackages().loadClass(qualified, false);
        } catch (ClassNotFoundException e) {
            // When the resolved name does not load, the name as written is tried.
            return getPackages().loadClass(name, false);
        }
    }

    /** Builds a type node from a dotted name, without parsing. */
    private static final class DottedTypeBuilder {
        private final String name;

        DottedTypeBuilder(String name) {
            this.name = name;
        }

        ClassOrInterfaceType get() {
            ClassOrInterfaceType t = null;
            String[] parts = name.split("\\.");
            // "a.b.C" gives C scoped by b, which is scoped by a.
            for (int i = 0; i < parts.length; i++)
                t = new ClassOrInterfaceType(t, parts[i]);
            return t;
        }
    }

    String getFileName() {
        String path = url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static int lineOf(String error) {
        if (error == null)
            return 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("line (\\d+)").matcher(error);
        // The first "line N" in the parse error, or 0 when there is none.
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    int lineOfOffset(int offset) {
        String text = file.getText();
        int line = 1;
        for (int i = 0; i < offset && i < text.length(); i++) {
            if (text.charAt(i) == '\n')
                line++;
        }
        return line;
    }

    void addMessage(int type, String text, SourceElement where) {
        int start = where != null ? where.getStartOffset() : 0;
        int end = where != null ? where.getEndOffset() : 0;
        messages.add(new CmtMessage(type, text, getFileName(), start >= 0 ? lineOfOffset(start) : 0, start, end));
    }

    ClassOrInterfaceDeclaration getClassDeclaration() {
        return clazz != null ? (ClassOrInterfaceDeclaration) clazz.getNode() : null;
    }

    JbSubcomponent getThis() {
        return thisSub;
    }

    /**
     * Moves every element held to the new tree right after a commit of ours, while the new tree
     * still matches the old one node for node.
     */
    private void relocate() {
        if (clazz != null)
            clazz.getNode();
        for (Iterator i = subcomponents.iterator(); i.hasNext(); )
            ((JbSubcomponent) i.next()).relocate();
        if (initMethod != null)
            initMethod.relocate();
    }

    /** The subcomponent of that name (not "this"), or null. */
    JbSubcomponent findField(String name) {
        for (Iterator i = subcomponents.iterator(); i.hasNext(); ) {
            JbSubcomponent s = (JbSubcomponent) i.next();
            if (s != thisSub && s.getName().equals(name))
                return s;
        }
        return null;
    }

    List getSubcomponentList() {
        return subcomponents;
    }

    // ---------------------------------------------------------------- CmtComponent

    public JavaClass getType() {
        return type;
    }

    /** The designed class (used by the designer to probe for free field names). */
    public JavaClass getClazz() {
        return type;
    }

    public JavaFile getFile() {
        return file;
    }

    public CmtComponents getComponents() {
        return components;
    }

    public boolean isReadOnly() {
        // A file that did not parse is read-only.
        return !isParsed() || oracle.ide.net.URLFileSystem.isReadOnly(url);
    }

    /** The bean component of the designed class's superclass, whose properties "this" has. */
    JbBeanComponent getSuperBean() {
        return thisSub != null ? thisSub.getBean() : null;
    }

    public boolean isContainer() {
        JbBeanComponent b = getSuperBean();
        return b != null && b.isContainer();
    }

    public Container getContainerDelegate() {
        JbBeanComponent b = getSuperBean();
        if (b == null || b.getContainerDelegateName() == null)
            return null;
        // Only when the superclass's BeanInfo names a delegate method.
        return thisSub.getAsContainer();
    }

    public CmtProperty[] getProperties() {
        JbBeanComponent b = getSuperBean();
        return b != null ? b.getProperties() : new CmtProperty[0];
    }

    public CmtProperty getProperty(String name) {
        JbBeanComponent b = getSuperBean();
        return b != null ? b.getProperty(name) : null;
    }

    public CmtSubcomponent[] getSubcomponents() {
        return (CmtSubcomponent[]) subcomponents.toArray(new CmtSubcomponent[subcomponents.size()]);
    }

    public CmtSubcomponent getSubcomponent(Object name) {
        if (name == null || "this".equals(name))
            return thisSub;
        return findField(name.toString());
    }

    // ---------------------------------------------------------------- Subject

    public void attach(Observer observer) {
        synchronized (observers) {
            if (!observers.contains(observer))
                observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifyObservers(Object subject, UpdateMessage message) {
        Object[] os;
        synchronized (observers) {
            os = observers.toArray();
        }
        for (int i = 0; i < os.length; i++)
            ((Observer) os[i]).update(subject, message);
    }

    // ---------------------------------------------------------------- models and structure

    public CmtModel[] getModels() {
        return (CmtModel[]) models.toArray(new CmtModel[models.size()]);
    }

    public void addModel(CmtModel model, Object anchor) {
        int index = anchor != null ? models.indexOf(anchor) : -1;
        // A missing or unknown anchor appends the model at the end.
        if (index < 0)
            models.add(model);
        else
            models.add(index, model);
        oracle.jdeveloper.cmt.CmtFolder folder = structure.getFolder(model);
        CmtModelNode root = model.getRoot();
        // The root goes into the structure only when it has no parent yet, so it is never inserted
        // twice.
        if (root != null && root.getParent() == null)
            structure.insertNodeInto(root, folder, folder.getChildCount());
    }

    public void removeModel(CmtModel model) {
        models.remove(model);
        CmtModelNode root = model.getRoot();
        if (root != null && root.getParent() != null)
            structure.removeNodeFromParent(root);
    }

    public DefaultTreeModel getStructure() {
        return structure;
    }

    public CmtSelectionModel getSelectionModel() {
        return selection;
    }

    public CmtMethodSource getInitMethod() {
        return initMethod;
    }

    JbMethodSource getJbInitMethod() {
        return initMethod;
    }

    // ---------------------------------------------------------------- messages

    public Collection getMessages() {
        return new ArrayList(messages);
    }

    public void logMessage(String text, int startOffset, int endOffset, int type) {
        messages.add(new CmtMessage(type, text, getFileName(), startOffset >= 0 ? lineOfOffset(startOffset) : 0, startOffset, endOffset));
    }

    // ---------------------------------------------------------------- dependencies

    /** Some subcomponent's class is declared by a source file the model has open. */
    public boolean hasDependencies() {
        if (dependencies == null) {
            boolean any = false;
            // Stops at the first dependency found.
            for (Iterator i = subcomponents.iterator(); i.hasNext() && !any; )
                any = isDependency((CmtSubcomponent) i.next());
            dependencies = Boolean.valueOf(any);
        }
        return dependencies.booleanValue();
    }

    public boolean isDependency(CmtSubcomponent sub) {
        if (sub == null || sub == thisSub || !(sub instanceof JbSubcomponent))
            return false;
        String name = ((JbSubcomponent) sub).getLiveTypeName();
        return name != null && getPackages().getSourceClass(name) != null;
    }

    /**
     * Compiles the project's source classes that subcomponents use (their current text) into the
     * project's output directory, drops the cached classes and rebuilds, so the live instances
     * show the new code.
     */
    public void buildDependencies() {
        java.util.Map sources = new java.util.LinkedHashMap();
        for (Iterator i = subcomponents.iterator(); i.hasNext(); ) {
            JbSubcomponent s = (JbSubcomponent) i.next();
            if (!isDependency(s))
                continue;
            SourceFile f = getPackages().getSourceClass(s.getLiveTypeName()).getOwningSourceFile();
            // Keyed by URL, so a file declaring several used classes is compiled once.
            sources.put(f.getURL().toString(), f);
        }
        if (sources.isEmpty())
            return;
        oracle.ide.model.Project project = getPackages().getProject();
        URL out = project != null ? project.getOutputDirectory() : null;
        javax.tools.JavaCompiler compiler = javax.tools.ToolProvider.getSystemJavaCompiler();
        // Throws before anything is compiled.
        if (out == null || compiler == null)
            throw new oracle.jdeveloper.cmt.CmtException("The project has no output directory or no compiler is available");
        List units = new ArrayList();
        for (Iterator i = sources.values().iterator(); i.hasNext(); ) {
            final SourceFile f = (SourceFile) i.next();
            units.add(new javax.tools.SimpleJavaFileObject(java.net.URI.create(f.getURL().toString()), javax.tools.JavaFileObject.Kind.SOURCE) {
                public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                    // Compiles the file's current text, including edits not yet saved.
                    return f.getText();
                }
            });
        }
        // The IDE's own class path plus the project's.
        StringBuffer cp = new StringBuffer(System.getProperty("java.class.path"));
        for (Iterator i = project.getClassPath().iterator(); i.hasNext(); )
            cp.append(java.io.File.pathSeparator).append(new java.io.File(((URL) i.next()).getPath()).getPath());
        List options = java.util.Arrays.asList(new String[] {"-d", new java.io.File(out.getPath()).getPath(), "-cp", cp.toString()});
        java.io.StringWriter log = new java.io.StringWriter();
        if (!compiler.getTask(log, null, null, options, null, units).call().booleanValue())
            throw new oracle.jdeveloper.cmt.CmtException("The dependencies do not compile:\n" + log);
        // Cached classes are dropped before the parse, so the live instances load the newly
        // compiled classes.
        getPackages().flushCache();
        notifyObservers(this, new UpdateMessage(STRUCTURE_CHANGING, file));
        parse();
        notifyObservers(this, new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, file));
    }

    // ---------------------------------------------------------------- transactions

    public boolean hasTrans() {
        return trans != null;
    }

    public void beginTrans() {
        // A transaction that is already open is reused.
        if (trans == null)
            trans = file.beginTransaction();
    }

    /** Opens a transaction for a write made outside one; it is committed after the current event. */
    void ensureTrans() {
        edited = true;
        if (trans != null)
            return;
        // The implicit transaction is committed after the current event, so several writes of one
        // gesture become one edit.
        final SourceTransaction t = file.beginTransaction();
        trans = t;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only this implicit transaction: one opened later belongs to its caller.
                if (trans == t)
                    commit("Edit");
            }
        });
    }

    /**
     * Prints the edited tree into the file. When this was the file's outermost transaction, its
     * edit goes on the undo history of the file's node under the caption; a transaction that
     * joined one opened on the file by someone else (CmtPropertySetCommand) leaves the edit to
     * that owner. Nothing written makes this a no-op.
     */
    public void commit(String caption) {
        if (trans == null)
            return;
        // Nodes taken out of the structure and not put back go now; their release writes in this transaction.
        structure.releaseDetached();
        SourceTransaction t = trans;
        boolean changed = edited;
        edited = false;
        // The file version moves only when this is the file's outermost transaction.
        int before = file.getVersion();
        String oldText = file.getText();
        UndoableEdit edit = null;
        committing = true;
        try {
            // With nothing edited, the transaction is aborted and the file is left alone.
            if (changed)
                edit = t.commit();
            else
                t.abort();
        } finally {
            trans = null;
            committing = false;
        }
        // A commit that joined another transaction leaves the version unchanged.
        boolean outermost = file.getVersion() != before;
        // A commit nested in a transaction opened on the file by someone else changes nothing yet.
        if (changed && !outermost)
            ownChangePending = true;
        // Taken before textChanged can see this version, so our own write is never parsed again.
        parsedVersion = file.getVersion();
        relocate();
        dependencies = null;
        // Nodes that left the structure with this commit leave the selection too.
        CmtModelNode[] sel = selection.getSelection();
        List kept = new ArrayList();
        for (int i = 0; i < sel.length; i++) {
            TreeNode n = sel[i];
            // A node taken out of the structure leads up to some other root.
            while (n.getParent() != null)
                n = n.getParent();
            if (n == structure.getRoot())
                kept.add(sel[i]);
        }
        if (kept.size() != sel.length)
            selection.setSelection((CmtModelNode[]) kept.toArray(new CmtModelNode[kept.size()]));
        // An edit that left the text as it was goes on no undo history.
        if (changed && outermost && edit != null && !oldText.equals(file.getText()))
            addUndo(edit, caption);
        // A joined commit is announced when the owner's commit writes the text (textChanged). One
        // that wrote nothing is announced too: the designer shows its selection again after a
        // gesture that changed nothing (a resize the layout ignores).
        if ((changed && outermost) || !changed)
            notifyObservers(this, new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, this));
    }

    /** Puts the edit of a commit on the undo history of the file's node, named by the caption. */
    private void addUndo(final UndoableEdit edit, final String caption) {
        oracle.ide.model.Node node = oracle.ide.model.NodeFactory.find(url);
        if (node == null)
            return;
        // Wraps the edit so the undo history shows the caption.
        node.getUndoManager().addEdit(new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                edit.undo();
            }

            public void redo() {
                super.redo();
                edit.redo();
            }

            public String getPresentationName() {
                return caption != null ? caption : "";
            }
        });
    }

    /**
     * Drops the edits of the open transaction. A transaction joined to one opened by someone else
     * cannot restore the text, so the tree is read again from the text, which has not changed yet.
     */
    public void abort() {
        if (trans == null)
            return;
        SourceTransaction t = trans;
        boolean changed = edited;
        edited = false;
        int before = file.getVersion();
        committing = true;
        try {
            t.abort();
            // A joined transaction leaves the version unchanged. Setting the same text again makes
            // the file read it afresh.
            if (changed && file.getVersion() == before)
                file.setText(file.getText());
        } finally {
            trans = null;
            committing = false;
        }
        structure.forgetDetached();
        // Parses at once and announces the change after the current event.
        parse();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                notifyObservers(JbComponent.this, new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, file));
            }
        });
    }

    // ---------------------------------------------------------------- write side

    /** The designer's options, or null outside the IDE. */
    static UIEditorOptions options() {
        try {
            // Any runtime failure, as outside the IDE, gives null.
            Object o = oracle.ide.Ide.getSettings().getData("UIEditorOptions");
            return o instanceof UIEditorOptions ? (UIEditorOptions) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes the field "T name = init;" (its access from the options, an import for T) and makes
     * the subcomponent. A null name gets "t1", "t2", ... after the short class name; an
     * initialiser that does not parse as an expression gives "new T()" (or Beans.instantiate).
     */
    public CmtSubcomponent addSubcomponent(String typeName, String name, String initializer, int scope) {
        ClassOrInterfaceDeclaration cls = getClassDeclaration();
        if (cls == null)
            throw new oracle.jdeveloper.cmt.CmtException("The file has no class to design");
        // A binary name "a.b.Outer$Inner" gives simple "Outer.Inner" and short name "Inner", so
        // the default field name is "inner1".
        String simple = typeName.substring(typeName.lastIndexOf('.') + 1).replace('$', '.');
        String shortName = simple.substring(simple.lastIndexOf('.') + 1);
        if (name == null)
            name = freeName(Character.toLowerCase(shortName.charAt(0)) + shortName.substring(1));
        String written = addImport(typeName.replace('$', '.')) ? simple : typeName.replace('$', '.');
        Expression init = null;
        if (initializer != null && initializer.trim().length() > 0) {
            try {
                init = StaticJavaParser.parseExpression(initializer.trim());
            } catch (RuntimeException e) {
                init = null;
            }
        }
        // With no initialiser, or one that does not parse, the default creation is written.
        if (init == null) {
            UIEditorOptions o = options();
            init = StaticJavaParser.parseExpression(o != null && o.isUseBeansInstantiate()
                ? "(" + written + ") " + writtenName("java.beans.Beans") + ".instantiate(getClass().getClassLoader(), \"" + typeName + "\")"
                : "new " + written + "()");
        }
        // Beans.instantiate throws checked exceptions, which a field initialiser may not: it goes in jbInit.
        boolean instantiate = createdType(init) != null && !(unwrapCasts(init) instanceof ObjectCreationExpr);
        ensureTrans();
        UIEditorOptions o = options();
        // Without options, TAGS[2] is used; "package" writes no modifier.
        String access = UIEditorOptions.TAGS[o != null ? o.getDefaultMemberScope() : 2];
        FieldDeclaration field = new FieldDeclaration();
        if (!access.equals("package"))
            field.addModifier(Modifier.Keyword.valueOf(access.toUpperCase()));
        VariableDeclarator v = new VariableDeclarator(StaticJavaParser.parseClassOrInterfaceType(written), name);
        if (!instantiate)
            v.setInitializer(init);
        field.addVariable(v);
        int index = 0;
        // The new field goes after the last field, or first in the class when it has none.
        for (int i = 0; i < cls.getMembers().size(); i++) {
            if (cls.getMember(i) instanceof FieldDeclaration)
                index = i + 1;
        }
        cls.getMembers().add(index, field);
        // The subcomponent's initialiser is the jbInit assignment for Beans.instantiate, otherwise
        // the field initialiser.
        Expression value = instantiate ? initMethod.insertAssignment(name, init) : v.getInitializer().get();
        JbSubcomponent sub = new JbSubcomponent(this, name, file.getElement(v), typeName, file.getElement(value));
        subcomponents.add(sub);
        dependencies = null;
        return sub;
    }

    /** The base followed by the first number that names no field of the class. */
    private String freeName(String base) {
        return freeName(base, java.util.Collections.EMPTY_SET);
    }

    /** The base followed by the first number that names no field of the class and is not taken. */
    String freeName(String base, java.util.Set taken) {
        // Numbers start at 1, so "button" becomes "button1" when that name is free.
        for (int i = 1; ; i++) {
            if (!hasField(base + i) && !taken.contains(base + i))
                return base + i;
        }
    }

    boolean hasField(String name) {
        ClassOrInterfaceDeclaration cls = getClassDeclaration();
        return cls != null && cls.getFieldByName(name).isPresent();
    }

    /** The text of an element as written, or as printed for a node made in an open edit. */
    String textOf(SourceElement e) {
        int start = e.getStartOffset();
        int end = e.getEndOffset();
        String text = file.getText();
        // Offsets of a node made in an open edit do not fit the text, so the node is printed
        // instead.
        if (start >= 0 && end >= start && end <= text.length())
            return text.substring(start, end);
        return e.getNode().toString();
    }

    /**
     * Imports a class unless it is in java.lang or this package; false when another class of the
     * same simple name is imported already, so the name must be written in full.
     */
    boolean addImport(String qualified) {
        CompilationUnit cu = file.getCompilationUnit();
        int dot = qualified.lastIndexOf('.');
        // A class with no package, or a file that does not parse, needs no import.
        if (cu == null || dot < 0)
            return true;
        String pkg = qualified.substring(0, dot);
        String simple = qualified.substring(dot + 1);
        String own = cu.getPackageDeclaration().isPresent() ? cu.getPackageDeclaration().get().getNameAsString() : "";
        if (pkg.equals("java.lang") || pkg.equals(own))
            return true;
        for (Iterator i = cu.getImports().iterator(); i.hasNext(); ) {
            com.github.javaparser.ast.ImportDeclaration d = (com.github.javaparser.ast.ImportDeclaration) i.next();
            String n = d.getNameAsString();
            // Static imports are ignored.
            if (d.isStatic())
                continue;
            // The class is already imported, singly or by its package.
            if (d.isAsterisk() ? n.equals(pkg) : n.equals(qualified))
                return true;
            // A single import of another class with the same simple name means the class must be
            // written in full.
            if (!d.isAsterisk() && n.endsWith("." + simple))
                return false;
        }
        // Writes only when an import is really added.
        ensureTrans();
        cu.addImport(qualified);
        return true;
    }

    /** Renames a field subcomponent and every reference to it in the designed class. */
    void rename(JbSubcomponent sub, String name) {
        if (sub.isThis() || sub.getName().equals(name))
            return;
        // Throws before anything is written.
        if (hasField(name))
            throw new IllegalArgumentException(name + " is already a field");
        String old = sub.getName();
        ensureTrans();
        ClassOrInterfaceDeclaration cls = getClassDeclaration();
        ((VariableDeclarator) sub.getVariableElement().getNode()).setName(name);
        // Both plain names and "this."-qualified references are renamed.
        for (Iterator i = cls.findAll(NameExpr.class).iterator(); i.hasNext(); ) {
            NameExpr e = (NameExpr) i.next();
            if (e.getNameAsString().equals(old))
                e.setName(name);
        }
        for (Iterator i = cls.findAll(FieldAccessExpr.class).iterator(); i.hasNext(); ) {
            FieldAccessExpr e = (FieldAccessExpr) i.next();
            if (e.getScope() instanceof ThisExpr && e.getNameAsString().equals(old))
                e.setName(name);
        }
        sub.setName(name);
        // The Structure window shows the name in the labels of the subcomponent's nodes.
        for (Enumeration en = structure.getRootFolder().breadthFirstEnumeration(); en.hasMoreElements(); ) {
            Object n = en.nextElement();
            if (n instanceof CmtModelNode && ((CmtModelNode) n).getSubcomponent() == sub)
                structure.nodeChanged((TreeNode) n);
        }
    }

    /** How a class is written in this file: its simple name once imported, else in full. */
    String writtenName(String binaryName) {
        String q = binaryName.replace('$', '.');
        if (q.indexOf('.') < 0)
            return q;
        // A nested class imports its top-level class. For example, "java.util.Map$Entry" imports
        // java.util.Map and is written "Map.Entry".
        String top = binaryName.indexOf('$') > 0 ? binaryName.substring(0, binaryName.indexOf('$')) : binaryName;
        if (!addImport(top))
            return q;
        return q.substring(top.lastIndexOf('.') + 1);
    }

    /** Removes the field and every jbInit statement naming the subcomponent; handler methods stay. */
    public void removeSubcomponent(CmtSubcomponent s) {
        if (!(s instanceof JbSubcomponent) || !subcomponents.contains(s) || s == thisSub)
            return;
        JbSubcomponent sub = (JbSubcomponent) s;
        ensureTrans();
        initMethod.removeStatementsNaming(sub);
        Node v = sub.getVariableElement().getNode();
        Node field = v.getParentNode().orElse(null);
        // A declaration shared with other variables ("A a, b;") keeps the others.
        if (field instanceof FieldDeclaration && ((FieldDeclaration) field).getVariables().size() == 1)
            field.remove();
        else
            v.remove();
        subcomponents.remove(sub);
        sub.markStale();
        dependencies = null;
    }

    /** A synthetic property named after its setter, such as ("java.awt.Dimension", "setSize"). */
    public CmtProperty addProperty(String typeName, String writeMethodName) {
        try {
            Class t = getPackages().loadClass(typeName, false);
            // "setSize" gives the name "size".
            String name = writeMethodName.startsWith("set") ? writeMethodName.substring(3) : writeMethodName;
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            Class bean = getSuperBean() != null ? getSuperBean().getBeanClass() : Object.class;
            java.lang.reflect.Method write = null, read = null;
            try {
                write = bean.getMethod(writeMethodName, new Class[] {t});
                // A missing getter leaves read null; a missing setter leaves both null.
                read = bean.getMethod("get" + writeMethodName.substring(3));
            } catch (NoSuchMethodException e) {
            }
            return new JbProperty(this, name, t, read, write);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Imports the classes an expression names in full ("new java.awt.Insets(..)",
     * "java.awt.BorderLayout.CENTER") and writes them by their simple names; a class whose simple
     * name another import or a class of this file already takes stays in full.
     */
    public void addImports(SourceExpression expression) {
        Node n = expression != null ? expression.getNode() : null;
        CompilationUnit cu = file.getCompilationUnit();
        if (n == null || cu == null)
            return;
        // A dotted name whose every part starts lower-case, such as "java.awt".
        String packageName = "[a-z_$][\\w$]*(\\.[a-z_$][\\w$]*)*";
        List names = new ArrayList();
        List nodes = new ArrayList();
        // Types: the top-level class is the first in the chain whose scope is a package name.
        for (Iterator i = n.findAll(ClassOrInterfaceType.class).iterator(); i.hasNext(); ) {
            ClassOrInterfaceType t = (ClassOrInterfaceType) i.next();
            // Only the outermost type of a chain is walked; its scopes are visited in the loop
            // below.
            if (t.getParentNode().orElse(null) instanceof ClassOrInterfaceType)
                continue;
            // For "java.awt.Insets", the scope "java.awt" matches at once. For
            // "java.util.Map.Entry", the walk goes on to Map, whose scope "java.util" matches, so
            // Map is imported and the result is "Map.Entry".
            for (ClassOrInterfaceType c = t; c.getScope().isPresent(); c = c.getScope().get()) {
                if (c.getScope().get().getNameWithScope().matches(packageName)) {
                    names.add(c.getNameWithScope());
                    nodes.add(c);
                    break;
                }
            }
        }
        // Scopes of field accesses: a plain package name followed by a capitalised class name.
        for (Iterator i = n.findAll(FieldAccessExpr.class).iterator(); i.hasNext(); ) {
            FieldAccessExpr f = (FieldAccessExpr) i.next();
            String scope = f.getScope().toString();
            // For "java.awt.BorderLayout.CENTER", only "java.awt.BorderLayout" passes, because its
            // scope is a package name. The expression itself and scopes starting with a field name
            // are skipped.
            if (f == n || !Character.isUpperCase(f.getNameAsString().charAt(0)) || !scope.matches(packageName)
                || hasField(scope.indexOf('.') < 0 ? scope : scope.substring(0, scope.indexOf('.'))))
                continue;
            boolean plain = true;
            for (Iterator j = f.getScope().findAll(Node.class).iterator(); j.hasNext(); ) {
                Object o = j.next();
                plain &= o instanceof NameExpr || o instanceof FieldAccessExpr
                    || o instanceof com.github.javaparser.ast.expr.SimpleName;
            }
            if (plain) {
                names.add(scope + "." + f.getNameAsString());
                nodes.add(f);
            }
        }
        for (int k = 0; k < names.size(); k++) {
            String qualified = (String) names.get(k);
            String simple = qualified.substring(qualified.lastIndexOf('.') + 1);
            boolean clash = false;
            for (Iterator j = cu.findAll(com.github.javaparser.ast.body.TypeDeclaration.class).iterator(); j.hasNext(); ) {
                com.github.javaparser.ast.body.TypeDeclaration d = (com.github.javaparser.ast.body.TypeDeclaration) j.next();
                // A class declared in this file with the same simple name but another qualified
                // name blocks the import.
                clash |= d.getNameAsString().equals(simple) && !qualified.equals(d.getFullyQualifiedName().orElse(null));
            }
            if (clash || !addImport(qualified))
                continue;
            ensureTrans();
            Node node = (Node) nodes.get(k);
            // A type loses its scope; a field access scope becomes the bare simple name.
            if (node instanceof ClassOrInterfaceType)
                ((ClassOrInterfaceType) node).removeScope();
            else
                node.replace(new NameExpr(simple));
        }
    }

    public String toString() {
        return getFileName();
    }
}
