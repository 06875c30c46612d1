// Stand-in for the IDE's standard dialog: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A modal dialog with a content component and OK / Cancel buttons (bit 1 of the button mask is
 * OK, bit 2 Cancel; other bits are ignored). On OK it fires the vetoable change
 * ("closed", FALSE, TRUE); a listener that vetoes keeps the dialog open.
 */
public class JEWTDialog extends JDialog {
  private final VetoableChangeSupport vetoSupport = new VetoableChangeSupport(this);
  private final JPanel contentHolder = new JPanel(new BorderLayout());
  private Component content;
  private boolean result;

  public JEWTDialog(Window parent, String title, int buttons) {
    super(parent, title, ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    if ((buttons & 1) != 0) {
      JButton ok = new JButton("OK");
      ok.addActionListener(e -> ok());
      buttonPanel.add(ok);
      getRootPane().setDefaultButton(ok);
    }
    if ((buttons & 2) != 0) {
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(e -> cancel());
      buttonPanel.add(cancel);
    }
    getRootPane().registerKeyboardAction(e -> cancel(),
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    contentHolder.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentHolder, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  public void setContent(Component c) {
    if (content != null)
      contentHolder.remove(content);
    content = c;
    if (c != null)
      contentHolder.add(c, BorderLayout.CENTER);
    contentHolder.revalidate();
  }

  public Component getContent() {
    return content;
  }

  public void addVetoableChangeListener(VetoableChangeListener l) {
    vetoSupport.addVetoableChangeListener(l);
  }

  public void removeVetoableChangeListener(VetoableChangeListener l) {
    vetoSupport.removeVetoableChangeListener(l);
  }

  /** Shows the dialog modally; true when it was closed with OK. */
  public boolean runDialog() {
    result = false;
    if (!isDisplayable() || getWidth() == 0)
      pack();
    if (getX() == 0 && getY() == 0)
      setLocationRelativeTo(getOwner());
    setVisible(true);
    return result;
  }

  private void ok() {
    try {
      vetoSupport.fireVetoableChange("closed", Boolean.FALSE, Boolean.TRUE);
    }
    catch (PropertyVetoException ex) {
      return; // the vetoing listener tells the user why
    }
    result = true;
    setVisible(false);
  }

  private void cancel() {
    result = false;
    setVisible(false);
  }
}
