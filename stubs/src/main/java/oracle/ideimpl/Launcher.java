// Stand-in for the IDE's start-up: a plain replacement so the plug-in can run outside the IDE.
package oracle.ideimpl;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.SwingUtilities;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.palette2.PaletteManager;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.inspector.JavaRegistrar;
import oracle.jdevimpl.uieditor.JdevUiEditorUtils;
import oracle.jdevimpl.uieditor.UIEditorAddin;
import oracle.jdevimpl.uieditor.UIEditorImpl;
import oracle.jdevimpl.uieditor.UIEditorPreloader;
import oracle.jdevimpl.uieditor.constraints.ConstraintsDockableFactory;

/**
 * Starts the host and the UI editor plug-in as the IDE does, then opens the Java file named on the
 * command line in the UI editor: {@code Launcher Form.java}.
 */
public final class Launcher {
  private static boolean started;

  private Launcher() {
  }

  public static void main(final String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: oracle.ideimpl.Launcher Form.java");
      System.exit(2);
    }
    final File file = new File(args[0]).getCanonicalFile();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        start();
        open(file);
      }
    });
  }

  /**
   * Builds and shows the main window with the inspector and palette, and starts the plug-in; once
   * per JVM (the plug-in is not started again when someone already did).
   */
  public static synchronized void start() {
    if (!started) {
      started = true;
      DockingParam east = new DockingParam();
      east.setPosition(DockingParam.EAST);
      DockStation.getDockStation().dock(InspectorManager.getInspectorManager().getLastView(), east);
      Ide.getMainWindow().setPalette(PaletteManager.getPaletteManager().getPaletteWindow().getGUI());
      if (JdevUiEditorUtils.getInstance() == null) {
        // The host's preload step, before the plug-in is initialized.
        UIEditorPreloader.preloadInit();
        // What the extension manifests do: the inspector's property editors, and the constraints
        // window's addin in the loadset the UI editor starts.
        new JavaRegistrar().registerPropertyEditors();
        AddinManager.getAddinManager().registerLoadset("UIEditor", new ConstraintsDockableFactory());
        UIEditorAddin addin = new UIEditorAddin();
        AddinManager.getAddinManager().add(addin);
        addin.initialize();
      }
    }
    // Shown before an editor opens, so the Structure window follows it.
    Ide.getMainWindow().setVisible(true);
  }

  /**
   * Opens the file in the UI editor, in a project whose source path and class path are the root of
   * the file's package (compiled classes there load; rebuilt ones go to a temporary directory).
   */
  public static UIEditorImpl open(File file) {
    try {
      URL url = file.toURI().toURL();
      JavaSourceNode node = (JavaSourceNode) NodeFactory.find(url);
      File root = file.getParentFile();
      SourceClass cls = node.getSourceFile().getPrimaryClass();
      for (int i = cls != null ? cls.getName().indexOf('.') : -1; i >= 0; i = cls.getName().indexOf('.', i + 1))
        root = root.getParentFile();
      Project project = new Project(new File(root, "launch.jpr").toURI().toURL());
      project.setSourcePath(Collections.singletonList(root.toURI().toURL()));
      project.setClassPath(Collections.singletonList(root.toURI().toURL()));
      project.setOutputDirectory(Files.createTempDirectory("uieditor-classes").toUri().toURL());
      project.add(node);
      addFiles(project, project, root);
      Ide.setActiveProject(project);
      EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class, new Context(null, node, project));
      return (UIEditorImpl) EditorManager.getEditorManager().getCurrentEditor();
    } catch (java.io.IOException e) {
      throw new IllegalStateException("Cannot open " + file, e);
    }
  }

  /** Adds dir's files to holder, and each folder under dir to the project as a node holding its files. */
  private static void addFiles(Project project, Project holder, File dir) throws java.io.IOException {
    File[] files = dir.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      URL url = files[i].toURI().toURL();
      if (files[i].isDirectory()) {
        Project folder = new Project(url);
        project.add(folder);
        addFiles(project, folder, files[i]);
      } else
        holder.add(NodeFactory.find(url) != null ? NodeFactory.find(url) : new Node(url));
    }
  }
}
