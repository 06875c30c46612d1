/*
 * Reads generated Swing form sources through the component model and checks what the model builds
 * from them. The checks cover subcomponents in declaration order with "this" first, live instances
 * with their setters applied, method calls with resolved arguments, messages for source that does
 * not parse or cannot load, and edits made in transactions. Each test writes its file into a
 * temporary folder and gets the model by URL from one project's components. Edits are made between
 * beginTrans and commit; the tests then check the file text, the live instances, which
 * subcomponents are stale, and the messages observers receive.
 */
package oracle.jdevimpl.cmtimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * The component model as the editor reaches it: CmtComponentManager.getCmtComponents(project).getComponent(url).
 */
public class JbComponentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Project and
     * component set.
     */
    private final CmtComponents components = CmtComponentManager.getCmtComponents(new Project());

    /**
     * The text is written as UTF-8, and the model is then looked up by the file's URL; the cast
     * assumes the lookup yields a component source.
     */
    private CmtComponentSource open(String name, String text) throws Exception {
        File f = folder.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        URL url = f.toURI().toURL();
        return (CmtComponentSource) components.getComponent(url);
    }

    /**
     * Builds a demo.Frame1 class with the given field lines and jbInit body. Callers rename it
     * with replace("Frame1", ...), which also renames the constructor, so each class matches its
     * file name.
     */
    private static String frame(String fields, String init) {
        return "package demo;\n\nimport java.awt.BorderLayout;\nimport javax.swing.JButton;\nimport javax.swing.JFrame;\n\n"
            + "public class Frame1 extends JFrame {\n" + fields
            + "  public Frame1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
            + "  private void jbInit() throws Exception {\n" + init + "  }\n}\n";
    }

    /**
     * Counts the messages of one type; for example, FATAL for the broken file and WARNING for the
     * unloadable field.
     */
    private static int count(List messages, int type) {
        int n = 0;
        for (Iterator i = messages.iterator(); i.hasNext(); )
            n += ((CmtMessage) i.next()).getType() == type ? 1 : 0;
        return n;
    }

    @Test
    public void frameWithTwoButtons() throws Exception {
        // The image is created before the form is opened, so it already exists when the model
        // loads the form and sets jButton2's icon.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("ok.png"));
        CmtComponentSource src = open("Frame1.java", frame(
            "  private BorderLayout borderLayout1 = new BorderLayout();\n"
            + "  private JButton jButton1 = new JButton();\n  private JButton jButton2 = new JButton();\n\n",
            "    this.getContentPane().setLayout(borderLayout1);\n    jButton1.setText(\"One\");\n"
            + "    jButton2.setText(\"Two\");\n    this.getContentPane().add(jButton1, BorderLayout.NORTH);\n"
            + "    this.getContentPane().add(jButton2, BorderLayout.SOUTH);\n"
            + "    jButton2.setBackground(new java.awt.Color(10, 20, 30));\n"
            + "    jButton2.setIcon(new javax.swing.ImageIcon(Frame1.class.getResource(\"ok.png\")));\n"));
        // Well-formed source yields no messages at all.
        assertEquals(0, src.getMessages().size());
        assertEquals("demo.Frame1", src.getType().getQualifiedName());

        CmtSubcomponent[] subs = src.getSubcomponents();
        // Four subcomponents: "this" followed by the three fields, in declaration order.
        assertEquals(4, subs.length);
        assertEquals("this", subs[0].getName());
        assertEquals("borderLayout1", subs[1].getName());
        assertEquals("jButton1", subs[2].getName());
        assertEquals("jButton2", subs[3].getName());

        // Live instances are real JButtons on which the setText calls have already run.
        JButton b1 = (JButton) subs[2].getLiveInstance();
        assertEquals("One", b1.getText());
        assertEquals("Two", ((JButton) subs[3].getLiveInstance()).getText());
        // Color(int, int, int) rather than Color(float, float, float); the uncompiled form's icon is the file beside it.
        assertEquals(new Color(10, 20, 30), ((JButton) subs[3].getLiveInstance()).getBackground());
        // A width of 4 matches the 4x4 PNG written beside the form, which shows that the icon was
        // loaded from that file.
        assertEquals(4, ((JButton) subs[3].getLiveInstance()).getIcon().getIconWidth());
        // The value source is the argument's text with its quotes; the value is the evaluated
        // String.
        assertEquals("\"One\"", subs[2].getPropertyState("text").getValueSource());
        assertEquals("One", subs[2].getPropertyState("text").getValue());
        // Bounds has a property state even though the source never sets it.
        assertTrue(subs[2].getPropertyState("bounds") != null);

        // "this" is a live JFrame whose content pane got the layout of the setLayout call.
        assertTrue(subs[0].getLiveInstance() instanceof JFrame);
        assertSame(subs[1].getLiveInstance(), subs[0].getAsContainer().getLayout());
        assertSame(src, subs[0].getComponent());
        assertTrue(src.isContainer());

        // Finds both add calls in source order; the receiver of each resolves to the "this"
        // subcomponent even though the source calls add on getContentPane().
        List adds = src.getInitMethod().getMethodCalls(null, "add", true);
        assertEquals(2, adds.size());
        CmtMethodCall first = (CmtMethodCall) adds.get(0);
        assertSame(subs[0], first.getSubcomponent());
        assertSame(subs[2], first.getArguments()[0].getSubcomponent());
        // The constraint argument is evaluated to the BorderLayout.NORTH constant.
        assertEquals(BorderLayout.NORTH, first.getArguments()[1].getValue(null));
        assertSame(subs[3], ((CmtMethodCall) adds.get(1)).getArguments()[0].getSubcomponent());
        // Exactly one setLayout call is found on "this".
        assertEquals(1, src.getInitMethod().getMethodCalls(subs[0], "setLayout", true).size());
    }

    @Test
    public void fileThatDoesNotParse() throws Exception {
        // The unclosed parenthesis in "jbInit(" means the file cannot be parsed.
        CmtComponentSource src = open("Broken.java", "package demo;\npublic class Broken extends javax.swing.JPanel {\n  void jbInit( {\n}\n");
        // The messages are copied into an ArrayList because count takes a List.
        assertTrue(count(new java.util.ArrayList(src.getMessages()), CmtMessage.FATAL) > 0);
        // A source that fails to parse is read-only and has no subcomponents at all, not even
        // "this".
        assertTrue(src.isReadOnly());
        assertEquals(0, src.getSubcomponents().length);
    }

    @Test
    public void unloadableFieldGetsPlaceholder() throws Exception {
        // com.nowhere.Widget cannot be loaded, so the test expects a placeholder proxy, exactly
        // one warning, and no container view of it.
        CmtComponentSource src = open("Frame2.java", frame(
            "  private com.nowhere.Widget widget1 = new com.nowhere.Widget();\n\n", "    widget1.setText(\"x\");\n")
            .replace("Frame1", "Frame2"));
        CmtSubcomponent w = src.getSubcomponent("widget1");
        assertTrue(w.getLiveInstance() instanceof JbPlaceholder);
        assertTrue(w.isProxy());
        assertEquals(1, count(new java.util.ArrayList(src.getMessages()), CmtMessage.WARNING));
        assertNull(w.getAsContainer());
    }

    @Test
    public void editsWriteTheSource() throws Exception {
        CmtComponentSource src = open("Frame3.java", frame(
            "  private BorderLayout borderLayout1 = new BorderLayout();\n  private JButton jButton1 = new JButton();\n\n",
            "    this.getContentPane().setLayout(borderLayout1);\n    jButton1.setText(\"One\");\n"
            + "    this.getContentPane().add(jButton1, BorderLayout.NORTH);\n").replace("Frame1", "Frame3"));
        // The source file is kept so its text can be read after each commit.
        SourceFile file = (SourceFile) src.getFile();
        // A null name gives the form itself; an add on it is written through getContentPane(), as
        // the asserted text shows.
        CmtSubcomponent self = src.getSubcomponent(null);
        CmtSubcomponent b1 = src.getSubcomponent("jButton1");

        // Everything up to commit("Add") is one transaction. The new field, the setters, the add
        // call and the handler all appear in the text after the commit.
        src.beginTrans();
        // The model picks the name jButton2 because jButton1 is already taken.
        CmtSubcomponent b2 = src.addSubcomponent("javax.swing.JButton", null, null, 2);
        b2.getPropertyState("text").setValue("Two");
        b1.getPropertyState("text").setValue("Uno");
        // The receiver is the form, and the method is "add". The arguments are the new
        // subcomponent and the constraint as source text.
        CmtMethodCall add = src.getInitMethod().addMethodCall(null, false, false, self, "add");
        add.addArgument(null, false, b2);
        add.addArgument(null, false, "BorderLayout.CENTER");
        // Naming the default event's handler writes an anonymous ActionListener registration and
        // the handler method.
        b1.getDefaultEventState().setValueText("jButton1_actionPerformed");
        src.commit("Add");

        String text = file.getText();
        assertTrue(text, text.contains("private JButton jButton2 = new JButton();"));
        assertTrue(text, text.contains("jButton2.setText(\"Two\");"));
        assertTrue(text, text.contains("jButton1.setText(\"Uno\");"));
        // The old literal is replaced in place, not left alongside the new one.
        assertTrue(text, !text.contains("\"One\""));
        assertTrue(text, text.contains("this.getContentPane().add(jButton2, BorderLayout.CENTER);"));
        assertTrue(text, text.contains("jButton1.addActionListener(new ActionListener()"));
        assertTrue(text, text.contains("void jButton1_actionPerformed(ActionEvent e)"));
        assertEquals("Uno", ((JButton) b1.getLiveInstance()).getText());
        assertEquals("Two", ((JButton) b2.getLiveInstance()).getText());

        // The model survives its own commit; its calls now read the committed text.
        assertSame(src, components.getComponent(file.getURL()));
        assertSame(b1, src.getSubcomponent("jButton1"));
        assertEquals("\"Two\"", b2.getPropertyState("text").getValueSource());
        assertEquals("jButton1_actionPerformed", b1.getDefaultEventState().getValue());
        assertEquals(2, src.getInitMethod().getMethodCalls(null, "add", true).size());

        // Removing b2 deletes its field and calls. Resetting jButton1's text removes its setText,
        // so no setText is left anywhere.
        src.beginTrans();
        src.removeSubcomponent(b2);
        b1.getPropertyState("text").reset();
        src.commit("Delete");
        text = file.getText();
        assertTrue(text, !text.contains("jButton2"));
        assertTrue(text, !text.contains("setText"));
        // A removed subcomponent is marked stale.
        assertTrue(b2.isStale());
        // Three remain: "this", borderLayout1 and jButton1.
        assertEquals(3, src.getSubcomponents().length);

        // An outside change of the text (undo, the code editor) rebuilds the model and tells its observers.
        final List ids = new java.util.ArrayList();
        src.attach(new Observer() {
            public void update(Object subject, UpdateMessage message) {
                ids.add(Integer.valueOf(message.getMessageID()));
            }
        });
        // Renames the field and every call on it directly in the text, outside any model
        // transaction.
        file.setText(text.replace("private JButton jButton1", "private JButton jButton7").replace("jButton1.", "jButton7."));
        // Observers get STRUCTURE_CHANGING and then STRUCTURE_CHANGED, in that order and nothing
        // else.
        assertEquals(java.util.Arrays.asList(Integer.valueOf(CmtComponentSource.STRUCTURE_CHANGING),
            Integer.valueOf(UpdateMessage.STRUCTURE_CHANGED)), ids);
        // A rebuild makes the old subcomponent objects stale; the field at the same position now
        // has the new name.
        assertTrue(b1.isStale());
        assertEquals("jButton7", src.getSubcomponents()[2].getName());
    }
}
