package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for double values.
 */
public class D_Editor extends PrimitiveEditor<Double>
{
  public D_Editor ()
  {
    super ( Double.class, "D_Editor???" );
  }

  public String getJavaInitializationString ()
  {
    // Double.toString always gives a valid literal ("1.0", "1.0E10"), except for the three
    // special values, which are written as the Double constants.
    if ( value != null && value.isNaN () )
    {
      return ( "Double.NaN" );
    }
    if ( value != null && value.isInfinite () )
    {
      return ( value > 0 ? "Double.POSITIVE_INFINITY" : "Double.NEGATIVE_INFINITY" );
    }
    // No value also reaches here and gives getAsText's result.
    return ( getAsText () );
  }

  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    setNumber ( text, Double::valueOf );
  }
}
