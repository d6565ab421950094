/*
 * Holds a Boolean component property. setValue fires a change through fire only when there was a
 * previous value and the new one differs, so the first assignment from null stays silent. XML
 * storage uses toString and Boolean.parseBoolean, which reads any text other than "true"
 * (case-insensitive) as false.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

/**
 * The boolean property
 *
 */
public class BasicBooleanProperty extends ComponentProperty<Boolean>
{
	public BasicBooleanProperty ()
	{
		valueClassType = Boolean.class;
	}
	
	public BasicBooleanProperty (String propName, Component compObj, String groupKey, boolean editable)
	{
		super( propName, compObj, Boolean.class, groupKey, editable );
	}
	
	@Override
	public void setValue(Boolean val)
	{
		Boolean oldVal = this.propertyValue;
		this.propertyValue = val;
		
		if ( null!= oldVal && !val.equals(oldVal) )
		{
			fire(this.propertyName, oldVal, val);
		}
	}
	
	@Override
	public Boolean getValue()
	{
		return this.propertyValue;
	}
	
	@Override
	public String getXmlValueFromPropertyValue()
	{
		return this.getValue().toString();
	}

	@Override
	public Boolean getPropertyValueFromXmlString(String xmlValue)
	{
		return Boolean.parseBoolean(xmlValue);
	}

	@Override
	public String getJSInterface(String wgtID,Boolean newVal) {
		throw new UnsupportedOperationException();
	}
}
