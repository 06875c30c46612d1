/*
 * Custom editor panel for choosing and configuring a Swing border: a list of five border kinds on
 * the left drives a card panel of options on the right. setValue loads an existing border into the
 * controls and then selects its kind, and that selection change runs valueChanged, which switches
 * cards. getValue builds a new Border from the selected kind and the current control values. Bevel
 * and etched borders share the same raised/lowered radio buttons. A static flag, shared by every
 * instance, tells valueChanged whether to keep the title text, and any vetoable change event makes
 * the panel publish getValue to its property change listeners.
 */
package oracle.jdevimpl.inspector.extension;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.ide.controls.JavaColorChooserPane;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;

final class BorderCustomEditor extends JPanel
  implements ListSelectionListener, VetoableChangeListener
{
  /**
   * Each kind name has three roles: it is an entry in the list, a card name in optionsPanel, and
   * the key that getValue and valueChanged compare against, so all three uses must stay identical.
   */
  private static final String BEVEL    = "BevelBorder";
  private static final String EMPTY    = "EmptyBorder";
  private static final String ETCHED   = "EtchedBorder";
  private static final String LINE     = "LineBorder";
  private static final String TITLED   = "TitledBorder";

  /**
   * Only setValue sets this flag, and it is true just after a TitledBorder was loaded; while it is
   * true, valueChanged leaves titleField alone. Because it is static, every instance of this
   * editor shares it.
   */
  private static boolean bTitle = false;

  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  private JSplitPane       mainPane      = new JSplitPane();
  private BorderLayout     mainLayout    = new BorderLayout();
  private JScrollPane      borderScroll  = new JScrollPane();
  private JList            borderList    = new JList();
  private DefaultListModel borderModel   = new DefaultListModel();
  private JScrollPane      optionsScroll = new JScrollPane();
  private JPanel           optionsPanel  = new JPanel();
  private CardLayout       optionsLayout = new CardLayout();

  private JPanel            bevelPanel  = new JPanel();
  private GridBagLayout     bevelLayout = new GridBagLayout();
  private ButtonGroup       bevelGroup  = new ButtonGroup();
  private JRadioButton      raisedRadio  = new JRadioButton();
  private JRadioButton      loweredRadio = new JRadioButton();

  private JPanel            emptyPanel  = new JPanel();
  private GridBagLayout     emptyLayout = new GridBagLayout();
  private JLabel            topLabel    = new JLabel();
  private JLabel            leftLabel   = new JLabel();
  private JLabel             bottomLabel = new JLabel();
  private JLabel            rightLabel  = new JLabel();
  /**
   * Inset spin boxes range from 0 to Integer.MAX_VALUE - 1; the line thickness spin box below
   * starts at 1 instead.
   */
  private NumericSpinBox    topSpin     = new NumericSpinBox(0, Integer.MAX_VALUE - 1);
  private NumericSpinBox    leftSpin    = new NumericSpinBox(0, Integer.MAX_VALUE - 1);
  private NumericSpinBox   bottomSpin  = new NumericSpinBox(0, Integer.MAX_VALUE - 1);
  private NumericSpinBox    rightSpin   = new NumericSpinBox(0, Integer.MAX_VALUE - 1);

  private JPanel               linePanel    = new JPanel();
  private GridBagLayout        lineLayout   = new GridBagLayout();
  private JavaColorChooserPane colorPane    = new JavaColorChooserPane(Color.black);
  private JLabel               thicknessLabel = new JLabel();
  private NumericSpinBox       thicknessSpin  = new NumericSpinBox(1, Integer.MAX_VALUE - 1);

  private JPanel            titledPanel  = new JPanel();
  private GridBagLayout     titledLayout = new GridBagLayout();
  private JLabel            titleLabel   = new JLabel();
  private JTextField        titleField   = new JTextField();


  public BorderCustomEditor()
  {
    // A failure while building the panel or registering its help topic is only printed, so the
    // constructor still returns a panel that may be partly built.
    try
    {
      jbInit();

      HelpSystem hs = HelpSystem.getHelpSystem();
      hs.registerTopic(this, "f1_guipropedborder_html");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  private void jbInit() throws Exception
  {
    // The list shows the kinds in this order; lookups go by string, not by position.
    borderModel.addElement(BEVEL);
    borderModel.addElement(EMPTY);
    borderModel.addElement(ETCHED);
    borderModel.addElement(LINE);
    borderModel.addElement(TITLED);

    borderList.setModel(borderModel);
    borderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Grouping the two buttons lets only one be selected at a time. Neither starts selected, so
    // until one is picked, getValue treats bevel and etched borders as lowered.
    bevelGroup.add(raisedRadio);
    bevelGroup.add(loweredRadio);
    ResourceUtils.resButton(raisedRadio, Res.getString(Res.RAISED));
    ResourceUtils.resButton(loweredRadio, Res.getString(Res.LOWERED));

    ResourceUtils.resLabel(topLabel, topSpin, Res.getString(Res.TOP));
    ResourceUtils.resLabel(leftLabel, leftSpin, Res.getString(Res.LEFT));
    ResourceUtils.resLabel(bottomLabel, bottomSpin, Res.getString(Res.BOTTOM));
    ResourceUtils.resLabel(rightLabel, rightSpin, Res.getString(Res.RIGHT));

    ResourceUtils.resLabel(thicknessLabel, thicknessSpin, Res.getString(Res.THICKNESS));

    ResourceUtils.resLabel(titleLabel, titleField, Res.getString(Res.TITLE));

    bevelPanel.setLayout(bevelLayout);
    bevelPanel.add(raisedRadio,   new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    bevelPanel.add(loweredRadio,  new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    emptyPanel.setLayout(emptyLayout);
    emptyPanel.add(topLabel,     new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    emptyPanel.add(leftLabel,    new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    emptyPanel.add(bottomLabel,  new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    emptyPanel.add(rightLabel,   new GridBagConstraints(0, 3, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    emptyPanel.add(topSpin,      new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    emptyPanel.add(leftSpin,     new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    emptyPanel.add(bottomSpin,   new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    emptyPanel.add(rightSpin,    new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    linePanel.setLayout(lineLayout);
    // Cell positions come from the constraints, not from the add order: the colour chooser sits in
    // row 1, under the thickness row, and spans both columns.
    linePanel.add(colorPane,      new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    linePanel.add(thicknessLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    linePanel.add(thicknessSpin,  new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

    titledPanel.setLayout(titledLayout);
    titledPanel.add(titleLabel,      new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    // GridBagConstraints.REMAINDER makes the title field the last in its row.
    titledPanel.add(titleField,      new GridBagConstraints(1, 0, GridBagConstraints.REMAINDER, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    // No card is added for ETCHED; valueChanged shows the bevel card for it instead.
    optionsPanel.setLayout(optionsLayout);
    optionsPanel.add(bevelPanel, BEVEL);
    optionsPanel.add(emptyPanel, EMPTY);
    optionsPanel.add(linePanel, LINE);
    optionsPanel.add(titledPanel, TITLED);

    borderScroll.getViewport().add(borderList);
    optionsScroll.getViewport().add(optionsPanel);

    mainPane.add(borderScroll, "left");
    mainPane.add(optionsScroll, "right");

    setLayout(mainLayout);
    add(mainPane, BorderLayout.CENTER);

    borderList.addListSelectionListener(this);
  }


  public Border getValue()
  {
    // The result stays null when no kind is selected, and each branch reads only the controls on
    // the selected kind's card. For example, with EMPTY selected and the spins at 1, 2, 3 and 4,
    // the result is an empty border with top 1, left 2, bottom 3 and right 4.
    Border border = null;

    String type = (String)borderList.getSelectedValue();
    if (BEVEL.equals(type))
    {
      border = BorderFactory.createBevelBorder(raisedRadio.isSelected() ?
                                               BevelBorder.RAISED : BevelBorder.LOWERED);
    }
    else if (EMPTY.equals(type))
    {
      border = BorderFactory.createEmptyBorder(topSpin.getIntValue(),
                                               leftSpin.getIntValue(),
                                               bottomSpin.getIntValue(),
                                               rightSpin.getIntValue());
    }
    else if (ETCHED.equals(type))
    {
      // This reuses the bevel card's radio buttons but maps them onto EtchedBorder's own
      // constants.
      border = BorderFactory.createEtchedBorder(raisedRadio.isSelected() ?
                                                EtchedBorder.RAISED : EtchedBorder.LOWERED);
    }
    else if (LINE.equals(type))
    {
      border = BorderFactory.createLineBorder(colorPane.getColor(),
                                              thicknessSpin.getIntValue());
    }
    else if (TITLED.equals(type))
    {
      // Only the title text is carried over; the other title settings take BorderFactory's
      // defaults.
      border = BorderFactory.createTitledBorder(titleField.getText());
    }
    return border;
  }


  public void setValue(Object value)
  {
    // The flag is reset on every call so that only loading a TitledBorder keeps the title; after
    // any other value, the next selection change clears the title field.
    bTitle = false;

    // Each branch fills the controls before it selects the list entry, so the card made visible by
    // the resulting valueChanged already shows the loaded values. Null, and any border class
    // without a branch here, leaves the controls and the selection unchanged.
    if (value instanceof BevelBorder)
    {
      if (((BevelBorder)value).getBevelType() == BevelBorder.RAISED)
      {
        raisedRadio.setSelected(true);
      }
      else
      {
        loweredRadio.setSelected(true);
      }
      // Passing true also scrolls the list so that the selected entry is visible.
      borderList.setSelectedValue(BEVEL, true);
    }
    else if (value instanceof EmptyBorder)
    {
      // The four margins are copied into the spin boxes in the same top, left, bottom, right order
      // in which getValue reads them back.
      Insets insets = ((EmptyBorder)value).getBorderInsets();
      topSpin.setIntValue(insets.top);
      leftSpin.setIntValue(insets.left);
      bottomSpin.setIntValue(insets.bottom);
      rightSpin.setIntValue(insets.right);
      borderList.setSelectedValue(EMPTY, true);
    }
    else if (value instanceof EtchedBorder)
    {
      if (((EtchedBorder)value).getEtchType() == BevelBorder.RAISED)
      {
        raisedRadio.setSelected(true);
      }
      else
      {
        loweredRadio.setSelected(true);
      }
      borderList.setSelectedValue(ETCHED, true);
    }
    else if (value instanceof LineBorder)
    {
      colorPane.setColor(((LineBorder)value).getLineColor());
      thicknessSpin.setIntValue(((LineBorder)value).getThickness());
      borderList.setSelectedValue(LINE, true);
    }
    else if (value instanceof TitledBorder)
    {
      titleField.setText(((TitledBorder)value).getTitle());
      // This is set before the list selection, so the valueChanged it causes keeps the title just
      // filled in.
      bTitle = true;
      borderList.setSelectedValue(TITLED, true);
    }
  }


  public void valueChanged(ListSelectionEvent e)
  {
    // This runs on every selection change, whether it comes from the user or from setValue.
    String item = (String)borderList.getSelectedValue();
    // Etched borders share the raised/lowered options of the bevel panel
    if (ETCHED.equals(item))
    {
      item = BEVEL;
    }

    // Any title is cleared when the kind changes, unless a TitledBorder was just loaded. Since
    // only setValue resets the flag, once a titled border has been loaded, later manual switches
    // also keep the text.
    if (! bTitle)
    {
      titleField.setText(null);
    }
    optionsLayout.show(optionsPanel, item);
  }


  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    support.addPropertyChangeListener(l);
  }


  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    support.removePropertyChangeListener(l);
  }


  public void vetoableChange(PropertyChangeEvent e)
  {
    // The event's content is ignored and nothing is ever vetoed: whatever change is announced, the
    // current border from getValue goes to the listeners as the new value, with no property name
    // and no old value.
    support.firePropertyChange(null, null, getValue());
  }
}
