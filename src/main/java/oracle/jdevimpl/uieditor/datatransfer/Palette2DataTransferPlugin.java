/*
 * Converts palette2 transfer data into the older palette-item flavor. For each source data info it
 * fetches the palette2 item, wraps it in Palette1PaletteItem, and adds that to the transferable
 * under oracle.ide.palette.PaletteItem.PALETTE_ITEM_FLAVOR. This is what lets CreateOperation,
 * which requires the older flavor, act on palette2 data.
 */
package oracle.jdevimpl.uieditor.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;
import java.util.Iterator;

import oracle.ide.palette2.PaletteItem;
import oracle.javatools.datatransfer.AbstractTransformingDataTransferPlugin;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;

public class Palette2DataTransferPlugin extends AbstractTransformingDataTransferPlugin {
    public Palette2DataTransferPlugin() {
        super();
    }

    protected void augmentImpl(AugmentableTransferable trans,
                               Collection sourceDataInfos) {
        Iterator dataInfoItor=sourceDataInfos.iterator();
        while (dataInfoItor.hasNext()) {
            TransferDataInfo dataInfo=(TransferDataInfo)dataInfoItor.next();
            // A failure in fetching, casting or wrapping skips only this data info, and the
            // remaining ones are still converted.
            try {
                PaletteItem p2Item=(PaletteItem)dataInfo.getData(FetchMode.STANDARD, true);
                Palette1PaletteItem p1Item = new Palette1PaletteItem(p2Item);
                trans.augment(TransferUtils.createDataInfo(oracle.ide.palette.PaletteItem.PALETTE_ITEM_FLAVOR, p1Item, 0.5f, null));
            } catch (Exception ignored){
            }
        }
    }

    protected DataFlavor getSourceFlavor() {
        // The source is the palette2 flavor, while the added data uses the older palette flavor.
        return PaletteItem.PALETTE_ITEM_FLAVOR;
    }
}
