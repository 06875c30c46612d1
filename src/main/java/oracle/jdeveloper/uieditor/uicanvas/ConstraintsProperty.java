package oracle.jdeveloper.uieditor.uicanvas;

import oracle.jdeveloper.cmt.CmtProperty;

/**
 * The pseudo property that stands for the constraints of a child in its container, i.e. the
 * container's add call.
 */
public interface ConstraintsProperty extends CmtProperty {
}
