package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly. propOrder, not field order, fixes the output order: id, name,
 * blockFormat, blockAddress, decimalPlaces, color.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariable", propOrder = {
    "id",
    "name",
    "blockFormat",
    "blockAddress",
    "decimalPlaces",
    "color"
})
public class TVariable {

    // Only id and name are required elements; the other fields stay null when their elements are
    // absent.
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = false)
    protected TType color;
    @XmlElement(required = false)
    protected String blockFormat;
    @XmlElement(required = false)
    protected String decimalPlaces;
    @XmlElement(required = false)
    protected String blockAddress;

    // Never returns null. A missing color is replaced by an empty TType kept in the field, so
    // calling this getter also makes a color element appear when marshalled.
    public TType getColor() {
        if (null == color) {
            color = new TType();
        }
        return color;
    }

    public void setColor(TType color) {
        this.color = color;
    }

    public String getBlockFormat() {
        return blockFormat;
    }

    public void setBlockFormat(String blockFormat) {
        this.blockFormat = blockFormat;
    }

    public String getBlockAddress() {
        return blockAddress;
    }

    public void setBlockAddress(String blockAddress) {
        this.blockAddress = blockAddress;
    }

    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

}
