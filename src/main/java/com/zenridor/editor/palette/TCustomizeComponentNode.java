/*
 * A JAXB-mapped bean whose fileName field is read and written as a required XML attribute of the
 * same name.
 */
package com.zenridor.editor.palette;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * An imported component in a user category: the path of its XML description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TCustomizeComponentNode
{
	/**
	 * Field access means JAXB reads and writes this field directly, not through the getter and
	 * setter.
	 */
	@XmlAttribute(name="fileName",required=true)
	private String fileName;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
}
