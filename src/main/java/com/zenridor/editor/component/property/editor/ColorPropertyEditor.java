/*
 * Wraps the platform's ColorEditor and keeps the two editors in step. Values set from outside are
 * pushed into the wrapped editor. Colours that editor reports through its property-change events
 * are copied into a new plain Color and stored here. Text, painting and the custom editor all come
 * from the wrapped editor, so its state is the one the user sees. The updating flag is used in
 * both directions: it stops the listener from storing a value back while this class is itself
 * writing to either editor.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;

import org.netbeans.beaninfo.editors.ColorEditor;

/**
 * Colour of a component, edited with the platform's colour editor. Its value is always a plain
 * java.awt.Color (the platform editor's own colour subclass is not kept), so that it can be saved
 * and copied.
 */
public class ColorPropertyEditor extends PropertyEditorSupport {

    private final ColorEditor colorEditor = new ColorEditor();
    private boolean updating;

    public ColorPropertyEditor() {
        colorEditor.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Skipped while updating is set, so the push into colorEditor made by setValue
                // does not store the colour a second time. Values the wrapped editor reports that
                // are not Colors are ignored.
                if (!updating && colorEditor.getValue() instanceof Color) {
                    setPlainValue((Color) colorEditor.getValue());
                }
            }
        });
    }

    private void setPlainValue(Color c) {
        updating = true;
        try {
            // Copying the four channels drops any Color subclass, so the stored value is exactly a
            // java.awt.Color. super.setValue then notifies this editor's own listeners.
            super.setValue(new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()));
        } finally {
            updating = false;
        }
    }

    @Override
    public void setValue(Object value) {
        // Anything other than a Color, including null, is ignored and the previous value is kept.
        if (value instanceof Color) {
            updating = true;
            try {
                colorEditor.setValue(value);
            } finally {
                updating = false;
            }
            // Stored only after the wrapped editor has taken the value, so getValue and getAsText
            // agree.
            setPlainValue((Color) value);
        }
    }

    @Override
    public String getAsText() {
        return colorEditor.getAsText();
    }

    @Override
    public void setAsText(String text) {
        // The stored value changes only if colorEditor reports the parsed colour through the
        // listener above.
        colorEditor.setAsText(text);
    }

    @Override
    public boolean isPaintable() {
        return true;
    }

    @Override
    public void paintValue(Graphics g, Rectangle box) {
        colorEditor.paintValue(g, box);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        return colorEditor.getCustomEditor();
    }
}
