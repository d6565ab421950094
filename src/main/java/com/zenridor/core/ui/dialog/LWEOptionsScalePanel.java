/*
 * Options page that picks the text and icon size as a font size string: the 100, 120 and 150
 * buttons stand for "12", "16" and "20". The constructor reads the current value from
 * LWEProperties.getOriginalFront and selects the matching button, checkChanged compares the
 * selection with that value, and storeFieldContents writes the new size both to LWEProperties
 * under --fontsize and to the launcher default options. Only OK stores; cancel and close are
 * emptied so they discard the choice.
 */
package com.zenridor.core.ui.dialog;

import com.zenridor.common.LWEConfUtils;
import com.zenridor.common.LWEConstants;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEProperties;
import com.zenridor.libs.SWELog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public final class LWEOptionsScalePanel extends AbstractDataPanel {

    public LWEOptionsScalePanel() {
        // Read before initComponents and loadFieldContents, which depend on it, and logged at INFO
        // level.
        scaleValue = LWEProperties.getInstance().getOriginalFront();
        SWELog.log("LWEOptionsScalePanel, scalevalue is   ", Level.INFO, scaleValue);
        initComponents();
        try {
            loadFieldContents();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void initComponents() {
        scaleBtnGroup = new ButtonGroup();
        rBtnScale100 = new JRadioButton();
        rBtnScale120 = new JRadioButton();
        rBtnScale150 = new JRadioButton();

        scaleBtnGroup.add(rBtnScale100);
        scaleBtnGroup.add(rBtnScale120);
        scaleBtnGroup.add(rBtnScale150);

        String scaleBoderTitle = LWEI18N.getInstance().getProperty("i18n.panel.options.scale.border.title", "Zoom");
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(scaleBoderTitle), scaleBoderTitle)));

        // Mnemonics treats an ampersand in each bundle text as the mnemonic marker and strips it
        // from the label; the texts come from the package's Bundle.properties through NbBundle.
        Mnemonics.setLocalizedText(rBtnScale100, NbBundle.getMessage(LWEOptionsScalePanel.class, "LWEOptionsScalePanel.rBtnScale100.text")); // NOI18N
        Mnemonics.setLocalizedText(rBtnScale120, NbBundle.getMessage(LWEOptionsScalePanel.class, "LWEOptionsScalePanel.rBtnScale120.text")); // NOI18N
        Mnemonics.setLocalizedText(rBtnScale150, NbBundle.getMessage(LWEOptionsScalePanel.class, "LWEOptionsScalePanel.rBtnScale150.text")); // NOI18N

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createRigidArea(new Dimension(10, 10)));
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        centerPanel.add(rBtnScale100);
        centerPanel.add(rBtnScale120);
        centerPanel.add(rBtnScale150);
        add(centerPanel);
        add(Box.createRigidArea(new Dimension(10, 10)));
    }

    @Override
    public void loadFieldContents() throws Exception {
        // Null and unrecognised values both select the 100 button and are normalised to "12", so
        // checkChanged treats them as already at that size; for example a stored "14" shows 100,
        // and OK without a change writes nothing.
        if (scaleValue == null) {
            rBtnScale100.setSelected(true);
            scaleValue = "12";
        } else if ("12".equals(scaleValue)) {
            rBtnScale100.setSelected(true);
        } else if ("16".equals(scaleValue)) {
            rBtnScale120.setSelected(true);
        } else if ("20".equals(scaleValue)) {
            rBtnScale150.setSelected(true);
        } else {
            rBtnScale100.setSelected(true);
            scaleValue = "12";
        }
    }

    @Override
    public String getTitle() {
        return LWEI18N.getInstance().getProperty("i18n.panel.options.scale.border.title", "Size of text & icons");
    }

    @Override
    public void okPressed() {
        storeFieldContents();
    }

    @Override
    public void cancelPressed() {
    }

    @Override
    public void closePressed() {
    }

    @Override
    public boolean checkChanged() {
        boolean scaleChanged = false;

        // With 120 selected and scaleValue "12", the second branch sees "16" differ and reports a
        // change.
        if (rBtnScale100.isSelected()) {
            if (!"12".equals(scaleValue)) {
                scaleChanged = true;
            }
        } else if (rBtnScale120.isSelected()) {
            if (!"16".equals(scaleValue)) {
                scaleChanged = true;
            }
        } else if (rBtnScale150.isSelected()) {
            if (!"20".equals(scaleValue)) {
                scaleChanged = true;
            }
        }
        return scaleChanged;
    }

    @Override
    protected boolean storeFieldContents() {
        boolean success = false;
      
        // Nothing is written when the selection matches the loaded value; success then stays
        // false, as it does on a failed write.
        if (checkChanged()) {
             if (rBtnScale100.isSelected()) {
                success = storeScaleValue("12");
            } else if (rBtnScale120.isSelected()) {
                success = storeScaleValue("16");
            } else if (rBtnScale150.isSelected()) {
                success = storeScaleValue("20");
            }
        }
        return success;
    }

    private boolean storeScaleValue(String scaleValue) {
        // Set in memory before any write, so the property keeps the new value even when saving
        // fails below.
        LWEProperties.getInstance().setProperty("--fontsize", scaleValue);
        // FileNotFoundException is a subclass of IOException and must be caught first; it shows
        // the elevation warning only on Windows and is otherwise silent.
        try {
            // LWEProperties is saved first; if that throws, the launcher options are not touched.
            LWEProperties.getInstance().saveProperties();
            // the launcher takes --fontsize from its conf's default_options
            LWEConfUtils.storeProperties2DefaultOptions(Collections.singletonMap(LWEConstants.FONT_SIZE_KEY, scaleValue));
            return true;
        } catch (FileNotFoundException exp) {
            //if windows and user needs to have an elevated permission to modify the config file
            if (System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.confirm.message.elevation"), NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            }
        } catch (IOException ioException) {
            // Other write failures show the generic file error message, and the method returns
            // false.
            NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.file.IOException"), NotifyDescriptor.WARNING_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
        }
        return false;

    }

    private String scaleValue = null;

    private javax.swing.JRadioButton rBtnScale100;
    private javax.swing.JRadioButton rBtnScale120;
    private javax.swing.JRadioButton rBtnScale150;
    private javax.swing.ButtonGroup scaleBtnGroup;
}
