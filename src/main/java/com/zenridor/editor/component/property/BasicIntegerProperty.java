/*
 * Holds an Integer component property. setValue replaces the value and fires a change only when a
 * previous value existed and differs from the new one. XML storage uses the decimal text from
 * toString and reads it back with Integer.parseInt.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

/**
 * Integer property
 * 
 *
 */
public class BasicIntegerProperty extends ComponentProperty<Integer>
{
	public BasicIntegerProperty()
	{
		this.valueClassType = Integer.class;
	}
	
	public BasicIntegerProperty(String propName, Component compObj, String groupKey, boolean editable)
	{
		super(propName, compObj, Integer.class, groupKey, editable);
	}
	
	/**
	 * This constructor also passes a visibility flag through to the base constructor.
	 */
	public BasicIntegerProperty(String propName, Component compObj, String groupKey, boolean editable, boolean isVisible)
	{
		super(propName, compObj, Integer.class, groupKey, editable, isVisible);
	}
	
	@Override
	public void setValue(Integer val)
	{
		Integer oldVal = this.propertyValue;
		this.propertyValue = val;
		
		if ( null!= oldVal && !val.equals(oldVal))
		{
			fire(this.propertyName, oldVal, val);
		}
	}
	
	@Override
	public Integer getValue()
	{
		return this.propertyValue;
	}

	@Override
	public String getJSInterface(String wgtID, Integer newVal) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getXmlValueFromPropertyValue()
	{
		return this.getValue().toString();
	}

	@Override
	public Integer getPropertyValueFromXmlString(String xmlValue)
	{
		// Text that is not a plain decimal int, for example "12px", throws NumberFormatException.
		return Integer.parseInt(xmlValue);
	}
}
