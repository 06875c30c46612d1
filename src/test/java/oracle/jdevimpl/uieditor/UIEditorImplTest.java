/*
 * Runs the UI editor end to end inside a started IDE: each test writes a Swing form into a
 * temporary project folder, opens its Design editor through the editor manager, then checks the
 * canvas, the Structure tree, the selection and the regenerated source. All IDE and Swing work
 * goes onto the event dispatch thread through onEdt, which carries failures back to the test
 * thread so assertions inside lambdas fail the test. The editor field links the calls: open sets
 * it, tests read it, and closeEditor closes it after each test, while startIde and disposeWindows
 * bracket the whole class. Nodes are mostly located by child index.
 */
package oracle.jdevimpl.uieditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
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
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.JavaModel;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtFolder;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.uieditor.UIEditorOptions;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdevimpl.cmtimpl.JbClipboard;
import oracle.jdevimpl.inspector.JavaRegistrar;
import oracle.jdevimpl.uieditor.assistant.BorderLayoutAssistantTest;
import oracle.jdevimpl.uieditor.orphancanvas.OrphanModel;
import oracle.jdevimpl.uieditor.uicanvas.LayoutModelNode;
import oracle.jdevimpl.uieditor.uicanvas.Model;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.UICanvas;

/**
 * Opening a form in the UI editor as the IDE does: the add-in is started, the Design editor of a
 * Java source node is opened through the editor manager, and its structure comes from the
 * explorer manager.
 */
public class UIEditorImplTest {
  /**
   * The shared form: a BorderLayout root holding jPanel1 with a FlowLayout, the label and then the
   * button inside it, and a DefaultListModel, which is not a Component and so shows under the
   * Other folder.
   */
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
    + "    jLabel1.setLabelFor(jButton1);\n"
    + "    jPanel1.add(jLabel1, null);\n"
    + "    jPanel1.add(jButton1, null);\n"
    + "    this.add(jPanel1, BorderLayout.CENTER);\n"
    + "  }\n}\n";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Set by open and by the reopen loop of the last test; closeEditor closes whatever it last
   * holds.
   */
  private UIEditorImpl editor;

  @BeforeClass
  public static void startIde() throws Exception {
    onEdt(() -> {
      // The IDE starts the add-in once per session (another test class may have started it).
      if (JdevUiEditorUtils.getInstance() == null) {
        new JavaRegistrar().registerPropertyEditors();
        new UIEditorAddin().initialize();
      }
      // Components report isShowing only when their window is visible, which several assertions
      // depend on.
      Ide.getMainWindow().setVisible(true);
      return null;
    });
  }

  @After
  public void closeEditor() throws Exception {
    onEdt(() -> {
      // Still null when a test failed before open assigned it.
      if (editor != null)
        EditorManager.getEditorManager().closeEditor(editor);
      return null;
    });
  }

  @AfterClass
  public static void disposeWindows() throws Exception {
    onEdt(() -> {
      // Disposes every window, the main window included, so none outlive this class.
      for (Window w : Window.getWindows())
        w.dispose();
      return null;
    });
  }

  /**
   * invokeAndWait blocks until the callable has run; slot 0 holds its result and slot 1 whatever
   * it threw. An Error such as AssertionError is rethrown as is and anything else as Exception, so
   * a failing assertion inside the lambda fails the test with its own message.
   */
  private static Object onEdt(Callable c) throws Exception {
    Object[] result = new Object[2];
    SwingUtilities.invokeAndWait(() -> {
      try { result[0] = c.call(); } catch (Throwable t) { result[1] = t; }
    });
    if (result[1] instanceof Error) throw (Error)result[1];
    if (result[1] != null) throw (Exception)result[1];
    return result[0];
  }

  /** Writes the form into a project folder and opens its Design editor as the IDE does. */
  private void open(String name, String text) throws Exception {
    // The folder name matches the package demo of every form; TemporaryFolder.newFolder throws on
    // an existing folder, so open can run only once per test.
    File file = new File(folder.newFolder("demo"), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    URL url = file.toURI().toURL();
    onEdt(() -> {
      // The project file lies in the temporary root; the node is added to it and made active so
      // the editor context and a later reopen find a project.
      Project project = new Project(new File(folder.getRoot(), "Test.jpr").toURI().toURL());
      project.add(NodeFactory.find(url));
      Ide.setActiveProject(project);
      EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class, new Context(null, NodeFactory.find(url), project));
      // Reads the editor back through getCurrentEditor, so the editor just opened must have become
      // the current one.
      editor = (UIEditorImpl)EditorManager.getEditorManager().getCurrentEditor();
      return null;
    });
  }

