package com.zenridor.vmtable;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.model.ConverterUtil;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.core.filetype.vm.model.TVariableTable;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.core.filetype.vm.model.VmReferenceUtils;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEValidation;
import com.zenridor.trendview.TrendViewTagTable;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;

/**
 * Model column 0 holds a tag id that is removed from the view, so every view column index equals
 * the model index minus one; the per-row cell editors depend on that.
 */
public class VMTable  extends JTable {

    protected static String INDEX = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Column_Index", "Index");// NOI18N
    protected static String NAME = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Column_Name", "Name");// NOI18N
    
    protected static String BLOCK_ADDRESS = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BlockAddress","Block Address");// NOI18N
    protected static String BLOCK_FORMAT = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BlockFormat", "Block Format");// NOI18N
    public static String DECIMAL_PLACES = LWEI18N.getInstance().getProperty("i18n.PROPERTY_DECIMAL_PLACES", "Decimal Places");// NOI18N
    protected static String MESSAGE_VALIDATION_ERROR = LWEI18N.getInstance().getProperty(
            "i18n.action.component.row.blockaddress.mismatch", "address does not match format on row");// NOI18N
    protected String path;
    
    protected VMTableModel  tableModel;

    public static int COLUMN_TAGID = 0;
    public static int COLUMN_INDEX = 1;
    public static int COLUMN_NAME = 2;
    
    public static int COLUMN_BLOCK_ADDRESS = 3;
    public static int COLUMN_BLOCK_FORMAT = 4;
    public static int COLUMN_DECIMAL_PLACES = 5;    
    public static String  DEFULAT_DECIMAL_PLACES ="1";

    protected static int MAX_ROW = 256;
  
    private final int TEXT_MAX_LENGTH = 30;
    
    
   protected static String MESSAGE_NAME = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Message_Name", "name is null in line");// NOI18N
    
    protected static String MESSAGE_NAME_DUPLICATED = LWEI18N.getInstance().getProperty("i18n.VARIABLETABLE_Message_Name_Duplicated", "the name is duplicated");// NOI18N
    
    protected static String MESSAGE_DELETE = LWEI18N.getInstance().getProperty(
            "i18n.VARIABLETABLE_Message_Delete", "Please select one row");// NOI18N
    
    
    /**
     * The empty first header belongs to the tag id column, which is hidden.
     */
    private  static String[] COLUMN_NAMES = new String[]{"", VMTable.INDEX, VMTable.NAME, 
        VMTable.BLOCK_ADDRESS, VMTable.BLOCK_FORMAT, VMTable.DECIMAL_PLACES};
    
    private static String[] TAGTABLE_BIT_FORMAT_SET = new String[]  {Logo8.BLOCK_FORMAT_BIT};
    
    private static String[] TAGTABLE_BIT_AND_BYTE_FORMAT_SET = new String[] {Logo8.BLOCK_FORMAT_BIT, Logo8.BLOCK_FORMAT_UNSIGNED, 
        Logo8.BLOCK_FORMAT_SIGNED};
    
    private static String[] TAGTABLE_WORD_FORMAT_SET_WITH_STRING = new String[] {Logo8.BLOCK_FORMAT_STRING, Logo8.BLOCK_FORMAT_UNSIGNED, 
        Logo8.BLOCK_FORMAT_SIGNED, Logo8.BLOCK_FORMAT_ASCII, Logo8.BLOCK_FORMAT_BINARY, Logo8.BLOCK_FORMAT_HEX};
    
    private static String[] TAGTABLE_WORD_FORMAT_SET = new String[] {Logo8.BLOCK_FORMAT_UNSIGNED, 
        Logo8.BLOCK_FORMAT_SIGNED, Logo8.BLOCK_FORMAT_ASCII, Logo8.BLOCK_FORMAT_BINARY, Logo8.BLOCK_FORMAT_HEX};
    
