/*
 * Converts a GridBagConstraints value between three forms: the object, a comma-separated text line
 * and a Java constructor expression. It also offers a Swing panel that edits the value field by
 * field. setValue stores a clone and pushes it into the panel with reset, and getValue pulls edits
 * back out with read and sameConstraints, so every getter that starts from getValue sees what the
 * panel shows. The parallel arrays map anchor and fill constants to and from their names through
 * name, constant and value. One listener is held; it hears of setValue calls but not of edits
 * typed into the panel.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Property editor for the GridBagConstraints of a child of a GridBagLayout container. The source
 * form is the full constructor call; the text form lists the same fourteen values: gridx, gridy,
 * gridwidth, gridheight, weightx, weighty, anchor, fill, the top, left, bottom and right insets,
 * ipadx and ipady, with anchor and fill by their constant names. The custom editor is a panel with
 * the grid position, insets, padding, weights, anchor and fill, which the Constraints window shows
 * too.
 */
public final class GridBagConstraintsEditor implements PropertyEditor
{
  /**
   * Anchor constants in the same order as ANCHOR_NAMES. The first nine are the compass points in
   * the row order of the panel's three-by-three button grid, so anchors[i] stands for ANCHORS[i].
   */
  private static final int[] ANCHORS = {
    GridBagConstraints.NORTHWEST, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST,
    GridBagConstraints.WEST, GridBagConstraints.CENTER, GridBagConstraints.EAST,
    GridBagConstraints.SOUTHWEST, GridBagConstraints.SOUTH, GridBagConstraints.SOUTHEAST,
    GridBagConstraints.PAGE_START, GridBagConstraints.PAGE_END,
    GridBagConstraints.LINE_START, GridBagConstraints.LINE_END,
    GridBagConstraints.FIRST_LINE_START, GridBagConstraints.FIRST_LINE_END,
    GridBagConstraints.LAST_LINE_START, GridBagConstraints.LAST_LINE_END
  };
  /**
   * Matched index by index with ANCHORS. They are written bare in the text form and with the class
   * prefix in source, and matched case-insensitively when parsing, so "center" reads as CENTER.
   */
  private static final String[] ANCHOR_NAMES = {
    "NORTHWEST", "NORTH", "NORTHEAST", "WEST", "CENTER", "EAST",
    "SOUTHWEST", "SOUTH", "SOUTHEAST", "PAGE_START", "PAGE_END",
    "LINE_START", "LINE_END", "FIRST_LINE_START", "FIRST_LINE_END",
    "LAST_LINE_START", "LAST_LINE_END"
  };
  /** Resource keys of the labels of the nine anchor buttons, in the order of ANCHORS. */
  private static final int[] ANCHOR_LABELS = {
    Res.NorthWest, Res.North, Res.NorthEast, Res.West, Res.Center, Res.East,
    Res.SouthWest, Res.South, Res.SouthEast
  };

  /**
   * Fill constants, matched index by index with FILL_NAMES, FILL_LABELS and the panel's radio
   * buttons.
   */
  private static final int[] FILLS = {
    GridBagConstraints.NONE, GridBagConstraints.HORIZONTAL,
    GridBagConstraints.VERTICAL, GridBagConstraints.BOTH
  };
  /**
   * Names for the text and source forms; a fill number missing from FILLS is written as the number
   * itself.
   */
  private static final String[] FILL_NAMES = { "NONE", "HORIZONTAL", "VERTICAL", "BOTH" };
  /** Resource keys of the labels of the fill buttons, in the order of FILLS. */
  private static final int[] FILL_LABELS = { Res.None, Res.Horizontal, Res.Vertical, Res.Both };

  /**
   * The only listener held: addPropertyChangeListener replaces it, and
   * removePropertyChangeListener clears it whatever argument is passed.
   */
  private PropertyChangeListener listener;
  /**
   * The editor's own copy, or null; getValue may swap it for a new object built from the panel.
   */
  private GridBagConstraints value;
  /**
   * Created on the first getCustomEditor call; while it is null, getValue returns value untouched.
   */
  private Panel panel;

