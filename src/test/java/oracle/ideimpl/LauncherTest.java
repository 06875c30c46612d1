/*
 * Runs the launcher end to end on the Swing event thread against a generated form. It writes a
 * small JPanel subclass and a 4x4 PNG into a temporary "demo" folder, opens the file, and checks
 * three things: the canvas shows the live panel, the structure tree lists its folders, and the
 * icon property editor offers the image. Anything thrown on the event thread is caught into an
 * array and rethrown once invokeAndWait returns. The finally block closes the editor and disposes
 * every window, even when an assertion fails.
 */
package oracle.ideimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.PropertyEditor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.jdeveloper.cmt.CmtFolder;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdevimpl.uieditor.UIEditorImpl;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.UICanvas;

/** The launcher's start: a form file opens in the UI editor with its canvas and structure. */
public class LauncherTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void opensTheFormNamedOnTheCommandLine() throws Exception {
    // The folder name matches the source's package, so the class is demo.Panel1, which is the name
    // the expected icon initializer spells out.
    File file = new File(folder.newFolder("demo"), "Panel1.java");
    // Only jButton1 is added to the panel in jbInit, so it is the panel's first child; the menu
    // bar and button group are fields that are never added.
    Files.write(file.toPath(), ("package demo;\n\nimport javax.swing.*;\n\n"
      + "public class Panel1 extends JPanel {\n"
      + "  JButton jButton1 = new JButton();\n"
      + "  JMenuBar jMenuBar1 = new JMenuBar();\n"
      + "  ButtonGroup buttonGroup1 = new ButtonGroup();\n\n"
      + "  public Panel1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n"
      + "    jButton1.setText(\"OK\");\n"
      + "    this.add(jButton1, null);\n"
      + "  }\n}\n").getBytes(StandardCharsets.UTF_8));
    // The image is written next to the form before the editor opens, because the icon editor
    // offers files found beside the form as its tags; its pixels do not matter.
    File image = new File(file.getParentFile(), "ok.png");
    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
    // A one-slot array, because the lambda can only capture effectively final locals; it holds the
    // throwable that ended the check, if any.
    Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(() -> {
      // Declared outside the try so the finally block can close it; if start or open throws, it
      // stays null and closing is skipped.
      UIEditorImpl editor = null;
      try {
        Launcher.start();
        editor = Launcher.open(file);

        UICanvas canvas = (UICanvas)editor.getActiveCanvas();
        // The canvas model's root node carries the instantiated form, which is a JPanel because
        // Panel1 extends JPanel.
        JPanel panel = (JPanel)((ModelNode)canvas.getModel().getRoot()).getLiveComponent();
        assertTrue(SwingUtilities.isDescendingFrom(panel, canvas.getContentPane()));
        assertEquals("OK", ((JButton)panel.getComponent(0)).getText());
        // isShowing is true only if every ancestor is visible and the window is displayed, so this
        // also checks that the editor's window is on screen.
        assertTrue(panel.getComponent(0).isShowing());

        // The structure window's GUI is a scroll pane; the tree is its viewport view.
        JTree tree = (JTree)((JScrollPane)ExplorerManager.getExplorerManager().getExplorer(editor).getGUI())
          .getViewport().getView();
        assertTrue(tree.isShowing());
        TreeModel model = tree.getModel();
        List names = new ArrayList();
        // Collects the names of the root's direct children in tree order.
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
          names.add(((CmtFolder)model.getChild(model.getRoot(), i)).getName());
        // ArrayList.toString gives the bracketed, comma-separated form, so both the names and
        // their order must match.
        assertEquals("[UI, Menu, Other]", names.toString());

        // The Icon editor offers the image beside the form and writes it relative to the form's class, in full (imported).
        CmtPropertyState icon = editor.getComponentSource().getSubcomponent("jButton1").getPropertyState("icon");
        PropertyEditor e = icon.getProperty().getEditor();
        ((CmtPropertyEditor)e).setPropertyState(icon);
        assertTrue(Arrays.asList(e.getTags()).contains("ok.png"));
        e.setAsText("ok.png");
        assertEquals("new javax.swing.ImageIcon(demo.Panel1.class.getResource(\"ok.png\"))", e.getJavaInitializationString());
      } catch (Throwable t) {
        // Throwable is caught, not Exception, so that failed assertions (AssertionError) are kept
        // for rethrow as well.
        failure[0] = t;
      } finally {
        if (editor != null)
          EditorManager.getEditorManager().closeEditor(editor);
        for (Window w : Window.getWindows())
          w.dispose();
      }
    });
    // The rethrow wraps the captured cause, so JUnit reports the failure from the event thread
    // along with its stack.
    if (failure[0] != null)
      throw new AssertionError(failure[0]);
  }
}
