/*
 * JAXB root of project.xml: a project element holding version, type, product, name, resolution and
 * the pages list, in that order. ConverterUtil reads and writes it, and UDWProjectUtil changes its
 * name or version before writing it back.
 */
package com.zenridor.core.project.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The content of project.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "project")
@XmlType(name = "tProjectObj", propOrder = {"version", "type", "product", "name", "resolution", "pages"})
public class TProjectObj {

    // Every scalar field is an optional element and stays null when the element is absent.
    protected String version;
    protected String type;
    protected String product;
    protected String name;
    protected TResolution resolution;
    // The wrapper puts all pages inside one pages element, with one page child per TPage.
    @XmlElementWrapper(name = "pages")
    @XmlElement(name = "page")
    protected List<TPage> pages = new ArrayList<TPage>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TResolution getResolution() {
        return resolution;
    }

    public void setResolution(TResolution resolution) {
        this.resolution = resolution;
    }

    /**
     * The live list of pages, never null.
     */
    public List<TPage> getPages() {
        // A list left null by setPages(null) or by reading is replaced with an empty one, so
        // callers can add pages directly.
        if (pages == null) {
            pages = new ArrayList<TPage>();
        }
        return pages;
    }

    public void setPages(List<TPage> pages) {
        this.pages = pages;
    }
}
