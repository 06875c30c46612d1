/*
 * Wires the UI editor into the IDE at start-up: initialize registers, in order, the editor for
 * Java source nodes, explorer and inspector support, stored options and their panel, the model
 * factories and layout assistants, and each factory's key-stroke context. The remaining methods
 * describe the editor to the editor manager, and getLayoutAssistant supplies an assistant for any
 * layout name, falling back to a cached basic one.
 */
package oracle.jdevimpl.uieditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.keyboard.XMLKeyStrokeContext;
import oracle.ide.model.ElementFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Navigable;
import oracle.ide.util.MenuSpec;
import oracle.jdeveloper.cmt.CmtElementRecognizer;
import oracle.jdeveloper.cmt.CmtMultiObjectModel;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.cmt.CmtURLStreamHandlerFactory;
import oracle.jdeveloper.cmt.InspectableSubcomponent;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIEditorOptions;
import oracle.jdeveloper.uieditor.UIManager;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdevimpl.uieditor.assistant.BasicLayoutAssistant;
import oracle.jdevimpl.uieditor.menucanvas.MenuFactory;
import oracle.jdevimpl.uieditor.orphancanvas.OrphanFactory;
import oracle.jdevimpl.uieditor.uicanvas.ComponentFactory;

/**
 * The UIEditorAddin provides registration for editing java source
 * files using JDeveloper's User Interface Editor.
 *
 */
public final class UIEditorAddin extends EditorAddin {
  /**
   * Package of the Oracle layout classes.
   */
  public static final String ORACLE_LAYOUT_PACKAGE = "oracle.jdeveloper.layout";

  /**
   * Prefix passed to initAddinLoadset at the end of initialize.
   */
  private static final String UI_EDITOR_ADDIN_PREFIX = "UIEditor";

  // layout name -> fallback LayoutAssistant
  private static final HashMap NAME_TO_INSTANCE_MAP = new HashMap();

  /**
   * Built on the first call to getMenuSpecification and reused afterwards.
   */
  private MenuSpec                       menuSpec = null;


  public void initialize() {
    URLFileSystem.addURLStreamHandlerFactory(new CmtURLStreamHandlerFactory());

    ElementFactory.addRecognizer(new CmtElementRecognizer());
    EditorManager editorMgr = EditorManager.getEditorManager();
    ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();

    // The editor and explorer managers are each checked for null, so registration with an absent
    // manager is skipped.
    if (editorMgr != null) {
      editorMgr.register(this, new Class[] {JavaSourceNode.class});
    }

    if (explorerMgr != null) {
      explorerMgr.register(JavaSourceNode.class, UIExplorer.class, UIEditorImpl.class,
                           UIEditorArb.getString(0),
                           UIEditorArb.getInstance(), 3);
    }

    InspectorFactory factory =
    InspectorFactory.getInstance();

    factory.registerInspectable(CmtSubcomponent.class,
                                InspectableSubcomponent.class);
    factory.registerPropertyModel(CmtSubcomponent.class,
                                  CmtMultiObjectModel.class);


    // Options are created only when none are stored yet, so settings already saved are kept.
    ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
    if (!settings.hasData("UIEditorOptions"))
      settings.putData("UIEditorOptions", new UIEditorOptions());

    Navigable nav = new Navigable(UIEditorArb.getString(29), UIEditorOptionsPanel.class);
    ClientSetting.registerUI(nav);


    UIManager.setDefaultFactory(new OrphanFactory());
    UIManager.registerFactory(new ComponentFactory());
    UIManager.registerFactory(new MenuFactory());


    // Maps the layout name "null" to the assistant class given by name.
    UIManager.registerLayoutManager("null", null, "oracle.jdevimpl.uieditor.assistant.NullLayoutAssistant");


    getAssistedLayouts();

    KeyStrokeContextRegistry keyStrokeRegistry = Ide.getKeyStrokeContextRegistry();
    // Walks the factories registered above, so this loop must stay after them; factories without a
    // key-stroke context are skipped.
    for (Iterator it = UIManager.getFactories(); it.hasNext();) {
      ModelFactory factory2 = (ModelFactory)it.next();
      XMLKeyStrokeContext keyStrokeContext = factory2.getKeyStrokeContext();
      if (keyStrokeContext != null) {
        keyStrokeRegistry.addContext(keyStrokeContext);
      }
    }

    // Installs JdevUiEditorUtilsImpl as the JdevUiEditorUtils instance before the add-in load set
    // is started.
    JdevUiEditorUtils.setInstance(new JdevUiEditorUtilsImpl());
    AddinManager addinManager = AddinManager.getAddinManager();
    addinManager.initAddinLoadset(UI_EDITOR_ADDIN_PREFIX);
  }

  // ----------------------------------------------------------------------

  public boolean isDefault() {
    return false;
  }

  public Class getEditorClass() {
    return UIEditorImpl.class;
  }

  /**
   * Synchronized lazy creation, so concurrent callers share one MenuSpec.
   */
  public synchronized MenuSpec getMenuSpecification() {
    if (menuSpec == null) {
      menuSpec = new MenuSpec(UIEditorArb.getString(1),
                              UIEditorArb.getInteger(2),
                              UIEditorArb.getInstance(),
                              3);
    }
    return menuSpec;
  }

  public boolean isDuplicable() {
    return false;
  }

  public static List getAssistedLayouts() {
    return UIManager.getAssistedLayouts();
  }

  /**
   * Prefers the assistant UIManager knows for the layout; otherwise creates one
   * BasicLayoutAssistant per layout name and caches it, so repeated calls with the same unknown
   * name return the same instance. Synchronized so two callers cannot create separate fallbacks
   * for one name.
   */
  public synchronized static LayoutAssistant getLayoutAssistant(String layout) {
    LayoutAssistant anAssistant = UIManager.getLayoutAssistant(layout);
    if (anAssistant != null)
      return anAssistant;
    else {
      anAssistant = (LayoutAssistant)NAME_TO_INSTANCE_MAP.get(layout);
      if (anAssistant == null) {
        anAssistant = new BasicLayoutAssistant();
        NAME_TO_INSTANCE_MAP.put(layout, anAssistant);
      }
    }
    return anAssistant;
  }

  public static String getLibraryForLayout(String layout) {
    return UIManager.getLibraryForLayout(layout);
  }
}
