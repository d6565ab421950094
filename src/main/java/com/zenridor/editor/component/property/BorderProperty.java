/*
 * Groups the border and fill style properties of an editor component as nested ComponentProperty
 * subclasses: border color, a bar-specific border color, border style, border width, transparency
 * and no-fill. Each one keeps its value in the inherited propertyValue field. Each fires a change
 * event through the inherited fire method when an existing value is replaced, and turns a new
 * value into an editJs call string in getJSInterface. The constructors that take a component rely
 * on the base constructor to install the property editor through initialPropertyItem, while the
 * no-argument constructors set the same fields and attributes by hand. NoFill and BorderWidth
 * interact: switching NoFill on asks a rectangle or circle for border width 1 when it is below 1,
 * and BorderWidth checks the component's NoFill state before accepting a width.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.CircleComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.BorderStylePropertyEditor;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.widget.action.RotateManager;

import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;

public class BorderProperty {
    public static class BorderColor extends ComponentProperty<Color> {

        /**
         * The no-argument form never calls initialPropertyItem, so the editor attribute is set
         * here; setValue(String, Object) is the FeatureDescriptor attribute store, not the value
         * setter.
         */
        public BorderColor() {
            enabled = true;
            visible = true;
            valueClassType = Color.class;
            propertyGroup = ComponentConstants.STYLE_SET;
            setValue("propertyEditor", ColorPropertyEditor.class);// NOI18N
            // don't support editAsText for this property type:
            disableEditAsText();
        }

        /**
         * The super constructor has already run initialPropertyItem, so the editor attribute
         * exists; propertyValue is still null when black is set, so this first assignment fires
         * nothing.
         */
        public BorderColor(Component comp) {
            super("PROPERTY_BorderColor", comp, Color.class, ComponentConstants.STYLE_SET, true);
            setValue(Color.black); //default to black
            setDefaultValue(Color.black);
            disableEditAsText();
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", ColorPropertyEditor.class);
            setName(propertyName);
        }

        /**
         * An event needs an earlier value that differs from the new one, which keeps the
         * constructor's initial set silent and skips edits that change nothing.
         */
        @Override
        public void setValue(Color val) {
            Color oldVal = propertyValue;
            propertyValue = val;

            if ((oldVal != null) && !val.equals(oldVal)) {
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public Color getValue() {
            return propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String template = "editJs.updateBorderColor(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
            return js_api;
        }

        /**
         * Only red, green and blue are written, so alpha is dropped on save.
         */
        @Override
        public String getXmlValueFromPropertyValue() {
            return XmlPropertyHander.getXmlValueFromPropertyValues(getValue().getRed(), getValue().getGreen(), getValue().getBlue());
        }

        /**
         * Reads the first three entries as red, green and blue; a non-integer entry throws
         * NumberFormatException and a channel outside 0 to 255 makes the Color constructor throw.
         */
        @Override
        public Color getPropertyValueFromXmlString(String xmlValue) {
            String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
            return new Color(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
        }
    }

    /**
     * Behaves like BorderColor except that the editor update calls updateBarBorderColor instead of
     * updateBorderColor.
     */
    public static class AnalogBarBorderColor extends BorderColor {

        public AnalogBarBorderColor(Component comp) {
            super(comp);
            setValue(Color.black); //default to black
            setDefaultValue(Color.black);
            disableEditAsText();
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", ColorPropertyEditor.class);
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String template = "editJs.updateBarBorderColor(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
            return js_api;
        }
    }

    public static class Style extends BasicStringProperty {

        public Style() {
            enabled = true;
            visible = true;
            propertyGroup = ComponentConstants.STYLE_SET;
            setValue(LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "Solid"));
            disableEditAsText();
            setValue("propertyEditor", BorderStylePropertyEditor.class);
        }

        /**
         * The default is the localized word for Solid, falling back to the literal Solid when no
         * translation exists; the editor attribute comes from initialPropertyItem run by the super
         * constructor.
         */
        public Style(Component comp) {
            super("PROPERTY_BorderStyle", comp, ComponentConstants.STYLE_SET, true);
            setValue(LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "Solid"));
            setDefaultValue(LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "Solid"));
            disableEditAsText();
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", BorderStylePropertyEditor.class);
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            // map the style index (0..3) to its CSS border style name
            String updateBorderStyle = null;
            if ("0".equals(newVal)) {
                updateBorderStyle = "dotted";
            } else if ("1".equals(newVal)) {
                updateBorderStyle = "dashed";
            } else if ("2".equals(newVal)) {
                updateBorderStyle = "solid";
            } else if ("3".equals(newVal)) {
                updateBorderStyle = "double";
            }

            // Strings other than 0 to 3 reach the template unchanged apart from lowercasing, so an
            // untranslated Solid becomes solid; 1 gives editJs.updateBorderStyle with dashed.
            if (updateBorderStyle != null) {
                newVal = updateBorderStyle;
            }

            newVal = newVal.toLowerCase();
            String template = "editJs.updateBorderStyle(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;

        }
    }

    public static class BorderWidth extends BasicIntegerProperty {

        public BorderWidth() {
            enabled = true;
            visible = true;
            propertyGroup = ComponentConstants.STYLE_SET;
        }

        public BorderWidth(Component comp) {
            super("PROPERTY_BorderWidth", comp, ComponentConstants.STYLE_SET, true);
            // This first set finds propertyValue null, so it skips the size cap and fires nothing.
            setValue(1);
            setDefaultValue(1);
        }

        /**
         * Zero and negative widths are ignored outright. propertyValue is written before the
         * NoFill check and restored on rejection, so code reading the property during the check
         * sees the requested value.
         */
        @Override
        public void setValue(Integer val) {
            if (val > 0) {
                Integer oldVal = propertyValue;
                propertyValue = val;
                if (null != oldVal) {
                    // A false result, meaning NoFill is on and the component's border width reads
                    // below 1, puts the old width back without an event.
                    if (this.checkNoFillAndBorderWidth()) {
                        int width = ((Dimension) component.getSize().getValue()).width;
                        int height = ((Dimension) component.getSize().getValue()).height;
                        // temp ends up as the smaller of width and height minus 16, and the width
                        // is capped at temp / 2 - 1. Example: a 60x40 component gives temp 24 and
                        // cap 11, so a request of 20 stores 11.
                        int temp = width - 16;
                        if (width > height) {
                            temp = height - 16;
                        }

                        if (temp / 2 - 1 < val) {
                            val = temp / 2 - 1;
                        }
                        // If the cap falls below 1 the old width stays. Example: 18x30 gives temp
                        // 2 and cap 0, so every request is refused.
                        if (val < 1) {
                            propertyValue = oldVal;
                            return;
                        }
                        propertyValue = val;
                        // There is no equality check here, so setting the same width again still
                        // fires.
                        fire(propertyName, oldVal, val);
                    } else {
                        propertyValue = oldVal;
                    }
                }
            }
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            // Sends the width with a px suffix together with the dimension
            // RotateManager.switchForBorderFill returns for the component's current Size value.
            Dimension dimension = RotateManager.switchForBorderFill(component, (Dimension) component.getSize().getValue());
            String template = "editJs.updateBorderWidth(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal + "px", dimension.width + "", dimension.height + "");
            return js_api;
        }

        /**
         * Returns false only when the component has a NoFill property set to true and a border
         * width property whose value is below 1; a missing property counts as passing.
         */
        private Boolean checkNoFillAndBorderWidth() {
            Boolean flag = true;
            if (component.getNoFill() != null && component.getNoFill().getValue()) {
                if (component.getBorderWidth() != null
                        && component.getBorderWidth().getValue() < 1) {
                    flag = false;
                }
            }
            return flag;
        }
    }

    public static class Transparency extends BasicIntegerProperty {

        public Transparency() {
            enabled = true;
            visible = true;
            propertyGroup = ComponentConstants.STYLE_SET;
        }

        public Transparency(Component comp) {
            super("PROPERTY_Transparency", comp, ComponentConstants.STYLE_SET, true);
            setValue(0);
            setDefaultValue(0);
        }

        @Override
        public void setValue(Integer val) {
            // Only 0 to 100 inclusive are accepted; any other value is dropped silently with no
            // event.
            if (val > -1 && val < 101) {
                Integer oldVal = propertyValue;
                propertyValue = val;
                if ((oldVal != null) && !(val.equals(oldVal))) {
                    fire(propertyName, oldVal, val);
                }
            }
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            String template = "editJs.updateAlpha(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal + "");
            return js_api;
        }
    }

    public static class NoFill extends BasicBooleanProperty {

        public NoFill() {
            enabled = true;
            visible = true;
            propertyGroup = ComponentConstants.STYLE_SET;
        }

        public NoFill(Component comp, String groupKey) {
            super("PROPERTY_NoFill", comp, groupKey, true);
            setValue(false);
            setDefaultValue(false);
        }

        public NoFill(Component comp) {
            this(comp, ComponentConstants.STYLE_SET);
        }

        /**
         * On a change to true the border width is adjusted before the NoFill event fires, so
         * listeners see the adjusted width; a change to false leaves the width alone.
         */
        @Override
        public void setValue(Boolean val) {
            Boolean oldVal = propertyValue;
            propertyValue = val;
            if ((oldVal != null) && !(val.equals(oldVal))) {
                if (val) {
                    updateBorderWidth();
                }
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public String getJSInterface(String wgtID, Boolean isFill) {
            String backgroundColor ="";
            if(isFill){
                backgroundColor = getCurrentBackgroundColorRGB();
            }
 
            String template = "editJs.updateBgColor(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, backgroundColor);
            return js_api;
        }

        /**
         * Only RectangleComponent and CircleComponent are adjusted; width 1 is requested through
         * BorderWidth.setValue, so its size cap can still refuse it.
         */
        private void updateBorderWidth() {
            if (component instanceof RectangleComponent) {
                RectangleComponent comp = (RectangleComponent) component;
                if (comp.getBorderWidth().getValue() < 1) {
                    comp.getBorderWidth().setValue(1);
                }
            } else if (component instanceof CircleComponent) {
                CircleComponent comp = (CircleComponent) component;
                if (comp.getBorderWidth().getValue() < 1) {
                    comp.getBorderWidth().setValue(1);
                }
            }
        }
        
        /**
         * Returns an empty string when the component has no PROPERTY_backgroundColor property.
         */
        private String getCurrentBackgroundColorRGB() {
            String backgroundColor = "";
            ComponentProperty property = component.getProperty("PROPERTY_backgroundColor");
            if (null != property) {
                backgroundColor = Utils.Color2RGBString((Color) property.getValue());
            }
            return backgroundColor;
        }
    }
}
