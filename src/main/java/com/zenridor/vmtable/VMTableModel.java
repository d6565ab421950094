/*
 * Holds tag table rows in a DefaultTableModel and reports String for every column, so the table
 * uses string renderers and editors.
 */
package com.zenridor.vmtable;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of a tag table; every cell is text.
 */
public class VMTableModel extends DefaultTableModel {

    public VMTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }
}
