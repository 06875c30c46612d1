/*
 * Edits a Long bean property as text under the java.beans property editor contract. setAsText
 * trims and parses with Long.valueOf, then stores the result through setValue, which notifies the
 * one registered listener. getAsText gives decimal text, and getJavaInitializationString appends a
 * suffix where the number needs one.
 */
package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Property editor for Long values.
 */
public class J_Editor implements PropertyEditor
{
  private PropertyChangeListener listener;
  private Long value;

  public final void setValue ( Object o )
  {
    // Any argument that is not a Long, including an Integer, fails this cast with
    // ClassCastException.
    value = ( Long ) o;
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
    // A value outside the int range needs the L suffix to be a valid literal.
    if ( value != null && value.longValue () != value.intValue () )
    {
      // For example, 3000000000 gives "3000000000L", while 5 or -7 come back unchanged; a null
      // value returns null.
      return ( getAsText () + "L" );
    }
    return ( getAsText () );
  }

  /**
   * " 12 " stores 12; a null, blank or unparsable string, or one outside the long range, raises
   * IllegalArgumentException and leaves the value unchanged.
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
      setValue ( Long.valueOf ( text ) );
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

  public final boolean supportsCustomEditor ()
  {
    return ( false );
  }

  private void fire ()
  {
    if ( listener != null )
    {
      listener.propertyChange ( new PropertyChangeEvent ( this, "J_Editor???", null, value ) );
    }
  }

  /**
   * A single listener is kept, and each add replaces the last one.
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
