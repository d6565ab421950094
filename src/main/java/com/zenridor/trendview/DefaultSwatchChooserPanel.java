/*
 * Supplies a JColorChooser tab that fills a 16 by 8 grid with fixed swatches; pressing a swatch
 * sets its colour on the chooser's selection model. The panel never reads the model back, so
 * updateChooser has nothing to do.
 */
package com.zenridor.trendview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * A colour chooser panel of swatches: greys in the first row, then hues from light to dark.
 */
public class DefaultSwatchChooserPanel extends AbstractColorChooserPanel {

    private static final int COLUMNS = 16;
    private static final int ROWS = 8;

    @Override
    protected void buildChooser() {
        setLayout(new GridLayout(ROWS, COLUMNS, 1, 1));
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // Row 0 runs brightness from 1 down to 0 with no saturation, so column 0 is white
                // and column 15 black. Other rows step hue by col/16, so column 4 has hue 0.25.
                // Rows 1 to 3 raise saturation in thirds at full brightness; rows 4 to 7 keep full
                // saturation and drop brightness in fifths, so row 7 has brightness 0.2.
                final Color color = row == 0 ? Color.getHSBColor(0f, 0f, 1f - col / (float) (COLUMNS - 1))
                        : Color.getHSBColor(col / (float) COLUMNS, row <= 3 ? row / 3f : 1f, row <= 3 ? 1f : 1f - (row - 3) / 5f);
                JPanel swatch = new JPanel();
                swatch.setBackground(color);
                swatch.setPreferredSize(new Dimension(12, 12));
                swatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
                // The tooltip lists the RGB components, for example "255, 255, 255" for the white
                // swatch.
                swatch.setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
                swatch.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // Each listener holds its own swatch's colour, so a press selects exactly
                        // what that swatch shows.
                        getColorSelectionModel().setSelectedColor(color);
                    }
                });
                add(swatch);
            }
        }
    }

    @Override
    public void updateChooser() {
    }

    @Override
    public String getDisplayName() {
        return "Swatches";
    }

    @Override
    public Icon getSmallDisplayIcon() {
        return null;
    }

    @Override
    public Icon getLargeDisplayIcon() {
        return null;
    }
}
