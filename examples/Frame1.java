/*
 * Builds a 400 by 300 window with a "File" menu, a text field across the top and a row holding a
 * label and two buttons that fills the rest, and shows it from main. The constructor lays
 * everything out through jbInit; an exception there is only printed, so the frame may still be
 * returned half built.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Frame1 extends JFrame {
  JPanel jPanel1 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenu1 = new JMenu();

  public Frame1() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(new BorderLayout());
    this.setSize(new Dimension(400, 300));
    this.setTitle("Frame1");
    this.setJMenuBar(jMenuBar1);
    jPanel1.setLayout(new FlowLayout());
    jButton1.setText("OK");
    jButton2.setText("Cancel");
    jLabel1.setText("Name:");
    jTextField1.setText("text");
    jMenu1.setText("File");
    jMenuBar1.add(jMenu1);
    // FlowLayout ignores the null constraint and places children in the order they are added, so
    // the row reads "Name:", OK, Cancel.
    jPanel1.add(jLabel1, null);
    jPanel1.add(jButton1, null);
    jPanel1.add(jButton2, null);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    this.getContentPane().add(jTextField1, BorderLayout.NORTH);
  }

  public static void main(String[] args) {
    new Frame1().setVisible(true);
  }
}
