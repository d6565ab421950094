/*
 * Property editor whose value is a RainbowDynamicColorValueObj. It paints the ranges' colors as a
 * row of swatches and shows the value's display string as text. It offers RainbowColorDialog as
 * its custom editor, and the dialog writes edited ranges back through setValue.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.editor.component.property.model.RainbowDynamicColorValueObj;
import com.zenridor.editor.component.property.model.RainbowScopeColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.List;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * Property editor of the gradient color.
 */
public class RainbowDynamicColorEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Built on the first getCustomEditor call and reused; the dialog reads the value into rows
     * only when constructed.
     */
    private RainbowColorDialog colorDialog;

    @Override
    public void attachEnv(PropertyEnv env) {}

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public String getAsText() {
        // Assumes the value is a RainbowDynamicColorValueObj; a null value throws here.
        RainbowDynamicColorValueObj value = (RainbowDynamicColorValueObj) getValue();
        return value.getDisplayString();
    }

    @Override
    public void setAsText(String str) throws IllegalArgumentException {
        // Only rejects null; the value itself is replaced through setValue.
        if (null == str){
            throw new IllegalArgumentException("null");
        }
    }

    @Override
    public Component getCustomEditor() {
        if (colorDialog == null) {
            colorDialog = new RainbowColorDialog(this);
        }
        return colorDialog;
    }

    @Override
    public boolean isPaintable(){
        return true;
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle){
        RainbowDynamicColorValueObj scObj = (RainbowDynamicColorValueObj) getValue();
        List<RainbowScopeColor> list = scObj.getScopeColorList(false);
        int i = 0;
        // Each swatch is a 10x10 outline filled 9x9 in its color, vertically centered, placed 15
        // pixels right of the previous one.
        for (RainbowScopeColor sc : list) {
            paintDisplayColor(g, rectangle, sc.getColor(), i);
            i += 15;
        }
    }

    private void paintDisplayColor(Graphics g, Rectangle rectangle, Color fColor, int offSet) {
        // The graphics color is saved and restored so later painting keeps the caller's color.
        Color color = g.getColor();

        g.drawRect(rectangle.x + offSet, rectangle.y + rectangle.height / 2 - 5, 10, 10);
        g.setColor(fColor);
        g.fillRect(rectangle.x + offSet + 1, rectangle.y + rectangle.height / 2 - 4, 9, 9);

        g.setColor(color);
    }

}