  /**
   * Takes a copy of the constraints, so edits in the panel never change the caller's object.
   */
  public void setValue(Object newValue)
  {
    Object oldValue = value;
    value = newValue != null ?
      (GridBagConstraints)((GridBagConstraints)newValue).clone() : null;
    // Refreshing the panel here stops a later getValue from reading the previous value's fields
    // back over the new value.
    if (panel != null)
      panel.reset(value);
    // The event carries the stored clone, not the caller's object.
    if (listener != null)
      listener.propertyChange(new PropertyChangeEvent(this, "<Bconstraints>",
                                                      oldValue, value));
  }

  /**
   * Once the panel exists, the value is what it shows; fields that do not hold a number keep the
   * value they had.
   */
  public Object getValue()
  {
    // With no value there is no base for read, so a null value stays null even when the panel's
    // fields hold numbers.
    if (panel != null && value != null)
    {
      GridBagConstraints c = panel.read(value);
      // The value is replaced only when some field differs, so repeated calls with no edits return
      // the same object.
      if (!sameConstraints(c, value))
        value = c;
    }
    return value;
  }

  public boolean isPaintable()
  {
    return false;
  }

  public void paintValue(Graphics gfx, Rectangle box)
  {
  }

  public String getAsText()
  {
    // Going through getValue makes the text include edits made in the panel but not yet read.
    GridBagConstraints c = (GridBagConstraints)getValue();
    if (c == null)
      return null;
    // Example: default constraints give "-1, -1, 1, 1, 0.0, 0.0, CENTER, NONE, 0, 0, 0, 0, 0, 0",
    // since RELATIVE is -1 and the insets are written top, left, bottom, right.
    return c.gridx + ", " + c.gridy + ", " + c.gridwidth + ", " + c.gridheight + ", " +
           c.weightx + ", " + c.weighty + ", " +
           name(c.anchor, ANCHORS, ANCHOR_NAMES) + ", " + name(c.fill, FILLS, FILL_NAMES) + ", " +
           c.insets.top + ", " + c.insets.left + ", " + c.insets.bottom + ", " +
           c.insets.right + ", " + c.ipadx + ", " + c.ipady;
  }

  /**
   * Expects the fourteen comma-separated values of getAsText; anchor and fill may be names or
   * numbers.
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    if (text == null)
      throw new IllegalArgumentException();
    // StringTokenizer drops empty tokens, so "1,,2" counts as two tokens, not three, and fails the
    // count check below.
    StringTokenizer tokenizer = new StringTokenizer(text, ",");
    if (tokenizer.countTokens() != 14)
      throw new IllegalArgumentException(text);
    String[] v = new String[14];
    for (int i = 0; i < v.length; i++)
      v[i] = tokenizer.nextToken().trim();
    try
    {
      // Anchor and fill go through value, which tries the names first and then parseInt. A
      // misspelt anchor word therefore ends as a NumberFormatException, reported like any other
      // bad number. The Insets arguments follow the same top, left, bottom, right order as
      // getAsText.
      setValue(new GridBagConstraints(Integer.parseInt(v[0]), Integer.parseInt(v[1]),
                                      Integer.parseInt(v[2]), Integer.parseInt(v[3]),
                                      Double.parseDouble(v[4]), Double.parseDouble(v[5]),
                                      value(v[6], ANCHORS, ANCHOR_NAMES),
                                      value(v[7], FILLS, FILL_NAMES),
                                      new Insets(Integer.parseInt(v[8]), Integer.parseInt(v[9]),
                                                 Integer.parseInt(v[10]),
                                                 Integer.parseInt(v[11])),
                                      Integer.parseInt(v[12]), Integer.parseInt(v[13])));
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException(text);
    }
  }

  /**
   * Gives, for example, "new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
   * java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE,
   * new java.awt.Insets(0, 0, 0, 0), 0, 0)".
   */
  public String getJavaInitializationString()
  {
    // A null value gives the source text null.
    GridBagConstraints c = (GridBagConstraints)getValue();
    if (c == null)
      return "null";
    // gridx and gridy pass span false, so only -1 becomes RELATIVE and a position of 0 stays "0".
    // gridwidth and gridheight pass true, so 0 becomes REMAINDER as well. Weights print as
    // doubles, for example 0.5 as "0.5".
    return "new java.awt.GridBagConstraints(" +
      cell(c.gridx, false) + ", " + cell(c.gridy, false) + ", " +
      cell(c.gridwidth, true) + ", " + cell(c.gridheight, true) + ", " +
      c.weightx + ", " + c.weighty + ", " +
      constant(c.anchor, ANCHORS, ANCHOR_NAMES) + ", " + constant(c.fill, FILLS, FILL_NAMES) +
      ", new java.awt.Insets(" + c.insets.top + ", " + c.insets.left + ", " +
      c.insets.bottom + ", " + c.insets.right + "), " +
      c.ipadx + ", " + c.ipady + ")";
  }

