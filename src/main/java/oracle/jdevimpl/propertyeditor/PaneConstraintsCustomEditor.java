/*
 * Builds a small form that shows one PaneConstraints: its name and split component as plain
 * labels, its position as a combo box and its proportion as a text field. The constructor lays out
 * the controls through jbInit, which fills them by calling reset. reset can be called again to
 * refill the same controls from another constraint. Nothing here writes the shown values back into
 * a PaneConstraints.
 */
package oracle.jdevimpl.propertyeditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.layout.PaneConstraints;

public final class PaneConstraintsCustomEditor extends JPanel
{
  /**
   * An exception while building is caught and ignored, so the constructor returns even when the
   * panel was left partly built.
   */
  public PaneConstraintsCustomEditor ( PaneConstraints pc )
  {
    try
    {
      jbInit ( pc );
    }
    catch ( Exception e )
    {
    }
  }

  @Override
  public String toString ()
  {
    return ( "PaneConstraints" );
  }

  /**
   * A null argument is replaced by a default PaneConstraints. The "Root" position gets a one-item
   * list and a disabled proportion field, and any other position gets the four sides. When the
   * position is null, nothing is selected and the proportion field keeps its enabled state.
   */
  public void reset ( PaneConstraints pc )
  {
    // note : pc is a read-only param and should not be stored

    if ( pc == null )
    {
      pc = new PaneConstraints ();
    }
    position.removeAllItems ();
    if ( pc.position != null && pc.position.equals ( "Root" ) )
    {
      position.addItem ( "Root" );
    }
    else
    {
      position.addItem ( "Top" );
      position.addItem ( "Bottom" );
      position.addItem ( "Left" );
      position.addItem ( "Right" );
    }
    if ( pc.position != null )
    {
      position.setSelectedItem ( pc.position );
      proportion.setEnabled ( !pc.position.equals ( "Root" ) );
    }
    proportion.setText ( String.valueOf ( pc.proportion ) );
    splitLabel.setText ( pc.splitComponentName );
    nameLabel.setText ( pc.name );
  }

  JLabel line1Label = new JLabel ();
  public JLabel nameLabel = new JLabel ();
  JLabel line2Label = new JLabel ();
  public JLabel splitLabel = new JLabel ();
  JLabel line3Label = new JLabel ();
  public JComboBox position = new JComboBox<> ();
  JLabel line4Label = new JLabel ();
  public JTextField proportion = new JTextField ();

  private void jbInit ( PaneConstraints pc )
  {
    GridBagLayout mainLayout = new GridBagLayout ();
    setLayout ( mainLayout );
    line1Label.setText ( Res.getString ( Res_en.LabelName ) );
    line2Label.setText ( Res.getString ( Res_en.LabelSplits ) );

    ResourceUtils.resLabel ( line3Label, position, Res.getString ( Res_en.LabelPosition ) );
    ResourceUtils.resLabel ( line4Label, proportion, Res.getString ( Res_en.LabelProportion ) );
    // The model is set before reset runs, because reset's removeAllItems and addItem work on it.
    position.setModel ( new DefaultComboBoxModel<> () );
    reset ( pc );
    // Four rows of label and control: only the right column has weight 1.0, so it alone grows with
    // the panel, and the outer edges get 8-pixel insets against 3 between rows.
    add ( line1Label, new GridBagConstraints ( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 8, 8, 3, 0 ), 0, 0 ) );
    add ( nameLabel, new GridBagConstraints ( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets ( 8, 0, 3, 8 ), 0, 0 ) );
    add ( line2Label, new GridBagConstraints ( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 3, 8, 3, 0 ), 0, 0 ) );
    add ( splitLabel, new GridBagConstraints ( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets ( 3, 0, 3, 8 ), 0, 0 ) );
    add ( line3Label, new GridBagConstraints ( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 3, 8, 3, 0 ), 0, 0 ) );
    add ( position, new GridBagConstraints ( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets ( 3, 0, 3, 8 ), 0, 0 ) );
    add ( line4Label, new GridBagConstraints ( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 3, 8, 8, 0 ), 0, 0 ) );
    add ( proportion, new GridBagConstraints ( 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets ( 3, 0, 8, 8 ), 0, 0 ) );
  }
}
