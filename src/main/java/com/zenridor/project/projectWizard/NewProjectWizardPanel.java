/*
 * Wizard step that owns the NewProjectPanelVisual form, reports its validity to the wizard and
 * writes its values into the WizardDescriptor. readSettings keeps the descriptor so isValid can
 * put the form's error message on it. Edits in the form fire changes through changeSupport, so the
 * wizard asks isValid again. storeSettings joins location and name into one File.
 */
package com.zenridor.project.projectWizard;

import java.awt.Component;
import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;

/**
 * The step of a new project: it stores "projdir" (the new folder) and "resolution" ("W*H").
 */
public class NewProjectWizardPanel implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    private final ChangeSupport changeSupport = new ChangeSupport(this);
    private NewProjectPanelVisual component;
    private WizardDescriptor wizard;
    /**
     * Defaults to true, so this step can finish the wizard unless setEnableFinish(false) is
     * called.
     */
    private boolean enableFinish = true;

    @Override
    public Component getComponent() {
        // Created once on first use and reused; isValid and storeSettings also reach the form
        // through here, so they never see a null component.
        if (component == null) {
            component = new NewProjectPanelVisual(this);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        String error = ((NewProjectPanelVisual) getComponent()).validateInput();
        // Before readSettings has run there is no descriptor, so the result is returned without
        // any message shown.
        if (wizard != null) {
            wizard.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, error);
        }
        return error == null;
    }

    public void setEnableFinish(boolean enableFinish) {
        this.enableFinish = enableFinish;
    }

    @Override
    public boolean isFinishPanel() {
        return enableFinish;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        changeSupport.addChangeListener(l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        changeSupport.removeChangeListener(l);
    }

    void fireChangeEvent() {
        changeSupport.fireChange();
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
        wizard = settings;
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
        NewProjectPanelVisual visual = (NewProjectPanelVisual) getComponent();
        // Location and name are joined after trimming: location "a" with name " B " stores the
        // File a/B.
        settings.putProperty("projdir", new File(visual.getProjectLocation(), visual.getProjectName()));
        settings.putProperty("resolution", visual.getResolution());
    }
}
