/*
 * Wraps a combo box as a table cell editor that never starts editing from key presses and records
 * the editor's value each time a cell is selected.
 */
package com.zenridor.vmtable;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class ComboboxCellEditor extends DefaultCellEditor {
	private String lastValue;

	public ComboboxCellEditor(JComboBox comboBox) {
		super(comboBox);
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Typing in a cell never opens the combo; only non-key events reach the delegate's check.
		if (anEvent instanceof KeyEvent) {
			return false;
		}
		return this.delegate.isCellEditable(anEvent);
	}

	public String getLastValue() {
		return lastValue;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// Captured before selection is passed on, so getLastValue returns the value held at the
		// latest selection.
		lastValue = (String) this.delegate.getCellEditorValue();
		return this.delegate.shouldSelectCell(anEvent);
	}
}
