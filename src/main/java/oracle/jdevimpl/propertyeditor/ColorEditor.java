package oracle.jdevimpl.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.ide.util.ResourceUtils;

/**
 * Property editor for Color values. The text is one of the standard colour names, the name of a
 * SystemColor, or "r, g, b" ("r, g, b, a" when not opaque); "#RRGGBB" is also read. The source form
 * is java.awt.Color.red, java.awt.SystemColor.control or new java.awt.Color(r, g, b).
 */
public class ColorEditor extends ValueEditor<Color>
{
  /**
   * The standard colours, by their field names in java.awt.Color.
   */
  private static final String [] NAMES =
  {
    "black", "blue", "cyan", "darkGray", "gray", "green", "lightGray",
    "magenta", "orange", "pink", "red", "white", "yellow"
  };

  /**
   * Parallel to NAMES: entry i of each must be the same colour, and both must keep one order and
   * length.
   */
  private static final Color [] COLORS =
  {
    Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green, Color.lightGray,
    Color.magenta, Color.orange, Color.pink, Color.red, Color.white, Color.yellow
  };

  public ColorEditor ()
  {
    super ( Color.class );
  }

  public final String getAsText ()
  {
    if ( value == null )
    {
      return ( null );
    }
    // System names are tried first: a SystemColor equals any Color of the same RGB, so
    // standardName could give it a standard name.
    String name = systemName ( value );
    if ( name == null )
    {
      name = standardName ( value );
    }
    if ( name != null )
    {
      return ( name );
    }
    String text = value.getRed () + ", " + value.getGreen () + ", " + value.getBlue ();
    // Alpha appears only when not opaque, e.g. "255, 0, 0, 128", which fits the four-argument
    // Color constructor.
    return ( value.getAlpha () != 255 ? text + ", " + value.getAlpha () : text );
  }

  public String getJavaInitializationString ()
  {
    if ( value == null )
    {
      return ( "null" );
    }
    String name = systemName ( value );
    if ( name != null )
    {
      return ( "java.awt.SystemColor." + name );
    }
    name = standardName ( value );
    if ( name != null )
    {
      return ( "java.awt.Color." + name );
    }
    return ( "new java.awt.Color(" + getAsText () + ")" );
  }

  /**
   * Null or blank text is rejected. "null" clears the value. A standard name is matched without
   * regard to case, a SystemColor name exactly. Otherwise the text must be "#RRGGBB" or three or
   * four numbers from 0 to 255 separated by commas.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    text = trimmed ( text );
    if ( text.equals ( "null" ) )
    {
      setValue ( null );
      return;
    }
    // Standard names come before SystemColor fields and ignore case, so "RED" gives Color.red.
    for ( int i = 0; i < NAMES.length; i++ )
    {
      if ( NAMES [ i ].equalsIgnoreCase ( text ) )
      {
        setValue ( COLORS [ i ] );
        return;
      }
    }
    Color system = systemColor ( text );
    if ( system != null )
    {
      setValue ( system );
      return;
    }
    if ( text.startsWith ( "#" ) )
    {
      try
      {
        setValue ( Color.decode ( text ) );
      }
      catch ( NumberFormatException x )
      {
        throw new IllegalArgumentException ( x.getLocalizedMessage () );
      }
      return;
    }
    int [] n = numbers ( text, 3, 4 );
    // The Color constructor rejects a part outside 0..255.
    setValue ( n.length == 3 ? new Color ( n [ 0 ], n [ 1 ], n [ 2 ] )
                             : new Color ( n [ 0 ], n [ 1 ], n [ 2 ], n [ 3 ] ) );
  }

  public final String [] getTags ()
  {
    // A copy, so callers cannot reorder NAMES, which is indexed in step with COLORS.
    return ( NAMES.clone () );
  }

  /**
   * A list of the standard colours beside a colour chooser. Picking in either sets the value.
   */
  public final Component getCustomEditor ()
  {
    // With no value the chooser starts at black, but nothing is set until the user picks.
    final JColorChooser chooser = new JColorChooser ( value != null ? value : Color.black );
    final JList list = new JList ( NAMES );
    list.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
    String name = value != null ? standardName ( value ) : null;
    if ( name != null )
    {
      list.setSelectedValue ( name, true );
    }
    // A list pick only moves the chooser; the chooser's listener then sets the value.
    list.addListSelectionListener ( e -> {
      int i = list.getSelectedIndex ();
      if ( i >= 0 )
      {
        chooser.setColor ( COLORS [ i ] );
      }
    } );
    chooser.getSelectionModel ().addChangeListener ( e -> {
      // Skips setValue when the colour is unchanged, so an equal pick fires no change.
      if ( !chooser.getColor ().equals ( value ) )
      {
        setValue ( chooser.getColor () );
      }
    } );

    JLabel label = new JLabel ();
    ResourceUtils.resLabel ( label, list, Res.getString ( Res_en.STANDARD_COLOR ) );
    JPanel standard = new JPanel ( new BorderLayout ( 0, 4 ) );
    standard.add ( label, BorderLayout.NORTH );
    standard.add ( new JScrollPane ( list ), BorderLayout.CENTER );

    JPanel panel = new JPanel ( new BorderLayout ( 8, 0 ) );
    panel.setBorder ( BorderFactory.createEmptyBorder ( 8, 8, 8, 8 ) );
    panel.add ( standard, BorderLayout.WEST );
    panel.add ( chooser, BorderLayout.CENTER );
    return ( panel );
  }

  public final boolean supportsCustomEditor ()
  {
    return ( true );
  }

  private static String standardName ( Color c )
  {
    for ( int i = 0; i < COLORS.length; i++ )
    {
      if ( COLORS [ i ].equals ( c ) )
      {
        return ( NAMES [ i ] );
      }
    }
    return ( null );
  }

  /**
   * The field name of c when it is one of the SystemColor constants themselves, else null. A
   * SystemColor equals any Color of the same RGB, so the match is by identity.
   */
  private static String systemName ( Color c )
  {
    if ( c instanceof SystemColor )
    {
      for ( Field f : SystemColor.class.getFields () )
      {
        if ( f.getType () == SystemColor.class && Modifier.isStatic ( f.getModifiers () )
             && get ( f ) == c )
        {
          return ( f.getName () );
        }
      }
    }
    return ( null );
  }

  private static Color systemColor ( String name )
  {
    try
    {
      Field f = SystemColor.class.getField ( name );
      // getField also finds the inherited Color constants and SystemColor's int constants; the
      // type check keeps only SystemColor fields, so get never casts another type.
      return ( f.getType () == SystemColor.class ? get ( f ) : null );
    }
    catch ( NoSuchFieldException x )
    {
      return ( null );
    }
  }

  private static Color get ( Field f )
  {
    try
    {
      return ( ( Color ) f.get ( null ) );
    }
    catch ( IllegalAccessException x )
    {
      // A field that cannot be read counts as no match.
      return ( null );
    }
  }
}
