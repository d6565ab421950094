/*
 * Wraps the given text field in a DefaultCellEditor that starts editing only on a double click.
 */
package com.zenridor.vmtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a tag name or address in the given text field.
 */
public class TagNameCellEditor extends DefaultCellEditor {

    public TagNameCellEditor(JTextField textField) {
        super(textField);
        setClickCountToStart(2);
    }
}
