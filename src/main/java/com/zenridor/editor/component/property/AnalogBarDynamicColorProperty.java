/*
 * Edits the color bands of an analog bar as a DynamicColorValueObj, which holds a min and max
 * range plus scopes that each have start and end values, percentages and a color. valueToString
 * flattens the value into a comma and colon separated string, which feeds both the generated
 * JavaScript call and the XML form. getPropertyValueFromXmlString parses that string back and
 * recomputes each scope's percentages from the range. refreshMaxMin reads decimal places, max and
 * min from sibling properties of the same component and moves each scope's endpoints so its
 * percentages stay the same, for both the value and the default.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.NumberUtil;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.property.editor.DynamicColorEditor;
import com.zenridor.editor.component.property.model.DynamicColorValueObj;
import com.zenridor.editor.component.property.model.DynamicScopeColor;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The Analog bar dynamic color property class.
 */
public class AnalogBarDynamicColorProperty extends DynamicColorProperty {
    public static Color DEFAULT_COLOR = Color.GRAY;
    public static final String VALUE_SEPARATOR = ",";
    public static final String COLOR_SEPARATOR = ":";
    /**
     * Three rows of four numbers that go, together with DEFAULT_COLORS, to the
     * DynamicColorValueObj constructor for the initial value, the default value and the empty-XML
     * fallback; that constructor decides how they become scopes.
     */
    private final static double[][] DEFAUT_VALUES = {{0,300,0,30},{301,600,30.1,60},{601,1000,60.1,100}};
    private final static Color[] DEFAULT_COLORS = {Color.GRAY,new Color(70,130,180),new Color(165,42,42),new Color(255,204,0),new Color(255,0,0)};

    /**
     * Instantiates a new Analog bar dynamic color property.
     *
     * @param compObj the comp obj
     */
    public AnalogBarDynamicColorProperty(Component compObj) {
        super("PROPERTY_ANALOG_VAL_BAR_COLOR", compObj, DynamicColorValueObj.class, true);
    }

    /**
     * initial property item.
     *
     * @param valueType the value type
     */
    @Override
    public void initialPropertyItem(Class valueType) {
        this.setValue("propertyEditor", DynamicColorEditor.class);
        this.setValue("component", component);
        this.setName(getCompNodeName("PROPERTY_ANALOG_VAL_BAR_COLOR"));
        // Value and default are constructed as separate objects from the same 0 to 1000 range and
        // preset arrays, and refreshMaxMin later updates each of them.
        setValue(new DynamicColorValueObj(0d, 1000d, DEFAULT_COLORS, DEFAUT_VALUES));
        this.setDefaultValue(new DynamicColorValueObj(0d, 1000d,DEFAULT_COLORS, DEFAUT_VALUES));
        this.disableEditAsText();
    }

    /**
     * set value of color property.
     *
     * @param val the val
     */
    @Override
    public void setValue(DynamicColorValueObj val) {
        // Fires only when a previous value existed and differs by equals, so the first assignment
        // over a null value is silent; under the equals contract, setting null over a non-null
        // value fires with a null new value.
        DynamicColorValueObj oldVal = this.propertyValue;
        this.propertyValue = val;
        if (oldVal != null && !oldVal.equals(this.propertyValue)) {
            fire(propertyName, oldVal, val);
        }
    }

    /**
     * generate js api method.
     *
     * @param wgtID   the wgt id
     * @param newVal  the new val
     * @return js interface
     */
    @Override
    public String getJSInterface(String wgtID, DynamicColorValueObj newVal) {
        // The widget id and the serialized value are both Strings, so MessageFormat inserts them
        // as they are; id w1 with range 0 to 1000 and one gray band from 0 to 300 gives
        // editJs.updateScopeColor("w1","1000.0,0.0,0.0:300.0:-8355712").
        String template = "editJs.updateScopeColor(\"{0}\",\"{1}\")";
        String js_api = MessageFormat.format(template, wgtID, valueToString(newVal));
        return js_api;
    }

    /**
     * @return xml value.
     */
    @Override
    public String getXmlValueFromPropertyValue() {
        // Stores the same max,min,start:end:color string that the JavaScript call uses, so the XML
        // reader must take its fields in that order.
        return XmlPropertyHander.getXmlValueFromPropertyValues(valueToString(this.getValue()));
    }


    @Override
    public DynamicColorValueObj getPropertyValueFromXmlString(String xmlValue) {
        String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
        // A missing or empty parse result yields a fresh default with range 0 to 1000, built from
        // the preset arrays, and no decimal places are applied to it.
        if(null == arr || arr.length == 0)
            return new DynamicColorValueObj(0d, 1000d, DEFAULT_COLORS, DEFAUT_VALUES);
        // Only the first element is used, with index 0 as max and index 1 as min to mirror
        // valueToString. Fewer than two comma-separated parts throws
        // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
        String[] value = arr[0].split(VALUE_SEPARATOR);
        ArrayList<DynamicScopeColor> scopeColorList = new ArrayList<>();
        //min
        double minVal = Double.parseDouble(value[1]);
        //max
        double maxVal = Double.parseDouble(value[0]);
        //start
        double startVal = 0;
        //end
        double endVal = 0;
        //total
        double total = maxVal - minVal;
        // Every part from index 2 onward is one scope in the form start:end:color, where color is
        // the signed int from Color.getRGB; new Color(int) ignores the alpha bits, so restored
        // colors are opaque.
        for (int i = 2; i < value.length; i++) {
            String [] scArr = value[i].split(COLOR_SEPARATOR);
            startVal = Double.parseDouble(scArr[0]);
            endVal = Double.parseDouble(scArr[1]);
            // Percentages are computed from the range rather than read: with min 0, max 1000 and a
            // scope from 301 to 600 they become 30.1 and 60. If max equals min, the double
            // division gives NaN or infinity instead of throwing.
            DynamicScopeColor scopeColor = new DynamicScopeColor(startVal, endVal, (startVal - minVal) * 100 / total,
                    (endVal - minVal) * 100 / total, new Color(Integer.parseInt(scArr[2])));
            scopeColorList.add(scopeColor);
        }
        DynamicColorValueObj dynamicColorValueObj = new DynamicColorValueObj(scopeColorList, minVal, maxVal,DEFAULT_COLORS);
        // Decimal places come from the component's PROPERTY_DECIMAL_PLACES property when it
        // exists, and parsing also writes them into this property's default value.
        ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_DECIMAL_PLACES");
        if(decimalComponentProperty!=null){
            dynamicColorValueObj.setDecimalNum(NumberUtil.getIntNumber((String)decimalComponentProperty.getValue()));
            this.getDefaultValue().setDecimalNum(NumberUtil.getIntNumber((String)decimalComponentProperty.getValue()));
        }
        return dynamicColorValueObj;
    }

