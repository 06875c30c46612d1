/*
 * Provides the design canvas of a visual UI editor. The designed root component sits in a content
 * pane, and a transparent, focusable glass pane shares the same grid cell and takes the mouse and
 * key input. setModel opens the model and installs the root's live component. A window root is
 * instead moved off screen and painted into an image that a light-weight panel shows in its place.
 * The glass pane turns press, drag and release into select, move, resize, add or marquee gestures
 * through the mouseMode field. It draws nibs and drag boxes through the selection and box effects,
 * and executeCommand hands the finished gesture to the editor controller. viewSelectionChanged
 * refreshes the nibs, the window image and the layout toolbar. The static scratch objects
 * RELATIVE_POS, WORKING_POS and WORKING_SIZE are shared by every instance and are overwritten by
 * each hit test.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TabbedPaneUI;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeUIManager;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.FocusableLabel;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.keyboard.KeyStrokeContext;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.keyboard.MultiInputMap;
import oracle.ide.keyboard.MultiMapAdapter;
import oracle.ide.log.LogPage;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeIcons;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.javatools.util.PlatformUtils;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSelectionModel;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorOptions;
import oracle.jdeveloper.uieditor.UIManager;
import oracle.jdeveloper.uieditor.datatransfer.OperationFactory;
import oracle.jdeveloper.uieditor.uicanvas.BoxEffects;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;
import oracle.jdeveloper.uieditor.uicanvas.UIModel;
import oracle.jdevimpl.uieditor.CursorManager;
import oracle.jdevimpl.uieditor.UIEditorArb;
import oracle.jdevimpl.uieditor.UIEditorController;
import oracle.jdevimpl.uieditor.UIUtils;
import oracle.jdevimpl.uieditor.assistant.NullLayoutAssistant;
import oracle.jdevimpl.uieditor.constraints.ConstraintsDockableFactory;
import oracle.jdevimpl.uieditor.datatransfer.CreateOperationFactory;
import oracle.jdevimpl.uieditor.datatransfer.Palette2DataTransferPluginFactory;
import oracle.jdevimpl.uieditor.uicanvas.dnd.ModelDropHandler;

/**
 * UI editor canvas.
 */
public final class UICanvas extends oracle.jdeveloper.uieditor.uicanvas.UICanvas
{  
  /**
   * Class-wide action and menu item slots. The layout actions are registered in the static
   * initializer; the inspector and constraints ones are filled in menuWillShow while
   * CONSTRAINTS_ACTION is still null, and each later canvas reuses them.
   */
  public static IdeAction /*----------*/ INSPECTOR_ACTION;
  public static IdeAction /*----------*/ CONSTRAINTS_ACTION;
  /**
   * Registered in the static initializer and marked "Hidden" there, unlike BUILD_ACTION and
   * DRILL_ACTION.
   */
  public static IdeAction /*----------*/ NEXT_ACTION;
  public static IdeAction /*----------*/ PREV_ACTION;
  public static IdeAction /*----------*/ BUILD_ACTION;
  public static IdeAction /*----------*/ DRILL_ACTION;
  /**
   * Built from the actions in menuWillShow through the IDE menubar and then added to every context
   * menu that qualifies.
   */
  public static JMenuItem /*----------*/ INSPECTOR_ITEM;
  public static JMenuItem /*----------*/ CONSTRAINTS_ITEM;
  public static JMenuItem /*----------*/ BUILD_ITEM;
  public static JMenuItem /*---------*/ DRILL_ITEM;

  /**
   * JPanel name of the container holding
   * the root component.
   */
  public static final String JDEVELOPER_DESIGNER = "JDeveloperDesigner";

  /**
   * Preference name prefix for the prefered
   * root component designed size.
   */
  public static final String SIZE_PREFIX = "uidesign.size.";

  static final int INITIAL_NIBS = 1;
  /**
   * Pixel threshold for a big drag: a drag counts only when the absolute x or y delta exceeds 4.
   * For example, delta (3,5) qualifies because 5 > 4, while (4,4) does not.
   */
  static final int DRAGSIZE = 4;

  // Mouse modes

  static final int NONE = 0;
  /**
   * mouseMode holds one of these values and is NONE between gestures. processMousePressed picks
   * SELECTING, ADDING or RESIZING. processMouseDragged promotes SELECTING to MOVING or
   * SELECTINGWITHSIZE and ADDING to ADDINGWITHSIZE. executeCommand acts on the mode at release
   * time.
   */
  static final int SELECTING = 1;
  static final int MOVING = 2;
  static final int RESIZING = 3;
  static final int ADDING = 4;
  static final int ADDINGWITHSIZE = 5;
  static final int SELECTINGWITHSIZE = 6;
  /**
   * Set only for the duration of the executeCommand call made by processMouseClicked on a double
   * click.
   */
  static final int DBLCLICKING = 7;

  /**
   * Toggle action that does nothing when performed; the static initializer uses it only to build a
   * ToolButton whose sizes set the empty-toolbar heights.
   */
  private static final class DummyAction extends ToggleAction
  {
    public DummyAction( Icon icon )
    {
      // Passes no name, so the measured button carries only the icon.
      super(null, icon);
    }

    public void actionPerformed( ActionEvent actionEvent)
    {
      // Nothing
    }
  }

  /**
   * Runs once per class load. It registers the create-operation factory and the palette
   * data-transfer plugin factory with UIManager, registers four layout actions on the UIModel
   * factory, and measures the toolbar heights.
   */
  static
  {
    OperationFactory opFactory = new CreateOperationFactory();

    UIManager.registerOperationFactory(opFactory);
    UIManager.getDataTransferPluginRegistry().
      registerFactory(new Palette2DataTransferPluginFactory());

    // The UIModel factory returns an IdeAction from each registerAction call; the resource bundle
    // supplies the label, mnemonic and icon.
    ModelFactory factory = UIManager.getFactory(UIModel.class);

    // An exception from any registration is swallowed. The failing action and every action after
    // it stay null, and initialization still continues to the toolbar measurement block below.
    try 
    {
      NEXT_ACTION = 
        factory.registerAction(LayoutConstants.NEXT_CMD_ID,
                               Res.getString(Res.NEXT),
                               Res.getInteger(Res.NEXT_MNEMONIC),
                               Res.getInstance(),
                               Res.NEXT_ICON,
                               0,
                               Float.MAX_VALUE, Float.MAX_VALUE);
      // Only the next and previous actions get the "Hidden" property; build and drill do not.
      NEXT_ACTION.putValue("Hidden", Boolean.TRUE);

      PREV_ACTION = 
        factory.registerAction(LayoutConstants.PREV_CMD_ID,
                               Res.getString(Res.PREV),
                               Res.getInteger(Res.PREV_MNEMONIC),
                               Res.getInstance(),
                               Res.PREV_ICON,
                               0,
                               Float.MAX_VALUE, Float.MAX_VALUE);
      PREV_ACTION.putValue("Hidden", Boolean.TRUE);

      BUILD_ACTION = factory.registerAction(LayoutConstants.BUILD_CMD_ID,
                                            Res.getString(Res.BUILD),
                                            Res.getInteger(Res.BUILD_MNEMONIC),
                                            Res.getInstance(),
                                            Res.BUILD_ICON,
                                            0,
                                            Float.MAX_VALUE, Float.MAX_VALUE);

      DRILL_ACTION = factory.registerAction(LayoutConstants.DRILL_CMD_ID,
                                            Res.getString(Res.DRILL),
                                            Res.getInteger(Res.DRILL_MNEMONIC),
                                            Res.getInstance(),
                                            Res.DRILL_ICON,
                                            0,
                                            Float.MAX_VALUE, Float.MAX_VALUE);
    }
    catch (Exception ex) 
    {}

    {
      // The icon only gives the measuring button a realistic size; the button is never shown.
      Icon icon = IdeIcons.getIcon(23);
      ToggleAction dummyAction = new DummyAction(icon);
      ToolButton dummyButton = new ToolButton(dummyAction);

      // The button margins are added on top of each reported height.
      Insets insets = dummyButton.getMargin();

      Dimension size = dummyButton.getMinimumSize();
      // Minimum toolbar height is the button's minimum height plus the top and bottom margins. For
      // example, a 22-pixel button with 2-pixel margins gives 26.
      MIN_TOOLBAR_HEIGHT = size.height + insets.top + insets.bottom;

      size = dummyButton.getPreferredSize();
      PREF_TOOLBAR_HEIGHT = size.height + insets.top + insets.bottom;

      size = dummyButton.getMaximumSize();
      MAX_TOOLBAR_HEIGHT = size.height + insets.top + insets.bottom;
    } // block
  } // static constructor


  /**
   * Field initializers have already run, so glassPane exists here. Registering with CursorManager
   * pairs with the unregister calls in stateChanged and setModel.
   */
  public UICanvas()
  {
    CursorManager.getInstance().registerView(this);

    // Drops are accepted only as copies and land on the glass pane, which lies over the designed
    // components.
    dropHandler = new ModelDropHandler(this, TransferHandler.COPY);
    new DropTarget(glassPane, DnDConstants.ACTION_COPY, dropHandler);
  }


  //---------------------------------------------------------------------
  // Base canvas overrides
  //---------------------------------------------------------------------

  public Component getGUI()
  {
    // Root panel holding the glass pane and the content or default pane; close sets it to null.
    return gui;
  }


  public Component getDefaultFocusComponent()
  {
    // Focus goes to the glass pane because it owns the keystroke bindings installed in its
    // constructor.
    return glassPane;
  }


  /**
   * Creates the toolbar lazily, once an editor exists. Until then it returns null, and
   * updateToolbarForNode then returns without doing anything. The method is synchronized so
   * concurrent callers cannot build two toolbars.
   */
  public synchronized Toolbar getToolbar()
  {
    if (toolbar == null && editor != null)
    {
      toolbar = new CustomToolbar();
    }

    return toolbar;
  }


  //---------------------------------------------------------------------
  // Context menu
  //---------------------------------------------------------------------

