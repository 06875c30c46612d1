/*
 * Edits a layout property as a choice among text tags. The current value is the DEFAULT_LAYOUT
 * sentinel, the string "null", a layout class name chosen by tag, or an object set directly, and
 * getAsText, setAsText and getJavaInitializationString each branch on which form it holds. The tag
 * lists are built lazily from the registered layout assistants, with slot 0 reserved for the
 * default. Changes made through setValue or setAsText are reported to a single listener as a
 * "layout" event.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.java.legacy.JotNames;
import oracle.jdeveloper.uieditor.uicanvas.InnerAssistant;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdevimpl.uieditor.UIEditorAddin;

/**
 * LayoutManagerEditor provides editing support for changing layouts.
 */
public final class LayoutManagerEditor implements CmtPropertyEditor, Comparator
{
    /**
     * Sentinel for no explicit layout, compared by identity; its text is the localized
     * default-layout label.
     */
    public static final Object DEFAULT_LAYOUT = new Object()
    {
        public String toString()
        {
            return Res.getString(Res.DefaultLayout);
        }
    };

    /**
     * Parallel lists: layouts holds class names and layoutTags their display tags at the same
     * index, with index 0 the default entry.
     */
    private List<String>    layouts;
    private List<String>    layoutTags;

    private Object           value = DEFAULT_LAYOUT;

    private PropertyChangeListener listener;

    /**
     * Set through setPropertyState. getJavaInitializationString needs it for any non-default
     * value, and setAsText only stores a chosen class name when it is set.
     */
    private CmtPropertyState ps;

    private void loadLayouts()
    {
        if (layouts != null)
            return;

        // collect the assisted layouts...
        List<Object> names = UIEditorAddin.getAssistedLayouts();
        createLists();
        for (Object obj : names)
        {
            try
            {
                String className = obj.toString();

                // filter out all inner assistants for now...
                LayoutAssistant assistant =
                    UIEditorAddin.getLayoutAssistant(className);
                Class cls = assistant != null ? assistant.getClass() : null;
                // A class name with no assistant leaves cls null, which makes isAssignableFrom
                // throw, and the catch below then skips that name.
                if (!InnerAssistant.class.isAssignableFrom(cls))
                {
                    layouts.add(className);
                    layoutTags.add(JotNames.getShortClassName(className));
                }
            }
            catch (Exception e)
            {
                // this assistant cannot be instantiated...
            }
        }
    }

    private void createLists()
    {
        layouts = new ArrayList<String>();
        // Slot 0 of both lists is the default entry, which setAsText maps back to DEFAULT_LAYOUT.
        layouts.add("");
        layoutTags = new ArrayList<String>();
        layoutTags.add(DEFAULT_LAYOUT.toString());
    }

    // Override CmtPropertyEditor...

    public void setPropertyState(CmtPropertyState ps)
    {
        this.ps = ps;
    }

    public void setValue(Object value)
    {
        // null is stored as the string "null", so setting null twice, or setting the same object
        // again, returns early without an event.
        if (value == this.value || (value == null && "null".equals(this.value)))
            return;

        if (value == null)
            this.value = "null";
        else if (value == DEFAULT_LAYOUT)
            this.value = value;
        else
            this.value = value;

        firePropertyChange();
    }

    public Object getValue()
    {
        return value;
    }

    public boolean isPaintable()
    {
        return false;
    }

    public void paintValue(Graphics gfx, Rectangle box)
    {
    }

    public String getAsText()
    {
        if (this.value == DEFAULT_LAYOUT)
            return value.toString();
        // A string value is taken as a class name, and "null" is returned as it is; any other
        // object is named by its runtime class.
        String type = this.value.getClass().getName();
        if (type.equals("java.lang.String"))
        {
            if (this.value.equals("null"))
                return (String) value;
            type = (String) this.value;
        }
        return JotNames.getShortClassName(type);
    }

    public String getJavaInitializationString()
    {
        if (value != DEFAULT_LAYOUT)
        {
            // Looks for the subcomponent of the outer component whose live instance is the very
            // same object as the value, and returns its name; "" when the value is the default or
            // nothing matches.
            CmtComponent comp = ps.getSubcomponent().getOuterComponent();
            CmtSubcomponent[] subcomponents = comp.getSubcomponents();
            Object value;
            for (CmtSubcomponent subcomponent : subcomponents)
            {
                value = subcomponent.getLiveInstance();
                if (value == this.value)
                {
                    return subcomponent.getName();
                }
            }
        }
        return "";
    }

    public void setAsText(String text) throws IllegalArgumentException
    {
        loadLayouts();
        if (text != null)
        {
            // Choosing the text already shown changes nothing and fires no event.
            if (text.equals(getAsText()))
                return;

            // Scans the tags from the end; text that matches no tag, or null text, falls through
            // to the IllegalArgumentException below.
            for (int i = layoutTags.size() - 1; i >= 0 ;--i)
            {
                if (!layoutTags.get(i).equals(text))
                    continue;
                try
                {
                    // Index 0 restores the default and text "null" stores the string. Other tags
                    // store the class name only when ps is set, though the event fires in every
                    // matched case.
                    if (i == 0)
                        this.value = DEFAULT_LAYOUT;
                    else if (text.equals("null"))
                        this.value = text;
                    else if (ps != null)
                        value = layouts.get(i);

                    firePropertyChange();
                    return;
                }
                catch (Exception e)
                {
                    throw new IllegalArgumentException(e.getLocalizedMessage());
                }
            }
        }
        throw new IllegalArgumentException(text);
    }

    public String[] getTags()
    {
        // make sure the load was done...
        loadLayouts();
        // Sorts a copy, so the parallel layouts and layoutTags lists keep their shared indexes.
        List<String> list = new ArrayList<String>(layoutTags);
        Collections.sort(list, this);
        return list.toArray(new String[list.size()]);
    }

    public Component getCustomEditor()
    {
        // no custom editor support, just a simple combo-edit list...
        return null;
    }

    public boolean supportsCustomEditor()
    {
        return false;
    }

    private void firePropertyChange()
    {
        if (listener != null)
        {
            listener.propertyChange(
                new PropertyChangeEvent(this, "layout", null, value));
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        listener = l;
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        // release the bond...
        listener = null;
    }

    public int compare(Object a, Object b)
    {
        // Orders by toString text, ignoring case, with nulls first, e.g. "borderLayout" sorts
        // before "FlowLayout".
        if (a != null)
        {
            if (b != null)
                return a.toString().compareToIgnoreCase(b.toString());
            return 1;
        }
        return b != null ? -1 : 0;
    }
}
