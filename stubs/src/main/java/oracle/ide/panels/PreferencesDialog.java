// Stand-in for the IDE's settings pages: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.panels;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * Tools > Preferences: one tab per registered settings page (ClientSetting.registerUI). Each
 * page is loaded with onEntry when the dialog opens and saved with onExit on OK, against the
 * settings objects themselves; a page that throws TraversalException keeps the dialog open.
 */
public final class PreferencesDialog {
  private static final Controller CONTROLLER = new Controller() {
    public boolean handleEvent(IdeAction action, Context context) {
      if (action.getCommandId() != Ide.PREFERENCES_CMD_ID)
        return false;
      showDialog();
      return true;
    }

    public boolean update(IdeAction action, Context context) {
      if (action.getCommandId() != Ide.PREFERENCES_CMD_ID)
        return false;
      action.setEnabled(true);
      return true;
    }
  };

  private PreferencesDialog() {
  }

  /** Makes the Tools > Preferences action open this dialog (done once a settings page exists). */
  public static void install() {
    IdeAction.get(Ide.PREFERENCES_CMD_ID, "Preferences...", Integer.valueOf('R')).addController(CONTROLLER);
  }

  /** Shows the registered pages modally; true when closed with OK (every page then saved). */
  public static boolean showDialog() {
    final TraversableContext tctx = new TraversableContext(Ide.getSettings());
    final JTabbedPane tabs = new JTabbedPane();
    final List<Component> pages = new ArrayList<Component>();
    for (Object o : ClientSetting.getRegisteredUI()) {
      Navigable nav = (Navigable) o;
      Component page;
      try {
        page = nav.createPanel();
        if (page instanceof DefaultTraversablePanel)
          ((DefaultTraversablePanel) page).onEntry(tctx);
      }
      catch (ReflectiveOperationException | RuntimeException e) {
        page = new JLabel("This page could not be created: " + e);
      }
      pages.add(page);
      tabs.addTab(nav.getLabel(), page);
    }
    if (pages.isEmpty())
      tabs.addTab("General", new JLabel("No settings pages are registered."));

    JEWTDialog dialog = new JEWTDialog(Ide.getMainWindow(), "Preferences", 3);
    dialog.setContent(tabs);
    dialog.addVetoableChangeListener(e -> {
      if (!"closed".equals(e.getPropertyName()) || !Boolean.TRUE.equals(e.getNewValue()))
        return;
      for (int i = 0; i < pages.size(); i++) {
        if (!(pages.get(i) instanceof DefaultTraversablePanel))
          continue;
        try {
          ((DefaultTraversablePanel) pages.get(i)).onExit(tctx);
        }
        catch (TraversalException ex) {
          tabs.setSelectedIndex(i);
          JOptionPane.showMessageDialog(tabs, ex.getMessage(), "Preferences", JOptionPane.ERROR_MESSAGE);
          throw new PropertyVetoException(ex.getMessage(), e);
        }
      }
    });
    boolean ok = dialog.runDialog();
    dialog.dispose();
    return ok;
  }
}
