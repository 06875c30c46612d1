package oracle.jdeveloper.uieditor;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.log.LogPage;
import oracle.ide.model.Element;
import oracle.ide.model.Observer;
import oracle.ide.view.View;
import oracle.jdeveloper.cmt.CmtComponentSource;

/**
 * The editor that designs the user interface of a Java class. It observes the component source of
 * its file and shows the canvas of the model its selection belongs to; the canvases and the
 * structure view follow its selection.
 */
public abstract class UIEditor extends Editor implements Observer {
  /** The selection of an editor that shows nothing. */
  protected static final Element[] EMPTY_SELECTION = new Element[0];

  /** The canvas currently shown, or null. */
  public abstract UIEditorCanvas getActiveCanvas();

  /** The help topic of the canvas shown, or null. */
  public HelpInfo getHelpInfo() {
    UIEditorCanvas canvas = getActiveCanvas();
    // A canvas that is not a View has no help topic.
    return canvas instanceof View ? ((View)canvas).getHelpInfo() : null;
  }

  /** The component model of the edited file, or null when it could not be read. */
  public abstract CmtComponentSource getComponentSource();

  /** The log page where design errors of the edited files are shown. */
  public static LogPage getErrorLog() {
    return Ide.getLogPage();
  }

  /** The elements selected in the editor's component model. */
  protected Element[] getSelectionFromUI() {
    // The default selection is empty, never null.
    return EMPTY_SELECTION;
  }

  /**
   * Stores the selection of the component model in the editor's context and tells the
   * selection listeners (the canvas, the structure view, the inspector).
   */
  public void updateSelection() {
    Context context = getContext();
    if (context != null) {
      Element[] selection = getSelectionFromUI();
      // A null selection is stored as the empty array, so listeners never read null from the
      // context.
      context.setSelection(selection != null ? selection : EMPTY_SELECTION);
    }
    // Listeners are told even when there is no context to update.
    fireViewSelectionChanged();
  }
}
