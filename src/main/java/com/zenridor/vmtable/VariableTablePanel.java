/*
 * Builds the tag table panel for one VM data file around a VMTable, with title and notice on top,
 * buttons below them and the scrolling table in the centre. Add appends a row holding a fresh
 * UUID, its position as index, a default name with the next ID and fixed defaults, refusing once
 * MAX_ROW rows exist. Delete walks the selected rows from last to first, skips tags that are still
 * referenced, and renumbers the index column after each removal. Validation and saving are handed
 * to the table.
 */
package com.zenridor.vmtable;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.UdwVmDataObject;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.libs.Logo8;
import com.zenridor.table.BasicTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

public class VariableTablePanel extends BasicTablePanel {
	private static final String MESSAGE_WARNING = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Message_Warning",
			"Selected tag(s) are referenced, unable to modify or delete.");

	private static final String TABLE_TITLE = LWEI18N.getInstance().getProperty("i18n.PROJECTNODE_Tag",
			"Tag Table");
	private static final String TABLE_DESC = LWEI18N.getInstance().getProperty("i18n.PROJECTNODE_Tag_Table_Notice",
			"Notice: Global tags, to be used for component binding.");

	private VMTable jTable;
	private UdwVmDataObject vmData;

	public VariableTablePanel(UdwVmDataObject vmData) {
		this.vmData = vmData;
		this.path = vmData.getFile().getPath();
		this.jTable = new VMTable(path, this);
		// The panel works on the table's own model, so rows added or removed here appear at once;
		// the cast requires VMTable's model to be a DefaultTableModel.
		this.tableModel = (DefaultTableModel) jTable.getModel();

		jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(jTable);

		this.setLayout(new BorderLayout());
		topPanel = new JPanel();
		titlePanel = new JPanel();
		buttonPanel = new JPanel();

		initTitlePanel(TABLE_TITLE, TABLE_DESC);
		initButtonPanel(MESSAGE_WARNING);
		initButtonListener();

		topPanel.setLayout(new VFlowLayout());
		topPanel.add(titlePanel);
		topPanel.add(buttonPanel);
		this.add(topPanel, BorderLayout.NORTH);
		this.add(jScrollPane, BorderLayout.CENTER);
	}

	public boolean validateVariableTable() {
		return jTable.validateVariableTable();
	}

	public boolean saveVariableTable() {
		boolean isSaved = jTable.saveVariableTable();
		return isSaved;
	}

	@Override
	protected void addActionPerformed(ActionEvent evt) {
		int row = tableModel.getRowCount();
		// With MAX_ROW rows already present, the user only gets the limit message and nothing is
		// added.
		if (row >= VMTable.MAX_ROW) {
			JOptionPane.showMessageDialog(this, MESSAGE_ADD);
		} else {
			// Columns in order: id, index (the current row count, so a table of 4 rows gets "4"),
			// default name plus next ID, "VB0", signed block format, and an empty last value.
			String rowValues[] = new String[] { UUID.randomUUID().toString(), String.valueOf(row),
					LWEI18N.getInstance().getProperty("i18n.VMTable.DEFAULT_NAME", "variable")
							+ VMTable.getNextID(tableModel),
					"VB0", Logo8.BLOCK_FORMAT_SIGNED, "" };
			tableModel.addRow(rowValues);
			addButton.requestFocus();
		}
	}

	@Override
	protected void deleteActionPerformed(ActionEvent evt) {
		// An open edit is cancelled first so the editor cannot write back into a row that is about
		// to be removed.
		if (jTable.getCellEditor() != null) {
			jTable.getCellEditor().cancelCellEditing();
		}
		int[] selectRows = jTable.getSelectedRows();
		if (null != selectRows && selectRows.length > 0) {
			// Going from the highest selected row down keeps the lower selected indices valid
			// while rows above them are removed.
			for (int i = selectRows.length - 1; i >= 0; i--) {
				String value = (String) tableModel.getValueAt(selectRows[i], VMTable.COLUMN_INDEX);
				String tagId = tableModel.getValueAt(selectRows[i], 0).toString();
				if (VmReference.getInstance().isTagReferenced(tagId)) {
					JOptionPane.showMessageDialog(this, MESSAGE_WARNING);
				} else {
					tableModel.removeRow(selectRows[i]);
					int totle = tableModel.getRowCount();
					// Renumbers from the removed row's old index and assumes each index equals its
					// row position; removing index 2 from 5 rows sets rows 2 and 3 to "2" and "3".
					for (int j = Integer.valueOf(value); j < totle; j++) {
						tableModel.setValueAt(String.valueOf((j)), j, VMTable.COLUMN_INDEX);
					}
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, MESSAGE_DELETE);
		}
	}

	public void cancelCellEditing() {
		jTable.clearSelection();
		// The column at COLUMN_NAME - 1 must have its own cell editor set, since
		// TableColumn.getCellEditor returns null otherwise.
		jTable.getColumnModel().getColumn(VMTable.COLUMN_NAME - 1).getCellEditor().cancelCellEditing();
	}
}
