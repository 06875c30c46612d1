package oracle.jdeveloper.palette;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Text field component with attached up/down buttons for choosing a
 * number that is zero or positive.
 */
public final class IncrementalField extends JPanel implements ActionListener {

    /**
     * Text is the only state of the value; it is parsed again on each button press rather than
     * kept in a number field.
     */
    private final JTextField _numberFld  = new JTextField();
    private final GridBagLayout gridBagLayout1 = new GridBagLayout();
    private final ArrayList _listeners = new ArrayList();
    private JButton _increaseBtn = new JButton(".");
    private JButton _decreaseBtn = new JButton(".");
    
    /**
     * Set only by the constructor, so clearing the field and pressing a button always restores the
     * starting number, not the last shown one.
     */
    private int _index = 1;    

    /**
     * Constructs the field with an initial number.
     * @param index the initial number shown in the field.
     */
    public IncrementalField(int index) {
        _index = index;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // decorate returns the same button it was given, so these assignments keep the original
        // instances.
        _increaseBtn = decorate(_increaseBtn);
        _decreaseBtn = decorate(_decreaseBtn);
        
        this.setLayout(gridBagLayout1);
        // The text field spans rows 0 and 1 of column 0, with increase above decrease in column 1.
        // The negative internal padding shrinks the buttons below their preferred size so the two
        // fit beside the field.
        this.add(_decreaseBtn, 
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                     GridBagConstraints.NONE, new Insets(0, 0, 0, 5), -2, -12));

        this.add(_increaseBtn, 
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                     GridBagConstraints.NONE, new Insets(0, 0, 0, 5), -2, -12));
        this.add(_numberFld, 
                 new GridBagConstraints(0, 0, 1, 2, 1.0, 0.0, GridBagConstraints.WEST, 
                     GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    
        _numberFld.setText(""+_index);
        
        _increaseBtn.addActionListener(this);
        _decreaseBtn.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // An empty field passes getValue's digit check and would reach Integer.valueOf as "", so
        // it is first reset to the starting number.
        if (getValue().length() == 0) _numberFld.setText(""+_index);
        
        if (e.getSource() == _increaseBtn) {            
            // Non-digit text reads as "1", so typing "abc" and pressing increase shows 2.
            int no = Integer.valueOf(getValue()).intValue();
            no= no+1;
            _numberFld.setText(""+no);
        } else {
            int no = Integer.valueOf(getValue()).intValue();
            no = no-1;
            // The value never goes below zero; decreasing "0" leaves "0".
            if (no < 0) no = 0;
            _numberFld.setText(""+no);
        }
        
        // Listeners run after the text is updated and get the parsed value, even when clamping
        // left it unchanged.
        Iterator iter = _listeners.iterator();
        while (iter.hasNext()) {
            IncrementFieldListener listener = (IncrementFieldListener)iter.next();
            listener.valueChanged(Integer.valueOf(getValue()).intValue());    
        }
    }

    /**
     * Gets the value of the text field.
     * The method returns '1' if the number is invalid 
     * (for example a String, a negative number).
     * A valid value is zero or a positive number.
     * @return the value of the field.
     */
    public String getValue()  {
        String v = _numberFld.getText().trim();
        
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            // A minus sign is not a digit, so "-3" also reads as "1".
            if (Character.isDigit(c) == false) return "1"; // NOI18N
        }      
        // Digits beyond the int range are not a valid number either.
        try {
            if (v.length() > 0) Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return "1"; // NOI18N
        }
        return _numberFld.getText().trim();
    }
    
    /**
     * Modifies an existing button.
     * @param button a button to modify.
     * @return modified button.
     */
    public JButton decorate(JButton button) {
        button.setRolloverEnabled(true);
        button.setBorderPainted(true);
        button.setVerticalTextPosition(SwingConstants.CENTER);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setMargin(new Insets(0, 0, 0, 0));        
        return button;
    }   
    
    /**
     * Method adds an IncrementFieldListener to the component
     * @param listener an IncrementFieldListener to add.
     * @see IncrementFieldListener
     */
    public void addIncrementFieldListener(IncrementFieldListener listener) {
        // Duplicates are kept and notified once per registration; remove drops only one of them.
        _listeners.add(listener);
    }
    
 
    /**
     * Method removes an IncrementFieldListener from the component
     * @param listener an IncrementFieldListener to remove.
     * @see IncrementFieldListener
     */
    public void removeIncrementFieldListener(IncrementFieldListener listener) {
        _listeners.remove(listener);
    }        

    /**
     * Returns underlying text field.
     * @return text field.
     */
    public final JTextField getTextComponent() {
        return _numberFld;
    }
}
