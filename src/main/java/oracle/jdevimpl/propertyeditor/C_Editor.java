package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for char values.
 */
public class C_Editor extends PrimitiveEditor<Character>
{
  public C_Editor ()
  {
    super ( Character.class, "C_Editor???" );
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
    // A single quote must be escaped inside a char literal, so it is handled before
    // StringEditor.escape.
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
    text = trimmed ( text );
    String body = text;
    // Quotes are stripped only with a character between them, so "''" is rejected.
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
      // The two strings are parallel: the escape letter's position picks the character, so \n
      // gives a newline.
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
}
