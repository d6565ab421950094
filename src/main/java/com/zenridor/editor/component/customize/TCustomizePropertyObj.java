/*
 * Describes one customizable component property as a JAXB-bound bean. Field access maps each field
 * to an attribute of a ComponentProperty XML element, and the accessors only read or write those
 * fields, with no checks or side effects.
 */
package com.zenridor.editor.component.customize;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The customize component property object.
 * used for components customization.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ComponentProperty")
public class TCustomizePropertyObj {

    /**
     * Bound to the XML attribute named class, which cannot be used as a Java field name.
     */
    @XmlAttribute(name = "class", required = true)
    private String className;

    @XmlAttribute(name = "id", required = true)
    private String id;

    /**
     * Holds the XML attribute value; the field and its accessors use the spelling vlaue, so
     * callers must use getVlaue and setVlaue.
     */
    @XmlAttribute(name = "value", required = true)
    private String vlaue;

    /**
     * The XML attribute is spelled proertyGroup, so documents must use that exact name for it to
     * bind.
     */
    @XmlAttribute(name = "proertyGroup", required = false)
    private String proertyGroup;

    @XmlAttribute(name = "jsMethod", required = false)
    private String jsMethod;

    @XmlAttribute(name = "imageFileName", required = false)
    private String imageFileName;

    /**
     * Starts true, so an element without a visiable attribute leaves the property visible after
     * unmarshalling.
     */
    @XmlAttribute(name = "visiable", required = false)
    private boolean visiable = true;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVlaue() {
        return vlaue;
    }

    public void setVlaue(String vlaue) {
        this.vlaue = vlaue;
    }

    public String getProertyGroup() {
        return proertyGroup;
    }

    public void setProertyGroup(String proertyGroup) {
        this.proertyGroup = proertyGroup;
    }

    public String getJsMethod() {
        return jsMethod;
    }

    public void setJsMethod(String jsMethodName) {
        this.jsMethod = jsMethodName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }
}
