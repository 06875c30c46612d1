package oracle.jdeveloper.palette;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Base class for palette editors whose data can be transferred, e.g. dropped into an editor.
 * Subclasses give the data and the flavors they offer it in.
 */
public abstract class DataTransferable implements Transferable {

    /**
     * Returns the data to transfer, or null if there is none.
     */
    public abstract Object getTransferData();

    /**
     * A flavor is supported when it is one of getTransferDataFlavors().
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        DataFlavor[] flavors = getTransferDataFlavors();
        // A null flavor array means no flavor is supported.
        for (int i = 0; flavors != null && i < flavors.length; i++) {
            // Uses equals, so an equal flavor built elsewhere also matches.
            if (flavors[i].equals(flavor)) return true;
        }
        return false;
    }
}