    private static String[] TAGTABLE_DWORD_FORMAT_SET = new String[] {Logo8.BLOCK_FORMAT_FLOATING, Logo8.BLOCK_FORMAT_UNSIGNED, 
        Logo8.BLOCK_FORMAT_SIGNED, Logo8.BLOCK_FORMAT_ASCII, Logo8.BLOCK_FORMAT_BINARY, Logo8.BLOCK_FORMAT_HEX};

    public  static String DEFAULT_LENGTH = "1";
    
    public static String DEFAULT_NAME = LWEI18N.getInstance().getProperty("i18n.VMTable.DEFAULT_NAME", "variable");
    
    public static String DEFAULT_BLOCK_ADDRESS = LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress");
    
    private JComboBoxCellEditor blockFormatEditor;
    protected VariableTableCellEditor decimalPlacesEditor;    
    protected VMTableModelListener listener;
    
    protected String editValue = "";
    private VariableTablePanel variablePanel;
    
    public VMTable(){
        super();
    }
    
    public VMTable(String path, VariableTablePanel variablePanel) {
        this.path = path;
        this.variablePanel = variablePanel;
        
        // The model must be built and set before column 0 can be removed from the view.
        List<TVariable> variables = loadDataToArray(path);
        
        tableModel = new VMTableModel(ConverterUtil.listToArray(variables),COLUMN_NAMES);
        setModel(tableModel);
        
        removeColumn(getColumnModel().getColumn(0));
        
        addTableView();

        // This must exist before initDecimalPlacesCellEditor, and before any insert or format
        // change reaches the model listener that uses it.
        decimalPlacesEditor = new VariableTableCellEditor(VMTable.this);
     
        initTagNameCellEditor(variables);
        initBlockAddressCellEditor();
        // Each loaded row gets format choices that fit its stored address. Rows added later start
        // with the full word list.
        initBlockFormatCellEditor(variables);
        initDecimalPlacesCellEditor(decimalPlacesEditor, variables);
        
        // Four pixels of padding above the font height.
        setRowHeight(getFontMetrics(getFont()).getHeight() + 4);
        
        // The edit ends when focus leaves the table, so a value is not left half-entered.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The "-1" view indices assume the view keeps model order, so columns must not be
        // reordered.
        getTableHeader().setReorderingAllowed(false);

    }

public JComboBoxCellEditor getBlockFormatEditor(){
    return this.blockFormatEditor;
}


public void initBlockFormatCellEditor(List<TVariable> variables) {       
        
    	 TableColumn blockFormatColumn = this.getColumnModel().getColumn(COLUMN_BLOCK_FORMAT-1);         
         // This list is the editor's starting choice set; resetBlockFormatEditor narrows it per
         // row.
         blockFormatEditor = new JComboBoxCellEditor(TAGTABLE_WORD_FORMAT_SET_WITH_STRING);
         
         if (null != variables && variables.size() > 0) {
         for (int rowIndex = 0; rowIndex < variables.size(); rowIndex++)
        {
            TVariable varible = variables.get(rowIndex);
            String blockAddress = varible.getBlockAddress();
            resetBlockFormatEditor(rowIndex, blockAddress);
        }
         }
        
         blockFormatColumn.setCellEditor(blockFormatEditor);
     }
    private void hideColumn(int index) {
        // hide the column
        final TableColumn tc = this.getColumnModel().getColumn(index);

        // The maximum width is set to zero before the others so that the preferred and current
        // widths are held at zero.
        tc.setMaxWidth(0);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMinWidth(0);
        this.getTableHeader().getColumnModel().getColumn(index).setMaxWidth(0);
        this.getTableHeader().getColumnModel().getColumn(index).setMinWidth(0);
    }
    
