// Stand-in for the IDE's shared menus: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.controller;

import java.awt.Component;

import javax.swing.JMenu;

import oracle.ide.Ide;
import oracle.ide.controller.Menubar;

public final class JDeveloperMenus {
  private JDeveloperMenus() {
  }

  /** The View > Java submenu of the main menu bar, created the first time it is asked for. */
  public static synchronized JMenu findOrCreateJavaSubMenu() {
    Menubar menubar = Ide.getMenubar();
    JMenu view = menubar.getMenu("View", 'V');
    for (Component c : view.getMenuComponents())
      if (c instanceof JMenu && "Java".equals(((JMenu) c).getText()))
        return (JMenu) c;
    JMenu java = menubar.createSubMenu("Java", Integer.valueOf('J'), 5.0f);
    menubar.add(java, view, 5.0f);
    return java;
  }
}
