/*
 * A property editor that offers fixed interval strings as drop-down tags. It keeps the value as
 * text in textunit, bypassing the superclass's stored value, so getValue, setValue and the text
 * methods all go through that field. On macOS and Linux it paints the value itself through
 * LWEPropertyEditorUtils.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class IntervalTimePropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * These exact strings become the stored value, including the double space in "1m  (60)".
     */
    private String tags[] = {
        "1s",
        "5s",
        "1m  (60)",
        "10m (600)",
        "30m (1800)",
        "1h (3600)",
        "12h (43200)",
        "24h (86400)",
        "15d (1296000)",};
    
    protected String textunit;

    public void attachEnv(PropertyEnv pe) {
    }

    @Override
    public Object getValue() {
        return textunit;
    }

    @Override
    public void setValue(Object value) {
        // A null value keeps the previous text and fires no change; any non-String value throws.
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            textunit = (String) value;
            firePropertyChange();
            return;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String getAsText() {
        if (textunit == null) {
            return "";
        }
        return textunit;
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        return tags;
    }

    @Override
    public boolean isPaintable() {
        // On other systems the property sheet's own rendering is used.
        return (LWEPropertyEditorUtils.isMacOs() || LWEPropertyEditorUtils.isLinuxOs());
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }
}
