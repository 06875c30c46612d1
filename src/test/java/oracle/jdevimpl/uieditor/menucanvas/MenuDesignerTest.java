/*
 * Tests the menu designer by opening a generated form, sending synthetic mouse and key events
 * straight to its EditMenuItem components or running IDE actions with a context built from the
 * editor, and then checking the source text the editor wrote back. openMenuBar and
 * showMenuDesigner prepare each test. They open a frame with a menu bar, or a panel with a popup,
 * and select the menu model's root so that the active canvas is a MenuCanvas showing a
 * MenuDesigner. find locates items by label, or finds blank slots, anywhere in the designer's
 * component tree. The editor field is shared with closeEditor, which closes whatever a test
 * opened. Designer work is wrapped in BorderLayoutAssistantTest.onEdt, and values computed there
 * come back as its return value.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdevimpl.uieditor.UIEditorImpl;
import oracle.jdevimpl.uieditor.assistant.BorderLayoutAssistantTest;

/** The menu designer on a frame's menu bar: typing a new menu into it, inserting and deleting menus and items. */
public class MenuDesignerTest
{
  /**
   * JUnit makes and deletes this folder around each test, so every test writes its Frame1.java or
   * Panel1.java into a fresh directory.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * JUnit makes a new instance for each test, so this is null when a test fails before opening a
   * file; it is set either by openMenuBar or directly by a test.
   */
  private UIEditorImpl editor;

  /**
   * Runs after each test, pass or fail, so that no editor stays open into the next test.
   */
  @After
  public void closeEditor() throws Exception
  {
    // The null check covers tests that failed before open returned; the lambda returns null only
    // because onEdt takes a value-returning lambda.
    BorderLayoutAssistantTest.onEdt(() -> {
      if (editor != null)
        EditorManager.getEditorManager().closeEditor(editor);
      return null;
    });
  }

  /**
   * Runs once after every test in the class has finished, not after each test.
   */
  @AfterClass
  public static void disposeWindows() throws Exception
  {
    BorderLayoutAssistantTest.disposeWindows();
  }

  /**
   * Opens a frame whose jbInit sets menuBar1 as its menu bar, and selects the menu bar as a click
   * on it in the Structure pane does, which shows the menu designer.
   */
  /** A menu "File" holding an item "Open". */
  private static final String FILE_OPEN_FIELDS =
    "  private JMenu jMenu1 = new JMenu();\n  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n";
  /**
   * The jbInit lines that go with FILE_OPEN_FIELDS: they label the menu "File" and the item
   * "Open", then add the item to the menu and the menu to menuBar1.
   */
  private static final String FILE_OPEN_INIT =
    "    jMenu1.setText(\"File\");\n    jMenuItem1.setText(\"Open\");\n    jMenu1.add(jMenuItem1);\n    menuBar1.add(jMenu1);\n";

  /**
   * Writes a Frame1 whose menuBar1 field comes first, followed by the given fields, and whose
   * jbInit calls setJMenuBar before the given init lines. It then opens the file and shows the
   * designer for the menu bar.
   */
  private MenuDesigner openMenuBar(String fields, String init) throws Exception
  {
    // The generated source imports only JFrame, JMenu and JMenuBar, which is why the fields in
    // these tests spell their item type as javax.swing.JMenuItem.
    editor = BorderLayoutAssistantTest.open(folder, "Frame1.java",
      "package demo;\n\nimport javax.swing.JFrame;\nimport javax.swing.JMenu;\nimport javax.swing.JMenuBar;\n\n"
      + "public class Frame1 extends JFrame {\n  private JMenuBar menuBar1 = new JMenuBar();\n" + fields
      + "\n  public Frame1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.setJMenuBar(menuBar1);\n" + init + "  }\n}\n");
    // onEdt hands back an Object, so the designer returned by showMenuDesigner is cast back to
    // MenuDesigner.
    return (MenuDesigner)BorderLayoutAssistantTest.onEdt(this::showMenuDesigner);
  }

