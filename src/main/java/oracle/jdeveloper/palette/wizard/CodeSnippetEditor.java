/*
 * Acts as the palette editor for code snippets and also as a transfer source that offers the
 * active palette item's snippet as a plain string. Every PaletteEditor method is forwarded to an
 * inner subclass of the package's PaletteEditor base. That inner editor's invoke simply runs
 * validate, which does the insertion: it takes the palette window's selected item and puts its
 * snippet in place of the current code editor's selection. The transfer path reads the palette's
 * active item, while the insertion path reads the window's selected item.
 */
package oracle.jdeveloper.palette.wizard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.EditorManager;
import oracle.ide.palette.PaletteEditor;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PaletteWindow;
import oracle.ideimpl.palette.PaletteArb;
import oracle.jdeveloper.palette.DataTransferable;
import oracle.jdeveloper.palette.EditorArb;

/**
 * Palette editor for code snippets.
 * <p>
 * The editor extracts the code snippet of the selected palette item
 * and pastes the snippet into the active code editor.
 */
public class CodeSnippetEditor extends DataTransferable 
implements PaletteEditor {

  
  /**
   * Returns the code snippet of the active palette item, or null if there is none.
   */
  public String getTransferData() {
    PaletteManager pm = PaletteManager.getPaletteManager();
    PaletteItem item = pm.getPalette().getActiveItem();

    // Returns null when there is no active item or when the item reports hasItem() as false.
    if (item != null && item.hasItem()) {
      return item.getItemCodeSnippet();
    }

    return null;
  }
  
  /**
   * Allows the code snippet to be transferred as a string.
   */
  public DataFlavor[] getTransferDataFlavors() {
   return new DataFlavor[] {DataFlavor.stringFlavor};
  }
  
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    // Only DataFlavor.stringFlavor is served; a null flavor or any other flavor ends in
    // UnsupportedFlavorException.
    if (flavor != null && flavor.equals(DataFlavor.stringFlavor))
      return getTransferData();
       
    throw new UnsupportedFlavorException(flavor);
  }
  
  /**
   * Does nothing, so no setup depends on the context after configuration.
   */
  public void postConfigure(Context context) {       
  }
  
  public boolean invoke(Context context, String []params) {
    // Returns true only when the snippet was inserted, because the inner invoke returns whatever
    // validate returns.
    return _innerPaletteEditor.invoke(context, params);
  }

  public boolean validate() {
     return _innerPaletteEditor.validate();
  }
  
  public String getTag() {
    return _innerPaletteEditor.getTag();
  }
  
  public String getHelpId() {
    return _innerPaletteEditor.getHelpId();
  }
    
  public JComponent getUI() {
    return _innerPaletteEditor.getUI();
  }
  
  public ImageIcon getIcon() {
    return _innerPaletteEditor.getIcon();
  }
  
  public String getTitle() {
    return _innerPaletteEditor.getTitle();
  }

  
  /**
   * Holds the real editor behaviour, and the outer class's interface methods forward to it. It
   * also inherits the base class's drag-and-drop flag and dropped-object fields.
   */
  private final oracle.jdeveloper.palette.PaletteEditor _innerPaletteEditor = 
    new oracle.jdeveloper.palette.PaletteEditor() {
    public boolean invoke(Context context, String []params) {
      return validate();
    }
    
    public boolean validate() {
        PaletteManager pm = PaletteManager.getPaletteManager();
        PaletteWindow window = pm.getPaletteWindow();
        PaletteItem item = window.getSelectedItem();
        
        // The snippet is read before the editor check, so the item lookup runs even when nothing
        // is inserted afterwards.
        String text = item.getItemCodeSnippet();
                 
        // When the current editor is not a CodeEditor, validate returns false and leaves every
        // document unchanged.
        if (!(EditorManager.getEditorManager().getCurrentEditor() instanceof CodeEditor)) return false;
          
        CodeEditor codeEditor = (CodeEditor)EditorManager.getEditorManager().getCurrentEditor();
        codeEditor.getCaretPosition();
        // The snippet takes the place of the code editor's current selection.
        codeEditor.replaceSelection(text);
        
        return true;        
    }
    
    public String getTag() {
      return null;
    }
    
    public String getHelpId() {
      return "ID";
    }
      
    public JComponent getUI() {
      return null;
    }
    
    public ImageIcon getIcon() {
      return (ImageIcon)PaletteArb.getIcon(33);
    }
    
    public String getTitle() {
      return EditorArb.getString(16);
    }        
  };  
}
