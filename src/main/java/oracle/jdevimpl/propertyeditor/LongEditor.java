package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for Long properties. It edits like J_Editor; a value is written as
 * Long.valueOf(...) and no value as null.
 */
public class LongEditor extends J_Editor
{
  /**
   * With a value whose text is 5 this gives Long.valueOf(5L); with no value it gives null and
   * getAsText is never asked.
   */
  public String getJavaInitializationString ()
  {
    // The L suffix keeps values beyond the int range valid.
    return ( getValue () != null ? "Long.valueOf(" + getAsText () + "L)" : "null" );
  }
}
