/*
 * InsertItem variant that EditPopupMenu sends when it inserts a separator item ahead of another
 * item.
 */
package oracle.jdevimpl.uieditor.menucanvas;

final
class InsertSeparator
  extends InsertItem
{
  public
  InsertSeparator (Popup parent,
                   Item menuItem,
                   Item aheadOf)
  {
    super( parent, menuItem, aheadOf );
  }
}
