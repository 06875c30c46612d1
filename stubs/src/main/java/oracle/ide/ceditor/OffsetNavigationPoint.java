// Stand-in for the IDE's code editor: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.ceditor;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.navigation.NavigationPoint;

/** A character offset in the source of the context's node. */
public class OffsetNavigationPoint extends NavigationPoint {
  private final Context context;
  private final int offset;
  private final int length;

  public OffsetNavigationPoint(Context context, int offset, int length) {
    this.context = context;
    this.offset = offset;
    this.length = length;
  }

  public Context getContext() {
    return context;
  }

  public int getOffset() {
    return offset;
  }

  public int getLength() {
    return length;
  }

  /** Opens (or brings to front) the code editor of the node, with the caret at the offset. */
  public void navigate() {
    if (context == null || context.getNode() == null)
      return;
    Context editorContext = new Context(context);
    editorContext.setView(null);
    Editor editor = EditorManager.getEditorManager().openEditor(CodeEditor.class, editorContext);
    if (editor instanceof CodeEditor) {
      CodeEditor codeEditor = (CodeEditor) editor;
      codeEditor.select(offset, length);
      codeEditor.requestFocus();
    }
  }
}
