/*
 * Lets the user pick a unit suffix from a fixed list or type one, and keeps it as a plain string.
 * The first choice is the empty string.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class AnalogTextUnitPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    protected String textunit;
    /**
     * Returned as is by getTags, so the property sheet offers these entries in this order.
     */
    private String[] unitOpt = {"", "'", "m", "km", "g", "kg", "V", "mV", "A", "mA", "W", "kW", "°", "℃", "℉", "%", "‰", "Ω"};

    @Override
    public void attachEnv(PropertyEnv pe) {

    }

    @Override
    public Object getValue() {
        return textunit;
    }

    @Override
    public void setValue(Object value) {
        // Null is ignored and leaves the current unit in place; a non-String value throws.
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            this.textunit = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        // Gives "" while no unit has been set.
        if (textunit == null) {
            return "";
        } else {
            return textunit;
        }
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        return unitOpt;
    }

    @Override
    public boolean isPaintable() {
        // Painted only when the helper reports macOS or Linux; elsewhere the property sheet draws
        // the text itself.
        return LWEPropertyEditorUtils.isMacOs() ? true : LWEPropertyEditorUtils.isLinuxOs() ? true : false;
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }
}
