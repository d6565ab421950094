/*
 * JAXB-bound record of one customized component kind, keyed by xmlFileName. It holds the File
 * elements that kind copies into the project and one ComponentID element per placed component,
 * with count as an attribute. Callers add and remove ids and adjust count in separate calls.
 */
package com.zenridor.core.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The files that a customized component brings into the project, and the ids of the components of
 * that kind on the pages (count is their number).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TCustomizeComponentFiles {

    @XmlAttribute(name = "xmlFileName", required = true)
    private String xmlFileName;

    /**
     * Nothing here ties count to componentIDs. It changes only through addCount and reduceCount,
     * and reduceCount can take it below zero.
     */
    @XmlAttribute(name = "count")
    private int count;

    @XmlElement(name = "File")
    private List<String> files = new ArrayList<String>();

    @XmlElement(name = "ComponentID")
    private List<String> componentIDs = new ArrayList<String>();

    /**
     * JAXB uses this no-argument constructor when reading.
     */
    public TCustomizeComponentFiles() {
    }

    public TCustomizeComponentFiles(String xmlFileName) {
        this.xmlFileName = xmlFileName;
    }

    public String getXmlFileName() {
        return xmlFileName;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public List<String> getComponentIDs() {
        return componentIDs;
    }

    public void setComponentIDs(List<String> componentIDs) {
        this.componentIDs = componentIDs;
    }

    public void addComponentID(String componentID) {
        componentIDs.add(componentID);
    }

    public void reduceComponentID(String componentID) {
        // List.remove drops only the first equal id, and an id never added leaves the list as it
        // was.
        componentIDs.remove(componentID);
    }

    public void addCount() {
        count++;
    }

    public void reduceCount() {
        count--;
    }

    public int getCount() {
        return count;
    }
}
