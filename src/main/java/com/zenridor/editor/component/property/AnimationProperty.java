/*
 * Defines the editor properties for animated analog, slider, switch, connection and refresh
 * widgets, all in one property group. Each nested class binds a property key to a component, holds
 * a value, and turns a new value into a call on the editJs script layer in getJSInterface by
 * filling a MessageFormat template. The numeric max and min setters check a new value against
 * fixed bounds and against the component's paired property. They format it and fire a change event
 * only when the stored text changes. The image classes share a private base that derives an "img/"
 * URL from the chosen image and saves four paths to XML.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.NumberUtil;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.AnalogSliderComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.AutoRefreshIntervalTimePropertyEdit;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.FilePropertyEdit;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Color;
import java.text.MessageFormat;

public class AnimationProperty {
	
	/**
	 * Public, static and not final, so every nested class reads this group at construction time;
	 * reassigning it affects only properties created afterwards.
	 */
	public static String groupKey = ComponentConstants.ANIMATION_SET;
	
	public static class ForeColorProperty extends BasicColorProperty {

		public ForeColorProperty(Component compObj) {
			super("PROPERTY_ANALOG_VAL_BAR_COLOR", compObj, Color.class, groupKey);
			this.setValue("propertyEditor", ColorPropertyEditor.class);
			this.setValue(Color.red);
		}

        @Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "editJs.updateAnalogValBarColor(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID,
					Utils.Color2RGBString(newVal));
			return jsAPI;
		}

	}

	public static class AnalogBgColorProperty extends BasicColorProperty {

		public AnalogBgColorProperty(Component compObj) {
			super("PROPERTY_AnalogBarBackgroundColor", compObj, Color.class, groupKey);
			this.setValue("propertyEditor", ColorPropertyEditor.class);
			this.setValue(Color.lightGray);
			// The display name comes from getCompNodeName for the generic background key rather
			// than from this property's own key.
			this.setName(getCompNodeName("PROPERTY_backgroundColor"));
		}

        @Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "editJs.updateAnalogBgColor(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID,
					Utils.Color2RGBString(newVal));
			return jsAPI;
		}

	}

	public static class MaxValueProperty extends BasicStringProperty {
		
		/**
		 * Hard bounds on accepted values, 0 to 65535 unless setMaximumMinimum replaces them.
		 */
		public double maximum=65535;
		public double minimum=0;
		
		public MaxValueProperty(Component compObj) {
			super("PROPERTY_ANALOG_MAX", compObj, groupKey, true);
			// Assigned directly rather than through setValue, so the starting value skips
			// validation and no change event is fired.
			propertyValue = "1000";
			this.setDefaultValue("1000");
		}
		
		/**
		 * The new value is accepted only if it is a decimal number, lies within the bounds after
		 * clamping, and is strictly greater than the component's current minimum; otherwise the
		 * call returns silently and the stored value is unchanged.
		 */
		@Override
		public void setValue(String value) {
			if (!NumberUtil.isDecimalNum(value)){
				return;
			}
			
			// The paired minimum is read only when the component is an AnalogComponent whose
			// getMinVal() is present; otherwise only the fixed bounds apply.
			boolean componentHasMinVal = false;
			double componentMinVal = minimum;
			if(component instanceof AnalogComponent){
				AnalogComponent analogComponent = (AnalogComponent)component;
				componentHasMinVal = (null!= analogComponent.getMinVal());
				if(componentHasMinVal){
					componentMinVal = Double.parseDouble( analogComponent.getMinVal() .getValue() );
				}			
			}
			
			double val = Double.parseDouble(value);
			// Values above the ceiling are clamped, not rejected, so the upper half of the next
			// check can no longer trigger: "70000" becomes 65535, while "-3" fails the minimum
			// test and is dropped.
			val = val > maximum ? maximum:val;
			if(val < minimum || val > maximum){
				return;
			}
			// Equality is refused too, so with a component minimum of 100 the value 100 is ignored
			// and 100.5 is accepted.
			if(componentHasMinVal ){
				if( val <= componentMinVal){
					return;
				}
				
			}
			
			String oldVal = propertyValue;
			String decimalNum = "0";
			// Only slider components supply the format pattern, from getDecimalPalces(); every
			// other component is formatted with "0".
			if ( component instanceof AnalogSliderComponent ){
				if ( ((AnalogSliderComponent)component).getDecimalPalces() != null ){
					decimalNum = (String)((AnalogSliderComponent)component).getDecimalPalces().getValue();
				}
			}
			propertyValue = NumberUtil.numberFormat(val, decimalNum);
			// Comparing formatted text means input that formats to the same string, such as
			// "1000.0" when the value is already "1000", fires nothing.
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				fire(propertyName, oldVal, propertyValue);
			}
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			String template = "editJs.updateAnalogMaxVal(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID,newVal);
			return jsAPI;
		}
		
		/**
		 * A negative minimum is raised to 0 here, so this property never accepts negative maxima.
		 */
		public void setMaximumMinimum(double maximum, double minimum){
			this.maximum = maximum;
			this.minimum = minimum<0?0:minimum;
		}
		
	}

	public static class MinValueProperty extends BasicStringProperty {
		
		public double maximum=65535;
		public double minimum=0;
		
		/**
		 * The group and editable arguments are not passed on; the property always uses
		 * AnimationProperty.groupKey and true.
		 */
		public MinValueProperty(String propName, Component compObj,
				String groupKey, boolean editable) {
			super( propName, compObj, AnimationProperty.groupKey, true);
		}
		
		public MinValueProperty(Component compObj) {
			this("PROPERTY_ANALOG_MIN", compObj, groupKey, true);
			propertyValue = "0";
			this.setDefaultValue("0");
		}
		
		/**
		 * Mirror of the maximum setter: decimal input is clamped up to the floor and must stay
		 * below the component's current maximum, read from getMaxVal() when the component is an
		 * AnalogComponent.
		 */
		@Override
		public void setValue(String value) {
			if (!NumberUtil.isDecimalNum(value)){
				return;
			}
			
			boolean componentHasMaxVal = false;
			double componentMaxVal = maximum;
			if(component instanceof AnalogComponent){
				AnalogComponent analogComponent = (AnalogComponent)component;
				componentHasMaxVal = (null!= analogComponent.getMaxVal());
				if(componentHasMaxVal){
					componentMaxVal = Double.parseDouble( analogComponent.getMaxVal().getValue() );
				}			
			}
			
			double val = Double.parseDouble(value);
			// "-5" becomes the minimum (0 by default), while a value above the ceiling such as
			// 70000 is rejected rather than clamped.
			val = val < minimum ? minimum : val;
			if(val < minimum || val > maximum){
				return;
			}
			if(componentHasMaxVal ){
				// With a component maximum of 1000, both 1000 and 1200 are refused.
				if(val >= componentMaxVal){
					return;
				}
				
			}
			
			String oldVal = propertyValue;
			String decimalNum = "0";
			if ( component instanceof AnalogSliderComponent  ){
				if ( ((AnalogSliderComponent)component).getDecimalPalces() != null ){
					decimalNum = (String)((AnalogSliderComponent)component).getDecimalPalces().getValue();
				}
			}
			propertyValue = NumberUtil.numberFormat(val, decimalNum);
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				fire(propertyName, oldVal, propertyValue);
			}
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			String template = "editJs.updateAnalogMinVal(\"{0}\",\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID,
					newVal.toString());
			return jsAPI;
		}
		
		/**
		 * Unlike the maximum property, a negative minimum bound is stored as given.
		 */
		public void setMaximumMinimum(double maximum, double minimum){
			this.maximum = maximum;
			this.minimum = minimum;
		}
		
	}

	//模拟棒图属性编辑面板的最大值输入框的属性定义类
	public static class AnalogBarMaxValueProperty extends BasicStringProperty {
		
		private double maximum=65535;
		private double minimum=0;
		
		public AnalogBarMaxValueProperty(Component compObj) {
			super( "PROPERTY_ANALOG_BAR_MAX", compObj, groupKey, true);
			propertyValue = "1000";
			this.setDefaultValue("1000");
		}
		
		/**
		 * The component must be an AnalogBarComponent, since it is cast without a check.
		 * Validation matches MaxValueProperty, and the component's scale value is also adjusted to
		 * fit the new maximum.
		 */
		@Override
		public void setValue(String value) {
			if (!NumberUtil.isDecimalNum(value)){
				return;
			}
			
			double val = Double.parseDouble(value);
			val = val > maximum ? maximum : val;
			if(val < minimum || val > maximum){
				return;
			}
			if(null != ((AnalogBarComponent)component).getMinVal()){
				if(val <= Double.parseDouble(((AnalogBarComponent)component).getMinVal().getValue())){
					return;
				}
			}
			
			String oldVal = propertyValue;
			String decimalNum = "0";
			if ( ((AnalogBarComponent)component).getDecimalPalces() != null ){
				decimalNum = (String)((AnalogBarComponent)component).getDecimalPalces().getValue();
			}
			propertyValue = NumberUtil.numberFormat(val, decimalNum);
			
			// The scale is kept between a tenth of the maximum and the maximum. If the maximum
			// drops below the scale, the scale becomes max/10 (or 1.0 when that is 0). If
			// max/scale still exceeds 10, the scale becomes max/10. Examples: max 1000 with scale
			// 50 gives 20 > 10, so the scale becomes 100. Max 5 with scale 50 gives 0.5. A scale
			// of 0.0 is left untouched. This runs even when the formatted value does not change.
			if(null != ((AnalogBarComponent)component).getScaleVal()){
				if(((AnalogBarComponent)component).getScaleVal().getValue() != 0.0){
					double scale = ((AnalogBarComponent)component).getScaleVal().getValue();
					if(val < scale){
						double newScal = (val *1) / 10;
						scale = newScal == 0.0 ? 1.0 : newScal;
					}
					
					if(val/scale >  10){
						scale = val /10;
					}
					((AnalogBarComponent)component).getScaleVal().setValue(scale);
				}
				
			}
			// The colour property is refreshed before listeners are notified, so they see colours
			// computed from the new bound.
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				refreshDynamicColorProperty();
				fire(propertyName, oldVal, propertyValue);
			}
		}

		/**
		 * The property registered under this key must be a DynamicColorProperty for the cast to
		 * succeed; if none is registered, nothing happens.
		 */
		private void refreshDynamicColorProperty() {
			ComponentProperty dynamicColorProperty = this.component.getProperty("PROPERTY_ANALOG_VAL_BAR_COLOR");
			if(dynamicColorProperty == null){
				return;
			}
			((DynamicColorProperty)dynamicColorProperty).refreshFromOtherProperty();
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			// setAnalogBarScale takes the maximum, minimum and scale in its three trailing slots;
			// null leaves a slot unchanged, and this class fills only the first.
			String template = "editJs.setAnalogBarScale(\"{0}\",\"{1}\",null,null)";
			String jsAPI = MessageFormat.format(template, wgtID,newVal.toString());
			return jsAPI;
		}
		
		public void setMaximumMinimum(double maximum, double minimum){
			this.maximum = maximum;
			this.minimum = minimum;
		}
		
	}

	//模拟棒图属性编辑面板的最小值输入框的属性定义类
	public static class AnalogBarMinValueProperty extends BasicStringProperty {
		
		private double maximum=65535;
		private double minimum=0;
		
		public AnalogBarMinValueProperty(Component compObj) {
			super("PROPERTY_ANALOG_BAR_MIN", compObj, groupKey, true);
			propertyValue = "0";
			this.setDefaultValue("0");
		}
		
		/**
		 * Same checks as the bar maximum in reverse, with no scale adjustment: the value is
		 * clamped up to the floor and must stay below the component's current maximum.
		 */
		@Override
		public void setValue(String value) {
			if (!NumberUtil.isDecimalNum(value)){
				return;
			}
			
			double val = Double.parseDouble(value);
			val = val < minimum ? minimum : val;
			if(val < minimum || val > maximum){
				return;
			}
			if(null != ((AnalogBarComponent)component).getMaxVal()){
				if(val >= Double.parseDouble(((AnalogBarComponent)component).getMaxVal().getValue())){
					return;
				}
			}
			
			String oldVal = propertyValue;
			String decimalNum = "0";
			if ( ((AnalogBarComponent)component).getDecimalPalces() != null ){
				decimalNum = (String)((AnalogBarComponent)component).getDecimalPalces().getValue();
			}
			propertyValue = NumberUtil.numberFormat(val, decimalNum);
			// The colour refresh happens only on a real change and before the event, as in the
			// maximum property.
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				refreshDynamicColorProperty();
				fire(propertyName, oldVal, propertyValue);
			}
		}

		private void refreshDynamicColorProperty() {
			ComponentProperty decimalComponentProperty =  this.component.getProperty("PROPERTY_ANALOG_VAL_BAR_COLOR");
			if(decimalComponentProperty == null){
				return;
			}
			((DynamicColorProperty)decimalComponentProperty).refreshFromOtherProperty();
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			// The minimum fills the middle slot of setAnalogBarScale.
			String template = "editJs.setAnalogBarScale(\"{0}\",null,\"{1}\",null)";
			String jsAPI = MessageFormat.format(template, wgtID,newVal.toString());
			return jsAPI;
		}
		
		public void setMaximumMinimum(double maximum, double minimum){
			this.maximum = maximum;
			this.minimum = minimum;
		}
		
	}

	//模拟棒图属性编辑面板的标度大小输入框的属性定义类
	public static class AnalogBarScaleValueProperty extends BasicDoubleProperty {
		
		public AnalogBarScaleValueProperty(Component compObj) {
			super("PROPERTY_ANALOG_BAR_SCALE", compObj, groupKey, true);
			propertyValue = 0.0;
		}
		
		/**
		 * When both bounds exist, the scale is limited to the range (max − min) and to at least
		 * 1/200 of that range. The comparison is done as range/val > 200, so a zero scale gives an
		 * infinite ratio and is replaced by range/200.
		 */
		@Override
		public void setValue(Double val) {
			
			if(val < 1.0){
			}
			//val不能大于最大值减最小值，不能小于最大值减最小值的1/200
			if(null != ((AnalogBarComponent)component).getMaxVal() && null != ((AnalogBarComponent)component).getMinVal()){
				double maxValue = Double.parseDouble(((AnalogBarComponent)component).getMaxVal().getValue()) - Double.parseDouble(((AnalogBarComponent)component).getMinVal().getValue());
				if(val > maxValue){
					val = maxValue + 0.0;
				}
				// Example with max 1000 and min 0: a scale of 2 gives 1000/2 = 500 > 200, so it
				// becomes 5; a scale of 2000 becomes 1000.
				if((maxValue / val) > 200 ){
					val = maxValue/200 + 0.0;
				}
			}
			
			Double oldVal = propertyValue;
			propertyValue = val;
			// Double.equals compares exact values, so any change that survives clamping fires an
			// event.
			if (oldVal != null && !oldVal.equals(val)) {
				fire(propertyName, oldVal, val);
			}
		}

        @Override
		public String getJSInterface(String wgtID, Double newVal) {
			// newVal.toString() is passed instead of the Double itself because MessageFormat would
			// otherwise apply locale number formatting, such as digit grouping.
			String template = "editJs.setAnalogBarScale(\"{0}\",null,null,\"{1}\")";
			String jsAPI = MessageFormat.format(template, wgtID,newVal.toString());
			return jsAPI;
		}
		
	}

	/**
	 * Shared base for the image properties. It keeps the chosen ImageObj and a file URL built as
	 * "img/" plus its real path, which the subclasses' script calls use.
	 */
	private static class ImageProperty extends ComponentProperty<ImageObj>{

		public ImageProperty(Component compObj, String name) {
			super( name, compObj, ImageObj.class, groupKey, true);
			
		}
		
		@Override
		public void setValue(ImageObj val) {
			// A null image is ignored, leaving both the previous value and the previous URL in
			// place.
			if (null != val ){

                propertyValue = val;
				this.setFileUrl("img/"+ val.getRealPath());
			}
		}

        /**
         * Requires a value to be set, since getValue() is dereferenced four times. The copy, real,
         * default and tree paths are saved in that order.
         */
        @Override
		public String getXmlValueFromPropertyValue(){
			return XmlPropertyHander.getXmlValueFromPropertyValues( getValue().getCopyPath(),getValue().getRealPath(), getValue().getDefaultPath(), getValue().getTreePath() );
		}
		
		@Override
		public ImageObj getPropertyValueFromXmlString(String xmlValue){
			// No entries gives an empty two-argument image; exactly two are taken as copy and real
			// path with empty extras; any other count is read as four entries, so the stored
			// string must then hold at least four.
			String[] arr = XmlPropertyHander.getPropertyValueFromXmlString( xmlValue );
			if(null==arr||arr.length==0){
				return new ImageObj("","");
			}
			if(arr.length==2){
				return new ImageObj( arr[0], arr[1], "","");
			}else{
				return new ImageObj(arr[0], arr[1], arr[2],arr[3]);
			}
			

		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			// The base produces no script; each subclass supplies its own call.
			return "";
		}
		
	}

	//滑动块背景
	public static class SliderBgImageProperty extends ImageProperty{

		public SliderBgImageProperty(Component compObj) {
			super( compObj, "PROPERTY_SLIDER_BG_IMAGE");
		}
		
		/**
		 * Configures a file-picker editor rooted at "img/", turns off text entry, and takes the
		 * display name from getCompNodeName.
		 */
		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.disableEditAsText();
			this.setName( getCompNodeName("PROPERTY_SLIDER_BG_IMAGE"));
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			// The script receives getFileUrl(), set by the last non-null setValue, not newVal.
			String template = "editJs.updateSliderBgImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID,
					this.getFileUrl());
			return js_api;
		}
		
	}

	//滑动块手柄图片
	public static class SliderHandlerImageProperty extends ImageProperty{

		public SliderHandlerImageProperty(Component compObj) {
			super( compObj, "PROPERTY_SLIDER_HDL_IMG");
		}
		
		/**
		 * Same editor setup as the slider background, with this property's own key.
		 */
		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.disableEditAsText();
			this.setName( getCompNodeName("PROPERTY_SLIDER_HDL_IMG"));
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			String template = "editJs.updateSliderHandlerImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID,
					this.getFileUrl());
			return js_api;
		}
		
	}
	
	public static class OnImage extends ImageProperty{

		public OnImage(Component compObj) {
			super( compObj, "PROPERTY_ON_IMAGE");
		}
		
		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			// Text entry is turned off here through the "canEditAsText" flag directly, where other
			// classes call disableEditAsText().
			this.setValue("canEditAsText", false);
			this.setName(this.propertyName);
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			String template = "editJs.updateOnImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID,
					this.getFileUrl());
			return js_api;
		}
		
	}
	
	public static class OffImage extends ImageProperty{

		public OffImage(Component compObj) {
			super( compObj, "PROPERTY_OFF_IMAGE");
		}
		
		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.disableEditAsText();
			this.setName(this.propertyName);
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			String template = "editJs.updateOffImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID,
					this.getFileUrl());
			return js_api;
		}
		
	}
	
	/**
	 * Multi-line labels travel to the script with <br/> in place of newlines, and getValue turns
	 * stored <br/> back into newlines for the editor.
	 */
	public static class OnText extends BasicStringProperty {

		public OnText(Component compObj) {
			super("PROPERTY_ON_TEXT", compObj, groupKey, true);
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			String template = "editJs.updateOnText(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID, newVal);
			// The replacement runs after formatting, so it covers newVal; the template itself
			// contains no newlines.
			js_api = js_api.replace("\n", "<br/>");
			return js_api;
		}

        @Override
        public String getValue() {
            // A null stored value would throw here, so the text must be set before it is read.
            String val = propertyValue.replace("<br/>","\n");
            return val;
        }
    }

	public static class OffText extends BasicStringProperty {

		public OffText(Component compObj) {
			super("PROPERTY_OFF_TEXT", compObj, groupKey, true);
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			// Both calls receive the same id and text, so the plain off-text and the custom on/off
			// text stay in step.
			String template = "editJs.updateOffText(\"{0}\",\"{1}\");editJs.updateCustomOnOffText(\"{0}\",\"{1}\");";
			String js_api = MessageFormat.format(template, wgtID, newVal);
			js_api = js_api.replace("\n", "<br/>");
			return js_api;
		}

        @Override
        public String getValue() {
            String val = propertyValue.replace("<br/>","\n");
            return val;
        }
    }
	
	public static class PushButtonOffText extends OffText{

		public PushButtonOffText(Component compObj) {
			super(compObj);
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			// Replaces the second call of the parent template with SwitchButtonOffText; the
			// newline handling and getValue are inherited.
			String template = "editJs.updateOffText(\"{0}\",\"{1}\");editJs.SwitchButtonOffText(\"{0}\",\"{1}\");";
			String js_api = MessageFormat.format(template, wgtID, newVal);
			js_api = js_api.replace("\n", "<br/>");
			return js_api;
		}
		
	}

    public static class Frequency extends BasicIntegerProperty {

        public Frequency(Component compObj) {
            // Passes false where the other properties in this group pass true.
            super("PROPERTY_FREQUENCY", compObj, groupKey, false);
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            String template = "editJs.updateFrequency(\"{0}\",\"{1}\")";
            // newVal.toString() keeps MessageFormat from adding locale grouping, so 1000 is sent
            // as "1000" rather than "1,000".
            String js_api = MessageFormat.format(template, wgtID, newVal.toString());
            return js_api;
        }
    }
    
	public static class ConnectedImage extends ImageProperty{

		public ConnectedImage(Component compObj) {
			super( compObj, "PROPERTY_CONNECTION_IMAGE");
		}
		
		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.setValue("canEditAsText", false);
			this.setName(this.propertyName);
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			String template = "editJs.updateConnectedImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID, this.getFileUrl());
			return js_api;
		}
		
	}

	public static class ConnectedText extends BasicStringProperty{

		public ConnectedText(Component compObj) {
			super("PROPERTY_CONNECTED_TEXT", compObj, groupKey, true);
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			// Updates both connected-text targets on the script side with the same text.
			String template = "editJs.updateConnectedText(\"{0}\",\"{1}\");editJs.updateConnectionText(\"{0}\",\"{1}\");";
			String js_api = MessageFormat.format(template, wgtID, newVal);
			js_api = js_api.replace("\n", "<br/>");
			return js_api;
		}

        @Override
        public String getValue() {
            String val = propertyValue.replace("<br/>","\n");
            return val;
        }
    }
	
	public static class DisconnectedImage extends ImageProperty{

		public DisconnectedImage(Component compObj) {
			super( compObj, "PROPERTY_DISCONNECTED_IMAGE");
		}
		
		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.setValue("canEditAsText", false);
			this.setName(this.propertyName);
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			// The only image template that ends with a semicolon; the resulting string is
			// otherwise the same form as the others.
			String template = "editJs.updateDisconnectedImage(\"{0}\",\"{1}\");";
			String js_api = MessageFormat.format(template, wgtID, this.getFileUrl());
			return js_api;
		}
		
	}

	public static class DisconnectedText extends BasicStringProperty{

		public DisconnectedText(Component compObj) {
			super("PROPERTY_DISCONNECTED_TEXT", compObj, groupKey, true);
		}

        @Override
		public String getJSInterface(String wgtID, String newVal) {
			String template = "editJs.updateDisconnectedText(\"{0}\",\"{1}\");";
			String js_api = MessageFormat.format(template, wgtID, newVal);
			js_api = js_api.replace("\n", "<br/>");
			return js_api;
		}

        @Override
        public String getValue() {
            String val = propertyValue.replace("<br/>","\n");
            return val;
        }
    }

	/**
	 * Holds the refresh interval as a string of digits; setValue strips any display wrapping, and
	 * fire(String) stores a value as given.
	 */
	public static class AutoRefreshIntervalTimeProperty extends BasicStringProperty {

		public AutoRefreshIntervalTimeProperty(Component compObj) {
			super("PROPERTY_AUTO_REFRESH_INTERVAL_TIME", compObj, ComponentConstants.ANIMATION_SET, true);
			propertyValue = "";
		}

		/**
		 * Builds the property without a component, so it sets the group and calls
		 * initialPropertyItem itself.
		 */
		public AutoRefreshIntervalTimeProperty() {
			this.setPropertyGroup(ComponentConstants.ANIMATION_SET);
			this.initialPropertyItem(String.class);
		}

		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", AutoRefreshIntervalTimePropertyEdit.class);
			this.setValue("canEditAsText", true);
			this.setName(this.propertyName);
		}

		@Override
		public String getJSInterface(String wgtID, String newVal) {
			String template = "editJs.updateAutoRefreshIntervalTime(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID, newVal);
			return js_api;
		}

		/**
		 * Normalises text to its digits. If "(" appears after the first character, only the part
		 * between the first and second "(" is kept. Then all non-digits are removed and the result
		 * is parsed, which drops leading zeros. "Every (30s)" becomes "30", "10 (30s)" becomes
		 * "30", and "007" becomes "7".
		 */
		@Override
		public void setValue(String val) {
			val = val.trim();
			if (val.indexOf("(") > 0) {
				val = val.split("\\(")[1];
			}
			// Input with no digits leaves an empty string, which makes Integer parsing throw
			// NumberFormatException and leaves the stored value unchanged.
			val = new Integer(val.replaceAll("[^\\d]+", "")) + "";
			String oldVal = propertyValue;
			propertyValue = val;
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				fire(propertyName, oldVal, val);
			}
		}

		/**
		 * Stores the value without normalising it and fires only if it differs from the previous
		 * non-null value.
		 */
		public void fire(String val){
			String oldVal = propertyValue;
			propertyValue = val;
			if (oldVal != null && !oldVal.equals(propertyValue)) {
				fire(propertyName, oldVal, val);
			}
		}
	}
	
	public static class ManualRefreshTriggerImage extends ImageProperty{

		public ManualRefreshTriggerImage(Component compObj) {
			super( compObj, "PROPERTY_MANUAL_REFRESH_TRIGGER_IMAGE");
		}
		
		@Override
		public void initialPropertyItem(Class valueType){
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.setValue("canEditAsText", false);
			this.setName(this.propertyName);
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			// Like the other image properties, this sends the stored URL rather than newVal.
			String template = "editJs.updateManualRefreshTriggerImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID, this.getFileUrl());
			return js_api;
		}
		
	}

	public static class ManualRefreshingImage extends ImageProperty {

		public ManualRefreshingImage(Component compObj) {
			super(compObj, "PROPERTY_MANUAL_REFRESHING_IMAGE");
		}

		@Override
		public void initialPropertyItem(Class valueType) {
			this.setValue("propertyEditor", FilePropertyEdit.class);
			this.setValue(FilePropertyEdit.FILEPATH, "img/");
			this.setValue("canEditAsText", false);
			this.setName(this.propertyName);
		}

        @Override
		public String getJSInterface(String wgtID, ImageObj newVal) {
			// Paired with the trigger image above; both use the same "img/" file-picker setup and
			// send the stored URL.
			String template = "editJs.updateManualRefreshingImage(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID,
					this.getFileUrl());
			return js_api;
		}

	}
	
}
