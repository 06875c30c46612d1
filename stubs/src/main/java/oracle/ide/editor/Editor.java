// Stand-in for the IDE's document editor: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.editor;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.layout.Layout;
import oracle.ide.view.View;

/**
 * A view that edits a node. The EditorManager calls setContext, open, then shows getGUI (with
 * getFixedTopMargin above it) in a tab and calls editorShown and activate; when the tab is left
 * it calls deactivate and editorHidden, and close when the tab is closed.
 */
public class Editor extends View {
  /** Reads the node named by the context. */
  public void open() {
  }

  public void editorShown() {
  }

  public void editorHidden() {
  }

  /** A component shown above the GUI (a toolbar area), or null. */
  public Component getFixedTopMargin() {
    return null;
  }

  public Icon getTabIcon() {
    return null;
  }

  /** The tab title: the node's file name. */
  public String getTabName() {
    return getContext() != null && getContext().getNode() != null
      ? getContext().getNode().getShortLabel() : String.valueOf(getId());
  }

  public View getViewWithoutDecoration() {
    return this;
  }

  /** Sets up which windows are shown with this editor. */
  public void initializeLayout(Layout layout) {
  }
}
