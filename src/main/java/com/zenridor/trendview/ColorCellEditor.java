/*
 * A per-row color editor for a trend view table. It shows a ColorPanel swatch in the cell, and a
 * mouse press opens a modal dialog with a swatch-only color chooser and OK and Cancel buttons. The
 * column editor, ColorColumnCellEditor, keeps one instance per row in its map. A press looks up
 * this instance's row there, selects that row and registers itself as the column's selected
 * editor. OK stores the chosen color, writes its text into the table model's color column and
 * fires editingStopped, which the column editor relays to its own listeners. Colors travel as
 * text: a decimal RGB integer or an id string.
 */
package com.zenridor.trendview;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.colorchooser.DefaultColorSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/*
 * 表格列单元对象。
 */
public class ColorCellEditor implements TableCellEditor {

    protected TrendViewTagTable table = null;
    /**
     * The ColorPanel returned as the cell component. It receives the mouse press that opens the
     * dialog, and it shows the stored color or the one being previewed.
     */
    private ColorPanel delegate = new ColorPanel();
    /**
     * The current value; getCellEditorValue returns its text. It starts as the constructor's
     * color, or white.
     */
    private UDWColor udwColor = null;
    private EventListenerList listenerList = new EventListenerList();
    /**
     * One shared event, with this editor as its source, is passed to every listener.
     */
    private ChangeEvent changeEvent = new ChangeEvent(this);
    private DefaultSwatchChooserPanel swatch = new DefaultSwatchChooserPanel();
    /**
     * The chooser, dialog and buttons are built by initDialog on the first press and reused for
     * every later press.
     */
    private UDWColorChooser colorChooser;
    private JDialog dialog;
    private JButton okBtn;
    private JButton cannelBtn;
    /**
     * The row this editor last edited, found by getSelectRow. It is -1 until a press, and setValue
     * writes to the table model only when it is not -1.
     */
    private int editorRow = -1;
    /**
     * The minimum dialog size; these values also centre the dialog on the screen.
     */
    public static final int DEFAULT_PANEL_WIDTH = 460;
    public static final int DEFAULT_PANEL_HEIGHT = 200;

    public ColorCellEditor(TrendViewTagTable table) {
        this(table, null);
    }

