// Stand-in for the IDE's numeric spin box: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.ewt.spinBox;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import oracle.bali.share.collection.Range;

/** A spinner over whole numbers between a minimum and a maximum. */
public class NumericSpinBox extends JSpinner {
  public NumericSpinBox() {
    this(0, Integer.MAX_VALUE);
  }

  public NumericSpinBox(int min, int max) {
    super(new SpinnerNumberModel(min, min, max, 1));
  }

  private SpinnerNumberModel numberModel() {
    return (SpinnerNumberModel) getModel();
  }

  public int getIntValue() {
    return ((Number) getValue()).intValue();
  }

  /** Sets the value, kept inside the range. */
  public void setIntValue(int value) {
    int min = ((Number) numberModel().getMinimum()).intValue();
    int max = ((Number) numberModel().getMaximum()).intValue();
    setValue(Math.max(min, Math.min(max, value)));
  }

  public void setRange(Range range) {
    numberModel().setMinimum(range.getMinimum());
    numberModel().setMaximum(range.getMaximum());
    setIntValue(getIntValue());
  }
}
