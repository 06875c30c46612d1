package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Property editor for Point values. The text is "x, y" and the source form is
 * "new java.awt.Point(x, y)".
 */
public class PointEditor implements PropertyEditor
{
  private PropertyChangeListener listener;
  private Point value;

  /**
   * Casts to Point, so a value of any other type throws ClassCastException. Null is accepted and
   * clears the value. The listener is notified in every case.
   */
  public final void setValue ( Object o )
  {
    value = ( Point ) o;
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
    return ( value != null ? value.x + ", " + value.y : null );
  }

  public String getJavaInitializationString ()
  {
    return ( value != null ? "new java.awt.Point(" + getAsText () + ")" : "null" );
  }

  /**
   * Takes 2 whole numbers separated by commas, with blanks allowed around each, or "null" for
   * no value.
   * Null or blank text is rejected, as is a wrong count or a part that is not a number.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    text = text != null ? text.trim () : null;
    if ( text == null || text.length () == 0 )
    {
      throw new IllegalArgumentException ( Res.getString ( 205 ) );
    }
    if ( text.equals ( "null" ) )
    {
      setValue ( null );
      return;
    }
    String [] parts = text.split ( ",", -1 );
    if ( parts.length != 2 )
    {
      throw new IllegalArgumentException ( text );
    }
    int [] n = new int [ 2 ];
    try
    {
      for ( int i = 0; i < n.length; i++ )
      {
        n [ i ] = Integer.parseInt ( parts [ i ].trim () );
      }
    }
    catch ( NumberFormatException x )
    {
      throw new IllegalArgumentException ( x.getLocalizedMessage () );
    }
    setValue ( new Point ( n [ 0 ], n [ 1 ] ) );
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
      listener.propertyChange ( new PropertyChangeEvent ( this, "PointEditor???", null, value ) );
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
