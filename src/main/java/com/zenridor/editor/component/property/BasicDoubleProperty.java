/*
 * Holds a Double, saved as its toString text and read back with parseDouble; 1.5 is saved as
 * "1.5".
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

/**
 * A number property with decimals; the twin of BasicIntegerProperty.
 */
public class BasicDoubleProperty extends ComponentProperty<Double> {

    public BasicDoubleProperty(String propName, Component compObj, String groupKey, boolean editable) {
        super(propName, compObj, Double.class, groupKey, editable);
    }

    /**
     * Fires only when an earlier value exists and differs.
     */
    @Override
    public void setValue(Double val) {
        Double oldVal = this.propertyValue;
        this.propertyValue = val;
        // The first value set (old null) fires nothing; null set over a value fires.
        if (null != oldVal && !oldVal.equals(val)) {
            fire(this.propertyName, oldVal, val);
        }
    }

    @Override
    public Double getValue() {
        return this.propertyValue;
    }

    @Override
    public String getJSInterface(String wgtID, Double newVal) {
        // Returns an empty script, which JsEngine.excute does not send.
        return "";
    }

    @Override
    public String getXmlValueFromPropertyValue() {
        // Needs a value to have been set.
        return this.getValue().toString();
    }

    @Override
    public Double getPropertyValueFromXmlString(String xmlValue) {
        return Double.parseDouble(xmlValue);
    }
}
