/*
 * Groups two nested property types for an analog bar's text, both in the style group: FontStyle
 * holds a Font with an Arial plain 14 default, and FontColor holds a Color with a black default.
 * Each notifies listeners only from setValue, when a previous value existed and the new one
 * differs, and each turns a new value into an editJs call for the widget. Their XML readers return
 * the current value for a null or empty string and otherwise parse fields by position, so the
 * field order must match what is written.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;

/**
 * The class Analog bar property.
 */
public class AnalogBarProperty {
    public static class FontStyle extends ComponentProperty<Font> {

        /**
         * Instantiates a new Font style.
         *
         * @param compObj the comp obj
         */
        public FontStyle(Component compObj) {
            super("PROPERTY_Font", compObj, Font.class, ComponentConstants.STYLE_SET,true);
            // Font objects are immutable, so value and default can share this one instance.
            Font defaultFont = new Font("Arial", Font.PLAIN, 14);
            this.setValue( defaultFont);
            this.setDefaultValue(defaultFont);
            this.disableEditAsText();
        }
        /**
         * Instantiates a new Font style.
         *
         */
        public FontStyle() {
            // Same defaults as the other constructor, but with no owning component.
            super("PROPERTY_Font", null, Font.class, ComponentConstants.STYLE_SET,true);
            Font defaultFont = new Font("Arial", Font.PLAIN, 14);
            this.setValue( defaultFont);
            this.setDefaultValue(defaultFont);
            this.disableEditAsText();
        }

        /**
         * set new font.
         *
         * @param val the font
         */
        @Override
        public void setValue(Font val) {
            Font oldVal = this.propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(val)) {
                fire(propertyName, oldVal, val);
            }
        }

        /**
         * get value.
         *
         * @return font
         */
        @Override
        public Font getValue() {
            return this.propertyValue;
        }
        /**
         * generate js api method.
         * @param wgtID
         * @return js interface
         */
        @Override
        public String getJSInterface(String wgtID, Font newVal) {
            String template = "editJs.updateAnalogBarFontStyle(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
            // Style is Font's int mask (0 plain, 1 bold, 2 italic, 3 both) and size is an int; for
            // Arial bold 14 on widget w1 the call is
            // editJs.updateAnalogBarFontStyle("w1","Arial","1","14").
            String js_api = MessageFormat.format(template, wgtID,newVal.getFamily() ,newVal.getStyle(),newVal.getSize());
            return js_api;
        }
        /**
         * @return xml value.
         */
        @Override
        public String getXmlValueFromPropertyValue() {
            // Writes family, style and size in that order, and getPropertyValueFromXmlString reads
            // them back at indexes 0, 1 and 2.
            return XmlPropertyHander.getXmlValueFromPropertyValues( getValue().getFamily(),getValue().getStyle(),getValue().getSize());
        }

        @Override
        public Font getPropertyValueFromXmlString(String xmlValue) {
            if(xmlValue==null || "".equals(xmlValue)) return this.getValue();
            String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
            // Fewer than three parsed parts, or a style or size that is not an integer, throws
            // here.
            return new Font(String.valueOf(arr[0]),Integer.parseInt(arr[1]),Integer.parseInt(arr[2]));
        }
    }

    public static class FontColor extends BasicColorProperty {


        /**
         * Instantiates a new Font color.
         */
        public FontColor() {
            super();
            // The no-argument super() receives no group, so STYLE_SET is set here to match the
            // group that the other constructor passes.
            this.setPropertyGroup(ComponentConstants.STYLE_SET);
            this.setValue(Color.black);
            this.setDefaultValue(Color.black);
            this.setValue("propertyEditor", ColorPropertyEditor.class);
        }
        public FontColor(Component compObj) {
            super("PROPERTY_TextColor", compObj, Color.class,ComponentConstants.STYLE_SET);
            this.setValue(Color.black);
            this.setDefaultValue(Color.black);
            this.setValue("propertyEditor", ColorPropertyEditor.class);
        }

        /**
         * set value of color property.
         *
         * @param val the val
         */
        @Override
        public void setValue(Color val) {
            Color oldVal = this.propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(val)) {
                fire(this.propertyName, oldVal, val);
            }
        }

        /**
         * generate js api method.
         * @param wgtID
         * @return js interface
         */
        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String template = "editJs.updateAnalogBarFontColor(\"{0}\",\"{1}\")";
            // Whatever text Utils.Color2RGBString returns is inserted as the second argument, and
            // any line break in the result is then turned into <br/>.
            String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
            js_api = js_api.replace("\n", "<br/>");
            return js_api;
        }

        @Override
        public Color getPropertyValueFromXmlString(String xmlValue) {
            if(xmlValue==null || "".equals(xmlValue)) return this.getValue();
            String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
            // Expects red, green and blue integers at indexes 0 to 2; java.awt.Color throws
            // IllegalArgumentException for any component outside 0 to 255, and alpha is 255 for
            // every color built here.
            return new Color(Integer.parseInt(arr[0]),Integer.parseInt(arr[1]),Integer.parseInt(arr[2]));
        }
    }

}