    public ColorCellEditor(final TrendViewTagTable table, Color color) {
        // A null color falls back to white, whose getRGB value is -1, a text that ColorPanel
        // treats as automatic color.
        color = null == color ? Color.WHITE : color;
        udwColor = new UDWColor(color);
        this.table = table;
        delegate.addMouseListener(new MouseListener() {

            @Override
            public void mousePressed(MouseEvent e) {
                // The steps run in order: take focus, find this editor's row in the column
                // editor's map, select that row, and make this the selected editor so that the
                // column's getCellEditorValue reads this instance. Only then is the modal dialog
                // opened, which blocks here until OK or Cancel hides it.
                table.requestFocus();
                editorRow = getSelectRow();
                table.setRowSelectionInterval(editorRow, editorRow);
                table.getColorEditor().setSelectedEditor(ColorCellEditor.this);
                popUpColorPanel();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
    }

    /**
     * A reverse lookup over the column editor's row-to-editor map. It returns the key whose value
     * equals this instance, or -1 when this editor is not registered.
     */
    private int getSelectRow() {
        ColorColumnCellEditor ce = table.getColorEditor();
        Map<Integer, TableCellEditor> editorMap = ce.getEditors();
        for (Integer keyRow : editorMap.keySet()) {
            if (editorMap.get(keyRow).equals(this)) {
                return keyRow;
            }
        }
        return -1;
    }

    private void popUpColorPanel() {
        // The dialog is created on first use only. Each opening then re-seeds the chooser with the
        // stored color, so a choice made before a Cancel does not carry over.
        if (null == colorChooser) {
            initDialog();
        }
        colorChooser.setSelectedColor(udwColor.getColor());
        dialog.setMinimumSize(new Dimension(DEFAULT_PANEL_WIDTH, DEFAULT_PANEL_HEIGHT));
        dialog.setVisible(true);
    }

    private void initDialog() {
        // The chooser panel wraps the JColorChooser built by getUDWChooser and listens to its
        // selection model.
        colorChooser = new UDWColorChooser(this, getUDWChooser(this));
        dialog = new JDialog();
        dialog.setResizable(true);
        dialog.setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
        dialog.setLayout(new BorderLayout());
        JPanel btnPanel = initBtnPanel();
        dialog.add(btnPanel, BorderLayout.SOUTH);
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;
        // The position comes from the screen size and the default panel size. On a 1920 by 1080
        // screen it is 1920/2 - 230 - 30 = 700 across and 1080/2 - 100 = 440 down.
        dialog.setLocation(screenWidth / 2 - DEFAULT_PANEL_WIDTH / 2 - 30, screenHeight / 2 - DEFAULT_PANEL_HEIGHT / 2);
        dialog.add(colorChooser, BorderLayout.CENTER);
        // Because the dialog is modal, setVisible(true) in popUpColorPanel does not return until
        // the dialog is hidden.
        dialog.setModal(true);
    }

    private JPanel initBtnPanel() {
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout());
        okBtn = new JButton(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Ok", "OK"));
        cannelBtn = new JButton(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Cancel", "Cancel"));
        btnPanel.add(okBtn);
        btnPanel.add(cannelBtn);
        okBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // OK stores the chooser's last selected color, which also updates the swatch and,
                // when editorRow is set, the model row. It then hides the dialog and notifies
                // listeners that editing stopped, so the table reads the new value.
                setValue(colorChooser.selectedColor);
                dialog.setVisible(false);
                fireEditingStopped();
            }
        });
        cannelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog; the stored value and the model keep their state.
                dialog.setVisible(false);
            }
        });
        return btnPanel;
    }

    public void setValue(Object object) {
        // A null value resets to white without touching the swatch or the model.
        if (null == object) {
            udwColor = new UDWColor(Color.WHITE);
        } else {
            // A Color is wrapped in a new UDWColor and a UDWColor is kept as is. Any other
            // non-null type keeps the current value but still refreshes the swatch and model from
            // it.
            if (object instanceof Color) {
                udwColor = new UDWColor((Color) object);
            } else if (object instanceof UDWColor) {
                udwColor = (UDWColor) object;
            }
            delegate.setValue(udwColor.getAsText());
            // The text goes straight into the table model at this editor's row; for example,
            // Color.RED gives -65536.
            if (-1 != editorRow) {
                table.getModel().setValueAt(udwColor.getAsText(), editorRow, TrendViewTagTable.COLUMN_COLOR);
            }
        }
    }

    private JColorChooser getUDWChooser(final ColorCellEditor ce) {
        // This subclass drops null colors, so the selection model never receives null. The custom
        // selection model wraps plain colors in UDWColor.
        JColorChooser udwChooser = new JColorChooser(new UDWColorSelectionModel()) {

            @Override
            public void setColor(Color c) {
                if (null == c) {
                    return;
                }
                super.setColor(c);
            }
        };
        // Only the swatch panel is offered. The preview panel's parent container is hidden, so no
        // preview area shows.
        AbstractColorChooserPanel[] chooserPanel = new AbstractColorChooserPanel[]{swatch};
        udwChooser.setChooserPanels(chooserPanel);
        udwChooser.getPreviewPanel().getParent().setVisible(false);
        return udwChooser;
    }

    /*
     *返回组件。
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Every call returns the same ColorPanel whatever the row or value. The row is resolved
        // later, on press, through the column editor's map.
        return getDelegate();
    }

    public ColorPanel getDelegate() {
        return delegate;
    }

    /*
     *返回单元对象数据。
     */
    public Object getCellEditorValue() {
        // The text form is the id if one is set, otherwise the decimal RGB integer.
        return udwColor.getAsText();
    }

    public boolean isCellEditable(EventObject anEvent) {
        // Key events never start editing, so typing in the cell does not open the editor; mouse
        // and other events do.
        if (anEvent instanceof KeyEvent) {
            return false;
        }
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    public boolean stopCellEditing() {
        // Stopping always succeeds and fires nothing here; the stop notification comes from the OK
        // button instead.
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingCanceled() {
        // getListenerList returns alternating class and listener entries, so a matching class at i
        // means its listener sits at i + 1.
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

    /**
     * Wraps a JColorChooser and mirrors every selection change into the cell's ColorPanel as
     * decimal RGB text, so the cell previews the color while the dialog is open. selectedColor
     * keeps the last choice for the OK button.
     */
    private class UDWColorChooser extends JPanel implements ChangeListener {

        private final ColorCellEditor editor;
        private final ColorSelectionModel selectionModel;
        private Color selectedColor = null;

        public UDWColorChooser(ColorCellEditor editor, JColorChooser chooser) {
            this.editor = editor;
            selectionModel = chooser.getSelectionModel();
            setLayout(new BorderLayout());
            add(chooser, BorderLayout.CENTER);
            selectionModel.addChangeListener(this);
        }

        public void removeNotify() {
            super.removeNotify();
            // The selection listener is detached when Swing calls removeNotify on this panel.
            selectionModel.removeChangeListener(this);
        }

        public Dimension getPreferredSize() {
            Dimension s = super.getPreferredSize();
            // Adds a 50-pixel width and 10-pixel height margin to the laid-out size.
            return new Dimension(s.width + 50, s.height + 10);
        }

        public void stateChanged(ChangeEvent evt) {
            this.selectedColor = selectionModel.getSelectedColor();
            delegate.setValue(this.selectedColor.getRGB() + "");
        }

        public void setSelectedColor(Color color) {
            // The selection model is set first, and its change event may already call
            // stateChanged. The field and swatch are then set directly, so they match even when
            // the model fires no event, as with an unchanged color.
            this.selectionModel.setSelectedColor(color);
            this.selectedColor = color;
            delegate.setValue(this.selectedColor.getRGB() + "");
        }
    }

    /**
     * A Color subtype that keeps the wrapped Color and an optional id. Its own RGB comes from the
     * wrapped color, with alpha at full opacity.
     */
    private static class UDWColor extends Color {

        private String id = null;
        private Color color = null;

        UDWColor(Color color) {
            super(color.getRed(), color.getGreen(), color.getBlue());
            this.color = color;
        }

        UDWColor(String id, int palette, Color color) {
            super(color.getRed(), color.getGreen(), color.getBlue());
            this.color = color;
            this.id = id;
        }

        public boolean equals(Object obj) {
            // Equality needs equal RGB values from Color.equals. When the other object is also a
            // UDWColor, it also needs the same id or both ids null; against a plain Color only RGB
            // counts.
            boolean udwEquals = super.equals(obj);
            if (obj instanceof UDWColor) {
                String objID = ((UDWColor) obj).getId();
                if (null != objID) {
                    return udwEquals && objID.equals(getId());
                }
                return udwEquals && null == getId();
            }
            return udwEquals;
        }

        @Override
        public int hashCode() {
            // With no id the hash is 47 * (47 * 3 + 0) + color hash, that is 6627 plus the wrapped
            // color's hash.
            int hash = 3;
            hash = 47 * hash + (this.id != null ? this.id.hashCode() : 0);
            hash = 47 * hash + (this.color != null ? this.color.hashCode() : 0);
            return hash;
        }

        private String getId() {
            return id;
        }

        private Color getColor() {
            return this.color;
        }

        private String getAsText() {
            // An id takes precedence; otherwise the text is the wrapped color's getRGB in decimal,
            // so white gives -1.
            if (id != null) {
                return id;
            }
            return color.getRGB() + "";
        }
    }

    /**
     * A selection model that stores UDWColor values. A UDWColor passes through, while a plain
     * Color is wrapped only on the outermost call.
     */
    private static class UDWColorSelectionModel extends DefaultColorSelectionModel {

        private int count = -1;

        public void setSelectedColor(Color color) {
            try {
                // count is the nesting depth minus one. The outermost call raises it from -1 to 0,
                // a call made from a change listener during it sees 1, and a plain color at that
                // depth is dropped. The finally block restores the depth even if super throws.
                count++;
                if (color instanceof UDWColor) {
                    super.setSelectedColor(color);
                } else if (color instanceof Color && count == 0) {
                    super.setSelectedColor(new UDWColor(color));
                }
            } finally {
                count--;
            }
        }
    }
}
