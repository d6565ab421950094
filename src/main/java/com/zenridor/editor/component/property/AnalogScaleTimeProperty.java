/*
 * Font and text-color properties for an analog scale/time component. Each one stores its value and
 * fires a change only when a previous value existed and the new one differs. Each builds a fixed
 * editJs call with MessageFormat. Each converts to and from its stored form through
 * XmlPropertyHander: the font is saved as family, style and size, and the color is read back as
 * three integers.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;

public class AnalogScaleTimeProperty{
	public static class FontStyle extends ComponentProperty<Font>{
		public FontStyle(Component component) {
			super("PROPERTY_Font", component, Font.class, ComponentConstants.STYLE_SET, true);
			// Both constructors default to Arial, plain style, size 14.
			Font defaultFont = new Font("Arial",Font.PLAIN,14);
			setValue(defaultFont);
			setDefaultValue(defaultFont);
			disableEditAsText();
		}

		public FontStyle() {
			super("PROPERTY_Font", null, Font.class, ComponentConstants.STYLE_SET, true);
			Font defaultFont = new Font("Arial",Font.PLAIN,14);
			setValue(defaultFont);
			setDefaultValue(defaultFont);
			disableEditAsText();
		}

		@Override
		public void setValue(Font val) {
			Font oldVal = this.propertyValue;
			propertyValue = val;
			if (oldVal != null && !oldVal.equals(val)) {
				fire(propertyName, oldVal, val);
			}
		}

		@Override
		public Font getValue() {
			return propertyValue;
		}

		@Override
		public String getJSInterface(String wgtID, Font newVal) {
			String template = "editJs.updateAnalogScaleTimeFontStyle(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
			// MessageFormat formats the integer style and size with the default locale. Small
			// values such as 14 come out as plain "14".
			String js_api = MessageFormat.format(template, wgtID, newVal.getFamily(), newVal.getStyle(), newVal.getSize());
			return js_api;
		}
		
		@Override
		public String getXmlValueFromPropertyValue() {
			return XmlPropertyHander.getXmlValueFromPropertyValues(getValue().getFamily(), getValue().getStyle(), getValue().getSize());
		}

		@Override
		public Font getPropertyValueFromXmlString(String xmlValue) {
			// A null or empty stored value keeps the current font. Otherwise the parts are read as
			// family, style and size, the order that getXmlValueFromPropertyValue writes them.
			if(xmlValue==null || "".equals(xmlValue)){
				return this.getValue();
			}else{
				String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
				return new Font(String.valueOf(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
			}
		}
	}

	public static class FontColor extends BasicColorProperty {
		public FontColor() {
			super();
			setPropertyGroup(ComponentConstants.STYLE_SET);
			setValue(Color.black);
			setDefaultValue(Color.black);
			setValue("propertyEditor", ColorPropertyEditor.class);
		}

		public FontColor(Component component) {
			super("PROPERTY_TextColor", component, Color.class, ComponentConstants.STYLE_SET);
			setValue(Color.black);
			setDefaultValue(Color.black);
			setValue("propertyEditor", ColorPropertyEditor.class);
		}

		@Override
		public void setValue(Color val) {
			Color oldVal = this.propertyValue;
			propertyValue = val;
			if (oldVal != null && !oldVal.equals(val)) {
				fire(propertyName, oldVal, val);
			}
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "editJs.updateAnalogScaleTimeFontColor(\"{0}\",\"{1}\")";
			// The color is sent as the text from Utils.Color2RGBString, and any newline becomes
			// <br/>.
			String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
			js_api=js_api.replace("\n", "<br/>");
			return js_api;
		}

		@Override
		public Color getPropertyValueFromXmlString(String xmlValue) {
			if(xmlValue==null || "".equals(xmlValue)){
				return this.getValue();
			}else{
				String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
				// The three parts are used as red, green and blue. java.awt.Color throws
				// IllegalArgumentException when any of them falls outside 0–255.
				return new Color(Integer.parseInt(arr[0]),Integer.parseInt(arr[1]),Integer.parseInt(arr[2]));
			}
		}
	}
}
