// Stand-in for the IDE's controls: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controls;

import java.awt.Color;

import javax.swing.JColorChooser;

/** A colour chooser embedded in a panel. */
public class JavaColorChooserPane extends JColorChooser {
  public JavaColorChooserPane(Color initial) {
    super(initial == null ? Color.black : initial);
  }
}
