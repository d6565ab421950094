/*
 * Edits a list of contiguous percentage ranges, each with a color, for a
 * RainbowDynamicColorEditor. The constructor reads the editor's current value into one
 * RainbowColorScopePanel row per range. colorPanelList mirrors the display order inside
 * colorPanel, and the add, remove and sort steps keep both in step. Leaving an end field reformats
 * it and re-sorts all rows by end value, then re-chains the starts so each row begins just after
 * the previous end, with the first starting at 0.0 and the last ending at 100.0. Save builds a new
 * value object from the rows and writes it back to the editor.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.model.RainbowDynamicColorValueObj;
import com.zenridor.editor.component.property.model.RainbowScopeColor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog for editing the color ranges.
 */
@SuppressWarnings("serial")
public class RainbowColorDialog extends JDialog {

    /**
     * Button, title and error texts are looked up once per dialog through LWEI18N, with the
     * English string passed as the second argument.
     */
    private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");

    private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Cancel", "Cancel");

    private final String PANEL_TITLE = LWEI18N.getInstance().getProperty("i18n.BAR_PANEL_TITLE", "Color Setting");

    private final String BAR_MESSAGE_CANNOT_EMPTY = LWEI18N.getInstance().getProperty("i18n.BAR_MESSAGE_CANNOT_EMPTY", "Value cannot be empty!");

    /**
     * MAXSIZE sizes the GridLayout and disables the add button once reached; at MINSIZE the single
     * row's remove button is disabled.
     */
    private static final int MAXSIZE = 5;

    private static final int MINSIZE = 1;

    /**
     * Upper bound of an end value; larger input is clamped to "100.0" when the end field loses
     * focus.
     */
    private static final float MAXVAL = 100f;

    private static final float MINVAL = 0f;

    /**
     * Most decimals formatVal(float) keeps, e.g. 33.3333f becomes "33.333".
     */
    private static final int MAXDECIMALNUM = 3;

    private JPanel mainPanel;

    private JPanel colorPanel;

    private JButton saveBtn;

    private JButton cancelBtn;

    private JButton addBtn;

    private JLabel errorMessage;

    /**
     * Rows in display order, kept in the same order as colorPanel's children; indexes into it
     * decide which neighbour a remove or sort adjusts.
     */
    private List<RainbowColorScopePanel> colorPanelList = new ArrayList<RainbowColorScopePanel>();

    private RainbowDynamicColorEditor rainbowDynamicColorEditor;

    /**
     * Accepts an optional minus, digits, and an optional dot followed by digits, so "12." and "-5"
     * match but ".5" and "" do not; checked when an end field loses focus.
     */
    private String regex = "-?[0-9]+\\.?[0-9]*";

    private Pattern p = Pattern.compile(regex);

    /**
     * A newly added row takes the color at the index it is about to occupy, so these five entries
     * cover positions 0 to MAXSIZE-1.
     */
    public static final Color[] DEFAULT_COLORS = {
    	new Color(0x66, 0xCD, 0xAA), new Color(0x46, 0x82, 0xB4), new Color(0xA5, 0x2A, 0x2A),
        new Color(255, 204, 0), new Color(255, 0, 0)
    };

    /**
     * The editor is stored before initComponents because initColorPanel reads its current value to
     * build the rows.
     */
    public RainbowColorDialog(RainbowDynamicColorEditor rainbowDynamicColorEditor) {
        super();
        setTitle(PANEL_TITLE);
        setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
        this.rainbowDynamicColorEditor = rainbowDynamicColorEditor;
        initComponents();
    }

    /**
     * Initializes components.
     */
    private void initComponents() {

        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setPreferredSize(new Dimension(550, 240));

        add(mainPanel);

        // Order matters: the buttons must exist before initActionListener attaches listeners, and
        // checkButtonStatus needs both the rows and addBtn.
        initColorPanel();
        initBtnPanel();
        initErrorMessagePanel();
        initActionListener();
        checkButtonStatus();

        // Centers the dialog from its preferred size; e.g. a 1920x1080 screen and a 570x300 dialog
        // give location (675, 390).
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int winWidth = (int)this.getPreferredSize().getWidth();
        int winHeight = (int)this.getPreferredSize().getHeight();
        setLocation(screenSize.width/2 - winWidth/2, screenSize.height/2 - winHeight/2);
        // Modal, so a setVisible(true) call blocks until the dialog is hidden, e.g. by Save or
        // Cancel.
        setModal(true);
        setResizable(false);
    }

