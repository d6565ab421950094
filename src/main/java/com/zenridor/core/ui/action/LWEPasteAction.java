/*
 * Global paste action whose work is done by whatever the focused component's action map binds to
 * the editor-kit paste key.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;

import javax.swing.text.DefaultEditorKit;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;

/**
 * Paste into the active editor: runs the paste of its action map.
 */
public class LWEPasteAction extends CallbackSystemAction {

    @Override
    public Object getActionMapKey() {
        return DefaultEditorKit.pasteAction;
    }

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.action.paste.displayname", "Paste");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // The action runs on the calling thread rather than in the background.
        return false;
    }
}
