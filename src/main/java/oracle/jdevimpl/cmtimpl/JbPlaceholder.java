/*
 * Paints an opaque red box with white text showing the component's name, or the type name when no
 * name is set, and uses the type name as its tooltip. Its preferred size is 100 by 25.
 */
package oracle.jdevimpl.cmtimpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The red stand-in shown for a bean whose live instance could not be made.
 */
public class JbPlaceholder extends JComponent {
    private final String typeName;

    /**
     * Name and type stay null, so painting draws only the red fill.
     */
    public JbPlaceholder() {
        this(null, null);
    }

    public JbPlaceholder(String name, String typeName) {
        this.typeName = typeName;
        setName(name);
        setOpaque(true);
        setBackground(Color.red);
        setForeground(Color.white);
        setToolTipText(typeName);
        setPreferredSize(new Dimension(100, 25));
    }

    /** The class the placeholder stands for. */
    public String getTypeName() {
        return typeName;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        String s = getName() != null ? getName() : typeName;
        // The baseline sits 4 pixels below the middle but never above 12: a height of 25 gives
        // 25/2+4 = 16.
        if (s != null)
            g.drawString(s, 4, Math.max(12, getHeight() / 2 + 4));
    }
}