    private void initColorPanel() {
        // One column of MAXSIZE rows, so each range row gets an equal share of the height.
        colorPanel = new JPanel(new GridLayout(MAXSIZE,1));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 0, 10);
        mainPanel.add(colorPanel, gbc);
        // Null entries in the editor's list are skipped and get no row.
        List<RainbowScopeColor> list = ((RainbowDynamicColorValueObj)rainbowDynamicColorEditor.getValue()).getScopeColorList(true);
        for (RainbowScopeColor sc : list) {
            if (null != sc) {
                createRainbowColorScopePanel(sc);
            }
        }
    }

    private void initBtnPanel() {
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        saveBtn = new JButton(SAVE);
        cancelBtn = new JButton(CANCEL);
        addBtn = new JButton("+");
        btnPanel.add(saveBtn);
        btnPanel.add(cancelBtn);
        btnPanel.add(addBtn);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(15, 15, 0, 15);
        mainPanel.add(btnPanel, gbc);
    }

    private void initErrorMessagePanel() {
        errorMessage = new JLabel("");
        errorMessage.setForeground(Color.red);
        errorMessage.setVisible(true);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 0, 0, 0);
        mainPanel.add(errorMessage, gbc);
    }

    private void initActionListener() {
        saveBtn.addActionListener(new SaveAllAction());
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog; edits are not written to the editor but stay in
                // this dialog instance's rows.
                setVisible(false);
            }
        });
        addBtn.addActionListener(new AddColorPanelAction());
    }

    /**
     * Converts the stored floats to text with at most MAXDECIMALNUM decimals before building the
     * row.
     */
    private void createRainbowColorScopePanel(RainbowScopeColor sc) {
        createRainbowColorScopePanel(formatVal(sc.getStartVal()), formatVal(sc.getEndVal()), sc.getColor());
    }

    /**
     * Adds the row to both colorPanel and colorPanelList and wires its remove button and end-field
     * focus listener, so every row created here takes part in removal and re-sorting.
     */
    private void createRainbowColorScopePanel(String startVal, String endVal, Color color) {
        RainbowColorScopePanel colorScopePanel = new RainbowColorScopePanel(startVal, endVal, color);
        colorPanel.add(colorScopePanel);
        colorPanelList.add(colorScopePanel);
        colorScopePanel.getRemoveBtn().addActionListener(new RemoveColorPanelAction(colorScopePanel));
        colorScopePanel.getEndFiled().addFocusListener(new EndFiledFocusListener(colorScopePanel));
    }

    private class RemoveColorPanelAction implements ActionListener {

        RainbowColorScopePanel colorScopePanel;

        public RemoveColorPanelAction(RainbowColorScopePanel colorScopePanel) {
            this.colorScopePanel = colorScopePanel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String start = colorScopePanel.getStartVal();
            int index = colorPanelList.indexOf(colorScopePanel);
            // Keeps ranges contiguous. Removing the first row makes the next one start at 0.0, and
            // removing the last makes the previous one end at 100.0. Removing a middle row hands
            // its start to the next row. The index±1 lookups need at least two rows;
            // checkButtonStatus disables the remove button at MINSIZE.
            if (index == 0) {
                colorPanelList.get(index + 1).setStartVal("0.0");
            }
            else if (index == colorPanelList.size() - 1) {
                colorPanelList.get(index - 1).setEndVale("100.0");
            }
            else {
                colorPanelList.get(index + 1).setStartVal(start);
            }
            colorPanel.remove(colorScopePanel);
            colorPanelList.remove(colorScopePanel);
            // Re-evaluates button states, then repaint and validate lay out the shortened panel.
            checkButtonStatus();
            mainPanel.repaint();
            mainPanel.validate();
        }

    }

    private class EndFiledFocusListener implements FocusListener {

        RainbowColorScopePanel colorScopePanel;

        /**
         * Text of the end field when it last gained focus; it is restored if the new text does not
         * match the pattern.
         */
        private String oldVal = "0";

        public EndFiledFocusListener(RainbowColorScopePanel colorScopePanel) {
            this.colorScopePanel = colorScopePanel;
        }

        @Override
        public void focusGained(FocusEvent e) {
            oldVal = colorScopePanel.getEndVal();
        }

        @Override
        public void focusLost(FocusEvent e) {
            String endVal = colorScopePanel.getEndVal();
            Matcher m = p.matcher(endVal);
            // E.g. "abc" or "" fails the pattern, and the old text is put back without re-sorting.
            if (!m.matches()) {
                colorScopePanel.setEndVale(oldVal);
                return;
            }
            else {
                float value = Float.parseFloat(endVal);
                // Values above MAXVAL become "100.0"; others are rounded to at most MAXDECIMALNUM
                // decimals, e.g. "42.12345" becomes "42.123".
                if (value > MAXVAL) {
                    colorScopePanel.setEndVale(MAXVAL + "");
                }
                else {
                    colorScopePanel.setEndVale(formatVal(value));
                }
                // Re-sorting runs after every matching edit, even when the value is unchanged.
                sortPanel(colorScopePanel);
            }
        }
    }

    /**
     * Moves the edited row to its place by end value and rebuilds every start. Example: rows A
     * 0.0–30.0, B 30.1–60.0 and C 60.1–100.0. Setting A's end to 70.0 inserts A before C, the
     * first row with a larger end, giving B, A, C. B then starts at 0.0, A at 60.1, and C at 70.1
     * ending at 100.0.
     */
    private void sortPanel(RainbowColorScopePanel modifyColorScopePanel) {
        RainbowScopeColor rainbowScopeColor = modifyColorScopePanel.getColorScopeValue();
        // The edited row is taken out first so its end is not compared with itself.
        colorPanelList.remove(modifyColorScopePanel);
        List<RainbowScopeColor> list = new ArrayList<RainbowScopeColor>();
        for (RainbowColorScopePanel colorScopePanel : colorPanelList) {
            list.add(colorScopePanel.getColorScopeValue());
        }
        List<RainbowColorScopePanel> newColorPanelList = new ArrayList<RainbowColorScopePanel>();
        boolean insert = false;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // The edited row goes before the first row with a strictly larger end, so rows with an
            // equal end stay ahead of it; list and colorPanelList share indexes because one was
            // built from the other.
            if ((rainbowScopeColor.getEndVal() < list.get(i).getEndVal()) && !insert) {
                newColorPanelList.add(modifyColorScopePanel);
                newColorPanelList.add(colorPanelList.get(i));
                insert = true;
            }
            else {
                newColorPanelList.add(colorPanelList.get(i));
            }
        }
        // No larger end was found, so the edited row goes last.
        if (!insert) {
            newColorPanelList.add(modifyColorScopePanel);
        }

        size = newColorPanelList.size();
        // Re-chains starts: each start is the previous end plus one unit in its last decimal (see
        // calculateStartVal), the first start is 0.0 and the last end is 100.0; a single row spans
        // 0.0–100.0.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                newColorPanelList.get(i).setStartVal("0.0");
                if (size == 1) {
                    newColorPanelList.get(i).setEndVale("100.0");
                }
            }
            else if (i == size - 1) {
                newColorPanelList.get(i).setEndVale("100.0");
                newColorPanelList.get(i).setStartVal(calculateStartVal(newColorPanelList.get(i - 1).getEndVal()));
            }
            else {
                newColorPanelList.get(i).setStartVal(calculateStartVal(newColorPanelList.get(i - 1).getEndVal()));
            }
            // If the chained start overtakes the row's end, e.g. end "20.0" after a start of
            // "60.1", the start is lowered to equal the end so no row runs backwards.
            if (Float.parseFloat(newColorPanelList.get(i).getEndVal()) < Float.parseFloat(newColorPanelList.get(i).getStartVal())) {
                newColorPanelList.get(i).setStartVal(newColorPanelList.get(i).getEndVal());
            }
        }

        // Rebuilds colorPanel and colorPanelList in the new order so their indexes match again.
        colorPanel.removeAll();
        colorPanelList.clear();
        colorPanelList.addAll(newColorPanelList);
        for (int i = 0; i < size; i++) {
            colorPanel.add(colorPanelList.get(i));
        }
        checkButtonStatus();
        colorPanel.repaint();
        colorPanel.validate();
    }

    private class AddColorPanelAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Splits the last row at its midpoint: 50.0–100.0 becomes 50.0–75.0 plus a new row
            // 75.1–100.0. When the split leaves no room, as in 100.0–100.0 where the next start
            // would be 100.1, the new row starts at the old end instead.
            RainbowColorScopePanel colorScopePanel = colorPanelList.get(colorPanelList.size() - 1);
            String oldStart = colorScopePanel.getStartVal();
            String oldEnd = colorScopePanel.getEndVal();

            float newEnd = (Float.parseFloat(oldEnd) - Float.parseFloat(oldStart)) / 2 + Float.parseFloat(oldStart);
            colorScopePanel.setEndVale(formatVal(newEnd));
            String newStart = calculateStartVal(newEnd);
            if (Float.parseFloat(oldEnd) < Float.parseFloat(calculateStartVal(newEnd))) {
                newStart = oldEnd;
            }
            // The color index is the current row count, i.e. the new row's position;
            // checkButtonStatus disables the add button when the count reaches MAXSIZE, the length
            // of DEFAULT_COLORS.
            createRainbowColorScopePanel(newStart, oldEnd, DEFAULT_COLORS[colorPanelList.size()]);
            checkButtonStatus();
            mainPanel.repaint();
            mainPanel.validate();
        }

    }

    private class SaveAllAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            List<RainbowScopeColor> list = new ArrayList<RainbowScopeColor>();
            for (RainbowColorScopePanel colorPanel : colorPanelList) {
                // Any empty start or end shows the error and leaves the dialog open without saving
                // anything.
                if (colorPanel.getStartVal() == null || colorPanel.getStartVal().equals("") || colorPanel.getEndVal() == null || colorPanel.getEndVal().equals("")) {
                    errorMessage.setText(BAR_MESSAGE_CANNOT_EMPTY);
                    return;
                }
            }
            for (RainbowColorScopePanel colorScopePanel : colorPanelList) {
                list.add(colorScopePanel.getColorScopeValue());
            }
            // A fresh value object is built from the rows in display order and handed to the
            // editor; then the error text is cleared and the dialog hidden.
            RainbowDynamicColorValueObj rainbowDynamicColorValueObj = new RainbowDynamicColorValueObj(list);
            rainbowDynamicColorEditor.setValue(rainbowDynamicColorValueObj);
            rainbowDynamicColorEditor.setAsText(rainbowDynamicColorValueObj.getDisplayString());
            errorMessage.setText("");
            setVisible(false);
        }

    }

    /**
     * Returns the value plus one unit in its last written decimal, keeping that many decimals:
     * "25" gives "26", "12.5" gives "12.6" and "12.25" gives "12.26". Text without a dot must
     * parse as an int.
     */
    private String calculateStartVal(String value) {
        int index = value.indexOf(".");
        if (index < 0) {
            int newVal = Integer.parseInt(value) + 1;
            return newVal + "";
        }
        int decimalNum = value.length() - index - 1;
        String precision = "0.";
        String decimalFormat = "0.";
        for (int i = 0; i < decimalNum; i++) {
            if (i == (decimalNum - 1)) {
                precision = precision + "1";
            }
            else {
                precision = precision + "0";
            }
            decimalFormat = decimalFormat + "0";
        }
        float newVal = Float.parseFloat(value) + Float.parseFloat(precision);
        return formatVal(newVal, decimalNum);
    }

    /**
     * Goes through Float.toString, so 75f reads as "75.0" and yields "75.1".
     */
    private String calculateStartVal(float value) {
        return calculateStartVal(Float.toString(value));
    }

    /**
     * Keeps as many decimals as Float.toString shows, capped at MAXDECIMALNUM: 50f gives "50.0"
     * and 12.3456f gives "12.346".
     */
    private String formatVal(float value) {
        String valStr = Float.toString(value);
        int index = valStr.indexOf(".");
        int decimalNum;
        if (index < 0) {
            // -1 makes the two-argument overload fall back to Float.toString.
            decimalNum = -1;
        }
        else {
            decimalNum = valStr.length() - index - 1;
        }
        if (decimalNum > MAXDECIMALNUM) {
            decimalNum = MAXDECIMALNUM;
        }

        return formatVal(value, decimalNum);

    }

    private String formatVal(float value, int decimalNum) {
        // Zero or fewer decimals returns Float.toString; otherwise the pattern gets one "0" per
        // decimal, e.g. "0.00" for two.
        if (decimalNum < 1) {
            return Float.toString(value);
        }

        String decimalFormat = "0.";
        for (int i = 0; i < decimalNum; i++) {
            decimalFormat = decimalFormat + "0";
        }

        // DecimalFormat rounds HALF_EVEN and uses the root locale's symbols.
        return new DecimalFormat(decimalFormat, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    /**
     * At MAXSIZE only the add button is disabled, and at MINSIZE only the single row's remove
     * button. Any other count enables the add button and every remove button.
     */
    private void checkButtonStatus() {
        if (colorPanelList.size() == MAXSIZE) {
            addBtn.setEnabled(false);
        }
        else if (colorPanelList.size() == MINSIZE) {
            colorPanelList.get(0).getRemoveBtn().setEnabled(false);
        }
        else {
            addBtn.setEnabled(true);
            for (RainbowColorScopePanel colorScopePanel : colorPanelList) {
                colorScopePanel.getRemoveBtn().setEnabled(true);
            }
        }
    }
}
