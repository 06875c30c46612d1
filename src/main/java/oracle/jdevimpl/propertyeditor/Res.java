package oracle.jdevimpl.propertyeditor;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Base resource bundle for the property editors. It holds the same texts, in the same order, as
 * Res_en, so the index constants declared in Res_en apply here as well.
 */
public final class Res extends ArrayResourceBundle
{
  /**
   * Taken from Res_en so the two can never drift apart.
   */
  private static final Object [] contents = new Res_en ().getContents ();

  /**
   * Declared after contents: static fields initialize in order, so contents is already set should
   * loading create a Res and read its contents.
   */
  private static final ArrayResourceBundle resources =
    ( ArrayResourceBundle ) BundleLoader.getBundle ( Res.class.getName (),
                                                     Res.class.getClassLoader () );

  /**
   * The loaded bundle, which every static getter below reads.
   */
  public static final ArrayResourceBundle getInstance ()
  {
    return ( resources );
  }

  protected Object [] getContents ()
  {
    return ( contents );
  }

  /**
   * key is one of the index constants of Res_en; the lookup is by position in contents.
   */
  public static String getString ( int key )
  {
    return ( resources.getStringImpl ( key ) );
  }

  public static char getChar ( int key )
  {
    return ( resources.getCharImpl ( key ) );
  }

  public static Integer getInteger ( int key )
  {
    return ( resources.getIntegerImpl ( key ) );
  }

  public static String format ( int key, Object [] parameters )
  {
    return ( resources.formatImpl ( key, parameters ) );
  }

  public static String format ( int key, Object p0 )
  {
    return ( resources.formatImpl ( key, p0 ) );
  }

  public static String format ( int key, Object p0, Object p1 )
  {
    return ( resources.formatImpl ( key, p0, p1 ) );
  }

  public static String format ( int key, Object p0, Object p1, Object p2 )
  {
    return ( resources.formatImpl ( key, p0, p1, p2 ) );
  }
}
