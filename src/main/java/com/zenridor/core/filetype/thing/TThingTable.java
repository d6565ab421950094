/*
 * JAXB root for the thing table: a things element holding repeated thing elements, each bound to a
 * TThing and kept in the variables list.
 */
package com.zenridor.core.filetype.thing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The thing table of a project (iottable.tm). Its root element is not the "thingTable" that
 * ObjectFactory declares: with that name, reading the file would give a JAXBElement instead.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "things")
@XmlType(name = "tThingTable", propOrder = {"variables"})
public class TThingTable {

    // There is no wrapper element, so each TThing is a direct thing child of the root, and the
    // field name variables never appears in the XML.
    @XmlElement(name = "thing")
    protected List<TThing> variables = new ArrayList<TThing>();

    public List<TThing> getVariables() {
        // Guards against setVariables(null). The returned list is live, so adding to it changes
        // what is marshalled.
        if (variables == null) {
            variables = new ArrayList<TThing>();
        }
        return variables;
    }

    public void setVariables(List<TThing> variables) {
        this.variables = variables;
    }
}
