package oracle.jdeveloper.uieditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import oracle.ide.print.DocumentPrintFactory;

/**
 * Prints a UI editor: the active canvas, scaled down to fit one page when it is larger.
 */
public class UIEditorPrintFactory implements DocumentPrintFactory {
  public UIEditorPrintFactory() {
  }

  /** A Printable of the editor's active canvas, or null when there is nothing to print. */
  public Object createPrintable(Object document) {
    if (!(document instanceof UIEditor))
      return null;
    UIEditorCanvas canvas = ((UIEditor)document).getActiveCanvas();
    final Component gui = canvas != null ? canvas.getGUI() : null;
    if (gui == null)
      return null;
    return new Printable() {
      public int print(Graphics g, PageFormat format, int page) {
        // Everything goes on one page, index 0.
        if (page > 0)
          return NO_SUCH_PAGE;
        // Clamped to 1 so that an unsized component does not divide by zero.
        int w = Math.max(gui.getWidth(), 1);
        int h = Math.max(gui.getHeight(), 1);
        // Never above 1, so the canvas only shrinks. For example, 1000x500 on a 500x700 area gives
        // min(0.5, 1.4) = 0.5.
        double scale = Math.min(1.0, Math.min(format.getImageableWidth() / w,
                                              format.getImageableHeight() / h));
        // A copy, so translate and scale leave the caller's Graphics untouched. It is disposed in
        // finally.
        Graphics2D g2 = (Graphics2D)g.create();
        try {
          g2.translate(format.getImageableX(), format.getImageableY());
          g2.scale(scale, scale);
          gui.printAll(g2);
        }
        finally {
          g2.dispose();
        }
        return PAGE_EXISTS;
      }
    };
  }
}
