// Stand-in for the IDE's code editor: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.ceditor.keymap;

import oracle.javatools.editor.BasicEditorPane;

public final class EditorFactory {
  private EditorFactory() {
  }

  /** A new editor pane that belongs to no document window (for previews in dialogs). */
  public static BasicEditorPane createStandaloneEditorPane() {
    return new BasicEditorPane();
  }
}
