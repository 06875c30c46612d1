package oracle.jdeveloper.uieditor.uicanvas;

import oracle.jdeveloper.cmt.CmtPropertyState;

/**
 * The state of a child's constraints property.
 */
public interface ConstraintsPropertyState extends CmtPropertyState {
  /**
   * Sets the constraints. When update is false only the source and the model are changed; the
   * caller lays out the live container itself.
   */
  void setValue(Object value, boolean update);
}
