/*
 * Base dropdown editor: subclasses supply the choices through initTagItems, and the value is kept
 * as a string index into those choices. attachEnv registers a tooltip renderer and this object as
 * the factory for a combo-box in-place editor. Text set from the sheet is turned into an index,
 * and getAsText maps the index back to its label.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class BaseDorpdownListPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

    private String itemValue;
    /**
     * Filled on the first getTags call and reused after that.
     */
    private String[] items;
    private InplaceEditor ed;

    @Override
    public void attachEnv(PropertyEnv pe) {
        final ComboboxToolTipRender renderer = new ComboboxToolTipRender();
        pe.getFeatureDescriptor().setValue(
                "customListCellRendererSupport", renderer);
        // Registering this object makes the property sheet call getInplaceEditor for the combo
        // box.
        pe.registerInplaceEditorFactory(this);
    }

    public String[] initTagItems() {
        // Subclasses must override this; getTags calls it on its first use.
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getTags() {
        if (null == items) {
            items = initTagItems();
        }
        return items;
    }

    @Override
    public Object getValue() {
        return itemValue;
    }

    @Override
    public void setValue(Object value) {
        if (null == value) {
            return;
        }
        if (value instanceof String) {
            // With four tags the pattern is "^[0-3]*$", so "2" is stored directly as an index,
            // while any other text is looked up among the tags. An empty string also matches and
            // is stored.
            String reg = "^[0-" + (getTags().length - 1) + "]*$";
            if (value.toString().matches(reg)) {
                itemValue = value.toString();
                firePropertyChange();
                return;
            }

            int selectIndex = LWEPropertyEditorUtils.getSelectedIndexByTextFromTags(value + "", getTags());
            itemValue = selectIndex + "";

            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        String str;
        // A null or empty index is read as 0, so the first tag is shown.
        str = (null == itemValue || itemValue.isEmpty()) ? "0" : itemValue;
        String[] ts = getTags();
        return ts[Integer.parseInt(str)];
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public boolean supportsCustomEditor() {
        return false;
    }

    @Override
    public boolean isPaintable() {
        return LWEPropertyEditorUtils.isMacOs() ? true : LWEPropertyEditorUtils.isLinuxOs() ? true : false;
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }

    @Override
    public InplaceEditor getInplaceEditor() {
        // A single in-place editor is created on first request and reused after that.
        if (null == ed) {
            ed = new TagComboInplaceEditor(false);
        }
        return ed;
    }
}
