/*
 * Holds a trend view's tag list, which is edited through TrendViewPropertyEdit and not as text.
 * The value is saved to XML as the value object's toString output. It is read back by parsing a
 * JSON array of TVariable with Gson into a new TrendViewTagsValueObj. Changes reach the page as a
 * trendJs.updateTrendViewTags call built in getJSInterface.
 */
package com.zenridor.editor.component.property;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.property.editor.TrendViewPropertyEdit;
import com.zenridor.editor.component.property.model.TrendViewTagsValueObj;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;

public final class TrendViewTagsProperty extends ComponentProperty<TrendViewTagsValueObj> {

    public static String groupKey = ComponentConstants.VARIABLE_SET;
    public static final String DEFAULT_AUTO_COLOR = "auto";

    public TrendViewTagsProperty(Component compObj) {
        super("PROPERTY_TREND_VIEW_TAGS", compObj, TrendViewTagsValueObj.class, TrendViewTagsProperty.groupKey, true);
    }

    /**
     * The no-argument path relies on initialPropertyItem to install the editor, name, empty value
     * and value type.
     */
    public TrendViewTagsProperty() {
        this.setPropertyGroup(TrendViewTagsProperty.groupKey);
        this.initialPropertyItem(TrendViewTagsValueObj.class);
    }

    @Override
    public void initialPropertyItem(Class valueType) {
        this.setValue("propertyEditor", TrendViewPropertyEdit.class);
        this.setName(this.getCompNodeName("PROPERTY_ANALOG_VAL_BAR_COLOR"));
        // Replaces the value with an empty object; since setValue fires only when an old value
        // existed and differs by equals, resetting a non-empty list notifies listeners.
        this.setValue(new TrendViewTagsValueObj());
        this.valueClassType = valueType;
        this.disableEditAsText();
    }

    @Override
    public void setValue(TrendViewTagsValueObj val) {
        TrendViewTagsValueObj oldVal = this.propertyValue;
        this.propertyValue = val;
        if (oldVal != null && !oldVal.equals(this.propertyValue)) {
            fire(propertyName, oldVal, val);
        }
    }

    @Override
    public String getJSInterface(String wgtID, TrendViewTagsValueObj newVal) {
        String js_api = "";
        // An empty toString result selects the one-argument call with only the widget ID.
        if (!newVal.toString().isEmpty()) {
            String valueStr = newVal.toString();
            String privateTagStr = LWEI18N.getInstance().getProperty("i18n.VMTable.PrivateTag");
            // Removes every occurrence of the localised private-tag label from the text before
            // sending it.
            valueStr = valueStr.replace(privateTagStr, "");
            // The second argument has no quotes around it, so valueStr is placed into the call as
            // raw JavaScript.
            String template = "trendJs.updateTrendViewTags(\"{0}\",{1})";
            js_api = MessageFormat.format(template, wgtID, valueStr);
        } else {
            String template = "trendJs.updateTrendViewTags(\"{0}\")";
            js_api = MessageFormat.format(template, wgtID);
        }
        return js_api;
    }

    @Override
    public String getXmlValueFromPropertyValue() {
        return XmlPropertyHander.getXmlValueFromPropertyValues(this.getValue().toString());
    }

    @Override
    public TrendViewTagsValueObj getPropertyValueFromXmlString(String xmlValue) {
        TrendViewTagsValueObj tv = new TrendViewTagsValueObj();
        Gson gs = new Gson();
        Type type = new TypeToken<List<TVariable>>() {
        }.getType();
        // xmlValue is parsed as a JSON array whose elements Gson maps to TVariable through the
        // TypeToken; malformed text makes Gson throw.
        List<TVariable> list = gs.fromJson(xmlValue, type);
        tv.setTagList(list);
        return tv;
    }

}
