/*
 * Edits a Boolean property. It shows localized True/False text and emits the Java literals
 * true/false. setAsText accepts the localized words or the English literals, ignoring case and
 * surrounding whitespace. Each value set notifies one stored listener.
 */
package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

public class Z_Editor
  implements PropertyEditor
{
  public static final String TRUE =
    Res.getString(Res_en.True);
  public static final String FALSE =
    Res.getString(Res_en.False);

  public final void setValue(Object newValue)
  {
    // A non-Boolean argument throws ClassCastException. A null value is allowed and is shown as
    // FALSE.
    value = (Boolean)newValue;
    firePropertyChange();
  }


  public final Object getValue()
  {
    return value;
  }


  public final boolean isPaintable()
  {
    return false;
  }


  public final void paintValue(Graphics gfx, Rectangle box)
  {
  }


  public final String getAsText()
  {
    return (value != null) && value.booleanValue() ?
      TRUE : FALSE;
  }


  public String getJavaInitializationString()
  {
    return (value != null) && value.booleanValue() ?
      "true" : "false";
  }


  public final void setAsText(String text)
    throws IllegalArgumentException
  {
    String trimmed = text != null ? text.trim() : null;

    // Null or blank text is rejected with the NULL_VALUE message.
    if ((trimmed == null) || (trimmed.length() == 0))
      throw new IllegalArgumentException(Res.getString(Res_en.NULL_VALUE));

    // The localized words are checked first, then the literals. For example, " TRUE " trims to
    // "TRUE" and matches "true" ignoring case.
    if (trimmed.equalsIgnoreCase(TRUE))
      setValue(Boolean.TRUE);
    else if (trimmed.equalsIgnoreCase(FALSE))
      setValue(Boolean.FALSE);
    else if (trimmed.equalsIgnoreCase("true"))
      setValue(Boolean.TRUE);
    else if (trimmed.equalsIgnoreCase("false"))
      setValue(Boolean.FALSE);
    else
      throw new IllegalArgumentException(trimmed);
  }


  public final String[] getTags()
  {
    return new String[] {TRUE, FALSE};
  }


  public final Component getCustomEditor()
  {
    return null;
  }


  public final boolean supportsCustomEditor()
  {
    return false;
  }

    
  private void firePropertyChange()
  {
    if (listener != null)
    {
      listener.propertyChange(new PropertyChangeEvent(this,
        "Z_Editor???", null, value));
    }
  }
    

  /**
   * Holds one listener only; adding replaces it, and removing clears it whatever is passed.
   */
  public final void addPropertyChangeListener(PropertyChangeListener l)
  {
    listener = l;
  }

  
  public final void removePropertyChangeListener(PropertyChangeListener l)
  {
    listener = null;
  }

  /**
   * Starts as FALSE, so a fresh editor shows the localized False text.
   */
  private Boolean value = Boolean.FALSE;
  private PropertyChangeListener listener;
}
