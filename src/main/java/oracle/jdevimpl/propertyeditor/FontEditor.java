/*
 * Edits Font property values as text, as Java source and through a custom panel. getAsText and
 * setAsText use a name-style-size form, where the style word is looked up in STYLES by the style
 * bits, and getJavaInitializationString writes a Font constructor call with the name quoted
 * through StringEditor. The custom editor starts its controls from the current value, or from a
 * font decoded from a resource string when there is none. Every change to the name, size, bold or
 * italic control runs one shared update that builds a new Font, shows it in the sample and sets
 * the value.
 */
package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.util.ResourceUtils;

/**
 * Property editor for Font values. The text has the Font.decode form "Dialog-BOLD-12" and the
 * source form is new java.awt.Font("Dialog", java.awt.Font.BOLD, 12).
 */
public class FontEditor extends ValueEditor<Font>
{
  /**
   * Style words by style value: PLAIN 0, BOLD 1, ITALIC 2, BOLD | ITALIC 3.
   */
  private static final String [] STYLES = { "PLAIN", "BOLD", "ITALIC", "BOLDITALIC" };

  public FontEditor ()
  {
    super ( Font.class );
  }

  public final String getAsText ()
  {
    if ( value == null )
    {
      return ( null );
    }
    // The & 3 keeps only the bold and italic bits, so the index always stays inside STYLES; for
    // example Font("Serif", Font.BOLD | Font.ITALIC, 14) gives "Serif-BOLDITALIC-14".
    return ( value.getName () + "-" + STYLES [ value.getStyle () & 3 ] + "-" + value.getSize () );
  }

  public String getJavaInitializationString ()
  {
    if ( value == null )
    {
      return ( "null" );
    }
    String style;
    // Masking with 3 maps any style onto the four cases, and a style of 0 falls to default and is
    // written as PLAIN.
    switch ( value.getStyle () & 3 )
    {
      case Font.BOLD:
        style = "java.awt.Font.BOLD";
        break;
      case Font.ITALIC:
        style = "java.awt.Font.ITALIC";
        break;
      case Font.BOLD | Font.ITALIC:
        style = "java.awt.Font.BOLD | java.awt.Font.ITALIC";
        break;
      default:
        style = "java.awt.Font.PLAIN";
    }
    return ( "new java.awt.Font(" + StringEditor.quote ( value.getName () ) + ", " + style + ", "
             + value.getSize () + ")" );
  }

  /**
   * Reads "name", "name-style", "name-size" or "name-style-size", where style is PLAIN, BOLD,
   * ITALIC or BOLDITALIC in any case and size a positive whole number; a missing style is PLAIN
   * and a missing size 12, as in Font.decode. "null" clears the value. Null or blank text, a blank
   * name, an unknown style or a bad size is rejected.
   */
  public final void setAsText ( String text ) throws IllegalArgumentException
  {
    text = trimmed ( text );
    if ( text.equals ( "null" ) )
    {
      setValue ( null );
      return;
    }
    // The limit -1 keeps trailing empty parts, so "Serif-" is not quietly read as "Serif" but
    // sends an empty part to the size check.
    String [] parts = text.split ( "-", -1 );
    String name = parts [ 0 ].trim ();
    int style = Font.PLAIN;
    int size = 12;
    // The first hyphen always ends the name, so a family name that contains a hyphen cannot be
    // entered this way.
    if ( name.length () == 0 || parts.length > 3 )
    {
      throw new IllegalArgumentException ( text );
    }
    // For "Serif-BOLD-14", part 1 matches BOLD so style is 1, then part 2 is the last and gives
    // size 14; for "Serif-14", part 1 is not a style but is the last part, so it is taken as the
    // size.
    for ( int i = 1; i < parts.length; i++ )
    {
      String part = parts [ i ].trim ();
      int s = styleOf ( part );
      if ( i == 1 && s >= 0 )
      {
        style = s;
      }
      else if ( i == parts.length - 1 )
      {
        size = toInt ( part );
        // Zero and negative sizes are refused here even if toInt accepts them.
        if ( size <= 0 )
        {
          throw new IllegalArgumentException ( text );
        }
      }
      else
      {
        // Only a middle part that is not a style word reaches here, as in "Serif-14-BOLD".
        throw new IllegalArgumentException ( text );
      }
    }
    setValue ( new Font ( name, style, size ) );
  }

  /**
   * The style value of a word is its index in STYLES, which matches the Font style bits; -1 means
   * no match.
   */
  private static int styleOf ( String word )
  {
    for ( int i = 0; i < STYLES.length; i++ )
    {
      if ( STYLES [ i ].equalsIgnoreCase ( word ) )
      {
        return ( i );
      }
    }
    return ( -1 );
  }

