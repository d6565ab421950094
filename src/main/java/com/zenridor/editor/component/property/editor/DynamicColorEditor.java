/*
 * NetBeans property editor for a DynamicColorValueObj. The property sheet shows its tooltip string
 * as text and paints one small color swatch per range. It opens DynamicColorDialog as the custom
 * editor, which writes the edited value back through setValue.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.editor.component.property.model.DynamicColorValueObj;
import com.zenridor.editor.component.property.model.DynamicScopeColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.List;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class DynamicColorEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Created on first request and reused afterwards, so the dialog's panels and value snapshot
     * persist between openings.
     */
    private DynamicColorDialog colorDialog;

    public void attachEnv(PropertyEnv env) { }

    public boolean supportsCustomEditor() {
        return true;
    }

    public String getAsText() {
        final DynamicColorValueObj value = (DynamicColorValueObj) getValue();
        return value.getTooltipDisplayString();
    }

    /**
     * Only rejects null; the text is never parsed, so the value changes only through setValue.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        if (text == null) {
            throw new IllegalArgumentException("null");
        }
    }

    public Component getCustomEditor() {
        if (colorDialog == null) {
            colorDialog = new DynamicColorDialog(this);
        }
        return colorDialog;
    }

    public boolean isPaintable() {
        return true;
    }

    /**
     * Swatches are drawn left to right, 15 pixels apart, each centred vertically in the cell.
     */
    public void paintValue(Graphics g, Rectangle rectangle) {
        final DynamicColorValueObj scObj = (DynamicColorValueObj) getValue();
        final List<DynamicScopeColor> list = scObj.getScopeColorList();
        int i = 0;
        for (DynamicScopeColor sc : list) {
            paintDisplayColor(g, rectangle, sc.getColor(), i);
            i += 15;
        }
    }

    private void paintDisplayColor(Graphics g, Rectangle rectangle, Color fColor, int offSet) {
        final Color color = g.getColor();
        // Draws a 10x10 outline with a 9x9 fill inside it, then restores the graphics color so
        // later painting is unaffected.
        g.drawRect(rectangle.x + offSet, rectangle.y + (rectangle.height / 2) - 5, 10, 10);
        g.setColor(fColor);
        g.fillRect(rectangle.x + offSet + 1, rectangle.y + (rectangle.height / 2) - 4, 9, 9);
        g.setColor(color);
    }
}
