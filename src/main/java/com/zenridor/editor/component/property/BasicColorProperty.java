/*
 * Provides colour-valued component properties that store a java.awt.Color. The base setValue fires
 * a change only when an existing colour is replaced by a different one. XML storage writes three
 * red, green and blue parts through XmlPropertyHander, so alpha is not kept. The nested subclasses
 * fix a property name, a white default and a ColorPropertyEditor, and build an editJs call string
 * with MessageFormat. The background variant sends an empty colour unless the owning component's
 * PROPERTY_NoFill is true, while the navigation variants always send it.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;

import java.awt.Color;
import java.text.MessageFormat;

public class BasicColorProperty extends ComponentProperty<Color>
{
	public BasicColorProperty ()
	{
		this.valueClassType = Color.class;
	}
	
	public BasicColorProperty (String propName, Component compObj, Class valueType, String groupKey)
	{
		super( propName, compObj, valueType, groupKey, true );
   		// Colour properties can only be changed through their editor, never typed as text.
   		disableEditAsText();  
	}

	@Override
	public String getJSInterface(String wgtID, Color newVal) {
		throw new UnsupportedOperationException();
	}

	public  void setValue (Color val)
	{
		Color oldVal = this.propertyValue;
		this.propertyValue = val;
		
		// A null old value means this is the first assignment, which stores the colour without
		// firing a change event.
		if ( null != oldVal && !oldVal.equals(val) )
		{
			fire(this.propertyName,  oldVal,  val);
		}
	}

	@Override
	public String getXmlValueFromPropertyValue()
	{
		// The part order is red, green, blue, and getPropertyValueFromXmlString reads the parts
		// back in that same order.
		return XmlPropertyHander.getXmlValueFromPropertyValues(
				   this.getValue().getRed(),
				   this.getValue().getGreen(),
				   this.getValue().getBlue());
	}

	@Override
	public  Color getPropertyValueFromXmlString(String xmlValue)
	{
		String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
		
		// Each part must parse as a decimal int within 0–255, or the Color constructor throws.
		return new Color(Integer.parseInt(arr[0]),
						  Integer.parseInt(arr[1]),
						  Integer.parseInt(arr[2]));
	}
	
	public static class BackgroundColorProperty extends BasicColorProperty
	{
		public BackgroundColorProperty ()
		{
			this.enabled = true;
    		this.visible = true;
    		this.valueClassType = Color.class;
    		this.propertyGroup = ComponentConstants.STYLE_SET;   		
    		// The no-argument constructor sets the group and editor itself instead of going
    		// through the base constructor.
    		this.setValue("propertyEditor", ColorPropertyEditor.class);
		}

		public BackgroundColorProperty(Component compObj){
			this(compObj, ComponentConstants.STYLE_SET);
		}
		
		public BackgroundColorProperty(Component compObj, String group){
			super("PROPERTY_backgroundColor", compObj, Color.class, group);
			// The first setValue runs while the old value is still null, so setting the white
			// default fires nothing.
			setValue(Color.white);
			setDefaultValue(Color.white);
			setValue("propertyEditor", ColorPropertyEditor.class);
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "editJs.updateBgColor(\"{0}\",\"{1}\")";
			String colorRGB = Utils.Color2RGBString(newVal);
			// When the NoFill property is absent or false, this method returns false, and the
			// script is given an empty colour string.
			if(!checkNoFillAndBackgroundColor()){
				colorRGB = "";
			}
			String js_api = MessageFormat.format(template, wgtID,colorRGB );
			return js_api;
		}

		protected Boolean checkNoFillAndBackgroundColor() {
			Boolean isFill = false;
			ComponentProperty property =this.component.getProperty("PROPERTY_NoFill");
			if(null != property){
				// The cast assumes PROPERTY_NoFill holds a Boolean.
				isFill = (Boolean) property.getValue();
			}
			return isFill;
		}


	}

	public static class NavItemBackgroundColorProperty extends BackgroundColorProperty{
		public NavItemBackgroundColorProperty(Component compObj,String propertySet) {
			super(compObj,propertySet);
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			// Unlike the parent, this sends the colour without consulting PROPERTY_NoFill.
			String template = "editJs.updateBgColor(\"{0}\",\"{1}\")";
			String colorRGB = Utils.Color2RGBString(newVal);
			String js_api = MessageFormat.format(template, wgtID,colorRGB );
			return js_api;
		}
	}
	public static class NavMenuBackgroundColorProperty extends BackgroundColorProperty{
		public NavMenuBackgroundColorProperty(Component compObj,String propertySet) {
			super(compObj, propertySet);
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			// The template has no {0} placeholder, so wgtID is passed but unused, and the literal
			// "menu" is the target.
			String template = "editJs.updateBgColor(\"menu\",\"{1}\")";
			String colorRGB = Utils.Color2RGBString(newVal);
			String js_api = MessageFormat.format(template, wgtID,colorRGB);
			return js_api;
		}
		
	}

	public static class NavFontColorProperty extends BasicColorProperty
	{
		public NavFontColorProperty(Component compObj)
		{
			super("PROPERTY_NAV_TEXT_COLOR", compObj, Color.class, ComponentConstants.STYLE_SET);
			setValue(Color.white);
			setValue("propertyEditor", ColorPropertyEditor.class);
		}

		@Override
		public void initialPropertyItem(Class valueType) {
			this.setName(this.propertyName);
		}

		public String getJSInterface(String wgtID,Color newVal) {
			String template = "editJs.updateNavFontColor(\"{0}\",\"{1}\")";
			String js_api= MessageFormat.format(template, wgtID,Utils.Color2RGBString(newVal));
			return  js_api ;
		}

	}
}
