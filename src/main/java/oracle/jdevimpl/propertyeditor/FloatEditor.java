package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Float properties. It edits like F_Editor; a value is written as
 * Float.valueOf(...) and no value as null.
 */
public class FloatEditor extends F_Editor
{
  public String getJavaInitializationString ()
  {
    if ( getValue () == null )
    {
      return ( "null" );
    }
    // For 1.5 this gives Float.valueOf(1.5f), with the suffix from F_Editor.
    return ( "Float.valueOf(" + super.getJavaInitializationString () + ")" );
  }
}
