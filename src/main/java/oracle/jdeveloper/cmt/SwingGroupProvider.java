/*
 * Maps common AWT and Swing property names to an inspector group name. getGroup looks up only the
 * name and ignores the type, returning null for any name outside the table.
 */
package oracle.jdeveloper.cmt;

import java.util.HashMap;
import java.util.Map;

/**
 * The inspector's property groups for common AWT/Swing properties; null for the others.
 */
public class SwingGroupProvider
{
    /**
     * Each row starts with its group name, followed by the property names of that group. A name
     * listed in two rows would end up in the later group, because its map entry is overwritten.
     */
    private static final String[][] GROUPS = {
        {"Layout", "layout", "bounds", "location", "size", "preferredSize", "minimumSize", "maximumSize",
            "alignmentX", "alignmentY", "<Bconstraints>", "constraints", "horizontalAlignment", "verticalAlignment",
            "horizontalTextPosition", "verticalTextPosition", "iconTextGap", "margin", "orientation"},
        {"Visual", "background", "foreground", "font", "border", "opaque", "icon", "disabledIcon", "pressedIcon",
            "rolloverIcon", "selectedIcon", "cursor", "visible", "doubleBuffered", "borderPainted",
            "contentAreaFilled", "focusPainted"},
        {"Text", "text", "label", "title", "toolTipText", "mnemonic", "displayedMnemonic", "columns", "rows",
            "editable", "lineWrap", "wrapStyleWord", "tabSize"},
        {"Behavior", "enabled", "focusable", "selected", "actionCommand", "model", "selectionMode",
            "defaultCloseOperation", "resizable", "modal"},
    };

    private final Map map = new HashMap();

    public SwingGroupProvider()
    {
        for (int i = 0; i < GROUPS.length; i++)
        {
            // Starting at 1 skips the group name, so "text" maps to "Text" and "bounds" maps to
            // "Layout".
            for (int j = 1; j < GROUPS[i].length; j++)
                map.put(GROUPS[i][j], GROUPS[i][0]);
        }
    }

    public Object getGroup(String propertyName, Class type)
    {
        return map.get(propertyName);
    }
}
