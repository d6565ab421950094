/*
 * Wizard step that wraps UploadPanel. The panel is built on the first getComponent call, and every
 * edit of the address or mask fires a change. The wizard then calls isValid, which tries to build
 * subnet info from the two values and shows an error message when that fails. readSettings must
 * run before any message can be shown, and storeSettings writes nothing.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.IPV4Utils;
import com.zenridor.common.LWEI18N;

import java.awt.Component;

import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;

/**
 * The wizard step of the device to upload from; it refuses an address or a mask that is not one.
 */
public class UploadPanelWizardPanel implements WizardDescriptor.Panel<WizardDescriptor> {

    private final String defaultRemoteAddress;
    private final ChangeSupport changeSupport = new ChangeSupport(this);
    private UploadPanel component;
    private WizardDescriptor wizard;

    public UploadPanelWizardPanel(String defaultRemoteAddress) {
        this.defaultRemoteAddress = defaultRemoteAddress;
    }

    @Override
    public Component getComponent() {
        // Built lazily and only once. isValid also goes through getComponent, so it works before
        // the wizard asks for the component.
        if (component == null) {
            component = new UploadPanel(defaultRemoteAddress);
            component.addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    // Any insert, removal or attribute change fires the same change, which leads
                    // the wizard to call isValid again.
                    changeSupport.fireChange();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    changeSupport.fireChange();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    changeSupport.fireChange();
                }
            });
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
        wizard = settings;
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
    }

    @Override
    public boolean isValid() {
        UploadPanel panel = (UploadPanel) getComponent();
        String error = null;
        try {
            // Only the IllegalArgumentException that SubnetUtils throws for an unparsable value
            // matters, and the result itself is discarded. For example, the address "192.168.0",
            // with three parts, fails.
            IPV4Utils.getInstance().getSubnetInfo(panel.getRemoteIp(), panel.getNetMask());
        } catch (IllegalArgumentException ex) {
            error = LWEI18N.getInstance().getProperty("i18n.UploadPanel.address.invalid", "The IP address or the subnet mask is not valid.");
        }
        if (wizard != null) {
            // A null message clears an earlier error once the values are valid again.
            wizard.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, error);
        }
        return error == null;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        changeSupport.addChangeListener(l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        changeSupport.removeChangeListener(l);
    }
}
