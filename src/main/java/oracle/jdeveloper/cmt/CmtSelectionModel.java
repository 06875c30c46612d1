/*
 * Holds the selected nodes of a component source as an array that is replaced rather than changed
 * in place, and tells the listeners after each real change. The setter and getter copy the array,
 * so callers cannot alter the selection behind the model's back.
 */
package oracle.jdeveloper.cmt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The selected nodes of a component source. getSelection() returns a copy; setting an equal
 * selection fires nothing.
 */
public class CmtSelectionModel
{
    private static final CmtModelNode[] EMPTY = new CmtModelNode[0];

    private CmtModelNode[] selection = EMPTY;
    private final List listeners = new ArrayList();

    public CmtModelNode[] getSelection()
    {
        return selection.clone();
    }

    public void setSelection(CmtModelNode[] nodes)
    {
        // A null argument clears the selection.
        CmtModelNode[] s = nodes == null ? EMPTY : nodes.clone();
        // Arrays.equals compares element by element with equals, so the same nodes in another
        // order still count as a change and fire an event.
        if (Arrays.equals(selection, s))
            return;
        selection = s;
        fireSelectionChanged();
    }

    public void clearSelection()
    {
        setSelection(EMPTY);
    }

    public int getSelectionCount()
    {
        return selection.length;
    }

    public boolean isSelected(CmtModelNode node)
    {
        for (int i = 0; i < selection.length; i++)
        {
            if (selection[i] == node)
                return true;
        }
        return false;
    }

    public void addCmtSelectionListener(CmtSelectionListener l)
    {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public void removeCmtSelectionListener(CmtSelectionListener l)
    {
        listeners.remove(l);
    }

    protected void fireSelectionChanged()
    {
        CmtSelectionEvent e = new CmtSelectionEvent(this);
        // The listeners are copied first, so a listener may add or remove listeners during the
        // event without disturbing this loop.
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((CmtSelectionListener)ls[i]).selectionChanged(e);
    }
}
