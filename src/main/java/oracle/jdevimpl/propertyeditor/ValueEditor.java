package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Base of the property editors that hold one value of type T and one listener. By default an
 * editor has no tags and no custom editor, and is not paintable.
 */
abstract class ValueEditor<T> implements PropertyEditor
{
  /**
   * Used by setValue to cast, so it fixes which values are accepted.
   */
  final Class<T> type;
  private final String name;
  /**
   * Only one listener; see addPropertyChangeListener.
   */
  private PropertyChangeListener listener;

  /**
   * Read by the subclasses; set only through setValue, so the listener hears of every change.
   */
  T value;

  ValueEditor ( Class<T> type )
  {
    this.type = type;
    // For StringEditor the name is "StringEditor???".
    name = getClass ().getSimpleName () + "???";
  }

  /**
   * For an editor whose subclasses keep its property name in the change events.
   */
  ValueEditor ( Class<T> type, String name )
  {
    this.type = type;
    this.name = name;
  }

  /**
   * Casts to the editor's type, so a value of any other type throws ClassCastException. Null is accepted and
   * clears the value. The listener is notified in every case.
   */
  public final void setValue ( Object o )
  {
    // The cast comes before the assignment: a value of the wrong type throws, the old value stays
    // and no event fires.
    value = type.cast ( o );
    // Fires even when the new value equals the old one.
    fire ();
  }

  public final Object getValue ()
  {
    return ( value );
  }

  /**
   * Not paintable, so paintValue draws nothing.
   */
  public final boolean isPaintable ()
  {
    return ( false );
  }

  public final void paintValue ( Graphics gfx, Rectangle box )
  {
  }

  /**
   * Null means the value is typed as text, not picked from a list.
   */
  public String [] getTags ()
  {
    return ( null );
  }

  public Component getCustomEditor ()
  {
    return ( null );
  }

  public boolean supportsCustomEditor ()
  {
    return ( false );
  }

  /**
   * Gives text without surrounding blanks. Null or blank text is rejected.
   */
  static String trimmed ( String text ) throws IllegalArgumentException
  {
    // Trimmed before the length check, so "   " counts as blank.
    text = text != null ? text.trim () : null;
    if ( text == null || text.length () == 0 )
    {
      throw new IllegalArgumentException ( Res.getString ( Res_en.NULL_VALUE ) );
    }
    return ( text );
  }

  /**
   * Reads a whole number. Parse failures are rethrown as IllegalArgumentException, the type
   * setAsText declares.
   */
  static int toInt ( String text ) throws IllegalArgumentException
  {
    try
    {
      return ( Integer.parseInt ( text ) );
    }
    catch ( NumberFormatException x )
    {
      throw new IllegalArgumentException ( x.getLocalizedMessage () );
    }
  }

  /**
   * Reads from least to most whole numbers separated by commas, with blanks allowed around each.
   * A wrong count is rejected before any part is read.
   */
  static int [] numbers ( String text, int least, int most ) throws IllegalArgumentException
  {
    // A limit of -1 keeps trailing empty parts: "1,2," has three parts and fails on the empty one
    // instead of reading as "1,2".
    String [] parts = text.split ( ",", -1 );
    // With least and most both 2, "1,2,3" is rejected, and the message is the whole text.
    if ( parts.length < least || parts.length > most )
    {
      throw new IllegalArgumentException ( text );
    }
    int [] n = new int [ parts.length ];
    for ( int i = 0; i < n.length; i++ )
    {
      // Each part is trimmed because parseInt takes no blanks: " 3 , 4" gives {3, 4}.
      n [ i ] = toInt ( parts [ i ].trim () );
    }
    return ( n );
  }

  private void fire ()
  {
    if ( listener != null )
    {
      // The property name is by default the editor's class name followed by "???"; the old value
      // is always passed as null.
      listener.propertyChange ( new PropertyChangeEvent ( this, name, null, value ) );
    }
  }

  /**
   * Only one listener is held; adding one replaces any earlier one.
   */
  public final void addPropertyChangeListener ( PropertyChangeListener l )
  {
    // Passing null removes the listener.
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
