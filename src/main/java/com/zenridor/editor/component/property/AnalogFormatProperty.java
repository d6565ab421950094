/*
 * Defines the editor properties of analog display components. Each nested class holds one value,
 * names the editor class that edits it, and builds a JavaScript call string with MessageFormat so
 * the editor preview can show the new value. Each setter stores the new value and fires a change
 * event only when the old value was non-null and differs from the new one. BlockFormatProperty
 * also sets the component's decimal-places property and refreshes max/min limits. The bar and
 * slider decimal-place subclasses refresh max/min before notifying, and the bar subclass also
 * refreshes the bar colour property.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.customize.AnalogCustomizeComponent;
import com.zenridor.editor.component.property.editor.AnalogDateTimeFormatPropertyEdit;
import com.zenridor.editor.component.property.editor.AnalogTextFormatPropertyEdit;
import com.zenridor.editor.component.property.editor.BlockFormatPropertyEdit;
import com.zenridor.editor.component.property.editor.DecimalPlacesPropertyEdit;
import com.zenridor.editor.component.property.editor.IntervalTimePropertyEdit;
import com.zenridor.editor.component.property.editor.TimeFormatPropertyEdit;
import com.zenridor.editor.component.property.model.TextFormatObj;
import com.zenridor.libs.Logo8;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class AnalogFormatProperty {
	/**
	 * Group shared by the format, gain and offset properties; it is read when each of them is
	 * constructed.
	 */
	public static String groupKey = ComponentConstants.ANIMATION_SET;

	public static class FormatProperty extends ComponentProperty<TextFormatObj>{

		public FormatProperty(Component compObj) {
			super("PROPERTY_ANALOG_TEXT_FORMAT", compObj, TextFormatObj.class, groupKey, true);
			
		}
		
		@Override
		public void initialPropertyItem(Class valueType) {
			setValue("propertyEditor",AnalogTextFormatPropertyEdit.class);
			
			setValue("canEditAsText", Boolean.FALSE);
			setName(this.getCompNodeName("PROPERTY_Format"));
		}
		
		/**
		 * The first assignment after a null value fires nothing, and neither does setting a value
		 * equal to the current one by TextFormatObj.equals.
		 */
		public void setValue(TextFormatObj val){
			TextFormatObj oldVal = propertyValue;
			propertyValue = val;
			
			if(oldVal!=null && !oldVal.equals(propertyValue))
			{
				fire(propertyName, oldVal, val);
			}
		}
		
		
		@Override
		public String getJSInterface(String wgtID, TextFormatObj newVal){
			String template = "editJs.updateAnalogTextDemo(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
			// Arguments go in the order display, symbol, place, which is not the order used for
			// XML below.
			String js_api = MessageFormat.format(template, new Object[]{wgtID,newVal.getDisplay(),newVal.getSymbol(),newVal.getSymbPlace()});
			return js_api;
		}
		
		/**
	     * Serializes the format value for storing in XML.
	     */
		public String getXmlValueFromPropertyValue(){			
			// Fields are written as symbol, place, display, the same order in which
			// getPropertyValueFromXmlString reads them back into the TextFormatObj constructor.
			return XmlPropertyHander.getXmlValueFromPropertyValues(getValue().getSymbol(), getValue().getSymbPlace(), getValue().getDisplay());
		}

		/**
		 * Parses the format value from XML, falling back to defaults when nothing is stored.
		 */
		public TextFormatObj getPropertyValueFromXmlString(String xmlValue) {						
			String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
			// A non-empty array must have at least three entries, and its second entry must parse
			// as an integer or Integer.valueOf throws NumberFormatException; with nothing stored
			// the default is an empty symbol, place 0 and display "65535".
			if(null!= arr && arr.length!=0)
				return new TextFormatObj(arr[0],Integer.valueOf(arr[1]),arr[2]);
			else
				return new TextFormatObj("",0,"65535");
		}
	}
	public static class BlockFormatProperty extends BasicStringProperty {
    	
    	public BlockFormatProperty(Component compObj, boolean isEnable) {
    		super("PROPERTY_BlockFormat", compObj, ComponentConstants.BINDING_SET,
    				isEnable, true);
    	}
    	
    	/**
    	 * This no-argument constructor sets the group and initializes the property without
    	 * receiving a component.
    	 */
    	BlockFormatProperty() {
        	this.setPropertyGroup(ComponentConstants.BINDING_SET);
        	initialPropertyItem(String.class);
        }
    	
    	@Override
    	public void initialPropertyItem(Class valueType) {
    		setValue("propertyEditor",BlockFormatPropertyEdit.class);
    		setValue("component", component);
    		setName(propertyName);
    		this.disableEditAsText();
    		// This call goes through the overriding setValue(String) below, so the decimal-places
    		// update and the max/min refresh also run during initialization.
    		setValue(Logo8.BLOCK_FORMAT_SIGNED);
    	}
    	
    	public String getJSInterface(String wgtID, String newVal) {
    		String template = "editJs.updateBlockFormat(\"{0}\",\"{1}\")";
    		String js_api = MessageFormat.format(template,
    				new Object[] { wgtID, newVal });
			return js_api;
    	}
    	
    	public void setValue(String val) {
    		String oldVal = propertyValue;
		    propertyValue = val;
    		// Listeners are notified before the dependent decimal-places property is changed.
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    		/*付更新小数点位数*/
    		if(component instanceof AnalogComponent 
    				||component instanceof AnalogCustomizeComponent){
    			// Dependent properties are looked up by key on the owning component; if either is
    			// absent, the decimal-places step is skipped.
    			ComponentProperty decimalComponentProperty = this.component.getProperty("PROPERTY_DECIMAL_PLACES");
				String format;
				// The format is read back from the property the component registers under this
				// key, not from val; when that is this instance, the two are the same.
				ComponentProperty formatComponentProperty = this.component.getProperty("PROPERTY_BlockFormat");
				if(formatComponentProperty!=null){
					format = (String)formatComponentProperty.getValue();
					if(decimalComponentProperty!=null){
						// For example, choosing BLOCK_FORMAT_FLOATING sets decimal places to "1"
						// and shows it, while any other format, including signed, sets "0" and
						// hides it.
						if(format.equals((Logo8.BLOCK_FORMAT_FLOATING))){
							decimalComponentProperty.setValue("1");
							decimalComponentProperty.setVisible(true);
						}else{
							decimalComponentProperty.setValue("0");
							decimalComponentProperty.setVisible(false);
						}
					}
				}
		    }
    		// The max/min refresh runs on every call, even when the value did not change.
    		refreshMaxMinProperty();
    	}
    	
    	/**
    	 * For an AnalogCustomizeComponent the refresh goes through the block format object
    	 * returned by getBlockFormat, so that call must not return null.
    	 */
    	public void refreshMaxMinProperty(){
    		if(component instanceof AnalogComponent){
    			((AnalogComponent)component).refreshMaxMinProperty();
    		}
    		if(component instanceof AnalogCustomizeComponent){
    			AnalogRainbowProperty.BlockFormatProperty format = 
    					((AnalogCustomizeComponent)component).getBlockFormat();
    			format.refreshMaxMinProperty();
    		}
    	}
    	
    	/**
    	 * Stores and notifies like setValue, but without the decimal-places update or the max/min
    	 * refresh.
    	 */
    	public void fire(String val) {
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
				fire(propertyName, (Object)oldVal, (Object)val);
			}
    	}
    }
	
	public static class GainProperty extends BasicDoubleProperty{

		public GainProperty(Component compObj) {
			super("PROPERTY_GAIN", compObj, groupKey, true);
			// Default gain is 1.0, so the first setValue with any other value fires an event.
			propertyValue = 1.0;
		}

		public void setValue(Double val){
			Double oldVal = propertyValue;
			propertyValue = val;
			
			if(oldVal!=null && !oldVal.equals(propertyValue))
			{
				fire(propertyName, (Object)oldVal, (Object)val);
			}
			
			
		}
		
		public Double getValue(){
			return propertyValue;
		}
		
		
		public String getJSInterface(String wgtID,Double newVal){
			String template = "editJs.updateAnalogGain(\"{0}\",\"{1}\")";
			// Concatenation turns the Double into text with Double.toString, so 1000.0 reaches the
			// script as "1000.0" and is not grouped by the locale.
			String js_api = MessageFormat.format(template, new Object[]{wgtID,newVal+""});
			return js_api;
		}
	}
	
	
	public static class OffsetProperty extends BasicIntegerProperty{
		public OffsetProperty(Component compObj) {
			super("PROPERTY_OFFSET", compObj, groupKey, true);
			// Default offset is 0.
			propertyValue = 0;
		}
		
		@Override
		public String getJSInterface(String wgtID,Integer newVal){
			String template = "editJs.updateAnalogTextOffset(\"{0}\",\"{1}\")";
			// Passed as text, as GainProperty does, so 1000 is not grouped by the locale.
			String js_api = MessageFormat.format(template, new Object[]{wgtID,newVal+""});
			return js_api;
		}
	}

	public static class TimeFormatProperty extends BasicStringProperty {
		
		public TimeFormatProperty(Component compObj) {
    		super("PROPERTY_TIME_FORMAT", compObj, ComponentConstants.BINDING_SET, true);
    		propertyValue = "";
    	}

		public void initialPropertyItem(Class valueType) {
    		setValue("propertyEditor",TimeFormatPropertyEdit.class);
    		setValue("component", component);
    		setName(propertyName);
    		disableEditAsText();    		
    	}
//		Hours(h),Minutes(m),Seconds(s),10Milliseconds(ms),Yearly(md),Weekly(hm)
		@Override
		public String getJSInterface(String wgtID, String newVal) {
			// Codes "0" to "5" map to the unit labels; any other code, including null, keeps the
			// starting "Hours(h)". For example, "7" is sent as "Hours(h)".
			String timeUint = "Hours(h)";
			if("0".equals(newVal)){
				timeUint = "Hours(h)";
			}else if("1".equals(newVal)){
				timeUint = "Minutes(m)";
			}else if("2".equals(newVal)){
				timeUint = "Seconds(s)";
			}else if("3".equals(newVal)){
				timeUint = "10Milliseconds(ms)";
			}else if("4".equals(newVal)){
				timeUint = "Yearly(md)";
			}else if("5".equals(newVal)){
				timeUint = "Weekly(hm)";
			}
			if(timeUint != null){
				newVal = timeUint;
			}
			String template = "editJs.updateTimeFormat(\"{0}\",\"{1}\")";
	    	String js_api = MessageFormat.format(template, new Object[]{wgtID,newVal});
			return js_api;
		}
		
		public void setValue(String val) {
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
    	
    	public void fire(String val) {
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
	}

	public static class IntervalTimeProperty extends BasicStringProperty {
		public IntervalTimeProperty(Component compObj) {
    		super("PROPERTY_INTERVAL_TIME", compObj, ComponentConstants.ANIMATION_SET, true);
    		propertyValue = "";
    	}
		
		public IntervalTimeProperty(){
			this.setPropertyGroup(ComponentConstants.ANIMATION_SET);
			initialPropertyItem(String.class);
		}

		@Override
		public void initialPropertyItem(Class valueType) {
			setValue("propertyEditor",IntervalTimePropertyEdit.class);
			setValue("canEditAsText",Boolean.TRUE);
			setName(propertyName);
		}

		@Override
		public String getJSInterface(String wgtID, String newVal) {
			// The new value goes in under the key "newValue" for getCustomizeJSMethod to build the
			// call.
			Map<String,String> paraMap = new HashMap<String,String>();
			paraMap.put("newValue", newVal);
			String js_api = getCustomizeJSMethod(wgtID, paraMap);
			return js_api;
		}
		
		public void setValue(String val) {
			// A null val throws NullPointerException here, before any state changes.
			val = val.trim();
			// keep only the part after "(" and reduce it to its digits
			if(val.indexOf("(") > 0){
				// The split only applies when "(" is not the first character. For example, "2
				// (30)" becomes "30" and is then stored as "30", whereas reducing the whole text
				// to digits would give "230".
				val = val.split("\\(")[1];
			}
			// Parsing through Integer drops leading zeros ("007" becomes "7"). Text with no
			// digits, or with digits beyond int range, throws NumberFormatException and leaves the
			// stored value unchanged.
			val = new Integer(val.replaceAll("[^\\d]+", "")) + "";
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
    	
    	public void fire(String val) {
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
	}
	
	public static class AnalogDateTimeFormatProperty extends BasicStringProperty {
		public AnalogDateTimeFormatProperty(Component compObj) {
    		super("PROPERTY_ANALOG_DATE_TIME_FORMAT", compObj, ComponentConstants.STYLE_SET, true);
    		propertyValue = "";
    	}
		
		public AnalogDateTimeFormatProperty(){
			this.setPropertyGroup(ComponentConstants.STYLE_SET);
			initialPropertyItem(String.class);
		}

		@Override
		public void initialPropertyItem(Class valueType) {
			setValue("propertyEditor",AnalogDateTimeFormatPropertyEdit.class);
			setValue("canEditAsText",Boolean.FALSE);
			setName(propertyName);
		}

		@Override
		public String getJSInterface(String wgtID, String newVal) {
			// "1", "2" and "3" map to ymd, hms and dhms, and every other value, including "0",
			// maps to "ft". A null newVal throws NullPointerException.
			if(newVal.equals("1")){
				newVal = "ymd";
			}else if(newVal.equals("2")){
				newVal = "hms";
			}else if(newVal.equals("3")){
				newVal = "dhms";
			}else{
				newVal = "ft";
			}
			String template = "editJs.updateAnalogDateTimeFormat(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, new Object[]{wgtID,newVal});
			return js_api;
		}
		
		public void setValue(String val) {
			// An empty selection is stored as "0", which getJSInterface sends as "ft"; a null val
			// throws NullPointerException.
			if(val.isEmpty()){
				val = "0";
			}
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
    	
    	public void fire(String val) {
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
	}
	
	
	public static class DecimalPalcesProperty extends BasicStringProperty{
        
    	public DecimalPalcesProperty(Component compObj) 
    	{
    		// This key is the one BlockFormatProperty looks up when it sets decimal places to "1"
    		// or "0".
    		super("PROPERTY_DECIMAL_PLACES", compObj, ComponentConstants.BINDING_SET, true);
    		propertyValue = "";
    	}
    	
    	public DecimalPalcesProperty() {
        	this.setPropertyGroup(ComponentConstants.BINDING_SET);
        	initialPropertyItem(String.class);
        }
    	
    	@Override
    	public void initialPropertyItem(Class valueType) {
    		setValue("propertyEditor",DecimalPlacesPropertyEdit.class);
    		setName(propertyName);
    		this.disableEditAsText();
    	}
    	
    	
    	public String getJSInterface(String wgtID, String newVal) {
    		String template = "editJs.updateDecimalPlaces(\"{0}\",\"{1}\")";
    		String js_api = MessageFormat.format(template,
    				new Object[] { wgtID, newVal });
			return js_api;
    	}
    	
    	
    	
    	public void setValue(String val) {
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
    	
    	public void fire(String val) {
    		String oldVal = propertyValue;
    		propertyValue = val;
    		if(oldVal!=null && !oldVal.equals(propertyValue)) {
    			fire(propertyName, (Object)oldVal, (Object)val);
    		}
    	}
    }
	/**
	 * Decimal places for the bar variant, sent to the preview through its own script function.
	 */
	public static class AnalogBarDecimalPalcesProperty extends DecimalPalcesProperty{
        
    	public AnalogBarDecimalPalcesProperty(Component compObj) 
    	{
    		super(compObj);
    		propertyValue = "";
    	}
    	
    	public AnalogBarDecimalPalcesProperty() {
        	this.setPropertyGroup(ComponentConstants.BINDING_SET);
        	initialPropertyItem(String.class);
        }
    	
    	public String getJSInterface(String wgtID, String newVal) {
    		String template = "editJs.updateAnalgoBarDecimalPlaces(\"{0}\",\"{1}\")";
    		String js_api = MessageFormat.format(template,
    				new Object[] { wgtID, newVal });
			return js_api;
    	}
    	
    	
    	@Override
    	public void fire(String propertyName,Object old,Object nue){
    		((AnalogComponent)component).refreshDecimalMaxMinProperty((String)old, (String)nue);
    		this.refreshDynamicColorProperty();
    		// The base notification runs last, after the component's limits and the bar colour
    		// have already been refreshed.
    		super.fire(propertyName, old, nue);
    	}

		/**
		 * If the component has no bar colour property, nothing happens; otherwise that property
		 * must be a DynamicColorProperty, and it recomputes itself from the other properties.
		 */
		private void refreshDynamicColorProperty() {
			/*付更新值域*/
			ComponentProperty decimalComponentProperty =this.component.getProperty("PROPERTY_ANALOG_VAL_BAR_COLOR");
			if(decimalComponentProperty==null){
				return;
			}else{
				((DynamicColorProperty)decimalComponentProperty).refreshFromOtherProperty();
			}
		}
    }
    
    
    /**
     * Slider variant of decimal places; it refreshes max/min the way the bar variant does but has
     * no colour refresh.
     */
    public static class AnalogSliderDecimalPalcesProperty extends DecimalPalcesProperty{
        
    	public AnalogSliderDecimalPalcesProperty(Component compObj) 
    	{
    		super(compObj);
    		propertyValue = "";
    	}
    	
    	public AnalogSliderDecimalPalcesProperty() {
        	this.setPropertyGroup(ComponentConstants.BINDING_SET);
        	initialPropertyItem(String.class);
        }
    	
    	public String getJSInterface(String wgtID, String newVal) {
    		String template = "editJs.updateAnalgSliderDecimalPlaces(\"{0}\",\"{1}\")";
    		String js_api = MessageFormat.format(template,
    				new Object[] { wgtID, newVal });
			return js_api;
    	}
    	
    	@Override
    	public void fire(String propertyName,Object old,Object nue){
    		((AnalogComponent)component).refreshDecimalMaxMinProperty((String)old, (String)nue);
    		super.fire(propertyName, old, nue);
    	}
    }
}
