package oracle.jdevimpl.uieditor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdevimpl.propertyeditor.IntegerTagEditor;
import oracle.jdevimpl.propertyeditor.SubcomponentChoiceEditor;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;

//
// Class used to execute some JDeveloper-related functionality within UI Editor.
//
public class JdevUiEditorUtilsImpl extends JdevUiEditorUtils
{

// ---------------------------- Constructors -----------------------------

/**
 * Constructs a default JdevUiEditorUtilsImpl instance.
 */
public JdevUiEditorUtilsImpl()
{
}

// --------------------- JdevUiEditorUtils Interface ---------------------

/**
 * Prepares pasted nodes for insertion into the parent using the parent's
 * layout assistant and the bounds recorded for each node.
 */
public void JbClipboardModelNodeLogic(CmtModelNode parentInsertNode,
                                      CmtModelNode[] nodesToInsert,
                                      List namesFromNodes,
                                      HashMap mapNamesToRects)
{
  // Nothing is prepared unless the parent is a ModelNode that has a layout assistant.
  if (parentInsertNode instanceof ModelNode)
  {
    ModelNode parent = (ModelNode) parentInsertNode;
    LayoutAssistant ass = parent.getLayoutAssistant();
    if (ass != null)
    {
      // The paste offset stays at (0,0) for every node, so each node keeps the position it
      // recorded.
      Point paste     = new Point(0, 0);
      Point where     = new Point();
      Dimension bound = new Dimension();

      // Each node is prepared on its own; one node's failure is swallowed and does not stop the
      // others.
      for (int i = 0; i < nodesToInsert.length; i++)
      {
        try
        {
          if (nodesToInsert[i] instanceof ModelNode)
          {
            String nodeName = nodesToInsert[i].getName();
            Rectangle rect = (Rectangle) mapNamesToRects.get(nodeName);

            // a colliding name is followed by the name it was renamed to
            int position = namesFromNodes.indexOf(nodeName);
            // namesFromNodes holds pairs of old and new names. For example, ["button1","button2"]
            // means button1 was renamed, so its bounds are looked up under "button2".
            if (position >= 0)
            {
              Object newName = namesFromNodes.get(position+1);
              rect = (Rectangle) mapNamesToRects.get(newName);
            }

            where.x = rect.x;
            where.y = rect.y;
            bound.width = rect.width;
            bound.height = rect.height;

            ass.prepareAddComponent((ModelNode)nodesToInsert[i], parent, where, paste, bound);
          }
        }
        catch (Exception e)
        {
        }
      }
    }
  }
}

/**
 * Opens the UI editor for the given context.
 * @param context the context to open
 * @return true if the editor is registered and was opened
 */
public boolean openUIEditorImpl(Context context)
{
  // Opening is only tried when UIEditorImpl is registered; otherwise the caller gets false.
  if (EditorManager.getEditorManager().isEditorRegistered(UIEditorImpl.class))
  {
    EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class, context);
    return true;
  }
  return false;
}

@Override
public PropertyEditor createSubcomponentChoiceEditor()
{
  return new SubcomponentChoiceEditor();
}

@Override
public PropertyEditor createIntegerTagEditor(int[] tags, String[] tips, String[] labels)
{
  return new IntegerTagEditor(tags, tips, labels);
}

}
