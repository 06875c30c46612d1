package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Property editor for char values.
 */
public class C_Editor implements PropertyEditor
{
  private PropertyChangeListener listener;
  private Character value;

  /**
   * Casts to Character, so a value of any other type throws ClassCastException. Null is accepted and
   * clears the value. The listener is notified in every case.
   */
  public final void setValue ( Object o )
  {
    value = ( Character ) o;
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
    return ( value != null ? quote ( value.charValue () ) : null );
  }

  /**
   * Gives the Java char literal for c, such as 'a', '\n' or '\'', with a unicode escape for
   * other control characters.
   */
  static String quote ( char c )
  {
    return ( "'" + ( c == '\'' ? "\\'" : StringEditor.escape ( c ) ) + "'" );
  }

  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    // A single character is taken as it is, so " " sets a blank. Longer text is trimmed and may be
    // a char literal ('x', '\n') or an escape without the quotes, including unicode escapes.
    if ( text != null && text.length () == 1 )
    {
      setValue ( Character.valueOf ( text.charAt ( 0 ) ) );
      return;
    }
    text = text != null ? text.trim () : null;
    if ( text == null || text.length () == 0 )
    {
      throw new IllegalArgumentException ( Res.getString ( 205 ) );
    }
    String body = text;
    if ( body.length () >= 3 && body.charAt ( 0 ) == '\'' && body.charAt ( body.length () - 1 ) == '\'' )
    {
      body = body.substring ( 1, body.length () - 1 );
    }
    Character c = null;
    if ( body.length () == 1 )
    {
      c = Character.valueOf ( body.charAt ( 0 ) );
    }
    else if ( body.length () == 2 && body.charAt ( 0 ) == '\\' )
    {
      int i = "ntbrf'\"\\".indexOf ( body.charAt ( 1 ) );
      if ( i >= 0 )
      {
        c = Character.valueOf ( "\n\t\b\r\f'\"\\".charAt ( i ) );
      }
    }
    else if ( body.length () == 6 && body.startsWith ( "\\u" ) )
    {
      try
      {
        c = Character.valueOf ( ( char ) Integer.parseInt ( body.substring ( 2 ), 16 ) );
      }
      catch ( NumberFormatException x )
      {
        // handled below
      }
    }
    if ( c == null )
    {
      throw new IllegalArgumentException ( text );
    }
    setValue ( c );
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
      // The old value is always passed as null.
      listener.propertyChange ( new PropertyChangeEvent ( this, "C_Editor???", null, value ) );
    }
  }

  /**
   * Only one listener is held; adding one replaces any earlier one.
   */
  public final void addPropertyChangeListener ( PropertyChangeListener l )
  {
    listener = l;
  }

  /**
   * Clears the listener whatever argument is passed.
   */
  public final void removePropertyChangeListener ( PropertyChangeListener l )
  {
    listener = null;
  }
}
