package oracle.jdeveloper.uieditor.uicanvas;

import oracle.jdeveloper.cmt.CmtModel;

/**
 * The model kind shown by the UI canvas: a tree of visual components rooted at a designed
 * container. Factories are looked up by this type.
 */
public interface UIModel extends CmtModel {
}
