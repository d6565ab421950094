/*
 * Redo action that keeps RedoAction's behaviour and changes only its name, its icon and one step
 * before each enabled check.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import org.openide.actions.RedoAction;

/**
 * Redo with the application's name and icon; its state follows LWEUndoAction's listener.
 */
public class LWERedoAction extends RedoAction {

    public String iconResource() {
        return LWEImageUtils.getIconResouce("Redo", "png");
    }

    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.action.redo.displayname", "Redo");
    }

    @Override
    public boolean isEnabled() {
        // Called on every check, so that LWEUndoAction has initialized before RedoAction reports
        // its state.
        LWEUndoAction.initializeUndoRedo();
        return super.isEnabled();
    }
}
