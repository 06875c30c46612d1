// Stand-in for the IDE's component palette (second generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.palette.Invokable;
import oracle.ide.palette.PaletteEditor;
import oracle.javatools.dnd.DndUtils;

/**
 * The component palette: pages of Swing and AWT component items shown as lists.
 * <ul>
 * <li>Clicking an item arms it: listeners get itemSelected with "PALETTE2_ITEM_SELECTED".</li>
 * <li>Double-click or Enter: itemSelected with "PALETTE2_ITEM_DEFAULTCREATE".</li>
 * <li>An item that names an editor (data "editor": the "Bean..." item, code snippets) is handed to
 * a new instance of it on a click or Enter instead.</li>
 * <li>Dragging an item (left or right button) exports it under {@link PaletteItem#PALETTE_ITEM_FLAVOR}
 * with the event that started the drag ({@link DndUtils#getTriggerEvent}); a snippet item travels as
 * its editor, which hands on the snippet as text.</li>
 * <li>The "Pointer" entry, Escape, or {@link #unselectItem()} disarms: itemUnselected.</li>
 * </ul>
 * The window's component is {@link #getGUI()}.
 */
public class PaletteWindow
{
  private static final Object POINTER = "Pointer";

  private static final String[][] PAGES =
  {
    { "Swing", "javax.swing.JButton", "javax.swing.JToggleButton", "javax.swing.JCheckBox",
      "javax.swing.JRadioButton", "javax.swing.JLabel", "javax.swing.JTextField",
      "javax.swing.JPasswordField", "javax.swing.JTextArea", "javax.swing.JTextPane",
      "javax.swing.JEditorPane", "javax.swing.JComboBox", "javax.swing.JList",
      "javax.swing.JTable", "javax.swing.JTree", "javax.swing.JSlider",
      "javax.swing.JProgressBar", "javax.swing.JScrollBar", "javax.swing.JSeparator",
      "javax.swing.JSpinner" },
    { "Swing Containers", "javax.swing.JPanel", "javax.swing.JScrollPane",
      "javax.swing.JSplitPane", "javax.swing.JTabbedPane", "javax.swing.JToolBar",
      "javax.swing.JLayeredPane", "javax.swing.JDesktopPane", "javax.swing.JInternalFrame" },
    { "Swing Menus", "javax.swing.JMenuBar", "javax.swing.JPopupMenu", "javax.swing.JMenu",
      "javax.swing.JMenuItem", "javax.swing.JCheckBoxMenuItem",
      "javax.swing.JRadioButtonMenuItem" },
    { "AWT", "java.awt.Button", "java.awt.Checkbox", "java.awt.Choice", "java.awt.Label",
      "java.awt.List", "java.awt.TextField", "java.awt.TextArea", "java.awt.Scrollbar",
      "java.awt.Canvas", "java.awt.Panel", "java.awt.ScrollPane" },
    { "Other", "javax.swing.ButtonGroup" },
    { "Code Snippets" },
  };

  /** Items that name an editor: page, name, editor class, code snippet. */
  private static final String[][] EDITOR_ITEMS =
  {
    { "Swing", "Bean...", "oracle.jdevimpl.uieditor.DynamicItemEditor", null },
    { "Code Snippets", "Print Line", "oracle.jdeveloper.palette.wizard.CodeSnippetEditor",
      "System.out.println();" },
    { "Code Snippets", "Try/Catch", "oracle.jdeveloper.palette.wizard.CodeSnippetEditor",
      "try {\n} catch (Exception ex) {\n  ex.printStackTrace();\n}" },
  };

  private final List listeners = new ArrayList();
  private final List items = new ArrayList();
  private PaletteItem activeItem;

  private JPanel gui;
  private JList[] lists;
  private boolean updatingLists;

  PaletteWindow()
  {
    for (int p = 0; p < PAGES.length; p++)
    {
      for (int i = 1; i < PAGES[p].length; i++)
        items.add(new Item(PAGES[p][i], PAGES[p][0]));
    }
    for (int i = 0; i < EDITOR_ITEMS.length; i++)
      items.add(new Item(null, EDITOR_ITEMS[i][0], EDITOR_ITEMS[i][1], EDITOR_ITEMS[i][2],
                         EDITOR_ITEMS[i][3]));
  }