    /**
     * covert value to string.
     * format:"max,min,start1:end1:color1,start2:end2:color2.....".
     *
     * @param value the value
     * @return convert result
     */
    private String valueToString(DynamicColorValueObj value) {
        // Writes max before min, then each non-null scope followed by a comma, for example
        // 1000.0,0.0,0.0:300.0:-8355712, before the trailing comma is trimmed.
        StringBuilder colorString = new StringBuilder("");
        colorString.append(value.getMaxVal());
        colorString.append(VALUE_SEPARATOR);
        colorString.append(value.getMinVal());
        colorString.append(VALUE_SEPARATOR);
        for (DynamicScopeColor scopeColor : value.getScopeColorList()) {
            if(null != scopeColor) {
                colorString.append(scopeColor.getStartVal());
                colorString.append(COLOR_SEPARATOR);
                colorString.append(scopeColor.getEndVal());
                colorString.append(COLOR_SEPARATOR);
                colorString.append(scopeColor.getColor().getRGB());
                colorString.append(VALUE_SEPARATOR);
            }
        }
        // Cuts at the last comma to drop the trailing separator; with no scopes the result is just
        // max,min, because the comma after min is then the last one.
        return colorString.substring(0, colorString.lastIndexOf(VALUE_SEPARATOR));
    }

    /**
     * Refresh decimal places, max and min values and rescale the scope colors.
     */
    @Override
    public void refreshMaxMin() {
        // Without an owning component there are no sibling properties to read, so nothing is
        // refreshed.
        if (component == null) {
            return;
        }
        ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_DECIMAL_PLACES");
        if(decimalComponentProperty!=null){
            this.getValue().setDecimalNum(NumberUtil.getIntNumber((String)decimalComponentProperty.getValue()));
            this.getDefaultValue().setDecimalNum(NumberUtil.getIntNumber((String)decimalComponentProperty.getValue()));
        }
        // Max and min are read as Strings and go through Double.parseDouble, so a non-numeric
        // entry throws NumberFormatException before any scope is moved.
        ComponentProperty maxComponentProperty = component.getProperty("PROPERTY_ANALOG_BAR_MAX");
        if (maxComponentProperty != null) {
            this.getValue().setMaxVal(Double.parseDouble((String) maxComponentProperty.getValue()));
            this.getDefaultValue().setMaxVal(Double.parseDouble((String) maxComponentProperty.getValue()));
        }
        ComponentProperty minComponentProperty = component.getProperty("PROPERTY_ANALOG_BAR_MIN");
        if (minComponentProperty != null) {
            this.getValue().setMinVal(Double.parseDouble((String) minComponentProperty.getValue()));
            this.getDefaultValue().setMinVal(Double.parseDouble((String) minComponentProperty.getValue()));
        }
        List<DynamicScopeColor> scopeColorList = this.getValue().getScopeColorList();
        if (scopeColorList != null && scopeColorList.size() >= 1) {
            // Each scope keeps its percentages and gets new endpoints: with min 0, max 500 and a
            // scope at 30 to 60 percent, start becomes 150 and end becomes 300.
            double total = this.getValue().getMaxVal() - this.getValue().getMinVal();
            for (DynamicScopeColor dynamicScopeColor : this.getValue().getScopeColorList()) {
                dynamicScopeColor.setStartVal(this.getValue().getMinVal() + total * dynamicScopeColor.getStartPercentage() / 100d);
                dynamicScopeColor.setEndVal(this.getValue().getMinVal() + total * dynamicScopeColor.getEndPercentage() / 100d);
            }
            // The default's scopes use the default's own min but the span taken from the current
            // value; both were just set from the same sibling properties, so they agree when the
            // max and min properties exist.
            for (DynamicScopeColor dynamicScopeColor : this.getDefaultValue().getScopeColorList()) {
                dynamicScopeColor.setStartVal(this.getDefaultValue().getMinVal() + total * dynamicScopeColor.getStartPercentage() / 100d);
                dynamicScopeColor.setEndVal(this.getDefaultValue().getMinVal() + total * dynamicScopeColor.getEndPercentage() / 100d);
            }
                // A new object is built around the rescaled list and passed to setValue so
                // listeners can learn of the change; whether it fires depends on how
                // DynamicColorValueObj.equals compares it with the old value.
                DynamicColorValueObj colorValueObj = new DynamicColorValueObj(this.getValue().getScopeColorList(),
                        this.getValue().getMinVal(), this.getValue().getMaxVal(),this.getValue().getDefaultColors());
                colorValueObj.setDecimalNum(this.getValue().getDecimalNum());
                this.setValue(colorValueObj);
        }
    }
}
