package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.util.function.Function;

/**
 * Base of the editors for byte, char, double and float values and of the wrapper editors that
 * extend them: the value's own text, no tags and no custom editor. Only
 * getJavaInitializationString is left for the wrapper editors to override.
 */
abstract class PrimitiveEditor<T> extends ValueEditor<T>
{
  /**
   * name is the property name of the change events, kept by the wrapper editors.
   */
  PrimitiveEditor ( Class<T> type, String name )
  {
    // The name is handed on, so change events carry it and not the default class-name form.
    super ( type, name );
  }

  /**
   * No value gives null, not the text "null".
   */
  public final String getAsText ()
  {
    return ( value != null ? value.toString () : null );
  }

  /**
   * Final, so no subclass can add tags; the base gives none.
   */
  public final String [] getTags ()
  {
    return ( super.getTags () );
  }

  /**
   * Final like getTags: these editors never have a custom editor.
   */
  public final Component getCustomEditor ()
  {
    return ( super.getCustomEditor () );
  }

  public final boolean supportsCustomEditor ()
  {
    return ( super.supportsCustomEditor () );
  }

  /**
   * Sets the number valueOf reads from the text. Surrounding blanks are trimmed first, so " 42 "
   * parses as 42. Null or blank text is rejected rather than clearing the value.
   */
  final void setNumber ( String text, Function<String, T> valueOf ) throws IllegalArgumentException
  {
    // Trimming first means null or blank text fails here with the NULL_VALUE message, before
    // valueOf sees it.
    text = trimmed ( text );
    try
    {
      // valueOf must signal bad text with NumberFormatException; other exceptions pass through
      // unchanged.
      setValue ( valueOf.apply ( text ) );
    }
    catch ( NumberFormatException x )
    {
      // Parse failures are rethrown as IllegalArgumentException, the type setAsText declares.
      throw new IllegalArgumentException ( x.getLocalizedMessage () );
    }
  }
}