  public void menuWillShow( ContextMenu cMenu)
  {
    if (cMenu == null) return;

    Context context = cMenu.getContext();
    View view = context != null ? context.getView() : null;

    // Handles only menus raised for this canvas's own editor view; every other menu is left
    // untouched.
    if (view != editor) return;

    super.menuWillShow(cMenu);

    // The anchor is the first selected element, and only when it is a model node; later sections
    // use it for layout items and for the build and drill items.
    CmtModelNode anchor = null;
    Element[] selection = context != null ? context.getSelection() : null;

    if (selection != null && selection.length > 0 &&
        selection[0] instanceof CmtModelNode)
    {
      anchor = (CmtModelNode)selection[0];
    }

    // Get layout assistant from selected nodes

    if (anchor instanceof ModelNode)
    {
      ModelNode parent = ((ModelNode)anchor).getParentNode();

      if (parent != null)
      {
        // Check that they are siblings of the same container

        boolean areSiblings = true;
        // The selection counts as siblings unless some ModelNode element is not a child of the
        // anchor's parent. Elements that are not ModelNodes never break the check.
        for (int i = 0; i < selection.length; i++)
        {
          if (!parent.containsChild(selection[i]) &&
            selection[i] instanceof ModelNode)
          {
            areSiblings = false;
            break;
          }
        }

        // The layout assistant contributes its context menu items only when all the selected
        // component nodes share the same parent.
        LayoutAssistant assistant = areSiblings ? 
          parent.getLayoutAssistant() : null;

        if (assistant != null)
        {
          JComponent[] items = assistant.getContextMenuItems(context);

          if (items.length > 0)
          {
            cMenu.add(items[0], JDeveloperMenuConstants.SECTION_DESIGN_LAYOUT);
            for (int i = 1; i < items.length; i++)
            {
              cMenu.add(items[i], JDeveloperMenuConstants.SECTION_DESIGN_LAYOUT);
            }
          }
        }
      }
    }

    // One-time setup of the shared menu items. If the constraints addin supplies no action, this
    // block runs again on every later menu show.
    if (CONSTRAINTS_ACTION == null)
    {
      Addin addin = AddinManager.getAddinManager().
        getAddin(ConstraintsDockableFactory.class);
      Menubar menubar = Ide.getMenubar();

      // CONSTRAINTS_ACTION is taken only from an addin of the ConstraintsDockableFactory type.
      if (addin instanceof ConstraintsDockableFactory)
        CONSTRAINTS_ACTION = ((ConstraintsDockableFactory)addin).getAction();

      if (CONSTRAINTS_ACTION != null)
      {
        CONSTRAINTS_ITEM = menubar.createMenuItem
          (CONSTRAINTS_ACTION, JDeveloperMenuConstants.WEIGHT_VIEW_CONSTRAINTS);
      }

      InspectorManager iMgr = InspectorManager.getInspectorManager();
      // INSPECTOR_ACTION is null when no inspector manager exists; in that case the inspector item
      // is never added below.
      INSPECTOR_ACTION = iMgr != null ? iMgr.getShowAction() : null;
      INSPECTOR_ITEM = menubar.createMenuItem
        (INSPECTOR_ACTION, JDeveloperMenuConstants.WEIGHT_VIEW_PROPERTY_INSPECTOR);

      // Build menu init

      BUILD_ITEM = menubar.createMenuItem(BUILD_ACTION);
      DRILL_ITEM = menubar.createMenuItem(DRILL_ACTION);
    }

    Controller controller = view != null ? view.getController() : null;

    // Each action is brought up to date against the menu context before its item is inserted into
    // the view section.
    if (controller != null && INSPECTOR_ACTION != null)
    {
      INSPECTOR_ACTION.updateAction(context);
      cMenu.add(INSPECTOR_ITEM, JDeveloperMenuConstants.SECTION_VIEW_CTXT_MENU);
    }

    if (CONSTRAINTS_ACTION != null)
    {
      CONSTRAINTS_ACTION.updateAction(context);
      cMenu.add(CONSTRAINTS_ITEM, JDeveloperMenuConstants.SECTION_VIEW_CTXT_MENU);
    }

    // Build menu items

    CmtSubcomponent sub = anchor != null ? anchor.getSubcomponent() : null;
    CmtComponent comp = sub != null ? sub.getOuterComponent() : null;

    if (BUILD_ITEM != null && comp instanceof CmtComponentSource &&
        ((CmtComponentSource)comp).hasDependencies())
    {
      cMenu.add(BUILD_ITEM);

      if (((CmtComponentSource)comp).isDependency(sub))
        cMenu.add(DRILL_ITEM);
    }
  }


  //---------------------------------------------------------------------
  // Help
  //---------------------------------------------------------------------

  public HelpInfo getHelpInfo()
  {
    // Fixed help topic id for the canvas; the current context is attached so help can follow the
    // selection.
    HelpInfo info = new HelpInfo( "f1_ideuieditor_html");
    info.setContext( getContext());
    return info;
  }


  //---------------------------------------------------------------------
  // View methods
  //---------------------------------------------------------------------

  public oracle.ide.controller.Controller getController()
  {
    // Every canvas returns the same UIController instance.
    return UIController.getInstance();
  }


  /**
   * After the base class stores the owner, builds the canvas UI only when an owner view exists.
   * Before that, boxEffects stays null, and the methods that call it must not run.
   */
  public void setOwner( oracle.ide.view.View owner)
  {
    super.setOwner( owner);

    View view = owner();
    if (view != null)
    {
      defaultPane.setText(Res.getString(Res.NO_GUI_SELECTED));

      glassPane.setName( getId() + ".glassPane");

      glassPane.setOpaque(false);
      glassPane.addMouseListener( new MouseAdapter()
      {
        public void mousePressed( MouseEvent e)
        {
          // The popup trigger is checked on both press and release because platforms differ on
          // which of the two events carries it.
          tryPopup(e);
        }

        public void mouseReleased( MouseEvent e)
        {
          tryPopup(e);
        }

        private void tryPopup( MouseEvent e)
        {
          if (e.isPopupTrigger())
          {
            // The context menu is shown for a context built from the mouse event, so the node
            // under the pointer can drive its contents.
            getContextMenu().show(owner().getContext(e));
          }
        } // tryPopup
      });

      // The JDEVELOPER_DESIGNER name marks the container where getAbsoluteLocation stops climbing,
      // making the content pane the origin for nib and box coordinates.
      contentPane.setName( JDEVELOPER_DESIGNER);
      contentPane.setLayout( new CustomLayout());
      contentPane.setOpaque( false);

      // Drag boxes are drawn relative to the content pane.
      boxEffects = new BoxEffects( contentPane);

      // Both panes go into grid cell (0,0). The glass pane is added first, so it has the lower
      // index and lies above the content pane in Swing's z-order. It stretches to fill the cell,
      // while the content pane keeps its own size at the top left.
      gui.setLayout(mainLayout);
      gui.add( glassPane, new GridBagConstraints( 0, 0, 1, 1, 1, 1,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets( 0, 0, 0, 0), 0, 0));
      gui.add( contentPane, new GridBagConstraints( 0, 0, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets( 0, 0, 0, 0), 0, 0));

    } // view != null
  } // setOwner


  /**
   * State 0 registers the cursor view and state 1 unregisters it. State 2 also unregisters it and
   * releases all cached toolbar items. The base class always sees the state afterwards.
   */
  public void stateChanged( int state)
  {
    switch( state)
    {
      case 0:
      {
        CursorManager.getInstance().registerView(this);
        break;
      }
      case 1:
      {
        CursorManager.getInstance().unregisterView(this);
        break;
      }
      case 2:
      {
        CursorManager.getInstance().unregisterView(this);
        releaseToolbarItems();
        break;
      }
    } // switch

    super.stateChanged( state);
  }



  //---------------------------------------------------------------------
  // o.j.uieditor.uicanvas.UICanvas methods
  //---------------------------------------------------------------------

  public BoxEffects getBoxEffects()
  {
    return boxEffects;
  }


  public SelectionEffects getSelectionEffects()
  {
    return selectionEffects;
  }


  /**
   * Reads the root component size stored in the project,
   * defaulting to 400x300.
   */
  private Dimension readPreferredRootSize()
  {
    // Defaults to 400x300, which is also returned without reading the project when there is no
    // root node.
    Dimension size = new Dimension(400, 300);

    if (rootNode != null)
    {
      // The key is SIZE_PREFIX plus the qualified type name, for example
      // "uidesign.size.a.b.MainPanel" with the value "640,480".
      Project jpr = editor.getContext().getProject();
      String dstr = jpr.getProperty(SIZE_PREFIX +
        editor.getComponentSource().getType().getQualifiedName(), "400,300");

      try
      {
        // "640,480" gives comma 3, width 640 and height 480. With "640", indexOf returns -1 and
        // substring throws. Any parse failure, including one after the width was already set,
        // resets both values to 400x300.
        int comma = dstr.indexOf(',');
        size.width = Integer.parseInt(dstr.substring(0, comma));
        size.height = Integer.parseInt(dstr.substring(comma + 1));
      }
      catch (Exception e)
      {
        size.width = 400;
        size.height = 300;
      }
    }

    return size;
  }


  /**
   * Size of the root component, taken from the layout or the
   * root subcomponent properties, else from the project.
   */
  private Dimension getPreferredRootSize()
  {
    // Lookup order: the size properties of the root's layout subcomponent, then those of the root
    // subcomponent, then the size stored in the project.
    Dimension result = null;

    if (rootNode != null)
    {
      CmtSubcomponent sub = rootNode.getLayout();

      if (sub != null)
        result = getPreferredRootSize(sub);

      if (result == null)
      {
        sub = rootNode.getSubcomponent();

        if (sub != null)
          result = getPreferredRootSize(sub);
      }
    }

    return result != null ? result : readPreferredRootSize();
  }


  /**
   * @return the positive size given by the "size" or "width"/"height"
   * properties of the subcomponent, or null
   */
  private Dimension getPreferredRootSize( CmtSubcomponent sub)
  {
    // A "size" property holding a Dimension wins only when both sides are positive. A 0x0 size
    // falls through to the width and height check.
    CmtPropertyState sizeState = sub.getPropertyState("size");

    if (sizeState != null)
    {
      Object obj = sizeState.getValue();

      if (obj instanceof Dimension)
      {
        Dimension size = (Dimension)obj;

        if (size.width > 0 && size.height > 0)
          return size;
      }
    }

    // Fallback: both the "width" and "height" properties must hold positive Integers. For example,
    // width 300 and height 200 give 300x200.
    CmtPropertyState widthState = sub.getPropertyState("width");
    CmtPropertyState heightState = sub.getPropertyState("height");

    if (widthState != null && heightState != null)
    {
      Object obj = widthState.getValue();

      if (obj instanceof Integer)
      {
        int width = ((Integer)obj).intValue();
        obj = heightState.getValue();

        if (obj instanceof Integer)
        {
          int height = ((Integer)obj).intValue();

          if (width > 0 && height > 0)
            return new Dimension(width, height);
        }
      }
    }

    return null;
  }


  public LayoutAssistant getLayoutAssistant( CmtModelNode node)
  {
    return node instanceof ModelNode ?
      ((ModelNode)node).getLayoutAssistant() : null;
  }


  /**
   * Sums the component's location with each ancestor's location up to, but not including, the
   * container named JDEVELOPER_DESIGNER. The result is a point in content-pane coordinates.
   */
  public Point getAbsoluteLocation( Component component)
  {
    Point absLocation = component.getLocation();
    Container parent = component.getParent();

    while (parent != null)
    {
      if (JDEVELOPER_DESIGNER.equals( parent.getName())) break;

      Point location = parent.getLocation();
      absLocation.translate( location.x, location.y);

      parent = parent.getParent();
    }

    // Remove off screen translation (heavy)

    if (parent == null)
    {
      absLocation.x -= SCREEN_SIZE.width;
      absLocation.y -= SCREEN_SIZE.height;
    }

    return absLocation;
  }


  /**
   * Keeps only ModelNodes that belong to the current model and have a subcomponent. A null input,
   * or no model, yields an empty array.
   */
  private ModelNode[] filterNodes( Element[] nodes)
  {
    if (nodes == null) return new ModelNode[0];

    CmtModel model = getModel();

    if (model == null) return new ModelNode[0];

    ArrayList validNodes = new ArrayList();
    for (int i = 0; i < nodes.length; i++)
    {
      if ((nodes[i] instanceof ModelNode) &&
          (((ModelNode)nodes[i]).getCmtModel() == model) &&
          ((ModelNode)nodes[i]).getSubcomponent() != null)
      {
        validNodes.add( nodes[i]);
      }
    }

    ModelNode[] filteredNodes = new ModelNode[validNodes.size()];
    validNodes.toArray( filteredNodes);

    return filteredNodes;
  } 


