package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for an int property with a fixed set of named values, such as a BeanInfo
 * "enumerationValues" list. tags holds the values, tips the Java source for each (for example
 * "SwingConstants.LEFT") and labels the names shown. Either array of strings may be null, and a
 * null entry falls back to the number.
 */
public class IntegerTagEditor extends ValueEditor<Integer>
{
  private final int [] tags;
  private final String [] tips;
  private final String [] labels;

  public IntegerTagEditor ( int [] tags, String [] tips, String [] labels )
  {
    super ( Integer.class );
    // A null tags array becomes empty so loops need no check; tips and labels stay null and entry
    // covers that.
    this.tags = tags != null ? tags : new int [ 0 ];
    this.tips = tips;
    this.labels = labels;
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
    // A value not among tags gives index -1, which entry turns into null, so the number is shown.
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
    text = trimmed ( text );
    for ( int i = 0; i < tags.length; i++ )
    {
      // Labels and source texts are tried before numbers, so a label "0" on tag 5 gives 5, not 0.
      if ( text.equals ( entry ( labels, i ) ) || text.equals ( entry ( tips, i ) ) )
      {
        setValue ( Integer.valueOf ( tags [ i ] ) );
        return;
      }
    }
    // Any whole number is accepted, even one not among tags.
    setValue ( Integer.valueOf ( toInt ( text ) ) );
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
    // Covers a null array, the -1 index and an array shorter than tags.
    return ( array != null && i >= 0 && i < array.length ? array [ i ] : null );
  }
}
