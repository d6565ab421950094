/*
 * Holds a customized component's size attributes, which JAXB reads directly into the fields. There
 * are only getters, so the values stay as they were unmarshalled.
 */
package com.zenridor.editor.component.customize;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The size of a customized component: current and default width and height, the square maximum
 * and minimum, and the script method that resizes it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TComoponentSize {

    /**
     * An absent attribute leaves its field at the default: 0 for the numbers and null for
     * jsMethod.
     */
    @XmlAttribute(name = "width", required = true)
    private int width;

    @XmlAttribute(name = "height", required = true)
    private int height;

    @XmlAttribute(name = "max", required = true)
    private int max;

    @XmlAttribute(name = "min", required = true)
    private int min;

    @XmlAttribute(name = "jsMethod", required = false)
    private String jsMethod;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String getJsMethod() {
        return jsMethod;
    }
}
