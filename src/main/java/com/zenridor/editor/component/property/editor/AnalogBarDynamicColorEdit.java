/*
 * Edits an analog bar's color ranges through a modal dialog with up to five rows, and paints one
 * color swatch per range in the property sheet. attachEnv must run first: it stores the bar
 * component, and the dialog reads that component's color, max and min properties whenever it
 * builds rows, splits a range or saves. On Save, the rows are checked and chained, then turned
 * into a new AnalogBarValueObj and passed to setValue; on Cancel, the rows are rebuilt from the
 * component's stored property.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.property.model.AnalogBarValueObj;
import com.zenridor.editor.component.property.model.ScopeColorObj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class AnalogBarDynamicColorEdit extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Created on the first getCustomEditor call and kept afterwards, so row edits stay in it
     * between openings unless Cancel rebuilds them.
     */
    private ColorDialog colorDialog;
    public static final String COMPONENT = "component";
    /**
     * Taken from the feature descriptor in attachEnv; the dialog needs it for the bar color, max
     * and min properties, so opening the dialog before attachEnv has run would fail.
     */
    private AnalogBarComponent component;

    @Override
    public void attachEnv(PropertyEnv env) {
        // The cast assumes the property was registered with an AnalogBarComponent under the
        // COMPONENT key.
        Object cp = env.getFeatureDescriptor().getValue(COMPONENT);
        component = (AnalogBarComponent) cp;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public String getAsText() {
        // Assumes the value is always an AnalogBarValueObj; a null value would fail here.
        AnalogBarValueObj value = (AnalogBarValueObj) getValue();
        return value.getDisplayString();
    }

    @Override
    public void setAsText(String str) throws IllegalArgumentException {
        // Only null is rejected, and any other text is ignored, so the value changes only through
        // setValue in saveFormat.
        if (str == null) {
            throw new IllegalArgumentException("null");
        }
        //Don't need to do anything. This should not be used as text
    }

    @Override
    public Component getCustomEditor() {
        // The dialog is built once and reused, so its rows are filled from the bar's property at
        // the first opening and again when Cancel is pressed.
        if (colorDialog == null) {
            colorDialog = new ColorDialog(this);
        }
        return colorDialog;
    }

    @Override
    public boolean isPaintable() {
        return true;
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        AnalogBarValueObj scObj = (AnalogBarValueObj) getValue();
        // Swatches sit 15 px apart from the left edge, in list order; three ranges give offsets 0,
        // 15 and 30.
        List<ScopeColorObj> list = scObj.getScopeColorList(false);
        int i = 0;
        for (ScopeColorObj sc : list) {
            paintDisplayColor(g, rectangle, sc.getColor(), i);
            i = i + 15;
        }
    }

    //draw value on property's label
    private void paintDisplayColor(Graphics g, Rectangle rectangle, Color fColor, int offSet) {
        Color color = g.getColor();
        // The 10x10 outline is centred vertically, and the 9x9 fill starts one pixel inside it in
        // the chosen color; the caller's color is restored afterwards.
        g.drawRect(rectangle.x + offSet, rectangle.y + rectangle.height / 2 - 5, 10, 10);
        g.setColor(fColor);
        g.fillRect(rectangle.x + offSet + 1, rectangle.y + rectangle.height / 2 - 4, 9, 9);
        g.setColor(color);
    }

    /**
     * Modal dialog holding one ColorScopePanel per range, plus a button row and an error label.
     */
    private class ColorDialog extends JDialog {

        private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");
        private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Cancel", "Cancel");
        private JButton saveBtn;
        private JButton cancelBtn;
        private JButton addBtn;
        private JButton removeBtn;
        private JLabel errorMessage;
        private final String PANEL_TITLE = LWEI18N.getInstance().getProperty("i18n.BAR_PANEL_TITLE", "Color Setting");
        private final String BAR_MESSAGE_CANNOT_EMPTY = LWEI18N.getInstance().getProperty("i18n.BAR_MESSAGE_CANNOT_EMPTY",
                "Value cannot be empty!");
        private final String BAR_MESSAGE_START_END = LWEI18N.getInstance().getProperty("i18n.BAR_MESSAGE_START_END",
                "Start value cannot greater than end value!");

        /**
         * Row order matches the order of the ranges, and a row's GridBag row index is its position
         * here.
         */
        private List<ColorScopePanel> colorPanelList = new ArrayList<>();
        private JPanel mainPanel;
        AnalogBarDynamicColorEdit editor;

        public ColorDialog(AnalogBarDynamicColorEdit editor) {
            setTitle(PANEL_TITLE);
            setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
            this.editor = editor;
            mainPanel = new JPanel();
            GridBagLayout gridBagLayout = new GridBagLayout();
            mainPanel.setLayout(gridBagLayout);
            mainPanel.setPreferredSize(new Dimension(500, 240));
            JPanel btnPanel = setupButtonsPanel();

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            // Range rows use grid rows 0 to 4, so buttons go in row 5 and the error label in row
            // 6.
            gbc.gridy = 5;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(15, 15, 0, 15);
            ((GridBagLayout) mainPanel.getLayout()).setConstraints(btnPanel, gbc);
            mainPanel.add(btnPanel);

            errorMessage = new JLabel("");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 6;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 0, 0, 0);
            ((GridBagLayout) mainPanel.getLayout()).setConstraints(errorMessage, gbc);
            mainPanel.add(errorMessage);
            errorMessage.setForeground(Color.red);
            errorMessage.setVisible(true);

            // Must run after setupButtonsPanel, because checkButtonStatus needs addBtn and
            // removeBtn to exist.
            initColorPanel();

            add(mainPanel);
            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension screenSize = kit.getScreenSize();
            int winWidth = (int) getPreferredSize().getWidth();
            int winHeight = (int) getPreferredSize().getHeight();
            // Centres the dialog on screen using its preferred size at this point.
            setLocation(screenSize.width / 2 - winWidth / 2, screenSize.height / 2 - winHeight / 2);
            setModal(true);
            setResizable(true);
        }

        private void initColorPanel() {
            // Rows come from the component's stored bar-color property, not from this editor's
            // value, so Cancel drops unsaved edits.
            AnalogBarValueObj barValueObj = (AnalogBarValueObj) editor.component.getProperty(
                    "PROPERTY_ANALOG_VAL_BAR_COLOR").getValue();
            List<ScopeColorObj> list = barValueObj.getScopeColorList(true);
            for (int i = 0; i < list.size(); i++) {
                ScopeColorObj sc = list.get(i);
                // A null entry gets no row, but i still advances, which leaves an empty grid row
                // at that index.
                if (null != sc) {
                    ColorScopePanel colorPanel = new ColorScopePanel(sc.getStartVal(),
                            sc.getEndVal(), sc.getColor());
                    colorPanelList.add(colorPanel);
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    gbc.weightx = 1;
                    gbc.weighty = 0;
                    gbc.fill = GridBagConstraints.BOTH;
                    gbc.insets = new Insets(10, 10, 0, 10);
                    ((GridBagLayout) mainPanel.getLayout()).setConstraints(colorPanel, gbc);
                    mainPanel.add(colorPanel);
                }
            }
            checkButtonStatus();
        }

        private void removeColorPanel() {
            // Merges the last row into the one before it by giving that row the removed row's end
            // value; this needs at least two rows, and checkButtonStatus disables removal at one
            // row.
            ColorScopePanel removePanel = colorPanelList.get(colorPanelList.size() - 1);
            ColorScopePanel colorPanel = colorPanelList.get(colorPanelList.size() - 2);
            colorPanel.setEndVale(removePanel.getEndVal());
            mainPanel.remove(removePanel);
            colorPanelList.remove(removePanel);
            checkButtonStatus();
            mainPanel.repaint();
            mainPanel.validate();
        }

        private void addColorPanel() {
            // Splits the last row in two at its midpoint, and the new row keeps the old end and
            // color.
            double maxValue = Double.parseDouble((String) AnalogBarDynamicColorEdit.this.component.getProperty(
                    "PROPERTY_ANALOG_BAR_MAX").getValue());
            double minValue = Double.parseDouble((String) AnalogBarDynamicColorEdit.this.component.getProperty(
                    "PROPERTY_ANALOG_BAR_MIN").getValue());
            // The gap between adjacent ranges is one hundredth of the bar span; with max 100 and
            // min 0 it is 1.0.
            double scalValue = (maxValue - minValue) * 1000 / 100000;
            ColorScopePanel colorPanel = colorPanelList.get(colorPanelList.size() - 1);
            double end = Double.parseDouble(colorPanel.getEndVal());
            double start = Double.parseDouble(colorPanel.getStartVal());
            // With start 0 and end 100, newEnd is 50, the old row ends at 50.0 and the new row
            // runs from 51.0 to 100.
            double newEnd = (end - start) / 2 + start;
            // When start equals end, for example 100 and 100, the midpoint is not below end, so
            // the split moves back one gap to 99.0, and the new row runs from 100.0 to 100.
            newEnd = (newEnd >= end ? getValueFixed(end - scalValue) : newEnd);
            colorPanel.setEndVale(newEnd + "");
            ColorScopePanel newColorPanel = new ColorScopePanel(getValueFixed(newEnd + scalValue),
                    end, colorPanel.getColor());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            // Taken before the new row is added to the list, so the row lands just below the
            // current last one.
            gbc.gridy = colorPanelList.size();
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 10, 0, 10);
            ((GridBagLayout) mainPanel.getLayout()).setConstraints(newColorPanel, gbc);
            mainPanel.add(newColorPanel);
            colorPanelList.add(newColorPanel);
            checkButtonStatus();
            mainPanel.repaint();
            mainPanel.validate();
        }

        private double getValueFixed(double value) {
            double maxValue = Double.parseDouble((String) AnalogBarDynamicColorEdit.this.component.getProperty(
                    "PROPERTY_ANALOG_BAR_MAX").getValue());
            double minValue = Double.parseDouble((String) AnalogBarDynamicColorEdit.this.component.getProperty(
                    "PROPERTY_ANALOG_BAR_MIN").getValue());
            // The pattern's decimal places come from the digits after the point in the span
            // divided by 10; with max 100 and min 0 that gives "10.0", one decimal and the pattern
            // "#0.0", so 51.04 becomes 51.0.
            String scaleValue = (maxValue - minValue) * 1000 / 10000 + "";
            int decimalIndex = scaleValue.indexOf(".");
            int decimalNum = scaleValue.length() - decimalIndex - 1;
            if (decimalIndex == -1) {
                decimalNum = 0;
            }
            String p = null;
            if (decimalNum == 0) {
                p = "#0";
            } else {
                p = "#0.";
                for (int i = 0; i < decimalNum; i++) {
                    p += "0";
                }
            }
            // Locale.ROOT keeps the decimal separator a dot, so Double.parseDouble can read the
            // formatted text back.
            DecimalFormat f = new DecimalFormat(p, DecimalFormatSymbols.getInstance(Locale.ROOT));
            String s = f.format(value);
            return Double.parseDouble(s);
        }

        private void checkButtonStatus() {
            // Five rows disable adding and one row disables removing; only the else branch enables
            // both.
            if (colorPanelList.size() == 5) {
                addBtn.setEnabled(false);
            } else if (colorPanelList.size() == 1) {
                removeBtn.setEnabled(false);
            } else {
                addBtn.setEnabled(true);
                removeBtn.setEnabled(true);
            }
        }

        public JPanel setupButtonsPanel() {
            JPanel btnPan = new JPanel();
            GridBagLayout gridBagLayout = new GridBagLayout();
            btnPan.setLayout(gridBagLayout);

            saveBtn = new JButton(SAVE);
            saveBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveFormat();
                }
            });

            cancelBtn = new JButton(CANCEL);
            cancelBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Cancel drops every row and rebuilds from the component's stored property
                    // before hiding.
                    for (ColorScopePanel p : colorPanelList) {
                        mainPanel.remove(p);
                    }
                    colorPanelList.clear();
                    // Both buttons are enabled first because the rebuild's checkButtonStatus
                    // disables at most one; without this, a button left disabled earlier could
                    // stay disabled.
                    addBtn.setEnabled(true);
                    removeBtn.setEnabled(true);
                    initColorPanel();
                    setVisible(false);
                }
            });
            addBtn = new JButton("+");
            addBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    addColorPanel();
                }
            });

            removeBtn = new JButton("-");
            removeBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    removeColorPanel();
                }
            });

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(20, 10, 0, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(saveBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(20, 10, 0, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(cancelBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(20, 10, 0, 0);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(addBtn, gbc);

            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.weightx = 0.25;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(20, 10, 0, 10);
            ((GridBagLayout) btnPan.getLayout()).setConstraints(removeBtn, gbc);

            btnPan.add(saveBtn);
            btnPan.add(cancelBtn);
            btnPan.add(addBtn);
            btnPan.add(removeBtn);
            return btnPan;
        }

        /**
         * Checks the rows top to bottom and stops at the first row with an empty value or with
         * start above end, showing the message in red.
         */
        private void saveFormat() {
            double maxValue = Double.parseDouble((String) AnalogBarDynamicColorEdit.this.component.getProperty(
                    "PROPERTY_ANALOG_BAR_MAX").getValue());
            double minValue = Double.parseDouble((String) AnalogBarDynamicColorEdit.this.component.getProperty(
                    "PROPERTY_ANALOG_BAR_MIN").getValue());
            double scalValue = (maxValue - minValue) * 1000 / 100000;
            List<ScopeColorObj> list = new ArrayList<>();
            for (int i = 0; i < colorPanelList.size(); i++) {
                ColorScopePanel colorPanel = colorPanelList.get(i);
                if (colorPanel.getStartVal() == null || colorPanel.getStartVal().equals("")
                        || colorPanel.getEndVal() == null || colorPanel.getEndVal().equals("")) {
                    errorMessage.setText(BAR_MESSAGE_CANNOT_EMPTY);
                    return;
                }

                if (Double.parseDouble(colorPanel.getStartVal()) > Double.parseDouble(colorPanel.getEndVal())) {
                    errorMessage.setText(BAR_MESSAGE_START_END);
                    return;
                }
                // Each following row's start is overwritten with this row's end plus the gap, so
                // ranges chain; with end 50 and a gap of 1.0 the next start becomes "51.0". Its
                // typed start is lost, and rows rewritten before a failing row keep their new
                // starts.
                if (i != colorPanelList.size() - 1) {
                    ColorScopePanel nextPan = colorPanelList.get(i + 1);
                    nextPan.setStartVal(Double.parseDouble(colorPanel.getEndVal()) + scalValue + "");
                }
            }

            for (ColorScopePanel colorPanel : colorPanelList) {
                list.add(colorPanel.getColorScopeValue());
            }

            // The new value keeps the old object's max and min, and only the range list comes from
            // the rows.
            AnalogBarValueObj oldBarValueObj = (AnalogBarValueObj) editor.getValue();
            AnalogBarValueObj onewBarValueObj = new AnalogBarValueObj(oldBarValueObj.getMaxVal(),
                    oldBarValueObj.getMinVal(), list);
            AnalogBarDynamicColorEdit.this.setValue(onewBarValueObj);
            // setAsText does not change the value here; setValue on the line above has already set
            // it.
            editor.setAsText(onewBarValueObj.getDisplayString());
            errorMessage.setText("");
            setVisible(false);
        }
    }
}
