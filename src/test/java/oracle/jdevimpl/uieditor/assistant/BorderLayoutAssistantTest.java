package oracle.jdevimpl.uieditor.assistant;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PaletteManager;
import oracle.javatools.parser.java.v2.JavaModel;
import oracle.jdevimpl.inspector.JavaRegistrar;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdevimpl.uieditor.UIEditorAddin;
import oracle.jdevimpl.uieditor.UIEditorController;
import oracle.jdevimpl.uieditor.UIEditorImpl;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.UICanvas;

/**
 * Layout assistants: a button clicked from the palette into a BorderLayout panel; leaving a CardLayout, also for a
 * BorderLayout; the layout's default; changing to a CardLayout; moving a split pane's child to its other half; moving
 * a child in a PaneLayout.
 */
public class BorderLayoutAssistantTest
{
  private static boolean started;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private UIEditorImpl editor;

  @After
  public void closeEditor() throws Exception
  {
    onEdt(() -> {
      if (editor != null)
        EditorManager.getEditorManager().closeEditor(editor);
      return null;
    });
  }

  @AfterClass
  public static void disposeWindows() throws Exception
  {
    onEdt(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
      return null;
    });
  }

  public static Object onEdt(Callable c) throws Exception
  {
    Object[] result = new Object[2];
    SwingUtilities.invokeAndWait(() -> {
      try { result[0] = c.call(); } catch (Throwable t) { result[1] = t; }
    });
    if (result[1] instanceof Error) throw (Error)result[1];
    if (result[1] != null) throw (Exception)result[1];
    return result[0];
  }

  /** Starts the add-in, writes the form into a project folder and opens its Design editor. */
  public static UIEditorImpl open(TemporaryFolder folder, String name, String text) throws Exception
  {
    File file = new File(folder.newFolder("demo"), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    URL url = file.toURI().toURL();
    return (UIEditorImpl)onEdt(() -> {
      if (!started)
      {
        new JavaRegistrar().registerPropertyEditors();
        new UIEditorAddin().initialize();
        Ide.getMainWindow().setVisible(true);
        started = true;
      }
      Project project = new Project(new File(folder.getRoot(), "Test.jpr").toURI().toURL());
      project.add(NodeFactory.find(url));
      Ide.setActiveProject(project);
      EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class, new Context(null, NodeFactory.find(url), project));
      return EditorManager.getEditorManager().getCurrentEditor();
    });
  }

  public static String text(UIEditorImpl editor)
  {
    return JavaModel.getSourceFile(editor.getContext().getNode().getURL()).getText();
  }

  /** Arms the palette's item for className as a click on it in the palette list does. */
  static void armPalette(String className)
  {
    armIn(PaletteManager.getPaletteManager().getPaletteWindow().getGUI(), className);
  }

  private static boolean armIn(Component c, String className)
  {
    if (c instanceof JList)
    {
      JList list = (JList)c;
      for (int i = 0; i < list.getModel().getSize(); i++)
      {
        Object o = list.getModel().getElementAt(i);
        if (o instanceof PaletteItem && className.equals(((PaletteItem)o).getDescription()))
        {
          list.setSelectedIndex(i);
          return true;
        }
      }
    }
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (armIn(child, className))
          return true;
    return false;
  }

  @Test
  public void clickingAButtonIntoABorderLayoutPanelWritesItsRegion() throws Exception
  {
    editor = open(folder, "Panel1.java",
      "package demo;\n\nimport javax.swing.JPanel;\n\npublic class Panel1 extends JPanel {\n"
      + "  private java.awt.BorderLayout borderLayout1 = new java.awt.BorderLayout();\n\n"
      + "  public Panel1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(borderLayout1);\n  }\n}\n");
    onEdt(() -> {
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      editor.getGUI().validate();
      Component panel = ((ModelNode)canvas.getModel().getRoot()).getLiveComponent();
      Component glass = canvas.getDefaultFocusComponent();
      Point p = SwingUtilities.convertPoint(panel, panel.getWidth() / 2, panel.getHeight() / 2, glass);
      armPalette("javax.swing.JButton");
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
        glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                                           p.x, p.y, 1, false, MouseEvent.BUTTON1));
      return null;
    });
    String source = text(editor);
    assertTrue(source, source.contains("import java.awt.BorderLayout;"));
    assertTrue(source, source.contains("this.add(jButton1, BorderLayout.CENTER);"));
  }

  @Test
  public void leavingCardLayoutForBorderLayoutShowsEveryCardInARegion() throws Exception
  {
    editor = open(folder, "Panel2.java",
      "package demo;\n\nimport javax.swing.*;\n\npublic class Panel2 extends JPanel {\n"
      + "  JButton jButton1 = new JButton();\n  JButton jButton2 = new JButton();\n\n"
      + "  public Panel2() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(new java.awt.CardLayout());\n"
      + "    jButton2.setVisible(true);\n"
      + "    this.add(jButton1, \"jButton1\");\n    this.add(jButton2, \"jButton2\");\n  }\n}\n");
    onEdt(() -> {
      editor.getGUI().validate();
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      Container panel = (Container)root.getLiveComponent();
      assertTrue(!panel.getComponent(1).isVisible());
      editor.getComponentSource().beginTrans();
      root.setLayoutType("java.awt.BorderLayout");
      editor.commit("Layout");
      assertTrue(panel.getComponent(0).isVisible() && panel.getComponent(1).isVisible());
      return null;
    });
    // The card names are no regions: each card takes one of its own.
    String source = text(editor);
    assertTrue(source, source.contains("this.add(jButton1, BorderLayout.NORTH);"));
    assertTrue(source, source.contains("this.add(jButton2, BorderLayout.CENTER);"));
  }

  @Test
  public void defaultLayoutIsTheClassesOwnAndCardLayoutShowsTheFirstCard() throws Exception
  {
    editor = open(folder, "Panel3.java",
      "package demo;\n\nimport javax.swing.*;\n\npublic class Panel3 extends JPanel {\n"
      + "  java.awt.CardLayout cardLayout1 = new java.awt.CardLayout();\n  JButton jButton1 = new JButton();\n"
      + "  JButton jButton2 = new JButton();\n  JButton jButton3 = new JButton();\n\n"
      + "  public Panel3() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(cardLayout1);\n"
      + "    this.add(jButton1, \"jButton1\");\n    this.add(jButton2, \"jButton2\");\n"
      + "    this.add(jButton3, \"jButton3\");\n  }\n}\n");
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      Container panel = (Container)root.getLiveComponent();
      editor.getComponentSource().beginTrans();
      root.setLayoutType(null);
      editor.commit("Layout");
      assertTrue(panel.getLayout().getClass() == FlowLayout.class && !text(editor).contains("setLayout"));
      editor.getComponentSource().beginTrans();
      root.setLayoutType("java.awt.CardLayout");
      editor.commit("Layout");
      assertTrue(panel.getComponent(0).isVisible() && !panel.getComponent(1).isVisible());
      return null;
    });
  }

  @Test
  public void movingASplitPaneChildToTheOtherHalfPutsItOnThatEdge() throws Exception
  {
    editor = open(folder, "Panel8.java",
      "package demo;\n\nimport javax.swing.*;\n\npublic class Panel8 extends JPanel {\n"
      + "  JSplitPane jSplitPane1 = new JSplitPane();\n  JButton jButton1 = new JButton();\n"
      + "  JButton jButton2 = new JButton();\n\n"
      + "  public Panel8() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(new java.awt.BorderLayout());\n"
      + "    jSplitPane1.add(jButton1, JSplitPane.LEFT);\n    jSplitPane1.add(jButton2, JSplitPane.RIGHT);\n"
      + "    this.add(jSplitPane1, java.awt.BorderLayout.CENTER);\n  }\n}\n");
    onEdt(() -> {
      editor.getGUI().validate();
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      ModelNode split = (ModelNode)root.getChildAt(root.getChildCount() - 1);
      ModelNode jButton1 = (ModelNode)split.getChildAt(split.getChildCount() - 2);
      Component pane = split.getLiveComponent();
      UIEditorController.getInstance().moveNodes(editor, new CmtModelNode[] { jButton1 }, split,
        new Point[] { new Point(pane.getWidth() - 5, pane.getHeight() / 2) }, new Point(0, 0));
      return null;
    });
    String source = text(editor);
    assertTrue(source, source.contains("jSplitPane1.add(jButton1, JSplitPane.RIGHT);"));
    assertTrue(source, source.contains("jSplitPane1.add(jButton2, JSplitPane.LEFT);"));
  }

  @Test
  public void aSplitPaneChildMovedToTheOtherHalfTakesThePanesSide() throws Exception
  {
    editor = open(folder, "Panel9.java",
      "package demo;\n\nimport javax.swing.*;\n\npublic class Panel9 extends JPanel {\n"
      + "  JSplitPane jSplitPane1 = new JSplitPane();\n  JButton jButton1 = new JButton();\n\n"
      + "  public Panel9() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(new java.awt.BorderLayout());\n"
      + "    jSplitPane1.add(jButton1, JSplitPane.LEFT);\n    this.add(jSplitPane1, java.awt.BorderLayout.CENTER);\n"
      + "  }\n}\n");
    onEdt(() -> {
      editor.getGUI().validate();
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      ModelNode split = (ModelNode)root.getChildAt(root.getChildCount() - 1);
      ModelNode jButton1 = (ModelNode)split.getChildAt(split.getChildCount() - 1);
      JSplitPane pane = (JSplitPane)split.getLiveComponent();
      UIEditorController.getInstance().moveNodes(editor, new CmtModelNode[] { jButton1 }, split,
        new Point[] { new Point(pane.getWidth() - 5, pane.getHeight() / 2) }, new Point(0, 0));
      assertTrue(pane.getRightComponent() == jButton1.getLiveComponent());
      assertTrue(((JButton)new JSplitPane().getLeftComponent()).getText().equals(((JButton)pane.getLeftComponent()).getText()));
      return null;
    });
  }

  @Test
  public void aChildMovedInAPaneLayoutIsLaidOutAtItsNewPlace() throws Exception
  {
    editor = open(folder, "Panel10.java",
      "package demo;\n\nimport javax.swing.*;\nimport oracle.jdeveloper.layout.*;\n\n"
      + "public class Panel10 extends JPanel {\n  JTextArea jTextArea1 = new JTextArea();\n"
      + "  JLabel jLabel1 = new JLabel();\n\n"
      + "  public Panel10() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(new PaneLayout());\n"
      + "    this.add(jTextArea1, new PaneConstraints(\"jTextArea1\", \"jTextArea1\", PaneConstraints.ROOT, 1.0f));\n"
      + "    this.add(jLabel1, new PaneConstraints(\"jLabel1\", \"jTextArea1\", PaneConstraints.BOTTOM, 0.3f));\n"
      + "  }\n}\n");
    onEdt(() -> {
      editor.getGUI().validate();
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      ModelNode jLabel1 = (ModelNode)root.getChildAt(root.getChildCount() - 1);
      Component label = jLabel1.getLiveComponent();
      Component area = ((ModelNode)root.getChildAt(root.getChildCount() - 2)).getLiveComponent();
      UIEditorController.getInstance().moveNodes(editor, new CmtModelNode[] { jLabel1 }, root,
        new Point[] { new Point(5, area.getHeight() / 2) }, new Point(0, 0));
      assertTrue(label.getBounds().toString(), label.getY() == 0 && label.getX() < area.getX());
      return null;
    });
  }
}
