/*
 * Holds a dynamic rainbow colour as a DynamicColorValueObj, edited through DynamicColorEditor. It
 * is written to XML as the object's string form and read back by parsing the first XML value as
 * JSON with Gson, falling back to an empty object. Change events fire only when the old value is
 * non-null and differs by equals.
 */
package com.zenridor.editor.component.property;

import com.google.gson.Gson;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.property.editor.DynamicColorEditor;
import com.zenridor.editor.component.property.model.DynamicColorValueObj;

/**
 * 彩虹颜色属性
 */
public class RainbowDynamicColorProperty extends ComponentProperty<DynamicColorValueObj>{
    
    /**
     * Public and static, so all instances and both constructors share this group key.
     */
    public static String groupKey = ComponentConstants.ANIMATION_SET;
    
    public RainbowDynamicColorProperty(Component compObj) {
        super("PROPERTY_RAINBOW_COLOR", compObj, DynamicColorValueObj.class,groupKey,true);
    }

    public RainbowDynamicColorProperty(){
        this.setPropertyGroup(groupKey);
        // The no-arg constructor runs initialPropertyItem itself, so it still gets an editor,
        // name, value and default.
        initialPropertyItem(DynamicColorValueObj.class);
    }
    
    @Override
    public void initialPropertyItem(Class valuType){
        this.valueClassType = DynamicColorValueObj.class;
        setValue("propertyEditor",DynamicColorEditor.class);
        setName(getCompNodeName("PROPERTY_RAINBOW_COLOR"));
        // The value and the default start as two separately built empty objects.
        setValue(new DynamicColorValueObj());
        setDefaultValue(new DynamicColorValueObj());
        disableEditAsText();
    }
    @Override
    public void setValue(DynamicColorValueObj val) {
        DynamicColorValueObj oldVal = propertyValue;
        propertyValue   =   val;
        
        // Replacing a null value fires nothing; otherwise DynamicColorValueObj.equals decides
        // whether a change is reported.
        if(oldVal != null && !oldVal.equals(this.propertyValue)){
            fire(propertyName, oldVal, val);
        }
    }

    /**
     * 取当前属性对应的JS方法值
     * @param wgtID 组件的ID
     * @param newVal 要设置的值，需要跟属性值的类型对应
     * @return
     */
    @Override
    public String getJSInterface(String wgtID, DynamicColorValueObj newVal){
        String js_api = this.getJsMethod();
        if(null!=js_api && ""!=js_api) {
            String js = getJsMethod();
            // Keeps the text between the last "/" and the first "(", e.g. "lib/setRainbow(x)"
            // gives "setRainbow", then "setRainbow('w1','<value>')"; with no configured method the
            // method string is returned as it is.
            js = js.substring(js.lastIndexOf("/")+1,js.indexOf("("));
            js_api = js + "('"+wgtID+"','"+newVal.toString()+"')";
        }
        return js_api;
    }

    @Override
    public String getXmlValueFromPropertyValue(){
        if(this.getValue()==null){
            // A null value is replaced by an empty object first, so serializing never sees null
            // and getValue is non-null afterwards.
            this.setValue(new DynamicColorValueObj());
        }
        return XmlPropertyHander.getXmlValueFromPropertyValues(this.getValue().toString());
    }

    @Override
    public DynamicColorValueObj getPropertyValueFromXmlString(String xmlValue){
        String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
        // A missing array, no elements or an empty first element all give a fresh empty object
        // instead of parsing.
        if(null==arr || arr.length==0) return new DynamicColorValueObj();
        if("".equals(arr[0])) return new DynamicColorValueObj();
        DynamicColorValueObj rainbowDynamicColorValueObj = new Gson().fromJson(arr[0], DynamicColorValueObj.class);
        return rainbowDynamicColorValueObj;
    }
}
