/*
 * Acts as the single TableCellEditor of a column while delegating to an editor chosen per row from
 * the editors map, with a text-field editor for rows that have none. Stop and cancel events of
 * each delegate are passed on to this editor's own listeners with this object as source, so the
 * JTable sees them as coming from this editor. The field current holds the delegate chosen last.
 * isCellEditable or getTableCellEditorComponent must set it before value, stop, cancel and select
 * calls are forwarded to it.
 */
package com.zenridor.vmtable;

import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * A column editor with its own editor for each row (the decimal places: a choice for floating
 * tags, a plain field for the others); the row being edited decides.
 */
public class VariableTableCellEditor implements TableCellEditor {

    protected final JTable table;
    /**
     * Keys are the row indexes the table passes to the editor methods; rows without an entry use
     * defaultEditor.
     */
    protected final Map<Integer, TableCellEditor> editors = new HashMap<Integer, TableCellEditor>();
    private final TableCellEditor defaultEditor = new DefaultCellEditor(new JTextField());
    private final EventListenerList listenerList = new EventListenerList();
    /**
     * Starts as the default editor, so calls made before any row is chosen go to the plain text
     * field.
     */
    private TableCellEditor current = defaultEditor;

    public VariableTableCellEditor(JTable table) {
        this.table = table;
        forward(defaultEditor);
    }

    public void setEditorAt(int row, TableCellEditor editor) {
        // The relay is attached when the editor is registered, so its stop and cancel events reach
        // this editor's listeners.
        forward(editor);
        editors.put(row, editor);
    }

    private void forward(TableCellEditor editor) {
        editor.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class)) {
                    // Each listener gets a new event whose source is this editor, not the
                    // delegate.
                    l.editingStopped(new ChangeEvent(VariableTableCellEditor.this));
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                for (CellEditorListener l : listenerList.getListeners(CellEditorListener.class)) {
                    l.editingCanceled(new ChangeEvent(VariableTableCellEditor.this));
                }
            }
        });
    }

    private TableCellEditor editorOf(int row) {
        TableCellEditor editor = editors.get(row);
        return editor == null ? defaultEditor : editor;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        current = editorOf(row);
        // The chosen delegate becomes current, so getCellEditorValue and stopCellEditing later
        // reach the same editor that built this component.
        return current.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return current.getCellEditorValue();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof java.awt.event.MouseEvent) {
            java.awt.event.MouseEvent e = (java.awt.event.MouseEvent) anEvent;
            // rowAtPoint gives -1 when the pointer is below the last row; -1 has no map entry, so
            // the default editor is chosen.
            current = editorOf(table.rowAtPoint(e.getPoint()));
        } else if (table.getSelectedRow() >= 0) {
            // Without a mouse event, for example on a key press, the selected row decides; with no
            // selection, the previous current is kept.
            current = editorOf(table.getSelectedRow());
        }
        return current.isCellEditable(anEvent);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return current.shouldSelectCell(anEvent);
    }

    @Override
    public boolean stopCellEditing() {
        return current.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        current.cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }
}
