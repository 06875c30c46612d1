/*
 * Offers pasting clipboard content into a UI editor node when the transferred data carries the
 * JbClipboard proxy flavor. Position filtering matches CreateOperation: each data item keeps its
 * distinct, non-null container positions, and items with none are dropped. apply then asks the
 * JbClipboard proxy to paste into the target node. Unlike CreateOperation, it needs no editor.
 */
package oracle.jdevimpl.uieditor.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.uieditor.datatransfer.AbstractSingleFlavorOperation;
import oracle.jdeveloper.uieditor.datatransfer.DataAndPositions;
import oracle.jdeveloper.uieditor.datatransfer.UIPosition;
import oracle.jdevimpl.cmtimpl.JbClipboard;

/**
 * A PasteOperation pastes a Component from the clipboard.
 * 
 */
public class PasteOperation extends AbstractSingleFlavorOperation {
  
    public PasteOperation() {
    }
    
    /**
     * {@inheritDoc}
     */
    protected List getApplicableDataAndPositionsImpl(CmtModel model,
                                                     List positions,
                                                     List dataInfos) {
        ArrayList ret=new ArrayList(dataInfos.size());
        Iterator itor=dataInfos.iterator();
        while (itor.hasNext()) {
            TransferDataInfo info=(TransferDataInfo)itor.next();
            // The duplicate check is per data item and relies on UIPosition's equals and hashCode.
            HashSet alreadyUsed=new HashSet(17);
            ArrayList validPositions=new ArrayList(positions.size());
            Iterator posItor=positions.iterator();
            while (posItor.hasNext()) {
                UIPosition pos=(UIPosition)posItor.next();
                // Null is tested before the set and getModelNode, and non-container nodes cannot
                // receive pasted children.
                if ((pos != null) && alreadyUsed.add(pos) && pos.getModelNode().isContainer()) {
                    validPositions.add(pos);
                }
            }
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
        // For example, the description "Label" gives "Paste Label"; otherwise the name is just
        // "Paste".
        if (result == null) {
            return "Paste";
        }
        return "Paste "+result;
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
    try {
        // The fetch sits inside the try, so an IOException here becomes false instead of reaching
        // the caller.
        JbClipboard proxy=(JbClipboard)data.getData(FetchMode.STANDARD, false);
      if (proxy == null)
        return false;
        // Only the target node is passed, with null as the first argument; the position's location
        // is not used.
        proxy.paste(null,pos.getModelNode());
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }

        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    protected DataFlavor getRequiredDataFlavor() {
        return JbClipboard.proxyFlavor;
    }
}
