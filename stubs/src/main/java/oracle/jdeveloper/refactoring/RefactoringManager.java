// Stand-in for the IDE's refactoring manager: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.refactoring;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.java.JavaManager;

/**
 * Renames a field of a class. The inspector's name row asks for it by reflection; the rename goes
 * through the component model of the file that declares the class (its "&lt;Aname&gt;" state), so
 * the field and its uses in the class change in one edit that undoes like any other.
 */
public class RefactoringManager {
  private static final RefactoringManager INSTANCE = new RefactoringManager();

  public static RefactoringManager getRefactoringManager() {
    return INSTANCE;
  }

  /** True when the field was renamed; false when the class, the field or the new name does not fit. */
  public boolean renameField(Context context, String fqClassName, String fqFieldType, String oldName, String newName) {
    Project project = context != null ? context.getProject() : null;
    SourceClass cls = JavaManager.getJavaManager(project).getSourceClass(fqClassName);
    if (cls == null || cls.getOwningSourceFile() == null)
      return false;
    CmtComponent c = CmtComponentManager.getCmtComponents(project).getComponent(cls.getOwningSourceFile().getURL());
    if (!(c instanceof CmtComponentSource))
      return false;
    CmtComponentSource source = (CmtComponentSource) c;
    CmtSubcomponent sub = source.getSubcomponent(oldName);
    CmtPropertyState name = sub != null && sub != source.getSubcomponent(null) ? sub.getPropertyState("<Aname>") : null;
    if (name == null)
      return false;
    boolean own = !source.hasTrans();
    if (own)
      source.beginTrans();
    try {
      name.setValue(newName);
      if (own)
        source.commit("Rename " + oldName);
      return true;
    } catch (Exception e) {
      if (own)
        source.abort();
      return false;
    }
  }
}