  public synchronized void addPaletteListener(PaletteListener listener)
  {
    if (listener != null && !listeners.contains(listener))
      listeners.add(listener);
  }

  public synchronized void removePaletteListener(PaletteListener listener)
  {
    listeners.remove(listener);
  }

  /** The armed item, or null when the pointer is active. */
  public PaletteItem getActiveItem()
  {
    return activeItem;
  }

  /** Arms item and tells the listeners ("PALETTE2_ITEM_SELECTED"). */
  public void selectItem(PaletteItem item)
  {
    if (item == null)
    {
      unselectItem();
      return;
    }
    if (activeItem != null && activeItem != item)
      fireItemUnselected(activeItem);
    activeItem = item;
    showSelection();
    // a snippet is no component: the designer is not told of it
    if (item.getData("codeSnippet") != null)
      return;
    PaletteEvent event = new PaletteEvent(item, "PALETTE2_ITEM_SELECTED");
    PaletteListener[] ls = listeners();
    for (int i = 0; i < ls.length; i++)
      ls[i].selectionChanged(event);
    for (int i = 0; i < ls.length; i++)
      ls[i].itemSelected(event);
  }

  /** Asks the listeners to create item at once ("PALETTE2_ITEM_DEFAULTCREATE"). */
  public void defaultCreate(PaletteItem item)
  {
    if (item == null)
      return;
    activeItem = item;
    showSelection();
    PaletteEvent event = new PaletteEvent(item, "PALETTE2_ITEM_DEFAULTCREATE");
    PaletteListener[] ls = listeners();
    for (int i = 0; i < ls.length; i++)
      ls[i].itemSelected(event);
  }

  /** Uses an item: hands it to the editor it names, else asks for it to be created at once. */
  private void use(PaletteItem item)
  {
    if (!invokeEditor(item))
      defaultCreate(item);
  }

  /**
   * Hands an item that names an editor to a new instance of it, with the item as the context's
   * element; false when it names none. A PaletteEditor does the whole use (a snippet pasted into
   * the code editor), so the item is released after it; an Invokable prepares the item (the
   * chosen class), which stays armed.
   */
  private boolean invokeEditor(PaletteItem item)
  {
    Object editor = newEditor(item);
    if (editor == null)
      return false;
    Context context = Context.newIdeContext();
    context.setSelection(new Element[] { (Element)item });
    if (editor instanceof Invokable)
      ((Invokable)editor).invoke(context, null);
    else
    {
      ((PaletteEditor)editor).invoke(context, null);
      unselectItem();
    }
    return true;
  }

  /** A new instance of the editor the item names, or null when it names none. */
  private static Object newEditor(PaletteItem item)
  {
    String name = (String)item.getData("editor");
    try
    {
      return name != null ? Class.forName(name).getDeclaredConstructor().newInstance() : null;
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create palette editor " + name, e);
    }
  }

  /** Disarms the active item, if any, and tells the listeners. */
  public void unselectItem()
  {
    PaletteItem old = activeItem;
    activeItem = null;
    showSelection();
    if (old != null)
      fireItemUnselected(old);
  }

  private void fireItemUnselected(PaletteItem item)
  {
    PaletteEvent event = new PaletteEvent(item, "PALETTE2_ITEM_UNSELECTED");
    PaletteListener[] ls = listeners();
    for (int i = 0; i < ls.length; i++)
      ls[i].itemUnselected(event);
    for (int i = 0; i < ls.length; i++)
      ls[i].selectionChanged(event);
  }

  private synchronized PaletteListener[] listeners()
  {
    return (PaletteListener[])listeners.toArray(new PaletteListener[listeners.size()]);
  }

  /** The palette's component: a page chooser above the list of the page's items. */
  public synchronized JComponent getGUI()
  {
    if (gui == null)
      gui = createGUI();
    return gui;
  }

