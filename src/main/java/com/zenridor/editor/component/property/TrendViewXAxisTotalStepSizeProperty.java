/*
 * Holds the trend view's x-axis step size as a string in the animation group, editable as text
 * through its own editor. A JS call is produced only when a custom JS method is configured. Value
 * changes fire events through either setValue or fire(String).
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.property.editor.TrendViewXAxisTotalStepSizePropertyEditor;

import java.util.HashMap;
import java.util.Map;

public class TrendViewXAxisTotalStepSizeProperty extends BasicStringProperty{
    public static String groupKey = ComponentConstants.ANIMATION_SET;
    
    public TrendViewXAxisTotalStepSizeProperty(Component compObj) {
        super("PROPERTY_TREND_VIEW_STEPSIZE", compObj, groupKey, true);
        // Starts from an empty string rather than null, so the first non-empty setValue counts as
        // a change and fires.
        propertyValue = "";
    }
    
     public TrendViewXAxisTotalStepSizeProperty() {
        this.setPropertyGroup(groupKey);
        this.initialPropertyItem(String.class);
    }

    @Override
    public void initialPropertyItem(Class valueType) {
        this.setValue("propertyEditor", TrendViewXAxisTotalStepSizePropertyEditor.class);
        this.setValue("canEditAsText",Boolean.TRUE);
        this.setName(this.propertyName);
    }

    @Override
    public String getJSInterface(String wgtID, String newVal) {
       String js_api = this.getJsMethod();
        // Without a custom method, js_api is returned exactly as getJsMethod gave it, null or
        // empty, and no default editJs call is built.
        if (null != js_api && "" != js_api) {
            Map<String,String> paraMap = new HashMap<String,String>();
            paraMap.put("stepSize", newVal);
            js_api = this.getCustomizeJSMethod(wgtID, paraMap);
        }
        return js_api;
    }

    @Override
    public void setValue(String val) {
        String oldVal = this.propertyValue;
        this.propertyValue = val;
        if (oldVal != null && !oldVal.equals(this.propertyValue)) {
            fire(propertyName, oldVal, val);
        }
    }
    
   /**
    * Performs the same store-and-notify steps as setValue; both keep the new value even when no
    * event fires.
    */
   public void fire(String val){
        String oldVal = this.propertyValue;
        this.propertyValue = val;
        if (oldVal != null && !oldVal.equals(this.propertyValue)) {
            fire(propertyName, oldVal, val);
        }
   }
   
}
