/*
 * Drives the Design editor in tests through scripted edits and checks both the live Swing
 * components and the regenerated Java source. The edits are palette clicks, layout changes, child
 * moves and inset drags. Each test writes a form into a fresh temporary project, opens it with
 * open, and does all UI work inside onEdt so it runs on the event dispatch thread. Layout changes
 * follow the beginTrans, setLayoutType, commit order that changeLayout wraps. After each test
 * closeEditor closes the editor, and disposeWindows disposes every window once the class is done.
 */
package oracle.jdevimpl.uieditor.assistant;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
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
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdevimpl.uieditor.UIEditorAddin;
import oracle.jdevimpl.uieditor.UIEditorController;
import oracle.jdevimpl.uieditor.UIEditorImpl;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.UICanvas;

/**
 * Layout assistants: a button clicked from the palette into a BorderLayout panel; leaving a CardLayout, also for a
 * BorderLayout; the layout's default; changing to a CardLayout; moving a split pane's child to its other half; moving
 * a child in a PaneLayout; changing placed children to a GridBagLayout or a PaneLayout; dragging a GridBagLayout
 * inset.
 */
public class BorderLayoutAssistantTest
{
  /**
   * Static so the add-in and property editors are set up once for all tests in this JVM, not once
   * per test; open sets it on the first call.
   */
  private static boolean started;

  /**
   * JUnit gives each test its own root, so the "demo" folder and Test.jpr made in open never
   * collide between tests.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Set by each test from open and read by closeEditor; it stays null if open throws, which
   * closeEditor checks.
   */
  private UIEditorImpl editor;

  /**
   * Runs the close on the event dispatch thread because the editor manager and its Swing
   * components are touched there.
   */
  @After
  public void closeEditor() throws Exception
  {
    onEdt(() -> {
      if (editor != null)
        EditorManager.getEditorManager().closeEditor(editor);
      return null;
    });
  }

