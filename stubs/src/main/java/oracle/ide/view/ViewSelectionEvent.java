// Stand-in for the IDE's view-selection event: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.view;

import java.util.EventObject;

import oracle.ide.model.Element;

/** The selection of a view changed; getSelection() is the view's selection when the event was made. */
public class ViewSelectionEvent extends EventObject {
  private final Element[] selection;

  public ViewSelectionEvent(View view) {
    super(view);
    Element[] sel = view.getSelection();
    this.selection = sel != null ? sel : new Element[0];
  }

  public View getView() {
    return (View) getSource();
  }

  public Element[] getSelection() {
    return selection;
  }
}
