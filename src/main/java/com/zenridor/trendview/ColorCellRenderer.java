/*
 * Renders every cell of a table column with one shared ColorPanel, passing it the cell value's
 * string form, or null, before each paint.
 */
package com.zenridor.trendview;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a colour cell ("auto" or an RGB value) as a swatch.
 */
public class ColorCellRenderer implements TableCellRenderer {

    private final ColorPanel panel = new ColorPanel();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        panel.setValue(value == null ? null : value.toString());
        return panel;
    }
}
