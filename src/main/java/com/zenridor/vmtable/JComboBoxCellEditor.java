/*
 * Gives each table row its own combo box, created the first time that row is edited and kept in a
 * map keyed by row index; the box built in the constructor serves row 0. The no-argument
 * getCellEditorValue always reads row 0's box, while the row-taking getters read the box for the
 * given row. updateTableCellEditorComponent replaces a row's box with a new one holding a new item
 * list, which drops that row's earlier selection.
 */
package com.zenridor.vmtable;

import com.zenridor.libs.SWELog;

import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class JComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

	int row;
	private JTable table;
	private JComboBox jComboBox;
	/**
	 * Entries are only added or replaced, never removed, so a row's selection persists across
	 * edits until its box is replaced.
	 */
	private Map<Integer, JComboBox> jComboBoxMap;
	private String[] items;

	private Object val = null; // value of current edited cell

	public JComboBoxCellEditor(String[] items) {
		jComboBox = new JComboBox(items);
		this.items = items;
		jComboBoxMap = new HashMap<Integer, JComboBox>();
		jComboBoxMap.put(0, jComboBox);
		SWELog.log("JComboBoxCellEditor is created  ", Level.INFO, "##new instance");
		SWELog.log("new JComboBoxCellEditor size  ", Level.INFO, String.valueOf(jComboBoxMap.size()));
	}

	@Override
	public boolean isCellEditable(EventObject eventObject) {
		return true;
	}

	@Override
	public Component getTableCellEditorComponent(JTable jTable, Object o, boolean b, int row, int col) {
		this.table = jTable;
		this.row = row;
		val = o;
		// The JComboBox is added to jComboBoxMap with row
		// as a key, if it does not exist yet.
		SWELog.log("JComboBoxCellEditor, jComboBoxList size   ", Level.INFO, String.valueOf(this.jComboBoxMap.size()));
		// Reusing the stored box keeps the row's selection; editing row 3 twice returns the same
		// combo both times.
		if (jComboBoxMap.containsKey(row)) {
			SWELog.log("JComboBoxCellEditor, row number is in map  ", Level.INFO, String.valueOf(row));
			return jComboBoxMap.get(row);
		} else {
			SWELog.log("JComboBoxCellEditor, row number is NOT in map  ", Level.INFO, String.valueOf(row));
			JComboBox newComboBox = new JComboBox(items);
			jComboBoxMap.put(row, newComboBox);
			return newComboBox;
		}

	}

	public Object getCellEditorValue(int row) {
		// A row with no box yet makes get return null, and a box with nothing selected gives a
		// null item, so either case throws a NullPointerException here.
		String item = jComboBoxMap.get(row).getSelectedItem().toString();
		SWELog.log("JComboBoxCellEditor selected cell value   ", Level.INFO, item);
		return item;
	}

	@Override
	public Object getCellEditorValue() {
		// Always reads row 0's box, whichever row was last edited.
		String item = jComboBoxMap.get(0).getSelectedItem().toString();
		return item;
	}

	public int getSelectedIndex(int row) {
		return jComboBoxMap.get(row).getSelectedIndex();
	}

	public void updateTableCellEditorComponent(int row, String[] items) {
		// A JComboBox built from a non-empty array starts with its first item selected, so the
		// row's value resets to items[0].
		JComboBox newItem = new JComboBox(items);
		jComboBoxMap.put(row, newItem);

		SWELog.log("Update JComboBoxCellEditor, row number   ", Level.INFO, String.valueOf(row));
	}
}
