/*
 * The Point counterpart of BasicDimensionProperty. It has the same editor setup and the same
 * firing rule, and saves an x/y pair as two XmlPropertyHander parts.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.property.editor.PairPropertyEdit;

import java.awt.Point;

/**
 * A point-valued property (location and its bounds), edited as an x/y pair.
 */
public abstract class BasicPointProperty extends ComponentProperty<Point> {

    public BasicPointProperty(String propName, Component compObj, Class valueType, String groupKey) {
        super(propName, compObj, valueType, groupKey, true);
    }

    @Override
    public void initialPropertyItem(Class valueType) {
        // Feature values that pick the sheet's editor class and pass it the value type and a
        // title.
        setValue("propertyEditor", PairPropertyEdit.class);// NOI18N
        setValue("TYPE", Point.class);// NOI18N
        setValue("TITLE", propertyName);// NOI18N
        disableEditAsText();
    }

    /**
     * Keeps the given object; fires when an earlier value differs.
     */
    @Override
    public void setValue(Point val) {
        Point oldVal = propertyValue;
        propertyValue = val;
        // The first value fires no event, and null set over a value does fire. The object is kept,
        // not copied, so changing it in place fires nothing.
        if (null != oldVal && !oldVal.equals(val)) {
            fire(propertyName, oldVal, val);
        }
    }

    @Override
    public Point getValue() {
        return propertyValue;
    }

    public Integer getX() {
        return propertyValue.x;
    }

    public Integer getY() {
        return propertyValue.y;
    }

    @Override
    public String getXmlValueFromPropertyValue() {
        // Point(10, 20) is saved as 10@#@20.
        return XmlPropertyHander.getXmlValueFromPropertyValues(propertyValue.x, propertyValue.y);
    }

    @Override
    public Point getPropertyValueFromXmlString(String xmlValue) {
        String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
        // Expects at least two integer parts.
        return new Point(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
    }
}