  /**
   * A panel with the font name, size, bold and italic, and a sample text in the chosen font. Every
   * change sets the value.
   */
  public final Component getCustomEditor ()
  {
    // With no value, the controls start from the font decoded from the Res_en.JbFont resource
    // text.
    Font start = value != null ? value : Font.decode ( Res.getString ( Res_en.JbFont ) );
    final JComboBox name = new JComboBox ( new SortedComboBoxModel () );
    final JTextField size = new JTextField ( String.valueOf ( start.getSize () ), 4 );
    final JCheckBox bold = new JCheckBox ();
    final JCheckBox italic = new JCheckBox ();
    final JLabel sample = new JLabel ( Res.getString ( Res_en.FontSample ) );
    JLabel nameLabel = new JLabel ();
    JLabel sizeLabel = new JLabel ();
    JLabel sampleLabel = new JLabel ( Res.getString ( Res_en.SAMPLE ) );

    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment ();
    for ( String family : ge.getAvailableFontFamilyNames () )
    {
      name.addItem ( family );
    }
    // The five logical names are added when the installed family list lacks them, so each can
    // always be chosen.
    for ( String logical : new String [] { "Dialog", "DialogInput", "Monospaced", "SansSerif", "Serif" } )
    {
      if ( ( ( SortedComboBoxModel ) name.getModel () ).getIndexOf ( logical ) < 0 )
      {
        name.addItem ( logical );
      }
    }
    // The controls are set before any listener is attached, so filling them in does not run update
    // or change the value.
    name.setSelectedItem ( start.getName () );
    bold.setSelected ( start.isBold () );
    italic.setSelected ( start.isItalic () );
    sample.setFont ( start );

    ResourceUtils.resLabel ( nameLabel, name, Res.getString ( Res_en.Name ) );
    ResourceUtils.resLabel ( sizeLabel, size, Res.getString ( Res_en.Size ) );
    ResourceUtils.resButton ( bold, Res.getString ( Res_en.Bold ) );
    ResourceUtils.resButton ( italic, Res.getString ( Res_en.Italic ) );

    // Reads all four controls each time, so the font built reflects the whole panel, not only the
    // control that fired.
    Runnable update = () -> {
      int points;
      try
      {
        points = Integer.parseInt ( size.getText ().trim () );
      }
      catch ( NumberFormatException x )
      {
        // Leave the value as it is until the size is a number again.
        return;
      }
      // A size of zero or less, or no selected name, leaves both the sample and the value
      // unchanged.
      if ( points <= 0 || name.getSelectedItem () == null )
      {
        return;
      }
      // With both boxes ticked this gives Font.BOLD | Font.ITALIC, which is 3.
      int style = ( bold.isSelected () ? Font.BOLD : 0 ) | ( italic.isSelected () ? Font.ITALIC : 0 );
      Font font = new Font ( name.getSelectedItem ().toString (), style, points );
      sample.setFont ( font );
      setValue ( font );
    };
    name.addActionListener ( e -> update.run () );
    size.addActionListener ( e -> update.run () );
    // A text field fires its action only on Enter, so losing focus also commits a typed size.
    size.addFocusListener ( new FocusAdapter ()
    {
      public void focusLost ( FocusEvent e )
      {
        update.run ();
      }
    } );
    bold.addActionListener ( e -> update.run () );
    italic.addActionListener ( e -> update.run () );

    JPanel panel = new JPanel ( new GridBagLayout () );
    // Row 0 holds the name across columns 1 to 3, row 1 the size, bold and italic, and rows 2 and
    // 3 the sample label and sample; only the sample grows in both directions.
    panel.add ( nameLabel, new GridBagConstraints ( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 8, 8, 3, 4 ), 0, 0 ) );
    panel.add ( name, new GridBagConstraints ( 1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets ( 8, 0, 3, 8 ), 0, 0 ) );
    panel.add ( sizeLabel, new GridBagConstraints ( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 3, 8, 3, 4 ), 0, 0 ) );
    panel.add ( size, new GridBagConstraints ( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 3, 0, 3, 8 ), 0, 0 ) );
    panel.add ( bold, new GridBagConstraints ( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 3, 0, 3, 8 ), 0, 0 ) );
    panel.add ( italic, new GridBagConstraints ( 3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 3, 0, 3, 8 ), 0, 0 ) );
    panel.add ( sampleLabel, new GridBagConstraints ( 0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets ( 8, 8, 3, 8 ), 0, 0 ) );
    panel.add ( sample, new GridBagConstraints ( 0, 3, 4, 1, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets ( 0, 8, 8, 8 ), 0, 0 ) );
    return ( panel );
  }

  public final boolean supportsCustomEditor ()
  {
    return ( true );
  }
}
