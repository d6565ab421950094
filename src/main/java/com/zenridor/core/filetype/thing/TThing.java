/*
 * JAXB binding of one thing, read and written through its fields. The elements come in propOrder
 * order: id, thingName, desc, aliasName, then the nested info TType.
 */
package com.zenridor.core.filetype.thing;

import com.zenridor.core.filetype.vm.model.TType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An IoT thing of the thing table (iottable.tm).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tThing", propOrder = {"id", "thingName", "desc", "aliasName", "info"})
public class TThing {

    // Required only marks the schema. JAXB does not check it when reading, so a document without
    // the element leaves the field null.
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String thingName;
    protected String desc;
    protected String aliasName;
    // May be null after unmarshalling when the element is absent, so read it through getInfo.
    protected TType info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThingName() {
        return thingName;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * Never null: a missing info is created empty.
     */
    public TType getInfo() {
        // Creating on read means a later marshal writes an empty info element for a thing that had
        // none.
        if (info == null) {
            info = new TType();
        }
        return info;
    }

    // Null is accepted here, and the next getInfo replaces it.
    public void setInfo(TType info) {
        this.info = info;
    }
}
