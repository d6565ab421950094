/*
 * Decorates another list renderer. The delegate, held as this reference's value, draws the cell,
 * and this class then sets the item's text as the cell's tooltip.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The list renderer of a drop-down property: the property sheet hands in its own renderer (set()),
 * this one adds the whole item text as tooltip, so that long items can be read.
 */
public class ComboboxToolTipRender extends AtomicReference<ListCellRenderer> implements ListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // get() must have been set before the list paints; an unset reference throws a
        // NullPointerException here.
        Component c = get().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Only Swing components carry tooltips, so other results are returned unchanged. A null
        // item clears the tooltip.
        if (c instanceof JComponent) {
            ((JComponent) c).setToolTipText(value == null ? null : value.toString());
        }
        return c;
    }
}
