/*
 * Edits a TextFormatObj. The sheet shows its display text, and the custom editor offers a symbol
 * combo and a place spinner. Every change in either control builds a new TextFormatObj through
 * toFormat and sets it on this editor.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.model.TextFormatObj;

import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyEditorSupport;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The number format of an analog text: a separator symbol placed symbPlace digits from the right
 * of the sample 65535 (0: none).
 */
public class AnalogTextFormatPropertyEdit extends PropertyEditorSupport {

    private static final String SAMPLE = "65535";

    @Override
    public String getAsText() {
        TextFormatObj format = (TextFormatObj) getValue();
        // With no value the plain sample is shown.
        return format == null ? SAMPLE : format.getDisplay();
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        TextFormatObj format = (TextFormatObj) getValue();
        final JComboBox<String> symbol = new JComboBox<String>(new String[]{",", ".", ""});
        // Place runs from 0 to 4, one less than the sample's length, so the symbol always has a
        // digit on its left.
        final JSpinner place = new JSpinner(new SpinnerNumberModel(0, 0, SAMPLE.length() - 1, 1));
        if (format != null) {
            // A symbol that isn't in the list leaves the combo's selection unchanged, since the
            // combo is not editable.
            symbol.setSelectedItem(format.getSymbol());
            place.setValue(format.getSymbPlace());
        }
        // The listeners are added only after the current value is shown, so opening the editor
        // does not set a value.
        Runnable update = () -> setValue(toFormat((String) symbol.getSelectedItem(), (Integer) place.getValue()));
        symbol.addActionListener(e -> update.run());
        place.addChangeListener(e -> update.run());
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel(LWEI18N.getInstance().getProperty("i18n.AnalogTextFormat.Symbol", "Symbol")));
        panel.add(symbol);
        panel.add(new JLabel(LWEI18N.getInstance().getProperty("i18n.AnalogTextFormat.Place", "Place")));
        panel.add(place);
        return panel;
    }

    static TextFormatObj toFormat(String symbol, int place) {
        // Place 3 with "," gives 65 + , + 535 = 65,535; place 0 or an empty symbol gives 65535.
        String display = place == 0 || symbol.isEmpty() ? SAMPLE
                : SAMPLE.substring(0, SAMPLE.length() - place) + symbol + SAMPLE.substring(SAMPLE.length() - place);
        return new TextFormatObj(symbol, place, display);
    }
}