  public void setSelectionNibs( Element[] rawSelection)
  {
    // Drag boxes are always cleared first; the nibs are then either delegated or recomputed.
    boxEffects.hideAll();

    if (rootNode != null)
    {
      ModelNode[] selection = filterNodes( rawSelection);

      // A single non-root selection is drawn by the parent's layout assistant. With no assistant,
      // no nibs are shown at all.
      if (selection.length == 1 &&
          selection[0] instanceof ModelNode &&
          selection[0] != rootNode)
      {
        ModelNode tparent = selection[0].getParentNode();
        LayoutAssistant assistant = tparent != null
          ? tparent.getLayoutAssistant() : null;

        if (assistant != null)
          assistant.prepareSelectComponent( selection[0], selectionEffects);
        else
          selectionEffects.hideAll();
      }
      else
        {

        selectionEffects.hideAll();
        int nSelected = selection.length;

        // Determine number of nibs to use

        int jMax, numNibs;
        int containerCount = 0;

        for (int i = 0; i < nSelected; i++)
        {
          if (selection[i].isContainer() && selection[i] != rootNode)
            containerCount++;
        }

        // Requested nib count: 8 for a single node, otherwise 4 per node, plus one per selected
        // non-root container. For example, three nodes including one panel request 4*3+1 = 13.
        // Skipped slots never advance n, so n stays within the array.
        jMax = nSelected > 1 ? 4 : 8;
        numNibs = nSelected > 1 ? jMax * nSelected : jMax;
        numNibs += containerCount;

        SelectNib[] selectNibs = selectionEffects.getSelectNibs( numNibs);
        int n = 0;
        // All nibs share this one (0,0) parentLocation object.
        Point parentLocation = new Point( 0, 0);

        for (int i = 0; i < nSelected; i++)
        {
          Component component = selection[i].getLiveComponent();

          jMax = nSelected > 1 ? 4 : 8;

          if (selection[i].isContainer() && selection[i] != rootNode)
            jMax++;

          if (component != null)
          {
            Point p = getAbsoluteLocation( component);
            Dimension s = component.getSize();

            int xs = p.x;
            int ys = p.y;
            // The end coordinates are inclusive. For example, x 10 and width 100 give xe 109 and
            // xm (10+109)/2 = 59.
            int xe = p.x + s.width - 1;
            int ye = p.y + s.height - 1;
            int xm = (xs + xe) / 2;
            int ym = (ys + ye) / 2;

            // Slots 0-3 are the corners and 4-7 the edge midpoints (top, left, right, bottom). A
            // non-root container in a multiple selection gets slot 4, which is moved to the center
            // below.
            for (int j = 0; j < jMax; j++)
            {
              int x, y;

              // Corners, edge midpoints, then center

              switch( j)
              {
                case 0 : x = xs; y = ys; break;
                case 1 : x = xe; y = ys; break;
                case 2 : x = xs; y = ye; break;
                case 3 : x = xe; y = ye; break;
                case 4 : x = xm; y = ys; break;
                case 5 : x = xs; y = ym; break;
                case 6 : x = xe; y = ym; break;
                case 7 : x = xm; y = ye; break;
                default: x = xm; y = ym;
              } // switch

              if (j == 4)
              {
                // With a single node, only the root can reach this branch. It skips the top-middle
                // nib, and slot 5 is skipped next, leaving six nibs: four corners, right-middle
                // and bottom-middle.
                if (nSelected == 1) continue;
                y = ym;
              }

              // The left-middle nib is not shown

              if (j != 5)
              {
                SelectNib nib = selectNibs[n];
                Dimension nibSize = nib.getSize();

                // In a multiple selection, the nibs of the first node carry the anchor flag.
                if (i == 0 && nSelected > 1) nib.anchor = true;

                // Only the bottom-right corner of a lone root, the right and bottom midpoints, and
                // a container's center nib are active. They are drawn black and can be grabbed;
                // the rest are grey and inert.
                boolean isActive =
                  j == 4 ||
                  j == 6 ||
                  (j == 3 && nSelected == 1) ||
                  j == 7;

                nib.setBackground( isActive ? 
                  Color.black : SystemColor.controlShadow);
                nib.setSelectable( isActive);

                nib.target = selection[i];
                // The center nib gets type 8, which processMousePressed treats as a move rather
                // than a resize and processMouseMoved shows with the move cursor.
                nib.type = j == 4 ? 8 : j;

                nib.setRectangleLocation(p);
                nib.setRectangleDimension(s);
                nib.setLayoutAssistant(null);
                nib.parentLocation = parentLocation;

                // Each nib is centered on its point by subtracting half of its own size.
                selectionEffects.moveNib( nib, x - nibSize.width / 2,
                  y - nibSize.height / 2);
                nib.setVisible(true);

                n++;
              } // if
            } // for j
          } // if comp
        } // for i
      } // else not single selection
    }
    else selectionEffects.hideAll();

    gui.revalidate();
  } // setSelectionNibs


  /**
   * Depth-first hit test. p is in the coordinates of the node's parent component, and relPoint
   * receives the point relative to the node's child container. The result is the deepest visible
   * component node under p. A node equal to preferredNode is returned as soon as it is hit,
   * without descending.
   */
  public ModelNode findNode( ModelNode node, Point p, Point relPoint,
                             ModelNode preferredNode)
  {
    Component comp = node != null ? node.getLiveComponent() : null;

    if (comp == null) return null;

    Point loc = comp.getLocation();
    Dimension size = comp.getSize();
    boolean isVisible = comp.isVisible();

    // Undo the off-screen translation of a heavy-weight root

    if (heavyWeightContent != null && node == rootNode)
    {
      loc.x -= SCREEN_SIZE.width;
      loc.y -= SCREEN_SIZE.height;
    }

    // A non-root component without a parent component is not hit

    if (isVisible && comp.getParent() == null && 
        node.getParentNode() != null)
    {
      isVisible = false;
    }

    // The right and bottom bounds are exclusive. For example, a component at (10,10) sized 100x50
    // contains x from 10 to 109.
    boolean inside =
      p.x >= loc.x && p.x < loc.x + size.width &&
      p.y >= loc.y && p.y < loc.y + size.height && 
      isVisible;

    if (inside)
    {
      // With the root at (10,10), p (45,50) gives relPoint (35,40). A child at (20,30) then yields
      // (15,10) on recursion.
      relPoint.x = p.x - loc.x;
      relPoint.y = p.y - loc.y;

      // If content pane is not the direct child,
      // get location inside content pane

      Container delegate =  node.getSubcomponent() != null ? 
        node.getSubcomponent().getAsContainer() :  null;

      // When the subcomponent's child container is nested inside the component, for example a
      // content pane inside a frame, each nested location is subtracted so relPoint matches the
      // coordinates its children use.
      while (delegate != comp && delegate != null)
      {
        loc = delegate.getLocation();
        relPoint.x -= loc.x;
        relPoint.y -= loc.y;

        delegate = delegate.getParent();
      }

      if (node == preferredNode) return node;

      // Check children

      for (Iterator children = node.getChildren();
           children != null && children.hasNext(); )
      {
        CmtModelNode child = (CmtModelNode)children.next();

        if (child.isComponent())
        {
          ModelNode childNode = findNode( ( ModelNode)child,
            new Point(relPoint.x, relPoint.y), relPoint, preferredNode);

          if (childNode != null) return childNode;
        }
      } // for children

      // When selecting, a press on a tab of a JTabbedPane returns the node of that tab's page
      // instead of the pane, with relPoint reset to (0,0).
      if (mouseMode == SELECTING)
      {
        if (comp instanceof JTabbedPane)
        {
          JTabbedPane tabbedPane = (JTabbedPane)comp;
          TabbedPaneUI ui = tabbedPane.getUI();
          int index = -1;

          if (ui != null)
          {
            try
            {
              // Get tab internal index

              index = ui.tabForCoordinate( tabbedPane, relPoint.x, relPoint.y);
            }
            catch (Exception e) {}
          } // int tab
       
          if (index >= 0) 
          {
            try
            {
              /*
              Skip a leading layout node among the children
              */
              int layoutOffset = (
                node.getChildAt(0) instanceof LayoutModelNode)?1:0;
              node = (ModelNode)(node.getChildAt(index+layoutOffset));
              relPoint.x = 0;
              relPoint.y = 0;
            }
            catch (Exception e) {}
          } // index
        } // JTabbedPane
      } // selecting

      return node;
    } // if inside

    return null;
  } // findNode


  public CmtModelNode findContainerNode( CmtModelNode[] excludeNodes, 
                                         Point p, Point relativeLocation)
  {
    return findContainerNode( excludeNodes, p, relativeLocation, null);
  }


  /**
   * Finds the container that should receive an add, move or marquee at p. It climbs from the hit
   * node past non-containers, hidden components and excluded nodes or their descendants.
   * relativeLocation is left in the coordinates of the returned container. When nothing is hit,
   * the result is the root; when the climb passes the root, it is null.
   */
  public CmtModelNode findContainerNode( CmtModelNode[] excludeNodes, 
                                         Point p, Point relativeLocation, 
                                         CmtModelNode preferredNode)
  {
    ModelNode toNode = null;

    // A preferredNode that is not a ModelNode skips the hit test entirely, which makes the result
    // the root.
    if (preferredNode == null || preferredNode instanceof ModelNode)
      toNode = findNode( rootNode, p, relativeLocation, (ModelNode)preferredNode);

    // A hit on the root container returns the root without checking excludeNodes.
    if (toNode == null || (toNode == rootNode && toNode.isContainer()))
      toNode = rootNode;
    else
    {
      Component comp = toNode.getLiveComponent();

      if (!toNode.isContainer() || !comp.isVisible() ||
          (excludeNodes != null && contains( excludeNodes, toNode)))
      {
        // Find nearest container

        while (!toNode.isContainer() || excludeNodes != null &&
              contains( excludeNodes, toNode) || !comp.isVisible())
        {
          Point loc = comp.getLocation();

          // Each step up adds the node's location plus its nested container offsets, converting
          // the point into the parent's child coordinates. For example, (5,5) inside a button at
          // (40,20) becomes (45,25).
          relativeLocation.x += loc.x;
          relativeLocation.y += loc.y;

          Container delegate =  
            toNode.getSubcomponent() != null ? 
            toNode.getSubcomponent().getAsContainer() :  null;

          int delegateX = 0;
          int delegateY = 0;

          while (delegate != comp && delegate != null)
          {
            loc = delegate.getLocation();
            delegateX += loc.x;
            delegateY += loc.y;

            delegate = delegate.getParent();
          }

          relativeLocation.x += delegateX;
          relativeLocation.y += delegateY;

          toNode = toNode.getParentNode();

          if (toNode == null) return null;

          comp = toNode.getLiveComponent();
        }

      } // if exclude list
    }

    return toNode;
  }

  /**
   * True when the node itself or any ancestor reached through getParent is in the array. Dragging
   * a panel therefore also excludes every component inside it as a drop target.
   */
  private static boolean contains( CmtModelNode nodes[], CmtModelNode node)
  {
    for (int i = 0; i < nodes.length; i++)
    {
      CmtModelNode n = node;

      while (n != null)
      {
        if (nodes[i] == n)
          return true;

        n = (CmtModelNode)n.getParent();
      }
    }

    return false;
  }


  /**
   * @return true if the UI is readonly and printed a warning
   */
  private boolean warnReadOnly()
  {
   // Checks the component source's file URL; when read-only, it shows the status-bar message and
   // returns true so the caller aborts the gesture.
   if (URLFileSystem.isReadOnly(editor.getComponentSource().getFile().getURL()))
   {
      Ide.getStatusBar().setText(Res.getString(Res.READ_ONLY_FILE));
      return true;
   }

   return false;
  } // warnReadOnly


  /**
   * Used for moving single or multiple nodes.
   */
  private void setMultipleMoveNodesInfo()
  {
    // Builds moveNodes and moveLocations as parallel arrays. hitNode is at index 0, followed by
    // the other selected nodes that share its parent, each with its absolute content-pane
    // location. Selected nodes under other parents are not moved. A null hitNode yields empty
    // arrays.
    if (hitNode == null)
    {
      moveNodes = new ModelNode[0];
      moveLocations = new Point[0];
      return;
    }

    ArrayList nodes = new ArrayList();
    ModelNode parent = hitNode.getParentNode();
    Element[] selection = editor.getSelection();

    // Keep hitNode as first element

    nodes.add( hitNode);

    // For multiple select drag, components dragged must be siblings

    for (int i = 0; i < selection.length; i++)
    {
      if (selection[i] instanceof ModelNode)
      {
        ModelNode node = (ModelNode)selection[i];

        // Add siblings other than hitNode

        if (node != hitNode && node.getParentNode() == parent)
          nodes.add( node);
      }
    } // for i

    int n = nodes.size();
    moveNodes = new ModelNode[n];
    moveLocations = new Point[n];

    n = 0;
    Iterator i = nodes.iterator();
    while (i.hasNext())
    {
      ModelNode node = (ModelNode)i.next();
      Component component = node.getLiveComponent();

      moveNodes[n] = node;
      moveLocations[n++] = getAbsoluteLocation( component);
    }
  } // setMultipleMoveNodesInfo