  public String[] getTags()
  {
    return null;
  }

  public Component getCustomEditor()
  {
    // The panel is built once and reused. It is filled from the current value here, and setValue
    // refreshes it afterwards.
    if (panel == null)
    {
      panel = new Panel();
      panel.reset(value);
    }
    return panel;
  }

  public boolean supportsCustomEditor()
  {
    return true;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    listener = l;
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    listener = null;
  }

  /**
   * RELATIVE and REMAINDER are written as the constants.
   */
  private static String cell(int v, boolean span)
  {
    // In java.awt.GridBagConstraints, RELATIVE is -1 and REMAINDER is 0. Examples: cell(0, false)
    // gives "0", cell(0, true) gives "java.awt.GridBagConstraints.REMAINDER", and cell(-1, false)
    // gives "java.awt.GridBagConstraints.RELATIVE".
    if (v == GridBagConstraints.RELATIVE)
      return "java.awt.GridBagConstraints.RELATIVE";
    if (span && v == GridBagConstraints.REMAINDER)
      return "java.awt.GridBagConstraints.REMAINDER";
    return Integer.toString(v);
  }

  /**
   * The GridBagConstraints constant for the value, or the number when there is none.
   */
  private static String constant(int v, int[] values, String[] names)
  {
    // A value absent from the table, such as a baseline anchor, falls through to the plain number,
    // which still compiles as an int argument.
    for (int i = 0; i < values.length; i++)
    {
      if (values[i] == v)
        return "java.awt.GridBagConstraints." + names[i];
    }
    return Integer.toString(v);
  }

  private static String name(int v, int[] values, String[] names)
  {
    for (int i = 0; i < values.length; i++)
    {
      if (values[i] == v)
        return names[i];
    }
    return Integer.toString(v);
  }

  private static int value(String s, int[] values, String[] names)
  {
    // The name match ignores case. Otherwise the text must be a plain integer, and parseInt's
    // NumberFormatException propagates to setAsText.
    for (int i = 0; i < names.length; i++)
    {
      if (names[i].equalsIgnoreCase(s))
        return values[i];
    }
    return Integer.parseInt(s);
  }

  private static boolean sameConstraints(GridBagConstraints a, GridBagConstraints b)
  {
    // Compares every field the text form carries; the insets are compared through Insets.equals on
    // the four sides.
    return a.gridx == b.gridx && a.gridy == b.gridy && a.gridwidth == b.gridwidth &&
           a.gridheight == b.gridheight && a.weightx == b.weightx && a.weighty == b.weighty &&
           a.anchor == b.anchor && a.fill == b.fill && a.insets.equals(b.insets) &&
           a.ipadx == b.ipadx && a.ipady == b.ipady;
  }

