package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for String values. The text is kept exactly as typed, and the source form is a
 * quoted Java string literal.
 */
public class StringEditor extends ValueEditor<String>
{
  /**
   * The one-argument constructor, so change events carry the default name.
   */
  public StringEditor ()
  {
    super ( String.class );
  }

  /**
   * Exactly the stored text, or null when there is no value.
   */
  public final String getAsText ()
  {
    return ( value );
  }

  /**
   * Gives "null" for no value, else the value between double quotes with quotes, backslashes and
   * control characters escaped, e.g. "Tab \"one\"\n".
   */
  public String getJavaInitializationString ()
  {
    return ( value != null ? quote ( value ) : "null" );
  }

  /**
   * Gives s as a Java string literal.
   */
  static String quote ( String s )
  {
    // For the text a"b the result is "a\"b", quotes included.
    StringBuilder sb = new StringBuilder ( "\"" );
    for ( int i = 0; i < s.length (); i++ )
    {
      char c = s.charAt ( i );
      // Double quotes are escaped here because escape leaves them to the caller; single quotes
      // stay as they are, which a string literal allows.
      sb.append ( c == '"' ? "\\\"" : escape ( c ) );
    }
    return ( sb.append ( '"' ).toString () );
  }

  /**
   * Text is taken untrimmed, so leading and trailing blanks and the empty string are kept. Only
   * null text is rejected.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    // Unlike the numeric editors, the empty string and blank text are accepted.
    if ( text == null )
    {
      throw new IllegalArgumentException ( Res.getString ( Res_en.NULL_VALUE ) );
    }
    setValue ( text );
  }

  /**
   * Gives c as it is written inside a Java char or string literal: the escapes \b \t \n \f \r and
   * \\ where they apply, a unicode escape for any other control character, else c itself. Quote
   * characters are left to the caller.
   */
  static String escape ( char c )
  {
    // Each index into "\b\t\n\f\r\\" pairs with the letter at the same index in "btnfr\\": a
    // newline is found at 2 and gives \n. Both strings must keep the same order.
    int i = "\b\t\n\f\r\\".indexOf ( c );
    if ( i >= 0 )
    {
      return ( "\\" + "btnfr\\".charAt ( i ) );
    }
    if ( Character.isISOControl ( c ) )
    {
      return ( String.format ( "\\u%04x", ( int ) c ) );
    }
    return ( String.valueOf ( c ) );
  }
}
