/*
 * Holds the text-related style properties of an editor component, each a nested ComponentProperty
 * subclass: font, text colour, text content with its one-line and tooltip variants, alignment and
 * block address. Every value setter stores the new value, but fires a change event only when a
 * previous value existed and differs, so the first assignment made in a constructor never notifies
 * listeners. Each getJSInterface turns a value into a JavaScript call string for the widget with
 * the given ID. It uses the custom method from getJsMethod when one is set, and otherwise fills an
 * editJs template with MessageFormat. The text subclasses stack their input filtering through
 * inheritance.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.customize.AnalogCustomizeComponent;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.TextAlignPropertyEditor;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEValidation;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Include all of the style properties about Text.
 */
public class TextStyleProperty {

    public static class FontStyle extends ComponentProperty<Font> {

        public FontStyle(Component compObj) {
            super("PROPERTY_Font", compObj, Font.class, ComponentConstants.STYLE_SET, true);
            // Component-bound instances start at Arial plain 14, while the no-argument constructor
            // below uses size 18.
            Font defaultFont = new Font("Arial", Font.PLAIN, 14);
            setValue(defaultFont);
            setDefaultValue(defaultFont);
            this.disableEditAsText();
        }

        public FontStyle() {
            super("PROPERTY_Font", null, Font.class, ComponentConstants.STYLE_SET, true);
            Font defaultFont = new Font("Arial", Font.PLAIN, 18);
            setValue(defaultFont);
            setDefaultValue(defaultFont);
            this.disableEditAsText();
        }

