/*
 * Builds a Swing popup from the processor's current results. Operations come in the processor's
 * order, and each DataAndPositions that has at least one position becomes an item labelled by the
 * operation's display name for that data. Choosing an item applies the data at its first position,
 * against the model of that position's node when it has one. Choosing an item, choosing Cancel,
 * dismissing the menu, or having no showing component all end in finish, which guards the
 * completion callback.
 */
package oracle.jdeveloper.uieditor.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.uieditor.datatransfer.DataAndPositions;
import oracle.jdeveloper.uieditor.datatransfer.Operation;
import oracle.jdeveloper.uieditor.datatransfer.OperationProcessor;
import oracle.jdeveloper.uieditor.datatransfer.UIPosition;

/**
 * Lets the user choose what to do with dropped or pasted data: a popup menu with one item for
 * every supported operation and piece of data, plus Cancel. The given Runnable runs once when the
 * menu goes away, after the chosen operation was applied.
 */
public class DropMenuInvoker {
  private final Component component;
  private final Point location;
  private final CmtModel model;
  private final OperationProcessor processor;
  private final Runnable done;
  /**
   * Set by the first finish call, so done runs at most once even when an item action and
   * popupMenuCanceled both fire for the same menu.
   */
  private boolean finished;

  public DropMenuInvoker(DropTargetDropEvent event, CmtModel model,
                         OperationProcessor processor, Runnable done) {
    // The drop event supplies the target component and the cursor location in that component's
    // coordinates, which is where the menu is shown.
    this(event.getDropTargetContext().getComponent(), event.getLocation(), model, processor, done);
  }

  public DropMenuInvoker(Component component, Point location, CmtModel model,
                         OperationProcessor processor, Runnable done) {
    this.component = component;
    // Copied so later changes to the caller's Point do not move the menu; a null location shows it
    // at the component's origin.
    this.location = location != null ? new Point(location) : new Point();
    this.model = model;
    this.processor = processor;
    this.done = done;
  }

  /** Shows the menu at the location in the component. */
  public void invoke() {
    JPopupMenu menu = new JPopupMenu();
    for (Iterator ops = processor.getSupportedOperations(); ops.hasNext(); ) {
      final Operation op = (Operation)ops.next();
      List list = processor.getListOfDataAndPositions(op);
      for (Iterator d = list.iterator(); d.hasNext(); ) {
        final DataAndPositions dp = (DataAndPositions)d.next();
        // An entry with no position has nowhere to apply its data, so it gets no item.
        if (dp.getPositions().isEmpty())
          continue;
        JMenuItem item = new JMenuItem(op.getDisplayName(model, dp.getData()));
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            try {
              // Positions are kept best first, so the item always uses index 0.
              UIPosition pos = (UIPosition)dp.getPositions().get(0);
              CmtModelNode node = pos.getModelNode();
              // Falls back to the invoker's model when the position's node is null or has no
              // model.
              CmtModel target = node != null && node.getCmtModel() != null ? node.getCmtModel() : model;
              op.apply(target, pos, dp.getData());
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
            finally {
              finish();
            }
          }
        });
        menu.add(item);
      }
    }
    // The separator is added only when some operation item exists, so a menu with only Cancel has
    // none.
    if (menu.getComponentCount() > 0)
      menu.addSeparator();
    JMenuItem cancel = new JMenuItem("Cancel");
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        finish();
      }
    });
    menu.add(cancel);

    menu.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      }

      // Covers closing the menu without choosing anything.
      public void popupMenuCanceled(PopupMenuEvent e) {
        finish();
      }
    });

    // A null or hidden component cannot host the popup, so the callback runs at once instead of
    // waiting for a menu that never appears.
    if (component != null && component.isShowing()) {
      menu.show(component, location.x, location.y);
    }
    else {
      finish();
    }
  }

  private void finish() {
    if (finished)
      return;
    finished = true;
    if (done != null)
      done.run();
  }
}
