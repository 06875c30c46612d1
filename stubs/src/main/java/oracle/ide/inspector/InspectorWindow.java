// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.multi.ArraySelectionModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.docking.DockableView;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Displayable;
import oracle.ide.model.Element;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

/**
 * The property inspector window. It follows the selection of the last active view: for each
 * selected element whose data has a registered Inspectable, it makes the Inspectable (with a context
 * whose selection is that element) and takes its property model; the registered multi-selection
 * model shows the properties they share. The Properties page is a property table; the additional
 * pages of a single inspected element (Events) are shown as further tabs, and its bean customizer,
 * if any, opens from a Customize... button.
 */
public class InspectorWindow extends DockableView
  implements ActiveViewListener, ViewSelectionListener, Observer
{
  public static final String VIEW_ID = "PropertyInspector";

  private static final String PROPERTIES = "Properties";

  private final JPanel gui = new JPanel(new BorderLayout());
  private final JLabel title = new JLabel(" ");
  private final JTabbedPane tabs = new JTabbedPane();
  private final PropertyTable table = new PropertyTable();
  private final JButton customize = new JButton("Customize...");
  private Customizer customizer;

  private View followed;
  private Subject[] subjects;
  private boolean reloadPending;

  InspectorWindow()
  {
    super(VIEW_ID);
    setContext(new Context());
    title.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
    title.setFont(title.getFont().deriveFont(Font.BOLD));
    tabs.addTab(PROPERTIES, new JScrollPane(table));
    JPanel north = new JPanel(new BorderLayout());
    north.add(title, BorderLayout.CENTER);
    north.add(customize, BorderLayout.EAST);
    customize.setVisible(false);
    customize.addActionListener(e -> customize());
    gui.add(north, BorderLayout.NORTH);
    gui.add(tabs, BorderLayout.CENTER);
    gui.setName("Property Inspector");
    Ide.getMainWindow().addActiveViewListener(this);
    View active = Ide.getMainWindow().getLastActiveView();
    if (active != null)
      follow(active);
  }

  public Component getGUI()
  {
    return gui;
  }

  /** The component of the window, for placing it. */
  public JComponent getComponent()
  {
    return gui;
  }

  public String getTabName()
  {
    return "Property Inspector";
  }

  public String getTitleName()
  {
    return "Property Inspector";
  }

  /** F1 shows the help of the selected property row. */
  public HelpInfo getHelpInfo()
  {
    return table.getHelpInfo();
  }

  // --- following the active view and its selection ---

  public void activeViewChanged(ActiveViewEvent event)
  {
    View view = event.getNewView();
    if (view == null)
    {
      if (event.getOldView() == followed && followed != null)
        follow(null);
      return;
    }
    if (view == this || view == followed)
      return;
    // a view is followed when it is an editor or when it has something to inspect; other views
    // (the palette, the log, ...) leave the inspector as it is
    if (view instanceof Editor || hasInspectable(view.getSelection()))
      follow(view);
  }

  public void viewSelectionChanged(ViewSelectionEvent event)
  {
    if (event.getView() == followed)
      show(followed, event.getSelection());
  }

  /** Shows the view's selection and listens to its changes. */
  void follow(View view)
  {
    if (followed != null)
      followed.removeViewSelectionListener(this);
    followed = view;
    if (view != null)
      view.addViewSelectionListener(this);
    show(view, view != null ? view.getSelection() : null);
  }

  /** Builds the inspector again for the followed view's current selection. */
  public void reload()
  {
    show(followed, followed != null ? followed.getSelection() : null);
  }

  /** The inspected document changed: the pages are built again (not while a value is edited). */
  public void update(Object observed, UpdateMessage change)
  {
    if (reloadPending || table.isEditing())
      return;
    reloadPending = true;
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        reloadPending = false;
        reload();
      }
    });
  }

  private static boolean hasInspectable(Element[] selection)
  {
    InspectorFactory factory = InspectorFactory.getInstance();
    for (int i = 0; selection != null && i < selection.length; i++)
    {
      Object data = selection[i] != null ? selection[i].getData() : null;
      if (data != null && factory.getInspectableClass(data.getClass()) != null)
        return true;
    }
    return false;
  }

  /** Builds the pages for a selection of a view. */
  private void show(View view, Element[] selection)
  {
    if (table.isEditing())
      table.getCellEditor().cancelCellEditing();
    detachSubjects();
    customizer = null;
    customize.setVisible(false);

    Context context = new Context(view != null ? view.getContext() : null);
    if (view != null && context.getView() == null)
      context.setView(view);
    if (context.getProject() == null)
      context.setProject(Ide.getActiveProject());
    context.setSelection(selection);
    setContext(context);

    InspectorFactory factory = InspectorFactory.getInstance();
    List inspectables = new ArrayList();
    List contexts = new ArrayList();
    Vector models = new Vector();
    Object firstData = null;
    for (int i = 0; selection != null && i < selection.length; i++)
    {
      Object data = selection[i] != null ? selection[i].getData() : null;
      Inspectable inspectable = factory.createInspectable(data);
      if (inspectable == null)
        continue;
      try
      {
        Context elementContext = new Context(context);
        elementContext.setSelection(new Element[] { selection[i] });
        inspectable.setContext(elementContext);
        Object model = inspectable.getPropertyModel();
        if (model == null)
          continue;
        inspectables.add(inspectable);
        contexts.add(elementContext);
        models.add(model);
        if (firstData == null)
          firstData = data;
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
      }
    }

    String selectedTab = tabs.getSelectedIndex() >= 0 ? tabs.getTitleAt(tabs.getSelectedIndex())
                                                      : PROPERTIES;
    while (tabs.getTabCount() > 1)
      tabs.removeTabAt(1);

    if (models.isEmpty())
    {
      table.setPropertyModel(null);
      title.setText(selection != null && selection.length > 0 ? "Nothing to inspect" : " ");
      gui.revalidate();
      gui.repaint();
      return;
    }

    IdePropertyModel multi = factory.createPropertyModel(firstData);
    multi.setContext(context);
    multi.setCommandContext(context);
    multi.setSelectionModel(new ArraySelectionModel(models));
    table.setPropertyModel(multi);

    String name = multi.getTargetDisplayName();
    if (models.size() > 1)
      title.setText(models.size() + " objects selected");
    else
      title.setText(name != null ? name : " ");

    if (inspectables.size() == 1)
    {
      customizer = ((Inspectable)inspectables.get(0)).getCustomizer();
      customize.setVisible(customizer != null);
      Component[] pages = null;
      try
      {
        pages = ((Inspectable)inspectables.get(0)).getAdditionalTabPages();
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
      }
      for (int i = 0; pages != null && i < pages.length; i++)
      {
        Component page = pages[i];
        if (page == null)
          continue;
        String tabTitle = page instanceof Displayable
          ? ((Displayable)page).getShortLabel() : page.getName();
        Icon icon = page instanceof Displayable ? ((Displayable)page).getIcon() : null;
        if (page instanceof AbstractAdditionalPage)
          ((AbstractAdditionalPage)page).setInspectorContext((Context)contexts.get(0));
        tabs.addTab(tabTitle != null ? tabTitle : "Page " + (i + 1), icon, page);
      }
    }
    int index = tabs.indexOfTab(selectedTab);
    tabs.setSelectedIndex(index >= 0 ? index : 0);

    attachSubjects(multi.getSubjects());
    gui.revalidate();
    gui.repaint();
  }

  /**
   * Shows the customizer (set on the live bean) in a dialog; each property change it reports is
   * set through the property model, as an edit in the table is.
   */
  private void customize()
  {
    Customizer shown = customizer;
    JDialog dialog = new JOptionPane(shown, JOptionPane.PLAIN_MESSAGE)
      .createDialog(gui, "Customize " + title.getText());
    PropertyChangeListener listener = e -> {
      if (e.getPropertyName() != null)
        table.setProperty(e.getPropertyName(), e.getNewValue());
    };
    shown.addPropertyChangeListener(listener);
    dialog.setVisible(true);
    shown.removePropertyChangeListener(listener);
    dialog.dispose();
  }

  private void attachSubjects(Subject[] newSubjects)
  {
    subjects = newSubjects;
    for (int i = 0; subjects != null && i < subjects.length; i++)
    {
      if (subjects[i] != null)
        subjects[i].attach(this);
    }
  }

  private void detachSubjects()
  {
    for (int i = 0; subjects != null && i < subjects.length; i++)
    {
      if (subjects[i] != null)
        subjects[i].detach(this);
    }
    subjects = null;
  }
}
