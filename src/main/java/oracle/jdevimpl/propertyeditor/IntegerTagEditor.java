package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Property editor for an int property with a fixed set of named values, such as a BeanInfo
 * "enumerationValues" list. tags holds the values, tips the Java source for each (for example
 * "SwingConstants.LEFT") and labels the names shown. Either array of strings may be null, and a
 * null entry falls back to the number.
 */
public class IntegerTagEditor implements PropertyEditor
{
  private final int [] tags;
  private final String [] tips;
  private final String [] labels;

  private PropertyChangeListener listener;
  private Integer value;

  public IntegerTagEditor ( int [] tags, String [] tips, String [] labels )
  {
    this.tags = tags != null ? tags : new int [ 0 ];
    this.tips = tips;
    this.labels = labels;
  }

  /**
   * Casts to Integer, so a value of any other type throws ClassCastException. Null is accepted and
   * clears the value. The listener is notified in every case.
   */
  public final void setValue ( Object o )
  {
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

  /**
   * The label of the value, or the number when no label matches.
   */
  public final String getAsText ()
  {
    if ( value == null )
    {
      return ( null );
    }
    String label = entry ( labels, indexOf ( value.intValue () ) );
    return ( label != null ? label : value.toString () );
  }

  /**
   * The source text of the value, or the number when it has none.
   */
  public String getJavaInitializationString ()
  {
    if ( value == null )
    {
      return ( null );
    }
    String tip = entry ( tips, indexOf ( value.intValue () ) );
    return ( tip != null ? tip : value.toString () );
  }

  /**
   * Takes a label, a source text or a whole number, after trimming. Null or blank text is
   * rejected, as is text that is none of these.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    text = text != null ? text.trim () : null;
    if ( text == null || text.length () == 0 )
    {
      throw new IllegalArgumentException ( Res.getString ( 205 ) );
    }
    for ( int i = 0; i < tags.length; i++ )
    {
      if ( text.equals ( entry ( labels, i ) ) || text.equals ( entry ( tips, i ) ) )
      {
        setValue ( Integer.valueOf ( tags [ i ] ) );
        return;
      }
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

  /**
   * The label of each value, or its number where there is no label.
   */
  public final String [] getTags ()
  {
    String [] result = new String [ tags.length ];
    for ( int i = 0; i < tags.length; i++ )
    {
      String label = entry ( labels, i );
      result [ i ] = label != null ? label : String.valueOf ( tags [ i ] );
    }
    return ( result );
  }

  public final Component getCustomEditor ()
  {
    return ( null );
  }

  public final boolean supportsCustomEditor ()
  {
    return ( false );
  }

  private int indexOf ( int v )
  {
    for ( int i = 0; i < tags.length; i++ )
    {
      if ( tags [ i ] == v )
      {
        return ( i );
      }
    }
    return ( -1 );
  }

  private static String entry ( String [] array, int i )
  {
    return ( array != null && i >= 0 && i < array.length ? array [ i ] : null );
  }

  private void fire ()
  {
    if ( listener != null )
    {
      // The old value is always passed as null.
      listener.propertyChange ( new PropertyChangeEvent ( this, "IntegerTagEditor???", null, value ) );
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
