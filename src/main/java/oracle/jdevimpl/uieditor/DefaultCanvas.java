/*
 * Shows a single focusable label as the canvas, picks its text from the model's state, and opens
 * the owner's context menu on a popup mouse gesture.
 */
package oracle.jdevimpl.uieditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import oracle.ide.controls.FocusableLabel;
import oracle.ide.view.View;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.uieditor.AbstractCanvas;

/**
 * Placeholder canvas that only shows a message label.
 */
public final class DefaultCanvas extends AbstractCanvas {
  private FocusableLabel gui = new FocusableLabel();

  /**
   * Builds the label through the no-argument constructor first, then sets the owner and message,
   * so the caller's message replaces the initial text.
   */
  public DefaultCanvas(String msg, View owner) {
    this();
    this.setOwner(owner);
    this.setMessage(msg);
  }

  public DefaultCanvas() {
    try {
      jbInit();
    } catch (Exception e) {
    }
  }

  public Component getGUI() {
    return this.gui;
  }

  /**
   * Shows resource message 13 when the model has a root node, and message 30 when the model or its
   * root is null.
   */
  public void setModel(CmtModel model) {
    super.setModel(model);
    if ((model != null) && (model.getRoot() != null))
      this.setMessage(UIEditorArb.getString(13));
    else
      this.setMessage(UIEditorArb.getString(30));
    gui.repaint();
  }

  public void setMessage(String msg) {
    this.gui.setText(msg);
  }

  private void jbInit() throws Exception {
    this.gui.setText(UIEditorArb.getString(13));

    gui.addMouseListener(
        new MouseAdapter() {
          // Both press and release are checked because platforms differ on which of them is the
          // popup trigger.
          public void mousePressed(MouseEvent e) {
            this.tryPopup(e);
          }

          public void mouseReleased(MouseEvent e) {
            this.tryPopup(e);
          }

          private void tryPopup( MouseEvent e ) {
            if ( e.isPopupTrigger() ) {
              getContextMenu().show( owner().getContext(e) );
            }
          }
        });
  }
}
