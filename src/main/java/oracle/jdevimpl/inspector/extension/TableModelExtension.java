package oracle.jdevimpl.inspector.extension;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Plugin that handles inline editing of values.
 */
public final class TableModelExtension extends DefaultModelExtension {
    public TableModelExtension() {
        // Any TableModel is valid; DefaultTableModel is the one created and written.
        super(TableModel.class, DefaultTableModel.class);
    }
}
