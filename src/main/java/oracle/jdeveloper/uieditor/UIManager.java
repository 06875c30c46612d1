package oracle.jdeveloper.uieditor;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.datatransfer.DataTransferPluginRegistry;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.uieditor.datatransfer.OperationFactory;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;

/**
 * The UI editor's registries: the model factories (by model class, with a default one), the
 * layout managers with their assistants and libraries, the operation factories of paste and drop,
 * and the transferables of the paste and drop in progress.
 */
public final class UIManager {
  /** The library the runtime layouts (XYLayout, PaneLayout, VerticalFlowLayout) live in. */
  private static final String RUNTIME_LIBRARY = "Layout Runtime";
  /**
   * Ends in a dot so that simple class names can be appended.
   */
  private static final String ASSISTANT_PACKAGE = "oracle.jdevimpl.uieditor.assistant.";

  /**
   * The layouts the editor assists (layout class, library, assistant class), registered when the
   * layouts are first read. The inner ones are the layouts Swing installs in a split pane, a tabbed
   * pane and a root pane's content pane.
   */
  private static final String[][] ASSISTED_LAYOUTS = {
    { "java.awt.BorderLayout", null, ASSISTANT_PACKAGE + "BorderLayoutAssistant" },
    { "java.awt.FlowLayout", null, ASSISTANT_PACKAGE + "FlowLayoutAssistant" },
    { "java.awt.GridLayout", null, ASSISTANT_PACKAGE + "GridLayoutAssistant" },
    { "java.awt.GridBagLayout", null, ASSISTANT_PACKAGE + "GridBagLayoutAssistant" },
    { "java.awt.CardLayout", null, ASSISTANT_PACKAGE + "BasicLayoutAssistant" },
    { "oracle.jdeveloper.layout.XYLayout", RUNTIME_LIBRARY, ASSISTANT_PACKAGE + "XYLayoutAssistant" },
    { "oracle.jdeveloper.layout.PaneLayout", RUNTIME_LIBRARY, ASSISTANT_PACKAGE + "PaneLayoutAssistant" },
    { "oracle.jdeveloper.layout.VerticalFlowLayout", RUNTIME_LIBRARY,
      ASSISTANT_PACKAGE + "VerticalFlowLayoutAssistant" },
    { "javax.swing.plaf.basic.BasicSplitPaneUI$BasicHorizontalLayoutManager", null,
      ASSISTANT_PACKAGE + "SplitPaneLayoutAssistant" },
    { "javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout", null,
      ASSISTANT_PACKAGE + "TabbedPaneLayoutAssistant" },
    { "javax.swing.JRootPane$1", null, ASSISTANT_PACKAGE + "HiddenBorderLayoutAssistant" },
  };

  /**
   * Kept apart from factories; getFactory and annotate add it last.
   */
  private static AbstractFactory defaultFactory;
  private static final List factories = new ArrayList();

  /**
   * Insertion order is what getAssistedLayouts reports.
   */
  private static final Map layouts = new LinkedHashMap();
  /**
   * Assistants made so far, keyed by the registered layout name.
   */
  private static final Map assistants = new HashMap();
  /**
   * The built-in layouts are added on the first read, not at class load.
   */
  private static boolean assistedLayoutsRegistered;

  private static final List operationFactories = new ArrayList();

  private static ExtendedTransferable pasteTransferable;
  private static ExtendedTransferable dropTransferable;

  private UIManager() {
  }

  // ---------------------------------------------------------------- model factories

  /** The factory of models no other factory claims. */
  public static synchronized void setDefaultFactory(AbstractFactory factory) {
    defaultFactory = factory;
  }

  public static synchronized void registerFactory(AbstractFactory factory) {
    if (factory != null && !factories.contains(factory))
      factories.add(factory);
  }

  /** The registered factories (not the default one), in registration order. */
  public static synchronized Iterator getFactories() {
    // A copy, so callers iterate without the lock and cannot change the list.
    return new ArrayList(factories).iterator();
  }

  /**
   * The factory of a model class: of the factories (the default one included) whose model class
   * is the class or one of its supertypes, the one with the most specific model class; the default
   * factory when none matches.
   */
  public static synchronized ModelFactory getFactory(Class modelClass) {
    ModelFactory best = null;
    List all = new ArrayList(factories);
    if (defaultFactory != null)
      all.add(defaultFactory);
    // A null modelClass skips the loop and yields the default factory.
    for (Iterator i = all.iterator(); modelClass != null && i.hasNext(); ) {
      ModelFactory f = (ModelFactory)i.next();
      Class c = f.getModelClass();
      if (c == null || !c.isAssignableFrom(modelClass))
        continue;
      // A factory replaces best when its class is the same as best's or a subtype of it. Ties go
      // to the later one, so the default factory wins a tie. With factories for Component and
      // JPanel, a JPanel subclass gets the JPanel one.
      if (best == null || best.getModelClass().isAssignableFrom(c))
        best = f;
    }
    return best != null ? best : defaultFactory;
  }

