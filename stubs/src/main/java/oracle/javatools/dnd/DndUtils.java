// Stand-in for the IDE's drag-and-drop helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.dnd;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;

import oracle.javatools.datatransfer.ExtendedTransferable;

public final class DndUtils {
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

  /**
   * The input event that started the drag. The stand-in's drag sources do not record it, so this
   * is null and every drop is a regular drop.
   */
  public static InputEvent getTriggerEvent(ExtendedTransferable trans) {
    return null;
  }
}
