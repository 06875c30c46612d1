/*
 * Assistant panel for editing the PaneConstraints of the selected component. It shows the
 * PaneConstraintsEditor dialog with an Apply button beneath it. Apply writes the editor's current
 * value into the component's "<Bconstraints>" property inside one transaction of the outer
 * component source. The same editor is handed to the base explorer through getPropertyEditor.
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
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.PaneConstraints;
import oracle.jdeveloper.uieditor.uicanvas.AssistantExplorer;

final class PaneExplorer extends AssistantExplorer 
{
  private CmtPropertyEditor editor = new PaneConstraintsEditor();
  private JButton applyButton = new JButton();

  PaneExplorer()
  {
    try
    {
      // A failure while building the panel is ignored, which can leave the panel partly laid out.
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
        CmtModelNode node = (CmtModelNode)context.getElement();
        CmtSubcomponent sub = node.getSubcomponent();
        // The constraints are stored on the "<Bconstraints>" property state of the selected node.
        CmtPropertyState addCall = sub.getPropertyState("<Bconstraints>");
        PaneConstraints value = (PaneConstraints)editor.getValue();
        CmtComponentSource comp = (CmtComponentSource)sub.getOuterComponent();
        try
        {
          comp.beginTrans();
          // A clone is stored so that the recorded constraints are a separate object from the one
          // held by the editor. The commit is labelled with the property's display name.
          addCall.setValue(value.clone());
          comp.commit(addCall.getProperty().getDisplayName());
        }
        catch (Exception ex)
        {
          // Any failure rolls back the transaction. The null check covers an outer component that
          // is not present, where beginTrans itself fails.
          if (comp != null)
            comp.abort();
        }
      } // actionPerformed()
    }
    );

    GridBagConstraints gbc;
    mainPanel.setLayout(new GridBagLayout());
    // Row 0 holds the editor panel, which takes all spare space in both directions.
    gbc = new GridBagConstraints(0, 0, 1, 1, 1d, 1d,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.BOTH,
                                 new Insets(5, 5, 0, 5),
                                 0, 0);
    mainPanel.add(editor.getCustomEditor(), gbc);

    // Row 1 holds the Apply button at its natural size, centred, with no weight.
    gbc = new GridBagConstraints(0, 1, 1, 1, 0d, 0d,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.NONE,
                                 new Insets(5, 5, 5, 5),
                                 0, 0);
    mainPanel.add(applyButton, gbc);

  } // jbInit()

  protected Object getValueForNull()
  {
    // When there is no constraints value, default PaneConstraints are supplied.
    return new PaneConstraints();
  }

  protected PropertyEditor getPropertyEditor()
  {
    return editor;
  }

}
