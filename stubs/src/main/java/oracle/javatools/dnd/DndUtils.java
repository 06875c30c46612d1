// Stand-in for the IDE's drag-and-drop helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.io.IOException;

import oracle.javatools.datatransfer.ExtendedTransferable;

public final class DndUtils {
  /** The flavour under which a drag source hands on the input event that started the drag. */
  public static final DataFlavor TRIGGER_EVENT_FLAVOR =
    new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.awt.event.InputEvent",
                   "Trigger Event");

  private DndUtils() {
  }

  /** The dragged data of a drag or drop event, extended; null for other events. */
  public static ExtendedTransferable getTransferable(DropTargetEvent event) {
    Transferable t = null;
    if (event instanceof DropTargetDragEvent)
      t = ((DropTargetDragEvent) event).getTransferable();
    else if (event instanceof DropTargetDropEvent)
      t = ((DropTargetDropEvent) event).getTransferable();
    return ExtendedTransferable.getExtendedTransferable(t);
  }

  /** The input event that started the drag, when the drag source handed it on; else null. */
  public static InputEvent getTriggerEvent(ExtendedTransferable trans) {
    try {
      return trans != null && trans.isDataFlavorSupported(TRIGGER_EVENT_FLAVOR)
        ? (InputEvent) trans.getTransferData(TRIGGER_EVENT_FLAVOR) : null;
    } catch (UnsupportedFlavorException | IOException e) {
      return null;
    }
  }
}
