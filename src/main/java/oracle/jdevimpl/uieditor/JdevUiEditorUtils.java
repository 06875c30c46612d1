package oracle.jdevimpl.uieditor;

import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.List;

import oracle.ide.Context;
import oracle.jdeveloper.cmt.CmtModelNode;

/**
 * The UI editor services the component model calls back into: placing pasted nodes, opening a
 * design editor, and the property editors it hands to the inspector. The add-in installs the
 * implementation with setInstance.
 */
public abstract class JdevUiEditorUtils {
  /**
   * Read and written only under the class lock, so getInstance sees the latest setInstance from
   * any thread.
   */
  private static JdevUiEditorUtils instance;

  /**
   * A later call replaces the earlier implementation; null uninstalls it.
   */
  public static synchronized void setInstance(JdevUiEditorUtils utils) {
    instance = utils;
  }

  /** The installed implementation, or null before the add-in started. */
  public static synchronized JdevUiEditorUtils getInstance() {
    return instance;
  }

  /**
   * Gives pasted nodes their places in parentInsertNode: namesFromNodes holds the names the nodes
   * were copied under, mapNamesToRects maps each name to its recorded bounds (a Rectangle).
   */
  public abstract void JbClipboardModelNodeLogic(CmtModelNode parentInsertNode,
                                                 CmtModelNode[] nodesToInsert,
                                                 List namesFromNodes,
                                                 HashMap mapNamesToRects);

  /** Opens the context's node in a UI editor; returns whether one was opened. */
  public abstract boolean openUIEditorImpl(Context context);

  /** An editor that picks one of the design's subcomponents as a property value. */
  public abstract PropertyEditor createSubcomponentChoiceEditor();

  /** An editor for an int property restricted to the given values, labels and tool tips. */
  public abstract PropertyEditor createIntegerTagEditor(int[] tags, String[] tips, String[] labels);
}