  /**
   * Disposes every window the class opened, including the IDE main window made visible in open.
   */
  @AfterClass
  public static void disposeWindows() throws Exception
  {
    onEdt(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
      return null;
    });
  }

  /**
   * Runs c on the event dispatch thread and waits for it, returning its result or rethrowing what
   * it threw. The array carries both values out of the lambda, since a lambda cannot assign a
   * local: slot 0 holds the result and slot 1 the throwable. An Error is rethrown as an Error, and
   * anything else is cast to Exception so callers see the test's own assertion failures and
   * exceptions.
   */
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
    // The folder is named demo to match the package every form declares.
    File file = new File(folder.newFolder("demo"), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    URL url = file.toURI().toURL();
    return (UIEditorImpl)onEdt(() -> {
      // Only the first call registers property editors, initializes the add-in and shows the main
      // window; later calls reuse that state.
      if (!started)
      {
        new JavaRegistrar().registerPropertyEditors();
        new UIEditorAddin().initialize();
        Ide.getMainWindow().setVisible(true);
        started = true;
      }
      // The project file sits at the folder root, beside the demo folder that holds the form.
      Project project = new Project(new File(folder.getRoot(), "Test.jpr").toURI().toURL());
      project.add(NodeFactory.find(url));
      Ide.setActiveProject(project);
      // The editor is requested explicitly for the node in the active project, and the call after
      // it relies on this editor then being current.
      EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class, new Context(null, NodeFactory.find(url), project));
      return EditorManager.getEditorManager().getCurrentEditor();
    });
  }

  public static String text(UIEditorImpl editor)
  {
    // Reads the text the Java model holds for the node's URL, which is what every source assertion
    // checks after an edit.
    return JavaModel.getSourceFile(editor.getContext().getNode().getURL()).getText();
  }

  /** Arms the palette's item for className as a click on it in the palette list does. */
  static void armPalette(String className)
  {
    // Searches the palette window's component tree for the item.
    armIn(PaletteManager.getPaletteManager().getPaletteWindow().getGUI(), className);
  }

  /**
   * Depth-first search that selects the first list entry whose description equals className and
   * stops there. A JList is also a Container, so when no entry matches the search goes on into its
   * children. It returns false when no such item exists anywhere, and armPalette ignores that
   * result.
   */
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
      // Validates first so the panel has a real size; without it the width and height could be 0
      // and the midpoint would fall on the panel's corner.
      editor.getGUI().validate();
      Component panel = ((ModelNode)canvas.getModel().getRoot()).getLiveComponent();
      Component glass = canvas.getDefaultFocusComponent();
      // The events go to the canvas's focus component, so the panel's midpoint is converted into
      // that component's coordinates.
      Point p = SwingUtilities.convertPoint(panel, panel.getWidth() / 2, panel.getHeight() / 2, glass);
      armPalette("javax.swing.JButton");
      // A press followed by a release at one point acts as a click with the armed palette item,
      // which drops a new button there.
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
        glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                                           p.x, p.y, 1, false, MouseEvent.BUTTON1));
      return null;
    });
    String source = text(editor);
    // The source must gain the import, not only the region constant, for the placement to compile.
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
      // A CardLayout shows only one card, so the second button is hidden even though the form
      // calls setVisible(true) on it.
      assertTrue(!panel.getComponent(1).isVisible());
      // Layout changes must sit inside a transaction begun here and closed by commit; changeLayout
      // packs this order for the later tests.
      editor.getComponentSource().beginTrans();
      root.setLayoutType("java.awt.BorderLayout");
      editor.commit("Layout");
      // After the switch to BorderLayout every former card must be visible again.
      assertTrue(panel.getComponent(0).isVisible() && panel.getComponent(1).isVisible());
      return null;
    });
    // The card names are no regions: each card takes one of its own.
    String source = text(editor);
    // The first card goes to NORTH and the second to CENTER.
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
      // A null layout type means the class's own default; for a JPanel that is FlowLayout, and the
      // source loses its setLayout call entirely.
      root.setLayoutType(null);
      editor.commit("Layout");
      assertTrue(panel.getLayout().getClass() == FlowLayout.class && !text(editor).contains("setLayout"));
      editor.getComponentSource().beginTrans();
      root.setLayoutType("java.awt.CardLayout");
      editor.commit("Layout");
      // Switching back to CardLayout must again show only the first of the three cards.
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
      // The split pane is the root's last child, and jButton1 is taken as the split node's
      // second-to-last child.
      ModelNode split = (ModelNode)root.getChildAt(root.getChildCount() - 1);
      ModelNode jButton1 = (ModelNode)split.getChildAt(split.getChildCount() - 2);
      Component pane = split.getLiveComponent();
      // The drop point is 5 pixels inside the pane's right edge at half its height, so it lies in
      // the right half.
      UIEditorController.getInstance().moveNodes(editor, new CmtModelNode[] { jButton1 }, split,
        new Point[] { new Point(pane.getWidth() - 5, pane.getHeight() / 2) }, new Point(0, 0));
      return null;
    });
    String source = text(editor);
    // Moving jButton1 to the right side swaps the two, so jButton2 takes the left side in the
    // source.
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
      // Here jButton1 is the split node's only placed child, taken as its last one.
      ModelNode jButton1 = (ModelNode)split.getChildAt(split.getChildCount() - 1);
      JSplitPane pane = (JSplitPane)split.getLiveComponent();
      UIEditorController.getInstance().moveNodes(editor, new CmtModelNode[] { jButton1 }, split,
        new Point[] { new Point(pane.getWidth() - 5, pane.getHeight() / 2) }, new Point(0, 0));
      assertTrue(pane.getRightComponent() == jButton1.getLiveComponent());
      // A new JSplitPane comes with placeholder buttons; the vacated left side must hold a button
      // with the same text as a fresh pane's left one.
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
      // jLabel1 is the root's last child and the text area the one before it, following the order
      // of the add calls.
      ModelNode jLabel1 = (ModelNode)root.getChildAt(root.getChildCount() - 1);
      Component label = jLabel1.getLiveComponent();
      Component area = ((ModelNode)root.getChildAt(root.getChildCount() - 2)).getLiveComponent();
      // The label is dropped 5 pixels in from the panel's left edge at half the text area's
      // height.
      UIEditorController.getInstance().moveNodes(editor, new CmtModelNode[] { jLabel1 }, root,
        new Point[] { new Point(5, area.getHeight() / 2) }, new Point(0, 0));
      // The label, first placed under the text area, must now start at the top and lie left of the
      // area.
      assertTrue(label.getBounds().toString(), label.getY() == 0 && label.getX() < area.getX());
      return null;
    });
  }

  /** A form whose jbInit() is body, with fields declared as "new T()" for each "T name" in fields. */
  private static String form(String name, String body, String... fields)
  {
    StringBuilder b = new StringBuilder("package demo;\n\nimport java.awt.*;\nimport javax.swing.*;\n\npublic class ");
    b.append(name).append(" extends JPanel {\n");
    for (String f : fields)
      b.append("  ").append(f).append(" = new ").append(f.split(" ")[0]).append("();\n");
    return b.append("\n  public ").append(name).append("() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n")
      .append("  }\n\n  private void jbInit() throws Exception {\n    this.setLayout(null);\n")
      .append("    this.setSize(new Dimension(400, 300));\n").append(body).append("  }\n}\n").toString();
  }

  /** The source lines that place child at x, y, w, h in a null layout parent. */
  private static String placed(String parent, String child, int x, int y, int w, int h)
  {
    return "    " + child + ".setBounds(new Rectangle(" + x + ", " + y + ", " + w + ", " + h + "));\n"
      + "    " + parent + ".add(" + child + ", null);\n";
  }

  /**
   * Linear search of the direct children by name; it returns null when none matches, so a wrong
   * name fails the test with a NullPointerException.
   */
  private static ModelNode child(ModelNode parent, String name)
  {
    for (int i = 0; i < parent.getChildCount(); i++)
      if (parent.getChildAt(i) instanceof ModelNode && name.equals(((ModelNode)parent.getChildAt(i)).getName()))
        return (ModelNode)parent.getChildAt(i);
    return null;
  }

  private void changeLayout(ModelNode node, String layout)
  {
    editor.getComponentSource().beginTrans();
    node.setLayoutType(layout);
    editor.commit("Layout");
  }

  @Test
  public void changingToGridBagLayoutKeepsChildrenWhoseRightEdgesLieCloseApart() throws Exception
  {
    // Both buttons start at x 10; their right edges are at 50 and 45, only 5 pixels apart.
    editor = open(folder, "Panel11.java", form("Panel11", placed("this", "jButton1", 10, 10, 40, 30)
      + placed("this", "jButton2", 10, 50, 35, 30), "JButton jButton1", "JButton jButton2"));
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      changeLayout(root, "java.awt.GridBagLayout");
      Component b1 = child(root, "jButton1").getLiveComponent(), b2 = child(root, "jButton2").getLiveComponent();
      // After the change to GridBagLayout both buttons must still start at x 10, so the close
      // right edges did not push them into different columns.
      assertTrue(b1.getBounds() + " " + b2.getBounds(), b1.getX() == 10 && b2.getX() == 10);
      return null;
    });
  }

  @Test
  public void changingToPaneLayoutGivesAChildPlacedOverAnotherAnAreaOfItsOwn() throws Exception
  {
    // jButton3 spans 320 to 360 across and 70 to 120 down, so it lies wholly inside jButton1,
    // which spans 300 to 390 and 50 to 180.
    editor = open(folder, "Panel12.java", form("Panel12", placed("this", "jButton1", 300, 50, 90, 130)
      + placed("this", "jButton2", 170, 90, 50, 170) + placed("this", "jButton3", 320, 70, 40, 50),
      "JButton jButton1", "JButton jButton2", "JButton jButton3"));
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      changeLayout(root, "oracle.jdeveloper.layout.PaneLayout");
      Component b3 = child(root, "jButton3").getLiveComponent();
      // A size above zero in both directions shows jButton3 got an area of its own instead of
      // being squeezed out.
      assertTrue(b3.getBounds().toString(), b3.getWidth() > 0 && b3.getHeight() > 0);
      return null;
    });
  }

  /**
   * The 60 second timeout fails the test if the layout change never ends for these children.
   */
  @Test(timeout = 60000)
  public void changingToPaneLayoutEndsForChildrenThatNoSplitSeparates() throws Exception
  {
    // Four buttons in a pinwheel: no line across the panel passes between them.
    editor = open(folder, "Panel15.java", form("Panel15", placed("this", "jButton1", 90, 10, 100, 180)
      + placed("this", "jButton2", 200, 50, 110, 80) + placed("this", "jButton3", 280, 170, 90, 50)
      + placed("this", "jButton4", 70, 210, 180, 20),
      "JButton jButton1", "JButton jButton2", "JButton jButton3", "JButton jButton4"));
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      changeLayout(root, "oracle.jdeveloper.layout.PaneLayout");
      Container panel = root.getSubcomponent().getAsContainer();
      // All four buttons must still be in the panel after the change.
      assertTrue(panel.getComponentCount() + " children", panel.getComponentCount() == 4);
      return null;
    });
  }

  @Test
  public void changingToPaneLayoutGivesALeftChildTheGapBeforeItsSplitComponent() throws Exception
  {
    // The panel is changed after its parent, which is twice as wide.
    editor = open(folder, "Panel13.java", form("Panel13", placed("jPanel1", "jButton1", 0, 0, 50, 150)
      + placed("jPanel1", "jButton2", 0, 150, 50, 150) + placed("jPanel1", "jButton3", 100, 100, 100, 100)
      + "    jPanel1.setLayout(null);\n" + placed("this", "jPanel1", 0, 0, 200, 300)
      + placed("this", "jButton4", 200, 0, 200, 300),
      "JPanel jPanel1", "JButton jButton1", "JButton jButton2", "JButton jButton3", "JButton jButton4"));
    onEdt(() -> {
      ModelNode root = (ModelNode)editor.getActiveCanvas().getModel().getRoot();
      // The root changes first, so jPanel1 is already laid out by its parent's PaneLayout when its
      // own layout changes.
      changeLayout(root, "oracle.jdeveloper.layout.PaneLayout");
      ModelNode panel = child(root, "jPanel1");
      changeLayout(panel, "oracle.jdeveloper.layout.PaneLayout");
      Component b3 = child(panel, "jButton3").getLiveComponent();
      // jButton3 must stay within 5 pixels of x 100, so the left column's gap is kept before it
      // rather than given to jButton3.
      assertTrue(b3.getBounds().toString(), Math.abs(b3.getX() - 100) < 5);
      return null;
    });
  }

  @Test
  public void draggingAGridBagInsetChangesTheConstraintsOnlyWhenReleased() throws Exception
  {
    editor = open(folder, "Panel14.java", "package demo;\n\nimport java.awt.*;\nimport javax.swing.*;\n\n"
      + "public class Panel14 extends JPanel {\n  JButton jButton1 = new JButton();\n\n"
      + "  public Panel14() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setLayout(new GridBagLayout());\n"
      + "    this.add(jButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, "
      + "GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));\n  }\n}\n");
    onEdt(() -> {
      editor.getGUI().validate();
      UICanvas canvas = (UICanvas)editor.getActiveCanvas();
      ModelNode jButton1 = child((ModelNode)canvas.getModel().getRoot(), "jButton1");
      Component button = jButton1.getLiveComponent(), glass = canvas.getDefaultFocusComponent();
      // The button's centre, in the focus component's coordinates, is pressed and released there
      // to select it so its nibs appear.
      Point p = SwingUtilities.convertPoint(button, button.getWidth() / 2, button.getHeight() / 2, glass);
      mouse(glass, MouseEvent.MOUSE_PRESSED, p);
      mouse(glass, MouseEvent.MOUSE_RELEASED, p);
      // Picks the visible SelectNib whose use and type fields match these values; the last match
      // wins, and if none matches p stays at the button's centre.
      for (Component c : canvas.getContentPane().getComponents())
        if (c.isVisible() && c instanceof SelectNib && ((SelectNib)c).use == 3 && ((SelectNib)c).type == 5)
          p = SwingUtilities.convertPoint(c, 2, 2, glass);
      mouse(glass, MouseEvent.MOUSE_PRESSED, p);
      // Pressing 2 pixels inside the nib and dragging 20 pixels left starts an inset drag.
      mouse(glass, MouseEvent.MOUSE_DRAGGED, new Point(p.x - 20, p.y));
      // The constraints are read while the button is still held, so they must still show the
      // original left inset of 10.
      Object c = jButton1.getSubcomponent().getPropertyState("<Bconstraints>").getValue();
      assertTrue(((GridBagConstraints)c).insets.toString(), ((GridBagConstraints)c).insets.left == 10);
      mouse(glass, MouseEvent.MOUSE_RELEASED, new Point(p.x - 20, p.y));
      return null;
    });
    String source = text(editor);
    // Only after the release does the source change, with the left inset grown by the 20 pixel
    // drag from 10 to 30.
    assertTrue(source, source.contains("new Insets(10, 30, 10, 10)"));
  }

  private static void mouse(Component glass, int id, Point p)
  {
    // A release carries no button-down mask, since the button is up by then; a press or drag
    // carries BUTTON1_DOWN_MASK.
    int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK;
    glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), mask, p.x, p.y, 1, false,
                                       MouseEvent.BUTTON1));
  }
}
