package oracle.jdevimpl.uieditor.menucanvas;

/**
 * Event sent when the focus moves to another item of the designer. It carries nothing: the
 * designer reads its current item and selects that item's node.
 */
final class FocusChange
  implements MenuEvent
{
  @Override
  public String toString()
  {
    // No ID or type here: this event has no item, so the text is fixed.
    return "FOCUS CHANGED";
  }
}