  /**
   * Normalizes a drag rectangle with a negative size. For example, a press at (100,80) dragged to
   * (60,90) gives size (-40,10), which becomes location x 60 with width 40.
   */
  private static void adjustPositionForDrag(Point location, Dimension size)
  {
    if (size.width < 0)
    {
      size.width = -size.width;
      location.x -= size.width;
    }

    if (size.height < 0)
    {
      size.height = -size.height;
      location.y -= size.height;
    }
  }


  /**
   * Moves the rectangle edge or edges that belong to the nib type to p. Types 0-3 are the NW, NE,
   * SW and SE corners; 4-7 are top, left, right and bottom. Any other type, such as 8, leaves the
   * rectangle unchanged. For example, (10,10) 100x50 with type 3 and p (150,90) gives 140x80.
   * Dragging past the opposite edge yields a negative size.
   */
  public static void adjustPositionForNib( Point location, Dimension size,
    Point p, int nibType)
  {
    int xs = location.x;
    int ys = location.y;
    int xe = location.x + size.width;
    int ye = location.y + size.height;

    switch( nibType)
    {
      case 0 : xs = p.x; ys = p.y; break;
      case 1 : xe = p.x; ys = p.y; break;
      case 2 : xs = p.x; ye = p.y; break;
      case 3 : xe = p.x; ye = p.y; break;
      case 4 : ys = p.y;           break;
      case 5 : xs = p.x;           break;
      case 6 : xe = p.x;           break;
      case 7 : ye = p.y;           break;
    } // switch

    location.x = xs;
    location.y = ys;
    size.width = xe - xs;
    size.height = ye - ys;
  }


  //---------------------------------------------------------------------
  // Model
  //---------------------------------------------------------------------

  public void setModel( CmtModel model)
  {
    Component rootComponent = null;

    try
    {
      // The old snapshot is dropped first, so Content stops painting it even if the new model
      // fails to load.
      heavyWeightImage = null;

      // Clean up

      if (rootNode != null)
      {
        boxEffects.hideAll();
        selectionEffects.hideAll();
        contentPane.removeAll();
        rootNode = null;
        hitNode = null;
        // With hitNode already null, this resets the move arrays to empty.
        setMultipleMoveNodesInfo();

        if (heavyWeightContent != null)
        {
          heavyWeightContent.setVisible( false);
          heavyWeightContent = null;
        }
      }

      if (model != null)
      {
        // The instanceof test also rejects a null source. Without a component source, the model is
        // treated as null and the default pane is shown.
        CmtComponentSource source = editor.getComponentSource();

        if (source != null && source instanceof CmtComponentSource)
          ((Model)model).open( source, editor.getContext().getProject());
        else
          model = null;
      }

      CmtModelNode cmtRoot = model != null ? model.getRoot() : null;

      if (cmtRoot instanceof ModelNode)
        rootNode = (ModelNode)cmtRoot;
      else
        rootNode = null;

      // A root without a live component is not shown

      if (rootNode != null)
        rootComponent = rootNode.getLiveComponent();
      if (rootComponent == null)
        rootNode = null;

      if (rootNode != null)
      {
        // The live component is added before addContent, which reads it and installs it into the
        // content pane.
        rootNode.addLiveComponent();

        addContent();
      }
    } // outside try
    catch (Exception e)
    {
      heavyWeightImage = null;
      boxEffects.hideAll();
      selectionEffects.hideAll();
      contentPane.removeAll();
      heavyWeightContent = null;
      rootNode = null;
      rootComponent = null;
      return;
    }
    finally
    {
      // This finally block also runs after the catch block's return. The pane swap, cursor
      // registration, repaint and focus request therefore happen on every path, and which pane is
      // shown depends only on whether rootComponent was found (the catch block clears it).
      if (rootComponent != null)
      {
        // Only a light-weight root is invalidated so the layout recomputes it; a window root is
        // represented by its image panel instead.
        if (heavyWeightContent == null)
          rootComponent.invalidate();

        // If new content loaded, install it

        CursorManager.getInstance().registerView(this);

        // Swaps the default message pane for the content pane in the same grid cell used by
        // setOwner.
        gui.remove( defaultPane);

        gui.add( contentPane, new GridBagConstraints( 0, 0, 1, 1, 1, 1,
          GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
          new Insets( 0, 0, 0, 0), 0, 0));
      }
      else
      {
        // Show the default message pane

        CursorManager.getInstance().unregisterView(this);

        gui.remove( contentPane);

        gui.add( defaultPane, new GridBagConstraints( 0, 0, 1, 1, 1, 1,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets( 0, 0, 0, 0), 0, 0));
      }

      gui.validate();
      gui.repaint();

      // Take focus if this editor is the last active view

      final View view = Ide.getMainWindow().getLastActiveView();
      if (view == getUIEditor())
        glassPane.requestFocus();
    } // finally
  } // setModel


