/*
 * Wraps one JSpinner over a SpinnerNumberModel of integers that steps by 1 and starts at 0, in the
 * range 0 to Integer.MAX_VALUE.
 */
package com.zenridor.core.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A number field with arrows, kept within a range; the number can also be typed.
 */
public class EditableNumericSpinner extends JPanel {

    private final SpinnerNumberModel model = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
    private final JSpinner spinner = new JSpinner(model);

    public EditableNumericSpinner() {
        super(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
    }

    public void setMinMax(int min, int max) {
        model.setMinimum(min);
        model.setMaximum(max);
        int value = getValue();
        // Clamps the current value into the new range: with 10 to 20, a value of 0 becomes 10 and
        // 25 becomes 20. If min exceeds max, min wins.
        model.setValue(Math.max(min, Math.min(max, value)));
    }

    public void setSpinnerWidth(int width) {
        spinner.setPreferredSize(new Dimension(width, spinner.getPreferredSize().height));
    }

    public int getValue() {
        return ((Number) model.getValue()).intValue();
    }

    public void setInitialValue(int value) {
        // This method does not clamp; setMinMax is where the range is applied to the value.
        model.setValue(value);
    }
}
