package oracle.jdevimpl.propertyeditor;

import java.util.Locale;
import java.util.TreeSet;

/**
 * Property editor for Locale values. The text is the locale's code, such as "en_US", or the
 * LOCALE_DEFAULT text for no value; the source form is new java.util.Locale("en", "US", "").
 */
public class LocaleEditor extends ValueEditor<Locale>
{
  public LocaleEditor ()
  {
    super ( Locale.class );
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
    text = trimmed ( text );
    // The LOCALE_DEFAULT text, which getAsText shows for no value, reads back as no value.
    if ( text.equals ( Res.getString ( Res_en.LOCALE_DEFAULT ) ) || text.equals ( "null" ) )
    {
      setValue ( null );
      return;
    }
    // Limit 3 keeps further underscores in the variant, so "en_US_a_b" has the variant "a_b".
    String [] parts = text.split ( "_", 3 );
    String language = parts [ 0 ];
    String country = parts.length > 1 ? parts [ 1 ] : "";
    String variant = parts.length > 2 ? parts [ 2 ] : "";
    // An empty country is allowed, so "en" and "en__POSIX" are read; an empty variant after a
    // second underscore, as in "en_US_", is rejected.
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
    // The TreeSet sorts the codes and drops duplicates.
    TreeSet codes = new TreeSet ();
    for ( Locale l : Locale.getAvailableLocales () )
    {
      String code = l.toString ();
      // The root locale has an empty code and is left out; the first tag already stands for no
      // value.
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
}
