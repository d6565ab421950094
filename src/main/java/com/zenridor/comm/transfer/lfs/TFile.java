/*
 * JAXB binds a file element of the device's listing onto this bean by field, filling path, size
 * and last_modified from attributes of those names, all kept as text.
 */
package com.zenridor.comm.transfer.lfs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A file of the device's listing: its path, size and last change.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TFile {

    @XmlAttribute
    private String path;
    @XmlAttribute
    private String size;
    /**
     * Written by JAXB and setLast_modified, and never read in this class.
     */
    @XmlAttribute
    private String last_modified;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }
}
