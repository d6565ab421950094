/*
 * JAXB registry for the thing package. It creates empty TThing, TType and TThingTable objects and
 * wraps a TThingTable as the root element thingTable in no namespace, for use by the JAXB context
 * that is built for this package when reading and writing XML.
 */
package com.zenridor.core.filetype.thing;

import com.zenridor.core.filetype.vm.model.TType;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _ThingTable_QNAME = new QName("", "thingTable");

    public ObjectFactory() {
    }

    public TThing createTVariable() {
        return new TThing();
    }

    public TType createTType() {
        return new TType();
    }

    public TThingTable createThingTable() {
        return new TThingTable();
    }

    @XmlElementDecl(namespace = "", name = "thingTable")
    public JAXBElement<TThingTable> createVariableTable(TThingTable value) {
        return new JAXBElement<TThingTable>(_ThingTable_QNAME, TThingTable.class, null, value);
    }
}
