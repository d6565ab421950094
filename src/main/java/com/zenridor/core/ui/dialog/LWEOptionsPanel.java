/*
 * Top-level options dialog page that holds the scale and language pages in a
 * TreeViewContainerPanel and forwards loading, change checks and storing to it. OK stores only
 * when the container reports a change, and the outcome is kept in two flags that callers read
 * after the dialog closes.
 */
package com.zenridor.core.ui.dialog;

import com.zenridor.common.LWEI18N;

import java.awt.BorderLayout;

import org.openide.util.Exceptions;

public final class LWEOptionsPanel extends AbstractDataPanel {

    private TreeViewContainerPanel treeViewPanel;
    private boolean optionsChanged = false;
    private boolean stroreSuccess = false;

    public LWEOptionsPanel() {
        initComponents();
        try {
            loadFieldContents();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void initComponents() {
        LWEOptionsScalePanel scalePanel = new LWEOptionsScalePanel();
        LWEOptionsLanguagePanel languagePanel = new LWEOptionsLanguagePanel();

        treeViewPanel = new TreeViewContainerPanel();
        treeViewPanel.addPanel(scalePanel);
        treeViewPanel.addPanel(languagePanel);
        // The constructor calls loadFieldContents again after this, so the container is loaded
        // twice.
        treeViewPanel.loadFieldContents();

        setLayout(new BorderLayout());
        add(treeViewPanel, BorderLayout.CENTER);
    }

    @Override
    public void loadFieldContents() throws Exception {
        treeViewPanel.loadFieldContents();
    }

    @Override
    public String getTitle() {
        return LWEI18N.getInstance().getProperty("i18n.panel.options.title", "Options");
    }

    @Override
    public void okPressed() {
        if (checkChanged()) {
            storeFieldContents();
        }
    }

    @Override
    public void cancelPressed() {
    }

    @Override
    public void closePressed() {
    }

    @Override
    public boolean checkChanged() {
        return treeViewPanel.checkChanged();
    }

    @Override
    protected boolean storeFieldContents() {
        // Captured before storing, because storing can update the values the child pages compare
        // against, after which they would report no change.
        optionsChanged = treeViewPanel.checkChanged();
        stroreSuccess = treeViewPanel.storeFieldContents();
        return stroreSuccess;
    }

    /**
     * @return the optionsChanged
     */
    public boolean isOptionsChanged() {
        // Stays false if OK found no change, because storeFieldContents is then never called.
        return optionsChanged;
    }

    /**
     * @return the stroreSuccess
     */
    public boolean isStroreSuccess() {
        return stroreSuccess;
    }

}
