package oracle.jdeveloper.uieditor;

import java.awt.Component;

import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.jdeveloper.cmt.CmtModel;

/**
 * A view of one model inside a UI editor: the UI canvas, the menu designer, or the plain message
 * canvas. The editor shows the canvas that matches the model of its selection.
 */
public interface UIEditorCanvas {
  CmtModel getModel();

  /** Shows the model; null shows nothing. */
  void setModel(CmtModel model);

  /**
   * The component shown in the editor; the print factory prints it too.
   */
  Component getGUI();

  Toolbar getToolbar();

  /** Told when the canvas is installed (0), taken out (1) or dropped (2). */
  void stateChanged(int state);

  Component getDefaultFocusComponent();

  void activate();

  void deactivate();

  void close();

  Controller getController();
}
