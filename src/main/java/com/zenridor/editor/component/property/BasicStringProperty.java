/*
 * Holds a String component property whose setValue escapes the text with filterJsStrInput before
 * storing it. A change fires whenever the escaped text differs from the previous value, and null
 * input is ignored. XML storage writes the stored, already-escaped string unchanged.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

/**
 * String property
 *
 */
public class BasicStringProperty extends ComponentProperty<String>
{
    public BasicStringProperty()
    {
        this.valueClassType = String.class;
    }

    public BasicStringProperty(String propName, Component compObj, String groupKey, boolean editable)
    {
        super( propName, compObj, String.class, groupKey, editable );
    }

    public BasicStringProperty(String propName, Component compObj, String groupKey, boolean editable,boolean isVisible)
    {
        super( propName, compObj, String.class, groupKey, editable,isVisible );
    }

    @Override
    public void setValue(String val)
    {
        if (null != val)
        {
            val = filterJsStrInput(val);
            String oldVal = this.propertyValue;
            this.propertyValue = val;

            // Unlike the Boolean and Integer variants, the first non-null value also fires,
            // because equals against a null old value is false.
            if ( !val.equals(oldVal) )
            {
                fire(this.propertyName, oldVal, val);
            }
        }
    }

    @Override
    public String getValue()
    {
        return this.propertyValue;
    }

    @Override
    public String getXmlValueFromPropertyValue()
    {
        return this.getValue();
    }

    @Override
    public String getPropertyValueFromXmlString(String xmlValue)
    {
        // A null xmlValue comes back as the text "null".
        return String.valueOf(xmlValue);
    }

    @Override
    public String getJSInterface(String wgtID,String newVal) {
        return "";
    }

    //过滤字符串input内的特殊字符
    public String filterJsStrInput(String str){
        if(null != str){
            str = str.replace("<", "&lt;");
            str = str.replace(">", "&gt;");
            str = str.replace("\n", "<br/>");
            // Restores a literal <br/> in the input, which the lines above turned into
            // &lt;br/&gt;.
            str = str.replace("&lt;br/&gt;", "<br/>");
            str = str.replace("'", "&#039;");
            str = str.replace("\"", "&quot;");
            str = str.replace("\\", "");
        }
        return str;
    }
}
