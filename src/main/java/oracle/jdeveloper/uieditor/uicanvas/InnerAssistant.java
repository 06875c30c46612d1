package oracle.jdeveloper.uieditor.uicanvas;

/**
 * Marks a layout assistant that only works inside a particular container (a split pane, a tabbed
 * pane, a root pane's content pane). Such layouts are not offered for the user to choose.
 */
public interface InnerAssistant {
}
