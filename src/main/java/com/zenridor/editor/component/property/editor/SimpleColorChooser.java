/*
 * A static helper that opens a modal JColorChooser limited to a single DefaultSwatchChooserPanel
 * and returns the colour confirmed with OK.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.trendview.DefaultSwatchChooserPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * A modal colour chooser with the swatches only.
 */
public final class SimpleColorChooser {

    private SimpleColorChooser() {
    }

    /**
     * The chosen colour, or null when the dialog is cancelled.
     */
    public static Color showDialog(Component parent, String title, Color initial) {
        // A null starting colour opens the chooser on white.
        final JColorChooser chooser = new JColorChooser(initial == null ? Color.WHITE : initial);
        chooser.setChooserPanels(new AbstractColorChooserPanel[]{new DefaultSwatchChooserPanel()});
        final Color[] chosen = new Color[1];
        // Only the OK listener writes to the one-slot array. Cancel has no listener, so chosen[0]
        // stays null in that case.
        JDialog dialog = JColorChooser.createDialog(parent, title, true, chooser, e -> chosen[0] = chooser.getColor(), null);
        // Blocks until the modal dialog closes, so the array is read only after the user has
        // answered.
        dialog.setVisible(true);
        dialog.dispose();
        return chosen[0];
    }
}