  private JPanel createGUI()
  {
    final CardLayout cards = new CardLayout();
    final JPanel pages = new JPanel(cards);
    final JComboBox chooser = new JComboBox();
    lists = new JList[PAGES.length];
    for (int p = 0; p < PAGES.length; p++)
    {
      List entries = new ArrayList();
      entries.add(POINTER);
      for (int i = 0; i < items.size(); i++)
      {
        Item item = (Item)items.get(i);
        if (item.getProviderId().equals(PAGES[p][0]))
          entries.add(item);
      }
      JList list = createList(entries.toArray());
      lists[p] = list;
      pages.add(new JScrollPane(list), PAGES[p][0]);
      chooser.addItem(PAGES[p][0]);
    }
    chooser.addActionListener(e -> {
      cards.show(pages, (String)chooser.getSelectedItem());
      unselectItem();
    });
    JPanel panel = new JPanel(new BorderLayout());
    panel.setName("Component Palette");
    panel.add(chooser, BorderLayout.NORTH);
    panel.add(pages, BorderLayout.CENTER);
    showSelection();
    return panel;
  }

  private JList createList(Object[] entries)
  {
    final JList list = new JList(entries);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList l, Object value, int index,
                                                    boolean selected, boolean focus)
      {
        super.getListCellRendererComponent(l, value, index, selected, focus);
        if (value instanceof PaletteItem)
        {
          PaletteItem item = (PaletteItem)value;
          setText(item.getName());
          setIcon(item.getIcon());
          setToolTipText(item.getDescription());
        }
        else
        {
          setToolTipText(null);
        }
        return this;
      }
    });
    list.addListSelectionListener(e -> {
      if (e.getValueIsAdjusting() || updatingLists)
        return;
      Object value = list.getSelectedValue();
      if (value instanceof PaletteItem)
      {
        if (value != activeItem)
          selectItem((PaletteItem)value);
      }
      else
      {
        unselectItem();
      }
    });
    MouseAdapter mouse = new MouseAdapter()
    {
      private MouseEvent rightPress;

      // an item that names an editor is used with one click, a component item with two
      public void mouseClicked(MouseEvent e)
      {
        int index = list.locationToIndex(e.getPoint());
        Object value = index >= 0 ? list.getModel().getElementAt(index) : null;
        if (value instanceof PaletteItem && e.getButton() == MouseEvent.BUTTON1
            && e.getClickCount() == (((PaletteItem)value).getData("editor") != null ? 1 : 2))
          use((PaletteItem)value);
      }

      // the list drags with the left button only: a right-button drag is started here
      public void mousePressed(MouseEvent e)
      {
        rightPress = SwingUtilities.isRightMouseButton(e) ? e : null;
      }

      public void mouseDragged(MouseEvent e)
      {
        if (rightPress != null
            && rightPress.getPoint().distance(e.getPoint()) > DragSource.getDragThreshold())
        {
          list.setSelectedIndex(list.locationToIndex(rightPress.getPoint()));
          list.getTransferHandler().exportAsDrag(list, rightPress, TransferHandler.COPY);
          rightPress = null;
        }
      }
    };
    list.addMouseListener(mouse);
    list.addMouseMotionListener(mouse);
    list.getInputMap(JComponent.WHEN_FOCUSED)
      .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "palette-default-create");
    list.getActionMap().put("palette-default-create", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object value = list.getSelectedValue();
        if (value instanceof PaletteItem)
          use((PaletteItem)value);
      }
    });
    list.getInputMap(JComponent.WHEN_FOCUSED)
      .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "palette-unselect");
    list.getActionMap().put("palette-unselect", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        unselectItem();
      }
    });
    list.setDragEnabled(true);
    list.setTransferHandler(new ItemTransferHandler());
    return list;
  }

  /** Shows the active item (or the pointer) as the lists' selection. */
  private void showSelection()
  {
    if (lists == null)
      return;
    updatingLists = true;
    try
    {
      for (int p = 0; p < lists.length; p++)
      {
        if (activeItem != null)
          lists[p].setSelectedValue(activeItem, true);
        if (activeItem == null || lists[p].getSelectedValue() != activeItem)
          lists[p].setSelectedIndex(0);
      }
    }
    finally
    {
      updatingLists = false;
    }
  }

  /** Exports the dragged item; the item is disarmed when the drag ends. */
  private final class ItemTransferHandler extends TransferHandler
  {
    private InputEvent trigger;

    public int getSourceActions(JComponent c)
    {
      return COPY;
    }

    public void exportAsDrag(JComponent comp, InputEvent e, int action)
    {
      trigger = e;
      super.exportAsDrag(comp, e, action);
    }

    protected Transferable createTransferable(JComponent c)
    {
      Object value = ((JList)c).getSelectedValue();
      if (!(value instanceof PaletteItem))
        return null;
      Object editor = newEditor((PaletteItem)value);
      return editor instanceof Transferable ? (Transferable)editor
        : new ItemTransferable((PaletteItem)value, trigger);
    }

    protected void exportDone(JComponent source, Transferable data, int action)
    {
      if (data != null)
        unselectItem();
    }
  }

  private static final class ItemTransferable implements Transferable
  {
    private final PaletteItem item;
    private final InputEvent trigger;

    ItemTransferable(PaletteItem item, InputEvent trigger)
    {
      this.item = item;
      this.trigger = trigger;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
      return new DataFlavor[] { PaletteItem.PALETTE_ITEM_FLAVOR, DndUtils.TRIGGER_EVENT_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      return PaletteItem.PALETTE_ITEM_FLAVOR.equals(flavor)
        || DndUtils.TRIGGER_EVENT_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
      if (PaletteItem.PALETTE_ITEM_FLAVOR.equals(flavor))
        return item;
      if (DndUtils.TRIGGER_EVENT_FLAVOR.equals(flavor))
        return trigger;
      throw new UnsupportedFlavorException(flavor);
    }
  }

  /**
   * A palette item for one component class, or one that names an editor (its class, if any, is
   * chosen later). It is also the item's first-generation view, whose long label is the class.
   */
  private static final class Item implements PaletteItem, oracle.ide.palette.PaletteItem
  {
    private String className;
    private final String page;
    private final String name;
    private final String editor;
    private final String snippet;

    Item(String className, String page)
    {
      this(className, page, className.substring(className.lastIndexOf('.') + 1), null, null);
    }

    Item(String className, String page, String name, String editor, String snippet)
    {
      this.className = className;
      this.page = page;
      this.name = name;
      this.editor = editor;
      this.snippet = snippet;
    }

    public Object getItemId()
    {
      return name;
    }

    public Object getProviderId()
    {
      return page;
    }

    public String getName()
    {
      return name;
    }

    public String getDescription()
    {
      return className;
    }

    public javax.swing.Icon getIcon()
    {
      return null;
    }

    public Object getData(String key)
    {
      return "className".equals(key) ? className : "editor".equals(key) ? editor
        : "codeSnippet".equals(key) ? snippet : null;
    }

    public String toString()
    {
      return getName();
    }

    public boolean isPointer()
    {
      return false;
    }

    public void setLongLabel(String longLabel)
    {
      className = longLabel;
    }

    public String getInitializer()
    {
      return null;
    }

    public String getLibrary()
    {
      return null;
    }

    public String getTechnologyScope()
    {
      return null;
    }

    public boolean hasItem()
    {
      return true;
    }

    public String getItemCodeSnippet()
    {
      return snippet;
    }

    public String getShortLabel()
    {
      return name;
    }

    public String getLongLabel()
    {
      return className;
    }

    public String getToolTipText()
    {
      return className;
    }

    public Object getData()
    {
      return null;
    }

    public boolean mayHaveChildren()
    {
      return false;
    }

    public Iterator getChildren()
    {
      return null;
    }

    public Attributes getAttributes()
    {
      return DefaultAttributes.EMPTY_ATTRIBUTES;
    }

    public void attach(Observer observer)
    {
    }

    public void detach(Observer observer)
    {
    }

    public void notifyObservers(Object observed, UpdateMessage change)
    {
    }

    // not dragged itself: drags carry an ItemTransferable
    public DataFlavor[] getTransferDataFlavors()
    {
      return new DataFlavor[0];
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
      throw new UnsupportedFlavorException(flavor);
    }
  }
}