  /**
   * Installs the root's live component at (10,10) with the preferred root size. A window root is
   * replaced by the Content panel that paints its snapshot.
   */
  private void addContent()
  {
    Component rootComponent = rootNode.getLiveComponent();
    Component child = rootComponent;
    Dimension size = getPreferredRootSize();

    if (rootComponent instanceof Window)
    {
      heavyWeightContent = (Window)rootComponent;

      // A modal dialog would block inside setVisible(true), so modality is turned off before
      // showing it.
      if (heavyWeightContent instanceof Dialog)
        ((Dialog)heavyWeightContent).setModal(false);

      // Shown off screen so the real window stays out of sight; getAbsoluteLocation and findNode
      // subtract SCREEN_SIZE to map it back to (10,10).
      heavyWeightContent.setLocation( SCREEN_SIZE.width + 10, 
                                      SCREEN_SIZE.height + 10);
      heavyWeightContent.setVisible(true);
      // The size is applied after showing, so the window is realized before it is painted into the
      // image below.
      heavyWeightContent.setSize(size);

      // Bring focus back after showing dialog

      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          Ide.getMainWindow().requestFocus();
        }
      });

      // Create content image to paint for design

      heavyWeightImage = rootComponent.createImage(size.width, size.height);

      Graphics graphics = heavyWeightImage.getGraphics();
      Insets i = heavyWeightContent.getInsets();

      // The window is painted into an image, which the light-weight Content panel draws in its
      // place; viewSelectionChanged paints it again after each change. The insets are then filled
      // with the window background as raised bars.
      rootComponent.paintAll(graphics);

      graphics.setColor(heavyWeightContent.getBackground());
      graphics.fill3DRect(0, 0, i.left, size.height, true);
      graphics.fill3DRect(size.width - i.right, 0, i.right, size.height, true);
      graphics.fill3DRect(0, size.height - i.bottom, size.width, i.bottom, true);
      graphics.fill3DRect(0, 0, size.width, i.top, true);
      graphics.dispose();

      // Put the light-weight content in to prevent any
      // interference with focus on the actual heavy-weight component.

      child = lightWeightContent;
      child.setSize(size);
    }
    else
      rootComponent.setBounds(10, 10, size.width, size.height);

    // XY constraints at (10,10), matching the offset that CustomLayout restores on every
    // invalidation; index -1 appends the child.
    contentPane.add( child, new XYConstraints( 10, 10, size.width, size.height), -1);

    // A window root was already made visible above; a light-weight root is shown here.
    if (heavyWeightContent == null)
      rootComponent.setVisible(true);
  } // addContent


  /**
   * Removes the two listeners the GlassPane constructor added to the IDE settings, then tears the
   * UI down. After this, gui, glassPane and contentPane are null, so the canvas cannot show a
   * model again.
   */
  public void close()
  {
    IdeSettings settings = Ide.getSettings();
    KeyStrokeOptions options = settings.getKeyStrokeOptions();
    options.removeChangeListener( glassPane.changeListener);
    ((UIEditorOptions)settings.getData( "UIEditorOptions")).removeChangeListener( glassPane.gridListener);

    glassPane.removeAll();
    gui.removeAll();
    gui = null;
    mainLayout = null;
    glassPane = null;
    contentPane = null;

    if (heavyWeightContent != null)
    {
      heavyWeightContent.removeAll();
      heavyWeightContent.dispose();
      heavyWeightContent = null;
    }

    hitNode = null;
    moveNodes = null;

    boxEffects.hideAll();
    selectionEffects.hideAll();

    // Remove selection listeners

    editor.removeViewSelectionListener(this);

    super.close();
  }


  public CmtModel getModel()
  {
    // The model is reached only through the root node, so it is null whenever setModel found no
    // usable root.
    return rootNode != null ? rootNode.getCmtModel() : null;
  }


  //---------------------------------------------------------------------
  // Selection
  //---------------------------------------------------------------------

  public void viewSelectionChanged( ViewSelectionEvent e)
  {
    // hitNode is kept while it is still selected. Otherwise the first selected ModelNode, or null,
    // takes its place.
    Element[] selection = e.getSelection();
    boolean hitNodeSelected = false;

    for (int i = 0; i < selection.length; i++)
    {
      if (selection[i] == hitNode)
      {
        hitNodeSelected = true;
        break;
      }
    }

    if (!hitNodeSelected)
    {
      if (selection.length > 0 && selection[0] instanceof ModelNode)
        hitNode = (ModelNode)selection[0];
      else
        hitNode = null;
    }

    // A window root is painted again into its image, so the canvas shows the change just made
    // and the card the selection raised.
    if (heavyWeightContent != null)
      heavyWeightContent.validate();
    setSelectionNibs(selection);
    if (heavyWeightContent != null)
    {
      heavyWeightContent.paintAll(heavyWeightImage.getGraphics());
      lightWeightContent.repaint();
    }
    // The toolbar follows the first selected element, or is cleared when nothing is selected.
    updateToolbarForNode( selection.length > 0 ? selection[0] : null);

    super.viewSelectionChanged(e);
  }


  /**
   * Shows the toolbar items of the layout assistant that owns the node's parent. Items are
   * replaced only when that assistant changes, and a non-model node or no node empties the
   * toolbar.
   */
  private void updateToolbarForNode(Element node)
  {
    Toolbar container = getToolbar();

    if (container == null) return;

    if (node instanceof ModelNode)
    {
      ModelNode parent = ((ModelNode)node).getParentNode();
      LayoutAssistant assistant = parent != null ? parent.getLayoutAssistant() : null;

      if (assistant != toolbarProvider)
      {
        container.removeAll();

        toolbarProvider = assistant;
        Component[] components = getToolbarItems();

        if (components != null)
        {
          for (int i = 0; i < components.length; i++)
            container.add(components[i]);
        }
      }
    }
    else
    {
      container.removeAll();
      toolbarProvider = null;
    }

    // Dynamically update the toolbar action

    if (Ide.getMainWindow().getLastActiveView() != getUIEditor())
    {
      Context context = getContext();

      if (context != null)
      {
        View view = context.getView();
        if (view != null)
        {
          oracle.ide.controls.Toolbar toolbar = view.getToolbar();
          updateToolbarActions( toolbar);
        }
      }
    }

    container.repaint();
  }


  public java.awt.Container getContentPane()
  {
    return contentPane;
  }


  //---------------------------------------------------------------------
  // UICanvas methods (Private)
  //---------------------------------------------------------------------

  // Dynamically load toolbar

  private Component[] getToolbarItems()
  {
    // Caches items per assistant class in assistantClsToItemsMap, so assistants of the same class
    // share one set of components. Items load from the manifest under the assistant's toolbar
    // prefix; a null prefix caches an empty array.
    if (toolbarProvider == null) return null;

    Class cls = toolbarProvider.getClass();
    Component[] items = (Component[])assistantClsToItemsMap.get(cls);

    if (items == null)
    {
      String prefix = toolbarProvider.getToolbarPrefix();

      if (prefix == null)
      {
        items = new Component[0];
      }
      else
      {
        // A temporary Toolbar receives the manifest items; adding them later to the real toolbar
        // moves them there, as AWT removes a component from its old parent on add.
        Toolbar container = new Toolbar();

        loadManifestToolbar(prefix, container, editor);

        items = container.getComponents();

        if (items == null)
        {
          items = new Component[0];
        }
        else
        {
          // The loaded actions are kept in localActions until releaseToolbarItems clears them.
          Action[] actions = container.getActions();

          if (actions != null)
          {
            for (int i = 0; i < actions.length; i++)
              localActions.add( actions[i]);
          }
        }
      }

      assistantClsToItemsMap.put(cls, items);
    } // items == null

    return items;
  } // getToolbarItems


  /**
   * Detaches every cached button from its action, then empties both caches, so the next
   * getToolbarItems call reloads from the manifest.
   */
  private void releaseToolbarItems()
  {
    Iterator i;
    Component[] items;

    i = assistantClsToItemsMap.values().iterator();

    if (i != null)
    {
      while (i.hasNext())
      {
        items = (Component[])i.next();
        for (int j = 0; j < items.length; j++)
          releaseToolbarItem(items[j]);
      }
    }

    localActions.clear();
    assistantClsToItemsMap.clear();
  } // releaseToolbarItems


  /**
   * Recurses into containers so nested buttons are detached too.
   */
  private static void releaseToolbarItem( Component component)
  {
    if (component instanceof AbstractButton)
      ((AbstractButton)component).setAction( null);

    if (component instanceof Container)
    {
      Container container = (Container)component;
      int count = container.getComponentCount();

      for (int i = 0; i < count; i++) 
        releaseToolbarItem( container.getComponent(i));
    }
  } // releaseToolbarItem


  //  ----------- Member and inner classes -----------

  private final class Content extends JPanel
  {
    public void paintComponent(Graphics g)
    {
      super.paintComponent(g);

      if (heavyWeightImage != null)
        g.drawImage(heavyWeightImage, 0, 0, this);
    }
  }


  /**
   * Canvas background panel that survives painting errors
   * of the designed components.
   */
  private final class PaintTolerantPanel extends JPanel
  {
    private final static int SPACING = 25;
    private final static int SIZE = 10;
    private final static int DOUBLE_SIZE = 20;
    private final static int QUADRUPLE_SIZE = 40;

    protected void paintComponent(Graphics g)
    {
      // Only when opaque, fills with the focused tab color. If the root's background equals that
      // color, the desktop color is used instead so the root stands out.
      if (isOpaque())
      {
        Rectangle r = getBounds();

        // Draw background

        Color color = IdeUIManager.getSelectedFocusedTabColor();

        Component rootComponent = 
          rootNode != null ? rootNode.getLiveComponent() : null;
        
        if (rootComponent != null)
        {
          Color user = rootComponent.getBackground();

          if (user == color || user.equals(color))
            color = SystemColor.desktop;
        }

        g.setColor(color);

        g.fillRect(0, 0, r.width, r.height);
      } // opaque
    } // paintComponent


    /**
     * Paints the children, reporting any failure to the
     * UI editor error log instead of propagating it.
     */
    protected void paintChildren(Graphics g)
    {
      // ThreadDeath is rethrown so thread termination still works. Any other failure while
      // painting the designed components clears the error log, writes the failure message, prints
      // the stack trace, and lets the rest of the canvas paint.
      try
      {
        super.paintChildren(g);
      }
      catch (ThreadDeath td)
      {
        throw td;
      }
      catch (Throwable t)
      {
        LogPage log = UIEditor.getErrorLog();

        if (log != null)
        {
          log.clearAll();
          log.log(Res.getString(Res.PAINT_FAILED));
          t.printStackTrace();
        }
      }
    }
  }


  /**
   * An empty toolbar reports at least the heights measured in the static initializer, so the bar
   * keeps its size when the current assistant has no items. For example, an empty bar reporting a
   * preferred height of 0 returns PREF_TOOLBAR_HEIGHT.
   */
  private final class CustomToolbar extends Toolbar
  {
    public Dimension getMinimumSize()
    {
      Dimension minSize = super.getMinimumSize();

      if (getComponentCount() == 0 && minSize.height < MIN_TOOLBAR_HEIGHT)
        minSize.height = MIN_TOOLBAR_HEIGHT;

      return minSize;
    }


    public Dimension getPreferredSize()
    {
      Dimension prefSize = super.getPreferredSize();

      if (getComponentCount() == 0 && prefSize.height < PREF_TOOLBAR_HEIGHT)
        prefSize.height = PREF_TOOLBAR_HEIGHT;

      return prefSize;
    }


    public Dimension getMaximumSize()
    {
      Dimension maxSize = super.getMaximumSize();

      if (getComponentCount() == 0 && maxSize.height < MAX_TOOLBAR_HEIGHT)
        maxSize.height = MAX_TOOLBAR_HEIGHT;

      return maxSize;
    }
  }


  /**
   * Focusable overlay that owns the canvas keystroke bindings, draws the layout grid and runs the
   * mouse gesture logic. effectsTarget and effectsAssistant name the container that receives drag
   * feedback and its layout assistant, and are set only through updateEffects.
   */
  private final class GlassPane extends JPanel
  {
    private ModelNode effectsTarget = null;
    private LayoutAssistant effectsAssistant = null;
    MultiInputMap multiMap;
    KeyStrokeContext keyStrokeContext;


    /**
     * Runs during UICanvas field initialization. Java runs this class's field initializers,
     * including changeListener and gridListener, before the constructor body, so both listeners
     * exist when they are registered.
     */
    GlassPane()
    {
      AccessibleContext ac = getAccessibleContext();
      if (ac != null)
        ac.setAccessibleName( UIEditorArb.getString( 53));

      // Turning off focus traversal keys lets Tab and similar keys reach the key bindings instead
      // of moving focus.
      setFocusTraversalKeysEnabled( false);
      setFocusable( true);

      ModelFactory factory = UIManager.getFactory( Model.class);
      KeyStrokeOptions options = Ide.getSettings().getKeyStrokeOptions();

      ActionMap actionMap = getActionMap();
      InputMap inputMap = getInputMap();
      keyStrokeContext = factory.getKeyStrokeContext();
      // A local input map for the model factory's keystroke context. Its parent is the panel's own
      // input map, and it is installed for the focused state; the action map falls back to the IDE
      // action map.
      multiMap = MultiMapAdapter.getLocalMap( options, keyStrokeContext);
      options.addChangeListener( changeListener);
      ((UIEditorOptions)Ide.getSettings().getData( "UIEditorOptions")).addChangeListener( gridListener);

      actionMap.setParent( Ide.getIdeActionMap());
      multiMap.setParent( inputMap);
      setInputMap( WHEN_FOCUSED, multiMap);

      // Enabling these events makes AWT call the process methods below even when no listeners are
      // registered.
      enableEvents( AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
        AWTEvent.MOUSE_MOTION_EVENT_MASK);
    } // GlassPane


    public boolean isManagingFocus()
    {
      return true;
    }


    ChangeListener changeListener = new ChangeListener()
    {
      // Refills the local key map whenever the keystroke options change, so rebinding applies to
      // an open canvas.
      public void stateChanged( ChangeEvent e)
      {
        IdeSettings settings = Ide.getSettings();
        KeyStrokeOptions options = settings.getKeyStrokeOptions();
        MultiMapAdapter.fillLocalMap( multiMap, options, keyStrokeContext);
      }
    };


    /** Repaints the grid when the UI editor options (Show Grid, spacing) change. */
    ChangeListener gridListener = new ChangeListener()
    {
      public void stateChanged( ChangeEvent e)
      {
        repaint();
      }
    };


    /** Draws on each showing null or XY layout container the grid its assistant draws. */
    protected void paintComponent( Graphics g)
    {
      super.paintComponent( g);
      // Walks every node in preorder. Only showing containers whose layout assistant is a
      // NullLayoutAssistant get a grid.
      for (Enumeration e = rootNode != null ? rootNode.preorderEnumeration() : null;
           e != null && e.hasMoreElements(); )
      {
        Object node = e.nextElement();
        CmtSubcomponent sub = node instanceof ModelNode ? ((ModelNode)node).getSubcomponent() : null;
        Container c = sub != null ? sub.getAsContainer() : null;
        if (c != null && c.isShowing() &&
            ((ModelNode)node).getLayoutAssistant() instanceof NullLayoutAssistant)
        {
          Point p = getAbsoluteLocation( c);
          // The graphics are moved to the container's content-pane location, so grid and child
          // bounds use container coordinates. For example, a panel at (10,10) with a visible
          // button at (20,20,80,25) gets a grid everywhere except that 80x25 area.
          Graphics2D cg = (Graphics2D)g.create( p.x, p.y, c.getWidth(), c.getHeight());
          // The grid shows on the container's free, visible surface, not over its children.
          Area surface = new Area( c instanceof JComponent ? ((JComponent)c).getVisibleRect() : new Rectangle( c.getSize()));
          for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent( i).isVisible())
              surface.subtract( new Area( c.getComponent( i).getBounds()));
          cg.clip( surface);
          ((NullLayoutAssistant)((ModelNode)node).getLayoutAssistant()).drawGrid( c, cg);
          cg.dispose();
        }
      }
    }


    // ----------- Mouse-event handling methods -----------

    protected void processMouseEvent( MouseEvent e)
    {
      // Events are dispatched to the gesture methods first; super then delivers them to listeners
      // such as the popup adapter installed in setOwner.
      switch( e.getID())
      {
        case MouseEvent.MOUSE_CLICKED  : processMouseClicked(e) ; break;
        case MouseEvent.MOUSE_PRESSED  : processMousePressed(e) ; break;
        case MouseEvent.MOUSE_RELEASED : processMouseReleased(e); break;
        case MouseEvent.MOUSE_ENTERED  : processMouseEntered(e) ; break;
        case MouseEvent.MOUSE_EXITED   : processMouseExited(e)  ; break;
      } // switch

      super.processMouseEvent(e);
    }


    protected void processMouseMotionEvent( MouseEvent e)
    {
      switch( e.getID())
      {
        case MouseEvent.MOUSE_MOVED   : processMouseMoved(e)  ; break;
        case MouseEvent.MOUSE_DRAGGED : processMouseDragged(e); break;
      } // switch

      super.processMouseMotionEvent(e);
    }


    /**
     * Focus is taken on every press so key bindings apply. A gesture starts only from NONE, and a
     * press while one is in progress is ignored.
     */
    public void processMousePressed( MouseEvent e)
    {
      requestFocus();

      if (rootNode == null) return;

      if (mouseMode == NONE)
      {
        // If multiple selection, and meta down, ignore pressed

        if (e.isMetaDown() && !PlatformUtils.isMac() && 
            getUIEditor().getSelection().length > 1)
        {
          return;
        }

        mouseDown.x = e.getX();
        mouseDown.y = e.getY();

        // Nib hit test at the press point; a resize nib starts resizing, while type 8 or no nib
        // falls through to adding or selecting.
        hitNodeNib = selectionEffects.hitTest( mouseDown);

        // Nib type 8 does not resize

        if (hitNodeNib == null || hitNodeNib.type == 8)
        {
          // Outside mode 2 and without meta down, add with the
          // current tool when in mode 3; otherwise select.

          if (UIUtils.getMode() != 2 &&
              (!e.isMetaDown() || PlatformUtils.isMac()))
          {
            if (UIUtils.getMode() == 3)
            {
              mouseMode = ADDING;

              // Reset because findContainerNode accumulates offsets into this shared point.
              RELATIVE_POS.x = 0;
              RELATIVE_POS.y = 0;
              ModelNode preferredNode = null;

              if (e.isAltDown())
              {
                Element[] selection = getUIEditor().getSelection();
                if (selection.length == 1 && selection[0] instanceof ModelNode)
                {
                  // With Alt down, the single selected node is the
                  // preferred container.

                  preferredNode = (ModelNode)selection[0];
                }
              }

              hitNode = (ModelNode)findContainerNode(
                null, mouseDown, RELATIVE_POS, preferredNode);

              // Alt retries one level up. If the selected node was not the container hit, the
              // parent of the hit container becomes the preferred node for a second pass.
              if (e.isAltDown() && hitNode != preferredNode)
              {
                // Start from previous parent now and alt hit-test again.

                preferredNode = hitNode.getParentNode();

                RELATIVE_POS.x = 0;
                RELATIVE_POS.y = 0;

                hitNode = (ModelNode)findContainerNode(
                  null, mouseDown, RELATIVE_POS, preferredNode);
              }

              // Drag feedback for the add now uses the target container's layout assistant.
              updateEffects( hitNode);
            }
          }
          else
          {
            // Select

            mouseMode = SELECTING;

            // On Mac the meta key acts as control

            boolean isControlDown = PlatformUtils.isMac() ? 
              e.isMetaDown() && !e.isPopupTrigger() : e.isControlDown();

            boolean isShiftDown = e.isShiftDown();
            // Ctrl+Shift counts as the parent-select modifier and then clears both flags; a real
            // Alt sets it while keeping Ctrl and Shift as pressed.
            boolean isAltDown =  isControlDown && isShiftDown;

            if (isAltDown)
              isControlDown = isShiftDown = false;

            if (e.isAltDown()) isAltDown = true;

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;

            if (hitNodeNib == null)
            {
              hitNode = findNode( rootNode, mouseDown, RELATIVE_POS,
                null);

              if (hitNode == null)
              {
                mouseMode = NONE;
                return;
              }

              // Ctrl+Shift or Alt selects the parent

              if (isAltDown)
              {
                ModelNode parentNode = hitNode.getParentNode();

                if (parentNode != null)
                  hitNode = parentNode;
              }
            }
            else
            {
              // A press on a move nib works on the first selected element rather than on a freshly
              // hit node.
              UIEditor editor = getUIEditor();

              hitNode = (ModelNode)editor.getSelection()[0];
            }

            // Update the selection

            UIEditor editor = getUIEditor();
            CmtComponentSource source = editor.getComponentSource();
            CmtSelectionModel selModel = source.getSelectionModel();
            // Selection rules: Shift on a selected node moves it to the front, Ctrl removes it,
            // and a plain press leaves it unchanged so a multi-selection can be dragged. On an
            // unselected node, a plain press makes it the only selection, while Shift or Ctrl
            // prepends it.
            boolean isSelected = selModel.isSelected(hitNode);

            if (isSelected)
            {
              if (isShiftDown)
              {
                CmtModelNode[] sel = selModel.getSelection();
                int index;

                for (index = 0; index < sel.length && 
                     sel[index] != hitNode; index++);

                if (index > 0)
                {
                  // For example, [A,B,C] with C shift-pressed gives index 2. The overlapping copy
                  // shifts A and B right, giving [C,A,B]. An index of 0 already has the node in
                  // front and changes nothing.
                  System.arraycopy(sel, 0, sel, 1, index);
                  sel[0] = hitNode;

                  selModel.setSelection( sel);
                }
              }
              else if (isControlDown)
              {
                CmtModelNode[] sel = selModel.getSelection();
                // The node is known to be selected, so sel has at least one entry. For example,
                // [A,B,C] with B ctrl-pressed gives [A,C].
                CmtModelNode[] newSel = new CmtModelNode[sel.length - 1];
                int index;

                for (index = 0; index < sel.length && 
                     sel[index] != hitNode; index++);

                if (index == 0)
                {
                  // Remove from head
                  System.arraycopy(sel, 1, newSel, 0, sel.length - 1);
                }
                else if (index == sel.length - 1)
                {
                  // Remove from tail
                  System.arraycopy(sel, 0, newSel, 0, sel.length - 1);
                }
                else
                {
                  System.arraycopy(sel, 0, newSel, 0, index);
                  System.arraycopy(sel, index + 1, newSel, index, 
                    sel.length - 1 - index);
                }

                selModel.setSelection( newSel);
              }
            }
            else
            {
              if (hitNode != null)
              {
                if (!isShiftDown && !isControlDown)
                  selModel.setSelection( new CmtModelNode[] {hitNode});
                else
                {
                  // Add to head
                  CmtModelNode[] sel = selModel.getSelection();
                  // For example, [A,B] with C added gives [C,A,B], so the new node becomes the
                  // anchor.
                  CmtModelNode[] newSel = new CmtModelNode[sel.length + 1];
                  newSel[0] = hitNode;
                  System.arraycopy(sel, 0, newSel, 1, sel.length);

                  selModel.setSelection( newSel);
                }
              }
              else
                selModel.clearSelection();
            }
          }
        }
        else if (warnReadOnly())
        {
          // If readonly, nothing left to check
          return;
        }
        else
        {
          hitNode = (ModelNode)hitNodeNib.target;
          mouseMode = RESIZING;

          updateEffects( hitNode != null ? hitNode.getParentNode() : null);
        }

        if (mouseMode == RESIZING)
        {
          Component component = hitNode.getLiveComponent();
          // A resize starts from the rectangle stored in the nib, and a selection from the live
          // component's current size.
          hitNodeSize = hitNodeNib.getRectangleDimension();
        }
        else if (mouseMode == SELECTING && hitNode != null)
        {
          Component component = hitNode.getLiveComponent();
          hitNodeSize = component.getSize();
        }

      } // mouseMode == NONE
    } // processMousePressed


    /**
     * The first drag frames arrive while the nibs are still visible; each mode change there hides
     * them, so later frames take the second branch. That branch repeats the feedback and repaints
     * gui.
     */
    public void processMouseDragged( MouseEvent e)
    {
      if (rootNode == null) return;

      if (mouseMode == NONE) return;

      Point delta = new Point(e.getX() - mouseDown.x, e.getY() - mouseDown.y);

      if (selectionEffects.areVisible())
      {
        // On Mac the meta key acts as control

        boolean isControlDown = PlatformUtils.isMac() ?
          e.isMetaDown() && !e.isPopupTrigger() : e.isControlDown();

        boolean isShiftDown = e.isShiftDown(); 
        boolean bigDrag = Math.abs(delta.x) > DRAGSIZE ||
                          Math.abs(delta.y) > DRAGSIZE;
        boolean isAltDown =  isControlDown && isShiftDown;

        if (isAltDown)
          isControlDown = isShiftDown = false;

        // A big drag on a non-root node without Shift turns a selection into a move, unless the
        // file is read-only, which cancels the gesture.
        if (mouseMode == SELECTING && bigDrag &&
            hitNode != rootNode && !e.isShiftDown())
        {
          // Switch to moving

          mouseMode = MOVING;

          if (warnReadOnly())
          {
            mouseMode = NONE;
            return;
          }

          updateEffects( hitNode != null ? hitNode.getParentNode() : null);
        }

        // A big drag on the root, or any drag with Shift alone, becomes a marquee selection drawn
        // from the press point.
        if (mouseMode == SELECTING &&
            ((bigDrag && hitNode == rootNode) ||
             isShiftDown))
        {
          // Extend select using marching ants

          mouseMode = SELECTINGWITHSIZE;

          selectionEffects.hideAll();

          WORKING_POS.x = mouseDown.x;
          WORKING_POS.y = mouseDown.y;

          WORKING_SIZE.width = delta.x;
          WORKING_SIZE.height = delta.y;

          adjustPositionForDrag(WORKING_POS, WORKING_SIZE);
          boxEffects.show(0, WORKING_POS, WORKING_SIZE, SELECTING);
        }
        // The first move frame snapshots the nodes to move and their absolute locations. Later
        // frames reuse that snapshot.
        if (mouseMode == MOVING)
        {
          selectionEffects.hideAll();
          setMultipleMoveNodesInfo();

          if (moveLocations.length > 0)
          {
            // The offset from the hit node's corner to the press. For example, a press at (55,40)
            // on a node at (50,30) gives (5,10).
            hitNodeMouseOffset.x = mouseDown.x - moveLocations[0].x;
            hitNodeMouseOffset.y = mouseDown.y - moveLocations[0].y;

            // Find the target container

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;
            CmtModelNode toNode =
              findContainerNode( moveNodes, e.getPoint(), RELATIVE_POS);

            // With Alt, the parent of the container hit first becomes the preferred target,
            // dropping one level up.
            if (e.isAltDown())
            {
              // With Alt, prefer the parent of the hit container

              CmtModelNode preferredNode = (CmtModelNode)toNode.getParent();

              RELATIVE_POS.x = 0;
              RELATIVE_POS.y = 0;
              toNode = findContainerNode( moveNodes, e.getPoint(),
                RELATIVE_POS, preferredNode);
            }

            if (toNode != effectsTarget && effectsTarget != null)
              updateEffects( toNode);

            Component comp = moveNodes[0].getLiveComponent();
            Dimension size = comp.getSize();
            Container cont = toNode.getSubcomponent().getAsContainer();
            Point parentPos = getAbsoluteLocation( cont);

            // The node's top-left in target-container coordinates, before any snapping. For
            // example, pointer (35,40) with offset (5,10) gives (30,30). The assistant may snap it
            // and returns status text; adding a container position of (10,10) draws the box at
            // (40,40).
            WORKING_POS.x = RELATIVE_POS.x - hitNodeMouseOffset.x;
            WORKING_POS.y = RELATIVE_POS.y - hitNodeMouseOffset.y;
            WORKING_SIZE.width = size.width;
            WORKING_SIZE.height = size.height;

            if (effectsAssistant != null)
            {
              Ide.getStatusBar().setText(
                effectsAssistant.constrainMove( moveNodes[0], toNode, RELATIVE_POS,
                hitNodeMouseOffset, WORKING_POS, WORKING_SIZE));
            }

            WORKING_POS.x += parentPos.x;
            WORKING_POS.y += parentPos.y;
            boxEffects.show(0, WORKING_POS, WORKING_SIZE, MOVING);

            for (int i = 1; i < moveNodes.length; i++)
            {
              comp = moveNodes[i].getLiveComponent();
              size = comp.getSize();

              // Each extra node keeps its original offset from the first node. A node that started
              // 60 px to the right is drawn 60 px to the right of the first box.
              WORKING_POS.x = moveLocations[i].x - moveLocations[0].x +
                RELATIVE_POS.x - hitNodeMouseOffset.x;
              WORKING_POS.y = moveLocations[i].y - moveLocations[0].y +
                RELATIVE_POS.y - hitNodeMouseOffset.y;

              WORKING_SIZE.width = size.width;
              WORKING_SIZE.height = size.height;

              if (effectsAssistant != null)
              {
                effectsAssistant.constrainMove( moveNodes[i], toNode, 
                  RELATIVE_POS, hitNodeMouseOffset, WORKING_POS, WORKING_SIZE);
              }

              WORKING_POS.x += parentPos.x;
              WORKING_POS.y += parentPos.y;
              boxEffects.show(i, WORKING_POS, WORKING_SIZE, MOVING);
            } // for i
          } // if moveNodes
        } // mouseMode == MOVING
        else if (mouseMode == RESIZING)
        {
          selectionEffects.hideAll();

          WORKING_POS.x = e.getX();
          WORKING_POS.y = e.getY();

          // The nib computes the new rectangle from the pointer and returns the text shown in the
          // status bar.
          Ide.getStatusBar().setText(hitNodeNib.resizeAction(WORKING_POS, UICanvas.this));
        }
        else if (mouseMode == ADDING && bigDrag)
        {
          mouseMode = ADDINGWITHSIZE;
          selectionEffects.hideAll();

          RELATIVE_POS.x = 0;
          RELATIVE_POS.y = 0;
          ModelNode preferredNode = null;

          if (e.isAltDown())
          {
            Element[] selection = getUIEditor().getSelection();
            if (selection.length == 1 && selection[0] instanceof ModelNode)
            {
              // With Alt down, the single selected node is the
              // preferred container.
              preferredNode = (ModelNode)selection[0];
            }
          }

          // The add target is searched at the press point, not at the current pointer, so the new
          // component goes where the drag began.
          hitNode = (ModelNode)findContainerNode(null, mouseDown,
            RELATIVE_POS, preferredNode);

          if (e.isAltDown() && hitNode != preferredNode)
          {
            // Start from previous parent now and alt hit-test again.
            preferredNode = hitNode.getParentNode();

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;

            hitNode = (ModelNode)findContainerNode(null, mouseDown,
              RELATIVE_POS, preferredNode);
          }

          if (hitNode != effectsTarget && effectsTarget != null)
            updateEffects( hitNode);

          WORKING_POS.x = RELATIVE_POS.x;
          WORKING_POS.y = RELATIVE_POS.y;
          WORKING_SIZE.width = delta.x;
          WORKING_SIZE.height = delta.y;

          if (effectsAssistant != null)
          {
            // The current pointer expressed in container coordinates, so the assistant can
            // constrain the rectangle between it and the press point.
            Point currentPos = new Point(RELATIVE_POS.x + delta.x, 
                                         RELATIVE_POS.y + delta.y); 
            effectsAssistant.constrainAdd( hitNode, RELATIVE_POS, 
                                           currentPos, WORKING_POS, 
                                           WORKING_SIZE);
          }

          // Reports the proposed target and bounds to the controller before the box is drawn.
          UIEditorController.mouseAddingNode(null, hitNode, WORKING_POS, WORKING_SIZE);

          if (hitNode != null)
          {
            Container cont = hitNode.getSubcomponent().getAsContainer();
            Point parentPos = getAbsoluteLocation( cont);

            WORKING_POS.x += parentPos.x;
            WORKING_POS.y += parentPos.y;
            boxEffects.show(0, WORKING_POS, WORKING_SIZE, MOVING);
          }
        }

      } // selection effects visible
      else
      {
        if (mouseMode == MOVING)
        {
          if (moveLocations.length > 0)
          {
            // Find the target container

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;
            CmtModelNode toNode =
              findContainerNode( moveNodes, e.getPoint(), RELATIVE_POS);

            if (e.isAltDown())
            {
              // With Alt, prefer the parent of the hit container

              CmtModelNode preferredNode = (CmtModelNode)toNode.getParent();

              RELATIVE_POS.x = 0;
              RELATIVE_POS.y = 0;
              toNode = findContainerNode( moveNodes, e.getPoint(),
                RELATIVE_POS, preferredNode);
            }

            if (toNode != effectsTarget && effectsTarget != null)
              updateEffects( toNode);

            Component comp = moveNodes[0].getLiveComponent();
            Dimension size = comp.getSize();
            Container cont = toNode.getSubcomponent().getAsContainer();
            Point parentPos = getAbsoluteLocation( cont);

            WORKING_POS.x = RELATIVE_POS.x - hitNodeMouseOffset.x;
            WORKING_POS.y = RELATIVE_POS.y - hitNodeMouseOffset.y;
            WORKING_SIZE.width = size.width;
            WORKING_SIZE.height = size.height;

            if (effectsAssistant != null)
            {
              Ide.getStatusBar().setText(effectsAssistant.constrainMove(
                moveNodes[0], toNode, RELATIVE_POS, hitNodeMouseOffset,
                WORKING_POS, WORKING_SIZE));
            }

            WORKING_POS.x += parentPos.x;
            WORKING_POS.y += parentPos.y;
            boxEffects.show(0, WORKING_POS, WORKING_SIZE, MOVING);

            // Compute location of any other selected nodes
            // without the snapping adjustment
            // (ie. use RELATIVE_POS)

            Point origin = new Point( RELATIVE_POS);

            for (int i = 1; i < moveNodes.length; i++)
            {
              comp = moveNodes[i].getLiveComponent();
              size = comp.getSize();

              RELATIVE_POS.x = moveLocations[i].x - moveLocations[0].x + origin.x;
              RELATIVE_POS.y = moveLocations[i].y - moveLocations[0].y + origin.y;

              WORKING_POS.x = RELATIVE_POS.x - hitNodeMouseOffset.x;
              WORKING_POS.y = RELATIVE_POS.y - hitNodeMouseOffset.y;
              WORKING_SIZE.width = size.width;
              WORKING_SIZE.height = size.height;

              if (effectsAssistant != null)
              {
                effectsAssistant.constrainMove( moveNodes[i], toNode, RELATIVE_POS,
                  hitNodeMouseOffset, WORKING_POS, WORKING_SIZE);
              }

              WORKING_POS.x += parentPos.x;
              WORKING_POS.y += parentPos.y;
              boxEffects.show(i, WORKING_POS, WORKING_SIZE, MOVING);
            } // for i

            gui.repaint();
          } // if moveNodes
        }
        else if (mouseMode == RESIZING)
        {
          WORKING_POS.x = e.getX();
          WORKING_POS.y = e.getY();

          Ide.getStatusBar().setText(hitNodeNib.resizeAction(WORKING_POS, UICanvas.this));

          gui.repaint();

        }
        else if (mouseMode == ADDING)
        {
          // Start sized adding once dragged far enough

          boolean bigDrag = Math.abs(delta.x) > DRAGSIZE ||
                             Math.abs(delta.y) > DRAGSIZE;

          if (bigDrag)
            mouseMode = ADDINGWITHSIZE;
        }
        else if (mouseMode == SELECTING)
        {
          // Extend select using marching ants

          boolean bigDrag = Math.abs(delta.x) > DRAGSIZE ||
                            Math.abs(delta.y) > DRAGSIZE;

          if (bigDrag)
            mouseMode = SELECTINGWITHSIZE;
        }
        else if (mouseMode == ADDINGWITHSIZE)
        {
          RELATIVE_POS.x = 0;
          RELATIVE_POS.y = 0;
          CmtModelNode preferredNode = null;

          if (e.isAltDown())
          {
            Element[] selection = getUIEditor().getSelection();
            if (selection.length == 1 && selection[0] instanceof ModelNode)
            {
              // With Alt down, the single selected node is the
              // preferred container.
              preferredNode = (ModelNode)selection[0];
            }
          }

          // Same press-point target search as on the first sized-add frame, repeated every frame
          // so Alt can be toggled mid-drag.
          hitNode = (ModelNode)findContainerNode( null, mouseDown, 
                                                  RELATIVE_POS, preferredNode);

          if (e.isAltDown() && hitNode != preferredNode)
          {
            // Switch hit-test to parent of preferred previous 
            // selection and hit-test with alt down again.
            preferredNode = hitNode.getParentNode();

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;

            hitNode = (ModelNode)findContainerNode(null, mouseDown,
              RELATIVE_POS, preferredNode);
          }

          if (hitNode != effectsTarget && effectsTarget != null)
            updateEffects( hitNode);

          WORKING_POS.x = RELATIVE_POS.x;
          WORKING_POS.y = RELATIVE_POS.y;
          WORKING_SIZE.width = delta.x;
          WORKING_SIZE.height = delta.y;

          if (effectsAssistant != null)
          {
            Point currentPos = new Point(RELATIVE_POS.x + delta.x, 
                                         RELATIVE_POS.y + delta.y); 
            effectsAssistant.constrainAdd( hitNode, RELATIVE_POS, 
                                           currentPos, WORKING_POS, 
                                           WORKING_SIZE);
          }

          UIEditorController.mouseAddingNode(null, hitNode, 
                                             WORKING_POS, WORKING_SIZE);

          if (hitNode != null)
          {
            Container cont = hitNode.getSubcomponent().getAsContainer();
            Point parentPos = getAbsoluteLocation( cont);

            WORKING_POS.x += parentPos.x;
            WORKING_POS.y += parentPos.y;
            boxEffects.show(0, WORKING_POS, WORKING_SIZE, MOVING);
            gui.repaint();
          }
        }
        else if (mouseMode == SELECTINGWITHSIZE)
        {
          // The marquee always spans from the press point to the pointer and is normalized for
          // drags up or left.
          WORKING_POS.x = mouseDown.x;
          WORKING_POS.y = mouseDown.y;
          WORKING_SIZE.width = delta.x;
          WORKING_SIZE.height = delta.y;
          adjustPositionForDrag(WORKING_POS, WORKING_SIZE);

          boxEffects.show(0, WORKING_POS, WORKING_SIZE, SELECTING);
        }

      } // selection effects hidden
    } // processMouseDragged


    public void processMouseReleased( MouseEvent e)
    {
      if (rootNode == null) return;

      try
      {
        // A popup trigger release with no gesture, or only a selection, ends the gesture without
        // running a command.
        if ((mouseMode == NONE || mouseMode == SELECTING) &&
            e.isPopupTrigger())
        {
          // Process popup
          mouseMode = NONE;
          return;
        }

        if (mouseMode != NONE)
        {
          if (mouseMode != SELECTING)
          {
            // Selection shows nibs rather than drag boxes, so the boxes are cleared only for the
            // other gestures.
            boxEffects.hideAll();
          }

          executeCommand(e);

          // Tells UIUtils the current tool was used once an add gesture completes.
          if (mouseMode == ADDING || mouseMode == ADDINGWITHSIZE)
            UIUtils.toolUsed();

          mouseMode = NONE;
        }
      } // try
      finally
      {
        // Runs on every path, including the popup return, so no stale drop target survives into
        // the next gesture.
        updateEffects( null);
      }
    } // processMouseReleased


    public void processMouseMoved( MouseEvent e)
    {
      if (rootNode == null) return;

      // The default cursor comes from CursorManager; a nib under the pointer overrides it.
      Cursor cursor = CursorManager.getInstance().getCursor();

      SelectNib nib = selectionEffects.hitTest( e.getPoint());
      if (nib != null)
      {
        int cursorType = 0;

        // Resize cursors follow the nib slot order used by setSelectionNibs; type 8 and any other
        // type get the move cursor.
        switch (nib.type)
        {
          case 0 : cursorType = Cursor.NW_RESIZE_CURSOR; break;
          case 1 : cursorType = Cursor.NE_RESIZE_CURSOR; break;
          case 2 : cursorType = Cursor.SW_RESIZE_CURSOR; break;
          case 3 : cursorType = Cursor.SE_RESIZE_CURSOR; break;
          case 4 : cursorType = Cursor.N_RESIZE_CURSOR;  break;
          case 5 : cursorType = Cursor.W_RESIZE_CURSOR;  break;
          case 6 : cursorType = Cursor.E_RESIZE_CURSOR;  break;
          case 7 : cursorType = Cursor.S_RESIZE_CURSOR;  break;
          default: cursorType = Cursor.MOVE_CURSOR;
        } // switch

        cursor = Cursor.getPredefinedCursor(cursorType);
      }

      gui.setCursor(cursor);

      // Report the node under the mouse

      RELATIVE_POS.x = 0;
      RELATIVE_POS.y = 0;
      // The hover check only tests whether a component is under the pointer; the offsets it writes
      // are discarded right after.
      ModelNode node = findNode( rootNode, e.getPoint(), RELATIVE_POS, null);

      if (node != null)
      {
        RELATIVE_POS.x = 0;
        RELATIVE_POS.y = 0;

        // In mode 3 the controller hears which container an add would target. Otherwise it hears
        // where the hovered node would land if moved, excluding the node itself.
        if (UIUtils.getMode() == 3)
        {
          CmtModelNode preferredNode = null;

          if (e.isAltDown())
          {
            Element[] selection = getUIEditor().getSelection();
            if (selection.length == 1 && selection[0] instanceof ModelNode)
            {
              // With Alt down, the single selected node is the
              // preferred container.
              preferredNode = (CmtModelNode)selection[0];
            }
          }

          CmtModelNode toNode = findContainerNode(
            null, e.getPoint(), RELATIVE_POS, preferredNode);

          if (e.isAltDown() && toNode != preferredNode)
          {
            // Start from previous parent now and alt hit-test again.
            preferredNode = (CmtModelNode)toNode.getParent();

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;

            toNode = findContainerNode( null, e.getPoint(),
              RELATIVE_POS, preferredNode);
          }

          UIEditorController.mouseAddingNode(null, (ModelNode)toNode, 
                                             RELATIVE_POS, null);
        }
        else
        {
          CmtModelNode toNode = findContainerNode(
            new ModelNode[] {node}, e.getPoint(), RELATIVE_POS, null);

          // The node is sent as null when the target equals the node itself. This happens over the
          // root, because findContainerNode returns the root before consulting the exclude list.
          UIEditorController.mouseMoveNode( e.isAltDown(),
            node == toNode ? null : node, (ModelNode)toNode, RELATIVE_POS);
        }
      } // node != null
    } // processMouseMoved


    /**
     * Exactly two clicks without meta, so not a non-Mac right double-click, runs the default-event
     * command; the presses of that double-click have already updated the selection.
     */
    public void processMouseClicked( MouseEvent e)
    {
      if (rootNode == null) return;

      // Check double-click when using select tool

      if (e.getClickCount() == 2 && !e.isMetaDown())
      {
        mouseMode = DBLCLICKING;
        executeCommand(e);
        mouseMode = NONE;
      }
    }


    protected void processMouseEntered( MouseEvent e)
    {
    }


    protected void processMouseExited( MouseEvent e)
    {
    }


    // ----------- Other methods -----------

    private void executeCommand( MouseEvent e)
    {
      if (rootNode == null) return;

      try
      {
        if (mouseMode == MOVING)
        {
          if (moveLocations.length > 0)
          {
            // Find the target container

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;

            // The target is re-found at the release point rather than trusting the last drag
            // frame.
            CmtModelNode toNode = 
              findContainerNode( moveNodes, e.getPoint(), RELATIVE_POS);
             
            if (e.isAltDown())
            {
              // Get parent from hit-test and alt hit-test 

              CmtModelNode preferredNode = (CmtModelNode)toNode.getParent();

              RELATIVE_POS.x = 0;
              RELATIVE_POS.y = 0;

              toNode = findContainerNode( moveNodes, e.getPoint(),
                RELATIVE_POS, preferredNode);
            }


            if (toNode != effectsTarget && effectsTarget != null)
              updateEffects( toNode);

            // Make move list locations relative to the target

            for (int i = 1; i < moveNodes.length; i++)
            {
              moveLocations[i].x = moveLocations[i].x - moveLocations[0].x +
                RELATIVE_POS.x;
              moveLocations[i].y = moveLocations[i].y - moveLocations[0].y +
                RELATIVE_POS.y;
            }

            moveLocations[0].x = RELATIVE_POS.x;
            moveLocations[0].y = RELATIVE_POS.y;

            UIEditorController.getInstance().moveNodes( getUIEditor(), moveNodes,
              (ModelNode)toNode, moveLocations, hitNodeMouseOffset);
          }
        }
        else if (mouseMode == RESIZING)
        {
          // The nib carries the target and the new rectangle computed during the drag.
          UIEditorController.getInstance().resizeNode( getUIEditor(), hitNodeNib);
        }
        else if (mouseMode == ADDING || mouseMode == ADDINGWITHSIZE)
        {
          RELATIVE_POS.x = 0;
          RELATIVE_POS.y = 0;

          CmtModelNode preferredNode = null;

          if (e.isAltDown())
          {
            Element[] selection = getUIEditor().getSelection();
            if (selection.length == 1 && selection[0] instanceof ModelNode)
            {
              // With Alt down, the single selected node is the
              // preferred container.
              preferredNode = (ModelNode)selection[0];
            }
          }

          hitNode = (ModelNode)findContainerNode(
            null, mouseDown, RELATIVE_POS, preferredNode);

          if (e.isAltDown() && hitNode != preferredNode)
          {
            preferredNode = hitNode.getParentNode();

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;

            hitNode = (ModelNode)findContainerNode(
              null, mouseDown, RELATIVE_POS, preferredNode);
          }

          if (hitNode != effectsTarget && effectsTarget != null)
            updateEffects( hitNode);

          // Size is the raw press-to-release delta and may be negative; the target container is
          // again taken at the press point.
          Dimension delta = new Dimension(
            e.getX() - mouseDown.x, e.getY() - mouseDown.y);

          if (hitNode == null)
          {
            // No container found, so the add is refused and the root's nibs are shown.
            JOptionPane.showMessageDialog(this, Res.getString(Res.INVALID_CONTAINER));
            setSelectionNibs(new Element[] {rootNode});
          }
          else
          {
            UIEditorController.getInstance().addNode( 
              getUIEditor(), UIUtils.getToolName(), UIUtils.getToolInitializer(), 
              UIUtils.getLibraryName(), UIUtils.getTechnologyScope(),
              hitNode, RELATIVE_POS, delta);
          }
        }
        else if (mouseMode == DBLCLICKING)
        {
          UIEditorController.getInstance().generateDefaultEvent( getUIEditor());
        }
        else if( mouseMode == SELECTINGWITHSIZE)
        {
          // Select all within dragged region

          RELATIVE_POS.x = 0;
          RELATIVE_POS.y = 0;

          CmtModelNode preferredNode = null;

          if (e.isAltDown())
          {
            Element[] selection = editor.getSelection();
            if (selection.length == 1 && selection[0] instanceof ModelNode)
            {
              // With Alt down, the single selected node is the
              // preferred container.
              preferredNode = (ModelNode)selection[0];
            }
          }

          ModelNode toNode = (ModelNode)findContainerNode(
            null, mouseDown, RELATIVE_POS, preferredNode);

          if (e.isAltDown() && toNode != preferredNode)
          {
            // Reset parent and alt hit-test again
            preferredNode = (CmtModelNode)toNode.getParent();

            RELATIVE_POS.x = 0;
            RELATIVE_POS.y = 0;

            toNode = (ModelNode)findContainerNode(
              null, mouseDown, RELATIVE_POS, preferredNode);
          }

          WORKING_POS.x = RELATIVE_POS.x;
          WORKING_POS.y = RELATIVE_POS.y;
          WORKING_SIZE.width = e.getX() - mouseDown.x;
          // Press and release differ by the same delta in any coordinate space, so the
          // container-relative start plus the screen delta gives the rectangle. For example,
          // (10,10) to (110,60) gives (10,10,100,50).
          WORKING_SIZE.height = e.getY() - mouseDown.y;
          adjustPositionForDrag(WORKING_POS, WORKING_SIZE);

          if (toNode != null && toNode.getLiveComponent() != null)
          {
            ArrayList selection = new ArrayList();
            Rectangle rect = new Rectangle( WORKING_POS, WORKING_SIZE);
            Iterator iter = toNode.getChildren();

            while (iter.hasNext())
            {
              Object child =  iter.next();

              if (child instanceof ModelNode)
              {
                ModelNode node = (ModelNode)child;
                Component component = node.getLiveComponent();

                if (component != null)
                {
                  Rectangle rectComponent = component.getBounds();

                  // Only add components which are in the selected area
                  if (rectComponent.intersects( rect) || 
                      rect.contains(rectComponent.x, rectComponent.y))
                  { 
                    selection.add(node);
                  }
                }
              }
            }

            if (selection.size() == 0)
              selection.add( toNode);

            UIEditor editor = getUIEditor();
            CmtComponentSource source = editor.getComponentSource();
            CmtSelectionModel selModel = source.getSelectionModel();
            CmtModelNode[] oldSel = selModel.getSelection();

            CmtModelNode[] result = new CmtModelNode[selection.size()];
            selection.toArray( result);

            // The comparison is order-sensitive. An identical selection raises no event, so the
            // nibs are redrawn directly; a new one redraws through viewSelectionChanged.
            if (Arrays.equals( oldSel, result))
            {
              // Same selection, so repaint with new selection
              setSelectionNibs(oldSel);
            }
            else
            {
              // Otherwise updates automatically
              selModel.setSelection( result);
            }
          }
        } // SELECTINGWITHSIZE
      } // try
      catch( Exception ex)
      { ex.printStackTrace(); }
    } // executeCommand


    // Private methods

    private void updateEffects( CmtModelNode target)
    {
      // Both fields end up null when there is no target or the target has no layout assistant,
      // which turns off constraint snapping.
      effectsTarget = null;
      effectsAssistant = target != null ? getLayoutAssistant( target) : null;

      if (effectsAssistant != null)
        effectsTarget = (ModelNode)target;
    }
  } // GlassPane


  private final class CustomLayout extends XYLayout
  {
    public void invalidateLayout( Container container)
    {
      // Update root component size

      Component child = rootNode != null ? 
        rootNode.getLiveComponent() : null;
      
      if (child == null || child.getParent() != contentPane)
        child = lightWeightContent;

      if (child != null && child.getParent() == contentPane)
      {
        removeLayoutComponent(child);
        addLayoutComponent( child,
          new XYConstraints( 10, 10, child.getWidth(), child.getHeight()));
      }
    }
  }


  /**
   * Read once at class load; window roots are offset by this amount to keep them off screen.
   */
  private static final Dimension SCREEN_SIZE =
    Toolkit.getDefaultToolkit().getScreenSize();

  /**
   * Default small and large toolbar size for
   * this specific look-and-feel, computed in the static initializer.
   */
  private static int /*------*/ MIN_TOOLBAR_HEIGHT;
  private static int /*------*/ PREF_TOOLBAR_HEIGHT;
  private static int /*------*/ MAX_TOOLBAR_HEIGHT;


  /**
   * Null whenever no model with a live root component is loaded; most handlers return early in
   * that case.
   */
  private ModelNode rootNode;
  /**
   * Node the current gesture works on: the pressed node while selecting or moving, the target
   * container while adding, or the nib target while resizing.
   */
  private ModelNode hitNode;
  private Point hitNodeMouseOffset = new Point();
  private Dimension hitNodeSize;
  private SelectNib hitNodeNib;
  /**
   * Parallel arrays with hitNode at index 0, rebuilt by setMultipleMoveNodesInfo and rewritten
   * into target coordinates by executeCommand.
   */
  private ModelNode[] moveNodes;
  private Point[] moveLocations;
  private int mouseMode = NONE;

  /**
   * Press point in glass-pane coordinates, which drag deltas and add and marquee targets are
   * measured from.
   */
  private Point mouseDown = new Point( 0, 0);

  private BoxEffects boxEffects;
  private SelectionEffects selectionEffects = new UISelectionEffects(this);

  private ModelDropHandler dropHandler;

  private GridBagLayout mainLayout = new GridBagLayout();
  private JPanel gui = new PaintTolerantPanel();
  private FocusableLabel defaultPane = new FocusableLabel();

  private JComponent contentPane = new JPanel();
  private GlassPane glassPane = new GlassPane();
  private Content lightWeightContent = new Content();
  /**
   * Non-null only while a window root is shown, and heavyWeightImage is non-null alongside it.
   */
  private Window heavyWeightContent;
  private Image heavyWeightImage;

  private Toolbar toolbar;
  private LayoutAssistant toolbarProvider;

  /**
   * Keyed by layout assistant class, holding the Component[] built for it; localActions holds the
   * actions loaded with them.
   */
  private HashMap assistantClsToItemsMap = new HashMap();
  private ArrayList localActions = new ArrayList();


  /**
   * Scratch values shared by all canvas instances and overwritten by each hit test or drag frame.
   * Anything needed across a later findNode or findContainerNode call must be copied first, as the
   * origin point in processMouseDragged does.
   */
  private static final Point RELATIVE_POS = new Point( 0, 0);
  private static final Point WORKING_POS = new Point( 0, 0);
  private static final Dimension WORKING_SIZE = new Dimension( 0, 0);

}
