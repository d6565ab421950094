/*
 * Holds a block format string and offers a dropdown whose choices depend on the kind of component
 * being edited. attachEnv must run first: it takes the component from the feature descriptor and
 * the name from the first selected node, and getTags uses the component when present and the name
 * otherwise. Any choice not matched falls back to the analog block formats.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PushButtonComponent;
import com.zenridor.libs.Logo8;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class BlockFormatPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    protected String blockFormat;
    public static final String COMPONENT = "component";
    protected Component component;
    protected String componentName;
    /**
     * The beans from the property environment; only the first is read, and it must be a
     * ComponentNode.
     */
    private Object[] selectNodes;

    @Override
    public void attachEnv(PropertyEnv pe) {
        Object cp = pe.getFeatureDescriptor().getValue(COMPONENT);
        selectNodes = pe.getBeans();
        this.component = (Component) cp;
        // Casts the first selected bean to ComponentNode, so an empty selection or another bean
        // type fails here.
        this.componentName = ((ComponentNode) selectNodes[0]).getComp().getName();
    }

    @Override
    public Object getValue() {
        return blockFormat;
    }

    @Override
    public void setValue(Object value) {
        // Null, empty or whitespace-only values are ignored, so the previous format stays.
        if (value == null || value.toString().trim().equals("")) {
            return;
        }
        if (value instanceof String) {
            this.blockFormat = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        // Gives "" until a format has been set.
        if (blockFormat == null) {
            return "";
        } else {
            return blockFormat;
        }
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        // A component that is present but matches neither check falls through to the default and
        // does not consult the name. Its analog check uses the literal "AnalogValue", while the
        // name path uses the Logo8 constant.
        if (component != null) {
            if (component.getName().contains("AnalogValue")) {
                return Logo8.ANALOG_VALUE_BLOCK_FORMAT_SET;
            } else if (component instanceof PushButtonComponent || component.getName().contains("SwitchButton")) {
                return Logo8.DIGITAL_BUTTON_BLOCK_FORMAT_SET;
            }
        } else if (componentName != null) { //restore component
            if (componentName.contains(Logo8.COMPONENT_ANALOGVALUE)) {
                return Logo8.ANALOG_VALUE_BLOCK_FORMAT_SET;
            } else if (componentName.contains("SwitchButton") || componentName.contains("PushButton")) {
                return Logo8.DIGITAL_BUTTON_BLOCK_FORMAT_SET;
            }
        }
        // The default set for anything not recognised as an analog value or a button.
        return Logo8.ANALOG_BLOCK_FORMAT_SET;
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
