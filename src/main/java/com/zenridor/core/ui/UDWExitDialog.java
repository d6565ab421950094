/*
 * Static gate before a project closes. ExitDialog asks about modified documents, and only when it
 * lets the close go on is every remaining UDWSavable removed.
 */
package com.zenridor.core.ui;

import com.zenridor.libs.UDWSavable;

import org.netbeans.core.ExitDialog;

/**
 * Asks whether the modified documents are saved before a project closes.
 */
public final class UDWExitDialog {

    private UDWExitDialog() {
    }

    /**
     * True to go on (the documents were saved or discarded, or none was modified), false to
     * cancel. Discarded editors are no longer modified, so closing them asks nothing more.
     */
    public static boolean showDialog() {
        // Cancel returns here and leaves the savables in place.
        if (!ExitDialog.showDialog()) {
            return false;
        }
        // what Save or Save All did not save was discarded
        UDWSavable.removeAll();
        return true;
    }
}