        @Override
        public void setValue(Font val) {
            Font oldVal = this.propertyValue;
            this.propertyValue = val;
            // Font.equals decides the change, so a font with the same family, style and size as
            // the current one fires nothing; a null old value also fires nothing.
            if (oldVal != null && !oldVal.equals(val)) {
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public Font getValue() {
            // Logs each font attribute at INFO level on every read, then returns the stored font
            // itself.
            SWELog.log("#### family  of font style name ", Level.INFO, this.propertyValue.getFamily());
            SWELog.log("#### style value of font name ", Level.INFO, String.valueOf(this.propertyValue.getStyle()));
            SWELog.log("#### Size value of font name ", Level.INFO, String.valueOf(this.propertyValue.getSize()));
            SWELog.log("#### name of font ", Level.INFO, this.propertyValue.getName());
            SWELog.log("#### font name of font ", Level.INFO, this.propertyValue.getFontName());
            SWELog.log("#### String of font ", Level.INFO, this.propertyValue.toString());
            return this.propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, Font newVal) {
            String js_api = this.getJsMethod();

            // A non-empty custom JS method takes precedence and receives family, style (the int
            // constant as text) and size; for example Arial bold 14 gives family=Arial, style=1,
            // size=14.
            if (null != js_api && "" != js_api) {
                Map<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("family", newVal.getFamily());
                paraMap.put("style", newVal.getStyle() + "");
                paraMap.put("size", newVal.getSize() + "");
                js_api = this.getCustomizeJSMethod(wgtID, paraMap);
            } else {
                // Style and size are passed as Integers, so MessageFormat renders them through the
                // locale number format; size 14 yields "14".
                String template = "editJs.updateFont(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
                js_api = MessageFormat.format(template, wgtID, newVal.getFamily(), newVal.getStyle(), newVal.getSize());
            }
            return js_api;
        }

        /**
         * Get the attribute value from the font
         *
         * @return
         */
        @Override
        public String getXmlValueFromPropertyValue() {
            // Each this.getValue() call repeats the INFO logging, so one serialisation logs the
            // font three times; the order family, style, size must match the indexes read back in
            // getPropertyValueFromXmlString.
            return XmlPropertyHander.getXmlValueFromPropertyValues(this.getValue().getFamily(), this.getValue().getStyle(), this.getValue().getSize());
        }

        @Override
        public Font getPropertyValueFromXmlString(String xmlValue) {
            String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
            SWELog.log("#### xml value is  ####  ", Level.INFO, xmlValue);
            // arr[0] is the family, arr[1] the style constant and arr[2] the point size; a
            // non-numeric style or size makes parseInt throw NumberFormatException, and fewer than
            // three parts makes the array access throw.
            return new Font(String.valueOf(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
        }

    }

    public static class TextColor extends BasicColorProperty {

        public TextColor(Component compObj) {
            super("PROPERTY_TextColor", compObj, Color.class, ComponentConstants.STYLE_SET);
            setValue(Color.black);
            setDefaultValue(Color.black);
            setValue("propertyEditor", ColorPropertyEditor.class);
        }

        public TextColor() {
            this.setPropertyGroup(ComponentConstants.STYLE_SET);
            setValue("propertyEditor", ColorPropertyEditor.class);
        }

        @Override
        public void setValue(Color val) {
            Color oldVal = this.propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(val)) {
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String js_api = this.getJsMethod();
            if (null != js_api && "" != js_api) {
                Map<String, String> paraMap = new HashMap<String, String>();
                // The colour goes out under the key newValue as the string produced by
                // Utils.Color2RGBString.
                paraMap.put("newValue", Utils.Color2RGBString(newVal));
                js_api = this.getCustomizeJSMethod(wgtID, paraMap);
            } else {
                String template = "editJs.updateFontColor(\"{0}\",\"{1}\")";
                js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
            }
            // Applied to whichever call was built, custom or template, so any newline inside the
            // generated JavaScript becomes a <br/> marker.
            js_api = js_api.replace("\n", "<br/>");
            return js_api;
        }
    }

    public static class TextValue extends BasicStringProperty {

        public TextValue(Component compObj) {
            super("PROPERTY_Text", compObj, ComponentConstants.VALUES_SET, true);
            // Starts from the localised default label, with "text" passed as the fallback for the
            // i18n lookup.
            setValue(LWEI18N.getInstance().getProperty("i18n.TextStyleProperty.TextValue", "text"));
        }

        public TextValue() {
            this.setPropertyGroup(ComponentConstants.VALUES_SET);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {

            String js_api = this.getJsMethod();
            if (null != js_api && "" != js_api) {
                Map<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("newValue", newVal);
                js_api = this.getCustomizeJSMethod(wgtID, paraMap);
            } else {
                // newVal is inserted between double quotes as given; only newlines are rewritten
                // afterwards.
                String template = "editJs.updateText(\"{0}\",\"{1}\")";
                js_api = MessageFormat.format(template, wgtID, newVal);
            }
            // Multi-line text is sent with <br/> markers; getValue performs the reverse
            // conversion.
            js_api = js_api.replace("\n", "<br/>");
            return js_api;
        }

        @Override
        public void setValue(String val) {
            // filterJsStrInput runs before the comparison, so both the stored value and the change
            // check use the filtered text.
            val = filterJsStrInput(val);
            String oldVal = this.propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !val.equals(oldVal)) {
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public String getValue() {
            // Returns a new string with every <br/> turned back into a newline; the stored value
            // keeps the markers.
            String val = this.propertyValue.replace("<br/>", "\n");
            return val;
        }

    }

    /**
     * Single-line variant of TextValue that reuses the parent's call building and then removes the
     * escaped line-break marker.
     */
    public static class OneLineTextValue extends TextValue {

        public OneLineTextValue(Component compObj) {
            super(compObj);
            setValue(LWEI18N.getInstance().getProperty("i18n.TextStyleProperty.TextValue", "text"));
        }

        public OneLineTextValue() {
            this.setPropertyGroup(ComponentConstants.VALUES_SET);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String js_api = super.getJSInterface(wgtID, newVal);
            js_api = js_api.replace("\\u003cbr/\\u003e", "");
            return js_api;
        }
    }
    
    /**
     * Extends TooltipTextValue, so its input loses newlines, <br/>, quotes and backslashes;
     * getJSInterface adds nothing to the parent's.
     */
    public static class OneLineNormalTextValue extends TooltipTextValue {

        public OneLineNormalTextValue(Component compObj) {
            super(compObj);
            setValue(LWEI18N.getInstance().getProperty("i18n.TextStyleProperty.TextValue", "text"));
        }

        public OneLineNormalTextValue() {
            this.setPropertyGroup(ComponentConstants.VALUES_SET);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String js_api = super.getJSInterface(wgtID, newVal);
            return js_api;
        }
    }
        
    /**
     * Text property whose setValue replaces TextValue's filtering with preFilterStr, so
     * filterJsStrInput is not applied here.
     */
    public static class TooltipTextValue extends TextValue {
        public TooltipTextValue(Component compObj) {
            super(compObj);
            setValue(LWEI18N.getInstance().getProperty("i18n.TextStyleProperty.TextValue", "text"));
        }

        public TooltipTextValue() {
            this.setPropertyGroup(ComponentConstants.VALUES_SET);
        }

        @Override
        public void setValue(String val) {
            val = preFilterStr(val);
            String oldVal = this.propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !val.equals(oldVal)) {
                fire(propertyName, oldVal, val);
            }
        }
        
        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String js_api = super.getJSInterface(wgtID, newVal);
            return js_api;
        }
        
        /**
         * Removes, in this order, newlines, <br/> markers, double quotes, single quotes and
         * backslashes; for example He said "hi"<br/>ok becomes He said hiok.
         */
        private String preFilterStr(String text) {
            text = text.replace("\n", ""); 
            text = text.replace("<br/>", "");
            text = text.replace("\"", "");
            text = text.replace("'", "");
            text = text.replace("\\", "");
            return text;
        }
    }

    /**
     * Stores alignment as the codes "0", "1" and "2" for left, centre and right, edited through
     * TextAlignPropertyEditor; the codes are turned into the words left, center and right only
     * when the JS call is built.
     */
    public static class TextAlgin extends BasicStringProperty {

        public static final String LEFT = "0";
        public static final String CENTER = "1";
        public static final String RIGHT = "2";
        protected static final String defaultValue = CENTER;

        /**
         * Sets the inherited fields directly instead of going through a named superclass
         * constructor; centre is both the value and the default.
         */
        public TextAlgin() {
            enabled = true;
            visible = true;
            this.propertyGroup = ComponentConstants.STYLE_SET;
            this.setValue(CENTER);
            this.setDefaultValue(CENTER);
            this.disableEditAsText();
            setValue("propertyEditor", TextAlignPropertyEditor.class);
        }

        public TextAlgin(Component comp) {
            super("PROPERTY_TEXT_ALIGN", comp, ComponentConstants.STYLE_SET, true);
            this.setValue(CENTER);
            this.setDefaultValue(CENTER);
            this.disableEditAsText();
        }

        /**
         * Installs the alignment editor and names the item after propertyName.
         */
        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", TextAlignPropertyEditor.class);
            this.setName(this.propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            // Any code other than "0" or "2", including null or an unknown value, maps to center;
            // for example "2" with no custom method gives editJs.updateTextAlign("w1","right") for
            // widget w1.
            String align = "center";
            if (LEFT.equals(newVal)) {
                align = "left";
            } else if (RIGHT.equals(newVal)) {
                align = "right";
            } else {
                align = "center";
            }
            String js_api = this.getJsMethod();
            if (null != js_api && "" != js_api) {
                Map<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("newValue", align);
                js_api = this.getCustomizeJSMethod(wgtID, paraMap);
            } else {
                String template = "editJs.updateTextAlign(\"{0}\",\"{1}\")";
                js_api = MessageFormat.format(template, wgtID, align);
            }

            return js_api;
        }
    }

    /**
     * Binding property holding a block address; setting it also refreshes the range properties of
     * analog components.
     */
    public static class BlockAddress extends BasicStringProperty {

        public BlockAddress(Component compObj, boolean isEnable) {
            super("PROPERTY_BlockAddress", compObj, ComponentConstants.BINDING_SET, isEnable, true);
        }

        public BlockAddress() {
            this.setPropertyGroup(ComponentConstants.BINDING_SET);
            initialPropertyItem(String.class);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            // Always uses the fixed editJs template; getJsMethod is not consulted here.
            String template = "editJs.updateBlockAddress(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;
        }

        @Override
        public void setValue(String inputVal) {
            // Input is JS-filtered, trimmed and passed through SWEValidation.replaceUnusedChars
            // before it is stored and compared.
            String val = this.filterJsStrInput(inputVal).trim();
            val = SWEValidation.replaceUnusedChars(val);
            String oldVal = this.propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !val.equals(oldVal)) {
                fire(propertyName, oldVal, val);
            }
            // The refresh runs after the new value is stored, on every call, including when the
            // value is unchanged.
            if (this.component instanceof AnalogComponent) {
                ((AnalogComponent) this.component).refreshMaxMinProperty();
            }
            // Only the rainbow customised component has its block-format property refreshed; other
            // customised components are skipped by the name check.
            if (this.component instanceof AnalogCustomizeComponent && this.component.getName().equals(Logo8.COMPONENT_RAINBOW)) {
                AnalogRainbowProperty.BlockFormatProperty format = ((AnalogCustomizeComponent) component).getBlockFormat();
                format.refreshMaxMinProperty();
            }
        }

        @Override
        public String getValue() {
            // Removes <br/> markers entirely rather than turning them into newlines as TextValue
            // does.
            String val = this.propertyValue.replace("<br/>", "");
            return val;
        }

    }

}
