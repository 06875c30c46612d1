package oracle.jdevimpl.uieditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.jdeveloper.cmt.CmtFolder;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdevimpl.inspector.JavaRegistrar;
import oracle.jdevimpl.uieditor.orphancanvas.OrphanModel;
import oracle.jdevimpl.uieditor.uicanvas.Model;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.UICanvas;

/**
 * Opening a form in the UI editor as the IDE does: the add-in is started, the node's editor is
 * opened through the editor manager, and its structure comes from the explorer manager.
 */
public class UIEditorImplTest {
  private static final String FORM =
    "package demo;\n\nimport java.awt.BorderLayout;\nimport java.awt.FlowLayout;\nimport javax.swing.*;\n\n"
    + "public class Panel1 extends JPanel {\n"
    + "  private BorderLayout borderLayout1 = new BorderLayout();\n"
    + "  private JPanel jPanel1 = new JPanel();\n"
    + "  private JButton jButton1 = new JButton();\n"
    + "  private JLabel jLabel1 = new JLabel();\n"
    + "  private DefaultListModel listModel1 = new DefaultListModel();\n\n"
    + "  public Panel1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
    + "  private void jbInit() throws Exception {\n"
    + "    this.setLayout(borderLayout1);\n"
    + "    jPanel1.setLayout(new FlowLayout());\n"
    + "    jButton1.setText(\"OK\");\n"
    + "    jLabel1.setText(\"Name:\");\n"
    + "    jPanel1.add(jLabel1, null);\n"
    + "    jPanel1.add(jButton1, null);\n"
    + "    this.add(jPanel1, BorderLayout.CENTER);\n"
    + "  }\n}\n";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private UIEditorImpl editor;

  @BeforeClass
  public static void startIde() throws Exception {
    onEdt(new Callable() {
      public Object call() throws Exception {
        new JavaRegistrar().registerPropertyEditors();
        new UIEditorAddin().initialize();
        Ide.getMainWindow().setVisible(true);
        return null;
      }
    });
  }

  @AfterClass
  public static void stopIde() throws Exception {
    onEdt(new Callable() {
      public Object call() throws Exception {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
          windows[i].dispose();
        return null;
      }
    });
  }

  @After
  public void closeEditor() throws Exception {
    onEdt(new Callable() {
      public Object call() throws Exception {
        if (editor != null)
          EditorManager.getEditorManager().closeEditor(editor);
        return null;
      }
    });
  }

  private static Object onEdt(Callable c) throws Exception {
    final Object[] result = new Object[2];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          result[0] = c.call();
        } catch (Throwable t) {
          result[1] = t;
        }
      }
    });
    if (result[1] instanceof Error)
      throw (Error)result[1];
    if (result[1] != null)
      throw (Exception)result[1];
    return result[0];
  }

  /** Writes the form into a project folder and opens its Design editor. */
  private UIEditorImpl open(String name, String text) throws Exception {
    File file = new File(folder.newFolder("demo"), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    final URL url = file.toURI().toURL();
    return (UIEditorImpl)onEdt(new Callable() {
      public Object call() throws Exception {
        Project project = new Project(new File(folder.getRoot(), "Test.jpr").toURI().toURL());
        List sourcePath = new ArrayList();
        sourcePath.add(folder.getRoot().toURI().toURL());
        project.setSourcePath(sourcePath);
        project.add(NodeFactory.find(url));
        Ide.setActiveProject(project);
        EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class, new Context(null, NodeFactory.find(url), project));
        return editor = (UIEditorImpl)EditorManager.getEditorManager().getCurrentEditor();
      }
    });
  }

  private JTree structure() throws Exception {
    return (JTree)onEdt(new Callable() {
      public Object call() throws Exception {
        Component gui = ExplorerManager.getExplorerManager().getExplorer(editor).getGUI();
        return ((javax.swing.JScrollPane)gui).getViewport().getView();
      }
    });
  }

  @Test
  public void opensTheFormOnTheUICanvas() throws Exception {
    open("Panel1.java", FORM);
    JTree tree = structure();
    onEdt(new Callable() {
      public Object call() throws Exception {
        // The UI canvas shows the root with its live components laid out.
        assertTrue(editor.getActiveCanvas() instanceof UICanvas);
        UICanvas canvas = (UICanvas)editor.getActiveCanvas();
        assertTrue(SwingUtilities.isDescendingFrom(canvas.getGUI(), editor.getGUI()));
        ModelNode root = (ModelNode)canvas.getModel().getRoot();
        assertEquals("this", root.getName());
        JPanel panel = (JPanel)root.getLiveComponent();
        assertTrue(SwingUtilities.isDescendingFrom(panel, canvas.getContentPane()));
        editor.getGUI().validate();
        JPanel jPanel1 = (JPanel)panel.getComponent(0);
        assertEquals(2, jPanel1.getComponentCount());
        JButton ok = (JButton)jPanel1.getComponent(1);
        assertEquals("OK", ok.getText());
        assertEquals("Name:", ((JLabel)jPanel1.getComponent(0)).getText());
        assertTrue(panel.getWidth() > 0 && jPanel1.getHeight() > 0);
        assertTrue(ok.getWidth() > 0 && ok.getHeight() > 0);

        // The structure shows the UI folder (the root and its children) and the "Other" folder.
        TreeModel model = tree.getModel();
        Object top = model.getRoot();
        CmtFolder ui = null;
        CmtFolder other = null;
        for (int i = 0; i < model.getChildCount(top); i++) {
          CmtFolder folder = (CmtFolder)model.getChild(top, i);
          if (folder.getCmtModel() instanceof Model)
            ui = folder;
          else if (folder.getCmtModel() instanceof OrphanModel)
            other = folder;
        }
        assertNotNull(ui);
        assertSame(root, ui.getChildAt(0));
        assertTrue(tree.isExpanded(new TreePath(new Object[] { top, ui })));
        assertEquals("Other", other.getName());
        return null;
      }
    });
  }
}