  /** Selects the open form's menu bar or popup menu as a click on it in the Structure pane does. */
  private MenuDesigner showMenuDesigner()
  {
    // Selects the root of every MenuDesignerModel that has one, as a Structure-pane click would;
    // models of other kinds and empty menu models are skipped.
    for (CmtModel model : editor.getComponentSource().getModels())
      if (model instanceof MenuDesignerModel && model.getRoot() != null)
        editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { model.getRoot() });
    // Lays out the editor's GUI, so the designer's items exist as laid-out components before tests
    // look them up and click them.
    editor.getGUI().validate();
    // Assumes the selection made the menu canvas active; any other canvas fails here with a
    // ClassCastException.
    return (MenuDesigner)((MenuCanvas)editor.getActiveCanvas()).getGUI();
  }

  /** The designer's item showing label, or its blank slot for a null label. */
  private static EditMenuItem find(Component c, String label)
  {
    // A null label matches a blank slot; any other label must equal the item's label exactly. The
    // search is pre-order, testing the component itself before its children in getComponents
    // order, so the first match in that order is returned.
    if (c instanceof EditMenuItem && (label == null ? ((EditMenuItem)c).isBlank()
                                                    : label.equals(((EditMenuItem)c).getLabel())))
      return (EditMenuItem)c;
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (find(child, label) != null)
          return find(child, label);
    return null;
  }

  @Test
  public void typingIntoTheBarsBlankSlotWritesANewMenu() throws Exception
  {
    MenuDesigner designer = openMenuBar("", "");
    BorderLayoutAssistantTest.onEdt(() -> {
      // Type "Edit" on the blank slot, then Enter in the in-place field that typing opened.
      EditMenuItem blank = find(designer, null);
      // Each character is sent as a KEY_PRESSED carrying its extended key code and then a
      // KEY_TYPED carrying only the character, the pair AWT sends for a typed key.
      for (char c : "Edit".toCharArray())
      {
        blank.keyPressed(new KeyEvent(blank, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
        blank.keyTyped(new KeyEvent(blank, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c));
      }
      // The field opened by typing is found through the designer, and Enter goes straight to each
      // of its key listeners rather than through the focus system.
      JTextField field = designer.getTextField(blank);
      for (KeyListener l : field.getKeyListeners())
        l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    // No menu fields existed before, so the new menu gets the first generated name, jMenu1, and is
    // added to menuBar1.
    assertTrue(source, source.contains("private JMenu jMenu1 = new JMenu();"));
    assertTrue(source, source.contains("jMenu1.setText(\"Edit\");"));
    assertTrue(source, source.contains("menuBar1.add(jMenu1);"));
  }

  @Test
  public void checkableTurnsTheItemIntoACheckBoxItemThatStaysInTheDesigner() throws Exception
  {
    // The mnemonic is given as the char literal 'O', which the checks below expect to see as its
    // int value after the conversion.
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenuItem1.setText(\"Open\");\n"
                                        + "    jMenuItem1.setMnemonic('O');\n"
                                        + "    jMenu1.add(jMenuItem1);\n    menuBar1.add(jMenu1);\n");
    BorderLayoutAssistantTest.onEdt(() -> {
      // Click the menu, then its item, then the Checkable toggle of the toolbar or context menu.
      EditMenuItem menu = find(designer, "File");
      menu.mousePressed(new MouseEvent(menu, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      menu.mouseReleased(new MouseEvent(menu, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      EditMenuItem item = find(designer, "Open");
      item.mousePressed(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      item.mouseReleased(new MouseEvent(item, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      // The toggle runs as an IdeAction with a context made from the editor, the same path a
      // toolbar or context-menu command takes.
      IdeAction.find(MenuCanvas.TOGGLE_CHECKED_CMD_ID).performAction(Context.newIdeContext(editor));
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    // The item is written again as a JCheckBoxMenuItem under a new generated name, keeping its
    // label.
    assertTrue(source, source.contains("private JCheckBoxMenuItem jCheckBoxMenuItem1 = new JCheckBoxMenuItem();"));
    assertTrue(source, source.contains("jCheckBoxMenuItem1.setText(\"Open\");"));
    // The char literal's value is copied to the int property.
    assertTrue(source, source.contains("jCheckBoxMenuItem1.setMnemonic(79);"));
    // The designer must still show an item labelled "Open" after it is rebuilt as a check-box
    // item.
    assertTrue(BorderLayoutAssistantTest.onEdt(() -> find(designer, "Open")) != null);
  }

  @Test
  public void aPopupMenuShowsItsItemsAndKeepsAnItemDraggedOntoItsTopLevel() throws Exception
  {
    // A panel holding a JPopupMenu, with no frame or menu bar: "Copy" at the top level, and a
    // submenu "Cook" that holds "Boil". showMenuDesigner is called directly because openMenuBar
    // only writes frames.
    editor = BorderLayoutAssistantTest.open(folder, "Panel1.java",
      "package demo;\n\nimport javax.swing.JMenu;\nimport javax.swing.JMenuItem;\nimport javax.swing.JPanel;\nimport javax.swing.JPopupMenu;\n\n"
      + "public class Panel1 extends JPanel {\n  private JPopupMenu jPopupMenu1 = new JPopupMenu();\n"
      + "  private JMenuItem jMenuItem1 = new JMenuItem();\n  private JMenu jMenu1 = new JMenu();\n"
      + "  private JMenuItem jMenuItem2 = new JMenuItem();\n\n"
      + "  public Panel1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    jMenuItem1.setText(\"Copy\");\n    jMenu1.setText(\"Cook\");\n"
      + "    jMenuItem2.setText(\"Boil\");\n    jPopupMenu1.add(jMenuItem1);\n    jMenu1.add(jMenuItem2);\n"
      + "    jPopupMenu1.add(jMenu1);\n  }\n}\n");
    Object item = BorderLayoutAssistantTest.onEdt(() -> {
      MenuDesigner designer = showMenuDesigner();
      // "Copy" is looked up before the drag and returned, which checks that the designer showed
      // the popup's items at all.
      EditMenuItem copy = find(designer, "Copy");
      // Open "Cook", drag "Boil" out of it and drop it on "Cook".
      click(find(designer, "Cook"));
      drag(designer, find(designer, "Boil"), find(designer, "Cook"));
      return copy;
    });
    assertTrue(item != null);
    String source = BorderLayoutAssistantTest.text(editor);
    // Dropping "Boil" on "Cook" must add it to the popup itself, just before "Cook", rather than
    // inside it.
    assertTrue(source, source.contains("jPopupMenu1.add(jMenuItem2);\n    jPopupMenu1.add(jMenu1);"));
    // The dragged item keeps its field jMenuItem2, and no jMenu2 field is created by the move.
    assertTrue(source, source.contains("jMenuItem2.setText(\"Boil\");") && !source.contains("jMenu2"));
  }

  @Test
  public void deletingAMenuRemovesItFromTheSource() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n",
                                        "    jMenu1.setText(\"File\");\n    menuBar1.add(jMenu1);\n");
    BorderLayoutAssistantTest.onEdt(() -> {
      // Click the menu, then Edit > Delete.
      EditMenuItem item = find(designer, "File");
      item.mousePressed(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      item.mouseReleased(new MouseEvent(item, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      // Delete acts on the menu selected by the click.
      IdeAction.find(Ide.DELETE_CMD_ID).performAction(Context.newIdeContext(editor));
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    // The field, its setText and its add call must all go, while the menu bar itself is kept.
    assertFalse(source, source.contains("jMenu1"));
    assertTrue(source, source.contains("this.setJMenuBar(menuBar1);"));
  }

  /**
   * Only a BUTTON1 press and release are sent, at (5,5) with a click count of 1, with no
   * MOUSE_CLICKED, so selection in the designer must happen on press or release.
   */
  private static void click(EditMenuItem item)
  {
    item.mousePressed(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    item.mouseReleased(new MouseEvent(item, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void insertMenuDrawsTheNewMenuBeforeTheSelectedOne() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n",
                                        "    jMenu1.setText(\"File\");\n    menuBar1.add(jMenu1);\n");
    Object first = BorderLayoutAssistantTest.onEdt(() -> {
      EditMenuItem menu = find(designer, "File");
      click(menu);
      // Insert Item runs with "File" selected on the bar.
      IdeAction.find(MenuCanvas.INSERT_ITEM_CMD_ID).performAction(Context.newIdeContext(editor));
      // True when the bar's first child is neither "File" nor a blank slot. Since "File" was the
      // only menu, that means the new menu was drawn at index 0, in front of it.
      return menu.getParent().getComponent(0) != menu && !((EditMenuItem)menu.getParent().getComponent(0)).isBlank();
    });
    assertTrue(Boolean.TRUE.equals(first));
  }

  @Test
  public void aSecondSeparatorIsWrittenWhereTheDesignerShowsIt() throws Exception
  {
    // "File" holds "Recent", a separator and "Quit"; selecting "Quit" and inserting a separator
    // puts the new one in front of it.
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem2 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenuItem1.setText(\"Recent\");\n    jMenuItem2.setText(\"Quit\");\n"
                                        + "    jMenu1.add(jMenuItem1);\n    jMenu1.addSeparator();\n    jMenu1.add(jMenuItem2);\n"
                                        + "    menuBar1.add(jMenu1);\n");
    BorderLayoutAssistantTest.onEdt(() -> {
      click(find(designer, "File"));
      click(find(designer, "Quit"));
      IdeAction.find(MenuCanvas.INSERT_SEPARATOR_CMD_ID).performAction(Context.newIdeContext(editor));
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    // The new separator must land between the old separator and "Quit", in the order the designer
    // shows.
    assertTrue(source, source.contains("jMenu1.add(jMenuItem1);\n    jMenu1.addSeparator();\n    jMenu1.addSeparator();\n    jMenu1.add(jMenuItem2);\n"));
  }

  @Test
  public void deletingItemsOfASubmenuTakesOneAtATimeThenLeavesAnItem() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private JMenu jMenu2 = new JMenu();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem2 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenu2.setText(\"Recent\");\n"
                                        + "    jMenuItem1.setText(\"a.txt\");\n    jMenuItem2.setText(\"b.txt\");\n"
                                        + "    jMenu2.add(jMenuItem1);\n    jMenu2.add(jMenuItem2);\n"
                                        + "    jMenu1.add(jMenu2);\n    menuBar1.add(jMenu1);\n");
    // Deletes "a.txt" and then "b.txt"; on each pass "File" and "Recent" are clicked again to
    // reach the item.
    for (String label : new String[] { "a.txt", "b.txt" })
    {
      Object shown = BorderLayoutAssistantTest.onEdt(() -> {
        click(find(designer, "File"));
        click(find(designer, "Recent"));
        click(find(designer, label));
        IdeAction.find(Ide.DELETE_CMD_ID).performAction(Context.newIdeContext(editor));
        // Returns whether "Recent" ended up selected, followed by the designer's component count,
        // for example "true 2".
        return (designer.getSelectedItem() == find(designer, "Recent")) + " " + designer.getComponentCount();
      });
      String source = BorderLayoutAssistantTest.text(editor);
      if (label.equals("a.txt"))
      {
        // After the first delete only jMenuItem1 is gone, and "Recent" is still a submenu holding
        // "b.txt".
        assertFalse(source, source.contains("jMenuItem1"));
        assertTrue(source, source.contains("jMenu2.add(jMenuItem2);"));
      }
      else
      {
        // The emptied submenu is an item again, in the source and in the designer: one item, selected, and
        // no popup of its own (the bar and File's popup only).
        assertFalse(source, source.contains("jMenu2") || source.contains("b.txt"));
        assertTrue(source, source.contains("setText(\"Recent\");"));
        assertTrue(String.valueOf(shown), "true 2".equals(shown));
      }
    }
    // A new label typed on it is written.
    BorderLayoutAssistantTest.onEdt(() -> {
      // The loop left "Recent" selected, as "shown" confirms, so this types onto the item that
      // used to be the submenu.
      type(designer, (EditMenuItem)designer.getSelectedItem(), "History");
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    // Only ".setText" is matched, because the item need not keep the name jMenu2.
    assertTrue(source, source.contains(".setText(\"History\");"));
  }

  @Test
  public void anEmptySubmenuFromTheSourceStaysInTheDesignerAsAnItem() throws Exception
  {
    // "Recent" is a submenu with no items, so its popup shows only its blank slot.
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private JMenu jMenu2 = new JMenu();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenu2.setText(\"Recent\");\n"
                                        + "    jMenu1.add(jMenu2);\n    menuBar1.add(jMenu1);\n");
    BorderLayoutAssistantTest.onEdt(() -> {
      // The Delete key on the submenu's lone blank slot turns the submenu back into an item.
      click(find(designer, "File"));
      click(find(designer, "Recent"));
      // The search is limited to the popup of "Recent", so the blank slots of the bar and of
      // "File" cannot match first.
      EditMenuItem blank = find(find(designer, "Recent").getPopup().getComponent(), null);
      click(blank);
      // Only a KEY_PRESSED for VK_DELETE with no character is sent; no KEY_TYPED follows.
      blank.keyPressed(new KeyEvent(blank, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    assertFalse(source, source.contains("jMenu2"));
    assertTrue(source, source.contains("setText(\"Recent\");"));
    // "Recent" must still be shown, now as an item.
    assertTrue(BorderLayoutAssistantTest.onEdt(() -> find(designer, "Recent")) != null);
  }

  @Test
  public void removingBlankSlotsReachesTheMenuAndSubmenuAfterABlank() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private JMenu jMenu2 = new JMenu();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenu2.setText(\"Recent\");\n    jMenuItem1.setText(\"a.txt\");\n"
                                        + "    jMenu2.add(jMenuItem1);\n    jMenu1.add(jMenu2);\n    menuBar1.add(jMenu1);\n");
    Object left = BorderLayoutAssistantTest.onEdt(() -> {
      // Each blank slot moved in front of the menu after it: the bar's before "File", File's before "Recent".
      click(find(designer, "File"));
      click(find(designer, "Recent"));
      // The bar is found as the parent of "File".
      EditMenuBar bar = (EditMenuBar)find(designer, "File").getParent();
      // After these two moves, each blank slot sits in front of a menu, as the comment above
      // describes, instead of at the end.
      bar.moveItem(find(bar, null), find(designer, "File"), false);
      EditPopupMenu popup = (EditPopupMenu)find(designer, "File").getPopup();
      popup.moveItem(find(popup, null), find(designer, "Recent"), false);
      // removeBlankItems is called on the bar only; the search for a blank across the whole
      // designer returning null shows that it also cleared the blank in File's popup.
      bar.removeBlankItems();
      return find(designer, null);
    });
    assertTrue(String.valueOf(left), left == null);
  }

  /** Presses and types each character on item, then Enter in the in-place field if one opened. */
  private void type(MenuDesigner designer, EditMenuItem item, String text)
  {
    for (char c : text.toCharArray())
    {
      // Sends the same pressed-then-typed pair as the first test, once per character.
      item.keyPressed(new KeyEvent(item, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
      item.keyTyped(new KeyEvent(item, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c));
    }
    // Enter goes to every key listener of the field opened for item, which ends the in-place edit.
    JTextField field = designer.getTextField(item);
    for (KeyListener l : field.getKeyListeners())
      l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
  }

  /** Ends a drag of item on the item onto, which the pointer highlights on its way. */
  private static void drop(MenuDesigner designer, EditMenuItem item, EditMenuItem onto)
  {
    // Selecting onto first reproduces the highlight it would get while the pointer passes over it
    // during the drag.
    designer.select(onto, false);
    // The release goes to the dragged item, where the press began, so onto's point (5,5) is
    // converted into item's coordinates so that the release lies over onto.
    java.awt.Point p = javax.swing.SwingUtilities.convertPoint(onto, 5, 5, item);
    item.mouseReleased(new MouseEvent(item, MouseEvent.MOUSE_RELEASED, 0L, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
  }

  /** Clicks item, starts dragging it and drops it on onto. */
  private static void drag(MenuDesigner designer, EditMenuItem item, EditMenuItem onto)
  {
    // A click selects the item, then one MOUSE_DRAGGED with a click count of 0 starts the drag
    // before drop sends the release.
    click(item);
    item.mouseDragged(new MouseEvent(item, MouseEvent.MOUSE_DRAGGED, 0L, 0, 5, 5, 0, false, MouseEvent.BUTTON1));
    drop(designer, item, onto);
  }

  @Test
  public void anItemDraggedIntoAnotherMenuShowsOnlyThatMenu() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private JMenu jMenu2 = new JMenu();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenu2.setText(\"Edit\");\n    jMenuItem1.setText(\"Open\");\n"
                                        + "    jMenu1.add(jMenuItem1);\n    menuBar1.add(jMenu1);\n    menuBar1.add(jMenu2);\n");
    Object shown = BorderLayoutAssistantTest.onEdt(() -> {
      // Drag "Open" over "Edit", which opens, and drop it on Edit's blank slot.
      click(find(designer, "File"));
      EditMenuItem open = find(designer, "Open");
      click(open);
      open.mouseDragged(new MouseEvent(open, MouseEvent.MOUSE_DRAGGED, 0L, 0, 5, 5, 0, false, MouseEvent.BUTTON1));
      // Selecting "Edit" opens its popup, so the blank slot that drop targets exists to be found.
      designer.select(find(designer, "Edit"), false);
      drop(designer, open, find(find(designer, "Edit").getPopup().getComponent(), null));
      // Reports whether each popup is visible, File's first, so "false true" means only Edit's
      // popup stays open.
      return find(designer, "File").getPopup().getComponent().isVisible() + " " + find(designer, "Edit").getPopup().getComponent().isVisible();
    });
    String source = BorderLayoutAssistantTest.text(editor);
    // The item's add call now goes to jMenu2, the "Edit" menu.
    assertTrue(source, source.contains("jMenu2.add(jMenuItem1);"));
    assertTrue(String.valueOf(shown), "false true".equals(shown));
  }

  @Test
  public void theDeleteKeyOnATrailingBlankSlotChangesNothing() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n",
                                        "    jMenu1.setText(\"File\");\n    menuBar1.add(jMenu1);\n");
    BorderLayoutAssistantTest.onEdt(() -> {
      // Delete on the menu's blank slot, then on the bar's.
      click(find(designer, "File"));
      EditMenuItem blank = find(find(designer, "File").getPopup().getComponent(), null);
      click(blank);
      // (char)VK_DELETE is the character 127; type sends it as a key press and a typed character,
      // then presses Enter in the field if one opened.
      type(designer, blank, String.valueOf((char)KeyEvent.VK_DELETE));
      // The second blank slot is searched for in the parent of "File", which is the bar.
      blank = find(find(designer, "File").getParent(), null);
      click(blank);
      type(designer, blank, String.valueOf((char)KeyEvent.VK_DELETE));
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    // The escaped form of character 127 must never be written as a label.
    assertFalse(source, source.contains("\\u007f"));
  }

  @Test
  public void afterRenamingAMenuWithEnterDeleteTakesItsFirstItem() throws Exception
  {
    MenuDesigner designer = openMenuBar(FILE_OPEN_FIELDS, FILE_OPEN_INIT);
    BorderLayoutAssistantTest.onEdt(() -> {
      // Enter moves the highlight to "Open"; Edit > Delete follows it.
      EditMenuItem menu = find(designer, "File");
      click(menu);
      // type ends with Enter, which commits "Files"; Delete then acts on whatever the designer has
      // highlighted.
      type(designer, menu, "Files");
      IdeAction.find(Ide.DELETE_CMD_ID).performAction(Context.newIdeContext(editor));
      return null;
    });
    String source = BorderLayoutAssistantTest.text(editor);
    assertTrue(source, source.contains("jMenu1.setText(\"Files\");"));
    // Only the first item of the menu is deleted, while the renamed menu stays.
    assertFalse(source, source.contains("jMenuItem1"));
  }

  @Test
  public void aClickOnTheItemPickedInTheStructurePaneGivesItTheKeys() throws Exception
  {
    MenuDesigner designer = openMenuBar(FILE_OPEN_FIELDS, FILE_OPEN_INIT);
    EditMenuItem item = (EditMenuItem)BorderLayoutAssistantTest.onEdt(() -> {
      click(find(designer, "File"));
      EditMenuItem open = find(designer, "Open");
      // Pick the item's node as the Structure pane does, then click the item.
      editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { open.getMenuNode() });
      return open;
    });
    // The window (disposed by earlier test classes) is shown again and focused, with no focus owner.
    java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(designer);
    BorderLayoutAssistantTest.onEdt(() -> {
      window.setVisible(true);
      window.toFront();
      return null;
    });
    // Polls for focus up to 40 times at 50 ms each, about 2 seconds, and carries on either way.
    for (int i = 0; i < 40 && !window.isFocused(); i++)
      Thread.sleep(50);
    BorderLayoutAssistantTest.onEdt(() -> {
      // Clearing the focus owner means only the click below can hand the item focus.
      java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
      return null;
    });
    // Gives pending focus events time to settle before checking that the item does not yet have
    // focus.
    Thread.sleep(300);
    assertFalse(item.isFocusOwner());
    BorderLayoutAssistantTest.onEdt(() -> {
      click(item);
      return null;
    });
    // Focus arrives asynchronously, so this polls for it for up to about 2 seconds before
    // asserting.
    for (int i = 0; i < 40 && !item.isFocusOwner(); i++)
      Thread.sleep(50);
    assertTrue(item.isFocusOwner());
  }

  @Test
  public void aPastedItemOrMenuShowsSelectedInTheDesigner() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem2 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenuItem1.setText(\"Recent\");\n    jMenuItem2.setText(\"Quit\");\n"
                                        + "    jMenu1.add(jMenuItem1);\n    jMenu1.add(jMenuItem2);\n    menuBar1.add(jMenu1);\n");
    Object item = BorderLayoutAssistantTest.onEdt(() -> {
      // Copy "Recent" and paste it on itself.
      click(find(designer, "File"));
      click(find(designer, "Recent"));
      // Copy, then a second click on "Recent" and Paste, places the copy relative to "Recent".
      IdeAction.find(Ide.COPY_CMD_ID).performAction(Context.newIdeContext(editor));
      click(find(designer, "Recent"));
      IdeAction.find(Ide.PASTE_CMD_ID).performAction(Context.newIdeContext(editor));
      return designer.getSelectedItem() != null ? ((EditMenuItem)designer.getSelectedItem()).getMenuNode() : null;
    });
    // The pasted node prints as its field name and label; jMenuItem1 and jMenuItem2 already exist,
    // so the copy is jMenuItem3.
    assertTrue(String.valueOf(item), "jMenuItem3 \"Recent\"".equals(String.valueOf(item)));
    Object menu = BorderLayoutAssistantTest.onEdt(() -> {
      // Copy "File" and paste it on the menu bar.
      click(find(designer, "File"));
      IdeAction.find(Ide.COPY_CMD_ID).performAction(Context.newIdeContext(editor));
      // Selecting the model root, the menu bar, makes the bar the paste target instead of a menu.
      editor.getComponentSource().getSelectionModel().setSelection(new CmtModelNode[] { designer.getModel().getRoot() });
      IdeAction.find(Ide.PASTE_CMD_ID).performAction(Context.newIdeContext(editor));
      return designer.getSelectedItem() != null ? ((EditMenuItem)designer.getSelectedItem()).getMenuNode() : null;
    });
    // The copied menu gets the next free menu name, jMenu2, and must be the item selected in the
    // designer.
    assertTrue(String.valueOf(menu), "jMenu2 \"File\"".equals(String.valueOf(menu)));
  }

  @Test
  public void upAfterRenamingAnItemMovesTheSelectionUp() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem2 = new javax.swing.JMenuItem();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem3 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenuItem1.setText(\"Open\");\n    jMenuItem2.setText(\"Save\");\n"
                                        + "    jMenuItem3.setText(\"Quit\");\n    jMenu1.add(jMenuItem1);\n    jMenu1.add(jMenuItem2);\n"
                                        + "    jMenu1.add(jMenuItem3);\n    menuBar1.add(jMenu1);\n");
    Object selected = BorderLayoutAssistantTest.onEdt(() -> {
      // Rename "Save" to "Store" and press Up in the in-place field.
      click(find(designer, "File"));
      EditMenuItem save = find(designer, "Save");
      click(save);
      // One 'S' pressed and typed on "Save" opens the in-place field for renaming it.
      save.keyPressed(new KeyEvent(save, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_S, 'S'));
      save.keyTyped(new KeyEvent(save, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, 'S'));
      JTextField field = designer.getTextField(save);
      // Up is sent straight to the field's key listeners, as Enter is in type.
      for (KeyListener l : field.getKeyListeners())
        l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
      return designer.getSelectedItem();
    });
    // "Open" is the item just above "Save", so the selection must have moved there.
    assertTrue(String.valueOf(selected), selected == BorderLayoutAssistantTest.onEdt(() -> find(designer, "Open")));
  }

  @Test
  public void aSeparatorDroppedOnTheMenuBarStaysSelectedInTheDesignerAndTheStructurePane() throws Exception
  {
    MenuDesigner designer = openMenuBar("  private JMenu jMenu1 = new JMenu();\n  private JMenu jMenu2 = new JMenu();\n"
                                        + "  private javax.swing.JMenuItem jMenuItem1 = new javax.swing.JMenuItem();\n",
                                        "    jMenu1.setText(\"File\");\n    jMenu2.setText(\"Edit\");\n    jMenuItem1.setText(\"Open\");\n"
                                        + "    jMenu1.add(jMenuItem1);\n    jMenu1.addSeparator();\n    menuBar1.add(jMenu1);\n    menuBar1.add(jMenu2);\n");
    Object same = BorderLayoutAssistantTest.onEdt(() -> {
      // Drag the separator over "Edit" and drop it there.
      click(find(designer, "File"));
      // The separator is found by its label "-" and dragged from File's popup onto "Edit" on the
      // bar.
      drag(designer, find(designer, "-"), find(designer, "Edit"));
      MenuNode node = ((EditMenuItem)designer.getSelectedItem()).getMenuNode();
      // True only when the selected designer item's node is a separator and is the very node that
      // heads the editor's selection.
      return node instanceof SeparatorMenuNode && node == editor.getComponentSource().getSelectionModel().getSelection()[0];
    });
    assertTrue(Boolean.TRUE.equals(same));
  }
}
