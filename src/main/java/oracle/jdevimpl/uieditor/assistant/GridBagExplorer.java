/*
 * Shows the GridBagConstraintsEditor's panel with an Apply button, which writes the edited
 * constraints into the component model. getPropertyEditor hands out the same editor whose panel
 * fills mainPanel, so a value set on it appears in the fields. Apply reads the editor, which pulls
 * in the panel's fields, and stores a copy as the selected node's "<Bconstraints>" property inside
 * one transaction.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JButton;

import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.AssistantExplorer;

/**
 * Constraints editor panel for a child of a GridBagLayout container: the panel of the
 * GridBagConstraints editor with an Apply button, which writes the edited constraints to the
 * selected component's "<Bconstraints>" property.
 */
final class GridBagExplorer extends AssistantExplorer
{
  /**
   * One editor per explorer, shared by the panel shown and getPropertyEditor.
   */
  private PropertyEditor editor = new GridBagConstraintsEditor();
  private JButton applyButton = new JButton();

  GridBagExplorer()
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
    ResourceUtils.resButton(applyButton, Res.getString(Res.APPLY));
    applyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The inherited context's element must be a CmtModelNode whose subcomponent has a
        // "<Bconstraints>" property.
        CmtModelNode node = (CmtModelNode)context.getElement();
        CmtSubcomponent sub = node.getSubcomponent();
        CmtPropertyState state = sub.getPropertyState("<Bconstraints>");
        // getValue reads the panel first, so typed edits reach the model; a field that fails to
        // parse keeps its earlier number.
        GridBagConstraints value = (GridBagConstraints)editor.getValue();
        CmtComponentSource comp = (CmtComponentSource)sub.getOuterComponent();
        try
        {
          // The property is set between beginTrans and commit, and the property's display name is
          // passed to commit. Any exception aborts the transaction instead.
          comp.beginTrans();
          // The stored value is a clone, so later panel edits do not reach it.
          state.setValue(value.clone());
          comp.commit(state.getProperty().getDisplayName());
        }
        catch (Exception ex)
        {
          if (comp != null)
            comp.abort();
        }
      }
    });

    mainPanel.setLayout(new GridBagLayout());
    // The editor panel takes all spare space; the button sits below it at its natural size.
    mainPanel.add(editor.getCustomEditor(),
                  new GridBagConstraints(0, 0, 1, 1, 1d, 1d,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(5, 5, 0, 5), 0, 0));
    mainPanel.add(applyButton,
                  new GridBagConstraints(0, 1, 1, 1, 0d, 0d,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.NONE,
                                         new Insets(5, 5, 5, 5), 0, 0));
  }

  protected Object getValueForNull()
  {
    // A new default GridBagConstraints on each call.
    return new GridBagConstraints();
  }

  protected PropertyEditor getPropertyEditor()
  {
    return editor;
  }
}
