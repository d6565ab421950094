package com.zenridor.comm.transfer.ui;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * The wizard step of the device to upload from.
 */
public class UploadPanelWizardPanel implements WizardDescriptor.Panel<WizardDescriptor> {

    private final String defaultRemoteAddress;
    private UploadPanel component;

    public UploadPanelWizardPanel(String defaultRemoteAddress) {
        this.defaultRemoteAddress = defaultRemoteAddress;
    }

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new UploadPanel(defaultRemoteAddress);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }
}
