/*
 * Defines the position and size properties of an editor component plus four hidden holders for
 * minimum and maximum size and position. Location and Size clamp incoming values, store them, and
 * fire change events that their getJSInterface turns into editJs move and resize calls. Both carry
 * a one-shot isExecuteJs flag that lets a caller store a value without firing. Size builds its
 * resize call only after forcing a Location event, and reads the component's min and max sizes
 * while clamping. The hidden holders return an empty script, so changing them sends no editor
 * update.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.editor.PairPropertyEdit;
import com.zenridor.editor.widget.action.RotateManager;

import java.awt.Dimension;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class BoundsProperty {

    public static class Location extends BasicPointProperty {

        /**
         * One-shot switch: when false, the next setValue stores its value silently and sets the
         * flag back to true.
         */
        private boolean isExecuteJs = true;

        public Location(Component compObj) {
            super("PROPERTY_Location", compObj, Point.class, ComponentConstants.PROPERTIES_SET);
            setValue(new Point(0, 0));
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", PairPropertyEdit.class);// NOI18N
            setValue("TYPE", Point.class);// NOI18N
            setValue("TITLE", LWEI18N.getInstance().getProperty("i18n.PROPERTY_Location", "Location"));// NOI18N
            disableEditAsText();
        }

        /**
         * Negative coordinates are replaced by 0 in a new Point, so the caller's Point is left
         * unchanged; (-5, 12) is stored as (0, 12). Events fire only when an earlier value exists,
         * with no equality check.
         */
        @Override
        public void setValue(Point point) {
            Point oldVal = propertyValue;
            if (point.x < 0) {
                point = new Point(0, point.y);
            }
            if (point.y < 0) {
                point = new Point(point.x, 0);
            }
            propertyValue = point;
            if (true == isExecuteJs) {
                if (null != oldVal) {
                    fire(propertyName, oldVal, point);
                }
            } else {
                isExecuteJs = true;
            }
        }

        @Override
        public String getJSInterface(String wgtID, Point point) {
            point = RotateManager.caculateRotatedLocation(component);
            String template = "editJs.moveDiv(\"{0}\",\"{1}\",\"{2}\")";
            String js_api = MessageFormat.format(template, wgtID, point.x + "", point.y + "");
            return js_api;
        }

        /**
         * Fires with identical old and new values; fire has no equality filter, so listeners still
         * receive it, and Size calls this to resend the position before a resize.
         */
        public void refreshLocationProperty() {
            Point oldVal = propertyValue;
            fire(propertyName, oldVal, oldVal);
        }

        public void setIsExecuteJs(boolean isExecuteJs) {
            this.isExecuteJs = isExecuteJs;
        }
    }

    public static class Size extends BasicDimensionProperty {

        private boolean isExecuteJs = true;

        public Size(Component compObj) {
            super("PROPERTY_Size", compObj, Dimension.class, ComponentConstants.BASIC_SET);
            setValue(new Dimension(50, 50));
        }

        public Size(Component compObj, String propName) {
            super(propName, compObj, Dimension.class, ComponentConstants.BASIC_SET);
            setValue(new Dimension(50, 50));
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", PairPropertyEdit.class);// NOI18N
            setValue("TYPE", Dimension.class);// NOI18N
            setValue("TITLE", LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size"));// NOI18N
            disableEditAsText();
        }

        /**
         * Unless isRotate is true, each axis is raised to the minimum or, if not below it, lowered
         * to the maximum, and a null limit is skipped. Example: min 20x20 and max 800x600 turn
         * 10x700 into 20x600. The passed Dimension is changed in place and stored as is.
         */
        public void setValue(Dimension dimension, boolean isRotate) {
            //force the dimension to be within the min/max range
            if (!isRotate) {
                if (null != component.getComponentMinSize()
                        && dimension.width < component.getComponentMinSize().width) {
                    dimension.width = component.getComponentMinSize().width;
                } else if (null != component.getComponentMaxSize()
                        && dimension.width > component.getComponentMaxSize().width) {
                    dimension.width = component.getComponentMaxSize().width;
                }

                if (null != component.getComponentMinSize()
                        && dimension.height < component.getComponentMinSize().height) {
                    dimension.height = component.getComponentMinSize().height;
                } else if (null != component.getComponentMaxSize()
                        && dimension.height > component.getComponentMaxSize().height) {
                    dimension.height = component.getComponentMaxSize().height;
                }
            }

            Dimension oldVal = propertyValue;
            propertyValue = dimension;
            // Same one-shot suppression and null-old rule as Location.
            if (true == isExecuteJs) {
                if (null != oldVal) {
                    fire(propertyName, oldVal, dimension);
                }
            } else {
                isExecuteJs = true;
            }
        }

        @Override
        public void setValue(Dimension dimension) {
            // The plain setter always applies the min and max clamp.
            setValue(dimension, false);
        }

        @Override
        public String getJSInterface(String wgtID, Dimension dimension) {
            //refresh the div location before resizing
            component.getLocation().refreshLocationProperty();
            // The size sent is the one RotateManager.switchRotateSize returns, not the raw value
            // passed in.
            dimension = RotateManager.switchRotateSize(component, dimension);
            String js_api = getJsMethod();
            // A non-empty jsMethod replaces the built-in templates with a custom call whose
            // parameters are the width and height as strings.
            if (null != js_api && !"".equals(js_api)) {
                Map<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("width", dimension.width + "");
                paraMap.put("height", dimension.height + "");
                js_api = getCustomizeJSMethod(wgtID, paraMap);
            } else {
                String template = "editJs.resizeDiv(\"{0}\",\"{1}\",\"{2}\")";
                // The type checks run in order and the first match picks the template; all other
                // components use resizeDiv.
                if (component instanceof PageComponent) {
                    template = "editJs.resizePageDiv(\"{0}\",\"{1}\",\"{2}\")";
                } else if (component instanceof AnalogBarComponent) {
                    template = "editJs.resizeAnalogBarDiv(\"{0}\",\"{1}\",\"{2}\")";
                } else if (component instanceof AnalogComponent) {
                    template = "editJs.resizeAnalogDiv(\"{0}\",\"{1}\",\"{2}\")";
                }

                js_api = MessageFormat.format(template, wgtID, dimension.width + "", dimension.height + "");
            }
            return js_api;
        }

        public void setIsExecuteJs(boolean isExecuteJs) {
            this.isExecuteJs = isExecuteJs;
        }
    }

    public static class MinSize extends BasicDimensionProperty {

        /**
         * Hidden from the property sheet; getJSInterface returns an empty script, so changing this
         * value sends no editor update.
         */
        public MinSize(Component compObj, Dimension minSize) {
            super("PROPERTY_MIN_SIZE", compObj, Dimension.class, ComponentConstants.BASIC_SET);
            setValue(minSize);
            setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Dimension dimension) {
            return "";
        }
    }

    public static class MaxSize extends BasicDimensionProperty {
        public MaxSize(Component compObj, Dimension maxSize) {
            super("PROPERTY_MAX_SIZE", compObj, Dimension.class, ComponentConstants.BASIC_SET);
            setValue(maxSize);
            setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Dimension dimension) {
            return "";
        }
    }

    public static class MinPosition extends BasicPointProperty {

        /**
         * Hidden like the size limits, and likewise produces an empty script.
         */
        public MinPosition(Component compObj, Point minPosition) {
            super("PROPERTY_MIN_POSITION", compObj, Point.class, ComponentConstants.BASIC_SET);
            setValue(minPosition);
            setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Point dimension) {
            return "";
        }
    }

    public static class MaxPosition extends BasicPointProperty {
        public MaxPosition(Component compObj, Point maxPosition) {
            super("PROPERTY_MAX_POSITION", compObj, Point.class, ComponentConstants.BASIC_SET);
            setValue(maxPosition);
            setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Point dimension) {
            return "";
        }
    }
}
