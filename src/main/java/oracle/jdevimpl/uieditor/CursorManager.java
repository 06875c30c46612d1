/*
 * Keeps the mouse cursor of every registered view in step with the component palettes: a crosshair
 * while a creatable item is selected, otherwise the default. It listens to both palette APIs,
 * reading the first through its selected item and the second through the item carried by its
 * events, and records in isPalette1 which of them sent the last event. A single shared instance,
 * built lazily, owns the view list and the current cursor, and each cursor change is pushed to
 * every registered view's component through updateViews.
 */
package oracle.jdevimpl.uieditor;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.palette.PaletteEvent;
import oracle.ide.palette.PaletteListener;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PaletteWindow;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.view.View;
import oracle.jdeveloper.uieditor.UIEditor;

public final class CursorManager implements PaletteListener, oracle.ide.palette2.PaletteListener {
  /**
   * Null, so setCursor(DEFAULT) lets each AWT component inherit its parent's cursor instead of
   * forcing one.
   */
  private static final Cursor DEFAULT = null;

  private static final Cursor CROSSHAIR =
    new Cursor(Cursor.CROSSHAIR_CURSOR);

  private static CursorManager INSTANCE = null;

  private ArrayList views  = new ArrayList(5);
  /**
   * Cursor applied to registered views; starts as DEFAULT and is changed only by the constructor
   * and the palette event handlers.
   */
  private Cursor    cursor = DEFAULT;
  private PaletteWindow palette;
  private oracle.ide.palette2.PaletteWindow palette2;

  /**
   * Item last selected in the second palette; cleared only when an unselect event names the same
   * item id and provider id.
   */
  private PaletteItem palette2Item;
	/**
	 * True after any event from the first palette and false after any from the second; read
	 * through isPalette1().
	 */
	private boolean  isPalette1 = true;

  /**
   * Created on the first call; synchronized so concurrent first calls still share one instance.
   */
  public static synchronized CursorManager getInstance() {
    if (INSTANCE == null)
      INSTANCE = new CursorManager();
    return INSTANCE;
  }

  /**
   * Takes its starting cursor from the first palette's selection, but palette2Listener then resets
   * it to DEFAULT when the second palette exists, so the first palette's selection only shows when
   * the second palette is absent.
   */
  private CursorManager() {
    // This might be running headless; the main palette
    // may be null.
    PaletteManager mgr = PaletteManager.getPaletteManager();
    palette = (mgr != null) ?
      mgr.getPaletteWindow() :
      null;
    if (palette != null) {
      oracle.ide.palette.PaletteItem item = palette.getSelectedItem();
      if ((item != null) && !item.isPointer()) {
        this.cursor = CROSSHAIR;
      }
      palette.addPaletteListener(this);
    }
    palette2Listener();
  }

  /**
   * Adds a view once and gives its component the current cursor straight away; a view whose GUI is
   * still null gets the cursor at the next updateViews.
   */
  public synchronized void registerView(View view) {
    if (!views.contains(view)) {
      views.add(view);
      Component gui = view.getGUI();
      if (gui != null)
        gui.setCursor(this.cursor);
    }
  }

  /**
   * Restores the inherited cursor before dropping the view, so a removed view is not left showing
   * a crosshair.
   */
  public synchronized void unregisterView(View view) {
    if (views.contains(view)) {
      Component gui = view.getGUI();
      if (gui != null)
        gui.setCursor(DEFAULT);
      views.remove(view);
    }
  }

  public Cursor getCursor() {
    return this.cursor;
  }

  // ---------------------- PaletteListener Implementation -----------------

  public void paletteOpened(PaletteEvent event) {
		// Recomputes the cursor from the first palette's selection: crosshair for a non-pointer
		// item, default for the pointer or for no selection.
		isPalette1 = true;
    // Set 'cursor' from palette
    if (palette != null) {
      oracle.ide.palette.PaletteItem item = palette.getSelectedItem();
      if (item != null && !item.isPointer()) {
        this.cursor = CROSSHAIR;
      } else {
        this.cursor = DEFAULT;
      }
    }

    updateViews();
  }

  /**
   * Closing the first palette always returns views to the default cursor.
   */
  public void paletteClosed(PaletteEvent event) {
		isPalette1 = true;
    this.cursor = DEFAULT;
    updateViews();
  }

  public void selectionChanged(PaletteEvent event) {
		isPalette1 = true;
    // Set 'cursor' from palette
    if (palette != null) {
      oracle.ide.palette.PaletteItem item = palette.getSelectedItem();
      if (item != null && !item.isPointer()) {
        this.cursor = CROSSHAIR;
      } else {
        this.cursor = DEFAULT;
      }
    }
    updateViews();
  }

