package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Short properties. It edits like S_Editor; a value is written as
 * Short.valueOf(...) and no value as null.
 */
public class ShortEditor extends S_Editor
{
  /**
   * Only a Short value gets the wrapper; no value gives the literal null.
   */
  public String getJavaInitializationString ()
  {
    // Checked first, so the superclass is never asked for the form of no value.
    if ( getValue () == null )
    {
      return ( "null" );
    }
    // The superclass form is wrapped as it is: for a form x the result is Short.valueOf(x).
    return ( "Short.valueOf(" + super.getJavaInitializationString () + ")" );
  }
}
