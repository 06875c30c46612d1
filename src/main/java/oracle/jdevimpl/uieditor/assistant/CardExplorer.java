/*
 * Shows a child's "<Bconstraints>" value in a text field and writes edits back. Values reach the
 * field through the shared StringEditor, whose change listener copies each new value into the
 * field, null as empty text. The button and Enter in the field share one listener, which reads the
 * element of the current context, so a selection must exist before either fires. The write runs
 * inside a transaction on the node's outer component and is aborted when that component exists and
 * a step throws.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import oracle.jdeveloper.uieditor.uicanvas.AssistantExplorer;
import oracle.jdevimpl.propertyeditor.StringEditor;

/**
 * Constraints editor panel for a child of a tabbed pane, whose constraints are the title of its
 * tab. Apply, or Enter in the field, writes the title to the selected component's
 * "<Bconstraints>" property.
 */
final class CardExplorer extends AssistantExplorer
{
  private PropertyEditor editor = new StringEditor();

  private JLabel titleLabel = new JLabel();
  private JTextField titleText = new JTextField();
  private JButton applyButton = new JButton();

  CardExplorer()
  {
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
    ResourceUtils.resLabel(titleLabel, titleText, "&Title:");
    ResourceUtils.resButton(applyButton, Res.getString(Res.APPLY));

    // The field follows the value loaded for the selected component.
    editor.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent pce)
      {
        // The editor may hold null, for example before any value is loaded, so the field falls
        // back to empty text rather than the word null.
        String title = (String) editor.getValue();
        titleText.setText(title != null ? title : "");
      }
    });

    ActionListener apply = new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        CmtModelNode node = (CmtModelNode) context.getElement();
        CmtSubcomponent sub = node.getSubcomponent();
        CmtPropertyState state = sub.getPropertyState("<Bconstraints>");
        CmtComponentSource comp = (CmtComponentSource) sub.getOuterComponent();
        try
        {
          // The value is set only between beginTrans and commit, and commit names the change by
          // the property's display name.
          comp.beginTrans();
          state.setValue(titleText.getText());
          comp.commit(state.getProperty().getDisplayName());
        }
        catch (Exception ex)
        {
          // The component is null only when getOuterComponent returned null; beginTrans then
          // throws before anything is written, and there is nothing to abort.
          if (comp != null)
          {
            comp.abort();
          }
        }
      }
    };
    applyButton.addActionListener(apply);
    titleText.addActionListener(apply);

    // Row 0 holds the label and the field, which takes all spare width (weightx 1.0); row 1 holds
    // the button across both columns at its own size.
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.add(titleLabel,
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(titleText,
      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(applyButton,
      new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.NONE,
                             new Insets(5, 5, 5, 5), 0, 0));
  }

  /**
   * A tab without a title shows an empty field.
   */
  protected Object getValueForNull()
  {
    return "";
  }

  protected PropertyEditor getPropertyEditor()
  {
    return editor;
  }
}
