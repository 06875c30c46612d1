// Stand-in for the IDE's menu placement constants: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper;

/**
 * Section ids and weights that order menu items: items are sorted by section, then by weight,
 * with separators between sections.
 */
public final class JDeveloperMenuConstants {
  private JDeveloperMenuConstants() {
  }

  // Sections inside a submenu.
  public static final float SECTION_MIDDLE = 10.0f;
  public static final float SECTION_BOTTOM = 20.0f;

  // Sections of the design canvas context menu, top to bottom.
  public static final float SECTION_DESIGN_LAYOUT = 100.0f;
  public static final float SECTION_DESIGN_NO_LAYOUT = 110.0f;
  public static final float SECTION_DYNAMIC_CTXT_MENU = 120.0f;
  public static final float SECTION_VIEW_CTXT_MENU = 200.0f;

  // Weights in the layout sections.
  public static final float WEIGHT_JAVA_UI_DESIGN_ALIGN = 1.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_SAME_SIZE = 2.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_SPACE = 3.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_ANCHOR = 4.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_FILL = 5.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_WEIGHT = 6.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_REMOVE_PADDING = 7.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_REMOVE_INSETS = 8.0f;

  // Weights in the menu designer section.
  public static final float WEIGHT_JAVA_UI_DESIGN_INSERT_MENU = 1.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_INSERT_SUBMENU = 2.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_INSERT_SEPARATOR = 3.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_CHECKABLE = 4.0f;
  public static final float WEIGHT_JAVA_UI_DESIGN_ENABLED = 5.0f;

  // Weights in the view section.
  public static final float WEIGHT_VIEW_PROPERTY_INSPECTOR = 1.0f;
  public static final float WEIGHT_VIEW_CONSTRAINTS = 2.0f;
}
