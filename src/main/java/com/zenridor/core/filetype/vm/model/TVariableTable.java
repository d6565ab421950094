/*
 * JAXB root for the tag table: a variableTable element whose repeated variable children become the
 * TVariable entries of variables.
 */
package com.zenridor.core.filetype.vm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The tag table of a project (tagtable.vm).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "variableTable")
@XmlType(name = "tVariableTable", propOrder = {"variables"})
public class TVariableTable {

    @XmlElement(name = "variable")
    protected List<TVariable> variables = new ArrayList<TVariable>();

    public List<TVariable> getVariables() {
        // Replaces a null list left by setVariables(null). Callers get the live list, and their
        // changes to it are what the next marshal writes.
        if (variables == null) {
            variables = new ArrayList<TVariable>();
        }
        return variables;
    }

    public void setVariables(List<TVariable> variables) {
        this.variables = variables;
    }
}
