/*
 * Modal Swing dialog that edits an ordered list of value ranges, each with a color, covering the
 * min-to-max interval of the editor's DynamicColorValueObj, which may run upward or downward.
 * Construction takes a snapshot of the editor's value, builds one DynamicColorScopePanel per
 * stored range, and wires the buttons and listeners. Each add, remove or end-field edit goes
 * through the adjust methods, which keep neighbouring ranges in order. It then goes through
 * updateColorPanelStatus, which pins the outer bounds and refreshes the percentages and labels.
 * Save turns the panels back into DynamicScopeColor objects and gives a new value object to the
 * editor; Cancel only hides the dialog.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.NumberUtil;
import com.zenridor.common.zoom.ZoomScaleConfig;
import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.property.model.DynamicColorValueObj;
import com.zenridor.editor.component.property.model.DynamicScopeColor;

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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DynamicColorDialog extends JDialog {

    private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");

    private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Cancel", "Cancel");

    private final String PANEL_TITLE = LWEI18N.getInstance().getProperty("i18n.BAR_PANEL_TITLE", "Color Setting");

    private final String BAR_MESSAGE_CANNOT_EMPTY = LWEI18N.getInstance().getProperty("i18n.BAR_MESSAGE_CANNOT_EMPTY",
            "Value cannot be empty!");
    private final String SCOPE = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_SCOPE", "Range");

    /**
     * Limits on the number of ranges; MAXSIZE also matches the five rows of colorPanel's grid.
     */
    private final static int MAXSIZE = 5;
    private final static int MINSIZE = 1;
    /**
     * Decimal places shown in the percentage labels, separate from the value object's own decimal
     * count used for range values.
     */
    private final static int PERCENTAGE_DECIMALNUM = 3;

    private JPanel mainPanel;

    private JPanel colorPanel;

    private JButton saveBtn;

    private JButton cancelBtn;

    private JButton addBtn;

    private JLabel errorMessage;

    /**
     * Panels in display order, where list index is range order; it must stay in step with
     * colorPanel's children because both add and remove update the two together.
     */
    private List<DynamicColorScopePanel> colorPanelList = new ArrayList<DynamicColorScopePanel>();

    private DynamicColorEditor rainbowDynamicColorEditor;

    /**
     * Snapshot taken at construction; its min, max, decimal count and default colors govern every
     * clamp, format and percentage here, and are copied unchanged into the saved value.
     */
    private DynamicColorValueObj oldColorValueObj;

    public DynamicColorDialog(DynamicColorEditor rainbowDynamicColorEditor) {
        setTitle(PANEL_TITLE);
        setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
        this.rainbowDynamicColorEditor = rainbowDynamicColorEditor;
        // Must be assigned before initComponents, because building the panels formats values with
        // its decimal count.
        this.oldColorValueObj = (DynamicColorValueObj) rainbowDynamicColorEditor.getValue();
        initComponents();
    }

    private void initComponents() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setPreferredSize(new Dimension(ZoomScaleConfig.getInstance()
                .getValue("DYNAMICCOLORSETTING_DIALOG_WIDTH_KEY"), 280));
        add(mainPanel);
        initColorPanel();
        initBtnPanel();
        initErrorMessagePanel();
        // Listeners and button enablement need the buttons and panels created by the calls above,
        // so this order matters.
        initActionListener();
        checkButtonStatus();
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        // Preferred size comes from the layout before the dialog is packed; the dialog is centred
        // from it on the screen size the toolkit reports.
        int winWidth = (int) getPreferredSize().getWidth();
        int winHeight = (int) getPreferredSize().getHeight();
        setLocation((screenSize.width) / 2 - (winWidth / 2), (screenSize.height) / 2 - (winHeight / 2));
        setModal(true);
        setResizable(true);
    }

    private void initColorPanel() {
        // Five rows, one for each possible range up to MAXSIZE.
        colorPanel = new JPanel(new GridLayout(5, 1));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 0, 10);
        mainPanel.add(colorPanel, gbc);
        // Null entries in the stored list are skipped, so they get no panel.
        List<DynamicScopeColor> list = ((DynamicColorValueObj) rainbowDynamicColorEditor.getValue()).getScopeColorList();
        for (DynamicScopeColor sc : list) {
            if (null == sc) {
                continue;
            }
            createRainbowColorScopePanel(sc);

        }

        // Pins the first start to min and the last end to max and fills in labels, even if the
        // stored ranges disagree with the bounds.
        updateColorPanelStatus();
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
        // Grid rows 0, 5 and 6 hold the color grid, buttons and error label; the empty rows in
        // between take no space in GridBagLayout.
        gbc.gridy = 5;
        gbc.weightx = 1;
        gbc.weighty = 0;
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
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 0, 0, 0);
        mainPanel.add(errorMessage, gbc);
    }

    private void initActionListener() {

        saveBtn.addActionListener(new SaveAllAction());
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The editor value is left unchanged, and the panels keep whatever was typed.
                setVisible(false);
            }
        });
        addBtn.addActionListener(new AddColorPanelAction());
    }

    /**
     * Formats the stored doubles without rounding, to the snapshot's decimal count, before
     * building the panel.
     */
    private void createRainbowColorScopePanel(DynamicScopeColor sc) {
        createRainbowColorScopePanel(
                NumberUtil.numberFormatWithoutRounding(sc.getStartVal(), oldColorValueObj.getDecimalNum()),
                NumberUtil.numberFormatWithoutRounding(sc.getEndVal(), oldColorValueObj.getDecimalNum()),
                sc.getColor());
    }

    private void createRainbowColorScopePanel(String startVal, String endVal, Color color) {
        DynamicColorScopePanel colorScopePanel = new DynamicColorScopePanel(startVal, endVal, color);
        colorScopePanel.getRemoveBtn().addActionListener(new RemoveColorPanelAction(colorScopePanel));
        // Only edits to the end field trigger re-adjustment; start fields have no listener here.
        colorScopePanel.getEndFiled().addFocusListener(new EditFiledFocusListener(colorScopePanel));
        colorPanel.add(colorScopePanel);
        colorPanelList.add(colorScopePanel);
    }

    /**
     * Removes one range and closes the gap it leaves: for a middle panel, the next panel inherits
     * the removed start. Example: with ranges 0-30, 31-60 and 61-100, removing the middle one
     * makes the last range 31-100. Removing the first or last panel needs no hand-off, because
     * updateColorPanelStatus then pins the new first start to min or the new last end to max.
     */
    private class RemoveColorPanelAction implements ActionListener {
        DynamicColorScopePanel colorScopePanel;

        public RemoveColorPanelAction(DynamicColorScopePanel colorScopePanel) {
            this.colorScopePanel = colorScopePanel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String start = colorScopePanel.getStartVal();
            int index = colorPanelList.indexOf(colorScopePanel);
            if (index > 0 && index < (colorPanelList.size() - 1)) {
                colorPanelList.get(index + 1).setStartVal(start);
            }
            colorPanel.remove(colorScopePanel);
            colorPanelList.remove(colorScopePanel);
            updateColorPanelStatus();
            checkButtonStatus();
            // Repaint and validate make the container lay out again after a child is removed.
            mainPanel.repaint();
            mainPanel.validate();
        }
    }

    /**
     * Watches one end field: it remembers the text when focus arrives and, when focus leaves,
     * validates, clamps and reformats it, then re-adjusts all ranges.
     */
    private class EditFiledFocusListener implements FocusListener {

        DynamicColorScopePanel colorScopePanel;
        /**
         * Fallback restored if focus is lost without an earlier focusGained.
         */
        private String oldVal = "0";

        public EditFiledFocusListener(DynamicColorScopePanel colorScopePanel) {
            this.colorScopePanel = colorScopePanel;
        }

        public void focusGained(FocusEvent e) {
            oldVal = ((JTextField) e.getSource()).getText().trim();
        }

        public void focusLost(FocusEvent e) {
            final JTextField jTextField = (JTextField) e.getSource();
            final String val = jTextField.getText().trim();
            // Non-numeric text is put back to the value held when focus arrived, and no other
            // range is adjusted.
            if (!NumberUtil.isDecimalNum(val)) {
                jTextField.setText(oldVal);
                return;
            }
            double value = Double.parseDouble(val);
            // Min and max may be stored in either order, so the clamp bounds are put in order
            // first; with min 100 and max 0, 150 clamps to 100 and -5 to 0.
            double minVal = Math.min(oldColorValueObj.getMinVal(), oldColorValueObj.getMaxVal());
            double maxVal = Math.max(oldColorValueObj.getMinVal(), oldColorValueObj.getMaxVal());
            // user wrong input
            if (value < minVal) {
                value = minVal;
            }
            if (value > maxVal) {
                value = maxVal;
            }
            jTextField.setText(NumberUtil.numberFormatWithoutRounding(value, oldColorValueObj.getDecimalNum()));

            // modify value and do adjust for each pane visual values
            adjustAllPanelValues(colorScopePanel);
            // Runs after the adjustment so the pinned outer bounds and the percentage labels
            // reflect the final values.
            updateColorPanelStatus();
        }
    }

    /**
     * Mirror of adjustByAscending for ranges that fall from min to max. The edited range is made
     * non-increasing and earlier ranges are raised to at least its start. The next range then
     * starts at calculateStartVal of the edited end, and later ranges are lowered to at most that
     * start.
     */
    private void adjustByDescending(DynamicColorScopePanel modifyColorScopePanel) {
        double modifyStartVal = Double.parseDouble(modifyColorScopePanel.getStartVal());
        double modifyEndVal = Double.parseDouble(modifyColorScopePanel.getEndVal());

        // start can not less than end when desc
        if (modifyStartVal < modifyEndVal) {
            modifyColorScopePanel.setStartVal(
                    NumberUtil.numberFormatWithoutRounding(modifyEndVal, oldColorValueObj.getDecimalNum()));
            modifyStartVal = modifyEndVal;
        }

        int index = colorPanelList.indexOf(modifyColorScopePanel);
        // process each before item
        for (int i = 0; i < index; i++) {
            double currentStartVal = Double.parseDouble(colorPanelList.get(i).getStartVal());
            double currentEndVal = Double.parseDouble(colorPanelList.get(i).getEndVal());
            if (currentStartVal < modifyStartVal) {
                colorPanelList.get(i).setStartVal(
                        NumberUtil.numberFormatWithoutRounding(modifyStartVal, oldColorValueObj.getDecimalNum()));
            }
            if (currentEndVal < modifyStartVal) {
                colorPanelList.get(i).setEndVal(
                        NumberUtil.numberFormatWithoutRounding(modifyStartVal, oldColorValueObj.getDecimalNum()));
            }
        }

        // move past current item
        index++;

        // process next one start
        if (index < colorPanelList.size()) {
            // modifyEndVal becomes the next range's new start, so later ranges are clamped against
            // that start rather than against the edited end.
            colorPanelList.get(index).setStartVal(calculateStartVal(modifyEndVal));
            modifyEndVal = Double.parseDouble(colorPanelList.get(index).getStartVal());
        }

        // process each after item
        for (int i = index; i < colorPanelList.size(); i++) {
            double currentStartVal = Double.parseDouble(colorPanelList.get(i).getStartVal());
            double currentEndVal = Double.parseDouble(colorPanelList.get(i).getEndVal());
            if (currentStartVal > modifyEndVal) {
                colorPanelList.get(i).setStartVal(
                        NumberUtil.numberFormatWithoutRounding(modifyEndVal, oldColorValueObj.getDecimalNum()));
            }
            if (currentEndVal > modifyEndVal) {
                colorPanelList.get(i).setEndVal(
                        NumberUtil.numberFormatWithoutRounding(modifyEndVal, oldColorValueObj.getDecimalNum()));
            }
        }
    }

    /**
     * Keeps ranges non-decreasing around an edited panel. Example with min 0, max 100 and ranges
     * 0-30, 31-60, 61-100, where the second end is set to 20: start 31 exceeds 20 and drops to 20,
     * and the first range's end 30 drops to 20. The third range then starts at
     * calculateStartVal(20), giving 0-20, 20-20 and that start through 100.
     */
    private void adjustByAscending(DynamicColorScopePanel modifyColorScopePanel) {
        double modifyStartVal = Double.parseDouble(modifyColorScopePanel.getStartVal());
        double modifyEndVal = Double.parseDouble(modifyColorScopePanel.getEndVal());

        // start can not be greater than end when asc
        if (modifyStartVal > modifyEndVal) {
            modifyColorScopePanel.setStartVal(
                    NumberUtil.numberFormatWithoutRounding(modifyEndVal, oldColorValueObj.getDecimalNum()));
            modifyStartVal = modifyEndVal;
        }

        int index = colorPanelList.indexOf(modifyColorScopePanel);
        // process each before item
        for (int i = 0; i < index; i++) {
            double currentStartVal = Double.parseDouble(colorPanelList.get(i).getStartVal());
            double currentEndVal = Double.parseDouble(colorPanelList.get(i).getEndVal());
            if (currentStartVal > modifyStartVal) {
                colorPanelList.get(i).setStartVal(
                        NumberUtil.numberFormatWithoutRounding(modifyStartVal, oldColorValueObj.getDecimalNum()));
            }
            if (currentEndVal > modifyStartVal) {
                colorPanelList.get(i).setEndVal(
                        NumberUtil.numberFormatWithoutRounding(modifyStartVal, oldColorValueObj.getDecimalNum()));
            }
        }

        // move past current item
        index++;

        // process next one start
        if (index < colorPanelList.size()) {
            colorPanelList.get(index).setStartVal(calculateStartVal(modifyEndVal));
            modifyEndVal = Double.parseDouble(colorPanelList.get(index).getStartVal());
        }

        // process each after item
        for (int i = index; i < colorPanelList.size(); i++) {
            double currentStartVal = Double.parseDouble(colorPanelList.get(i).getStartVal());
            double currentEndVal = Double.parseDouble(colorPanelList.get(i).getEndVal());
            if (currentStartVal < modifyEndVal) {
                colorPanelList.get(i).setStartVal(
                        NumberUtil.numberFormatWithoutRounding(modifyEndVal, oldColorValueObj.getDecimalNum()));
            }
            if (currentEndVal < modifyEndVal) {
                colorPanelList.get(i).setEndVal(
                        NumberUtil.numberFormatWithoutRounding(modifyEndVal, oldColorValueObj.getDecimalNum()));
            }
        }
    }

    /**
     * Chooses the direction from the snapshot: min below max uses the ascending rules, and equal
     * bounds or min above max use the descending rules.
     */
    private void adjustAllPanelValues(DynamicColorScopePanel modifyColorScopePanel) {

        if (colorPanelList == null) {
            return;
        }
        if (oldColorValueObj.getMinVal() < oldColorValueObj.getMaxVal()) {
            adjustByAscending(modifyColorScopePanel);
        } else {
            adjustByDescending(modifyColorScopePanel);
        }
        // Refreshes the grid so the changed field texts are laid out and shown.
        colorPanel.repaint();
        colorPanel.validate();
    }

    /**
     * Splits the last range at its midpoint: a last range of 50-100 becomes 50-75, and a new range
     * from calculateStartVal(75) to 100 is appended. Relies on at least one panel being present.
     */
    private class AddColorPanelAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            DynamicColorScopePanel colorScopePanel = colorPanelList.get(colorPanelList.size() - 1);
            String oldStart = colorScopePanel.getStartVal();
            String oldEnd = colorScopePanel.getEndVal();

            double newEnd = (Double.parseDouble(oldEnd) - Double.parseDouble(oldStart)) / 2 + Double
                    .parseDouble(oldStart);
            colorScopePanel
                    .setEndVal(NumberUtil.numberFormatWithoutRounding(newEnd, oldColorValueObj.getDecimalNum()));
            String newStart = calculateStartVal(newEnd);
            // The default color is picked using the list size before the new panel is added, which
            // equals the new panel's index.
            createRainbowColorScopePanel(newStart, oldEnd,
                    oldColorValueObj.getDefaultColors()[colorPanelList.size()]);
            // Runs after adding so the new last panel is pinned to max and made read-only, and the
            // former last end field becomes editable again.
            updateColorPanelStatus();
            checkButtonStatus();
            mainPanel.repaint();
            mainPanel.validate();
        }
    }

    /**
     * If any start or end text is null or empty, it shows an error and leaves the dialog open.
     * Otherwise it rebuilds the value object from the panels in list order.
     */
    private class SaveAllAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            List<DynamicScopeColor> list = new ArrayList<DynamicScopeColor>();
            for (DynamicColorScopePanel colorPanel : colorPanelList) {
                if (colorPanel.getStartVal() == null || colorPanel.getStartVal().equals("")
                        || colorPanel.getEndVal() == null || colorPanel.getEndVal().equals("")) {
                    errorMessage.setText(BAR_MESSAGE_CANNOT_EMPTY);
                    return;
                }
            }

            for (DynamicColorScopePanel colorScopePanel : colorPanelList) {
                list.add(getDynamicScopeColorFormScopePanel(colorScopePanel));
            }

            // Min, max and default colors come from the snapshot, so only the range list is new;
            // the decimal count is set separately after construction.
            DynamicColorValueObj rainbowDynamicColorValueObj = new DynamicColorValueObj(list, oldColorValueObj.getMinVal(),
                    oldColorValueObj.getMaxVal(), oldColorValueObj.getDefaultColors());
            rainbowDynamicColorValueObj.setDecimalNum(oldColorValueObj.getDecimalNum());
            rainbowDynamicColorEditor.setValue(rainbowDynamicColorValueObj);
            // The editor's setAsText only rejects null, so the value set just before is what the
            // editor keeps.
            rainbowDynamicColorEditor.setAsText(rainbowDynamicColorValueObj.getDisplayString());
            errorMessage.setText("");
            setVisible(false);
        }
    }

    /**
     * Sets button enablement for the current count. At MAXSIZE it only disables add, and at
     * MINSIZE it only disables the single remove button. Between those, it enables add and every
     * remove button.
     */
    private void checkButtonStatus() {

        if (colorPanelList.size() == MAXSIZE) {
            addBtn.setEnabled(false);
        } else if (colorPanelList.size() == MINSIZE) {
            colorPanelList.get(0).getRemoveBtn().setEnabled(false);
        } else {
            addBtn.setEnabled(true);
            for (DynamicColorScopePanel colorScopePanel : colorPanelList) {
                colorScopePanel.getRemoveBtn().setEnabled(true);
            }
        }

    }

    /**
     * Pins the first start to min and the last end to max and locks those two fields. It makes
     * every other end field editable again, then rewrites the percentage labels and the range
     * numbers, which start at 1. With one panel, both pins apply to it.
     */
    private void updateColorPanelStatus() {
        if (colorPanelList == null) {
            return;
        }
        int size = colorPanelList.size();
        for (int i = 0; i < size; i++) {
            DynamicColorScopePanel colorScopePanel = colorPanelList.get(i);
            colorScopePanel.getEndFiled().setEditable(true);

            if (i == 0) {
                colorScopePanel.setStartVal(NumberUtil.numberFormatWithoutRounding(oldColorValueObj.getMinVal(),
                        oldColorValueObj.getDecimalNum()));
                colorScopePanel.getStartFiled().setEditable(false);
            }
            if (i == size - 1) {
                colorScopePanel.setEndVal(NumberUtil.numberFormatWithoutRounding(oldColorValueObj.getMaxVal(),
                        oldColorValueObj.getDecimalNum()));
                colorScopePanel.getEndFiled().setEditable(false);
            }

            // The start label opens a parenthesis and the end label closes it, so a range reads
            // like (0% and 25%).
            colorScopePanel.setStartPercentageVal("(" + NumberUtil.numberFormatWithoutRounding(calculatePercentage(
                    Double.parseDouble(colorScopePanel.getStartVal()),
                    oldColorValueObj.getMinVal(),
                    oldColorValueObj.getMaxVal()), PERCENTAGE_DECIMALNUM) + "%");

            colorScopePanel.setEndPercentageVal(NumberUtil.numberFormatWithoutRounding(calculatePercentage(
                    Double.parseDouble(colorScopePanel.getEndVal()), oldColorValueObj.getMinVal(),
                    oldColorValueObj.getMaxVal()), PERCENTAGE_DECIMALNUM) + "%)");
            colorScopePanel.setScopeNumLabelVal(BundleUtil.getString(SCOPE) + " " + (i + 1) + ":");

        }
    }

    /**
     * Parses start and end as doubles, so callers must first make sure both hold non-empty numeric
     * text, as SaveAllAction checks.
     */
    private DynamicScopeColor getDynamicScopeColorFormScopePanel(DynamicColorScopePanel colorScopePanel) {
        DynamicScopeColor dynamicScopeColor = new DynamicScopeColor();
        dynamicScopeColor.setColor(colorScopePanel.getColor());
        dynamicScopeColor.setStartVal(Double.parseDouble(colorScopePanel.getStartVal()));
        dynamicScopeColor.setStartPercentage(calculatePercentage(dynamicScopeColor.getStartVal(),
                oldColorValueObj.getMinVal(), oldColorValueObj.getMaxVal()));
        dynamicScopeColor.setEndVal(Double.parseDouble(colorScopePanel.getEndVal()));
        dynamicScopeColor
                .setEndPercentage(calculatePercentage(dynamicScopeColor.getEndVal(), oldColorValueObj.getMinVal(),
                        oldColorValueObj.getMaxVal()));
        return dynamicScopeColor;
    }

    /**
     * Position of value between min and max on a 0-100 scale. Equal bounds return 0, which avoids
     * dividing by zero. Descending bounds work too: min 100, max 0 and value 75 give
     * (75-100)*100/(0-100) = 25.
     */
    private double calculatePercentage(double value, double minVal, double maxVal) {
        if (minVal == maxVal) {
            return 0;
        }

        if (value == minVal) {
            return 0;
        }
        return ((value - minVal) * 100) / (maxVal - minVal);
    }

    /**
     * Formats, with the snapshot's decimal count, the start of the range that follows a range
     * ending at value.
     */
    private String calculateStartVal(double value) {
        return NumberUtil.numberFormatWithoutRounding(
                calculateStartValue(value, oldColorValueObj.getMinVal(), oldColorValueObj.getMaxVal(),
                        oldColorValueObj.getDecimalNum()), oldColorValueObj.getDecimalNum());
    }

    /**
     * Ascending bounds use calculateSelfAddByPrecision and other bounds use
     * calculateSelfDecrementByPrecision; both are given maxVal and the decimal count.
     */
    private double calculateStartValue(double value, double minVal, double maxVal, int decimalNum) {
        if (maxVal > minVal) {
            return NumberUtil.calculateSelfAddByPrecision(value, maxVal, decimalNum);
        }
        return NumberUtil.calculateSelfDecrementByPrecision(value, maxVal, decimalNum);
    }
}
