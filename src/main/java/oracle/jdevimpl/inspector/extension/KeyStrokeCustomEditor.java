/*
 * Provides a Swing panel for editing a KeyStroke: a sorted list of key names, check boxes for the
 * Shift, Ctrl, Meta and Alt modifiers, and a check box for firing on key release. setValue spreads
 * an existing key stroke across these controls, and getValue reads them back into a new KeyStroke.
 * KeyStrokeExtension maps key names to and from key codes. Listeners are handed the current value
 * whenever a vetoable change event reaches the panel.
 */
package oracle.jdevimpl.inspector.extension;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;

final class KeyStrokeCustomEditor extends JPanel
  implements VetoableChangeListener
{
  /**
   * Holds the listeners added through this panel; vetoableChange fires its events.
   */
  private PropertyChangeSupport support     = new PropertyChangeSupport(this);
  private GridBagLayout      mainLayout     = new GridBagLayout();
  private JLabel             keysLabel      = new JLabel();
  private JScrollPane        keysScrollPane = new JScrollPane();
  private JList              keysList       = new JList();
  // Keeps the key names sorted by their string form.
  private DefaultListModel   keysModel      = new DefaultListModel()
                                              {
                                                // Inserts before the first element whose string form
                                                // is strictly greater, so the list stays ascending
                                                // whatever order keys arrive in. For example, adding
                                                // B to [A, C] stops at C and lands at index 1. Null
                                                // is dropped, and an equal name goes after its
                                                // existing twins because equality does not stop the
                                                // scan.
                                                public void addElement(Object obj)
                                                {
                                                  if (obj == null)
                                                  {
                                                    return;
                                                  }
                                                  int count = getSize();
                                                  for (int i = 0; i < count; ++i)
                                                  {
                                                    Object value = getElementAt(i);
                                                    if ((obj.toString()).compareTo(value.toString())<0)
                                                    {
                                                      insertElementAt(obj, i);
                                                      return;
                                                    }
                                                  }
                                                  super.addElement(obj);
                                                }
                                              };
  private JPanel             modifiersPanel = new JPanel();
  private TitledBorder       modifiersBorder = new TitledBorder(Res.getString(Res.MODIFIERS));
  private GridBagLayout      modifiersLayout = new GridBagLayout();
  private JCheckBox          shiftCheckBox = new JCheckBox();
  private JCheckBox          ctrlCheckBox = new JCheckBox();
  private JCheckBox          metaCheckBox = new JCheckBox();
  private JCheckBox          altCheckBox = new JCheckBox();
  private JCheckBox          keyReleaseCheckBox = new JCheckBox();

  public KeyStrokeCustomEditor()
  {
    try 
    {
      // Components are built and the sorted model is attached to the list before the list is
      // filled, so key names arrive already in order.
      jbInit();
      Iterator i =  KeyStrokeExtension.getKeyCodeStrings();
      if (i != null)
      {
        for (;i.hasNext();)
        {
          keysModel.addElement(i.next());
        }
      }
      oracle.ide.help.HelpSystem.getHelpSystem().registerTopic
            (this, "f1_guipropedkeystroke_html");      
    } 
    catch (Exception e) 
    { 
      // Any failure during setup is printed and swallowed, leaving the panel partly built rather
      // than failing construction.
      e.printStackTrace(); 
    }            
  }
  
  private void jbInit() throws Exception
  {
    modifiersPanel.setBorder(modifiersBorder);
    ResourceUtils.resButton(shiftCheckBox, "&SHIFT_MASK");
    ResourceUtils.resButton(ctrlCheckBox, "&CTRL_MASK");
    ResourceUtils.resButton(metaCheckBox, "&META_MASK");
    ResourceUtils.resButton(altCheckBox, "&ALT_MASK");
    ResourceUtils.resLabel(keysLabel, keysList, Res.getString(Res.KEYS));
    keysList.setModel(keysModel);
    keysScrollPane.getViewport().add(keysList, null);
    ResourceUtils.resButton(keyReleaseCheckBox,Res.getString(Res.KEY_RELEASE));
    modifiersPanel.setLayout(modifiersLayout);
    // The four modifier check boxes stack in one column, rows 0 to 3, each filling the width of
    // the modifiers panel.
    modifiersPanel.add(shiftCheckBox, 
      new GridBagConstraints(
            0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    modifiersPanel.add(ctrlCheckBox,  
      new GridBagConstraints(
            0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, 
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    modifiersPanel.add(metaCheckBox,  
      new GridBagConstraints(
            0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, 
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    modifiersPanel.add(altCheckBox,  
      new GridBagConstraints(
            0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, 
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.setLayout(mainLayout);
    // The main grid has two columns. On the left, the modifiers panel spans rows 0 and 1, with the
    // release check box anchored below it in row 2; on the right are the label and the list.
    this.add(modifiersPanel, 
      new GridBagConstraints(
            0, 0, 1, 2, 0, 0, GridBagConstraints.CENTER, 
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    this.add(keysLabel, 
      new GridBagConstraints(
            1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, 
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    // Only the scroll pane has nonzero weights, so it takes all extra width and height when the
    // panel grows.
    this.add(keysScrollPane, 
      new GridBagConstraints(
            1, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, 
            GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    this.add(keyReleaseCheckBox, 
      new GridBagConstraints(
            0, 2, 1, 1, 0, 0, GridBagConstraints.SOUTH, 
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
  }
  
  public KeyStroke getValue()
  {
    // With nothing selected there is no key code, so null is returned whatever the check boxes
    // show.
    String key = (String)keysList.getSelectedValue();
    if (key != null)
    {
      int keyCode = KeyStrokeExtension.getTextAsKeyCode(key);
      // Each selected box ORs in its mask; for example, Shift and Ctrl give SHIFT_MASK |
      // CTRL_MASK, which is 1 | 2 = 3.
      int modifiers = 0;
      boolean onRelease = keyReleaseCheckBox.isSelected();
      if (shiftCheckBox.isSelected())
      {
        modifiers |= InputEvent.SHIFT_MASK;
      }
      if (ctrlCheckBox.isSelected())
      {
        modifiers |= InputEvent.CTRL_MASK;
      }
      if (metaCheckBox.isSelected())
      {
        modifiers |= InputEvent.META_MASK;
      }
      if (altCheckBox.isSelected())
      {
        modifiers |= InputEvent.ALT_MASK;
      }
      return KeyStroke.getKeyStroke(keyCode,modifiers,onRelease);
    }
    else
    {
      return null;
    }
  }
  
  public void setValue(Object value)
  {
    // A value that is not a KeyStroke, null included, leaves every control as it was.
    if (value instanceof KeyStroke)
    {
      KeyStroke keyStroke = (KeyStroke)value;
      int mods = keyStroke.getModifiers();
      String key = KeyStrokeExtension.getKeyCodeAsText(keyStroke.getKeyCode());
      // A key code with no name mapping falls back to selecting the VK_A entry.
      if (key == null)
      {
        key = "VK_A";
      }
      keysList.setSelectedValue(key, true);
      // Each box tests only its own bit in the stroke's modifiers, so other bits do not affect it.
      shiftCheckBox.setSelected((mods & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK);
      ctrlCheckBox.setSelected((mods & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK);
      metaCheckBox.setSelected((mods & InputEvent.META_MASK) == InputEvent.META_MASK);
      altCheckBox.setSelected((mods & InputEvent.ALT_MASK) == InputEvent.ALT_MASK);
      keyReleaseCheckBox.setSelected(keyStroke.isOnKeyRelease());
    }
  }
  
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    support.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    support.removePropertyChangeListener(l);
  }
  
  /**
   * Never vetoes. Every incoming event, whatever its property, makes listeners receive the panel's
   * current value as the new value. Because the old value is null, the event fires even when the
   * new value is null too.
   */
  public void vetoableChange(PropertyChangeEvent e)
  {
    support.firePropertyChange(null, null, getValue());
  }
}
