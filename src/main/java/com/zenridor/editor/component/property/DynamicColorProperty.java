package com.zenridor.editor.component.property;

import com.zenridor.common.NumberUtil;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.property.model.DynamicColorValueObj;
import com.zenridor.editor.component.property.model.DynamicScopeColor;

import java.util.List;

/**
 * When the watch point changes for the dynamic color is different,
 * to the front desk of different instructions
 *
 *
 */
public abstract class DynamicColorProperty extends ComponentProperty<DynamicColorValueObj> {


    /**
     * Every instance is filed under the animation set group; both constructors read this shared
     * field.
     */
    public static String groupKey = ComponentConstants.ANIMATION_SET;


    /**
     * The structure method
     *
     * @param propName      attribute name
     * @param compObj       component
     * @param valueType     value of type
     * @param isEnable      whether to be enabled
     */
    public DynamicColorProperty(String propName, Component compObj, Class valueType, boolean isEnable) {
        super(propName, compObj, valueType, groupKey, isEnable);
    }
   @SuppressWarnings("unchecked")
   public DynamicColorProperty() {
        // The group must be set before the editor item is built for DynamicColorValueObj.
        setPropertyGroup(groupKey);
        initialPropertyItem(DynamicColorValueObj.class);
    }


    /**
     * It will be call if the other 'property' change, and need to refresh self property.
     */
    public void refreshFromOtherProperty() {
        // Any change to a related property is answered by re-deriving the range and the scope
        // colour bounds.
        refreshMaxMin();
    }


    /**
     * Refreshes decimal places, max, min and the scope color values from the related properties.
     */
    public void refreshMaxMin() {
        // Without a component there are no related properties to read, so the value is left as it
        // is.
        if (component == null) {
            return;
        }

        //decimal places
        ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_DECIMAL_PLACES");
        if (decimalComponentProperty != null) {
            // Value and default are updated together so that both keep the same decimal places,
            // max and min.
            getValue().setDecimalNum(NumberUtil.getIntNumber((String) decimalComponentProperty.getValue()));
            getDefaultValue().setDecimalNum(NumberUtil.getIntNumber((String) decimalComponentProperty.getValue()));
        }

        //max
        ComponentProperty maxComponentProperty = component.getProperty("PROPERTY_ANALOG_MAX");
        if (maxComponentProperty != null) {
            // Double.parseDouble throws NumberFormatException on non-numeric text and
            // NullPointerException on null.
            getValue().setMaxVal(Double.parseDouble((String) maxComponentProperty.getValue()));
            getDefaultValue().setMaxVal(Double.parseDouble((String) maxComponentProperty.getValue()));
        }
        //min
        ComponentProperty minComponentProperty = component.getProperty("PROPERTY_ANALOG_MIN");
        if (minComponentProperty != null) {
            getValue().setMinVal(Double.parseDouble((String) minComponentProperty.getValue()));
            getDefaultValue().setMinVal(Double.parseDouble((String) minComponentProperty.getValue()));
        }

        //percent to absolute value
        List<DynamicScopeColor> scopeColorList = getValue().getScopeColorList();
        // With no scope colours only max, min and decimal places change; there is nothing to
        // convert.
        if (scopeColorList == null || scopeColorList.size() < 1) {
            return;
        }

        // For example, min 20 and max 120 give a total of 100, so a 25%–50% scope becomes 45–70.
        double total = getValue().getMaxVal() - getValue().getMinVal();

        //scope colors
        for (DynamicScopeColor dynamicScopeColor : getValue().getScopeColorList()) {
            dynamicScopeColor.setStartVal(getValue().getMinVal() + total * (dynamicScopeColor.getStartPercentage()) / 100.0);
            dynamicScopeColor.setEndVal(getValue().getMinVal() + total * (dynamicScopeColor.getEndPercentage()) / 100.0);
        }
        // The default list is converted with the total taken from the current value, not from the
        // default.
        for (DynamicScopeColor dynamicScopeColor : getDefaultValue().getScopeColorList()) {
            dynamicScopeColor.setStartVal(getDefaultValue().getMinVal() + total * (dynamicScopeColor.getStartPercentage()) / 100.0);
            dynamicScopeColor.setEndVal(getDefaultValue().getMinVal() + total * (dynamicScopeColor.getEndPercentage()) / 100.0);
        }
    }


}
