/*
 * JAXB binding of the width and height in project.xml, written in that order. Both are kept as
 * strings, so a caller that needs numbers must parse them and handle text that is not a number.
 */
package com.zenridor.core.project.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The page size of the project, in pixels.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tResolution", propOrder = {"width", "height"})
public class TResolution {

    @XmlElement(required = true)
    protected String width;
    @XmlElement(required = true)
    protected String height;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
