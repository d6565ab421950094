/*
 * JAXB binds a folder element of the device's listing onto this bean by field, filling path from
 * the attribute of that name.
 */
package com.zenridor.comm.transfer.lfs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A folder of the device's listing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TDir {

    @XmlAttribute
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
