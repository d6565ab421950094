/*
 * Builds the wizard's device form: a three-row grid of labels and fields for the device's IP
 * address, its subnet mask and this PC's adapter. The getters trim the typed text. The wizard step
 * attaches a DocumentListener through addDocumentListener so that it rechecks the values on each
 * edit.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterUtil;
import com.zenridor.common.LWEI18N;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * The device to upload from: its address and mask, and the network adapter of this PC.
 */
public class UploadPanel extends JPanel {

    private final JTextField remoteIp = new JTextField(15);
    /**
     * Starts with the mask of a /24 subnet.
     */
    private final JTextField netMask = new JTextField("255.255.255.0", 15);
    private final JComboBox<NetworkAdapterInfoBase> adapters = new JComboBox<NetworkAdapterInfoBase>();

    public UploadPanel(String defaultRemoteAddress) {
        super(new BorderLayout());
        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        add(fields, BorderLayout.NORTH);
        setName(LWEI18N.getInstance().getProperty("i18n.UploadPanel.name", "Device"));
        remoteIp.setText(defaultRemoteAddress);
        // The adapter list is read once, here, so adapters that come up later appear only in a new
        // panel.
        List<NetworkAdapterInfoBase> nics = NetworkAdapterUtil.getAdapters();
        for (NetworkAdapterInfoBase nic : nics) {
            adapters.addItem(nic);
        }
        fields.add(new JLabel(LWEI18N.getInstance().getProperty("i18n.UploadPanel.ip", "IP address:")));
        fields.add(remoteIp);
        fields.add(new JLabel(LWEI18N.getInstance().getProperty("i18n.UploadPanel.mask", "Subnet mask:")));
        fields.add(netMask);
        fields.add(new JLabel(LWEI18N.getInstance().getProperty("i18n.UploadPanel.adapter", "Network adapter:")));
        fields.add(adapters);
    }

    /**
     * Told of each change to the address or the mask.
     */
    void addDocumentListener(DocumentListener listener) {
        // One listener serves both fields, so it learns that something changed but not which
        // field.
        remoteIp.getDocument().addDocumentListener(listener);
        netMask.getDocument().addDocumentListener(listener);
    }

    public String getRemoteIp() {
        return remoteIp.getText().trim();
    }

    public String getNetMask() {
        return netMask.getText().trim();
    }

    public NetworkAdapterInfoBase getNIC() {
        // null when no adapter is up with an IPv4 address, because the combo box is then empty.
        return (NetworkAdapterInfoBase) adapters.getSelectedItem();
    }
}
