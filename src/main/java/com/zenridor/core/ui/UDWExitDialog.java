package com.zenridor.core.ui;

import org.netbeans.core.ExitDialog;

/**
 * Asks whether the modified documents are saved before a project closes.
 */
public final class UDWExitDialog {

    private UDWExitDialog() {
    }

    /**
     * True to go on (the documents were saved or discarded, or none was modified), false to
     * cancel.
     */
    public static boolean showDialog() {
        return ExitDialog.showDialog();
    }
}
