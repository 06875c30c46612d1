package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Property editor for Locale values. The text is the locale's code, such as "en_US", or the
 * LOCALE_DEFAULT text for no value; the source form is new java.util.Locale("en", "US", "").
 */
public class LocaleEditor implements PropertyEditor
{
  private PropertyChangeListener listener;
  private Locale value;

  /**
   * Casts to Locale, so a value of any other type throws ClassCastException. Null is accepted and
   * clears the value. The listener is notified in every case.
   */
  public final void setValue ( Object o )
  {
    value = ( Locale ) o;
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
    return ( value != null ? value.toString () : Res.getString ( Res_en.LOCALE_DEFAULT ) );
  }

  public String getJavaInitializationString ()
  {
    if ( value == null )
    {
      return ( "null" );
    }
    return ( "new java.util.Locale(" + StringEditor.quote ( value.getLanguage () ) + ", "
             + StringEditor.quote ( value.getCountry () ) + ", "
             + StringEditor.quote ( value.getVariant () ) + ")" );
  }

  /**
   * Takes "language[_COUNTRY[_variant]]", or the LOCALE_DEFAULT text or "null" for no value. Null
   * or blank text is rejected, as is a language or country that is not made of letters (a
   * country may also be three digits) or more than three parts.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    text = text != null ? text.trim () : null;
    if ( text == null || text.length () == 0 )
    {
      throw new IllegalArgumentException ( Res.getString ( 205 ) );
    }
    if ( text.equals ( Res.getString ( Res_en.LOCALE_DEFAULT ) ) || text.equals ( "null" ) )
    {
      setValue ( null );
      return;
    }
    String [] parts = text.split ( "_", 3 );
    String language = parts [ 0 ];
    String country = parts.length > 1 ? parts [ 1 ] : "";
    String variant = parts.length > 2 ? parts [ 2 ] : "";
    if ( !language.matches ( "[A-Za-z]{2,8}" ) || !country.matches ( "([A-Za-z]{2}|[0-9]{3})?" )
         || ( parts.length > 2 && variant.length () == 0 ) )
    {
      throw new IllegalArgumentException ( text );
    }
    setValue ( new Locale ( language, country, variant ) );
  }

  /**
   * The LOCALE_DEFAULT text first, then the codes of the installed locales in order. Locales with
   * a script or extensions are left out, since their code is not of the form setAsText reads.
   */
  public final String [] getTags ()
  {
    TreeSet codes = new TreeSet ();
    for ( Locale l : Locale.getAvailableLocales () )
    {
      String code = l.toString ();
      if ( code.length () > 0 && code.indexOf ( '#' ) < 0 )
      {
        codes.add ( code );
      }
    }
    String [] tags = new String [ codes.size () + 1 ];
    tags [ 0 ] = Res.getString ( Res_en.LOCALE_DEFAULT );
    int i = 1;
    for ( Object code : codes )
    {
      tags [ i++ ] = ( String ) code;
    }
    return ( tags );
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
      listener.propertyChange ( new PropertyChangeEvent ( this, "LocaleEditor???", null, value ) );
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
