/*
 * Places children of an XY-layout container by storing each child's bounds as an `XYConstraints`
 * value in its `"<Bconstraints>"` property, building on the null-layout assistant. Adding and
 * moving run the superclass preparation first, then call `removeBoundsSetting` on the child.
 * `getConstraints` turns the stored value into a `Rectangle`. `setConstraints` writes a fresh
 * value from a point and an optional size. Constraint editing is served by one lazily created
 * `XYExplorer`, shared by every caller, which receives the caller's context on each request.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import oracle.ide.Context;
import oracle.ide.explorer.Explorer;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;

public final class XYLayoutAssistant extends NullLayoutAssistant
{
  /**
   * Created on first request by `getExplorer` and reused afterwards.
   */
  private static Explorer EXPLORER = null;

  public XYLayoutAssistant()
  {
    super();
    useInsets = true;
  }

  @Override
  public void prepareAddComponent(CmtModelNode child, CmtModelNode parent,
                                  Point where, Point offset, Dimension size)
  {
    super.prepareAddComponent(child, parent, where, offset, size);
    removeBoundsSetting(child);
  }

  @Override
  public void prepareMoveComponent(CmtModelNode child, CmtModelNode parent,
                                   Point where, Point offset)
  {
    super.prepareMoveComponent(child, parent, where, offset);
    // Resize, unlike add and move, does not call `removeBoundsSetting`.
    removeBoundsSetting(child);
  }

  @Override
  public void prepareResizeComponent(CmtModelNode child,
                                     SelectionEffects effect, SelectNib nib)
  {
    super.prepareResizeComponent(child, effect, nib);
  }

  @Override
  protected Dimension getPreferredSize(CmtModelNode node)
  {
    // Every node reports -1 by -1, the same pair `setConstraints` stores when no size is given.
    return new Dimension(-1, -1);
  }

  @Override
  public void layoutChanged(CmtModelNode parent)
  {
    // XY Layout does not need to take action in response to a
    // layout change, as it places components independent of
    // the form size or any other child. 
  }

  @Override
  protected Rectangle getConstraints(CmtModelNode node)
  {
    CmtSubcomponent sub = node.getSubcomponent();
    CmtPropertyState state =
      sub.getPropertyState("<Bconstraints>");

    // The property value must be an `XYConstraints`. Its fields map one to one, so (10, 20, -1,
    // -1) becomes `Rectangle(10, 20, -1, -1)`.
    XYConstraints constraints = (XYConstraints) state.getValue();

    return new Rectangle(constraints.getX(), constraints.getY(),
                         constraints.getWidth(), constraints.getHeight());
  }

  /**
   * Set the XYConstraints value for the given child
   *
   * @param child the child
   * @param parent the layout parent
   * @param point the child loc
   * @param size the child size
   */
  @Override
  protected void setConstraints(CmtModelNode child, CmtModelNode parent,
                                Point point, Dimension size)
  {
    // Any exception while building or storing the value is caught and not reported to the caller.
    try
    {
      XYConstraints constraints;

      // With no size, width and height are stored as -1. For example, point (30, 40) with a null
      // size gives (30, 40, -1, -1).
      if (size != null)
        constraints = new XYConstraints(point.x, point.y,
                                        size.width, size.height);
      else
        constraints = new XYConstraints(point.x, point.y, -1, -1);

      CmtSubcomponent sub = child.getSubcomponent();
      CmtPropertyState state =
        sub.getPropertyState("<Bconstraints>");
      state.setValue(constraints);
    }
    catch (Exception ex)
    {
    }
  }

  public String getConstraintsType()
  {
    // Fully qualified class name of the constraints value this assistant writes.
    return "oracle.jdeveloper.layout.XYConstraints";
  }

  public PropertyEditor getPropertyEditor()
  {
    // A new editor is created on each call, unlike the shared explorer.
    return new XYConstraintsEditor();
  }

  @Override
  public Explorer getConstraintsEditor(Context context)
  {
    // Every caller gets the same explorer, and each call replaces its context, so the explorer
    // works against whichever context was set last.
    Explorer explorer = getExplorer();
    explorer.setContext(context);
    return explorer;
  }
  
  /**
   * The class-level lock keeps concurrent first calls from creating two explorers.
   */
  private synchronized static Explorer getExplorer()
  {
    if (EXPLORER == null)
    {
      EXPLORER = new XYExplorer();
    }
    return EXPLORER;
  }
}
