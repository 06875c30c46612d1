/*
 * Custom editor panel for a BoundedRangeModel, with four numeric text fields for minimum, value,
 * extent and maximum. setValue fills the fields from a model, or from a default model when given
 * null. Nothing is parsed until a "closed" event whose new value is true reaches vetoableChange.
 * Then the fields are parsed into a new DefaultBoundedRangeModel, which is stored and published to
 * the property change listeners; if parsing fails, the user sees an error and the close is vetoed.
 */
package oracle.jdevimpl.inspector.extension;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;

final class BoundedRangeModelCustomEditor extends JPanel implements VetoableChangeListener
{
  /**
   * Holds the last model given to setValue or built by vetoableChange; it may be null.
   */
  private BoundedRangeModel value = null;

  private JLabel     minLabel    = new JLabel();
  private JLabel     valueLabel  = new JLabel();
  private JLabel     extentLabel = new JLabel();
  private JLabel     maxLabel    = new JLabel();

  private JTextField valueText  = new JTextField();
  private JTextField extentText = new JTextField();
  private JTextField minText    = new JTextField();
  private JTextField maxText    = new JTextField();

  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  /**
   * Filters typed characters: control keys, digits, '.' and '-' pass, and anything else beeps and
   * is consumed before it reaches the field. A '.' gets through here but makes the later integer
   * parsing fail.
   */
  private KeyListener listener = new KeyListener()
  {
    public void keyTyped(KeyEvent e)
    {
      char ch = e.getKeyChar();
      if (!(Character.isISOControl(ch) || ch == '.' || ch == '-' || Character.isDigit(ch)))
      {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
      }
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }
  };


  BoundedRangeModelCustomEditor()
  {
    // Failures while building the panel or registering its help topic are ignored.
    try
    {
      jbInit();

      HelpSystem hs = HelpSystem.getHelpSystem();
      hs.registerTopic(this, "f1_guipropedbrange_html");
    }
    catch(Exception e)
    {
    }
  }


  public Object getValue()
  {
    return value;
  }


  /**
   * The argument is stored as given, null included, but when it is null the fields show a fresh
   * DefaultBoundedRangeModel's numbers: 0, 0, 0 and 100 for minimum, value, extent and maximum.
   */
  public void setValue(Object model)
  {
    BoundedRangeModel newValue = (BoundedRangeModel)model;
    value = newValue;
    if (newValue == null)
    {
      newValue = new DefaultBoundedRangeModel();
    }

    minText.setText(""+newValue.getMinimum());
    valueText.setText(""+newValue.getValue());
    extentText.setText(""+newValue.getExtent());
    maxText.setText(""+newValue.getMaximum());
  }


  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    support.addPropertyChangeListener(l);
  }


  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    support.removePropertyChangeListener(l);
  }


  public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
  {
    // Validation runs only for a "closed" event whose new value is true; all other events pass
    // unchanged. An empty field counts as 0.
    if ("closed".equals(e.getPropertyName()) && (Boolean)e.getNewValue())
    {
      String min    = minText.getText().trim();
      String val    = valueText.getText().trim();
      String extent = extentText.getText().trim();
      String max    = maxText.getText().trim();
      
      if (min.length() == 0)
      {
        min = "0";
      }
      
      if (val.length() == 0)
      {
        val = "0";
      }
      
      if (extent.length() == 0)
      {
        extent = "0";
      }

      if (max.length() == 0)
      {
        max = "0";
      }

      try
      {
        int iMin    = Integer.parseInt(min);
        int iValue  = Integer.parseInt(val);
        int iExtent = Integer.parseInt(extent);
        int iMax    = Integer.parseInt(max);

        // The constructor takes value, extent, minimum and maximum in that order and throws
        // IllegalArgumentException unless min <= value <= value + extent <= max. For example, min
        // 0, value 5, extent 10 and max 12 fails because 5 + 10 = 15 > 12, which lands in the
        // catch below.
        value = new DefaultBoundedRangeModel(iValue, iExtent, iMin, iMax);
        support.firePropertyChange(null, null, value);
      }
      catch(Exception ex)
      {
        // Both number format errors and range errors end up here; the message is filled with the
        // field labels, mnemonics stripped, in the order the resource expects.
        JOptionPane.showMessageDialog(this, Res.format(Res.INVALID_RANGE,
                                                       new String[]{
                                                         StringUtils.stripMnemonic(Res.getString(Res.MINIMUM)), 
                                                         StringUtils.stripMnemonic(Res.getString(Res.VALUE)),
                                                         StringUtils.stripMnemonic(Res.getString(Res.VALUE)),
                                                         StringUtils.stripMnemonic(Res.getString(Res.EXTENT)),
                                                         StringUtils.stripMnemonic(Res.getString(Res.MAXIMUM)),
                                                         }),  
                                      Res.getString(Res.ERROR),
                                      JOptionPane.ERROR_MESSAGE);
        // Throwing this vetoes the close event back to its sender, carrying the original failure's
        // message.
        throw new PropertyVetoException(ex.getLocalizedMessage(), e);
      }
    }
  }


  private void jbInit() throws Exception
  {
    ResourceUtils.resLabel(minLabel, minText, Res.getString(Res.MINIMUM));
    ResourceUtils.resLabel(valueLabel, valueText, Res.getString(Res.VALUE));
    ResourceUtils.resLabel(extentLabel, extentText, Res.getString(Res.EXTENT));
    ResourceUtils.resLabel(maxLabel, maxText, Res.getString(Res.MAXIMUM));

    minText.addKeyListener(listener);
    valueText.addKeyListener(listener);
    extentText.addKeyListener(listener);
    maxText.addKeyListener(listener);

    // The layout has two columns: labels in column 0, and text fields in column 1, which take all
    // the extra width.
    setLayout(new GridBagLayout());
    add(minLabel,    new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    add(minText,     new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    add(valueLabel,  new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    add(valueText,   new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    add(extentLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    add(extentText,  new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    add(maxLabel,    new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    add(maxText,     new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
  }
}
