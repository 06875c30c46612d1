/*
 * Applies the default-model inline editing to TreeSelectionModel properties, with
 * DefaultTreeSelectionModel as the single tag and the constructed default.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Plugin that handles inline editing of values.
 */
public final class TreeSelectionModelExtension extends DefaultModelExtension {
    public TreeSelectionModelExtension() {
        super(TreeSelectionModel.class, DefaultTreeSelectionModel.class);
    }
}
