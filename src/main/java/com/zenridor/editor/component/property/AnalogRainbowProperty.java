/*
 * Properties for an analog rainbow component keep a value range, decimal places and a rainbow
 * color table consistent with one another. They find each other by name through the shared
 * component ("PROPERTY_BlockFormat", "PROPERTY_ANALOG_MAX", "PROPERTY_ANALOG_MIN",
 * "PROPERTY_DECIMAL_PLACES", "PROPERTY_RAINBOW_COLOR"), and the range checks cast that component
 * to AnalogCustomizeComponent. The allowed range comes from DataBindingUtils, using the block
 * format together with the block address. Setting the max or min value parses it, rejects a value
 * that would cross the other bound, clamps it to that range, and formats it to the current decimal
 * places. It then refreshes the rainbow color property and fires a change. Changing the decimal
 * places reformats both bounds before its own change is fired.
 */
package com.zenridor.editor.component.property;

import com.google.gson.Gson;
import com.zenridor.common.NumberUtil;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.customize.AnalogCustomizeComponent;
import com.zenridor.editor.component.property.editor.BlockFormatPropertyEdit;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.DynamicColorEditor;
import com.zenridor.editor.component.property.model.DynamicColorValueObj;
import com.zenridor.libs.DataBindingUtils;
import com.zenridor.libs.Logo8;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class AnalogRainbowProperty {
	public static class BlockFormatProperty extends AnalogFormatProperty.BlockFormatProperty{
		public BlockFormatProperty(Component component, boolean bSetDefault) {
			super(component,bSetDefault);
		}
		public BlockFormatProperty() {
			super();
		}

		@Override
		public void initialPropertyItem(Class valueType) {
			// Starts as Logo8.BLOCK_FORMAT_UNSIGNED and is edited only through
			// BlockFormatPropertyEdit, since text editing is disabled.
			setValue("propertyEditor", BlockFormatPropertyEdit.class);
			setName(propertyName);
			disableEditAsText();
			setValue(Logo8.BLOCK_FORMAT_UNSIGNED);
		}

		@Override
		public void setComponent(Component component) {
			// The component is kept both in the field that refreshMaxMinProperty reads and under
			// the "component" key through setValue(String, Object).
			this.component = component;
			setValue("component", component);
		}

		@Override
		public void refreshMaxMinProperty() {
			// Returns silently without a component or without any of the three properties, because
			// the casts and getValue calls below need all of them.
			if(component == null){return;}
			if(component.getProperty("PROPERTY_BlockFormat") == null || component.getProperty("PROPERTY_ANALOG_MAX") == null 
							|| component.getProperty("PROPERTY_ANALOG_MIN") == null)
				return;
			AnimationProperty.MaxValueProperty maxValueProperty = (AnimationProperty.MaxValueProperty) component.getProperty("PROPERTY_ANALOG_MAX");
			AnimationProperty.MinValueProperty minValueProperty = (AnimationProperty.MinValueProperty) component.getProperty("PROPERTY_ANALOG_MIN");
			double maximumValue = 65535;
			double minimumValue = 0;
			//BlockFormat ---> Maximum Minimum Range
			ComponentProperty prop = component.getProperty("PROPERTY_BlockFormat");
			String newFormat = (String) prop.getValue();
			// This cast requires the component to be an AnalogCustomizeComponent, otherwise a
			// ClassCastException is thrown.
			String blockAddress = ((AnalogCustomizeComponent)component).getBlockAddress().getValue();
			maximumValue = DataBindingUtils.updateMaxRangePerAddress(newFormat,blockAddress);
			minimumValue = DataBindingUtils.updateMinRangeAddress(newFormat,blockAddress);
			// Both bounds receive the same range, so each is clamped against identical limits.
			maxValueProperty.setMaximumMinimum(maximumValue,minimumValue);
			minValueProperty.setMaximumMinimum(maximumValue,minimumValue);
			//Revert Max Value for Decimal Properties
			int num = 0;
			ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_DECIMAL_PLACES");
			if(decimalComponentProperty!=null){
				// Decimal places stay 0 when the component has no PROPERTY_DECIMAL_PLACES.
				num = NumberUtil.getIntNumber((String)decimalComponentProperty.getValue());
			}
			//Max range is less than current Max Value
			if(Double.parseDouble(maxValueProperty.getValue())>maximumValue){
				maxValueProperty.setValue(NumberUtil.numberFormat(maximumValue,Integer.toString(num)));
			}
			if(Double.parseDouble(minValueProperty.getValue())<minimumValue){
				minValueProperty.setValue(NumberUtil.numberFormat(minimumValue,Integer.toString(num)));
			}	
			
			// Both values are read again after any clamping and then rewritten with num places, so
			// their text matches the decimal setting even when no clamping happened.
			double maxValid = Double.parseDouble(maxValueProperty.getValue());
			double minValid = Double.parseDouble(minValueProperty.getValue());
			//Decimal Digital Number Processing if maximum AND minimum changed.
			maxValueProperty.setValue(NumberUtil.numberFormat(maxValid,Integer.toString(num)));
			minValueProperty.setValue(NumberUtil.numberFormat(minValid,Integer.toString(num)));
		}
	}

	public static class MaxValueProperty extends AnimationProperty.MaxValueProperty {
		public MaxValueProperty(Component component) {
			super(component);
			// Both the current and the default value start at 65535.
			propertyValue = "65535";
			setDefaultValue("65535");
		}
		public MaxValueProperty() {
			super(null);
		}

		public void setValue(String value) {
			// Text that NumberUtil does not accept as a decimal number is dropped with no event.
			if (!NumberUtil.isDecimalNum(value)) {
				return;
			}
			double val = Double.parseDouble(value);
			if (component != null) {
				((AnalogCustomizeComponent)component).getBlockFormat();
				String blockAddress = ((AnalogCustomizeComponent)component).getBlockAddress().getValue();
				//BlockFormat ---> Maximum Minimum Range
				ComponentProperty prop = component.getProperty("PROPERTY_BlockFormat");
				String newFormat = (String) prop.getValue();
				// The range is recomputed on every set, so the maximum and minimum fields reflect
				// the current block format and address before clamping.
				maximum = DataBindingUtils.updateMaxRangePerAddress(newFormat,blockAddress);
				minimum = DataBindingUtils.updateMinRangeAddress(newFormat,blockAddress);
				AnimationProperty.MinValueProperty minValueProperty = (AnimationProperty.MinValueProperty) component.getProperty("PROPERTY_ANALOG_MIN");
				// A max that is not strictly above the current min is rejected outright, with no
				// clamping and no event. For example, with min "10", setting "10" leaves the max
				// unchanged.
				if (null != minValueProperty.getValue() && val <= Double.parseDouble(minValueProperty.getValue())) {
					return;
				}
			}
			// Without a component, the clamping uses whatever maximum and minimum the inherited
			// fields already hold.
			if (val > maximum) {
				val = maximum;
			}
			if (val < minimum) {
				val = minimum;
			}
			String oldVal = propertyValue;
			String decimalNum= "0";
			if(component!=null){
				ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_DECIMAL_PLACES");
				if(decimalComponentProperty!=null){
					decimalNum = (String)decimalComponentProperty.getValue();
				}
			}
			propertyValue = NumberUtil.numberFormat(val,decimalNum);
			// An event fires only when there was a previous value and the formatted string
			// differs. The rainbow color is refreshed before listeners are notified.
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				refreshDynamicColorProperty();
				fire(propertyName, oldVal, propertyValue);
			}
		}
		/**
		 * Finds PROPERTY_RAINBOW_COLOR, casts it to DynamicColorProperty and calls
		 * refreshFromOtherProperty, so the color table can react to the changed bound. It does
		 * nothing when the component or that property is absent.
		 */
		private void refreshDynamicColorProperty(){
			if(component == null){return;}
			ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_RAINBOW_COLOR");
			if(decimalComponentProperty == null)return;
			((DynamicColorProperty)decimalComponentProperty).refreshFromOtherProperty();
		}
		/**
		 * When a JS method is configured, the call is built by getCustomizeJSMethod with the
		 * formatted value under "newValue". Newlines become <br/>. A null or empty method is
		 * returned unchanged.
		 */
		public String getJSInterface(String wgtID, java.lang.String newVal) {
	        String js_api=  getJsMethod();
	        if(null!= js_api && !"".equals(js_api)){
	        	 Map<String,String> paraMap=new HashMap<>();
	 	         paraMap.put("newValue", newVal);
	 	         js_api=getCustomizeJSMethod(wgtID,paraMap);
	        }
	       
	        if(null!= js_api) js_api=js_api.replace("\n", "<br/>");
	        return js_api;
		}

	}
	public static class MinValueProperty extends AnimationProperty.MinValueProperty {
		public MinValueProperty(String name, Component component, String groupKey, boolean exportable) {
			// The superclass always receives AnimationProperty.groupKey and true, whatever
			// groupKey and exportable are passed.
			super(name, component, AnimationProperty.groupKey, true);
		}
		public MinValueProperty(Component component) {
			this("PROPERTY_ANALOG_MIN", component, AnimationProperty.groupKey, true);
			// Both the current and the default value start at 0.
			propertyValue = "0";
			setDefaultValue("0");
		}
		public MinValueProperty() {
			super(null);
		}
	

		public void setValue(String value) {
			if (!NumberUtil.isDecimalNum(value)) {
				return;
			}
			double val = Double.parseDouble(value);
			if (component != null) {
				ComponentProperty prop = component.getProperty("PROPERTY_BlockFormat");
				String newFormat = (String) prop.getValue();
				String blockAddress = ((AnalogCustomizeComponent)component).getBlockAddress().getValue();
				//Revert maxRange and minRange based on New Format
				maximum = DataBindingUtils.updateMaxRangePerAddress(newFormat,blockAddress);
				// As for the max, the range is rebuilt from the block format and address on every
				// set.
				minimum = DataBindingUtils.updateMinRangeAddress(newFormat,blockAddress);
				AnimationProperty.MaxValueProperty maxValueProperty = (AnimationProperty.MaxValueProperty) component.getProperty("PROPERTY_ANALOG_MAX");
				// Mirrors the max check: a min that is not strictly below the current max is
				// ignored. For example, with max "100", setting "100" changes nothing.
				if (null != maxValueProperty.getValue() && val >= Double.parseDouble(maxValueProperty.getValue())) {
					return;
				}
			}
			if (val > maximum) {
				val = maximum;
			}
			if (val < minimum) {
				val = minimum;
			}
			String oldVal = propertyValue;
			String decimalNum= "0";
			if(component!=null){
				ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_DECIMAL_PLACES");
				if(decimalComponentProperty!=null){
					decimalNum = (String)decimalComponentProperty.getValue();
				}
			}
			propertyValue = NumberUtil.numberFormat(val,decimalNum);
			// Same rule as the max: no event when there was no previous value or the formatted
			// text is unchanged, and the color refresh runs before listeners are notified.
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				refreshDynamicColorProperty();
				fire(propertyName, oldVal, propertyValue);
			}
		}
		private void refreshDynamicColorProperty(){
			if(component == null){return;}
			ComponentProperty decimalComponentProperty = component.getProperty("PROPERTY_RAINBOW_COLOR");
			if(decimalComponentProperty == null)return;
			((DynamicColorProperty)decimalComponentProperty).refreshFromOtherProperty();
		}

		public String getJSInterface(String wgtID, java.lang.String newVal) {
	        String js_api=  getJsMethod();
	        // Builds the same customized call as the max property, with the value under the
	        // "newValue" key.
	        if(null!= js_api && !"".equals(js_api)){
	        	 Map<String,String> paraMap=new HashMap<>();
	 	         paraMap.put("newValue", newVal);
	 	         js_api=getCustomizeJSMethod(wgtID,paraMap);
	        }
	        if(null!= js_api) js_api=js_api.replace("\n", "<br/>");
	        return js_api;
		}
	}
	
	public static class RainbowDynamicColorProperty extends DynamicColorProperty {

		/**
		 * Three rows of four numbers, passed along with the five colors below and the bounds 0 and
		 * 1000 whenever a default DynamicColorValueObj is built.
		 */
		private final static double[][] DEFAUT_VALUES = {{0.0, 200.0, 0.0, 20.0},{201.0, 800.0, 20.1, 80.0},{801.0, 1000.0, 80.1, 100.0}};
		private final static Color[] DEFAULT_COLORS = {new Color(0x66cdaa),new Color(0x4682b4),new Color(0xa52a2a),new Color(0xffcc00),new Color(0xff0000)};
		public RainbowDynamicColorProperty(Component component) {
			super("PROPERTY_RAINBOW_COLOR",component, DynamicColorValueObj.class, true);
		}
		public RainbowDynamicColorProperty() {
			super();
		}
		public void initialPropertyItem(Class valueType) {
			this.valueClassType = DynamicColorValueObj.class;
			setValue("propertyEditor", DynamicColorEditor.class);
			setName(getCompNodeName("PROPERTY_RAINBOW_COLOR"));
			// The value and the default are separate DynamicColorValueObj instances built from the
			// same static arrays.
			setValue(new DynamicColorValueObj(0,1000, DEFAULT_COLORS,DEFAUT_VALUES));
			setDefaultValue(new DynamicColorValueObj(0,1000, DEFAULT_COLORS,DEFAUT_VALUES));
			disableEditAsText();
		}

		@Override
		public void setValue(DynamicColorValueObj val) {
			DynamicColorValueObj oldVal = this.propertyValue;
			propertyValue = val;
			// An event fires only when there was a previous value and the new one is not equal to
			// it by equals.
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				fire(propertyName, oldVal, val);
			}

		}//End setValue

		 public String getJSInterface(String wgtID, DynamicColorValueObj newVal) {
		        String js_api = getJsMethod() ;
		        if(null!= js_api && !"".equals(js_api)){
		        	String js= getJsMethod();
		        	// The function name is the text after the last "/" and before the first "(" of
		        	// the configured method. For example, "lib/setRainbow(a,b)" gives
		        	// "setRainbow('w1','<value text>')".
		        	js=js.substring(js.lastIndexOf("/")+1,js.indexOf("("));
		        	js_api=js+"('"+wgtID+"','"+newVal.toString()+"')";
		        }
				return js_api;
		   }//End getJSInterface

			public String getXmlValueFromPropertyValue(){
				if (this.getValue() == null){
					// A null value is replaced by the defaults before saving, so the serialized
					// form is never empty.
					this.setValue(new DynamicColorValueObj(0,1000, DEFAULT_COLORS,DEFAUT_VALUES));
				}
			    // The value is saved through its toString, while reading back parses arr[0] as
			    // JSON with Gson. A round trip therefore depends on that toString producing
			    // Gson-readable JSON.
			    String xmlValue = XmlPropertyHander.getXmlValueFromPropertyValues(getValue().toString());
		        return xmlValue;
			}
			
			public DynamicColorValueObj getPropertyValueFromXmlString(String xmlValue){
				String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
				// A null array, an empty array or an empty first element all fall back to a fresh
				// default object.
				if (null ==arr || arr.length==0) {
					return new DynamicColorValueObj(0,1000, DEFAULT_COLORS,DEFAUT_VALUES);
				} else if ("".equals(arr[0])) {
					return new DynamicColorValueObj(0,1000, DEFAULT_COLORS,DEFAUT_VALUES);
				}else {
					DynamicColorValueObj rainbowDynamicColorValueObj = (DynamicColorValueObj)new Gson().fromJson(arr[0], DynamicColorValueObj.class);
					return rainbowDynamicColorValueObj;
				}
			}
		 
	}
	public static class BackgroundColorProperty extends BasicColorProperty {
		public BackgroundColorProperty() {
			super();
			// The no-argument constructor sets the fields directly and uses STYLE_SET, starting
			// white with ColorPropertyEditor.
			this.enabled = true;
			this.visible = true;
			this.valueClassType = Color.class;
			this.propertyGroup = ComponentConstants.STYLE_SET;

			setValue(Color.white);
			this.setDefaultValue(Color.white);
			setValue("propertyEditor", ColorPropertyEditor.class);
		}
		public BackgroundColorProperty(Component component){
			this(component, ComponentConstants.STYLE_SET);
		}
		public BackgroundColorProperty(Component component, String group) {
			super("PROPERTY_backgroundColor", component, Color.class, group);
			this.setValue(Color.white);
			this.setDefaultValue(Color.white);
			setValue("propertyEditor", ColorPropertyEditor.class);
		}
		
		 public String getJSInterface(String wgtID, Color newVal) {
		        String js_api = getJsMethod();
		        if(null!= js_api && !"".equals(js_api)){
		        	String js= getJsMethod();
		        	js=js.substring(js.lastIndexOf("/")+1,js.indexOf("("));
		        	// The color is embedded in the call as Gson JSON, using the same name
		        	// extraction as the rainbow property.
		        	js_api=js+"('"+wgtID+"','"+new Gson().toJson(newVal)+"')";
		        }
				return js_api;
		    }//End getJSInterface


		    public String getXmlValueFromPropertyValue(){
			    if (this.getValue() == null){
					this.setValue(Color.white);
				}
			    // Saving and loading both use Gson on java.awt.Color, so the stored text and the
			    // parsing in getPropertyValueFromXmlString match.
			    String xmlValue = XmlPropertyHander.getXmlValueFromPropertyValues(new Gson().toJson(getValue()));
		        return xmlValue;
			}

			public Color getPropertyValueFromXmlString(String xmlValue){
				String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
				// A missing or empty stored value loads as white.
				if (null ==arr || arr.length==0) {
					return Color.white;
				} else if ("".equals(arr[0])) {
					return Color.white;
				}else {
					Color color = new Gson().fromJson(arr[0], Color.class);
					return color;
				}
			}

	}
	public static class NoFill extends BasicBooleanProperty{
		public NoFill(){
			this.enabled = true;
			this.visible = true;
			this.propertyGroup = ComponentConstants.STYLE_SET;

			this.setValue(Boolean.valueOf(false));
			setDefaultValue(false);
		}
		public NoFill(Component component,String groupKey){
			super("PROPERTY_NoFill", component, groupKey, true);
			this.setValue(Boolean.valueOf(false));
			setDefaultValue(false);
		}
		public NoFill(Component component){
			this(component, ComponentConstants.STYLE_SET);
		}
		public void setValue(Boolean val) {
			Boolean oldVal = this.propertyValue;
			propertyValue = val;
			// An event fires only when there was a previous value and the new value differs.
			if (oldVal != null && !val.equals(oldVal)) {
				fire(propertyName, oldVal, val);
			}
		}//End setValue

		 public String getJSInterface(String wgtID, Boolean isFill) {
			 float opacity = 0.0f;
			 // True maps to an opacity of 1.0 and false to 0.0, which appear in the call as "1.0"
			 // and "0.0".
			 if(isFill){
				 opacity = 1.0f;
			 }
		        String js_api = getJsMethod();
		        if(null!= js_api && !"".equals(js_api)){
		        	String js= getJsMethod();
		        	js=js.substring(js.lastIndexOf("/")+1,js.indexOf("("));
		        	js_api=js+"('"+wgtID+"','"+opacity+"')";
		        }
				return js_api;
		  }//End getJSInterface

	}

	public static class DecimalPalcesProperty extends AnalogFormatProperty.DecimalPalcesProperty{
		public DecimalPalcesProperty(Component component) {
			super(component);
			// Starts at "0" decimal places.
			propertyValue = "0";
			setDefaultValue("0");
		}
		public DecimalPalcesProperty() {
			super();
			// The no-argument form goes into BINDING_SET and initializes itself as a String-valued
			// item.
			setPropertyGroup(ComponentConstants.BINDING_SET);
			initialPropertyItem(String.class);
		}

		@Override
		public String getJSInterface(String wgtID, String newVal) {
	        String js_api=  getJsMethod();
	        if(null!= js_api && !"".equals(js_api)){
	        	Map<String,String> paraMap=new HashMap<>();
	 	        // The new decimal count is passed to the customized JS call under the key
	 	        // "decimal".
	 	        paraMap.put("decimal", newVal);
	 	        js_api=getCustomizeJSMethod(wgtID,paraMap);
	        }
	        if(null!= js_api) js_api=js_api.replace("\n", "<br/>");
			return js_api;
		}
		@Override
		public void fire(String propertyName, Object old,Object nue) {
			refreshDecimalMaxMinProperty((String)old,(String)nue);
			super.fire(propertyName,old,nue);
		}
		public void refreshDecimalMaxMinProperty(String old,String nue) {
			// Returns silently when the component or any of the block format, max or min
			// properties is absent.
			if (component == null) {
				return;
			}
			if (component.getProperty("PROPERTY_BlockFormat") == null || component.getProperty("PROPERTY_ANALOG_MAX") == null 
					|| component.getProperty("PROPERTY_ANALOG_MIN") == null)
			{
				return;
			}
			AnimationProperty.MaxValueProperty maxValueProperty = (AnimationProperty.MaxValueProperty) component.getProperty("PROPERTY_ANALOG_MAX");
			AnimationProperty.MinValueProperty minValueProperty = (AnimationProperty.MinValueProperty) component.getProperty("PROPERTY_ANALOG_MIN");
			
			// Only the new count is used. For example, nue "2" re-sets the max and min through
			// numberFormat(value, "2"), which runs their full setValue checks, including the
			// comparison against the other bound.
			int newNum = NumberUtil.getIntNumber(nue);

			double maxValue = Double.parseDouble(maxValueProperty.getValue());
			double minValue = Double.parseDouble(minValueProperty.getValue());
			
			//Decimal Digital Number Processing if maximum AND minimum changed.
			maxValueProperty.setValue(NumberUtil.numberFormat(maxValue,Integer.toString(newNum)));
			minValueProperty.setValue(NumberUtil.numberFormat(minValue,Integer.toString(newNum)));
		}
	}
}
