/*
 * DialogDescriptor whose single button listener first tells the AbstractDataPanel which button
 * closed the dialog. It then passes the event on to the caller's listener.
 */
package com.zenridor.core.ui.dialog;

import java.awt.event.ActionListener;

import org.openide.DialogDescriptor;
import org.openide.util.HelpCtx;

/**
 * A dialog over a data panel: its buttons reach the panel (OK stores its fields, Cancel drops
 * them), then the given listener.
 */
public class LWEDialogDescriptor extends DialogDescriptor {

    public LWEDialogDescriptor(final AbstractDataPanel innerPane, String title, boolean modal, int optionType,
            Object initialValue, int align, HelpCtx helpCtx, final ActionListener listener) {
        super(innerPane, title, modal, optionType, initialValue, align, helpCtx, e -> {
            // YES counts as OK and NO as Cancel. Any other source, such as a custom button,
            // reaches only the listener.
            if (OK_OPTION.equals(e.getSource()) || YES_OPTION.equals(e.getSource())) {
                innerPane.okPressed();
            } else if (CANCEL_OPTION.equals(e.getSource()) || NO_OPTION.equals(e.getSource())) {
                innerPane.cancelPressed();
            } else if (CLOSED_OPTION.equals(e.getSource())) {
                innerPane.closePressed();
            }
            // Runs after the panel, so the listener sees the stored values; a null listener is
            // allowed.
            if (listener != null) {
                listener.actionPerformed(e);
            }
        });
    }
}
