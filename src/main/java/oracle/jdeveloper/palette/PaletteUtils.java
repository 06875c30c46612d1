package oracle.jdeveloper.palette;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;

/**
 * The class dedicated for palette editor purposes.
 */
public class PaletteUtils {

    /**
     * Utility class, not to be instantiated.
     */
    private PaletteUtils() {
    }
    
    /**
     * Displays the editor of a palette item in a dialog for editing.
     * The help id is registered with "insert" replaced by "edit".
     *
     * @param gui editor of palette item.
     * @param title title of the dialog.
     * @param helpId the help topic id.
     * @return the result of running the dialog.
     */
    public static final boolean showEditEditor(JComponent gui, String title, String helpId) {
        // Both dialog methods build the dialog identically; they differ only in the help id they
        // register.
        JEWTDialog _dlg = new JEWTDialog(Ide.getMainWindow(), title, 7);
        _dlg.setContent(gui);
        // replaceAll treats "insert" as a regular expression and replaces every match, so
        // "a_insert_b" becomes "a_edit_b". A null helpId throws here.
        String newHelpId = helpId.replaceAll("insert", "edit"); // NOI18N
        // The topic is bound to the dialog's content, which is the editor component passed in.
        HelpSystem.getHelpSystem().registerTopic((JComponent)_dlg.getContent(), newHelpId);
        return WizardLauncher.runDialog(_dlg);
    }
    
    /**
       * Displays the editor of a palette item in a dialog for inserting.
       *
       * @param gui editor of palette item.
       * @param title title of the dialog.
       * @param helpId the help topic id.
       * @return the result of running the dialog.
       */
      public static final boolean showInsertEditor(JComponent gui, String title, String helpId) {
          JEWTDialog _dlg = new JEWTDialog(Ide.getMainWindow(), title, 7);
          _dlg.setContent(gui);
          HelpSystem.getHelpSystem().registerTopic((JComponent)_dlg.getContent(), helpId);
          return WizardLauncher.runDialog(_dlg);
      }  
    
}
