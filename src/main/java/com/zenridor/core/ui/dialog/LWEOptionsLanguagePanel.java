/*
 * Options page that picks the application language among US English, simplified Chinese and
 * traditional Chinese. The constructor captures the current locale from LWEI18N, builds the radio
 * buttons and selects the matching one; checkChanged compares the selected button with that
 * locale, and storeFieldContents writes the choice as launcher -J-Duser.language and
 * -J-Duser.country options through LWEConfUtils. Only OK persists; cancel and close are emptied so
 * they discard the choice.
 */
package com.zenridor.core.ui.dialog;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEConfUtils;
import com.zenridor.common.LWEI18N;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

public final class LWEOptionsLanguagePanel extends AbstractDataPanel {

    public LWEOptionsLanguagePanel() {
        // Must be set before loadFieldContents runs, since the selection is derived from it.
        locale = LWEI18N.getInstance().getLocale();
        initComponents();
        try {
            loadFieldContents();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void initComponents() {
        languageBtnGroup = new ButtonGroup();
        rBtnEnglish = new JRadioButton();
        rBtnSimpleChinese = new JRadioButton();
        rBtnTranditionalChinese = new JRadioButton();

        languageBtnGroup.add(rBtnEnglish);
        languageBtnGroup.add(rBtnSimpleChinese);
        languageBtnGroup.add(rBtnTranditionalChinese);

        String languageBoderTitle = LWEI18N.getInstance().getProperty("i18n.panel.options.language.border.title", "Language");
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(languageBoderTitle), languageBoderTitle));

        String englishName = LWEI18N.getInstance().getProperty("i18n.panel.options.language.english.displayname", "English");
        rBtnEnglish.setText(englishName);

        String simpleChineseName = LWEI18N.getInstance().getProperty("i18n.panel.options.language.simpleChinese.displayname", "SimpleChinese");
        rBtnSimpleChinese.setText(simpleChineseName);

        String tranditionalChinsesName = LWEI18N.getInstance().getProperty("i18n.panel.options.language.traditionalChinese.displayname", "TranditionalChinses");
        rBtnTranditionalChinese.setText(tranditionalChinsesName);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(Box.createRigidArea(new Dimension(10, 10)));

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        // The three buttons are added to the panel only for one particular company name; otherwise
        // they still exist and keep a selection but are not shown.
        if (LWECommonUtils.getCompanyName().equals("Siemens")) {
            centerPanel.add(rBtnEnglish);
            centerPanel.add(rBtnSimpleChinese);
            centerPanel.add(rBtnTranditionalChinese);
        }
        add(centerPanel);

        add(Box.createRigidArea(new Dimension(10, 10)));

    }

    @Override
    public String getTitle() {
        return LWEI18N.getInstance().getProperty("i18n.panel.options.language.border.title", "Language");
    }

    @Override
    public void loadFieldContents() throws Exception {
        // Any locale other than the two Chinese ones, including null, selects English; for example
        // fr_FR selects English, and checkChanged then reports a change, so OK would store en_US.
        if (locale != null && !locale.equals(Locale.US)) {
            if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                rBtnSimpleChinese.setSelected(true);
            } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                rBtnTranditionalChinese.setSelected(true);
            } else {
                rBtnEnglish.setSelected(true);
            }
        } else {
            rBtnEnglish.setSelected(true);
        }

    }

    @Override
    public void okPressed() {
        storeFieldContents();
    }

    /**
     * Left empty so that cancel does not persist, unlike the base class, which stores on every
     * button.
     */
    @Override
    public void cancelPressed() {
    }

    @Override
    public void closePressed() {
    }

    @Override
    public boolean checkChanged() {
        boolean localChanged = false;

        // No branch matches only when no button is selected, which loadFieldContents prevents;
        // comparison is by full locale, so a plain zh locale matches neither Chinese constant.
        if (rBtnEnglish.isSelected()) {
            if (!Locale.US.equals(locale)) {
                localChanged = true;
            }
        } else if (rBtnSimpleChinese.isSelected()) {
            if (!Locale.SIMPLIFIED_CHINESE.equals(locale)) {
                localChanged = true;
            }
        } else if (rBtnTranditionalChinese.isSelected()) {
            if (!Locale.TRADITIONAL_CHINESE.equals(locale)) {
                localChanged = true;
            }
        }
        return localChanged;
    }

    @Override
    protected boolean storeFieldContents() {
        boolean success = false;
        // Nothing is written when the selection matches the current locale, and success then stays
        // false.
        if (checkChanged()) {
            // AccessDeniedException is a subclass of IOException, so its handler must stay before
            // the general one; it warns about elevation only on Windows and is otherwise silent,
            // leaving success false.
            try {
                if (rBtnEnglish.isSelected()) {
                    storeLocale(Locale.US);
                } else if (rBtnSimpleChinese.isSelected()) {
                    storeLocale(Locale.SIMPLIFIED_CHINESE);
                } else if (rBtnTranditionalChinese.isSelected()) {
                    storeLocale(Locale.TRADITIONAL_CHINESE);
                }
                success = true;
            } catch (AccessDeniedException exp) {
                //if windows and user needs to have an elevated permission to modify the config file
                if (System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
                    NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.confirm.message.elevation"), NotifyDescriptor.WARNING_MESSAGE);
                    DialogDisplayer.getDefault().notify(nd);
                }
            } catch (IOException ioException) {
                // Any other write failure shows the generic file error message; the remembered
                // locale is unchanged, so checkChanged keeps reporting a change.
                NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.file.IOException"), NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            }
        }
        return success;
    }

    private void storeLocale(Locale locale) throws IOException {
        Map<String, String> localeProps = new HashMap<>();
        // For Locale.SIMPLIFIED_CHINESE this stores language zh and country CN.
        localeProps.put("-J-Duser.language", locale.getLanguage());
        localeProps.put("-J-Duser.country", locale.getCountry());

        LWEConfUtils.storeProperties2DefaultOptions(localeProps);
        // Updated only after the write succeeds, so later checkChanged calls compare against what
        // was stored.
        this.locale = locale;
    }

    private Locale locale = null;
    private javax.swing.ButtonGroup languageBtnGroup;
    private javax.swing.JRadioButton rBtnEnglish;
    private javax.swing.JRadioButton rBtnSimpleChinese;
    private javax.swing.JRadioButton rBtnTranditionalChinese;

}
