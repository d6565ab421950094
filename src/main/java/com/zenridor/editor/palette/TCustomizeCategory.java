/*
 * JAXB-mapped category of a customized palette, bound field by field to a CustomizeCategory
 * element. Its required name attribute holds the category name, and its repeated
 * CustomizeComponentNode children hold the category's entries.
 */
package com.zenridor.editor.palette;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="CustomizeCategory")
public class TCustomizeCategory
{
	@XmlAttribute(name="name",required=true)
	private String name;
	
	/**
	 * This list starts empty rather than null.
	 */
	@XmlElement(name="CustomizeComponentNode",required=false)
	private List<TCustomizeComponentNode> componentNodes = new ArrayList<TCustomizeComponentNode>();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<TCustomizeComponentNode> getComponentNodes()
	{
		return componentNodes;
	}

	public void setComponentNodes(List<TCustomizeComponentNode> componentNodes)
	{
		this.componentNodes = componentNodes;
	}
	
	
}
