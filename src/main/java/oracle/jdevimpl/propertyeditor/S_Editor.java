package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * A simple property editor for properties of type <code>short</code>.
 */
public class S_Editor
    implements PropertyEditor
{
  public S_Editor() {
  }

  private PropertyChangeListener listener;
  private Short value;

  /**
   * Any non-Short value, including other Number types, makes the cast throw ClassCastException;
   * null is accepted and clears the value. The listener is notified on every call, even when the
   * value is unchanged.
   */
  public final void setValue (Object o)
  {
    value = (Short)o;
    fire();
  }

  public final Object getValue ()
  {
    return value;
  }

  public final boolean isPaintable ()
  {
    return false;
  }

  public final void paintValue (Graphics g, Rectangle r)
  {
  }

  public final String getAsText ()
  {
    // Returns null when no value is set rather than an empty string.
    return (value != null ? value.toString() : null);
  }

  public String getJavaInitializationString ()
  {
    // Gives null when no value is set, as the other primitive editors do; the cast keeps an int
    // literal such as 5 usable where a short is expected.
    return (value != null ? "(short)" + getAsText() : null);
  }

  /**
   * Surrounding whitespace is ignored, so " 12 " becomes 12.
   */
  public final void setAsText (String text)
    throws IllegalArgumentException
  {
    text = (text != null ? text.trim() : null);

    // Null, empty or blank text is rejected with the NULL_VALUE message, and the current value is
    // left unchanged.
    if (text == null || text.length() == 0)
      throw new IllegalArgumentException(Res.getString(Res_en.NULL_VALUE));

    // Text outside -32768..32767 or not a decimal number fails with NumberFormatException, which
    // is rethrown as IllegalArgumentException as the PropertyEditor contract expects.
    try {
      setValue(Short.valueOf(text));
    } catch (NumberFormatException x) {
      throw new IllegalArgumentException(x.getLocalizedMessage());
    }
  }

  public final String[] getTags ()
  {
    return null;
  }

  public final Component getCustomEditor ()
  {
    return null;
  }

  public final boolean supportsCustomEditor ()
  {
    return false;
  }

  private void fire ()
  {
    if (listener != null) {
      // The old value is always reported as null, so listeners see every change as coming from no
      // value.
      listener.propertyChange(new PropertyChangeEvent(
                this, "S_Editor???", null, value));
    }
  }

  // Only a single listener is kept; adding replaces it.
  public final void addPropertyChangeListener (PropertyChangeListener listener)
  {
    this.listener = listener;
  }

  public final void removePropertyChangeListener (PropertyChangeListener listener)
  {
    // Clears the one stored listener no matter which listener is passed.
    this.listener = null;
  }

}
