// Stand-in for the IDE's editor menu description: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.util;

import javax.swing.Icon;

/** How an editor is named in menus: a label, a mnemonic and an icon. */
public class MenuSpec {
  private final String label;
  private final Integer mnemonic;
  private final ArrayResourceBundle bundle;
  private final int iconKey;

  public MenuSpec(String label, Integer mnemonic, ArrayResourceBundle bundle, int iconKey) {
    this.label = label;
    this.mnemonic = mnemonic;
    this.bundle = bundle;
    this.iconKey = iconKey;
  }

  public String getLabel() {
    return label;
  }

  public Integer getMnemonic() {
    return mnemonic;
  }

  public Icon getIcon() {
    return bundle != null ? bundle.getIconImpl(iconKey) : null;
  }
}
