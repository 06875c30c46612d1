// Stand-in for the IDE's main menu bar: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/** The main window's menu bar; its top-level menus are found or created by name. */
public class Menubar extends MenuManager {
  private final JMenuBar menuBar = new JMenuBar();

  public JMenuBar getJMenuBar() {
    return menuBar;
  }

  /** The top-level menu with this name, added at the end when missing. */
  public JMenu getMenu(String name, char mnemonic) {
    for (int i = 0; i < menuBar.getMenuCount(); i++) {
      JMenu menu = menuBar.getMenu(i);
      if (menu != null && name.equals(menu.getText()))
        return menu;
    }
    JMenu menu = createSubMenu(name, Integer.valueOf(mnemonic), menuBar.getMenuCount());
    menuBar.add(menu);
    return menu;
  }

  public JMenu getMenu(String name) {
    return getMenu(name, name.charAt(0));
  }
}
