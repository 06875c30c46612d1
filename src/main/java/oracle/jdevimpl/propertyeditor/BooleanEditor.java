package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Boolean properties. It edits like Z_Editor; a value is written as
 * Boolean.TRUE or Boolean.FALSE and no value as null.
 */
public class BooleanEditor extends Z_Editor
{
  public String getJavaInitializationString ()
  {
    // Checked first, since the cast and unboxing below would fail on null.
    if ( getValue () == null )
    {
      return ( "null" );
    }
    return ( ( ( Boolean ) getValue () ).booleanValue () ? "Boolean.TRUE" : "Boolean.FALSE" );
  }
}
