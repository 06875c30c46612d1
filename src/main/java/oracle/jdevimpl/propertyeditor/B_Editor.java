package oracle.jdevimpl.propertyeditor;

/**
 * Property editor for byte values.
 */
public class B_Editor extends PrimitiveEditor<Byte>
{
  public B_Editor ()
  {
    super ( Byte.class, "B_Editor???" );
  }

  public String getJavaInitializationString ()
  {
    // The cast keeps an int literal such as 5 usable where a byte is expected. Gives null when no
    // value is set, as the other primitive editors do.
    return ( value != null ? "(byte)" + getAsText () : null );
  }

  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    // Byte.valueOf rejects text outside -128..127, such as "200".
    setNumber ( text, Byte::valueOf );
  }
}
