/*
 * JAXB root of a customized palette document: a CustomizePalette element holding zero or more
 * CustomizeCategory children, bound field by field.
 */
package com.zenridor.editor.palette;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="CustomizePalette")
public class TCustomizePalette
{
	/**
	 * This field is not initialized here, so it is null until set.
	 */
	@XmlElement(name="CustomizeCategory",required=false)
	private List<TCustomizeCategory> customizeCategories;

	public List<TCustomizeCategory> getCustomizeCategories()
	{
		return customizeCategories;
	}

	public void setCustomizeCategories(List<TCustomizeCategory> customizeCategories)
	{
		this.customizeCategories = customizeCategories;
	}
	
	
	
}
