package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Character properties. It edits like C_Editor; a value is written as
 * Character.valueOf(...) and no value as null.
 */
public class CharacterEditor extends C_Editor
{
  public String getJavaInitializationString ()
  {
    if ( getValue () == null )
    {
      return ( "null" );
    }
    // For 'a' this gives Character.valueOf('a'), with the literal from C_Editor.quote.
    return ( "Character.valueOf(" + super.getJavaInitializationString () + ")" );
  }
}
