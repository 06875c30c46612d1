/*
 * Adapts a palette2 item to the older PaletteItem interface, so code that requires the older type,
 * such as CreateOperation, can use it. The constructor copies name, description and icon into
 * local fields and extracts the initializer once. Class name, class path, library, editor and
 * technology scopes are read from the wrapped item's data map on every call. As a Transferable it
 * hands itself out for the palette-item flavor, while the remaining item and node methods return
 * fixed values and leave state unchanged.
 */
package oracle.jdevimpl.uieditor.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.palette.PaletteItem;

public class Palette1PaletteItem implements PaletteItem {

    /**
     * The order sets the preference reported by getTransferDataFlavors, and this one array is
     * shared by all instances.
     */
    private static final DataFlavor[] FLAVORS = { PaletteItem.PALETTE_ITEM_FLAVOR, DataFlavor.stringFlavor };

    /**
     * Wrapped item; package-private, and the source of every value read by key.
     */
    oracle.ide.palette2.PaletteItem palette2Item;
    private String initializer;
    private String shortLabel;
    private String longLabel;
    private Icon icon;

    public Palette1PaletteItem(oracle.ide.palette2.PaletteItem p2Item) {
        palette2Item = p2Item;
        setShortLabel(p2Item.getName());
        setLongLabel(p2Item.getDescription());
        setIcon(p2Item.getIcon());
        // The "info" entry is expected to hold text with a ';' followed later by a ']';
        // setInitializer keeps only what lies between them.
        setInitializer((String)palette2Item.getData("info"));

    }

    public String getClassName() {
        return (String)palette2Item.getData("className");
    }

    public String getClassPath() {
        return (String)palette2Item.getData("classPath");
    }

    public String getLibrary() {
        return (String)palette2Item.getData("library");
    }

    public String getInitializer() {
        return initializer;
    }

    /* Set the InitializerKey part of the getInitializer String */
    private void setInitializer(String preInitializer) {
        try {
            if (preInitializer == null)
                initializer = null;
            else {
                // Example: "[abc;Key]" gives semiPos 4 and bracket 8, so the initializer is
                // substring(5, 8), which is "Key". indexOf finds the first ']', not the last.
                int semiPos = preInitializer.indexOf(";");
                // If ']' is missing or comes before ';', substring throws; the catch prints the
                // message and initializer stays as it was.
                int lastBracket = preInitializer.indexOf("]");

                // Without ';' the field keeps its earlier value, which is null when called from
                // the constructor.
                if (semiPos < 0)
                    return;

                // initializer is between the ';' and ']
                initializer = preInitializer.substring(semiPos + 1, lastBracket);
            }
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
        }
    }

    public boolean isPointer() {
        return false;
    }

    public boolean canShow() {
        return true;
    }

    public void setCanShow(boolean canShow) {
    }

    public String getEditor() {
        return (String)palette2Item.getData("editor");
    }

    public void setEditor(String editor) {
    }

    public void setTechnologyScope(String techScope) {
    }

    public String getTechnologyScope() {
        String techScopes = null;
        // Example: the list ["swing", "awt"] gives "swing;awt"; a missing or empty list gives
        // null.
        List tscopes = (List)palette2Item.getData("technologyScopes");
        if (tscopes != null){
            Iterator i=tscopes.iterator();
            while(i.hasNext()) {
                String scope = (String)i.next();
                // The first scope starts the string, so there is no leading separator.
                if(techScopes!=null)
                    techScopes+=";";
                else
                    techScopes="";
                techScopes+=scope;
            }
        }
        return techScopes;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,
                                                            IOException {

        // Flavors are compared by identity, so only these exact DataFlavor instances match, not
        // equal copies.
        if (flavor == DataFlavor.stringFlavor) {
            return "";

        } else if (isDataFlavorSupported(flavor))
            return this;

        // Any other flavor, including an equal but distinct instance of a supported one, is
        // rejected.
        throw new UnsupportedFlavorException(flavor);

    }

    public DataFlavor[] getTransferDataFlavors() {
        // Returns the shared static array itself, so every caller and instance sees the same
        // array.
        return FLAVORS;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {

        // Kept in step with getTransferData, which handles exactly these two flavors.
        if (flavor == DataFlavor.stringFlavor)
            return true;

        return PaletteItem.PALETTE_ITEM_FLAVOR == flavor;
    }

    public boolean isResetItem() {
        return false;
    }

    public boolean hasItem() {
        return false;
    }

    public String getItemIcon() {
        return null;
    }

    public void setItemIcon(String icon) {
    }

    public String getItemShortLabel() {
        return null;
    }

    public void setItemShortLabel(String shortLabel) {
    }

    public String getItemLongLabel() {
        return null;
    }

    public void setItemLongLabel(String longLabel) {
    }

    public String getItemInfo() {
        return null;
    }

    public void setItemInfo(String info) {
    }

    public String getItemType() {
        return null;
    }

    public void setItemType(String type) {
    }

    public float getItemWeight() {
        return 0;
    }

    public void setItemWeight(float weight) {
    }

    public String getItemEditor() {
        return null;
    }

    public void setItemEditor(String editor) {
    }

    public String getItemLibrary() {
        return null;
    }

    public void setItemLibrary(String library) {
    }

    public String getItemBeanInfo() {
        return null;
    }

    public void setItemBeanInfo(String beanInfo) {
    }

    public String getItemCodeSnippet() {
        return null;
    }

    public void setItemCodeSnippet(String s) {
    }

    public boolean getItemIsPersistent() {
        return false;
    }

    public void setItemIsPersistent(boolean persist) {
    }


    public String getItemHelpable() {
        return null;
    }

    public void setItemHelpable(String help) {
    }

    public String getItemProjectConfiguration() {
        return null;
    }

    public void setItemProjectConfiguration(String projectConfiguration) {
    }

    public String getItemTechnologyScope() {
        return null;
    }

    public void setItemTechnologyScope(String techScope) {
    }

    public boolean getItemCanRemove() {
        return false;
    }

    public void setItemCanRemove(boolean cr) {
    }

    /* Node methods */
    public void attach(Observer observer) {
    }

    public void detach(Observer observer) {
    }

    public void notifyObservers(Object object,
                                UpdateMessage change) {
    }

    /**
     * As a node it has no children, no data, and a shared empty attribute set.
     */
    public boolean mayHaveChildren() {
        return false;
    }

    public Iterator getChildren() {
        return null;
    }

    public Attributes getAttributes() {
        return DefaultAttributes.EMPTY_ATTRIBUTES;
    }

    public Object getData() {
        return null;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    public void setLongLabel(String longLabel) {
        this.longLabel = longLabel;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getToolTipText() {
        // The tooltip is the short label, that is, the palette2 item's name as copied by the
        // constructor.
        return getShortLabel();
    }

}
