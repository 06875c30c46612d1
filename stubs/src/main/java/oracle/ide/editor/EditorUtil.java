// Stand-in for the IDE's editor helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.editor;

import oracle.ide.Context;

/** Opening editors. */
public final class EditorUtil {
  private EditorUtil() {
  }

  /** Opens (or brings to front) an editor of this class for the context's node. */
  public static void openExplicitEditorInFrame(Class editorClass, Context context) {
    EditorManager.getEditorManager().openEditor(editorClass, context);
  }
}