    /**
     * A missing file, a read error, empty content or content that does not parse yields an empty
     * list. Otherwise the parsed table's list is returned.
     */
    public static List<TVariable> loadDataToArray(String path) {
        File file = new File(path);
        if (file.exists()) {
            String content = null;
            try {
                content = FileUtils.readFileToString(file, "UTF-8");
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }

            if (null != content && !content.isEmpty()) {
                TVariableTable variables = (TVariableTable)ConverterUtil.converyToJavaBean(content, TVariableTable.class);
                if (null != variables) {
                  
                    return variables.getVariables();
                }
            }
        }    
        return new ArrayList<TVariable>();
    }
    
    private void addTableView() {
        tableModel.addTableModelListener(new VMTableModelListener());
        setRowSelectionAllowed(true);
        getSelectionModel().addListSelectionListener(new RowListener());
        getColumnModel().getSelectionModel().addListSelectionListener(new ColumnListener());
        setFillsViewportHeight(true);
        
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // This view index is the Index column.
        getColumnModel().getColumn(COLUMN_INDEX-1).setMaxWidth(60);
        setDefaultRenderer(String.class, centerRenderer);

        DefaultTableCellRenderer headerRender = (DefaultTableCellRenderer)getTableHeader().getDefaultRenderer();
        headerRender.setHorizontalAlignment(SwingConstants.CENTER);

    }

    private boolean isExist(String name) {
        boolean isExist = false;
        int count = 0;
        Object[] variableObjs = tableModel.getDataVector().toArray();
        if (null != variableObjs && variableObjs.length > 0) {
            for (int i = 0; i < variableObjs.length; i++) {
                Vector variable = (Vector)variableObjs[i];
                if ((null != variable) && (variable.size() > 0) && name.equals(variable.get(COLUMN_NAME))) {
                    count++;
                }
            }
        }
        // The edited row is already in the model and counts once, so exactly two matches means one
        // other row has the same name.
        if (count == 2) {
            isExist = true;
        }
        return isExist;
    }
   
