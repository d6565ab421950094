/*
 * Swing table for choosing the tags a trend view shows, one row per tag, with block address, block
 * format, decimal places and color cells. Model column 0 is dropped from the view, so view column
 * n shows model column n+1. The constructor loads the global variables whose block format is a
 * trend-view format and offers their names, plus the private-tag name, in the name editor.
 * VMTableModelListener keeps each row consistent: picking a global tag copies its settings, an
 * address edit narrows that row's format choices, a format edit rebuilds its decimal-places
 * editor, and a delete re-registers the per-row editors. isCellEditable locks global-tag rows
 * except their color and writes the reason into the supplied label.
 */
package com.zenridor.trendview;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.model.ConverterUtil;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.core.filetype.vm.model.VmReferenceUtils;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEValidation;
import com.zenridor.vmtable.ComboboxCellEditor;
import com.zenridor.vmtable.JComboBoxCellEditor;
import com.zenridor.vmtable.TagNameCellEditor;
import com.zenridor.vmtable.VMTable;
import com.zenridor.vmtable.VMTableModel;
import com.zenridor.vmtable.VariableTableCellEditor;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TrendViewTagTable extends VMTable {

    public static String BLCOK_FORMAT = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BlockFormat", "Block Format");
    public static String BLOCK_ADDRESS = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BlockAddress", "Block Address");
    public static String DECIMAL_PLACES = LWEI18N.getInstance().getProperty("i18n.PROPERTY_DECIMAL_PLACES", "Decimal Places");
    public static String COLOR = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Column_Color", "Color");

    private final String DIALOG_MESSAGE_VARIABLE_CANNOT_EDIT = LWEI18N.getInstance().getProperty(
        "i18n.DIALOG_MESSAGE_VARIABLE_CANNOT_EDIT",
        "Referenced global tag cannot be edited.");

    /**
     * Model column indexes; because the constructor removes view column 0, each is reached in the
     * column model at the index minus one, e.g. color is model column 6 and view column 5.
     */
    public static int COLUMN_COLOR=6;
    public static int COLUMN_BLOCKADDRESS = 3;
    public static int COLUMN_BLOCKFORMAT = 4;
    public static int COLUMN_DECIMAL_PLACES = 5;
    public static int SELECTED_COLUMN_NAME = 1;//used to check whether the user selected column
    public static final int MAX_ROW_COUNT = 10;

    // length for block address
    private static final int MAX_ADDRESS_LENGTH = 20;

    // trend view table column(s)
    private final String[] TREND_COLUMN_NAMES = new String[]{
                "",
                INDEX,
                NAME,
                BLOCK_ADDRESS,
                BLCOK_FORMAT,
                DECIMAL_PLACES,
                COLOR
    };

    /**
     * Offered first in the tag-name combo box and marks a row as a private tag not tied to a
     * global variable; getNextID parses numeric suffixes written directly after it.
     */
    public static String TAG_DEFAULT_NAME = LWEI18N.getInstance().getProperty("i18n.VMTable.PrivateTag", "PrivateTag");

    //trendview block format set when only bit is set
    private final String[] TRENDFORMAT_BIT_SET = new String[]{
        Logo8.BLOCK_FORMAT_BIT
    };
    //trendview block format set when only byte is set
    private final String[] TRENDFORMAT_BYTE_SET = new String[]{
        Logo8.BLOCK_FORMAT_UNSIGNED,
        Logo8.BLOCK_FORMAT_SIGNED
    };
    //trendview block format set when only dword is set
    private final String[] TRENDFORMAT_DWORD_SET = new String[]{
        Logo8.BLOCK_FORMAT_UNSIGNED,
        Logo8.BLOCK_FORMAT_SIGNED,
        Logo8.BLOCK_FORMAT_FLOATING
    };
    //trendview block format set when bit and byte are set
    private final String[] TRENDFORMAT_BIT_AND_BYTE_SET = new String[]{
        Logo8.BLOCK_FORMAT_BIT,
        Logo8.BLOCK_FORMAT_UNSIGNED,
        Logo8.BLOCK_FORMAT_SIGNED
    };

    //cell editor for color column
    private final ColorColumnCellEditor colorEditor;
    // combox cell editor for tag name column
    private ComboboxCellEditor tagNameEditor;
    //trend view block format editor
    private JComboBoxCellEditor blockFormatEditor;
    //trend view table decimalPlaces editor
    protected VariableTableCellEditor decimalPlacesEditor;
    // define global tags
    private final List<TVariable> globalVmTableTags;
    //legal trendview format set
    private Set<String> trendviewFormats;
    //define errorMessage label
    private final JLabel errorMessage;

    public ColorColumnCellEditor getColorEditor() {
        return colorEditor;
    }

    @Override
    public JComboBoxCellEditor getBlockFormatEditor() {
        return blockFormatEditor;
    }

    public VariableTableCellEditor getDecimalPlacesEditor() {
        return decimalPlacesEditor;
    }

    public TrendViewTagTable(String path, JLabel messageLabel) {

        errorMessage = messageLabel;

        // The list stays empty, so the model starts with no rows and the per-row loops in
        // initDecimalPlacesCellEditor and initColorCellEditor do nothing here; per-row editors are
        // built by VMTableModelListener as rows are inserted.
        List<TVariable> variables = new ArrayList<>();
        tableModel = new VMTableModel(ConverterUtil.listToArray(variables), TREND_COLUMN_NAMES);
        setModel(tableModel);
        // Must run before initTagNameCellEditor, which reads globalVmTableTags through getTagNames
        // to fill the name combo box.
        globalVmTableTags = initializeGlobalVariables();

        // Only the view column goes; the model keeps column 0, which is why later getColumn calls
        // subtract one from a model index.
        removeColumn(getColumnModel().getColumn(0));
        addTableView();
        decimalPlacesEditor = new VariableTableCellEditor(this);
        colorEditor = new ColorColumnCellEditor(this);
        initTagNameCellEditor(variables);
        initBlockFormatCellEditor();
        initDecimalPlacesCellEditor(decimalPlacesEditor, variables);
        initColorCellEditor(colorEditor, variables);
        initBlockAddressCellEditor();
        setRowHeight(this.getFontMetrics(this.getFont()).getHeight() + 4);

        this.getTableHeader().setReorderingAllowed(false);

        // ColorCellRenderer draws the color column, while its editors are registered per row in
        // setColorCellEditor.
        getColumnModel().getColumn(COLUMN_COLOR - 1).setCellRenderer(new ColorCellRenderer());
        // Stop cell editing when the editor loses focus.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

     private void hideColumns()
     {  
        hideColumn(COLUMN_COLOR - 1);
     }

    /**
     * Collapses a view column to zero width; the index is a view index, so model column c is
     * hidden with c - 1.
     */
    private void hideColumn(int index) {
        TableColumn tc = getColumnModel().getColumn(index);
        tc.setMaxWidth(0);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMinWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMaxWidth(0);
        getTableHeader().getColumnModel().getColumn(index).setMinWidth(0);
    }

    /**
     * Register listeners and renderers for the table
     */
    private void addTableView() {

        // Attached while the model is still empty, so its INSERT handling sets up the editors of
        // rows added later.
        tableModel.addTableModelListener(new VMTableModelListener());
        setRowSelectionAllowed(true);
        // Row and column selection are both on, so single cells can be selected; ColumnListener
        // turns column selection off while the index column is selected.
        setColumnSelectionAllowed(true);
        getSelectionModel().addListSelectionListener(new RowListener());
        getColumnModel().getSelectionModel().addListSelectionListener(new ColumnListener());
        setFillsViewportHeight(true);

        // center-align text
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Centering applies to the columns whose class the model reports as String.
        setDefaultRenderer(String.class, centerRenderer);
        DefaultTableCellRenderer headerRender
                = (DefaultTableCellRenderer) getTableHeader().getDefaultRenderer();
        headerRender.setHorizontalAlignment(SwingConstants.CENTER);
        getColumnModel().getColumn(COLUMN_INDEX - 1).setMaxWidth(60);
    }

    /**
     * Counts the rows whose name cell equals name and returns true only for exactly two matches:
     * one match gives false, and so do three; a null name returns false before scanning.
     */
    private boolean isExist(String name) {
        if (null == name) {
            return false;
        }
        boolean isExist = false;
        int count = 0;
        Object[] variableObjs = (Object[]) tableModel.getDataVector().toArray();
        if (null != variableObjs && variableObjs.length > 0) {
            for (Object variableObj : variableObjs) {
                Vector variable = (Vector) variableObj;
                if (null != variable && variable.size() > 0) {
                    if (name.equals(variable.get(COLUMN_NAME))) {
                        count++;
                    }
                }
            }
        }

        if (count == 2) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * @param color
     * @param editor
     * @param row
     */
    private void initColor(Color color, ColorColumnCellEditor editor,int row) {
        // The editor is set up first, so it reads the value still in the cell, and the color is
        // then written back as a string.
        setColorCellEditor(color, editor, row);
        setDataColor(color, row);
    }

    private void setDataColor(Color color, final int row) {
        // Opaque white has RGB -1 and is stored as the auto-color marker; any other color is
        // stored as its signed ARGB integer, e.g. pure red becomes "-65536".
        String colorStr = color.getRGB() == -1 ? ColorPanel.DEFAULT_AUTO_COLOR : color.getRGB() + "";
        tableModel.setValueAt(colorStr, row, COLUMN_COLOR);
    }

    /**
     * Initialize tagNameCell
     * @param variables
     */
    private void initTagNameCellEditor(List<TVariable> variables) {

        // The combo lists the private-tag name first and then the filtered global tag names, and
        // is not editable, so only those names can be picked.
        String[] names = getTagNames();
        TableColumn tagNameColumn = getColumnModel().getColumn(COLUMN_NAME - 1);
        JComboBox comboBox = new JComboBox(names);
        tagNameEditor = new ComboboxCellEditor(comboBox);
        tagNameColumn.setCellEditor(tagNameEditor);
        comboBox.setEditable(false);

    }

    /**
     * Fills trendviewFormats as a side effect and keeps only the global variables whose block
     * format is in that set, in the order VmReferenceUtils returns them; other variables never
     * show up in the tag-name list.
     */
    private List<TVariable> initializeGlobalVariables() {
        trendviewFormats = new HashSet(Arrays.asList(Logo8.TRENDVIEW_BLOCK_FORMAT_SET));
        List<TVariable> globalVariables = VmReferenceUtils.getVariables();
        List<TVariable> filteredVariables = new ArrayList<>();
        for (TVariable variable : globalVariables) {
            String blockFormat = variable.getBlockFormat();
            if (trendviewFormats.contains(blockFormat)) {
                filteredVariables.add(variable);
            }
        }
        return filteredVariables;
    }

    /**
     * Intialize the decimalPlace's celleditors.
     *
     * @param editor
     * @param variables
     */
    private void initDecimalPlacesCellEditor(VariableTableCellEditor editor,
            List<TVariable> variables) {
        String[] arr = {"0", "1", "2", "3"};
        if (null != variables && variables.size() > 0) {
            for (int i = 0; i < variables.size(); i++) {
                TVariable varible = variables.get(i);
                String blockFormat = varible.getBlockFormat();
                setDecimalPlacesCellEditor(blockFormat, editor, i);
            }
        }
        // The column gets the shared editor even when no rows were registered, since rows inserted
        // later register their own editors in it.
        TableColumn decimalPlacesColumn = getColumnModel().getColumn(COLUMN_DECIMAL_PLACES - 1);
        decimalPlacesColumn.setCellEditor(editor);

    }

    /**
     * Rebuilds one row's decimal-places editor; because setDecimalPlacesCellEditor overwrites the
     * cell, callers that keep the row's value write it back afterwards.
     */
    protected void initDecimalPlaces(String blockFormat, VariableTableCellEditor editor, int row) {
        String[] arr = {"0", "1", "2", "3"};
        setDecimalPlacesCellEditor(blockFormat, editor, row);
    }

    protected void setDecimalPlacesCellEditor(String blockFormat, VariableTableCellEditor editor, int row) {

        // Only floating rows may choose 0 to 3 decimals; every other format gets a read-only text
        // field and an empty value.
        if (Logo8.BLOCK_FORMAT_FLOATING.equals(blockFormat)) {
            String[] arr = {"0", "1", "2", "3"};
            JComboBox comboBox = new JComboBox(arr);
            comboBox.setEnabled(true);
            // Index 1 is "1", so a row switched to floating format gets one decimal place by
            // default.
            comboBox.setSelectedIndex(1);
            editor.setEditorAt(row, new ComboboxCellEditor(comboBox));
            tableModel.setValueAt(comboBox.getSelectedItem(), row, COLUMN_DECIMAL_PLACES);

        } else {
            JTextField textField = new JTextField();
            textField.setEditable(false);
            editor.setEditorAt(row, new DefaultCellEditor(textField));
            tableModel.setValueAt("", row, COLUMN_DECIMAL_PLACES);

        }

    }

    private String[] getTagNames() {
        String[] names = new String[]{TAG_DEFAULT_NAME};
        if (null != globalVmTableTags) {
            // Slot 0 holds the private-tag name and the global names follow, so two global tags
            // give an array of three.
            names = new String[globalVmTableTags.size() + 1]; // add default tag name for user to choose(PrivateTag)

            // add default tag name
            names[0] = TAG_DEFAULT_NAME;
            for (int i = 0; i < globalVmTableTags.size(); i++) {
                String name = globalVmTableTags.get(i).getName();
                names[i+1] = name;
            }

        }
        return names;
    }

    
    /**
     * Initialize colorCell
     *
     * @param editor
     * @param variables
     */
    private void initColorCellEditor(ColorColumnCellEditor editor,List<TVariable> variables) {
        // setColorCellEditor also installs the column editor, so with the empty list the
        // constructor passes, the color column has no editor until a row is inserted.
        if (null != variables && variables.size() > 0) {
            for (int i = 0; i < variables.size(); i++) {
                TVariable varible = variables.get(i);

                if (null == varible.getColor()) {
                    setColorCellEditor(Color.white, editor, i);

                } else {
                    setColorCellEditor(Color.getColor(varible.getColor().getRealvalue()), editor, i);
                }
            }
        }
    }

    /**
     * Modify the custom color and set the color to the column of color.
     *
     * @param color
     * @param columnEditor
     * @param row
     */
    private void setColorCellEditor(Color color, ColorColumnCellEditor columnEditor, int row) {
        TableColumn colorColumn = getColumnModel().getColumn(COLUMN_COLOR - 1);
        // Read before any write, so on a newly inserted row this is the color value the row came
        // with.
        String value = (String) tableModel.getValueAt(row, COLUMN_COLOR);

        // Empty values and values ending in "-1" (opaque white, see setDataColor) show the
        // auto-color marker.
        if (null == value || value.isEmpty() || value.endsWith("-1")) {
            value = ColorPanel.DEFAULT_AUTO_COLOR;
        }
        // Each row gets its own ColorCellEditor, stored in the shared column editor under the row
        // index; deletes shift indexes, so the listener registers the editors again.
        ColorCellEditor ccEditor = new ColorCellEditor(this,color);
        columnEditor.setEditorAt(row, ccEditor);
        ccEditor.setValue(value);
        colorColumn.setCellEditor(columnEditor);

    }

    /**
     * Initialize blockAddressCell
     */
    private void initBlockAddressCellEditor() {

        TableColumn blockAddressColumn = getColumnModel().getColumn(COLUMN_BLOCKADDRESS - 1);

        final JTextField text = new JTextField();
        // The document caps input at MAX_ADDRESS_LENGTH characters.
        text.setDocument(new LimitedLengthDocument(MAX_ADDRESS_LENGTH));
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent arg0) {
                text.setSelectionStart(0);
            }
        });
        blockAddressColumn.setCellEditor(new TagNameCellEditor(text));
    }

    /**
     * Initialize blockFormatCell
     */
    private void initBlockFormatCellEditor() {

        TableColumn blockFormatColumn = getColumnModel().getColumn(COLUMN_BLOCKFORMAT - 1);
        // Every row starts with the full trend-view format list; resetBlockFormatEditor later
        // narrows one row's choices from its block address.
        blockFormatEditor = new JComboBoxCellEditor(Logo8.TRENDVIEW_BLOCK_FORMAT_SET);
        blockFormatColumn.setCellEditor(blockFormatEditor);
    }

    /**
     * Reacts to inserted, updated and deleted rows of the table model
     */
    private class VMTableModelListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            // Only the event's first row is read, so an insert or update is handled for that one
            // row; deletes instead walk all remaining rows.
            int row = e.getFirstRow();
            int column = e.getColumn();
            SWELog.log("current row :  ", Level.INFO, String.valueOf(row));
            SWELog.log("current column :  ", Level.INFO, String.valueOf(column));

            TableModel model = (TableModel) e.getSource();
            // These defaults apply to DELETE events, where the affected row no longer exists; "-1"
            // parses to opaque white.
            String blockFormat = "";
            String blockAddress = "";
            String decimalPlace = "";
            String color = "-1";//default color
            //get current values
            if (e.getType() != TableModelEvent.DELETE) {
                blockFormat = (String) model.getValueAt(row, COLUMN_BLOCKFORMAT);
                blockAddress = (String) model.getValueAt(row, COLUMN_BLOCKADDRESS);
                SWELog.log("current blockAddress :  ", Level.INFO, blockAddress);
                decimalPlace = (String) model.getValueAt(row, COLUMN_DECIMAL_PLACES);
                color = (String) model.getValueAt(row, COLUMN_COLOR);
                // Mapping the marker and the empty string to -1 keeps Integer.parseInt away from
                // non-numeric text; new Color(-1) is opaque white.
                if (color.equals(ColorPanel.DEFAULT_AUTO_COLOR) || color.equals("")) {
                    color = "-1";
                }
            }
            //get current color
            Color c = new Color(Integer.parseInt(color));
            //call related event when insert a row
            if (e.getType() == TableModelEvent.INSERT) {
                //init color cell
                initColor(c, colorEditor, row);
                // init blockFormat cell
                tableModel.setValueAt(blockFormat, row, COLUMN_BLOCKFORMAT);
                // init blockAddress cell
                tableModel.setValueAt(blockAddress, row, COLUMN_BLOCKADDRESS);
                //init decimalPlaces cell
                initDecimalPlaces(blockFormat, decimalPlacesEditor, row);
                // initDecimalPlaces has just overwritten this cell with its default ("1" for
                // floating, otherwise empty), so the value read from the inserted row is written
                // back.
                tableModel.setValueAt(decimalPlace, row, COLUMN_DECIMAL_PLACES);

            } else if (e.getType() == TableModelEvent.UPDATE && e.getType() != TableModelEvent.DELETE) {
                String data = (String) model.getValueAt(row, column);
                if (COLUMN_NAME == column) {
                    //if the value of current date is equal to the value before editor, then value should not be changed
                    if (data.equals(tagNameEditor.getLastValue())) {
                        // Choosing the name the editor already held leaves the row alone, so its
                        // tag id and settings are kept.
                        return;
                    }
                    if (null != data && !data.isEmpty()) {
                        //if equal to "PrivateTag", reset tag id and block address
                        if (data.equals(TAG_DEFAULT_NAME)) {
                            //if user do not change tag name
                            if (data.equals(tagNameEditor.getLastValue())) {
                                return;
                            }
                            data = TAG_DEFAULT_NAME;
                            // A private tag uses its own name as tag id and is reset to block
                            // address VB0.
                            tableModel.setValueAt(TAG_DEFAULT_NAME, row, COLUMN_TAGID);
                            tableModel.setValueAt("VB0",row,COLUMN_BLOCKADDRESS);
                        } else {//if a global tag is selected, copy its settings into the row
                            TVariable var = getVariableBySelectedBlockName(data);
                            if (null != var) {
                                // The block format is written before the decimal places, so even
                                // if that write re-enters this listener and resets the decimal
                                // default, the tag's own decimal places end up in the cell.
                                tableModel.setValueAt(var.getId(), row, COLUMN_TAGID);
                                tableModel.setValueAt(var.getBlockFormat(), row, COLUMN_BLOCKFORMAT);
                                tableModel.setValueAt(var.getDecimalPlaces(), row, COLUMN_DECIMAL_PLACES);
                                tableModel.setValueAt(var.getBlockAddress(), row, COLUMN_BLOCKADDRESS);
                            } else {
                                // A name that matches no global tag gets a fresh random UUID as
                                // its tag id.
                                model.setValueAt(UUID.randomUUID().toString(), row, COLUMN_TAGID);
                            }
                        }

                    } else {
                        data = TAG_DEFAULT_NAME;
                        model.setValueAt(data, row, column);
                    }

                } else if (COLUMN_BLOCKADDRESS == column) {
                    
                        // blockAddress was read from this row above, so the row's format choices
                        // follow the address just entered.
                        resetBlockFormatEditor(row, blockAddress);
                    
                } else if (COLUMN_BLOCKFORMAT == column) {
                    // Uses the new format read above: floating offers 0 to 3 decimals with 1
                    // selected, and any other format clears the cell.
                    initDecimalPlaces(blockFormat, decimalPlacesEditor, row);
                }
            } else if (e.getType() == TableModelEvent.DELETE) {
                // The per-row editors are keyed by row index, so after a delete every remaining
                // row's block-format, decimal-places and color editors are rebuilt for its new
                // position.
                int leftRowNum = tableModel.getRowCount();
                SWELog.log("left row number after delete $$$$ :  ", Level.INFO, String.valueOf(leftRowNum));
                String currentAddress;
                for (int rowIndex = 0; rowIndex < leftRowNum; rowIndex++) {
                    // Values are read at the rows' new positions: after row 1 of three is deleted,
                    // the former row 2 is read at index 1 and its editors are registered there.
                    currentAddress = (String) model.getValueAt(rowIndex, COLUMN_BLOCKADDRESS);
                    SWELog.log("rowIndex $$$$ :  ", Level.INFO, String.valueOf(rowIndex));
                    SWELog.log("currentAddress to reset $$$$ :  ", Level.INFO, currentAddress);
                    resetBlockFormatEditor(rowIndex, currentAddress);
                    String rowFormat = (String) model.getValueAt(rowIndex, COLUMN_BLOCKFORMAT);
                    String rowDecimal = (String) model.getValueAt(rowIndex, COLUMN_DECIMAL_PLACES);
                    // The decimal value was saved before this call, which resets the cell, and is
                    // written straight back, so the remaining rows keep their data.
                    initDecimalPlaces(rowFormat, decimalPlacesEditor, rowIndex);
                    tableModel.setValueAt(rowDecimal, rowIndex, COLUMN_DECIMAL_PLACES);
                    String rowColor = (String) model.getValueAt(rowIndex, COLUMN_COLOR);
                    // Same marker-to-white mapping as for a single row, so parsing never sees the
                    // marker text.
                    if (rowColor.equals(ColorPanel.DEFAULT_AUTO_COLOR) || rowColor.equals("")) {
                        rowColor = "-1";
                    }
                    setColorCellEditor(new Color(Integer.parseInt(rowColor)), colorEditor, rowIndex);
                }

            }
        }

        /**
         * Picks a row's format choices from what SWEValidation accepts for its address, tested in
         * order: bit and signed both valid gives bit, unsigned and signed; bit alone gives only
         * bit; floating gives unsigned, signed and floating, and is tested before signed, so an
         * address valid for both gets this set; signed alone gives unsigned and signed; an address
         * valid for none keeps the full trend-view list.
         */
        public void resetBlockFormatEditor(int row, String blockAddress) {
            //if the block address is valid as both bit and byte
            if (SWEValidation.validateTrendviewBlockAddress(Logo8.BLOCK_FORMAT_BIT, blockAddress)
                    && SWEValidation.validateTrendviewBlockAddress(Logo8.BLOCK_FORMAT_SIGNED, blockAddress)) {
                blockFormatEditor.updateTableCellEditorComponent(row, TRENDFORMAT_BIT_AND_BYTE_SET);
                SWELog.log("update event :  ", Level.INFO, "TRENDFORMAT_BIT_AND_BYTE_SET");

            } else if (SWEValidation.validateTrendviewBlockAddress(Logo8.BLOCK_FORMAT_BIT, blockAddress)) {
                //if the block address is valid as bit only
                blockFormatEditor.updateTableCellEditorComponent(row, TRENDFORMAT_BIT_SET);
                SWELog.log("update event :  ", Level.INFO, "TRENDFORMAT_BIT_SET");

            } else if (SWEValidation.validateTrendviewBlockAddress(Logo8.BLOCK_FORMAT_FLOATING, blockAddress)) {
                //if the block address is valid as dword
                blockFormatEditor.updateTableCellEditorComponent(row, TRENDFORMAT_DWORD_SET);
                SWELog.log("update event :  ", Level.INFO, "TRENDFORMAT_DWORD_SET");
            } else if (SWEValidation.validateTrendviewBlockAddress(Logo8.BLOCK_FORMAT_SIGNED, blockAddress)) {

                //if the block address is valid as byte
                blockFormatEditor.updateTableCellEditorComponent(row, TRENDFORMAT_BYTE_SET);
                SWELog.log("update event :  ", Level.INFO, "TRENDFORMAT_BYTE_SET");

            } else {
                blockFormatEditor.updateTableCellEditorComponent(row, Logo8.TRENDVIEW_BLOCK_FORMAT_SET);
                SWELog.log("update event :  ", Level.INFO, "TRENDVIEW_BLOCK_FORMAT_SET");
            }

        }

    }

    /*
     * Get the Variable object accroding to the selected name
     * @param name
     * @return
     */
    private TVariable getVariableBySelectedBlockName(String name) {
        // Returns the first global tag whose name equals name exactly, or null when none does, so
        // two global tags with the same name resolve to the earlier one.
        if (null != globalVmTableTags) {
            for (TVariable var : globalVmTableTags) {
                if (var.getName().equals(name)) {
                    return var;
                }
            }
        }
        return null;
    }

    /**
     * Get the next max name index.
     *
     * @param model
     * @return
     */
    public static int getNextID(DefaultTableModel model) {
        // Returns one more than the largest number found right after the private-tag name, e.g.
        // PrivateTag2, PrivateTag7 and PrivateTagX give 8; names without a numeric suffix are
        // skipped, and an empty model gives 1.
        int maxID = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            String tagName = model.getValueAt(row, COLUMN_NAME).toString();
            if (tagName.indexOf(TAG_DEFAULT_NAME) == 0) {
                String strID = tagName.substring(TAG_DEFAULT_NAME.length(), tagName.length());
                try {
                    // Non-integer suffixes throw NumberFormatException and are ignored; negative
                    // numbers never exceed maxID, which starts at 0.
                    int id = Integer.parseInt(strID);
                    if (id > maxID) {
                        maxID = id;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        return maxID + 1;
    }

    /**
     * update display
     */
    private void updateControlDisplay() {
    }

    /**
     * col is a view index, so 0 is the index column and 1 the name column; the name stays editable
     * on every row, including rows bound to a global tag.
     */
    @Override
    public boolean isCellEditable(int row, int col) {

        //if column is 0, index cannot be editable
        if (col == 0) {
            return false;
        }
        //if column is user define column, return true
        if (col == 1) {
            return true;
        }

        // The name comes from the model's COLUMN_NAME, whichever view column is being checked.
        String tagName = tableModel.getValueAt(row, COLUMN_NAME).toString();

        //if the tag name is not in the global tag list, return true
        if (!isTagNameInGlobalVmTags(tagName)) {
            // Rows whose name is not a global tag, such as private tags, are fully editable, and
            // earlier error text is cleared.
            errorMessage.setText("");
            return true;
        }

        //other column that is referenced with global variable, cannot be edited, set error message panel
        if (col == COLUMN_COLOR - 1) {
            // A global-tag row allows only its color column, at view index COLUMN_COLOR - 1.
            errorMessage.setText("");
            return true;
        } else {
            //show error message
            errorMessage.setText(DIALOG_MESSAGE_VARIABLE_CANNOT_EDIT);
            return false;
        }
    }

    /**
     * judge whether the tagname is defined in the global tag list
     * @param tagName
     * @return return true if the tag name is in the global tag list,
     * otherwise return false
     */
    private boolean isTagNameInGlobalVmTags(String tagName) {

        // Exact, case-sensitive match against the filtered global tags only.
        for (TVariable variable : this.globalVmTableTags) {
            if (tagName.equals(variable.getName())) {
                return true;
            }
        }
        return false;
    }

    private class RowListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            updateControlDisplay();

        }
    }

    private class ColumnListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            //get selected columnindex

            int column = getSelectedColumn();
            // With the index column (view 0) selected, column selection turns off so a click
            // selects whole rows; any other column, or no selection (-1), turns cell selection
            // back on.
            if (column != 0) {
                setColumnSelectionAllowed(true);
            } else  {
                setColumnSelectionAllowed(false);
            }
        }
    }

}
