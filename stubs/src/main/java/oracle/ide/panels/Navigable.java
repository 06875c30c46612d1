// Stand-in for the IDE's settings pages: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.panels;

import java.awt.Component;

/** A named settings page, given by the class of its panel (a new panel each time the page is shown). */
public class Navigable {
  private final String label;
  private final Class panelClass;

  /** A settings page; from now on Tools > Preferences shows the registered pages. */
  public Navigable(String label, Class panelClass) {
    this.label = label;
    this.panelClass = panelClass;
    PreferencesDialog.install();
  }

  public String getLabel() {
    return label;
  }

  public Class getPanelClass() {
    return panelClass;
  }

  /** A new panel for the page, made with the no-argument constructor of its class. */
  public Component createPanel() throws ReflectiveOperationException {
    return (Component) panelClass.getDeclaredConstructor().newInstance();
  }

  public String toString() {
    return label;
  }
}
