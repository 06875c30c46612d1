package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Double properties. It edits like D_Editor; a value is written as
 * Double.valueOf(...) and no value as null.
 */
public class DoubleEditor extends D_Editor
{
  public String getJavaInitializationString ()
  {
    if ( getValue () == null )
    {
      return ( "null" );
    }
    return ( "Double.valueOf(" + super.getJavaInitializationString () + ")" );
  }
}
