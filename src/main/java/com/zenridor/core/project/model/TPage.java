/*
 * JAXB binding of one page entry of project.xml, with pageName written before pageTitle. Both are
 * marked required, which JAXB does not enforce when reading, so either may come back null.
 */
package com.zenridor.core.project.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A page of project.xml: its file name (without extension) and the title shown in the tree.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPage", propOrder = {"pageName", "pageTitle"})
public class TPage {

    @XmlElement(required = true)
    protected String pageName;
    @XmlElement(required = true)
    protected String pageTitle;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
