package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for float values.
 */
public class F_Editor extends PrimitiveEditor<Float>
{
  public F_Editor ()
  {
    super ( Float.class, "F_Editor???" );
  }

  public String getJavaInitializationString ()
  {
    // Float.toString gives "1.5" or "1.0E10"; the f suffix makes it a float literal. The three
    // special values are written as the Float constants.
    if ( value == null )
    {
      // No value gives getAsText's result without a suffix.
      return ( getAsText () );
    }
    if ( value.isNaN () )
    {
      return ( "Float.NaN" );
    }
    if ( value.isInfinite () )
    {
      return ( value > 0 ? "Float.POSITIVE_INFINITY" : "Float.NEGATIVE_INFINITY" );
    }
    // For 1.5 this gives "1.5f"; without the suffix the literal is a double and cannot be assigned
    // to a float.
    return ( getAsText () + "f" );
  }

  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    setNumber ( text, Float::valueOf );
  }
}
