/*
 * Drives edits the way the canvas, inspector, structure pane and clipboard issue them, then reads
 * back the file text, live instances, observer messages and the file node's undo history. Each
 * test opens a generated JPanel subclass whose jbInit starts with this.add(jPanel1, null). An
 * observer attached in open records every message ID into ids, and assertIds compares that list
 * and clears it, so each check sees only the messages since the last one. node() builds the canvas
 * models once, on first use, and then finds a structure node by subcomponent name.
 */
package oracle.jdevimpl.cmtimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ide.config.ClientSetting;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtEvent;
import oracle.jdeveloper.cmt.CmtEventState;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.uieditor.UIEditorOptions;
import oracle.jdevimpl.uieditor.uicanvas.ComponentFactory;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;

/**
 * Edits through the component source as the canvas and the inspector make them: each goes back into the
 * file's text, and undoes through the undo history of the file's node.
 */
public class JbComponentWriteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One project holds the components and is also used to look up the source class for the
     * handler check.
     */
    private final Project project = new Project();
    private final CmtComponents components = CmtComponentManager.getCmtComponents(project);
    /**
     * Shared by every source opened in a test, because each open attaches an observer that writes
     * here; one test opens two sources.
     */
    private final List ids = new ArrayList();

    /** A JPanel subclass "demo.<name>" with a panel jPanel1 and the given fields and jbInit statements. */
    private CmtComponentSource open(String name, String fields, String init) throws Exception {
        File f = folder.newFile(name + ".java");
        String text = "package demo;\n\nimport javax.swing.JButton;\nimport javax.swing.JPanel;\n\n"
            + "public class " + name + " extends JPanel {\n  private JPanel jPanel1 = new JPanel();\n" + fields
            + "\n  public " + name + "() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
            + "  private void jbInit() throws Exception {\n    this.add(jPanel1, null);\n" + init + "  }\n}\n";
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The observer is attached after the model is loaded, so the load itself records nothing
        // and only later changes are seen.
        CmtComponentSource src = (CmtComponentSource) components.getComponent(f.toURI().toURL());
        src.attach(new Observer() {
            public void update(Object subject, UpdateMessage message) {
                ids.add(Integer.valueOf(message.getMessageID()));
            }
        });
        return src;
    }

    private static String text(CmtComponentSource src) {
        return ((SourceFile) src.getFile()).getText();
    }

    /** The canvas node of a subcomponent, after the canvas factory has built the models and the live tree. */
    private CmtModelNode node(CmtComponentSource src, String name) {
        // Models are built only when none exist: the factory annotates the source, and then every
        // ModelNode root builds its live component tree. Later calls reuse them.
        if (src.getModels().length == 0) {
            new ComponentFactory().annotate(src, components);
            for (int i = 0; i < src.getModels().length; i++) {
                if (src.getModels()[i].getRoot() instanceof ModelNode)
                    ((ModelNode) src.getModels()[i].getRoot()).addLiveComponent();
            }
        }
        // Walks the structure tree depth first and returns the first node whose subcomponent has
        // the name. Nodes without a subcomponent, such as folders, are skipped.
        for (java.util.Enumeration e = ((javax.swing.tree.DefaultMutableTreeNode) src.getStructure().getRoot())
                 .depthFirstEnumeration(); e.hasMoreElements(); ) {
            Object n = e.nextElement();
            if (n instanceof CmtModelNode && ((CmtModelNode) n).getSubcomponent() != null
                && name.equals(((CmtModelNode) n).getSubcomponent().getName()))
                return (CmtModelNode) n;
        }
        // Fails the test when no node has that name.
        throw new AssertionError("no node " + name);
    }

    /**
     * Compares the exact sequence; for example, a single STRUCTURE_CHANGED passes only if exactly
     * that one message arrived. Clearing afterwards starts the next check from empty.
     */
    private void assertIds(int... expected) {
        List l = new ArrayList();
        for (int i = 0; i < expected.length; i++)
            l.add(Integer.valueOf(expected[i]));
        assertEquals(l, ids);
        ids.clear();
    }

    @Test
    public void propertyEditUndoesThroughTheNode() throws Exception {
        CmtComponentSource src = open("Panel1", "  private JButton jButton1 = new JButton();\n",
            "    jButton1.setText(\"One\");\n");
        String original = text(src);
        // The undo history belongs to the IDE node found by the file's URL, not to the model.
        UndoManager undo = NodeFactory.find(src.getFile().getURL()).getUndoManager();

        // The inspector command's transaction on the file: the model joins it and leaves the edit to the command.
        SourceTransaction outer = ((SourceFile) src.getFile()).beginTransaction();
        // The model's transaction opens inside the file transaction that is already running.
        src.beginTrans();
        src.getSubcomponent("jButton1").getPropertyState("text").setValue("Two");
        src.commit("text");
        // The outer commit returns the edit. The node's history stays empty because the command
        // owns this edit.
        UndoableEdit commandEdit = outer.commit();
        assertTrue(text(src), text(src).contains("    jButton1.setText(\"Two\");\n"));
        assertFalse(undo.canUndo());
        // A commit reports only STRUCTURE_CHANGED. Undoing the edit later changes the text from
        // outside the model, so it reports CHANGING and then CHANGED.
        assertIds(UpdateMessage.STRUCTURE_CHANGED);
        commandEdit.undo();
        assertEquals(original, text(src));
        assertIds(CmtComponentSource.STRUCTURE_CHANGING, UpdateMessage.STRUCTURE_CHANGED);

        // The inspector's own transaction: the edit goes on the node's undo history under the caption.
        src.beginTrans();
        src.getSubcomponent("jButton1").getPropertyState("text").setValue("Three");
        // The value is given as Java source; the writer adds the import and shortens the class
        // name.
        src.getSubcomponent("jButton1").getPropertyState("margin").setValueSource("new java.awt.Insets(1, 2, 3, 4)");
        src.commit("text");
        assertTrue(text(src), text(src).contains("    jButton1.setText(\"Three\");\n"));
        assertTrue(text(src), text(src).contains("import java.awt.Insets;") && text(src).contains("setMargin(new Insets(1, 2, 3, 4));"));
        assertEquals("Three", ((JButton) src.getSubcomponent("jButton1").getLiveInstance()).getText());
        assertIds(UpdateMessage.STRUCTURE_CHANGED);
        // The undo entry's name ends with the caption passed to commit.
        assertTrue(undo.getUndoPresentationName(), undo.getUndoPresentationName().endsWith("text"));
        undo.undo();
        assertEquals(original, text(src));
        assertIds(CmtComponentSource.STRUCTURE_CHANGING, UpdateMessage.STRUCTURE_CHANGED);
        // Undo restores the live instance as well as the text.
        assertEquals("One", ((JButton) src.getSubcomponent("jButton1").getLiveInstance()).getText());
        undo.redo();
        assertTrue(text(src).contains("jButton1.setText(\"Three\");"));
    }

    @Test
    public void valueTheSetterRejectsLeavesTheSource() throws Exception {
        CmtComponentSource src = open("Panel2", "  private JButton jButton1 = new JButton();\n", "");
        String original = text(src);
        // The value is read before the rejected set, so it can be compared after the abort.
        Object before = src.getSubcomponent("jButton1").getPropertyState("horizontalAlignment").getValue();
        // Within the inspector command's transaction on the file, which the command commits whatever happens inside.
        SourceTransaction outer = ((SourceFile) src.getFile()).beginTransaction();
        src.beginTrans();
        try {
            src.getSubcomponent("jButton1").getPropertyState("text").setValue("Two");
            // The setter rejects 99 with IllegalArgumentException. The text change made just
            // before it is rolled back by the abort too.
            src.getSubcomponent("jButton1").getPropertyState("horizontalAlignment").setValue(Integer.valueOf(99));
            fail("JButton takes no alignment 99");
        } catch (IllegalArgumentException e) {
            // The abort discards the whole model transaction, while the outer file transaction
            // still commits.
            src.abort();
        }
        outer.commit();
        assertEquals(original, text(src));
        assertEquals(before, src.getSubcomponent("jButton1").getPropertyState("horizontalAlignment").getValue());
        // The live button's text is still empty, so "Two" never reached the live instance either.
        assertEquals("", ((JButton) src.getSubcomponent("jButton1").getLiveInstance()).getText());
    }

    @Test
    public void addButtonToPanelRenameAndDeleteIt() throws Exception {
        CmtComponentSource src = open("Panel3", "", "");
        CmtModelNode panel = node(src, "jPanel1");
        src.beginTrans();
        // Adding through the model node chooses the name jButton1. It declares the field after
        // jPanel1, adds it to the panel with a null constraint, and sets its text to its own name.
        CmtModelNode button = panel.getCmtModel().add(panel, "javax.swing.JButton", (CmtModelNode) null, null);
        src.commit("Add");
        String text = text(src);
        assertTrue(text, text.contains("  private JPanel jPanel1 = new JPanel();\n  private JButton jButton1 = new JButton();\n"));
        assertTrue(text, text.contains("    jPanel1.add(jButton1, null);\n"));
        assertTrue(text, text.contains("    jButton1.setText(\"jButton1\");\n"));
        CmtSubcomponent sub = button.getSubcomponent();
        // The new live button becomes the panel's first child.
        assertSame(sub.getLiveInstance(), ((JPanel) src.getSubcomponent("jPanel1").getLiveInstance()).getComponent(0));

        // The name row renames the field and its uses, and tells the Structure window of the node's new label.
        final List changed = new ArrayList();
        src.getStructure().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { changed.addAll(Arrays.asList(e.getChildren())); }
            public void treeNodesInserted(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { }
        });
        src.beginTrans();
        // Setting "<Aname>" renames the field and every use of it.
        sub.getPropertyState("<Aname>").setValue("okButton");
        src.commit("Rename");
        text = text(src);
        assertEquals(-1, text.indexOf("jButton1,"));
        assertTrue(text, text.contains("  private JButton okButton = new JButton();\n") && text.contains("    jPanel1.add(okButton, null);\n"));
        // The rename keeps the same subcomponent object, now found under its new name.
        assertSame(sub, src.getSubcomponent("okButton"));
        assertTrue(changed.contains(button));

        // The structure pane only takes the node out; the commit releases it, and its source goes.
        src.beginTrans();
        // Inside the transaction the node only leaves the tree. The commit then deletes its field
        // and calls and marks the subcomponent stale.
        src.getStructure().removeNodeFromParent(button);
        src.commit("Delete");
        assertEquals(-1, text(src).indexOf("okButton"));
        assertTrue(sub.isStale());
    }

    @Test
    public void aNewLayoutIsSetBeforeTheChildrenAreAdded() throws Exception {
        // Panel9's jbInit adds jPanel1 to the form and then adds jButton1 to jPanel1.
        CmtComponentSource src = open("Panel9", "  private JButton jButton1 = new JButton();\n",
            "    jPanel1.add(jButton1, null);\n");
        ModelNode panel = (ModelNode) node(src, "jPanel1");
        src.beginTrans();
        // Setting the layout creates a borderLayout1 field and a setLayout call. The call has to
        // go before jButton1's add so the layout is already in place when the child is added.
        panel.setLayoutType("java.awt.BorderLayout");
        src.commit("layout");
        String text = text(src);
        int set = text.indexOf("    jPanel1.setLayout(borderLayout1);\n");
        assertTrue(text, set >= 0 && set < text.indexOf("    jPanel1.add(jButton1"));

        // A panel with no calls of its own: ahead of its add to the form, which its children's adds precede.
        src = open("Panel10", "", "");
        panel = (ModelNode) node(src, "jPanel1");
        src.beginTrans();
        panel.setLayoutType("java.awt.BorderLayout");
        src.commit("layout");
        text = text(src);
        assertTrue(text, text.indexOf("    jPanel1.setLayout(") < text.indexOf("    this.add(jPanel1"));
    }

    @Test
    public void codeAsTheOptionsSay() throws Exception {
        // The options object is created if missing. The two flags are saved here and restored in
        // finally, so other tests see the previous settings.
        ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
        if (!(settings.getData("UIEditorOptions") instanceof UIEditorOptions))
            settings.putData("UIEditorOptions", new UIEditorOptions());
        UIEditorOptions options = (UIEditorOptions) settings.getData("UIEditorOptions");
        boolean anonymous = options.isUseAnonymousInnerClass();
        boolean beans = options.isUseBeansInstantiate();
        options.setUseAnonymousInnerClass(false);
        options.setUseBeansInstantiate(true);
        try {
            CmtComponentSource src = open("Panel4", "  private JButton jButton1 = new JButton();\n", "");
            CmtEventState es = src.getSubcomponent("jButton1").getDefaultEventState();
            src.beginTrans();
            // Uses the suggested handler name. With anonymous classes turned off, an adapter class
            // is generated instead.
            es.setValueText(es.getDefaultHandlerText());
            // With Beans.instantiate on, the new field is declared without an initializer and
            // assigned in jbInit.
            CmtSubcomponent label = src.addSubcomponent("javax.swing.JLabel", null, null, 2);
            src.commit("Event");
            String text = text(src);
            // A handler with an adapter class ...
            assertTrue(text, text.contains("    jButton1.addActionListener(new Panel4_jButton1_actionPerformedAdapter(this));\n"));
            assertTrue(text, text.contains("class Panel4_jButton1_actionPerformedAdapter implements ActionListener"));
            assertTrue(text, text.contains("adaptee.jButton1_actionPerformed(e);"));
            assertEquals("jButton1_actionPerformed", es.getValue());
            // ... and a field made by Beans.instantiate in jbInit, whose exceptions a field initialiser could not throw.
            assertTrue(text, text.contains("  private JLabel jLabel1;\n"));
            // The assignment is the first statement of jbInit's body.
            assertTrue(text, text.contains("{\n    jLabel1 = (JLabel) Beans.instantiate(getClass().getClassLoader(), \"javax.swing.JLabel\");\n"));
            assertTrue(label.getLiveInstance() instanceof javax.swing.JLabel);

            // The inspector then goes to the handler's body in the committed text.
            CmtEvent event = (CmtEvent) es.getProperty();
            // Finds the handler by name and by the listener method's parameter types. The block's
            // start offset is its opening brace, so the text before it ends with the signature and
            // a space.
            int start = JavaManager.getJavaManager(project).getSourceClass("demo.Panel4")
                .getSourceMethod("jButton1_actionPerformed", event.getListenerMethod().getParameterTypes())
                .getBlock().getStartOffset();
            assertTrue(text.substring(0, start).endsWith("void jButton1_actionPerformed(ActionEvent e) "));
        } finally {
            options.setUseAnonymousInnerClass(anonymous);
            options.setUseBeansInstantiate(beans);
        }
    }

    @Test
    public void copyAndPasteButton() throws Exception {
        CmtComponentSource src = open("Panel5", "  private JButton jButton1 = new JButton();\n",
            "    jPanel1.add(jButton1, null);\n    jButton1.setText(\"One\");\n");
        CmtModelNode panel = node(src, "jPanel1");
        // Copies one node; asking for proxyFlavor data returns a clipboard object that can paste.
        JbClipboard clipboard = JbClipboard.getInstance();
        clipboard.copy(Arrays.asList(new Object[] {node(src, "jButton1")}));
        JbClipboard pasted = (JbClipboard) clipboard.getTransferData(JbClipboard.proxyFlavor);
        // Pasting into jPanel1 makes jButton2 with the same text and adds it to the panel. The
        // live panel then has two children, and the pasted button is selected.
        pasted.paste(null, panel);
        String text = text(src);
        assertTrue(text, text.contains("  private JButton jButton2 = new JButton();\n"));
        assertTrue(text, text.contains("    jButton2.setText(\"One\");\n"));
        assertTrue(text, text.contains("    jPanel1.add(jButton2, null);\n"));
        assertEquals(2, ((JPanel) src.getSubcomponent("jPanel1").getLiveInstance()).getComponentCount());
        assertEquals("jButton2", src.getSelectionModel().getSelection()[0].getSubcomponent().getName());
    }

    @Test
    public void callsWrittenOutsideATransactionMakeJbInit() throws Exception {
        // Panel7 has two fields but no constructor and no jbInit.
        File f = folder.newFile("Panel7.java");
        Files.write(f.toPath(), ("package demo;\n\nimport javax.swing.JButton;\nimport javax.swing.JPanel;\n\n"
            + "public class Panel7 extends JPanel {\n  private JButton jButton1 = new JButton();\n"
            + "  private JButton jButton2 = new JButton();\n}\n").getBytes(StandardCharsets.UTF_8));
        final CmtComponentSource src = (CmtComponentSource) components.getComponent(f.toURI().toURL());
        final CmtMethodCall[] calls = new CmtMethodCall[2];
        // As the canvas does while it opens: writes on the event thread with no transaction open.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CmtMethodSource init = src.getInitMethod();
                for (int i = 0; i < 2; i++) {
                    calls[i] = init.addMethodCall(null, false, false, src.getSubcomponent(null), "add");
                    calls[i].addArgument(null, false, src.getSubcomponent("jButton" + (i + 1)));
                    calls[i].addArgument(null, false, "null");
                }
                assertTrue(src.hasTrans());
            }
        });
        // This empty runnable waits until events queued on the event thread have run; by then the
        // implicit transaction is expected to be committed.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertFalse(src.hasTrans());
        String text = text(src);
        // Writing the calls created jbInit, a call to it, and its body with six-space indentation.
        assertTrue(text, text.contains("jbInit();"));
        assertTrue(text, text.contains("private void jbInit() throws Exception {\n      this.add(jButton1, null);\n      this.add(jButton2, null);\n  }"));
        // The implicit transaction's undo entry ends with the caption "Edit".
        assertTrue(NodeFactory.find(f.toURI().toURL()).getUndoManager().getUndoPresentationName().endsWith("Edit"));

        src.beginTrans();
        // Replaces the second call's "null" constraint with "\"South\"".
        calls[1].getArguments()[1].setText("\"South\"");
        src.getInitMethod().moveMethodCall(calls[0], true, false, calls[1]);
        // After the move and the removal, only the second add remains, with its new constraint.
        src.getInitMethod().removeMethodCall(calls[0]);
        src.commit("Move");
        assertTrue(text(src), text(src).contains("{\n      this.add(jButton2, \"South\");\n  }"));
    }

    @Test
    public void outsideEditThatDoesNotParse() throws Exception {
        // Breaking jbInit's parenthesis reports FILE_PARSE_FAILED after CHANGING instead of
        // STRUCTURE_CHANGED. The model is then read-only, its first message is FATAL, and it has
        // no subcomponents.
        CmtComponentSource src = open("Panel6", "", "");
        ((SourceFile) src.getFile()).setText(text(src).replace("jbInit()", "jbInit("));
        assertIds(CmtComponentSource.STRUCTURE_CHANGING, CmtComponentSource.FILE_PARSE_FAILED);
        assertEquals(CmtMessage.FATAL, ((CmtMessage) src.getMessages().iterator().next()).getType());
        assertTrue(src.isReadOnly());
        assertEquals(0, src.getSubcomponents().length);
    }
}