  /**
   * The custom editor: grid position and span, external insets, size padding and weights as
   * number fields, the nine compass anchors as toggle buttons and the fill as radio buttons.
   */
  private static final class Panel extends JPanel
  {
    /**
     * Fields four columns wide; their text is parsed only when read runs.
     */
    private final JTextField gridx = new JTextField(4);
    private final JTextField gridy = new JTextField(4);
    private final JTextField gridwidth = new JTextField(4);
    private final JTextField gridheight = new JTextField(4);
    private final JTextField top = new JTextField(4);
    private final JTextField bottom = new JTextField(4);
    private final JTextField left = new JTextField(4);
    private final JTextField right = new JTextField(4);
    private final JTextField ipadx = new JTextField(4);
    private final JTextField ipady = new JTextField(4);
    private final JTextField weightx = new JTextField(4);
    private final JTextField weighty = new JTextField(4);
    /**
     * Only nine buttons, matching the first nine entries of ANCHORS and ANCHOR_LABELS.
     */
    private final AbstractButton[] anchors = new AbstractButton[9];
    private final AbstractButton[] fills = new AbstractButton[FILLS.length];
    /**
     * The groups make the buttons exclusive within each set.
     */
    private final ButtonGroup anchorGroup = new ButtonGroup();
    private final ButtonGroup fillGroup = new ButtonGroup();

