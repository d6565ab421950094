/*
 * Stores a Dimension, fires a change when a new value replaces a different one, and saves the
 * value as two XmlPropertyHander parts. The property sheet edits it with PairPropertyEdit.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.property.editor.PairPropertyEdit;

import java.awt.Dimension;

/**
 * A size-valued property (size and its bounds), edited as a width/height pair.
 */
public abstract class BasicDimensionProperty extends ComponentProperty<Dimension> {

    public BasicDimensionProperty(String propName, Component compObj, Class valueType, String groupKey) {
        super(propName, compObj, valueType, groupKey, true);
    }

    @Override
    public void initialPropertyItem(Class valueType) {
        // These feature values tell the property sheet which editor class to use, and give that
        // editor the value type and a title.
        setValue("propertyEditor", PairPropertyEdit.class);// NOI18N
        setValue("TYPE", Dimension.class);// NOI18N
        setValue("TITLE", propertyName);// NOI18N
        disableEditAsText();
    }

    /**
     * Keeps the given object (a component may enlarge its bounds through it later); fires when an
     * earlier value differs.
     */
    @Override
    public void setValue(Dimension val) {
        Dimension oldVal = propertyValue;
        propertyValue = val;
        // The first value (old null) fires nothing; setting null over a value does fire, since
        // oldVal.equals(null) is false.
        if (null != oldVal && !oldVal.equals(val)) {
            fire(propertyName, oldVal, val);
        }
    }

    @Override
    public Dimension getValue() {
        return propertyValue;
    }

    public Integer getWidth() {
        // Needs a value to have been set first.
        return propertyValue.width;
    }

    public Integer getHeight() {
        return propertyValue.height;
    }

    @Override
    public String getXmlValueFromPropertyValue() {
        // Dimension(200, 100) is saved as 200@#@100.
        return XmlPropertyHander.getXmlValueFromPropertyValues(propertyValue.width, propertyValue.height);
    }

    @Override
    public Dimension getPropertyValueFromXmlString(String xmlValue) {
        String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
        // Expects at least two integer parts: 200@#@100 gives Dimension(200, 100).
        return new Dimension(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
    }
}
