/*
 * Shows an editable picture of the menu bar or popup menu chosen in the UI editor and turns edits
 * made on it into changes to the component model. changeSelection and setTarget find the root
 * MenuNode, build an EditMenuBar or EditPopupMenu tree from it, and keep itemsByNode pointing from
 * each node to its on-screen item; with no menu targeted, a placeholder label fills the panel.
 * Edits arrive as MenuEvent objects through notify, which picks a perform method by event class;
 * most wrap their model change in beginTrans/commit on the editor's component source and abort in
 * finally if commit was not reached. removeFromDesigner drops items whose nodes are released, and
 * moveDown, cleared by each notify and set by some edits, makes a later setTarget step the
 * selection down one item.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.MenuBar;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.DefaultCaret;

import oracle.ide.Ide;
import oracle.ide.controls.FocusableLabel;
import oracle.ide.model.Element;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSelectionModel;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;
import oracle.jdeveloper.uieditor.UIEditor;

final class MenuDesigner extends JPanel implements MenuDesignerCommands
{
  /**
   * Fallback property for an item's caption, used when the node has no "text" property or leaves
   * it unset while this one is set.
   */
  static final String LABEL_PROP = "label";  
  /**
   * Property that performEnabledChanged writes the item's enabled flag into.
   */
  static final String ENABLED_PROP = "enabled";

  /**
   * Keys are MenuNode objects and values are the designer items shown for them, including the root
   * bar or popup. Every put goes through register, so each item sits under at most one node.
   */
  HashMap itemsByNode = new HashMap();
  /**
   * Answers every traversal query with this panel. performConvertToMenuItem installs it only while
   * a node is swapped, so focus moves during the swap land on the panel.
   */
  private FocusTraversalPolicy dummyPolicy = new FocusTraversalPolicy()
  { 
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
    {
      return MenuDesigner.this;
    }
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
    {
      return MenuDesigner.this;
    }
    public Component getDefaultComponent(Container focusCycleRoot)
    {
      return MenuDesigner.this;
    }
    public Component getFirstComponent(Container focusCycleRoot)
    {
      return MenuDesigner.this;
    }
    public Component getInitialComponent(Window window)
    {
      return MenuDesigner.this;
    }
    public Component getLastComponent(Container focusCycleRoot)
    {
      return MenuDesigner.this;
    }
  };
  /**
   * Root of the model now shown; setTarget compares it with the target's root to decide whether to
   * rebuild the item tree.
   */
  private MenuNode rootNode;
  private CmtSubcomponent rootSubcomponent;
  private MenuCanvas canvas;
  private FocusableLabel placeHolder;
  /**
   * Top of the shown tree, an EditMenuBar or EditPopupMenu, or null after reset.
   */
  private PersistentItem rootItem;
  /**
   * Selected item; while null, the command methods below do nothing and key events are dropped.
   */
  private EditMenuItem current;
  /**
   * Set by some perform methods and cleared at the start of every notify; setTarget then moves the
   * selection to the next item down.
   */
  private boolean moveDown;
  private EditMenuItem lastUpdated;
  private JTextField textField;
  private MenuDesignerModel model;
  /**
   * Layout used while menu items are shown; placeHolderLayout is used while only the placeholder
   * label is.
   */
  private XYLayout workingLayout;
  private BorderLayout placeHolderLayout;

  /**
   * The mouseAdapter field is initialised before this body runs, so it can be attached here to
   * both the panel and the placeholder.
   */
  MenuDesigner(MenuCanvas canvas)
  {
    this.canvas = canvas;
    init(Ide.getProductHomeDirectory());
    // Turns on key events without any listener, so processKeyEvent receives keys and can pass them
    // to the selected item.
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    addMouseListener(mouseAdapter);
    this.placeHolder = new FocusableLabel();
    this.placeHolder.setText(Res.getString(Res.NO_MENU_SELECTED));
    this.placeHolder.addMouseListener(mouseAdapter);
  }

  UIEditor getUIEditor()
  {
    return this.canvas.getUIEditor();
  }

  private void init(String ideRoot)
  {
    this.workingLayout = new XYLayout();
    this.placeHolderLayout = new BorderLayout();
    setLayout(placeHolderLayout);
    // Background comes from the look and feel's "window" colour, falling back to the system window
    // colour.
    Color color = (Color)UIManager.get("window");
    if (color == null)
    {
      color = SystemColor.window;
    }
    setBackground(color); // API causes repaint!
  }

  /**
   * A component added without constraints keeps its current position, e.g. bounds at (10,10)
   * become XYConstraints(10,10,-1,-1). BorderLayout rejects non-string constraints, so such adds
   * need the XYLayout installed first, which addComponent does.
   */
  protected void addImpl(Component comp, Object constraints, int index)
  {
    if (constraints == null)
    {
      Rectangle r = comp.getBounds();
      constraints = new XYConstraints(r.x, r.y, -1, -1);
    }
    super.addImpl(comp, constraints, index);
  }

  /**
   * Both press and release are checked because the popup trigger comes on either event depending
   * on the platform.
   */
  private MouseAdapter mouseAdapter = 
    new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        tryPopup(e);
      }
      public void mouseReleased(MouseEvent e)
      {
        tryPopup(e);
      }

      private void tryPopup(MouseEvent e)
      {
        if (e.isPopupTrigger())
        {
          showContextMenu(e);
        }
      }
    };

  /**
   * Replaces any shown tree with a new popup that holds one blank item, then shows and focuses it;
   * no model node is attached here.
   */
  public PersistentItem newPopup()
  {
    rootItem = createPopup();
    rootItem.insertBlank();
    rootItem.setVisible(true);
    rootItem.setFocus(true);
    return rootItem;
  }

  /**
   * Each command is handed to the selected item and ignored when nothing is selected.
   */
  public void toggleEnable()
  {
    if (current != null)
    {
      current.toggleEnable();
    }
  }

  public void toggleCheck()
  {
    if (current != null)
    {
      current.toggleCheck();
    }
  }

  public void insertItem()
  {
    if (current != null)
    {
      current.insertItem();
    }
  }

  public void insertSeperator()
  {
    if (current != null)
    {
      current.insertSeperator();
    }
  }

  public void addPopup()
  {
    if (current != null)
    {
      current.addPopup(true);
    }
  }

  public void deleteItem()
  {
    if (current != null)
    {
      current.delete(true, true);
    }
  }

  /**
   * A null target with a blank item selected keeps that item selected. Otherwise the old item is
   * deselected first, told which item comes next, then the new one is selected and told which item
   * went before. target must be an EditMenuItem or null because of the cast.
   */
  public void select(Item target, boolean setFocus)
  {
    if (target == null && current != null && current.isBlank())
    {
      target = current;
    }

    if (target != current)
    {
      Item previouslySelected = current;

      if (current != null)
      {
        current.setSelected(false, target, false);
      }

      current = (EditMenuItem)target;

      if (current != null)
      {
        current.setSelected(true, previouslySelected, setFocus);
      }
    }
    else if (setFocus && current != null)
    {
      // The current item picked in the Structure pane has no focus yet; a click gives it the keys.
      current.requestFocus();
    }

    revalidate();
    repaint();
  }

  /**
   * Always shows an error dialog regardless of type and always returns 0.
   */
  public int messageBox(String title, String text, int type)
  {
    JOptionPane.showMessageDialog(Ide.getMainWindow(), text, title, JOptionPane.ERROR_MESSAGE);
    return 0;
  }

  public void goUp(){}  
  public void goDown(boolean wrap){}  
  public void goLeft(){}  
  public void goRight(){} 

  /**
   * The first component added after the placeholder switches the panel to the XYLayout. Index 0
   * puts the new component at the top of the painting order.
   */
  public void addComponent(Component component)
  {
    if (getLayout() != workingLayout)
    {
      setLayout(workingLayout);
    }
    add(component, 0);
  }

  public void removeComponent(Component component)
  {
    remove(component);
  }

  public Item getSelectedItem()
  {
    return current;
  }

  /**
   * These MenuDesignerCommands members do nothing in this class.
   */
  public void addItem(Component component) {}
  public void calcSize(Component component) {}
  public void endEdit(Item target) {}
  public void insertItem(Item target) {}
  public void deleteItem(Item target, boolean focus) {}
  /**
   * Factories through which containers get their item classes: popups, items and separators for
   * editing.
   */
  public Popup createEditPopupMenu(Item parent, MenuDesignerContainer container)
  {
    return new EditPopupMenu(parent, container);
  }

  public Item createEditMenuItem(Item parent, MenuDesignerContainer container)
  {
    return new EditMenuItem(parent, container);
  }

  public Item createEditMenuItemSeperator(Item parent, MenuDesignerContainer container)
  {
    return new EditMenuItemSeperator(parent, container);
  }

  public void insertSeperator(Item target) {}
  public void moveItem(Item source, Item destination, boolean notify) {}
  public void deletePopup(Item item) {}

  /**
   * The designer is read-only exactly when the editor's component source is.
   */
  public boolean isReadOnly()
  {
    return this.canvas.getUIEditor().getComponentSource().isReadOnly();
  }

  /**
   * Events are ignored when no model is attached. FocusChange is tested on its own, so it can be
   * handled along with one event from the chain below.
   */
  public void notify(MenuEvent evt)
  {
    this.moveDown = false;

    if (this.model != null) 
    {
      if (evt instanceof FocusChange)
      {
        performFocusChange((FocusChange)evt);
      }

      // NewPopup extends NewItem, so it is tested first.
      if (evt instanceof NewPopup)
      {
        performNewPopup((NewPopup)evt);
      }
      else if (evt instanceof NewItem)
      {
        performNewItem((NewItem)evt, true);
      }
      else if (evt instanceof NewMenu)
      {
        performNewMenu((NewMenu)evt);
      }
      else if (evt instanceof TextChanged)
      {
        performTextChanged((TextChanged)evt, true);
      }
      else if (evt instanceof EnabledChanged)
      {
        performEnabledChanged((EnabledChanged)evt);
      }
      else if (evt instanceof DeleteItem)
      {
        performDeleteItem((DeleteItem)evt);
      }
      else if (evt instanceof ConvertToMenu)
      {
        performConvertToMenu((ConvertToMenu)evt);
      }
      else if (evt instanceof ConvertToMenuItem)
      {
        performConvertToMenuItem((ConvertToMenuItem)evt);
      }
      else if (evt instanceof InsertSeparator)
      {
        performInsertSeparator((InsertItem)evt);
      }
      else if (evt instanceof InsertMenu)
      {
        performInsertMenu((InsertMenu)evt);
      }
      else if (evt instanceof InsertItem)
      {
        performInsertItem((InsertItem)evt);
      }
      else if (evt instanceof MoveItem)
      {
        performMoveItem((MoveItem)evt);
      }
      else if (evt instanceof CheckedChanged)
      {
        performCheckChanged((CheckedChanged)evt);
      }
      else if (evt instanceof EnabledChanged)
      {
        performEnabledChanged((EnabledChanged)evt);
      }
    }
  }

  /**
   * Collection.remove on the values view drops only one entry, which is enough since each item is
   * kept under at most one node.
   */
  public void register(Object item, MenuNode menuNode)
  {
    // An item moved onto the node that replaces its old one (a type change) drops the old node,
    // whose release at commit would otherwise delete the item from the designer.
    itemsByNode.values().remove(item);
    itemsByNode.put(menuNode, item);
  }

  /**
   * Items are never reported as deletable.
   */
  public boolean isDeletable(Item item)
  {
    return false;
  }

  /**
   * Hit testing is left to the root container, so rootItem must be set before any call.
   */
  public Item hitTest(int x, int y)
  {
    return itemAt(x, y);
  }

  /**
   * rootItem must be an EditMenuBar or EditPopupMenu as built by createMenu or createPopup, since
   * it is cast to MenuDesignerContainer.
   */
  public Item itemAt(int x, int y)
  {
    return ((MenuDesignerContainer)rootItem).itemAt(x, y);
  }

  /**
   * One text field is created on the first call, with the font of that first item, and shared by
   * later calls; it is always returned hidden. The walk up the parent chain needs the item's
   * component to sit inside this panel, or it reaches a null parent.
   */
  public JTextField getTextField(EditMenuItem item)
  {
    if (textField == null)
    {
      textField = new JTextField();
      textField.setVisible(false);
      textField.setFont(item.getFont());
      textField.setCaret(new DefaultCaret());
      int rate = UIManager.getInt("TextField.caretBlinkRate");
      textField.getCaret().setBlinkRate(rate);
    }

    Rectangle r = item.getBounds();
    Component c = item.getComponent();
    while (c.getParent() != this)
    {
      Component parent = c.getParent();
      r.x += parent.getBounds().x;
      r.y += parent.getBounds().y;
      c = parent;
    }

    textField.setVisible(false);
    return textField;
  }

  /**
   * Keys go to the selected item; if that dispatch throws, the event is passed to the parent
   * container instead.
   */
  public void processKeyEvent(KeyEvent e)
  {
    try
    {
      if (current != null)
      {
        current.dispatchEvent(e);
      }
    }
    catch(Exception exp){
      getParent().dispatchEvent(e);
    }
  }

  /**
   * Errors while discarding the old tree are ignored so the rebuild goes ahead. The new bar stays
   * hidden at (10,10) until the caller has built its contents and shows it.
   */
  private PersistentItem createMenu()
  {
    if (rootItem != null)
    {
      try
      {
        rootItem.setVisible(false);
        rootItem.trash();
      }
      catch (Exception e) 
      {
      }
    }

    removeAll();
    current = null;
    rootItem = new EditMenuBar(this);
    rootItem.setVisible(false);
    rootItem.move(10, 10);
    addComponent(rootItem.getComponent());
    return rootItem;
  }

  /**
   * Same steps as createMenu, but the root is a popup with no parent item.
   */
  private PersistentItem createPopup()
  {
    if (rootItem != null)
    {
      try
      {
        rootItem.setVisible(false);
        rootItem.trash();
      }
      catch (Exception e) 
      {
      }
    }

    removeAll();
    current = null;
    rootItem = new EditPopupMenu(null, this);
    rootItem.setVisible(false);
    rootItem.move(10, 10);
    addComponent(rootItem.getComponent());
    return rootItem;
  }

  /**
   * Only the first selected element is used, and it must be a CmtModelNode; an empty or null
   * selection clears the target.
   */
  public void changeSelection(Element[] selections)
  {
    if (selections != null && selections.length > 0)
    {
      setTarget((CmtModelNode)selections[0]);
    }
    else
    {
      setTarget(null);
    }
  }

  /**
   * After the panel takes focus, the selected item is selected again and its component gets the
   * focus.
   */
  public void requestFocus()
  {
    super.requestFocus();
    if (this.current != null)
    {
      this.current.setSelected(true, null, true);
      this.current.getComponent().requestFocus();
    }
  }

  /**
   * Empties the map, discards the tree (ignoring errors while doing so) and forgets the model,
   * then shows the placeholder again under the BorderLayout.
   */
  private void reset()
  {
    this.itemsByNode.clear();

    if (this.rootItem != null)
    {
      try
      {
        this.rootItem.setVisible(false);
        this.rootItem.trash();
        this.rootItem = null;
      }
      catch (Exception e) 
      {
      }
    }

    removeAll();
    this.current = null;
    this.model = null;
    this.rootNode = null;

    getSize();
    setLayout(this.placeHolderLayout);
    add(this.placeHolder, BorderLayout.CENTER);

    repaint();    
  }

  CmtModel getModel()
  {
    return this.model;
  }

  /**
   * Focus is taken only when the UI editor is the last active view, so a selection made in another
   * view leaves focus there.
   */
  void setTarget(CmtModelNode target)
  {
    View activeView = Ide.getMainWindow().getLastActiveView();
    boolean setFocus = true;

    setFocus = activeView == this.canvas.getUIEditor();
    CmtModel targetModel = (target != null ? target.getCmtModel() : null);

    // A null target or a model that is not a menu model leaves through here. A blank item being
    // edited stays selected; anything else is deselected.
    if (!(targetModel instanceof MenuDesignerModel))
    {
      if (target == null && current != null && current.isBlank())
      {
        current.select(current, setFocus);
      }
      else
      {
        select(null, setFocus);
      }
      return;
    }

    Object hit = null;

    // The tree is rebuilt when the target belongs to a different root than the one shown or has no
    // item yet (a node added outside the designer, as by Paste); otherwise the existing items are
    // reused through the map.
    if (target.getSubcomponent() != null && (this.rootNode == null || this.rootNode != targetModel.getRoot()
                                             || !this.itemsByNode.containsKey(target)))
    {
      // The designer moves its registration from the old model to the new one before the tree is
      // rebuilt.
      if (this.model != null)
      {
        this.model.removeDesigner(this);
      }

      this.rootNode = (MenuNode)targetModel.getRoot();
      this.rootSubcomponent = this.rootNode.getSubcomponent();

      this.model = (MenuDesignerModel)targetModel;
      this.model.addDesigner(this);

      Object live = this.rootNode.getSubcomponent().getLiveInstance();

      // The live instance picks the tree: an AWT or Swing menu bar gives an EditMenuBar, an AWT or
      // Swing popup gives an EditPopupMenu, and anything else resets. The panel stays hidden while
      // the tree is built.
      if (live instanceof MenuBar || live instanceof JMenuBar)
      {
        setVisible(false);

        this.itemsByNode.clear();
        this.rootItem = createMenu();
        this.rootItem.construct(this, this.rootNode);
        this.rootItem.insertBlank();
        this.rootItem.setVisible(true);
        setVisible(true);
        validate();
      }
      else if (live instanceof PopupMenu || live instanceof JPopupMenu)
      {
        setVisible(false);

        this.itemsByNode.clear();
        this.rootItem = createPopup();
        this.rootItem.construct(this, this.rootNode);
        this.rootItem.insertBlank();
        this.rootItem.setVisible(true);
        setVisible(true);
        validate();
      }
      else
      {
        reset();
        return;
      }

      // The root is registered after construction, so setTarget can find it when the root node
      // itself is the target.
      register(this.rootItem, this.rootNode);

      hit = this.itemsByNode.get(target);
    }
    else
    {
      hit = this.itemsByNode.get(target);
    }

    // A hit on the bar focuses it only when focus may be taken; otherwise the selection is
    // cleared.
    if (hit instanceof EditMenuBar)
    {
      if (setFocus)
      {
        ((EditMenuBar)hit).setFocus(true);
      }
      else
      {
        select(null, setFocus);
      }
    }
    else if (hit instanceof EditPopupMenu)
    {
      // Selecting a popup selects its parent item, the entry that opens it.
      EditPopupMenu popup = (EditPopupMenu)hit;
      popup.select(popup.getParentItem(), setFocus);
      if (this.moveDown)
      {
        popup.getContainer().goDown(false);
        popup.notify(EditMenuItem.focusChangeEvent);
      }
    }
    else if (hit instanceof EditMenuItem)
    {
      EditMenuItem item = (EditMenuItem)hit;
      item.select(item, setFocus);
      // After an edit that set moveDown, the selection steps to the next item and a focus change
      // is sent, so performFocusChange updates the editor's selection.
      if (this.moveDown)
      {
        item.getContainer().goDown(false);
        item.notifyFocusChange();
      }
    }
    else
    {
      // A target node with no item resets the designer.
      reset();
      select(null, setFocus);
    }
  }

  /**
   * Copies the selected item's node into the editor's selection. If the item has no node, a
   * non-empty selection is cleared; if it is already empty, a view selection event is sent so
   * views still refresh.
   */
  private void performFocusChange(FocusChange focusChange)
  {
    UIEditor editor = this.canvas.getUIEditor(); 
    CmtComponentSource source = editor.getComponentSource();
    CmtSelectionModel selModel = source.getSelectionModel();
    CmtModelNode selected = (this.current != null && this.current.menuNode != null ? this.current.menuNode : null);

    if (selected != null)
    {
      selModel.setSelection(new CmtModelNode[]{selected});
    }
    else if (selModel.getSelectionCount() > 0)
    {
      selModel.clearSelection();
    }
    else
    {
      this.canvas.viewSelectionChanged(new ViewSelectionEvent(this.canvas.getUIEditor()));
    }
  }

  /**
   * With doCommit false, no transaction is opened or committed here and moveDown stays unset;
   * performNewPopup passes false.
   */
  private void performNewItem(NewItem newItem, boolean doCommit)
  {
    MenuNode parent = newItem.menu.getMenuNode();
    CmtComponentSource src = null;

    try
    {
      if (doCommit)
      {
        src = canvas.getUIEditor().getComponentSource();
        src.beginTrans();
      }

      if (parent != null && model != null)
      {
        // A Swing parent gets a javax.swing.JMenuItem child; any other gets a java.awt.MenuItem.
        String menuClass = "java.awt.MenuItem";
        if (parent.isSwing())
        {
          menuClass = "javax.swing.JMenuItem";
        }

        // The label is read before the new node is attached and written back afterwards, with null
        // turned into an empty string.
        String label = newItem.item.getLabel();
        MenuNode node = (MenuNode)model.add(newItem.menu.getMenuNode(), menuClass, null, null);
        register(newItem.item, node);
        newItem.item.setMenuNode(node);
        newItem.item.setLabel((label != null ? label : ""));

        CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);
        if (comp != null)
        {
          comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
        }
      }

      // The caption is written to the new node's properties without a second commit.
      performTextChanged(new TextChanged(newItem.item), false);

      if (doCommit)
      {
        moveDown = true;
        src.commit(Res.getString(Res.UNDO_MENU_EDIT));
        // Clearing src means finally aborts only when an exception left the commit unreached, or
        // when commit itself threw.
        src = null;  // don't abort!
      }
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  private void performNewMenu(NewMenu newMenu)
  {
    CmtComponentSource src = null;

    try
    {
      src = canvas.getUIEditor().getComponentSource();
      src.beginTrans();

      if (model != null)
      {
        // The new item's container must be the EditMenuBar, because of the cast.
        EditMenuBar menuBar = (EditMenuBar)newMenu.item.getContainer();
        String label = newMenu.item.getLabel();

        String menuClass = "java.awt.Menu";
        if (menuBar.getMenuNode().isSwing())
        {
          menuClass = "javax.swing.JMenu";
        }

        MenuNode node = (MenuNode)model.add(menuBar.getMenuNode(), menuClass, null, null);
        // The popup, not the title item, is registered, so releasing this node reaches
        // removeFromDesigner's popup branch; the title item and popup share the node.
        register(newMenu.item.getPopup(), node);
        newMenu.item.setMenuNode(node);
        newMenu.item.getPopup().setMenuNode(node);
        newMenu.item.setLabel((label != null ? label : ""));

        CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);
        if (comp != null)
        {
          comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
        }
      }

      performTextChanged(new TextChanged(newMenu.item), false);
      moveDown = true;

      src.commit(Res.getString(Res.UNDO_MENU_EDIT));
      src = null;  // don't abort!
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  /**
   * The new item is added without its own commit, then converted to a menu in
   * performConvertToMenu, which commits and moves the item's map entry to the new node.
   */
  private void performNewPopup(NewPopup newPopup)
  {
    performNewItem(newPopup, false);
    performConvertToMenu(new ConvertToMenu(newPopup.item, newPopup.item.getMenuNode()));
  }

  private void performTextChanged(TextChanged textChanged, boolean doCommit)
  {
    if (textChanged.item instanceof EditMenuItem)
    {
      CmtComponentSource src = null;

      try
      {
        if (doCommit)
        {
          src = canvas.getUIEditor().getComponentSource();
          src.beginTrans();
        }

        // The property chosen is "text"; if "text" is unset while "label" is set, "label" is used,
        // and if the node has no "text" property at all, "label" is used, as for a bean with only
        // a label property.
        MenuNode node = textChanged.item.getMenuNode();
        CmtPropertyState label = node.getSubcomponent().getPropertyState("text");

        if (label != null && label.getPropertySetting() == null)
        {
          CmtPropertyState label1 = node.getSubcomponent().getPropertyState(LABEL_PROP);
          if (label1 != null && label1.getPropertySetting() != null)
          {
            label = label1;
          }
        }

        if (label == null)
        {
          label = node.getSubcomponent().getPropertyState(LABEL_PROP);
        }

        if (label != null)
        {
          try
          {
            // A failed write is printed and swallowed, so the transaction still commits.
            label.setValue(textChanged.item.getLabel());
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }

        if (doCommit)
        {
          moveDown = true;
          src.commit(Res.getString(Res.UNDO_MENU_EDIT));
          src = null;  // don't abort!
        }
      }
      finally
      {
        if (src != null)
        {
          src.abort();
        }
      }
    }
  }

  private void performEnabledChanged(EnabledChanged enabledChanged)
  {
    if (enabledChanged.item instanceof EditMenuItem)
    {
      CmtComponentSource src = null;

      try
      {
        src = canvas.getUIEditor().getComponentSource();
        src.beginTrans();

        MenuNode node = enabledChanged.item.getMenuNode();
        CmtPropertyState enabled = node.getSubcomponent().getPropertyState(ENABLED_PROP);

        if (enabled != null)
        {
          try
          {
            // The item's current enabled state is written as a Boolean.
            enabled.setValue(new Boolean(enabledChanged.item.isItemEnabled()));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }

        src.commit(Res.getString(Res.UNDO_MENU_EDIT));
        src = null;  // don't abort!
      }
      finally
      {
        if (src != null)
        {
          src.abort();
        }
      }
    }
  }

  private void performDeleteItem(DeleteItem deleteItem)
  {
    MenuNode node = deleteItem.item.getMenuNode();
    CmtComponentSource src = null;

    try
    {
      src = canvas.getUIEditor().getComponentSource();
      src.beginTrans();

      // Removing the node from the structure lets the node's release reach removeFromDesigner,
      // which takes the item off the canvas.
      this.model.getComponentSource().getStructure().removeNodeFromParent(node); // not model.delete!

      src.commit(Res.getString(Res.UNDO_MENU_EDIT));
      src = null;  // don't abort!
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  private void performConvertToMenu(ConvertToMenu convertToMenu)
  {
    if (model != null)
    {
      CmtComponentSource src = null;

      try
      {
        src = canvas.getUIEditor().getComponentSource();
        src.beginTrans();

        // The node returned by the model stands for the item as a menu; the item and its popup are
        // both moved onto it and it becomes the editor's selection.
        MenuNode node = (MenuNode)model.convertToMenu(convertToMenu.component);
        register(convertToMenu.item, node);

        convertToMenu.item.setMenuNode(node);
        convertToMenu.item.getPopup().setMenuNode(node);

        CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);

        if (comp != null)
        {
          comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
        }

        moveDown = true;

        src.commit(Res.getString(Res.UNDO_MENU_EDIT));
        src = null;  // don't abort!
      }
      finally
      {
        if (src != null)
        {
          src.abort();
        }
      }
    }
  }

  private void performConvertToMenuItem(ConvertToMenuItem convertToMenuItem)
  {
    if (model != null)
    {
      // The focus-cycle state and policy are saved and restored around the node swap, with
      // dummyPolicy in force in between.
      boolean wasFocusCycleRoot = isFocusCycleRoot();
      CmtComponentSource src = null;

      try
      {
        src = canvas.getUIEditor().getComponentSource();
        src.beginTrans();

        FocusTraversalPolicy focusPolicy = getFocusTraversalPolicy();
        setFocusCycleRoot(true); // stop the continual traversals
        setFocusTraversalPolicy(dummyPolicy);

        MenuNode node = (MenuNode)model.convertToMenuItem(convertToMenuItem.component);
        // The old node still holds the dropped popup, whose release at commit would delete the item.
        itemsByNode.remove(convertToMenuItem.component);
        register(convertToMenuItem.item, node);

        convertToMenuItem.item.setMenuNode(node);
        setFocusCycleRoot(wasFocusCycleRoot);
        setFocusTraversalPolicy(focusPolicy);

        CmtPropertyState label = node.getSubcomponent().getPropertyState("text");

        if (label != null && label.getPropertySetting() == null)
        {
          CmtPropertyState label1 = node.getSubcomponent().getPropertyState(LABEL_PROP);
          if (label1 != null && label1.getPropertySetting() != null)
          {
            label = label1;
          }
        }

        if (label != null)
        {
          try
          {
            // The default value is cleared, then the item's own label is copied onto the new node,
            // using the same text-or-label choice as performTextChanged.
            label.setDefaultValue(null);
            label.setValue(convertToMenuItem.item.getLabel());
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }

        CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);
        if (comp != null)
        {
          comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
        }

        src.commit(Res.getString(Res.UNDO_MENU_EDIT));
        src = null;  // don't abort!
      }
      finally
      {
        if (src != null)
        {
          src.abort();
        }
      }
    }
  }

  /**
   * A new AWT or Swing menu, matching the bar, is added ahead of the node of insertMenu.aheadOf;
   * its popup is registered under the new node.
   */
  private void performInsertMenu(InsertMenu insertMenu)
  {
    EditMenuBar menuBar = insertMenu.menuBar;
    MenuNode aheadOf = insertMenu.aheadOf.getMenuNode();
    String menuClass = "java.awt.Menu";

    if (menuBar.getMenuNode().isSwing())
    {
      menuClass = "javax.swing.JMenu";
    }

    CmtComponentSource src = null;

    try
    {
      src = canvas.getUIEditor().getComponentSource();
      src.beginTrans();

      MenuNode node = (MenuNode)model.add(menuBar.getMenuNode(), menuClass, aheadOf, null);
      register(insertMenu.menuItem.getPopup(), node);

      insertMenu.menuItem.setMenuNode(node);
      insertMenu.menuItem.getPopup().setMenuNode(node);

      CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);
      if (comp != null)
      {
        comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
      }

      src.commit(Res.getString(Res.UNDO_MENU_EDIT));
      src = null;  // don't abort!
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  /**
   * A new item, Swing or AWT to match the parent, is added ahead of the node of
   * insertItem.aheadOf.
   */
  private void performInsertItem(InsertItem insertItem)
  {
    MenuNode parent = insertItem.parent.getMenuNode();
    String menuClass = "java.awt.MenuItem";

    if (parent.isSwing())
    {
      menuClass = "javax.swing.JMenuItem";
    }

    CmtComponentSource src = null;

    try
    {
      src = canvas.getUIEditor().getComponentSource();
      src.beginTrans();

      MenuNode aheadOf = insertItem.aheadOf.getMenuNode();
      MenuNode node = (MenuNode)model.add(parent, menuClass, aheadOf, null);
      insertItem.item.setMenuNode(node);
      register(insertItem.item, node);

      CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);
      if (comp != null)
      {
        comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
      }

      src.commit(Res.getString(Res.UNDO_MENU_EDIT));
      src = null;  // don't abort!
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  /**
   * The model builds the separator node itself; it is inserted ahead of the given node and
   * registered like any other item.
   */
  private void performInsertSeparator(InsertItem insertItem)
  {
    MenuNode parent = insertItem.parent.getMenuNode();
    MenuNode aheadOf = insertItem.aheadOf.getMenuNode();
    CmtComponentSource src = null;

    try
    {
      src = canvas.getUIEditor().getComponentSource();
      src.beginTrans();

      MenuNode node = (MenuNode)model.insertSeparator(parent, aheadOf);
      insertItem.item.setMenuNode(node);
      register(insertItem.item, node);

      CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);
      if (comp != null)
      {
        comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
      }

      src.commit(Res.getString(Res.UNDO_MENU_EDIT));
      src = null;  // don't abort!
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  private void performMoveItem(MoveItem moveItem)
  {
    CmtComponentSource src = null;

    try
    {
      src = canvas.getUIEditor().getComponentSource();
      src.beginTrans();

      // The moved item may get a different node back from the model, so it is registered again and
      // pointed at that node.
      MenuNode node = (MenuNode)model.move(moveItem.src, moveItem.dstParent, moveItem.aheadOf);
      register(moveItem.item, node);
      moveItem.item.setMenuNode(node);

      CmtComponentSource comp = (canvas != null ? canvas.getUIEditor().getComponentSource() : null);
      if (comp != null)
      {
        comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
      }

      src.commit(Res.getString(Res.UNDO_MENU_EDIT));
      src = null;  // don't abort!
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  private void performCheckChanged(CheckedChanged checkChanged)
  {
    CmtComponentSource src = null;

    try
    {
      src = canvas.getUIEditor().getComponentSource();
      src.beginTrans();

      // The model may return a new node for the changed check state, so the item is registered
      // again under it.
      MenuNode node = (MenuNode)model.checkChanged(checkChanged.item.getMenuNode(), checkChanged.checked);
      register(checkChanged.item, node);
      checkChanged.item.setMenuNode(node);

      CmtPropertyState label = node.getSubcomponent().getPropertyState("text");
      if (label != null && label.getPropertySetting() == null)
      {
        CmtPropertyState label1 = node.getSubcomponent().getPropertyState(LABEL_PROP);
        if (label1 != null && label1.getPropertySetting() != null)
        {
          label = label1;
        }
      }

      String newLabel = checkChanged.item.getLabel();
      if (label != null)
      {
        // An empty or null item label is replaced by the model's current value, e.g. an item
        // showing "" over a node labelled "Save" writes "Save" back and shows it.
        if (newLabel == null || newLabel.length() <= 0)
        {
          newLabel = (String)label.getValue();
        }
        try
        {
          label.setDefaultValue(null);
          label.setValue(newLabel);
          checkChanged.item.setLabel(newLabel);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }

      CmtComponentSource comp = (node != null ? canvas.getUIEditor().getComponentSource() : null);
      if (comp != null)
      {
        comp.getSelectionModel().setSelection(new CmtModelNode[]{node});
      }

      src.commit(Res.getString(Res.UNDO_MENU_EDIT));
      src = null;  // don't abort!
    }
    finally
    {
      if (src != null)
      {
        src.abort();
      }
    }
  }

  void removeFromDesigner(MenuNode node)
  {
    // The entry goes with the node: a second release of it (the commit after a Delete) finds nothing.
    Object hit = this.itemsByNode.remove(node);
    // A released item deletes itself from its container. For a popup its parent title item is
    // deleted instead, and a popup without a parent, or a bar or other entry, resets the designer.
    if (hit instanceof EditMenuItem)
    {
      EditMenuItem item = (EditMenuItem)hit;
      item.delete(false, false);
    }
    else if (hit instanceof Popup)
    {
      EditPopupMenu item = (EditPopupMenu)hit;
      Item parent = item.getParentItem();
      if (parent != null)
      {
        ((EditMenuItem)parent).delete(false, false);
      }
      else
      {
        reset();
      }
    }
    else if (hit != null)
    {
      reset();
    }
  }

  /**
   * Shows the canvas context menu for a context built from the mouse event.
   */
  public void showContextMenu(MouseEvent e)
  {
    this.canvas.getContextMenu().show(this.canvas.owner().getContext(e));
  }
}