  /** The tree of the editor's structure explorer. */
  private JTree structure() throws Exception {
    // The explorer's GUI is a scroll pane whose viewport view is the tree.
    return (JTree)onEdt(() -> ((JScrollPane)ExplorerManager.getExplorerManager().getExplorer(editor).getGUI())
      .getViewport().getView());
  }

  @Test
  public void opensTheFormOnTheUICanvas() throws Exception {
    open("Panel1.java", FORM);
    JTree tree = structure();
    onEdt(() -> {
      // The UI canvas shows the root's live components, laid out by their layouts.
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      assertTrue(SwingUtilities.isDescendingFrom(canvas.getGUI(), editor.getGUI()));
      ModelNode root = (ModelNode)canvas.getModel().getRoot();
      assertEquals("this", root.getName());
      JPanel panel = (JPanel)root.getLiveComponent();
      assertTrue(SwingUtilities.isDescendingFrom(panel, canvas.getContentPane()));
      // Index 0 of the live root panel is jPanel1, its only added child; inside it the label comes
      // before the button, in add order.
      JPanel jPanel1 = (JPanel)panel.getComponent(0);
      assertEquals("Name:", ((JLabel)jPanel1.getComponent(0)).getText());
      JButton ok = (JButton)jPanel1.getComponent(1);
      assertEquals("OK", ok.getText());
      assertTrue(ok.isShowing());
      assertTrue(jPanel1.getWidth() > 0 && jPanel1.getHeight() > 0);
      // The button lies right of the label because FlowLayout places children left to right.
      assertTrue(ok.getWidth() > 0 && ok.getHeight() > 0 && ok.getX() > jPanel1.getComponent(0).getX());
      // An object-valued row reads the subcomponent the source sets.
      assertEquals("jButton1", editor.getComponentSource().getSubcomponent("jLabel1").getPropertyState("labelFor")
        .getValueText());

      // The Structure window shows the UI folder (with the root, expanded) and the "Other" folder.
      assertTrue(tree.isShowing());
      TreeModel model = tree.getModel();
      Object top = model.getRoot();
      CmtFolder ui = null;
      CmtFolder other = null;
      // Each top-level child is a folder; an orphan model marks Other, and an exact Model class
      // match marks the UI folder, so a subclass of Model is not taken as it.
      for (int i = 0; i < model.getChildCount(top); i++) {
        CmtFolder f = (CmtFolder)model.getChild(top, i);
        if (f.getCmtModel() instanceof OrphanModel)
          other = f;
        else if (f.getCmtModel().getClass() == Model.class)
          ui = f;
      }
      assertNotNull(ui);
      // The node shown on the canvas is the very object that heads the UI folder.
      assertSame(root, ui.getChildAt(0));
      assertTrue(tree.isExpanded(new TreePath(new Object[] { top, ui })));
      assertEquals("Other", other.getName());
      assertEquals("listModel1", ((CmtModelNode)other.getChildAt(0)).getName());
      return null;
    });
  }

  @Test
  public void selectingInTheStructureSelectsOnTheCanvas() throws Exception {
    open("Panel1.java", FORM);
    JTree tree = structure();
    onEdt(() -> {
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      // Child 1 of the root is jPanel1 and child 2 of jPanel1 is the button; the name check guards
      // those indices.
      ModelNode jPanel1 = (ModelNode)canvas.getModel().getRoot().getChildAt(1);
      ModelNode jButton1 = (ModelNode)jPanel1.getChildAt(2);
      assertEquals("jButton1", jButton1.getName());

      tree.setSelectionPath(new TreePath(jButton1.getPath()));
      // Selecting in the tree must reach the editor's selection and must not switch the active
      // canvas.
      assertEquals(Arrays.asList(jButton1), Arrays.asList(editor.getSelection()));
      assertSame(canvas, editor.getActiveCanvas());

      // Eight nibs frame the button on the canvas.
      Component button = jButton1.getLiveComponent();
      // The button's bounds in content-pane coordinates, which every visible nib must report as
      // its target rectangle.
      Rectangle bounds = new Rectangle(canvas.getAbsoluteLocation(button), button.getSize());
      int nibs = 0;
      // Only visible nibs are counted, so hidden nibs left on the content pane do not count toward
      // the eight.
      for (Component c : canvas.getContentPane().getComponents()) {
        if (c instanceof SelectNib && c.isVisible()) {
          SelectNib nib = (SelectNib)c;
          assertSame(jButton1, nib.target);
          assertEquals(bounds, new Rectangle(nib.getRectangleLocation(), nib.getRectangleDimension()));
          assertTrue(nib.getBounds().intersects(bounds));
          nibs++;
        }
      }
      assertEquals(8, nibs);
      return null;
    });
  }

