/*
 * Creates empty instances of the tag table classes for JAXB: the table, its variables and their
 * TType values.
 */
package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for this package; ConverterUtil builds its contexts from this package name.
 */
@XmlRegistry
public class ObjectFactory {

    public TVariable createTVariable() {
        return new TVariable();
    }

    public TType createTType() {
        return new TType();
    }

    public TVariableTable createTVariableTable() {
        return new TVariableTable();
    }
}