  public void itemPressed(PaletteEvent event) {
		isPalette1 = true;
    // Set 'cursor' from palette on itemPressed.
    if (palette != null) {
      oracle.ide.palette.PaletteItem item = palette.getSelectedItem();
      if (item != null && !item.isPointer()) {
        this.cursor = CROSSHAIR;
      } else {
        this.cursor = DEFAULT;
      }
    }
    updateViews();
  }

	/**
	 * Sticky-mode events only mark the first palette as the last source; the cursor is unchanged.
	 */
	public void stickyModeActivated(PaletteEvent event)
	{
	  isPalette1 = true;
	}
	public void stickyModeDeactivated(PaletteEvent event)
	{
		isPalette1 = true;
	}

  /**
   * Pushes the current cursor to every registered view; synchronized like register and unregister,
   * so the list is not changed mid-iteration.
   */
  private synchronized void updateViews() {
    Iterator iterator = views.iterator();
    if (iterator != null) {
      while (iterator.hasNext()) {
        View    view = (View) iterator.next();
        Component gui = view.getGUI();
        if (gui != null) {
          gui.setCursor(this.cursor);
        }
      }
    }
  }

	public boolean isPalette1()
	{
	  return isPalette1;
	}

  public oracle.ide.palette2.PaletteItem getPalette2Item()
  {
    return palette2Item;
  }

  private void palette2Listener()
  {
    oracle.ide.palette2.PaletteManager mgr =
      oracle.ide.palette2.PaletteManager.getPaletteManager();
    palette2 = (mgr != null) ?
      mgr.getPaletteWindow() : null;

    if (palette2 != null)
    {
      palette2.addPaletteListener(this);
      this.cursor = DEFAULT; //now ignore palette 1 selection
    }
  }

  public void paletteOpened(oracle.ide.palette2.PaletteEvent event)
  {
    isPalette1 = false;
  }

  public void paletteClosed(oracle.ide.palette2.PaletteEvent event)
  {
    isPalette1 = false;
  }

  public void selectionChanged(oracle.ide.palette2.PaletteEvent event)
  {
    isPalette1 = false;
  }

  /**
   * Acts by action name: a plain selection arms the crosshair for later placement, while a
   * default-create request places the item in the current UI editor at once.
   */
  public void itemSelected(oracle.ide.palette2.PaletteEvent event)
  {
    isPalette1 = false;

    // The event source is the palette item itself.
    PaletteItem paletteItem = (PaletteItem)event.getSource();
    if (paletteItem != null)
    {
      //just select the item on action "PALETTE2_ITEM_SELECTED"
      if (event.getAction()== "PALETTE2_ITEM_SELECTED")
      {
        palette2Item = paletteItem;
        this.cursor = CROSSHAIR;
        updateViews();
      }
      else if (event.getAction()== "PALETTE2_ITEM_DEFAULTCREATE")
      {
        // The default-create path leaves the cursor as it is and only refreshes the views before
        // creating the component.
        palette2Item = paletteItem;
        updateViews();

        // create the item directly in the current UI editor
        Editor editor = EditorManager.getEditorManager().getCurrentEditor();
        // Creation runs only when the current editor is a UI editor, and that editor's frame is
        // then activated.
        if (editor instanceof UIEditor)
        {
          UIEditorImpl uie = (UIEditorImpl)editor;
          if (uie != null) {
            uie.defaultCreate(null);
            EditorManager.getEditorManager().activateCurrentEditorFrame();
          }
        }
      }
    }
  }

  /**
   * Returns early when nothing is selected, so an unselect with no prior selection leaves the
   * cursor alone.
   */
  public void itemUnselected(oracle.ide.palette2.PaletteEvent event)
  {
    isPalette1 = false;
    if (palette2Item == null)
      return ;
    PaletteItem paletteItem = (PaletteItem)event.getSource();
    // Matches by item id and provider id, not object identity, so a different instance describing
    // the same item still clears the selection.
    if (paletteItem.getItemId().equals(palette2Item.getItemId()) &&
        paletteItem.getProviderId().equals(palette2Item.getProviderId()))
    {
      palette2Item = null;
      this.cursor = DEFAULT;
      updateViews();
    }
  }

  public void stickyModeActivated(oracle.ide.palette2.PaletteEvent event)
  {
    isPalette1 = false;
  }

  public void stickyModeDeactivated(oracle.ide.palette2.PaletteEvent event)
  {
    isPalette1 = false;
  }
}
