package oracle.jdeveloper.cmt;

import java.util.EventListener;

/**
 * Told when the selection of a component source changes.
 */
public interface CmtSelectionListener extends EventListener
{
    /**
     * Called only when the selection differs, because setting an equal selection fires nothing.
     */
    void selectionChanged(CmtSelectionEvent event);
}