    Panel()
    {
      setLayout(new GridBagLayout());
      // The groups sit in a two-column grid: grid position and external padding on row 0, size
      // padding and weight on row 1, anchor and fill on row 2.
      add(group(Res.GridPosition, new Object[] { "X:", gridx, "Y:", gridy,
                                                 Res.getString(Res.Width), gridwidth,
                                                 Res.getString(Res.Height), gridheight }),
          0, 0);
      add(group(Res.ExternalPadding, new Object[] { Res.getString(Res.Top), top,
                                                    Res.getString(Res.Bottom), bottom,
                                                    Res.getString(Res.Left), left,
                                                    Res.getString(Res.Right), right }),
          1, 0);
      add(group(Res.SizePadding, new Object[] { Res.getString(Res.Width), ipadx,
                                                Res.getString(Res.Height), ipady }), 0, 1);
      add(group(Res.Weight, new Object[] { "X:", weightx, "Y:", weighty }), 1, 1);

      // Three by three, filled row by row, so the buttons form a compass with CENTER in the
      // middle.
      JPanel anchorPanel = new JPanel(new GridLayout(3, 3, 2, 2));
      anchorPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.Anchor)));
      for (int i = 0; i < anchors.length; i++)
      {
        anchors[i] = new JToggleButton(Res.getString(ANCHOR_LABELS[i]));
        anchors[i].setMargin(new Insets(1, 1, 1, 1));
        anchorGroup.add(anchors[i]);
        anchorPanel.add(anchors[i]);
      }
      add(anchorPanel, 0, 2);

      // One radio button per row, in FILLS order.
      JPanel fillPanel = new JPanel(new GridLayout(FILLS.length, 1));
      fillPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.Fill)));
      for (int i = 0; i < fills.length; i++)
      {
        fills[i] = new JRadioButton(Res.getString(FILL_LABELS[i]));
        fillGroup.add(fills[i]);
        fillPanel.add(fills[i]);
      }
      add(fillPanel, 1, 2);
    }

    private void add(JPanel group, int x, int y)
    {
      // Weight x of 1 in each cell makes both columns share extra width, and fill BOTH stretches
      // each group over its cell.
      add(group, new GridBagConstraints(x, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * A titled group of labelled fields, one pair to a row.
     */
    private static JPanel group(int title, Object[] labelsAndFields)
    {
      // labelsAndFields must alternate String labels and JTextFields. Pair index i / 2 gives the
      // row, so entries 4 and 5 go to row 2. Labels get no weight and fields get weight x of 1, so
      // only the fields widen.
      JPanel group = new JPanel(new GridBagLayout());
      group.setBorder(BorderFactory.createTitledBorder(Res.getString(title)));
      for (int i = 0; i < labelsAndFields.length; i += 2)
      {
        JLabel label = new JLabel((String)labelsAndFields[i]);
        JTextField field = (JTextField)labelsAndFields[i + 1];
        label.setLabelFor(field);
        group.add(label, new GridBagConstraints(0, i / 2, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(2, 2, 2, 4), 0, 0));
        group.add(field, new GridBagConstraints(1, i / 2, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(2, 0, 2, 2), 0, 0));
      }
      return group;
    }

    void reset(GridBagConstraints c)
    {
      // Null shows the defaults of a new GridBagConstraints rather than empty fields.
      if (c == null)
        c = new GridBagConstraints();
      gridx.setText(Integer.toString(c.gridx));
      gridy.setText(Integer.toString(c.gridy));
      gridwidth.setText(Integer.toString(c.gridwidth));
      gridheight.setText(Integer.toString(c.gridheight));
      top.setText(Integer.toString(c.insets.top));
      bottom.setText(Integer.toString(c.insets.bottom));
      left.setText(Integer.toString(c.insets.left));
      right.setText(Integer.toString(c.insets.right));
      ipadx.setText(Integer.toString(c.ipadx));
      ipady.setText(Integer.toString(c.ipady));
      // Weights are shown through Double.toString, for example "0.0", which the double number
      // method reads back.
      weightx.setText(Double.toString(c.weightx));
      weighty.setText(Double.toString(c.weighty));
      // An anchor that is none of the nine compass points leaves no button selected.
      anchorGroup.clearSelection();
      for (int i = 0; i < anchors.length; i++)
        anchors[i].setSelected(ANCHORS[i] == c.anchor);
      // A ButtonGroup keeps its selected button even when that button is set false, so
      // clearSelection is what empties the group before the loop. A fill not in FILLS leaves no
      // radio button selected.
      fillGroup.clearSelection();
      for (int i = 0; i < fills.length; i++)
        fills[i].setSelected(FILLS[i] == c.fill);
    }

    /**
     * The constraints the panel shows, starting from base.
     */
    GridBagConstraints read(GridBagConstraints base)
    {
      // Works on a copy, so base is never altered.
      GridBagConstraints c = (GridBagConstraints)base.clone();
      // Unparseable text keeps base's value: text "abc" over a base gridx of 2 gives 2.
      c.gridx = number(gridx, c.gridx);
      c.gridy = number(gridy, c.gridy);
      c.gridwidth = number(gridwidth, c.gridwidth);
      c.gridheight = number(gridheight, c.gridheight);
      // Arguments are top, left, bottom, right; a new Insets leaves base's insets object
      // untouched.
      c.insets = new Insets(number(top, c.insets.top), number(left, c.insets.left),
                            number(bottom, c.insets.bottom), number(right, c.insets.right));
      c.ipadx = number(ipadx, c.ipadx);
      c.ipady = number(ipady, c.ipady);
      c.weightx = number(weightx, c.weightx);
      c.weighty = number(weighty, c.weighty);
      // With no anchor button selected, the copy keeps base's anchor. Anchors the nine buttons
      // cannot show, such as PAGE_START, therefore survive a reset and read round trip.
      for (int i = 0; i < anchors.length; i++)
      {
        if (anchors[i].isSelected())
          c.anchor = ANCHORS[i];
      }
      for (int i = 0; i < fills.length; i++)
      {
        if (fills[i].isSelected())
          c.fill = FILLS[i];
      }
      return c;
    }

    /**
     * Whole numbers only: " 5 " gives 5, while "5.0" or an empty field gives old.
     */
    private static int number(JTextField field, int old)
    {
      try
      {
        return Integer.parseInt(field.getText().trim());
      }
      catch (NumberFormatException e)
      {
        return old;
      }
    }

    /**
     * Double.parseDouble accepts "1" as 1.0 as well as "0.5"; on failure old is returned.
     */
    private static double number(JTextField field, double old)
    {
      try
      {
        return Double.parseDouble(field.getText().trim());
      }
      catch (NumberFormatException e)
      {
        return old;
      }
    }
  }
}
