/*
 * Converts an XYConstraints value to the text "x, y, width, height", parses such text back, and
 * writes the matching constructor call as Java source. setValue and setAsText are the two ways in.
 * Both end in fire, which notifies the single registered listener. There is no custom editor, and
 * the value is kept as given, not copied.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.StringTokenizer;

import oracle.jdeveloper.layout.XYConstraints;

/**
 * Property editor for the XYConstraints of a child of an XYLayout container. The text form is
 * "x, y, width, height", where -1 for width or height means the preferred size.
 */
public final class XYConstraintsEditor implements PropertyEditor
{
  /**
   * add replaces this listener, and remove clears it whatever argument is passed.
   */
  private PropertyChangeListener listener;
  private XYConstraints value;

  public void setValue(Object newValue)
  {
    Object oldValue = value;
    // Any object other than an XYConstraints fails this cast with ClassCastException.
    value = (XYConstraints)newValue;
    // Fires even when the new value is the same as the old one.
    fire(oldValue);
  }

  public Object getValue()
  {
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
    if (value == null)
      return null;
    // Example: x 10, y 20 at preferred size gives "10, 20, -1, -1".
    return value.getX() + ", " + value.getY() + ", " +
           value.getWidth() + ", " + value.getHeight();
  }

  /**
   * Expects four comma-separated numbers; a number with a fraction is rounded.
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    if (text == null)
      throw new IllegalArgumentException();
    // Empty tokens are skipped, so "1,,2,3" yields three tokens and is rejected.
    StringTokenizer tokenizer = new StringTokenizer(text, ",");
    if (tokenizer.countTokens() != 4)
      throw new IllegalArgumentException(text);
    int[] v = new int[4];
    for (int i = 0; i < 4; i++)
    {
      String token = tokenizer.nextToken().trim();
      try
      {
        v[i] = Integer.parseInt(token);
      }
      catch (NumberFormatException e)
      {
        try
        {
          // Fallback for decimals, using Math.round's half-up rule: "10.6" gives 11, "10.5" gives
          // 11, "-0.5" gives 0 and "1e2" gives 100.
          v[i] = (int)Math.round(Double.parseDouble(token));
        }
        catch (NumberFormatException x)
        {
          throw new IllegalArgumentException(text);
        }
      }
    }
    // Parsed text also goes through setValue, so the listener hears of it.
    setValue(new XYConstraints(v[0], v[1], v[2], v[3]));
  }

  public String getJavaInitializationString()
  {
    if (value == null)
      return "null";
    // Example: "new oracle.jdeveloper.layout.XYConstraints(10, 20, -1, -1)".
    return "new oracle.jdeveloper.layout.XYConstraints(" + value.getX() + ", " +
           value.getY() + ", " + value.getWidth() + ", " + value.getHeight() + ")";
  }

  public String[] getTags()
  {
    return null;
  }

  public Component getCustomEditor()
  {
    return null;
  }

  public boolean supportsCustomEditor()
  {
    return false;
  }

  private void fire(Object oldValue)
  {
    // Uses the same property name, "<Bconstraints>", as GridBagConstraintsEditor.
    if (listener != null)
      listener.propertyChange(new PropertyChangeEvent(this, "<Bconstraints>",
                                                      oldValue, value));
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    listener = l;
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    listener = null;
  }
}
