/*
 * Runs as a palette invokable: it opens a class browser seeded with the palette item's current
 * long label and writes the single chosen class name back into that label.
 */
package oracle.jdevimpl.uieditor;

import oracle.ide.Context;
import oracle.ide.dialogs.ExceptionDialog;
import oracle.ide.model.Project;
import oracle.ide.palette.Invokable;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.jdeveloper.dialogs.ClassPackageBrowserFilter2V2;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.JavaManager;

/**
 * Lets the user pick a class to use as the palette item's long label.
 */
public final class DynamicItemEditor implements Invokable {
  public DynamicItemEditor() {
  }

  public boolean invoke(Context context, String[] params) {
    try {
      PaletteItem item = (PaletteItem)context.getElement();
      Project project = context.getProject();
      JavaManager man = JavaManager.getJavaManager(project);
      ClassPackageBrowserV2 browser = new ClassPackageBrowserV2();
      ClassPackageBrowserFilter2V2 filter[] = null;
      try {
        // Loads the filter by name at runtime; if the class is missing or cannot be built, filter
        // stays null and null is passed to the browser.
        Class filterClass = Class.forName("oracle.jbo.dt.ui.wizards.util.DataPanelClassFilter");
        ClassPackageBrowserFilter2V2 filterInstance = (ClassPackageBrowserFilter2V2)filterClass.newInstance();
        filterInstance.setContext(context);
        filter = new ClassPackageBrowserFilter2V2[]{filterInstance};
      }
      catch (Exception fnfe) {
        //failed to load the DataPanelClassFilter, just ignore.
      }
      String classNames[] = browser.browseClassOrPackage(man, 2, false,
                                                       filter, item.getLongLabel());
      // Only exactly one chosen name is kept, trimmed; a null result or any other count resets the
      // palette instead.
      if (classNames != null && classNames.length == 1) {
        item.setLongLabel(classNames[0].trim());
      }
      else {
        PaletteManager.getPaletteManager().resetPalette();
      }

    } catch(Exception ex) {
      // Any failure, including a context element that is not a palette item, is shown in an
      // exception dialog rather than thrown.
      ExceptionDialog.showExceptionDialog(context, ex);
    }

    // Returns false on every path.
    return false;
  }

}
