/*
 * Holds the auto-refresh interval as one of ten fixed strings from "1s" to "10s". The value is
 * kept as the chosen text, not as a number of seconds.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class AutoRefreshIntervalTimePropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * These ten strings are the only choices offered in the dropdown list.
     */
    private String[] tags = {"1s", "2s", "3s", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    protected String textunit;

    @Override
    public void attachEnv(PropertyEnv pe) {

    }

    @Override
    public Object getValue() {
        return textunit;
    }

    @Override
    public void setValue(Object value) {
        // Null is ignored and keeps the old interval; any non-String value throws
        // IllegalArgumentException.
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
        // Gives "" until a value has been set.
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
        return this.tags;
    }

    @Override
    public boolean isPaintable() {
        // Custom painting is used on macOS and Linux only, as the helper reports.
        return LWEPropertyEditorUtils.isMacOs() ? true : LWEPropertyEditorUtils.isLinuxOs() ? true : false;
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }

}
