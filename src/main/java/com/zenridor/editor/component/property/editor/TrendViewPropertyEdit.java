/*
 * Edits a property holding a list of trend-view variables through a modal table dialog.
 * getCustomEditor builds a fresh TagTableDialog, which fills its table from the editor's current
 * TrendViewTagsValueObj. The user then adds rows (at most 10), removes rows, and edits address and
 * format cells. A model listener checks each address or format edit as it happens and corrects the
 * format or address where it can. Save converts every table row back into TVariable objects and
 * re-checks each row; only if all pass does it store a new value object on the editor and close
 * the dialog, while Cancel closes it and leaves the value untouched.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.model.ConverterUtil;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.editor.component.property.model.TrendViewTagsValueObj;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEValidation;
import com.zenridor.trendview.TrendViewTagTable;
import com.zenridor.vmtable.VMTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class  TrendViewPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor{
    // the table dialog
    private TagTableDialog tagTableDialog;

    /**
     * The dialog is built anew on each call. Its rows are loaded from the value in its
     * constructor, so every opening shows the current value.
     */
    @Override
    public Component getCustomEditor() {
        // Disposing the previous dialog releases its window resources before it is replaced, so
        // the editor holds at most one dialog at a time.
        if (tagTableDialog != null) {
            tagTableDialog.dispose();
        }
        tagTableDialog = new TagTableDialog(this);
        return tagTableDialog;
    }

    @Override
    public String getAsText() {
        // The property sheet text comes from the value object's own formatting of its tag list.
        final TrendViewTagsValueObj value = (TrendViewTagsValueObj) getValue();
         return value.getPropertyTextString();
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
    }

    public void attachEnv(PropertyEnv env) {
    }

    /**
     * Modal dialog owning the tag table; it reads the editor's value once when built and writes a
     * new value back only from doSave. Its setValue calls resolve to the enclosing editor, since
     * JDialog has no method of that name.
     */
    private final class TagTableDialog extends 	JDialog {

        private final String PANEL_TITLE = LWEI18N.getInstance().getProperty("i18n.TREND_VIEW_TABLE", "Trend View Variable Table");
        private final String DIALOG_MESSAGE_CANNOT_ADD_ANYMORE_DATA = LWEI18N.getInstance().getProperty("i18n.DIALOG_MESSAGE_CANNOT_ADD_ANYMORE_DATA", "Cannot add any more data!");

        private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");
        private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Cancel","Cancel");
 
        private JButton saveBtn;
        private JButton cancelBtn;
        private JButton addBtn;
        private JButton removeBtn;
        private JLabel errorMessage;
        final private TrendViewTagTable table;
        final private DefaultTableModel tableModel;

        /**
         * Rebuilt from the table rows on each save; it only holds data between conversion and
         * validation.
         */
        private List<TVariable> variableList = new ArrayList<TVariable>();
        final private JScrollPane scrollPane;
        private TrendViewPropertyEdit editor;

        public TagTableDialog(TrendViewPropertyEdit editor) {

            this.setTitle(PANEL_TITLE);
            setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
            this.editor = editor;
            setLayout(new BorderLayout());
            // The buttons panel is built first because setupButtonsPanel creates the errorMessage
            // label, which is handed to the table a few lines below; if the order were swapped,
            // the table would receive null.
            add(setupButtonsPanel(), BorderLayout.SOUTH);
            scrollPane = new JScrollPane();
            scrollPane.setPreferredSize(new Dimension(660, 220));
            table = new TrendViewTagTable("data", errorMessage);
            scrollPane.setViewportView(table);
            // Rows are added, read and renumbered through this model, which the cast expects to be
            // a DefaultTableModel.
            tableModel = (DefaultTableModel) table.getModel();
            add(scrollPane, BorderLayout.CENTER);
            // Rows are loaded before the listener below is registered, so filling the table fires
            // no validation or auto-correction.
            initTableModel();

            // Checks an edited address or format cell as soon as it changes. An error is shown in
            // a popup and the bad value stays in the cell for doSave to reject later. Corrections
            // made here call setValueAt, which fires this listener again for the changed cell.
            tableModel.addTableModelListener(new TableModelListener() {

                public void tableChanged(TableModelEvent e) {
                    int type = e.getType();
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    int selectedColumn = table.getSelectedColumn();
                    // Only cell updates in the format or address columns are checked; added or
                    // removed rows produce INSERT or DELETE events and pass through.
                    if ((type == TableModelEvent.UPDATE)
                            && (column == TrendViewTagTable.COLUMN_BLOCKFORMAT
                            || column == TrendViewTagTable.COLUMN_BLOCKADDRESS)) {
                        String address = tableModel.getValueAt(row, TrendViewTagTable.COLUMN_BLOCKADDRESS).toString();
                        String format = (String) tableModel.getValueAt(row, TrendViewTagTable.COLUMN_BLOCKFORMAT);
                        SWELog.log("trendview selected format  ", Level.INFO, format);
                        if (selectedColumn == TrendViewTagTable.SELECTED_COLUMN_NAME && column == TrendViewTagTable.COLUMN_BLOCKFORMAT) {
                            return;
                        }

                        // A new format is only checked against the current address; nothing is
                        // changed automatically on this path.
                        if (TrendViewTagTable.COLUMN_BLOCKFORMAT == column) {
                            if (false == SWEValidation.validateTrendviewBlockAddress(format, address)) {
                                String errorMsg = LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.mismatch", "mismatch address and format: ");
                                errorMsg = errorMsg + "  " + address + "  " + format;
                                NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
                                DialogDisplayer.getDefault().notify(nd);
                                return;
                            }
                        } else if (TrendViewTagTable.COLUMN_BLOCKADDRESS == column) {
                            // An address must fit at least one trend-view format before its match
                            // with the row's own format is considered.
                            if (false == validateGeneralBlockAddress(address)) {
                                String errorMsg = LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.error") + " : " + address;
                                NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
                                DialogDisplayer.getDefault().notify(nd);
                                return;
                            }

                            if (false == SWEValidation.validateTrendviewBlockAddress(format, address)) {
                                // When the address does not fit the current format, the format is
                                // switched to BIT if the address fits BIT and BIT is not already
                                // set. For example, a bit-only address with format SIGNED gets
                                // format BIT. The switch fires a format-column update, which
                                // re-enters this listener and checks the new pair.
                                if (!format.equals(Logo8.BLOCK_FORMAT_BIT)
                                        && SWEValidation.validateTrendviewBlockAddress(Logo8.BLOCK_FORMAT_BIT, address)) {
                                    tableModel.setValueAt(Logo8.BLOCK_FORMAT_BIT, row, TrendViewTagTable.COLUMN_BLOCKFORMAT);
                                } else {
                                    // Reached when the format already is BIT or BIT does not fit;
                                    // if SIGNED fits the format becomes SIGNED, otherwise the
                                    // mismatch is reported and the address is not refactored.
                                    if (!SWEValidation.validateTrendviewBlockAddress(Logo8.BLOCK_FORMAT_SIGNED, address)) {
                                        String errorMsg = LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.mismatch", "mismatch address and format: ");
                                        errorMsg = errorMsg + "  " + address + "  " + format;
                                        NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
                                        DialogDisplayer.getDefault().notify(nd);
                                        return;
                                    } else {
                                        tableModel.setValueAt(Logo8.BLOCK_FORMAT_SIGNED, row, TrendViewTagTable.COLUMN_BLOCKFORMAT);
                                    }
                                }
                            }

                            // Rewriting the address cell fires another address update, so the
                            // rewritten address passes through the same checks.
                            if (SWEValidation.isAddressNeedRefactor(address)) {
                                SWELog.log("address needs refactoring !  ", Level.INFO, address);
                                String newAddr = SWEValidation.refactorAddress(address);
                                SWELog.log("address after refactor:   ", Level.INFO, newAddr);
                                tableModel.setValueAt(newAddr, row, TrendViewTagTable.COLUMN_BLOCKADDRESS);
                            }

                        }
                    }

                }
            });

            // Centres the dialog on the screen using its preferred size, which comes from the 660
            // by 220 table area plus the buttons panel.
            Toolkit kit = Toolkit.getDefaultToolkit(); // Define a toolkit.
            Dimension screenSize = kit.getScreenSize(); // Get the screen size

            int winWidth = (int) this.getPreferredSize().getWidth(); // The width of the window.
            int winHeight = (int) this.getPreferredSize().getHeight(); // The height of the window.
            this.setLocation(screenSize.width / 2 - winWidth / 2,
                    screenSize.height / 2 - winHeight / 2);
            // Modal, so input to other windows is blocked until Save or Cancel disposes the
            // dialog.
            this.setModal(true);
            this.setResizable(true);

        }

        /**
         * Accepts an address if any format in Logo8.TRENDVIEW_BLOCK_FORMAT_SET validates it,
         * stopping at the first match; with no matching format the result is false. Both the live
         * listener and doSave use it.
         */
        public boolean validateGeneralBlockAddress(String blockAddress) {
            Iterator iter = java.util.Arrays.asList(Logo8.TRENDVIEW_BLOCK_FORMAT_SET).iterator();
            while (iter.hasNext()) {
                String format = (String) iter.next();
                if (true == SWEValidation.validateTrendviewBlockAddress(format, blockAddress)) {
                    return true;
                }
            }
            return false;
        }

        /*
         The rows are stored into a Vector of Vector.
         */
        private void initTableModel() {
            // A null value or null tag list leaves the table empty, so a property without tags
            // starts with no rows.
            final TrendViewTagsValueObj valueObj = (TrendViewTagsValueObj)editor.getValue();
            if(null == valueObj){
                return;
            }
            final List<TVariable> tagList = valueObj.getTagList();
            if(null == tagList){
                return;
            }
            int row = 0;
            for (TVariable variable : tagList) {
                // Columns are filled in table order: id, zero-based row number, name, block
                // address, block format, decimal places, colour. The row number written here is
                // the one deleteRow renumbers and addRow appends.
                String rowValues[] = new String[7];
                rowValues[0] = variable.getId();
                rowValues[1] = String.valueOf(row);
                rowValues[2] = variable.getName();
                rowValues[3] = variable.getBlockAddress();
                rowValues[4] = variable.getBlockFormat();
                rowValues[5] = variable.getDecimalPlaces();
                rowValues[6] = variable.getColor().getValue();
                tableModel.addRow(rowValues);
                tableModel.setValueAt(variable.getDecimalPlaces(), row, TrendViewTagTable.COLUMN_DECIMAL_PLACES);
                tableModel.setValueAt(variable.getColor().getValue(), row, TrendViewTagTable.COLUMN_COLOR);
                row++;
            }
        }

        private void deleteRow() {
            // A cell still being edited is cancelled first, so its pending text is not committed
            // into a row that is about to move or disappear.
            if (table.getCellEditor() != null) {
                table.getCellEditor().cancelCellEditing();
            }
            int[] selectRows = table.getSelectedRows(); // Get an array containing the indexes of the selected rows.
            String value;
            // Nothing is removed unless a row is selected and the first selected index lies inside
            // the model; the error label is cleared in either case.
            if (null != selectRows && selectRows.length > 0 && selectRows[0] < tableModel.getRowCount()) {
                for (int i = selectRows.length - 1; i >= 0; i--) { //delete from the last row. otherwise the index will change.
                    // The removed row's stored number is read before removal and then used as the
                    // start of renumbering.
                    value = (String) tableModel.getValueAt(selectRows[i], VMTable.COLUMN_INDEX);
                    tableModel.removeRow(selectRows[i]);
                    // The colour editor entry at the same index is removed as well, keeping it in
                    // step with the remaining rows.
                    table.getColorEditor().romeveEditorAt(selectRows[i]);
                    // Renumbers from the removed row onward. For example, with rows numbered 0 to
                    // 4 and row 2 deleted, the rows now at positions 2 and 3 are set to 2 and 3,
                    // giving 0 to 3 again. This relies on the number column matching row
                    // positions, as addRow and initTableModel write it.
                    int totle = tableModel.getRowCount();
                    //re-sort the row index 
                    for (int j = Integer.valueOf(value); j < totle; j++) {
                        tableModel.setValueAt(String.valueOf(j), j, VMTable.COLUMN_INDEX);
                    }
                }
            }
            errorMessage.setText(""); // clear the old error message
        }

        private void addRow() {
            int row = this.table.getModel().getRowCount();
            // The table is capped at 10 rows: with 10 rows present the label shows the limit
            // message and no row is added.
            if (row >= 10) {
                errorMessage.setText(DIALOG_MESSAGE_CANNOT_ADD_ANYMORE_DATA);
            } else {
                // New rows get a fresh random id, the next row number, the default name, address
                // VB0 with SIGNED format, no decimal places and colour auto. Adding a row fires an
                // INSERT event, so these defaults are not checked until save.
                String rowValues[] = new String[7];
                rowValues[0] = UUID.randomUUID().toString();
                rowValues[1] = String.valueOf(row);
                rowValues[2] = TrendViewTagTable.TAG_DEFAULT_NAME;
                rowValues[3] = "VB0";
                rowValues[4] = Logo8.BLOCK_FORMAT_SIGNED;
                rowValues[5] = "";
                rowValues[6] = "auto";
                tableModel.addRow(rowValues);
            }
        }

        private void doSave() {
            // Every table row, changed or not, is converted back to a TVariable by ConverterUtil,
            // and a new value object wraps the result; the old value object is not modified.
            variableList.clear();
            variableList = ConverterUtil.arrayToList(tableModel.getDataVector().toArray());
            TrendViewTagsValueObj valueObj = new TrendViewTagsValueObj(variableList);
            String address;
            String format;
            boolean validateResult = true;
            List<TVariable> tagList = valueObj.getTagList();
            if (null != tagList) {
                // Rows are checked in order with the same two tests as the live listener, but
                // nothing is corrected here. The first failing row shows a popup and returns,
                // leaving the dialog open, the table as edited and the editor value unchanged.
                for (TVariable variable : tagList) {
                    address = variable.getBlockAddress();
                    format = variable.getBlockFormat();
                    SWELog.log("address to save ###***  ", Level.INFO, address);
                    SWELog.log("format to save ###***  ", Level.INFO, format);

                    //1st: check if the block's address is valid
                    if (false == validateGeneralBlockAddress(address)) {
                        String errorMsg = LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.error") + " : " + address;
                        NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
                        DialogDisplayer.getDefault().notify(nd);
                        return;
                    }

                    //2nd: check if block address matches the format defined.
                    validateResult = SWEValidation.validateTrendviewBlockAddress(format, address);
                    if (false == validateResult) {
                        String errorMsg = LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.mismatch", "mismatch address and format: ");
                        errorMsg = errorMsg + "  " + address + "  " + format;
                        NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
                        DialogDisplayer.getDefault().notify(nd);
                        return;
                    }

                }
            }

            // setValue is the enclosing editor's, so the property receives the new value object
            // and PropertyEditorSupport notifies its listeners before the dialog closes.
            if (true == validateResult) {
                setValue(valueObj);
                errorMessage.setText("");
                dispose();
            }
        }

        public void updateErrorMessage(String text) {
            errorMessage.setText(text);
        }

        /**
         * Builds the bottom area: a message row holding the red error label above a row of Save,
         * Cancel, + and - buttons, stacked with a vertical BoxLayout. It also creates
         * errorMessage, which the constructor needs before creating the table.
         */
        public JPanel setupButtonsPanel() {

            JPanel controlPanel = new JPanel();
            JPanel messagePanel = new JPanel();
            JPanel btnPan = new JPanel();

            BoxLayout boxLayout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
            controlPanel.setLayout(boxLayout);
            controlPanel.add(messagePanel);
            controlPanel.add(btnPan);
            controlPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

            GridBagLayout gridBagLayout = new GridBagLayout();
            btnPan.setLayout(gridBagLayout);
            // Both panels share one GridBagLayout instance; constraints are registered per
            // component, and each component belongs to only one panel.
            messagePanel.setLayout(gridBagLayout);

            saveBtn = new JButton(SAVE);
            cancelBtn = new JButton(CANCEL);

            addBtn = new JButton("+");
            removeBtn = new JButton("-");

            errorMessage = new JLabel("");
            errorMessage.setForeground(Color.red);
            errorMessage.setVisible(true);

            btnPan.add(saveBtn);
            btnPan.add(cancelBtn);
            btnPan.add(addBtn);
            btnPan.add(removeBtn);
            messagePanel.add(errorMessage);

            // Only Save and Cancel get this 80 by 20 preferred size; + and - keep their own.
            int btnWidth = 80;
            int btnHeight = 20;

            saveBtn.setPreferredSize(new Dimension(btnWidth, btnHeight));
            saveBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    doSave();
                }
            });

            cancelBtn.setPreferredSize(new Dimension(btnWidth, btnHeight));
            cancelBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Closes the dialog without touching the editor value; unsaved table edits
                    // are dropped with the dialog.
                    dispose();
                }
            });

            addBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    addRow();
                }
            });

            removeBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteRow();
                }
            });

            // The four buttons sit in grid row 1, columns 0 to 3, each with weight 1/4 so extra
            // width is shared equally; only the last adds a 10-pixel right inset to close the row.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 1 / 4d;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 10, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(saveBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 1 / 4d;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 10, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(cancelBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 1;
            gbc.weightx = 1 / 4d;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 10, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(addBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 1;
            gbc.weightx = 1 / 4d;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 10, 10);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(removeBtn, gbc);

            // The message label fills row 0 of its own panel with full horizontal weight.
            errorMessage.setPreferredSize(new Dimension(200, 30));
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1;
            gbc.weighty = 0.1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 0, 0);
            ((GridBagLayout) messagePanel.getLayout()).setConstraints(errorMessage, gbc);

            return controlPanel;
        }
    }
}
