package oracle.jdevimpl.propertyeditor;

/**
 * Base of the property editors for a value made of a fixed number of int fields, such as Insets.
 * The text is the fields separated by ", " and the source form is "new " + the class name + "(" +
 * the text + ")", e.g. "new java.awt.Insets(1, 2, 3, 4)".
 */
abstract class IntFieldsEditor<T> extends ValueEditor<T>
{
  /**
   * The exact number of fields that setAsText requires and make receives.
   */
  private final int count;

  IntFieldsEditor ( Class<T> type, int count )
  {
    super ( type );
    this.count = count;
  }

  /**
   * The fields of v, in the order of the text.
   */
  abstract int [] fields ( T v );

  /**
   * A value made from the fields in n, in the order of the text.
   */
  abstract T make ( int [] n );

  public final String getAsText ()
  {
    if ( value == null )
    {
      return ( null );
    }
    // fields must give the values in the same order make reads them, or text and value would not
    // round-trip.
    int [] n = fields ( value );
    StringBuilder sb = new StringBuilder ();
    for ( int i = 0; i < n.length; i++ )
    {
      sb.append ( i > 0 ? ", " : "" ).append ( n [ i ] );
    }
    return ( sb.toString () );
  }

  public String getJavaInitializationString ()
  {
    // getName gives the full class name, so the expression needs no import.
    return ( value != null ? "new " + type.getName () + "(" + getAsText () + ")" : "null" );
  }

  /**
   * Takes as many whole numbers as the value has fields, separated by commas, with blanks allowed
   * around each, or "null" for no value.
   * Null or blank text is rejected, as is a wrong count or a part that is not a number.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    text = trimmed ( text );
    if ( text.equals ( "null" ) )
    {
      setValue ( null );
      return;
    }
    // count is both bounds, so make always receives exactly count numbers.
    setValue ( make ( numbers ( text, count, count ) ) );
  }
}
