package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Byte properties. It edits like B_Editor; a value is written as
 * Byte.valueOf(...) and no value as null.
 */
public class ByteEditor extends B_Editor
{
  public String getJavaInitializationString ()
  {
    if ( getValue () == null )
    {
      return ( "null" );
    }
    // For 5 this gives Byte.valueOf((byte)5); without the cast the int literal would not fit
    // valueOf(byte).
    return ( "Byte.valueOf(" + super.getJavaInitializationString () + ")" );
  }
}
