/*
 * Provides a small form for editing one component's XY constraints: x, y, width and height. The
 * shared `editor` holds the current value. Whenever that value changes, a listener copies its four
 * numbers into the text fields. The Apply button goes the other way. It joins the fields into a
 * comma-separated string, passes it to `setAsText`, and stores a clone of the resulting value in
 * the selected node's `"<Bconstraints>"` property, inside a begin/commit transaction on the node's
 * outer component. A shared key listener rejects typed characters other than digits, `.`, `-` and
 * control characters.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.uieditor.uicanvas.AssistantExplorer;

final class XYExplorer extends AssistantExplorer
{
  /**
   * Both directions of the form go through this one editor: values shown in the fields come from
   * it, and Apply writes into it before touching the model.
   */
  private PropertyEditor editor = new XYConstraintsEditor();

  private JLabel    xLabel = new JLabel(),
                    yLabel = new JLabel(),
                    wLabel = new JLabel(),
                    hLabel = new JLabel();

  private JTextField xText = new JTextField(),
                    yText = new JTextField(),
                    wText = new JTextField(),
                    hText = new JTextField();

  private JButton applyButton = new JButton();

  /**
   * Any exception raised while the panel is built is caught here, so construction still returns an
   * instance.
   */
  XYExplorer()
  {
    super();

    try
    {
      jbInit();
    }
    catch (Exception e)
    {
    }
  }

  private void jbInit() throws Exception
  {
    ResourceUtils.resLabel(xLabel, xText, "&X:");
    ResourceUtils.resLabel(yLabel, yText, "&Y:");
    ResourceUtils.resLabel(wLabel, wText, "&Width:");
    ResourceUtils.resLabel(hLabel, hText, "&Height:");

    // One listener instance filters keystrokes for all four fields.
    xText.addKeyListener(listener);
    yText.addKeyListener(listener);
    wText.addKeyListener(listener);
    hText.addKeyListener(listener);

    // Mirrors every change of the editor's value into the fields, whatever set it; the cast below
    // requires the value to be an `XYConstraints`.
    editor.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent pce)
      {
        XYConstraints constraints = (XYConstraints) editor.getValue();
        xText.setText(Integer.toString(constraints.getX()));
        yText.setText(Integer.toString(constraints.getY()));
        wText.setText(Integer.toString(constraints.getWidth()));
        hText.setText(Integer.toString(constraints.getHeight()));
      }
    });

    ResourceUtils.resButton(applyButton, Res.getString(Res.APPLY));
    applyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        // this is the easiest way to set the editor value
        StringBuffer buffer = new StringBuffer();
        // Blank fields fall back to 0 for x and y and to -1 for width and height. For example, x
        // "10", y blank, width "120" and height blank give "10,0,120,-1".
        String segment = xText.getText().trim();
        buffer.append((segment.length() > 0) ? segment : "0");
        buffer.append(",");
        segment = yText.getText().trim();
        buffer.append((segment.length() > 0) ? segment : "0");
        buffer.append(",");
        segment = wText.getText().trim();
        buffer.append((segment.length() > 0) ? segment : "-1");
        buffer.append(",");
        segment = hText.getText().trim();
        buffer.append((segment.length() > 0) ? segment : "-1");
        // The value read back from the editor after this call is the one that gets stored.
        editor.setAsText(buffer.toString());

        // `context` is inherited state; its element must be a `CmtModelNode`, or the cast fails.
        CmtModelNode node = (CmtModelNode) context.getElement();
        CmtSubcomponent sub = node.getSubcomponent();
        // Same property name that `XYLayoutAssistant` reads and writes.
        CmtPropertyState state =
          sub.getPropertyState("<Bconstraints>");
        XYConstraints value = (XYConstraints) editor.getValue();

        // The outer component source owns the transaction that brackets the property change.
        CmtComponentSource comp = (CmtComponentSource) sub.getOuterComponent();

        try
        {
          comp.beginTrans();
          state.setValue(value.clone());
          // The commit is labelled with the property's display name.
          comp.commit(state.getProperty().getDisplayName());
        }
        catch (Exception ex)
        {
          // On any failure after `beginTrans`, the transaction is aborted so no half-applied
          // change remains open.
          if (comp != null)
          {
            comp.abort();
          }
        }        
      }
    });

    // Labels sit in column 0 and fields in column 1, rows 0 to 3. Only the fields get weightx 1.0,
    // so they take all extra width. Apply spans both columns in row 4 and is not stretched.
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.add(xLabel,
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(xText,
      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(0, 5, 0, 5), 0, 0));
    mainPanel.add(yLabel,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(yText,
      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(0, 5, 0, 5), 0, 0));
    mainPanel.add(wLabel,
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(wText,
      new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(0, 5, 0, 5), 0, 0));
    mainPanel.add(hLabel,
      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(hText,
      new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(0, 5, 0, 5), 0, 0));
    mainPanel.add(applyButton,
      new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.NONE,
                             new Insets(5, 5, 5, 5), 0, 0));
  }

  /**
   * Returns a new default-constructed `XYConstraints`.
   */
  protected Object getValueForNull()
  {
    return new XYConstraints();
  }

  /**
   * Hands the superclass the same editor the form itself reads and writes.
   */
  protected PropertyEditor getPropertyEditor()
  {
    return editor;
  }

  private KeyListener listener = new KeyListener()
  {
    /**
     * Invoked when a key has been typed.
     * This event occurs when a key press is followed by a key release.
     */
    public void keyTyped(KeyEvent e)
    {
      char ch = e.getKeyChar();
      // Control characters such as backspace pass through untouched. Typing `7`, `-` or `.` is
      // accepted, while typing `a` beeps and is consumed, so it never reaches the field.
      if (!Character.isISOControl(ch) &&
          (ch != '.') && (ch != '-') && !Character.isDigit(ch))
      {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
      }
    }

    /**
     * Invoked when a key has been pressed.
     */
    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * Invoked when a key has been released.
     */
    public void keyReleased(KeyEvent e)
    {
    }
  };
}
