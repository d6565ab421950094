/*
 * A column-level cell editor for the trend view color column. It delegates to one ColorCellEditor
 * per row, kept in a row-number map. setEditorAt registers a row editor and relays its stop and
 * cancel events to this editor's own listeners, such as the JTable while it edits. The row editor
 * that last got a mouse press becomes the selected editor, and getCellEditorValue and
 * isCellEditable read from it. romeveEditorAt keeps the map aligned with the rows when one is
 * deleted.
 */
package com.zenridor.trendview;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/*
 * 表格列单元对象。
 */
public class ColorColumnCellEditor implements TableCellEditor {

    protected TrendViewTagTable table = null;
    /**
     * Maps a row index to its row editor. getEditors hands out this map itself, and
     * ColorCellEditor scans it to find its own row.
     */
    protected Map<Integer, TableCellEditor> editors = null;
    private EventListenerList listenerList = new EventListenerList();
    private ChangeEvent changeEvent = new ChangeEvent(this);
    /**
     * Set by a row editor when it is pressed; null until then.
     */
    private ColorCellEditor selectedEditor;

    public ColorColumnCellEditor(TrendViewTagTable table) {
        this(table, null);
    }

    public ColorColumnCellEditor(TrendViewTagTable table, Color color) {

        this.table = table;
        editors = new HashMap<Integer, TableCellEditor>();
    }

    public void setSelectedEditor(ColorCellEditor editor) {
        selectedEditor = editor;
    }

    public void setEditorAt(int row, TableCellEditor editor) {
        // An existing entry is replaced. The new editor gets a listener that relays its
        // editingStopped and editingCanceled as this column editor's events.
        if (editors.containsKey(row)) {
            editors.remove(row);
        }
        editor.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
                fireEditingStopped();
            }

            public void editingCanceled(ChangeEvent e) {
                fireEditingCanceled();
            }
        });
        editors.put(row, editor);
    }

    /**
     * Removes the row's editor and shifts the later entries up one key. With keys 0 to 3, removing
     * 1 moves 2 to 1 and 3 to 2. The shift stops at the first missing key, so with keys 0, 1, 2
     * and 4, removing 1 moves only 2 and leaves 4 in place.
     */
    public void romeveEditorAt(int row) {

        if (editors.containsKey(row)) {
            editors.remove(row);
        }
        // The editors of the rows below move up with their rows.
        for (int next = row + 1; editors.containsKey(next); next++) {
            editors.put(next - 1, editors.remove(next));
        }
    }

    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingCanceled() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener) listeners[i + 1];
                listener.editingCanceled(changeEvent);
            }
        }
    }

    protected void fireEditingStopped() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener) listeners[i + 1];
                listener.editingStopped(changeEvent);
            }
        }
    }

    public Map<Integer, TableCellEditor> getEditors() {
        return editors;
    }

    /*
     *返回组件。
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A row without a registered editor gets a fresh ColorCellEditor that is not put into the
        // map.
        ColorCellEditor cellEditor = (ColorCellEditor) editors.get(new Integer(row));
        if (cellEditor == null) {
            cellEditor = new ColorCellEditor((TrendViewTagTable) table);
        }
        return cellEditor.getDelegate();
    }

    private ColorCellEditor getSelectEditor() {
        // Without a pressed row editor, a fresh one is created and kept, so the value read then is
        // white's text, -1.
        if (null == selectedEditor) {
            selectedEditor = new ColorCellEditor(table);
        }
        return selectedEditor;
    }

    /*
     *返回单元对象数据。
     */
    public Object getCellEditorValue() {
        return getSelectEditor().getCellEditorValue();
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof KeyEvent) {
            return false;
        }
        return getSelectEditor().isCellEditable(anEvent);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    public boolean stopCellEditing() {
        // Stopping fires editingStopped to this editor's listeners and never refuses.
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }
}
