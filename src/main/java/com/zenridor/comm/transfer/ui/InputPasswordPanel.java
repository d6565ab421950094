/*
 * Swing panel for the wizard dialogs that asks for the device password, with one label and a
 * 20-column password field in a left-aligned row.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.ui.dialog.AbstractDataPanel;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Asks for the device's password.
 */
public class InputPasswordPanel extends AbstractDataPanel {

    private final JPasswordField password = new JPasswordField(20);

    public InputPasswordPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel(LWEI18N.getInstance().getProperty("i18n.login.password", "Password:")));
        add(password);
    }

    public String getPassword() {
        // Each call builds a new String from the field's current characters.
        return new String(password.getPassword());
    }
}
