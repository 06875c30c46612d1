package oracle.jdeveloper.uieditor.uicanvas;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyEditor;

import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.Explorer;
import oracle.jdeveloper.cmt.CmtModelNode;

/**
 * Design-time helper for one kind of layout manager. The assistant of a container decides how its
 * children are added, moved, resized and selected, and what constraints they get in the source.
 */
public interface LayoutAssistant {
  /** Gives a new child its constraints in the container. */
  void prepareAddComponent(CmtModelNode node, CmtModelNode container, Point location,
                           Point dropOnComponent, Dimension dimension);

  /** Status text while a new child of the given size is about to be added at pos. */
  String prepareAddStatus(CmtModelNode node, CmtModelNode container, Point pos, Dimension dim);

  /** Status text while the mouse moves over the container. */
  String prepareMouseMoveStatus(CmtModelNode node, CmtModelNode container, Point pos);

  /** Status text while a child is resized. */
  String prepareResizeStatus(CmtModelNode node, Point pos, Dimension dim);

  /** Gives a child moved into (or within) the container its new constraints. */
  void prepareMoveComponent(CmtModelNode node, CmtModelNode container, Point pos, Point offset);

  /** Tidies up after a child left the container. */
  void cleanupRemovedComponent(CmtModelNode node);

  /** Applies the resize the nib was dragged to. */
  void prepareResizeComponent(CmtModelNode node, SelectionEffects effects, SelectNib nib);

  /**
   * Shows the feedback while the nib is dragged to newNibLocation (canvas coordinates) and returns
   * the status text.
   */
  String resizeAction(Point newNibLocation, SelectionEffects effects, SelectNib nib);

  /** The initializer for a new layout subcomponent of this kind, or null for the default. */
  String getInitializer();

  /** Called before the container's layout is replaced. */
  void prepareChangeLayout(CmtModelNode container);

  /** Called after the container's layout was replaced. */
  void layoutChanged(CmtModelNode container);

  /** Qualified class name of the constraints this layout uses, or null. */
  String getConstraintsType();

  /** An editor for the constraints of a child, or null. */
  PropertyEditor getPropertyEditor();

  /** Whether the first child is painted on top (new children are added at index 0). */
  boolean usesReverseZOrder();

  /** The explorer shown in the Constraints window for the context's selection, or null. */
  Explorer getConstraintsEditor(Context context);

  /** Items for the canvas context menu; never null. */
  JComponent[] getContextMenuItems(Context context);

  /** Places the selection nibs of a selected child. */
  void prepareSelectComponent(CmtModelNode node, SelectionEffects effects);

  /** Prefix of the layout's toolbar definition, or null when it has no toolbar. */
  String getToolbarPrefix();

  /**
   * Constrains a move of node into toNode: mousePos and mouseOffset are in, newPos and newSize are
   * set to the outline to show. Returns the status text.
   */
  String constrainMove(CmtModelNode node, CmtModelNode toNode, Point mousePos,
                       Point mouseOffset, Point newPos, Dimension newSize);

  /** Constrains the outline of a component added by dragging from start to end. */
  void constrainAdd(CmtModelNode container, Point start, Point end, Point pos, Dimension dim);

  /**
   * Receives an IDE action for the context. The result tells whether this assistant handled it.
   */
  boolean handleEvent(IdeAction action, Context context);

  /**
   * Asked with the same action and context. The result tells whether this assistant dealt with the
   * action.
   */
  boolean update(IdeAction action, Context context);
}
