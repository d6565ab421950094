/*
 * Groups the style properties of a drawn line as nested ComponentProperty subclasses, each bound
 * to a named component property with its own group, default or editor, and each turning a new
 * value into a JavaScript call on editJs built with MessageFormat. Weight and Dashed depend on
 * each other: the dash string is computed from the current weight, so emitting a weight change
 * also re-fires the dashed property. The integer setters clamp or ignore out-of-range input and
 * fire a change only when an old value existed and differs.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.LineDashedPropertyEditor;

import java.awt.Color;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.List;

/**
 * Line properties
 *
 *
 */
public class LineProperty {


    /**
     * Line width
     *
     */
    public static class Weight extends BasicIntegerProperty {


        public Weight(Component comp) {
            super("PROPERTY_Draw_Weight", comp, ComponentConstants.STYLE_SET, true);
            setValue(1);
            setDefaultValue(1);
        }

        /**
         * Keeps the value in 1..10: setValue(15) stores 10, while setValue(0) or anything below 1
         * is ignored and the old value stays, with no event.
         */
        @Override
        public void setValue(Integer val) {
            if (val >= 1) {
                val = val > 10 ? 10 : val;
                Integer oldVal = this.propertyValue;
                this.propertyValue = val;

                if ((oldVal != null) && !val.equals(oldVal)) {
                    fire(propertyName, oldVal, val);
                }
            }
        }

        /**
         * Before building its own call this re-fires the dashed property, because
         * Dashed.getJSInterface builds its dash string from the weight; the cast requires
         * PROPERTY_Draw_Dashed to hold a Dashed instance.
         */
        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            ComponentProperty componentProperty = this.component.getProperty("PROPERTY_Draw_Dashed");
            if (null != componentProperty) {
                ((Dashed) componentProperty).refreshDashedProperty();
            }
            // The Integer goes through MessageFormat number formatting; within 1..10 that yields
            // plain digits.
            String template = "editJs.updateLineWeight(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;
        }
    }


    /**
     * Line color
     *
     */
    public static class LineColor extends BasicColorProperty {

        public LineColor(Component comp) {
            super("PROPERTY_Draw_Color", comp, Color.class, ComponentConstants.STYLE_SET);
            setValue(Color.black);
            setDefaultValue(Color.black);
        }

        /**
         * Replaces the inherited setup so this property is edited with ColorPropertyEditor.
         */
        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", ColorPropertyEditor.class);
            setName(this.propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String template = "editJs.updateLineColor(\"{0}\",\"{1}\")";
            // The color reaches editJs as the string Utils.Color2RGBString builds from it.
            String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
            return js_api;
        }
    }


    /**
     * Line type
     *
     */
    public static class Dashed extends BasicStringProperty {

        public Dashed(Component comp) {
            super("PROPERTY_Draw_Dashed", comp, ComponentConstants.STYLE_SET, true);
            setValue(LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "solid"));
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", LineDashedPropertyEditor.class);
            setName(this.propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            // Stays empty, and is sent as an empty dash argument, when the component has no weight
            // property or is not a LineComponent; otherwise the component builds the dash string
            // from the current weight and the chosen line type.
            String dashed = "";
            ComponentProperty componentProperty = this.component.getProperty("PROPERTY_Draw_Weight");
            if (null != componentProperty) {
                Integer weight = ((Weight) componentProperty).getValue();
                if (this.component instanceof LineComponent) {
                    LineComponent comp = (LineComponent) this.component;
                    dashed = comp.getSvgDrawStrokeDashed(weight, newVal);
                }
            }

            String template = "editJs.updateLineDash(\"{0}\",\"{1}\",\"{2}\")";
            // The third argument is always the fixed text "round".
            String js_api = MessageFormat.format(template, wgtID, dashed, "round");
            return js_api;
        }

        /**
         * Fires the current value as both old and new value and changes no state;
         * Weight.getJSInterface calls it so a weight change also reaches this property.
         */
        public void refreshDashedProperty() {
            String oldVal = this.propertyValue;
            fire(this.propertyName, oldVal, oldVal);
        }
    }


    /**
     * Line Transparency
     *
     */
    public static class Transparency extends BasicIntegerProperty {

        public Transparency(Component comp) {
            super("PROPERTY_Transparency", comp, ComponentConstants.STYLE_SET, true);
            setValue(0);
            setDefaultValue(0);
        }

        @Override
        public void setValue(Integer val) {
            // Accepts only 0 to 100 inclusive; -1 or 101 are ignored without an event.
            if (val > -1 && val < 101) {
                Integer oldVal = this.propertyValue;
                this.propertyValue = val;
                if ((oldVal != null) && !val.equals(oldVal)) {
                    fire(this.propertyName, oldVal, val);
                }
            }
        }

        @Override
        public Integer getValue() {
            return this.propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            String template = "editJs.updateLineAlpha(\"{0}\",\"{1}\")";
            // Appending an empty string hands the number over as plain text rather than through
            // MessageFormat number formatting.
            String js_api = MessageFormat.format(template, wgtID, newVal + "");
            return js_api;
        }
    }


    /**
     * Line points
     *
     */
    public static class Points extends LinePointsProperty {

        public Points(Component comp) {
            super("PROPERTY_Draw_Points", comp, List.class, ComponentConstants.BASIC_SET);
            setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, List<Point> points) {
            // Returns an empty script when the component has no HTML string yet, so nothing is
            // added.
            if (null == this.component.getHtmlStr() || this.component.getHtmlStr().isEmpty()) {
                return "";
            }

            // In MessageFormat a doubled quote yields one literal quote, so {3} is still replaced
            // and the component HTML ends up wrapped in single quotes; the two middle arguments
            // are fixed at 0.
            String template = "editJs.addDiv(\"{0}\",\"{1}\",\"{2}\",''{3}'')";
            String js_api = MessageFormat.format(template, wgtID, 0, 0, this.component.getHtml());
            return js_api;
        }
    }
}
