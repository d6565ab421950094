/*
 * Shows one range row, laid out in one centered flow: a read-only start field, an editable end
 * field, a color button and a remove button. The text fields hold the row's state.
 * getColorScopeValue parses them into a RainbowScopeColor, and setStartVal and setEndVale
 * overwrite them. Keystrokes typed into both fields are filtered here, while the dialog owning the
 * row wires the remove button and end-field focus handling through the getters.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.property.model.RainbowScopeColor;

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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel editing one color range of the rainbow color dialog.
 */
@SuppressWarnings("serial")
public class RainbowColorScopePanel extends JPanel implements KeyListener, DocumentListener {

    private JLabel scope;

    private JLabel color;

    /**
     * Read-only after construction, so the start changes only through setStartVal.
     */
    private JTextField startFiled;

    private JLabel startLabel;

    private JTextField endFiled;

    private JLabel endLabel;

    /**
     * Holds the row's color; getColor reads the selection back from it.
     */
    private ColorButton colorBtn;

    private JButton saveBtn;

    private JButton removeBtn;

    /**
     * Preferred height of the two fields and the color button, each 75 pixels wide.
     */
    private static final int HEIGHT = 20;

    private JLabel symbolLabel;

    private static final String COLOR = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_COLOR", "Color");

    private static final String SCOPE = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_SCOPE", "Range");

    /**
     * Created on the first getColorScopeValue call and updated in place afterwards, so every call
     * returns the same object.
     */
    private RainbowScopeColor rainbowScopeColor;

    /**
     * The default row spans "0" to "100", with a null color handed to ColorButton.
     */
    public RainbowColorScopePanel() {
        this("0", "100", null);
    }

    public RainbowColorScopePanel(String start, String end, Color c) {
        initComponents(start, end, c);
        layoutComponents();
    }

    private void initComponents(String start, String end, Color c) {
        scope = new JLabel(BundleUtil.getString(SCOPE) + ":");
        color = new JLabel(BundleUtil.getString(COLOR) + ":");
        startFiled = new JTextField();
        startLabel = new JLabel("%");
        endFiled = new JTextField();
        startFiled.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent arg0) {
                // On focus, the selection runs from the first character to the current selection
                // end.
                startFiled.setSelectionStart(0);
            }
        });
        endFiled.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent arg0) {
                endFiled.setSelectionStart(0);
            }
        });
        endLabel = new JLabel("%");
        saveBtn = new JButton("Save");
        removeBtn = new JButton("-");
        colorBtn = new ColorButton(c);
        symbolLabel = new JLabel("----");
        // Texts are set before the key and document listeners are attached below.
        startFiled.setText(start);
        startFiled.setEditable(false);
        endFiled.setText(end);
        startFiled.addKeyListener(this);
        endFiled.addKeyListener(this);
        endFiled.getDocument().addDocumentListener(this);
        startFiled.getDocument().addDocumentListener(this);
    }

    private void layoutComponents() {
        FlowLayout layout = new FlowLayout(FlowLayout.CENTER);
        layout.setHgap(10);
        this.setLayout(layout);
        this.add(scope);
        // Children are added left to right: range label, start, "%", separator, end, "%", color
        // label, color button, remove button.
        startFiled.setPreferredSize(new Dimension(75, HEIGHT));
        this.add(startFiled);
        this.add(startLabel);
        this.add(symbolLabel);
        endFiled.setPreferredSize(new Dimension(75, HEIGHT));
        this.add(endFiled);
        this.add(endLabel);
        this.add(color);
        colorBtn.setPreferredSize(new Dimension(75, HEIGHT));
        this.add(colorBtn);
        this.add(removeBtn);
    }

    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getRemoveBtn() {
        return removeBtn;
    }

    public JTextField getEndFiled() {
        return endFiled;
    }

    public Color getColor() {
        return colorBtn.getSelectColor();
    }

    /**
     * Returns trimmed text, so a field holding only spaces reads as empty.
     */
    public String getStartVal() {
        return startFiled.getText().trim();
    }

    public String getEndVal() {
        return endFiled.getText().trim();
    }

    public void setRainbowScopeColor(RainbowScopeColor rainbowScopeColor) {
        this.rainbowScopeColor = rainbowScopeColor;
    }

    public RainbowScopeColor getColorScopeValue() {
        if (rainbowScopeColor == null) {
            // Both fields must parse as floats; an empty or non-numeric field throws
            // NumberFormatException here.
            rainbowScopeColor = new RainbowScopeColor(Float.parseFloat(getStartVal()), Float.parseFloat(getEndVal()), this.getColor());
        }
        else {
            rainbowScopeColor.setStartVal(Float.parseFloat(getStartVal()));
            rainbowScopeColor.setEndVal(Float.parseFloat(getEndVal()));
            rainbowScopeColor.setColor(this.getColor());
        }
        return rainbowScopeColor;
    }

    public void setStartVal(String val) {
        startFiled.setText(val);
    }

    /**
     * Sets only the text; the dialog's focus handling and re-sorting do not run.
     */
    public void setEndVale(String val) {
        endFiled.setText(val);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        int keyChar = e.getKeyChar();
        // only digits, the decimal point and a single minus sign are accepted.
        if (keyChar == 46 || ((keyChar >= 48 && keyChar <= 57)))
            return;
        // A minus passes only while the field holds no minus yet; its position is not checked.
        if (keyChar == 45) {
            if (((JTextField) e.getSource()).getText().indexOf("-") == -1)
                return;
        }
        // Consuming the event keeps any other typed character out of the field.
        e.consume();
    }

    @Override
    public void keyPressed(KeyEvent ke) {}

    @Override
    public void keyReleased(KeyEvent ke) {}

    @Override
    public void insertUpdate(DocumentEvent de) {}

    @Override
    public void removeUpdate(DocumentEvent de) {}

    @Override
    public void changedUpdate(DocumentEvent de) {}

}
