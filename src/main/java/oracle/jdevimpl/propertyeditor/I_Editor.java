/*
 * Edits an Integer bean property as text under the java.beans property editor contract. setAsText
 * trims and parses the text, then passes the result to setValue, which stores it and sends a
 * change event to the one registered listener. getAsText and getJavaInitializationString turn the
 * value back into decimal text.
 */
package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Property editor for Integer values.
 */
public class I_Editor implements PropertyEditor
{
  private PropertyChangeListener listener;
  private Integer value;

  public final void setValue ( Object o )
  {
    // Any argument that is not an Integer fails this cast with ClassCastException; null is stored
    // and later shown as null text.
    value = ( Integer ) o;
    fire ();
  }

  public final Object getValue ()
  {
    return ( value );
  }

  public final boolean isPaintable ()
  {
    return ( false );
  }

  public final void paintValue ( Graphics gfx, Rectangle box )
  {
  }

  public final String getAsText ()
  {
    return ( value != null ? value.toString () : null );
  }

  public String getJavaInitializationString ()
  {
    return ( getAsText () );
  }

  /**
   * For example, " 42 " stores 42 and fires an event, while "4x" or a blank string raises
   * IllegalArgumentException and leaves the value as it was.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    text = text != null ? text.trim () : null;
    if ( text == null || text.length () == 0 )
    {
      throw new IllegalArgumentException ( Res.getString ( Res_en.NULL_VALUE ) );
    }
    try
    {
      setValue ( Integer.valueOf ( text ) );
    }
    catch ( NumberFormatException x )
    {
      throw new IllegalArgumentException ( x.getLocalizedMessage () );
    }
  }

  public final String [] getTags ()
  {
    return ( null );
  }

  public final Component getCustomEditor ()
  {
    return ( null );
  }

  public boolean supportsCustomEditor ()
  {
    return ( false );
  }

  private void fire ()
  {
    if ( listener != null )
    {
      listener.propertyChange ( new PropertyChangeEvent ( this, "I_Editor???", null, value ) );
    }
  }

  /**
   * Only one listener is held: adding replaces it, and removing clears it whatever argument is
   * given.
   */
  public final void addPropertyChangeListener ( PropertyChangeListener l )
  {
    listener = l;
  }

  public final void removePropertyChangeListener ( PropertyChangeListener l )
  {
    listener = null;
  }
}