  @Test
  public void clickingAComponentOnTheCanvasSelectsIt() throws Exception {
    open("Panel1.java", FORM);
    onEdt(() -> {
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      ModelNode jButton1 = (ModelNode)canvas.getModel().getRoot().getChildAt(1).getChildAt(2);
      Component button = jButton1.getLiveComponent();
      // Mouse events are dispatched to the default focus component, and each point is converted
      // into its coordinates first.
      Component glass = canvas.getDefaultFocusComponent();
      Point p = SwingUtilities.convertPoint(button, button.getWidth() / 2, button.getHeight() / 2, glass);
      // A right click on the label first, whose release is the popup trigger (as on Windows), leaves
      // the next click working.
      Component label = ((ModelNode)jButton1.getParent().getChildAt(1)).getLiveComponent();
      Point q = SwingUtilities.convertPoint(label, 2, 2, glass);
      // BUTTON3 with the META mask makes a right click; the popup-trigger flag is true only on the
      // release.
      int right = MouseEvent.BUTTON3_DOWN_MASK | MouseEvent.META_DOWN_MASK;
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
        glass.dispatchEvent(new MouseEvent(glass, id, 0L, right, q.x, q.y, 1, id == MouseEvent.MOUSE_RELEASED,
                                           MouseEvent.BUTTON3));
      // Closes any menu path the right click left open before the left click is sent.
      MenuSelectionManager.defaultManager().clearSelectedPath();
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
        glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                                           p.x, p.y, 1, false, MouseEvent.BUTTON1));
      assertEquals(Arrays.asList(jButton1), Arrays.asList(editor.getSelection()));
      return null;
    });
  }

  @Test
  public void aComponentMovedIntoAnotherContainerStaysSelectedUntilDeleted() throws Exception {
    open("Panel1.java", FORM);
    JTree tree = structure();
    // The first task returns the moved node so a second, separate task can check the tree; events
    // posted during the move are handled before that second task runs.
    ModelNode jButton1 = (ModelNode)onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      ModelNode button = (ModelNode)root.getChildAt(1).getChildAt(2);
      editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { button });
      // One point per node, matching the single-element node array; the button is moved out of
      // jPanel1 into the root.
      UIEditorController.getInstance().moveNodes(editor, new CmtModelNode[] { button }, root,
        new Point[] { new Point(5, 5) }, new Point(0, 0));
      assertSame(root, button.getParent());
      assertEquals(Arrays.asList(button), Arrays.asList(editor.getSelection()));
      return button;
    });
    onEdt(() -> {
      assertEquals(new TreePath(jButton1.getPath()), tree.getSelectionPath());
      CmtComponentSource src = editor.getComponentSource();
      // Source edits are bracketed: beginTrans, the structure change, then commit with a label.
      src.beginTrans();
      src.getStructure().removeNodeFromParent(jButton1);
      src.commit("Delete");
      // Removing the selected node from the structure must empty the selection.
      assertEquals(0, editor.getSelection().length);
      return null;
    });
  }

  @Test
  public void deletingALayoutRowLeavesItAndTheSource() throws Exception {
    open("Panel1.java", FORM);
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      // Child 0 of the root is the layout row.
      CmtModelNode row = (CmtModelNode)root.getChildAt(0);
      assertTrue(row instanceof LayoutModelNode);
      // The source text is captured before the delete so it can be compared after; the delete
      // command must neither detach the row nor change the source.
      String text = BorderLayoutAssistantTest.text(editor);
      editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { row });
      IdeAction.find(Ide.DELETE_CMD_ID).performAction(Context.newIdeContext(editor));
      assertSame(root, row.getParent());
      assertEquals(text, BorderLayoutAssistantTest.text(editor));
      return null;
    });
  }

  @Test
  public void anArrowKeyNudgesByOnePixelWithSnapToGridOn() throws Exception {
    open("NudgePanel.java", "package demo;\n\nimport java.awt.Rectangle;\nimport javax.swing.*;\n\n"
      + "public class NudgePanel extends JPanel {\n  private JButton jButton1 = new JButton();\n\n"
      + "  public NudgePanel() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(null);\n"
      + "    jButton1.setBounds(new Rectangle(10, 20, 80, 25));\n    this.add(jButton1, null);\n  }\n}\n");
    onEdt(() -> {
      // With snap to grid on, the move-right command must still shift x by exactly one pixel, from
      // 10 to 11.
      assertTrue(((UIEditorOptions)Ide.getSettings().getData("UIEditorOptions")).isSnapToGrid());
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      // Child 1 of the null-layout root is the button.
      editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { (CmtModelNode)root.getChildAt(1) });
      IdeAction.find(LayoutConstants.MOVE_RIGHT_CMD_ID).performAction(Context.newIdeContext(editor));
      String text = BorderLayoutAssistantTest.text(editor);
      assertTrue(text, text.contains("jButton1.setBounds(new Rectangle(11, 20, 80, 25));"));
      return null;
    });
  }

  @Test
  public void aPastedPanelKeepsTheBoundsAndOrderOfItsChildren() throws Exception {
    open("Panel2.java", "package demo;\n\nimport java.awt.Rectangle;\nimport javax.swing.*;\n\n"
      + "public class Panel2 extends JPanel {\n  private JPanel jPanel1 = new JPanel();\n"
      + "  private JButton jButton3 = new JButton();\n  private JLabel jLabel2 = new JLabel();\n\n"
      + "  public Panel2() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(null);\n    jPanel1.setLayout(null);\n"
      + "    jPanel1.setBounds(new Rectangle(10, 10, 200, 120));\n    jLabel2.setText(\"L2\");\n"
      + "    jButton3.setBounds(new Rectangle(20, 30, 100, 25));\n    jLabel2.setBounds(new Rectangle(20, 70, 60, 15));\n"
      + "    jPanel1.add(jButton3, null);\n    jPanel1.add(jLabel2, null);\n    this.add(jPanel1, null);\n  }\n}\n");
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      // jPanel1 is copied and pasted into the root; the copy takes the fresh names jPanel2,
      // jButton1 and jLabel1 while keeping the bounds and add order.
      JbClipboard.getInstance().copy(Arrays.asList(root.getChildAt(1)));
      JbClipboard.getInstance().paste(null, root);
      String text = BorderLayoutAssistantTest.text(editor);
      assertTrue(text, text.contains("    jButton1.setBounds(new Rectangle(20, 30, 100, 25));\n"));
      assertTrue(text, text.contains("    jPanel2.add(jButton1, null);\n    jPanel2.add(jLabel1, null);\n"));
      // setLayout(null) must come before the adds in the generated code.
      assertTrue(text, text.indexOf("jPanel2.setLayout(null)") < text.indexOf("jPanel2.add("));
      // The live panel at child 1 must hold the button and then the label with the bounds from the
      // source.
      Component[] children = ((JPanel)((ModelNode)root.getChildAt(1)).getLiveComponent()).getComponents();
      assertEquals(new Rectangle(20, 30, 100, 25), children[0].getBounds());
      assertEquals(new Rectangle(20, 70, 60, 15), children[1].getBounds());
      return null;
    });
  }

  @Test
  public void aFrameFormIsDrawnAtItsSize() throws Exception {
    open("Frame1.java", "package demo;\n\nimport javax.swing.*;\n\npublic class Frame1 extends JFrame {\n"
      + "  JButton jButton1 = new JButton();\n\n"
      + "  public Frame1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setSize(new java.awt.Dimension(300, 200));\n"
      + "    this.getContentPane().add(jButton1, null);\n  }\n}\n");
    onEdt(() -> {
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      // validate lays out the editor GUI so the picture has its size before it is measured.
      editor.getGUI().validate();
      // The frame itself stays off screen; the canvas shows its picture in a panel of the frame's size.
      Component picture = null;
      // The last component on the content pane that is not a nib is taken as the picture.
      for (Component c : canvas.getContentPane().getComponents())
        if (!(c instanceof SelectNib))
          picture = c;
      assertEquals(new java.awt.Dimension(300, 200), picture.getSize());

      // After a committed edit the picture shows the window as it now is.
      CmtComponentSource src = editor.getComponentSource();
      src.beginTrans();
      // A longer text changes how the button paints, so matching pixels prove the picture was
      // redrawn after the commit.
      src.getSubcomponent("jButton1").getPropertyState("text").setValue("A much longer text");
      editor.commit("Text");
      BufferedImage shown = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
      BufferedImage live = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
      picture.paint(shown.getGraphics());
      ((JFrame)src.getSubcomponent(null).getLiveInstance()).paintAll(live.getGraphics());
      // Compares a 200 by 100 block starting at 50, 50, with a scan width of 200, inside both 300
      // by 200 images.
      assertTrue(Arrays.equals(live.getRGB(50, 50, 200, 100, null, 0, 200),
                               shown.getRGB(50, 50, 200, 100, null, 0, 200)));
      return null;
    });
  }

  @Test
  public void selectingACardOfAFrameFormShowsItInThePicture() throws Exception {
    open("Frame8.java", "package demo;\n\nimport java.awt.CardLayout;\nimport javax.swing.*;\n\n"
      + "public class Frame8 extends JFrame {\n  CardLayout cardLayout1 = new CardLayout();\n"
      + "  JButton jButton1 = new JButton();\n  JButton jButton2 = new JButton();\n\n"
      + "  public Frame8() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setSize(new java.awt.Dimension(300, 200));\n"
      + "    this.getContentPane().setLayout(cardLayout1);\n    jButton1.setText(\"A\");\n    jButton2.setText(\"B\");\n"
      + "    this.getContentPane().add(jButton1, \"jButton1\");\n    this.getContentPane().add(jButton2, \"jButton2\");\n"
      + "  }\n}\n");
    onEdt(() -> {
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      ModelNode root = (ModelNode)canvas.getModel().getRoot();
      // The root's last child is jButton2, the second card added.
      ModelNode jButton2 = (ModelNode)root.getChildAt(root.getChildCount() - 1);
      editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { jButton2 });
      // Selecting a card makes its live component visible, and the picture must then match the
      // live frame's painting.
      assertTrue(jButton2.getLiveComponent().isVisible());
      Component picture = null;
      for (Component c : canvas.getContentPane().getComponents())
        if (!(c instanceof SelectNib))
          picture = c;
      BufferedImage shown = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
      BufferedImage live = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
      picture.paint(shown.getGraphics());
      ((JFrame)root.getSubcomponent().getLiveInstance()).paintAll(live.getGraphics());
      assertTrue(Arrays.equals(live.getRGB(50, 50, 200, 100, null, 0, 200),
                               shown.getRGB(50, 50, 200, 100, null, 0, 200)));
      return null;
    });
  }

  @Test
  public void aLayoutChangeShowsInTheLayoutRowAndTheStructure() throws Exception {
    open("Panel1.java", FORM);
    JTree tree = structure();
    onEdt(() -> {
      ModelNode jPanel1 = (ModelNode)editor.getActiveCanvas().getModel().getRoot().getChildAt(1);
      // An unnamed layout ("new FlowLayout()") shows its class, not "null".
      assertEquals("FlowLayout", jPanel1.getSubcomponent().getPropertyState("layout").getValueText());
      // The Structure row of the panel takes the new layout's (longer) label.
      TreePath path = new TreePath(jPanel1.getPath());
      tree.makeVisible(path);
      // The row width before the change; the GridBagLayout label is longer, so the row must widen,
      // which only happens if the tree re-measures the node.
      int width = tree.getPathBounds(path).width;
      jPanel1.setLayoutType("java.awt.GridBagLayout");
      assertTrue(tree.getPathBounds(path).width > width);
      return null;
    });
  }

  @Test
  public void showGridDrawsTheGridOfANullLayoutContainer() throws Exception {
    open("Panel2.java", "package demo;\n\nimport javax.swing.*;\n\npublic class Panel2 extends JPanel {\n"
      + "  private JPanel jPanel1 = new JPanel();\n\n"
      + "  public Panel2() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(null);\n    jPanel1.setLayout(null);\n"
      + "    jPanel1.setBounds(new java.awt.Rectangle(0, 0, 3000, 3000));\n    this.add(jPanel1, null);\n  }\n}\n");
    onEdt(() -> {
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      UIEditorOptions options = (UIEditorOptions)Ide.getSettings().getData("UIEditorOptions");
      Component glass = canvas.getDefaultFocusComponent();
      // The root's top-left point on the canvas, moved three grid cells right and two down, lands
      // on a grid point.
      Point p = canvas.getAbsoluteLocation(((ModelNode)canvas.getModel().getRoot()).getLiveComponent());
      p.translate(3 * options.getGridSpacing(), 2 * options.getGridSpacing());
      BufferedImage on = new BufferedImage(glass.getWidth(), glass.getHeight(), BufferedImage.TYPE_INT_ARGB);
      glass.paint(on.getGraphics());
      options.setGridVisible(false);
      BufferedImage off = new BufferedImage(glass.getWidth(), glass.getHeight(), BufferedImage.TYPE_INT_ARGB);
      glass.paint(off.getGraphics());
      // Restores the option, a shared IDE setting that other tests read.
      options.setGridVisible(true);
      // A grid dot is drawn at the point but not on the next pixel to its right, and with the grid
      // hidden the point is fully transparent, 0 in ARGB.
      assertTrue(on.getRGB(p.x, p.y) != 0 && on.getRGB(p.x + 1, p.y) == 0);
      assertEquals(0, off.getRGB(p.x, p.y));
      // A child sticking out of the form has no grid beyond the form's edge.
      int w = ((ModelNode)canvas.getModel().getRoot()).getLiveComponent().getWidth();
      // The first grid column past the root's width, w / spacing + 1 cells from the origin; with
      // spacing 8 and width 400 that is 51 cells, 408 pixels, beyond the form's edge although
      // jPanel1 reaches 3000.
      assertEquals(0, on.getRGB(p.x + (w / options.getGridSpacing() + 1) * options.getGridSpacing(), p.y));
      return null;
    });
  }

  @Test
  public void aFormThatDoesNotParseShowsTheDefaultCanvas() throws Exception {
    open("Broken.java", "package demo;\npublic class Broken extends javax.swing.JPanel {\n  void jbInit( {\n}\n");
    onEdt(() -> {
      assertTrue(editor.getActiveCanvas() instanceof DefaultCanvas);
      JLabel label = (JLabel)editor.getActiveCanvas().getGUI();
      assertTrue(label.isShowing());
      // The default canvas is a label showing resource string 31, and nothing is selected.
      assertEquals(UIEditorArb.getString(31), label.getText());
      assertEquals(0, editor.getSelection().length);
      String log = Ide.getLogPage().getText();
      assertTrue(log, log.contains("Broken.java:3"));
      return null;
    });
  }

  @Test
  public void aDeletedNonVisualBeanStillGivesItsTooltip() throws Exception {
    open("Panel1.java", FORM);
    JTree tree = structure();
    onEdt(() -> {
      TreeModel model = tree.getModel();
      // Other is the last top-level folder.
      CmtFolder other = (CmtFolder)model.getChild(model.getRoot(), model.getChildCount(model.getRoot()) - 1);
      CmtModelNode bean = (CmtModelNode)other.getChildAt(0);
      assertEquals("listModel1: javax.swing.DefaultListModel", bean.getToolTipText());
      editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { bean });
      IdeAction.find(Ide.DELETE_CMD_ID).performAction(Context.newIdeContext(editor));
      // After the delete the bean is gone from the source, and its tooltip becomes empty rather
      // than keeping the old text.
      assertTrue(!BorderLayoutAssistantTest.text(editor).contains("listModel1"));
      assertEquals("", bean.getToolTipText());
      return null;
    });
  }

  @Test
  public void constraintsEditsReachTheSourceAndTheLayout() throws Exception {
    open("Panel1.java", FORM);
    onEdt(() -> {
      // Typed text on a BorderLayout child goes through the region editor into the add call.
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      ModelNode jPanel1 = (ModelNode)root.getChildAt(1);
      CmtComponentSource src = editor.getComponentSource();
      src.beginTrans();
      // "North" typed on the constraints property must become BorderLayout.NORTH in the add call,
      // and the live BorderLayout must record "North" for jPanel1.
      jPanel1.getSubcomponent().getPropertyState("<Bconstraints>").setValueText("North");
      editor.commit("Constraints");
      String text = BorderLayoutAssistantTest.text(editor);
      assertTrue(text, text.contains("this.add(jPanel1, BorderLayout.NORTH);"));
      JPanel panel = (JPanel)root.getLiveComponent();
      assertEquals("North", ((BorderLayout)panel.getLayout()).getConstraints(jPanel1.getLiveComponent()));
      return null;
    });
  }

  @Test
  public void aCardWithoutAStringNameIsKnownByItsOwnName() throws Exception {
    open("Cards.java", "package demo;\n\nimport java.awt.CardLayout;\nimport javax.swing.*;\n\n"
      + "public class Cards extends JPanel {\n  private CardLayout cardLayout1 = new CardLayout();\n"
      + "  private JButton jButton1 = new JButton();\n  private JButton jButton2 = new JButton();\n\n"
      + "  public Cards() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(cardLayout1);\n"
      + "    this.add(jButton1, \"jButton1\");\n    this.add(jButton2, \"jButton2\");\n  }\n}\n");
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      JPanel panel = (JPanel)root.getLiveComponent();
      CmtComponentSource src = editor.getComponentSource();
      src.beginTrans();
      for (int i = 1; i <= 2; i++)
        src.getSubcomponent("jButton" + i).getPropertyState("<Bconstraints>").setValueSource("null");
      editor.commit("Constraints");
      ((CardLayout)panel.getLayout()).show(panel, "jButton2");
      assertTrue(panel.getComponent(1).isVisible());
      return null;
    });
  }

  @Test
  public void aSplitPaneChildTakesNullConstraints() throws Exception {
    open("Split.java", "package demo;\n\nimport java.awt.BorderLayout;\nimport javax.swing.*;\n\n"
      + "public class Split extends JPanel {\n  private JSplitPane jSplitPane1 = new JSplitPane();\n"
      + "  private JButton jButton1 = new JButton();\n  private JButton jButton2 = new JButton();\n\n"
      + "  public Split() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(new BorderLayout());\n"
      + "    jSplitPane1.add(jButton1, JSplitPane.LEFT);\n    jSplitPane1.add(jButton2, JSplitPane.RIGHT);\n"
      + "    this.add(jSplitPane1, BorderLayout.CENTER);\n  }\n}\n");
    onEdt(() -> {
      CmtComponentSource src = editor.getComponentSource();
      src.beginTrans();
      // A null constraint on a split-pane child is written as null in the add call, and the live
      // pane must still hold jButton2 as its right component.
      src.getSubcomponent("jButton2").getPropertyState("<Bconstraints>").setValue(null);
      editor.commit("Constraints");
      String text = BorderLayoutAssistantTest.text(editor);
      assertTrue(text, text.contains("jSplitPane1.add(jButton2, null);"));
      JSplitPane pane = (JSplitPane)src.getSubcomponent("jSplitPane1").getLiveInstance();
      assertSame(src.getSubcomponent("jButton2").getLiveInstance(), pane.getRightComponent());
      return null;
    });
  }

  @Test
  public void aClosedEditorOfAFormThatDidNotParseNoLongerFollowsItsSource() throws Exception {
    // Dropping the class's opening brace makes the form fail to parse.
    String broken = FORM.replace("extends JPanel {", "extends JPanel");
    open("Panel1.java", broken);
    // First closed after a fatal message at open, then after a parse failure while open.
    for (int i = 0; i < 2; i++) {
      // Captured before the lambda reassigns editor, so the closed editor can still be checked
      // after the reopen.
      UIEditorImpl closed = editor;
      onEdt(() -> {
        URL url = closed.getContext().getNode().getURL();
        JavaModel.getSourceFile(url).setText(broken);
        assertTrue(closed.getActiveCanvas() instanceof DefaultCanvas);
        EditorManager.getEditorManager().closeEditor(closed);
        // With the good text restored and a new editor opened, the new editor shows a UI canvas
        // while the closed one keeps its default canvas, so it no longer follows the source.
        JavaModel.getSourceFile(url).setText(FORM);
        EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class,
          new Context(null, NodeFactory.find(url), Ide.getActiveProject()));
        editor = (UIEditorImpl)EditorManager.getEditorManager().getCurrentEditor();
        assertTrue(editor.getActiveCanvas() instanceof UICanvas);
        assertTrue(closed.getActiveCanvas() instanceof DefaultCanvas);
        return null;
      });
    }
  }
}
