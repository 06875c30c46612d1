// Stand-in for the IDE's component palette (second generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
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
import javax.swing.TransferHandler;

/**
 * The component palette: pages of Swing and AWT component items shown as lists.
 * <ul>
 * <li>Clicking an item arms it: listeners get itemSelected with "PALETTE2_ITEM_SELECTED".</li>
 * <li>Double-click or Enter: itemSelected with "PALETTE2_ITEM_DEFAULTCREATE".</li>
 * <li>Dragging an item exports it under {@link PaletteItem#PALETTE_ITEM_FLAVOR}.</li>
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
      Object[] entries = new Object[PAGES[p].length];
      entries[0] = POINTER;
      int k = 1;
      for (int i = 0; i < items.size(); i++)
      {
        Item item = (Item)items.get(i);
        if (item.getProviderId().equals(PAGES[p][0]))
          entries[k++] = item;
      }
      JList list = createList(entries);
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
    list.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
        {
          int index = list.locationToIndex(e.getPoint());
          Object value = index >= 0 ? list.getModel().getElementAt(index) : null;
          if (value instanceof PaletteItem)
            defaultCreate((PaletteItem)value);
        }
      }
    });
    list.getInputMap(JComponent.WHEN_FOCUSED)
      .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "palette-default-create");
    list.getActionMap().put("palette-default-create", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object value = list.getSelectedValue();
        if (value instanceof PaletteItem)
          defaultCreate((PaletteItem)value);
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
    public int getSourceActions(JComponent c)
    {
      return COPY;
    }

    protected Transferable createTransferable(JComponent c)
    {
      Object value = ((JList)c).getSelectedValue();
      return value instanceof PaletteItem ? new ItemTransferable((PaletteItem)value) : null;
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

    ItemTransferable(PaletteItem item)
    {
      this.item = item;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
      return new DataFlavor[] { PaletteItem.PALETTE_ITEM_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      return PaletteItem.PALETTE_ITEM_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
      if (PaletteItem.PALETTE_ITEM_FLAVOR.equals(flavor))
        return item;
      throw new UnsupportedFlavorException(flavor);
    }
  }

  /** A palette item for one component class. */
  private static final class Item implements PaletteItem
  {
    private final String className;
    private final String page;

    Item(String className, String page)
    {
      this.className = className;
      this.page = page;
    }

    public Object getItemId()
    {
      return className;
    }

    public Object getProviderId()
    {
      return page;
    }

    public String getName()
    {
      return className.substring(className.lastIndexOf('.') + 1);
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
      return "className".equals(key) ? className : null;
    }

    public String toString()
    {
      return getName();
    }
  }
}
