// Stand-in for the IDE's printing service: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.print;

import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.print.StreamPrintServiceFactory;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.view.View;

/**
 * Prints documents (editors, views) through the print factory registered for their class. A
 * factory is a class with a public no-argument constructor that either implements
 * {@link DocumentPrintFactory} or has a public one-argument method returning a Printable or a
 * Pageable for the document. Once a factory is registered, File > Print prints the active view
 * (or the nearest of its owners that has a factory).
 */
public final class PrintManager {
  private static final PrintManager printManager = new PrintManager();

  private final Map<Class, Class> factories = new LinkedHashMap<Class, Class>();
  private IdeAction printAction;

  private PrintManager() {
  }

  public static PrintManager getPrintManager() {
    return printManager;
  }

  public synchronized void registerDocumentPrintFactory(Class documentClass, Class factoryClass) {
    factories.put(documentClass, factoryClass);
    if (printAction == null)
      installPrintAction();
  }

  /** File > Print, enabled when the context's view (or an owner of it) has a print factory. */
  private void installPrintAction() {
    printAction = IdeAction.get(Ide.findOrCreateCmdID("Ide.PRINT"), "Print...", Integer.valueOf('P'));
    printAction.addController(new Controller() {
      public boolean handleEvent(IdeAction action, Context context) {
        if (action != printAction)
          return false;
        try {
          print(printableView(context));
        }
        catch (PrinterException e) {
          JOptionPane.showMessageDialog(Ide.getMainWindow(), e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
        return true;
      }

      public boolean update(IdeAction action, Context context) {
        if (action != printAction)
          return false;
        action.setEnabled(printableView(context) != null);
        return true;
      }
    });
    Menubar menubar = Ide.getMenubar();
    JMenu file = menubar.getMenu("File", 'F');
    menubar.add(menubar.createMenuItem(printAction, 2f), file, 1f);
  }

  private View printableView(Context context) {
    for (View v = context != null ? context.getView() : null; v != null; v = v.owner())
      if (canPrint(v))
        return v;
    return null;
  }

  /** The factory class registered for the document's class or its nearest superclass or interface. */
  public synchronized Class getDocumentPrintFactory(Object document) {
    if (document == null)
      return null;
    for (Class c = document.getClass(); c != null; c = c.getSuperclass()) {
      Class f = factories.get(c);
      if (f != null)
        return f;
    }
    for (Map.Entry<Class, Class> e : factories.entrySet())
      if (e.getKey().isInstance(document))
        return e.getValue();
    return null;
  }

  public boolean canPrint(Object document) {
    return getDocumentPrintFactory(document) != null;
  }

  /**
   * Asks the registered factory for the document's printable, shows the print dialog and prints;
   * with no printer here, prints to a PostScript file named in the message log. Returns false
   * when nothing is registered or the user cancels.
   */
  public boolean print(Object document) throws PrinterException {
    Class fc = getDocumentPrintFactory(document);
    if (fc == null)
      return false;
    Object printable;
    try {
      Object factory = fc.getDeclaredConstructor().newInstance();
      printable = createPrintable(factory, document);
    }
    catch (ReflectiveOperationException e) {
      throw new PrinterException("Cannot create the print factory " + fc.getName() + ": " + e);
    }
    if (printable == null)
      return false;
    PrinterJob job = PrinterJob.getPrinterJob();
    if (printable instanceof Pageable)
      job.setPageable((Pageable) printable);
    else
      job.setPrintable((Printable) printable);
    if (job.getPrintService() == null) {
      try {
        File file = File.createTempFile("print", ".ps");
        try (FileOutputStream out = new FileOutputStream(file)) {
          job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            null, "application/postscript")[0].getPrintService(out));
          job.print();
        }
        Ide.getLogPage().log("No printer: printed to " + file);
        return true;
      }
      catch (IOException e) {
        throw new PrinterException("Cannot print to a file: " + e);
      }
    }
    if (!job.printDialog())
      return false;
    job.print();
    return true;
  }

  private static Object createPrintable(Object factory, Object document) throws ReflectiveOperationException {
    if (factory instanceof DocumentPrintFactory)
      return ((DocumentPrintFactory) factory).createPrintable(document);
    for (Method m : factory.getClass().getMethods()) {
      if (m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(document)
          && (Printable.class.isAssignableFrom(m.getReturnType()) || Pageable.class.isAssignableFrom(m.getReturnType())))
        return m.invoke(factory, document);
    }
    if (factory instanceof Printable || factory instanceof Pageable)
      return factory;
    return null;
  }
}
