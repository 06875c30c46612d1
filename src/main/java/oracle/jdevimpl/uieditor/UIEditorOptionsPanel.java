/*
 * Edits a UIEditorOptions object through a settings page with three titled groups. The first holds
 * member defaults: a scope combo and a beans-instantiate check box. The second holds the
 * event-listener style: anonymous or adapter radios beside a formatted code sample. The third
 * holds grid settings: a spacing spin box plus snap and show check boxes. The constructor builds
 * and lays out the controls through jbInit and registers a help topic. The panel framework calls
 * onEntry, which finds the options in the context and copies them into the controls with load, and
 * onExit, which writes the controls back with commit; radio changes reach stateChanged, which
 * redraws the sample.
 */
package oracle.jdevimpl.uieditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.share.collection.Range;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdeveloper.uieditor.UIEditorOptions;

/**
 *  UIEditorOptionsPanel is the configuration panel for the
 *  UI Editor.
 */
public
final class UIEditorOptionsPanel
  extends DefaultTraversablePanel
  implements ChangeListener {

    /**
     * Sample source for the anonymous-class style; updateExample runs it through the coding style
     * formatter, so the spacing and breaks written here are not what the user sees.
     */
    private static final String ANON_TEXT =
        "class Foo { private void jbInit() { addListener(new Listener() {  ... });} }";

    /**
     * Sample source for the adapter style, two classes joined by newlines; it is formatted the
     * same way as ANON_TEXT before display.
     */
    private static final String ADAPT_TEXT =
        "class Foo { private void jbInit() { addListener(new Adapter(this)); }\n" +
        "}\n" +
        "class Adapter { ... }";

    GridBagLayout mainLayout = new GridBagLayout();
    private GridBagLayout memberLayout = new GridBagLayout();
    private JPanel memberPanel = new JPanel();
    private JLabel scopeLabel = new JLabel();
    private JComboBox scopeCombo = new JComboBox();
    private JCheckBox beansInstantiateCheckBox = new JCheckBox();
    private GridBagLayout eventLayout = new GridBagLayout();
    private JPanel eventPanel = new JPanel();
    /**
     * Groups the two radios so that selecting one deselects the other, which is why commit can
     * store the style as a single boolean read from anonymousRadio.
     */
    private ButtonGroup eventGroup = new ButtonGroup();
    private JRadioButton anonymousRadio = new JRadioButton();
    private JRadioButton adapterRadio = new JRadioButton();
    /**
     * Created in jbInit by EditorFactory rather than at declaration, so it stays null until jbInit
     * has run; exampleScroller wraps it.
     */
    private BasicEditorPane exampleTextArea;
    private JScrollPane exampleScroller;
    private GridBagLayout gridLayout = new GridBagLayout();
    private JPanel gridPanel = new JPanel();
    private JLabel spacingLabel = new JLabel();
    private NumericSpinBox spacingSpinBox = new NumericSpinBox();
    private JCheckBox snapToGridCheckBox = new JCheckBox();
    private JCheckBox showGridCheckBox = new JCheckBox();

    public UIEditorOptionsPanel() {
      super();
      // Any exception from building the controls or registering help is printed and swallowed, so
      // a failure leaves the panel with only the parts jbInit finished.
      try {
        jbInit();

        HelpSystem hs = HelpSystem.getHelpSystem();
        // Registers this panel with the IDE help system under the given topic id.
        hs.registerTopic(this, "f1_prefuieditor_html");

      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

    public
    void onEntry(final TraversableContext tctx) {
      // The options are looked up under the key "UIEditorOptions" and cast without a check; if the
      // lookup gives null, load falls back to its defaults.
      UIEditorOptions opt =
          (UIEditorOptions) tctx.find("UIEditorOptions");
      this.load(opt);
    }

    public
    void onExit(final TraversableContext tctx)
                                      throws TraversalException {
      // Same lookup as onEntry; when it gives null, commit returns at once and the edits on the
      // page are not stored.
      UIEditorOptions opt =
          (UIEditorOptions) tctx.find("UIEditorOptions");
      this.commit(opt);
    }

    /**
     *  Fills the controls from the options, or with defaults when there are none.
     */
    private
    void load(final UIEditorOptions opt) {
      // Defaults are combo index 2, anonymous listeners, spacing 5, and snap and show grid on.
      // Selecting a radio can fire a change event, so stateChanged refreshes the sample here as
      // well.
      if (opt == null) {
        this.scopeCombo.setSelectedIndex(2);
        this.beansInstantiateCheckBox.setSelected(false);
        this.anonymousRadio.setSelected(true);
        this.spacingSpinBox.setIntValue(5);
        this.snapToGridCheckBox.setSelected(true);
        this.showGridCheckBox.setSelected(true);
      }
      else {
        // The stored scope is used directly as an index into the combo built from
        // UIEditorOptions.TAGS, and commit stores the index back, so scope values must follow the
        // TAGS order.
        this.scopeCombo.setSelectedIndex(opt.getDefaultMemberScope());
        this.beansInstantiateCheckBox.setSelected(opt.
                                                  isUseBeansInstantiate());
        // Exactly one radio is selected here, and the ButtonGroup clears the other.
        if (opt.isUseAnonymousInnerClass()) {
          this.anonymousRadio.setSelected(true);
        }
        else {
          this.adapterRadio.setSelected(true);
        }
        // The spacing goes into the spin box, whose range jbInit sets to 1 through 1000.
        this.spacingSpinBox.setIntValue(opt.getGridSpacing());
        this.snapToGridCheckBox.setSelected(opt.isSnapToGrid());
        this.showGridCheckBox.setSelected(opt.isGridVisible());
      }
    }

    private
    void commit(final UIEditorOptions opt) {
      // With no options object there is nothing to write to.
      if (opt == null) {
        return;
      }

      opt.setDefaultMemberScope(this.scopeCombo.getSelectedIndex());
      opt.setUseBeansInstantiate(this.beansInstantiateCheckBox.
                                 isSelected());
      // Only the anonymous radio is read, so the adapter style is stored as false.
      opt.setUseAnonymousInnerClass(this.anonymousRadio.isSelected());
      opt.setGridSpacing(this.spacingSpinBox.getIntValue());
      opt.setSnapToGrid(this.snapToGridCheckBox.isSelected());
      opt.setGridVisible(this.showGridCheckBox.isSelected());
    }

    /**
     * Builds the three group panels, sets their texts from resource strings, prepares the sample
     * editor, and then places every component with GridBagConstraints. It must run before load or
     * updateExample, because both use exampleTextArea.
     */
    private void jbInit() throws Exception {
      // Member panel
      this.memberPanel.setBorder(BorderFactory.createTitledBorder(
                                     UIEditorArb.getString(32)));
      this.memberPanel.setLayout(this.memberLayout);
      // The label text comes from a resource string, and the combo is passed as the component that
      // the label belongs to.
      ResourceUtils.resLabel(this.scopeLabel,
                             this.scopeCombo,
                             UIEditorArb.getString(38));
      // The combo entries are UIEditorOptions.TAGS, so a selected index is a position in TAGS.
      this.scopeCombo.setModel(new DefaultComboBoxModel(UIEditorOptions.TAGS));
      ResourceUtils.resButton(this.beansInstantiateCheckBox,
                              UIEditorArb.getString(39));

      // Event Panel
      this.eventGroup.add(this.anonymousRadio);
      this.eventGroup.add(this.adapterRadio);
      this.eventPanel.setBorder(BorderFactory.createTitledBorder(
                                    UIEditorArb.getString(33)));
      ResourceUtils.resButton(this.anonymousRadio,
                              UIEditorArb.getString(35));
      ResourceUtils.resButton(this.adapterRadio,
                              UIEditorArb.getString(36));
      // Both radios notify this panel, so one click can produce events from both buttons; each
      // updateExample run recomputes the sample from the current selection.
      this.anonymousRadio.addChangeListener(this);
      this.adapterRadio.addChangeListener(this);
      // The ".java" file name selects Java language support for the sample pane, and protection is
      // switched on from the start.
      this.exampleTextArea = EditorFactory.createStandaloneEditorPane();
      this.exampleTextArea.setLanguageSupport("Sample.java");
      this.exampleTextArea.setProtected(true);
      this.exampleScroller = new JScrollPane(this.exampleTextArea);
      this.eventPanel.setLayout(this.eventLayout);

      // Grid Panel
      this.gridPanel.setBorder(BorderFactory.createTitledBorder(
                                   UIEditorArb.getString(34)));
      this.gridPanel.setLayout(this.gridLayout);
      ResourceUtils.resLabel(this.spacingLabel, this.spacingSpinBox,
                             UIEditorArb.getString(40));
      ResourceUtils.resButton(this.snapToGridCheckBox,
                              UIEditorArb.getString(41));
      ResourceUtils.resButton(this.showGridCheckBox,
                              UIEditorArb.getString(42));
      this.spacingSpinBox.setRange(new Range(1, 1000));

      // Main Panel
      this.setLayout(this.mainLayout);

      // In the member panel the label sits in column 0, the combo takes the spare width in column
      // 1, and the check box spans both columns on row 1.
      this.memberPanel.add(this.scopeLabel,
                           new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0), 0,
                                                  0));
      this.memberPanel.add(this.scopeCombo,
                           new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 5, 0, 0), 0,
                                                  0));
      this.memberPanel.add(this.beansInstantiateCheckBox,
                           new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 0, 0, 0), 0,
                                                  0));
      // The member panel stretches only horizontally. The event panel in row 1 has weighty 1 and
      // takes the spare height, and the grid panel sits in row 3.
      this.add(this.memberPanel,
               new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(5, 5, 0, 5), 0, 0));
      this.eventPanel.add(this.anonymousRadio,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0,
                                                 0));
      this.eventPanel.add(this.adapterRadio,
                          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0,
                                                 0));
      // The sample scroller spans both radio rows in column 1 and fills the remaining room in the
      // event panel.
      this.eventPanel.add(this.exampleScroller,
                          new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(0, 5, 0, 0), 0,
                                                 0));
      this.add(this.eventPanel,
               new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(5, 5, 0, 5), 0, 0));
      this.gridPanel.add(this.spacingLabel,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0,
                                                0));
      this.gridPanel.add(this.spacingSpinBox,
                         new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 5, 0, 0), 0,
                                                0));
      this.gridPanel.add(this.snapToGridCheckBox,
                         new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0,
                                                0));
      this.gridPanel.add(this.showGridCheckBox,
                         new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0,
                                                0));
      this.add(this.gridPanel,
               new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Called for every change event from either radio, including those fired while load selects
     * one.
     */
    public void stateChanged(ChangeEvent e) {
      this.updateExample();
    }

    /**
     *  Shows the selected event style as formatted sample code.
     */
    private void updateExample() {
      String txt =
          this.anonymousRadio.isSelected()
          ?  ANON_TEXT
          :  ADAPT_TEXT;

      CodingStyleManager csm = CodingStyleManager.getCodingStyleManager();
      CodingStyleOptions csop = csm.getCodingStyleOptions();

      // Protection is lifted only around setText and restored right after it, so the sample stays
      // protected between updates.
      this.exampleTextArea.setProtected(false);
      // The raw sample is reformatted with the current coding style settings on each call, so the
      // display follows the user's style.
      this.exampleTextArea.setText(csop.format(txt));
      this.exampleTextArea.setProtected(true);
      // The tab size and the right-margin column come from the same style options that formatted
      // the text, so the view matches the formatting.
      this.exampleTextArea.putProperty("tab-size",
                                       new Integer(csop.getTabSize()));
      this.exampleTextArea.putProperty(
          "right-margin-column",
          new Integer(csop.getWrapLineWidth()));
    }
}