  /**
   * Lets every factory add its models to a component source: the registered ones in order, then
   * the default one, which takes what the others left.
   */
  public static void annotate(CmtComponentSource source, CmtComponents components) {
    List all;
    synchronized (UIManager.class) {
      // Copied under the lock; the annotate calls run outside it.
      all = new ArrayList(factories);
      if (defaultFactory != null)
        all.add(defaultFactory);
    }
    for (Iterator i = all.iterator(); i.hasNext(); )
      ((ModelFactory)i.next()).annotate(source, components);
  }

  // ---------------------------------------------------------------- layouts

  /**
   * Registers a layout manager class (or "null" for no layout) with the library it needs (or null)
   * and the class name of its design assistant.
   */
  public static synchronized void registerLayoutManager(String layout, String library,
                                                        String assistantClass) {
    if (layout == null)
      return;
    // Index 0 is the library and index 1 the assistant class. Registering again replaces both.
    layouts.put(layout, new String[] { library, assistantClass });
    // Drops the cached assistant, so the next request makes one from the new class.
    assistants.remove(layout);
  }

  /** The class names of the assisted layouts ("null" for no layout), in registration order. */
  public static synchronized List getAssistedLayouts() {
    // Built-ins are registered before any read.
    registerAssistedLayouts();
    return new ArrayList(layouts.keySet());
  }

  /**
   * The assistant of a layout class (one instance per layout). A layout that is not registered
   * uses the assistant of its nearest registered superclass; null when there is none or the
   * assistant cannot be made.
   */
  public static synchronized LayoutAssistant getLayoutAssistant(String layout) {
    registerAssistedLayouts();
    String name = findRegistered(layout);
    if (name == null)
      return null;
    LayoutAssistant assistant = (LayoutAssistant)assistants.get(name);
    if (assistant == null) {
      String cls = ((String[])layouts.get(name))[1];
      try {
        // Needs a no-arg constructor. On any failure, such as a missing class, a wrong type or a
        // throwing constructor, nothing is cached and the next call tries again.
        assistant = (LayoutAssistant)Class.forName(cls).getDeclaredConstructor().newInstance();
      }
      catch (Exception e) {
        return null;
      }
      catch (LinkageError e) {
        return null;
      }
      assistants.put(name, assistant);
    }
    return assistant;
  }

  /** The library a layout needs, or null. */
  public static synchronized String getLibraryForLayout(String layout) {
    registerAssistedLayouts();
    String name = findRegistered(layout);
    return name != null ? ((String[])layouts.get(name))[0] : null;
  }

  private static String findRegistered(String layout) {
    if (layout == null)
      return null;
    // An exact registered name, "null" included, is used as it stands.
    if (layouts.containsKey(layout))
      return layout;
    // An unregistered "null" names no class whose superclasses could be walked.
    if ("null".equals(layout))
      return null;
    try {
      // initialize=false, so walking superclasses runs no static initializers of the layout class.
      Class c = Class.forName(layout, false, UIManager.class.getClassLoader());
      // Starts at the superclass and takes the nearest registered ancestor. Interfaces are not
      // checked.
      for (c = c.getSuperclass(); c != null; c = c.getSuperclass()) {
        if (layouts.containsKey(c.getName()))
          return c.getName();
      }
    }
    catch (ClassNotFoundException e) {
    }
    catch (LinkageError e) {
    }
    return null;
  }

  private static void registerAssistedLayouts() {
    if (assistedLayoutsRegistered)
      return;
    assistedLayoutsRegistered = true;
    for (int i = 0; i < ASSISTED_LAYOUTS.length; i++) {
      // Skips layouts registered explicitly before the first read, so those registrations win.
      if (!layouts.containsKey(ASSISTED_LAYOUTS[i][0]))
        registerLayoutManager(ASSISTED_LAYOUTS[i][0], ASSISTED_LAYOUTS[i][1], ASSISTED_LAYOUTS[i][2]);
    }
  }

  // ---------------------------------------------------------------- data transfer

  public static synchronized void registerOperationFactory(OperationFactory factory) {
    if (factory != null && !operationFactories.contains(factory))
      operationFactories.add(factory);
  }

  /** The registered operation factories, in registration order. */
  public static synchronized Iterator getOperationFactories() {
    return new ArrayList(operationFactories).iterator();
  }

  /** The registry of plug-ins that add data to transferables (e.g. palette items). */
  public static DataTransferPluginRegistry getDataTransferPluginRegistry() {
    return DataTransferPluginRegistry.getRegistry();
  }

  /** The clipboard contents a paste works with; null clears it. */
  public static synchronized void setPasteTransferable(Transferable transferable) {
    pasteTransferable = ExtendedTransferable.getExtendedTransferable(transferable);
  }

  public static synchronized ExtendedTransferable getPasteTransferable() {
    return pasteTransferable;
  }

  /** The data of the drag in progress; null clears it. */
  public static synchronized void setDropTransferable(Transferable transferable) {
    dropTransferable = ExtendedTransferable.getExtendedTransferable(transferable);
  }

  public static synchronized ExtendedTransferable getDropTransferable() {
    return dropTransferable;
  }
}
