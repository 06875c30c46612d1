package oracle.jdevimpl.uieditor.menucanvas;

/**
 * An edit made in the menu designer: the items send it up their containers to the MenuDesigner,
 * which writes it to the component model. The concrete event class tells what happened.
 */
interface MenuEvent
{
}
