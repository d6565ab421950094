/*
 * A Swing row that edits one value range and its color. It holds a read-only start field, an
 * editable end field, two percentage labels, a color button and a remove button, all laid out left
 * to right. Each constructor first builds the components and then adds them in layout order, so
 * layoutComponents must never run before initComponents. Keystrokes in both fields are filtered to
 * digits, '.' and a single '-'. Callers read the values through the trimmed getters and attach
 * their own handler to the remove button.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.zoom.ZoomScaleConfig;
import com.zenridor.comm.transfer.BundleUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DynamicColorScopePanel extends JPanel implements KeyListener, DocumentListener {
    /**
     * Pixel height shared by the preferred sizes of the text fields, the percentage labels and the
     * color button.
     */
    private static final int HEIGHT = 30;

    private JLabel scope;
    
    private JLabel color;

    private JTextField startFiled;

    private JTextField endFiled;
    
    private JLabel startPercentage;
    
    private JLabel percentageSymbol;
    
    private JLabel endPercentage;
    
    private ColorButton colorBtn;

    private JButton removeBtn;
    
    private JLabel symbolLabel;
    
    /**
     * Resolved once when the class loads, with "Color" as the fallback, and then passed through
     * BundleUtil.getString for the label text.
     */
    private static final String COLOR = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_COLOR", "Color");
    
    private static final String SCOPE = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_SCOPE", "Range");

    public DynamicColorScopePanel() {
        // The default row covers "0" to "100" and passes a null color straight to ColorButton.
        this("0", "100", null);
    }

    public DynamicColorScopePanel(String start, String end, Color selectedColor) {
        initComponents(start, end, selectedColor);
        layoutComponents();
    }

    private void initComponents(String start, String end, Color selectedColor) {
        scope = new JLabel(BundleUtil.getString(SCOPE) + ":");
        
        color = new JLabel(BundleUtil.getString(COLOR) + ":");
        
        startFiled = new JTextField();
        endFiled = new JTextField();
        
        startFiled.addFocusListener(new FocusAdapter(){
            @Override
            public void focusGained(FocusEvent event) {
                // setSelectionStart(0) selects from the beginning up to the current selection end,
                // so on focus the leading text is highlighted and typing replaces it.
                startFiled.setSelectionStart(0);
            }
        });
        
        endFiled.addFocusListener(new FocusAdapter(){
            @Override
            public void focusGained(FocusEvent event) {
                endFiled.setSelectionStart(0);
            }
        });
        
        startPercentage = new JLabel("");
        
        percentageSymbol = new JLabel("~");
        
        endPercentage = new JLabel("");
        endPercentage.setHorizontalAlignment(SwingConstants.RIGHT);
        
        removeBtn = new JButton("-");
        
        colorBtn = new ColorButton(selectedColor, 75, 30);
        
        symbolLabel = new JLabel("----");
        
        startFiled.setText(start);
        // The start value can only change through setStartVal, because this field cannot be
        // edited; its key listener therefore has no effect while it stays read-only.
        startFiled.setEditable(false);
        endFiled.setText(end);
        
        startFiled.addKeyListener(this);
        endFiled.addKeyListener(this);
        endFiled.getDocument().addDocumentListener(this);
        startFiled.getDocument().addDocumentListener(this);
        
    }

    private void layoutComponents() {
        // One zoom-scaled width is used for both fields and both percentage labels, so the columns
        // line up across stacked rows.
        int JtextFieldWidth = ZoomScaleConfig.getInstance().getValue("DYNAMICCOLORSETTING_DIALOG_JTEXTFIELDWIDTH_KEY") ;
        
        FlowLayout layout = new FlowLayout(FlowLayout.CENTER);
        layout.setHgap(10);
        setLayout(layout);
        
        add(scope);
        
        startFiled.setPreferredSize(new Dimension(JtextFieldWidth, HEIGHT));
        add(startFiled);
        
        add(symbolLabel);
        
        endFiled.setPreferredSize(new Dimension(JtextFieldWidth, HEIGHT));
        add(endFiled);
        
        startPercentage.setPreferredSize(new Dimension(JtextFieldWidth, HEIGHT));
        add(startPercentage);
        
        add(percentageSymbol);
        
        endPercentage.setPreferredSize(new Dimension(JtextFieldWidth, HEIGHT));
        add(endPercentage);
        
        add(color);
        
        colorBtn.setPreferredSize(new Dimension(75, HEIGHT));
        add(colorBtn);
        
        add(removeBtn);
    }
    
    /**
     * The panel adds no listener to this button; the owner decides what removing a row does.
     */
    public JButton getRemoveBtn() {
        return removeBtn;
    }
    
    public JTextField getEndFiled() {
        return endFiled;
    }
    
    public JTextField getStartFiled() {
        return startFiled;
    }
    
    /**
     * The color comes from the ColorButton, so it reflects the user's latest pick and not only the
     * constructor argument.
     */
    public Color getColor() {
        return colorBtn.getSelectColor();
    }

    /**
     * The text is trimmed but not parsed or validated, so it can be empty or a lone "-" or ".".
     */
    public String getStartVal() {
        return startFiled.getText().trim();
    }
    
    public String getEndVal() {
        return endFiled.getText().trim();
    }
    
    public void setStartVal(String val) {
        startFiled.setText(val);
    }
    
    public void setEndVal(String val) {
        endFiled.setText(val);
    }
    
    public void setStartPercentageVal(String val) {
        startPercentage.setText(val);
    }
    
    public void setEndPercentageVal(String val) {
        endPercentage.setText(val);
    }
    
    /**
     * This replaces the whole "Range:" caption, so the caller supplies any trailing colon.
     */
    public void setScopeNumLabelVal(String val) {
        scope.setText(val);
    }
    
    
    @Override
    public void keyTyped(KeyEvent e) {
        int keyChar = e.getKeyChar();
        // 46 is '.', 48 to 57 are the digits and 45 is '-'; any other typed character is dropped
        // unless the branch below allows it.
        if (keyChar != 46 && !(keyChar >= 48 && keyChar <= 57)) {
            // A '-' is accepted only when the text has none yet; the test looks at the whole text,
            // not at the caret position. For example, "12" accepts '-', but "-12" rejects a second
            // one.
            if (keyChar == 45 && (((JTextField) e.getSource()).getText().indexOf("-") == -1)) {
                // a single minus sign is allowed
            } else {
                // Consuming the event keeps the character out of the document.
                e.consume();
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent ke) {
    }

    @Override
    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Both documents report to these handlers, but no document change triggers any work.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
