/*
 * Keeps the name as it is set and hidden from the sheet. setValue stores it with no comparison and
 * no fire, so a name change sends no event.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;

/**
 * The kind name of a component, kept raw: it keys the palette, the i18n label and saved pages.
 */
public class NameProperty extends BasicStringProperty {

    public NameProperty(Component compObj) {
        super(ComponentConstants.PROPERTY_NAME, compObj, ComponentConstants.BASIC_SET, true);
        setHidden(true);
    }

    @Override
    public void setValue(String val) {
        this.propertyValue = val;
    }

    @Override
    public String getValue() {
        return this.propertyValue;
    }
}
