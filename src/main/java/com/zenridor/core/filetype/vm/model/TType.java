/*
 * JAXB binding of a pair of strings, with value written before realvalue. Both are optional
 * elements, read and written straight from the fields; TThing uses this type for its info.
 */
package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A value with the real value it stands for (a colour's name and its code, or a thing's info).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tType", propOrder = {"value", "realvalue"})
public class TType {

    protected String value;
    // Null when the element is absent.
    protected String realvalue;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRealvalue() {
        return realvalue;
    }

    public void setRealvalue(String realvalue) {
        this.realvalue = realvalue;
    }
}
