/*
 * Offers "add a new child" as a drop or paste action in a UI editor when the transferred data
 * carries a palette item. The framework asks getApplicableDataAndPositionsImpl which data items
 * may go to which positions, then labels the action with getDisplayName. It then calls apply for a
 * chosen position, which passes the item's long label, initializer, library and technology scope
 * to UIEditorController.addNode. The editor given at construction is the only state, and without
 * it no position qualifies.
 */
package oracle.jdevimpl.uieditor.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.ide.palette.PaletteItem;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.datatransfer.AbstractSingleFlavorOperation;
import oracle.jdeveloper.uieditor.datatransfer.DataAndPositions;
import oracle.jdeveloper.uieditor.datatransfer.UIPosition;
import oracle.jdevimpl.uieditor.UIEditorController;

/**
 * A DataOperation that allows for the creation of new child nodes based on a PaletteItem.
 * Any implementation of CmtModel should work.
 * 
 */
public class CreateOperation extends AbstractSingleFlavorOperation {
    
    /**
     * Constructor
     */
    public CreateOperation(UIEditor view) {
        _editor = view;
    }
    
    /**
     * {@inheritDoc}
     */
    protected List getApplicableDataAndPositionsImpl(CmtModel model,
                                                     List positions,
                                                     List dataInfos) {
        // Without an editor, apply has nothing to pass to addNode, so no data item is reported
        // applicable.
        if (_editor == null) {
            return Collections.EMPTY_LIST;
        }
        ArrayList ret=new ArrayList(dataInfos.size());
        Iterator itor=dataInfos.iterator();
        while (itor.hasNext()) {
            TransferDataInfo info=(TransferDataInfo)itor.next();
            // The set is rebuilt for each data item, so duplicates are removed within one item's
            // position list; equality depends on UIPosition's equals and hashCode.
            HashSet alreadyUsed=new HashSet(17);
            ArrayList validPositions=new ArrayList(positions.size());
            Iterator posItor=positions.iterator();
            while (posItor.hasNext()) {
                UIPosition pos=(UIPosition)posItor.next();
                // Null is tested first, so it never reaches the set or getModelNode, and only
                // container nodes can take a child. Example: positions [A, null, A, B], with A a
                // container and B not, give [A].
                if ((pos != null) && alreadyUsed.add(pos) && pos.getModelNode().isContainer()) {
                    validPositions.add(pos);
                }
            }
            // Data items with no usable position are left out entirely.
            if (!validPositions.isEmpty()) {
                validPositions.trimToSize();
                ret.add(new DataAndPositions(info,validPositions));
            }
        }
        return ret;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getDisplayName(CmtModel model, TransferDataInfo info) {
        String result=(info == null)?null:
        (String)info.getMetadata(TransferDataInfo.METADATA_MEDIUM_DESCRIPTION);
        // For example, the description "Button" yields "Add Button", while no info or no
        // description yields "Add Child".
        if (result == null) {
            return "Add Child";
        }
        return "Add "+result;
    }

    /**
     * {@inheritDoc}
     */
    public float getSuitabilityRank() {
        return 0.9f;
    }

    /**
     * {@inheritDoc}
     */
    public int getSupportedActions() {
        return DnDConstants.ACTION_COPY;
    }

    /**
     * {@inheritDoc}
     */
    public boolean apply(CmtModel model, UIPosition pos, TransferDataInfo data)
            throws IOException {
        // This fetch is outside the try below, so an IOException reaches the caller; a null item
        // reports failure.
        PaletteItem item = (PaletteItem) data.getData(FetchMode.STANDARD, false);
        if (item == null)
            return false;

    try {
      // pos must be non-null here; any exception from addNode is printed and turned into false.
      UIEditorController.getInstance().addNode(_editor, item.getLongLabel(), item.getInitializer(),
                                               item.getLibrary(), item.getTechnologyScope(),
                                               pos.getModelNode(), pos.getLocation(), null);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }

        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    protected DataFlavor getRequiredDataFlavor() {
        // Palette2DataTransferPlugin adds this flavor to palette2 data, so that data also reaches
        // this operation.
        return PaletteItem.PALETTE_ITEM_FLAVOR;
    }
    /**
     * Editor handed to addNode; when null, the operation applies nowhere.
     */
    private UIEditor _editor;
}
