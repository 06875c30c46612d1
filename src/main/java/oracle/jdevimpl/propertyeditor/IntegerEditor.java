package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Integer properties. It edits like I_Editor; a value is written as
 * Integer.valueOf(...) and no value as null.
 */
public class IntegerEditor extends I_Editor
{
  public String getJavaInitializationString ()
  {
    if ( getValue () == null )
    {
      return ( "null" );
    }
    // No value was handled above; for 7 this wraps I_Editor's literal as Integer.valueOf(7).
    return ( "Integer.valueOf(" + super.getJavaInitializationString () + ")" );
  }
}
