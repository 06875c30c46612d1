package oracle.jdeveloper.uieditor.uicanvas;

import java.awt.Component;
import java.awt.Point;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.uieditor.AbstractCanvas;

/**
 * The canvas that shows a UIModel: the live components of the design, with selection nibs and
 * outline boxes over them. Layout assistants reach the canvas through this type.
 */
public abstract class UICanvas extends AbstractCanvas {
  /**
   * The nibs over the selection; SelectNib.resizeAction passes them to a layout assistant.
   */
  public abstract SelectionEffects getSelectionEffects();

  /**
   * The outline boxes; SelectNib.resizeAction shows the dragged rectangle with them, in canvas
   * coordinates.
   */
  public abstract BoxEffects getBoxEffects();

  /** The component's location on the canvas. */
  public abstract Point getAbsoluteLocation(Component component);

  /**
   * The container node under p (canvas coordinates) that could take the excluded nodes, preferring
   * preferredNode; relativeLocation is set to p relative to that container.
   */
  public abstract CmtModelNode findContainerNode(CmtModelNode[] excludeNodes, Point p,
                                                 Point relativeLocation,
                                                 CmtModelNode preferredNode);

  /** The layout assistant of a container node, or null. */
  public abstract LayoutAssistant getLayoutAssistant(CmtModelNode node);
}