    private void initTagNameCellEditor(List<TVariable> variables) {
        
        final TableColumn tagNameColumn = this.getColumnModel().getColumn(COLUMN_NAME-1);
        final JTextField text = new JTextField();
        text.setDocument(new LimitedLengthDocument(TEXT_MAX_LENGTH));
        text.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(final FocusEvent event) {
                // Moves the selection start to the beginning when the editor gains focus.
                text.setSelectionStart(0);
            }
        });

        tagNameColumn.setCellEditor(new TagNameCellEditor(text));
    }
    
    private void initBlockAddressCellEditor() {
        
        final TableColumn blockAddressColumn = this.getColumnModel().getColumn(COLUMN_BLOCK_ADDRESS-1);
        final JTextField text = new JTextField();
        text.setDocument(new LimitedLengthDocument(TEXT_MAX_LENGTH));
        text.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(final FocusEvent event) {
                text.setSelectionStart(0);
            }
        });

        blockAddressColumn.setCellEditor(new TagNameCellEditor(text));
    }
    
     private void initDecimalPlacesCellEditor(final VariableTableCellEditor editor, List<TVariable> variables) {     
        
        String[] arr = {"0", "1", "2", "3"};         
        if (null != variables && variables.size() > 0) {        
         for (int i = 0; i < variables.size(); i++) {
            TVariable varible = variables.get(i);
            String blockFormat = varible.getBlockFormat();
            String decimalPlace = varible.getDecimalPlaces();
            setDecimalPlacesCellEditor(blockFormat, decimalPlace, editor, i);
        }
        }  
        
        final TableColumn decimalPlacesColumn = this.getColumnModel().getColumn(COLUMN_DECIMAL_PLACES-1);
        decimalPlacesColumn.setCellEditor(editor);
    }
           
   
    protected void initDecimalPlaces(String blockFormat, String decimalPlace, VariableTableCellEditor editor, int row) {
             
       setDecimalPlacesCellEditor(blockFormat, decimalPlace, editor, row);             
     }
    
    protected void  setDecimalPlacesCellEditor(final String blockFormat,final String decimalPlace,VariableTableCellEditor editor, int row) {
     
        if (blockFormat.equals(Logo8.BLOCK_FORMAT_FLOATING)) {
           
            String[] arr = {"0", "1", "2", "3"};         
            
            JComboBox comboBox = new JComboBox(arr);
            comboBox.setEnabled(true);
            // The combo starts on "0". A value outside 0 to 3 leaves it on "0", which is then
            // written to the cell, so "5" becomes "0".
            comboBox.setSelectedItem(decimalPlace);
        
            editor.setEditorAt(row, new ComboboxCellEditor(comboBox));
            tableModel.setValueAt(comboBox.getSelectedItem(),row, COLUMN_DECIMAL_PLACES);
      
        } else {
             
             JTextField textField = new JTextField();
             textField.setEditable(false);                    
             editor.setEditorAt(row,new DefaultCellEditor(textField));               
             tableModel.setValueAt("",row,COLUMN_DECIMAL_PLACES);
        }
        
        
    }    
    
    /**
     * Stops at the first row with an empty name. The message shows the row number counting from 1.
     */
    public boolean validateVariableTable() {
        Object[] variableObjs = tableModel.getDataVector().toArray();
        if (null != variableObjs && variableObjs.length > 0) {
            for (int i = 0; i < variableObjs.length; i++) {
                Vector variable = (Vector)variableObjs[i];
                if ((null != variable) && (variable.size() > 0)) {
                    String name = (String)variable.get(COLUMN_NAME);
                    if (null == name || name.isEmpty()) {
                        JOptionPane.showMessageDialog(this, MESSAGE_NAME+(i+1));

                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * This replaces the whole file rather than appending. References are updated only after the
     * write succeeds, and an IOException makes it return false.
     */
    public boolean saveVariableTable() {
        boolean isSuccess = false;
        
        File f = new File(path);
        Object[] variableObjs = (Object[]) tableModel.getDataVector().toArray();
        TVariableTable variableTable = new TVariableTable();
      
        List<TVariable> variables = ConverterUtil.arrayToList(variableObjs);
        variableTable.setVariables(variables);
        
        String content = ConverterUtil.convertToXml(variableTable);
        try {
            BufferedWriter fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, false), "UTF-8"));
            fileWriter.write(content);
            fileWriter.close();
            isSuccess = true;
            
            VmReferenceUtils.updateVariables(variables);
            
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        return isSuccess;
    }    

    /**
     * Only names made of the default prefix plus an integer count. With the prefix "variable",
     * rows "variable3" and "variable7" give 8. Other names and a bare prefix are skipped, and with
     * no match the result is 1.
     */
    public static int getNextID(DefaultTableModel model){
        int maxID = 0;
        for(int row=0;  row < model.getRowCount(); row++){
            // This reads model column 2, the name column.
            String tagName= model.getValueAt(row, 2).toString();
            if(tagName.indexOf(DEFAULT_NAME)==0){
                String strID = tagName.substring(DEFAULT_NAME.length(), tagName.length());
                try{
                    int id = Integer.parseInt(strID);
                    if(id>maxID)
                        maxID = id;
                }catch(NumberFormatException e){
                    //just skip
                }
            }
        }
        
        return ++maxID;
    
    }
    
  /**
   * If any selected row's tag is referenced, the panel controls are disabled. With no selection
   * they are enabled.
   */
  private void updateControlDisplay(){

     int[] rows = getSelectedRows();
        for (int i=0; i < rows.length; i++){
            String tagId = tableModel.getValueAt(rows[i],0).toString();
            boolean isTagReferenced =  VmReference.getInstance().isTagReferenced(tagId);
        
        if(isTagReferenced){
            variablePanel.updatePanelControlDisplay(false);
            return;
        }
        }

        variablePanel.updatePanelControlDisplay(true);
    }
  
@Override	
public boolean isCellEditable(int row, int col) {
	boolean bEditable = true;
	if(col == 0){
		bEditable = false;
		return bEditable;
	}
	//tag table id : the unique id of tag, used to check whether the tag is referenced
	String tagId = tableModel.getValueAt(row,0).toString();

	bEditable =	 !VmReference.getInstance().isTagReferenced(tagId);
	
	return bEditable;
}

@SuppressWarnings("unused")
@Override
 public void editingStopped(ChangeEvent changeevent) {
        int r = getEditingRow();
         int c = getEditingColumn();
          // This runs before the new value is written, so editValue keeps the old cell text; the
          // model listener restores it when an edit is rejected.
          editValue = (String)getValueAt(r, c);
         
     javax.swing.table.TableCellEditor tablecelleditor = getCellEditor();
        if(tablecelleditor != null)
        {
            Object obj;
            // This editor keeps a choice per row, so its value has to be read for the editing row.
            if(tablecelleditor instanceof JComboBoxCellEditor)
                obj = ((JComboBoxCellEditor)tablecelleditor).getCellEditorValue(r);
            else
                obj = tablecelleditor.getCellEditorValue();
            
            SWELog.log("VMTable editingStopped row  ",Level.INFO,String.valueOf(r));
            SWELog.log("VMTable editingStopped colume  ",Level.INFO,String.valueOf(c));
            SWELog.log("VMTable editingStopped obj  ",Level.INFO,String.valueOf(obj));
            setValueAt(obj, editingRow, editingColumn);
            removeEditor();
         
        }
    }
  

    public void resetBlockFormatEditor(int row, String address) {
        
        // An address that fits both bit and signed gets the combined list, so this test must stay
        // ahead of the bit-only one. Floating is tried before string, and string before signed;
        // anything else gets the full set.
        if (validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_BIT) && 
                validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_SIGNED)) {
            blockFormatEditor.updateTableCellEditorComponent(row, TAGTABLE_BIT_AND_BYTE_FORMAT_SET);
        } else if (validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_BIT)) {
            blockFormatEditor.updateTableCellEditorComponent(row, TAGTABLE_BIT_FORMAT_SET);
        } else if(validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_FLOATING)){
            blockFormatEditor.updateTableCellEditorComponent(row, TAGTABLE_DWORD_FORMAT_SET);
        }else if(validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_STRING)){
            blockFormatEditor.updateTableCellEditorComponent(row, TAGTABLE_WORD_FORMAT_SET_WITH_STRING);
        }else if(validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_SIGNED)){
           blockFormatEditor.updateTableCellEditorComponent(row, TAGTABLE_WORD_FORMAT_SET);
        }else  {
           blockFormatEditor.updateTableCellEditorComponent(row, Logo8.BLOCK_FORMAT_SET);
        }
    }

    
    public boolean validateAddressAndFormatInTagTable(String address, String format) {
        if (format.equals(Logo8.BLOCK_FORMAT_BIT)) {
            return SWEValidation.validateAddressWithBitFormat(address,false);
        } else if (format.equals(Logo8.BLOCK_FORMAT_FLOATING)) {
            return SWEValidation.validateAddressWithFloatingFormat(address,false);
        } else if (format.equals(Logo8.BLOCK_FORMAT_STRING)){
            return SWEValidation.validateAddressWithStringType(address);
        } else {
            return SWEValidation.validateAddressWithWordFormat(address,false);
        }
    }
    
    protected class LimitedLengthDocument extends PlainDocument {

        private int maxLength;

        public LimitedLengthDocument(final int newMaxLength) {
            this.maxLength = newMaxLength;
        }

        public LimitedLengthDocument() {
            this(TEXT_MAX_LENGTH);
        }

        /**
         * Input that would go past the limit is dropped whole rather than cut. With 28 characters
         * present, pasting 5 inserts nothing.
         */
        @Override
        public void insertString(final int offset, final String str, final AttributeSet attributes) throws BadLocationException {
            if (this.getLength() + str.length() > this.maxLength) {
                return;
            }
            super.insertString(offset, str, attributes);
        }
    }

    
    public class VMTableModelListener implements TableModelListener{

        
        @Override
        public void tableChanged(final TableModelEvent e) {
                        
                String address = "";
                String format = "";
               
                int row = e.getFirstRow();
                int column = e.getColumn();
                TableModel model = (TableModel) e.getSource();
                 // a new row gets the default block format editor and decimal places editor
                
              if(e.getType() == TableModelEvent.INSERT){ 
            	  
                    blockFormatEditor.updateTableCellEditorComponent(row, TAGTABLE_WORD_FORMAT_SET_WITH_STRING);
                    String blockFormat = (String) model.getValueAt(row, TrendViewTagTable.COLUMN_BLOCKFORMAT);
                    String decimalPlace = (String)model.getValueAt(row, COLUMN_DECIMAL_PLACES);

	 	           initDecimalPlaces(blockFormat, DEFULAT_DECIMAL_PLACES, decimalPlacesEditor, row);
                              
                     model.setValueAt(decimalPlace, row, VMTable.COLUMN_DECIMAL_PLACES);
              }               
              else if (e.getType() == TableModelEvent.DELETE) {
                    int leftRowNum = tableModel.getRowCount();
                    SWELog.log("tag table left row number after delete  :  ", Level.INFO, String.valueOf(leftRowNum));
                    for (int rowIndex = 0; rowIndex < leftRowNum; rowIndex++) {
                        String currentAddress = (String) model.getValueAt(rowIndex, VMTable.COLUMN_BLOCK_ADDRESS);
                        SWELog.log("rowIndex $$$$ :  ", Level.INFO, String.valueOf(rowIndex));
                        SWELog.log("tag table currentAddress to reset $$$$ :  ", Level.INFO, currentAddress);
                        resetBlockFormatEditor(rowIndex, currentAddress);
                        String currentFormat = (String) model.getValueAt(rowIndex, VMTable.COLUMN_BLOCK_FORMAT);
                        String currentDecimal = (String) model.getValueAt(rowIndex, VMTable.COLUMN_DECIMAL_PLACES);
                        initDecimalPlaces(currentFormat, currentDecimal, decimalPlacesEditor, rowIndex);
                    }
                }
                
                if((e.getType() == TableModelEvent.UPDATE) && 
                        (e.getType() != TableModelEvent.DELETE)) {
                    
	           // The row and column from the event are model indices, the same ones used by the
	           // COLUMN_ constants.
	           String data = (String)model.getValueAt(row, column);
	           String id =  (String)model.getValueAt(row, COLUMN_TAGID);
	           
	           String columnName = model.getColumnName(column);
                    //check the edited name
                    if(NAME.equals(columnName)){
                        
                        //check the name is duplicated or not
                        if(isExist(data)){
                            data = editValue;
                            JOptionPane.showMessageDialog(VMTable.this, MESSAGE_NAME_DUPLICATED);
                            model.setValueAt(data, row, column);
                            
                        }
                        
                        //check the name is null or blank
                        if(null == data || data.trim().isEmpty()){
                            data = editValue;
                            JOptionPane.showMessageDialog(VMTable.this, MESSAGE_NAME+row);
                            model.setValueAt(data, row, column);
                        }
                        
                        
                    }
                    if (VMTable.COLUMN_BLOCK_FORMAT == column) {
                        address = (String)model.getValueAt(row, COLUMN_BLOCK_ADDRESS);
                        format = data;
                        if (!validateAddressAndFormatInTagTable(address, format)) {
                            data = editValue;
                            SWELog.log("validate tag table failed ! address  ", Level.SEVERE, address);
                            JOptionPane.showMessageDialog(VMTable.this, MESSAGE_VALIDATION_ERROR + " " + row);
                            model.setValueAt(data, row, column);
                        }
                        // Changing the format resets the decimal editor with the default selected,
                        // and the decimal cell is overwritten to match.
                        initDecimalPlaces(data, DEFULAT_DECIMAL_PLACES, decimalPlacesEditor, row);
                    } else if (VMTable.COLUMN_BLOCK_ADDRESS == column) {
                        address = data;
                        format = (String)model.getValueAt(row, COLUMN_BLOCK_FORMAT);
                        // The address must fit at least one known format, or the old text is
                        // restored. The early return also skips the Apply button update.
                        if (false == validateGeneralAddressTagTable(address)) {
                            data = editValue;
                            String errorMsg = LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.error") + " : " + address;
                            SWELog.log("invalid address  ", Level.SEVERE, address);
                            JOptionPane.showMessageDialog(VMTable.this, errorMsg);
                            model.setValueAt(data, row, column);
                            return;
                        } else {              
                            // If the current format no longer fits, bit is tried first and then
                            // signed; the old address comes back only if neither fits.
                            resetBlockFormatEditor(row, address);
                            if (!validateAddressAndFormatInTagTable(address, format)) {
                                if (!format.equals(Logo8.BLOCK_FORMAT_BIT) && (validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_BIT))) {
                                    model.setValueAt(Logo8.BLOCK_FORMAT_BIT, row, VMTable.COLUMN_BLOCK_FORMAT);
                                } else if (validateAddressAndFormatInTagTable(address, Logo8.BLOCK_FORMAT_SIGNED)){
                                    model.setValueAt(Logo8.BLOCK_FORMAT_SIGNED, row, VMTable.COLUMN_BLOCK_FORMAT);                            
                                } else {
                                    data = editValue;
                                    SWELog.log("validate tag table failed ! address  ", Level.SEVERE, address);
                                    JOptionPane.showMessageDialog(VMTable.this, MESSAGE_VALIDATION_ERROR + " " + row);
                                    model.setValueAt(data, row, column);
                                    return;
                                }

                            }
                            // The normalized address is written only after it has passed the
                            // checks above.
                            if (SWEValidation.isAddressNeedRefactor(address)) {
                                SWELog.log("address needs refactoring !  ", Level.INFO, address);
                                String newAddr = SWEValidation.refactorAddress(address);
                                SWELog.log("address after refactor:   ", Level.INFO, newAddr);
                                model.setValueAt(newAddr, row, COLUMN_BLOCK_ADDRESS);
                            }
                        }
                    }
	      }
                 // Every change that was not rejected by an early return enables Apply.
                 variablePanel.updateApplyBtnStatus(true);
	 }
        /**
         * Returns true as soon as one format in the set accepts the address.
         */
        private boolean validateGeneralAddressTagTable(String address) {
        	
        	for (String format : Logo8.BLOCK_FORMAT_SET) {
					if (true == validateAddressAndFormatInTagTable(address, format))
						return true;		
		}
        	
        	return false;
        	
		}
    }



    private class RowListener implements ListSelectionListener {

        @Override
        public void valueChanged(final ListSelectionEvent e) {
           
          VMTable.this.updateControlDisplay();

          // Column selection is off only while the Index column is the selected one. With no
          // column selected, the value is -1 and it is left on.
          int column = getSelectedColumn(); 
          if(column != 0)
              VMTable.this.setColumnSelectionAllowed(true);
          else 
              VMTable.this.setColumnSelectionAllowed(false);
          
        }
    }
    
     private class ColumnListener implements ListSelectionListener {

        @Override
        public void valueChanged(final ListSelectionEvent e) {
            
          int column = getSelectedColumn(); 
          if(column != 0)
              VMTable.this.setColumnSelectionAllowed(true);
          else 
              VMTable.this.setColumnSelectionAllowed(false);
          
        }
    }
    
}
