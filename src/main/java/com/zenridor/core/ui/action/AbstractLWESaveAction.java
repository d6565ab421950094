/*
 * Save actions put their work in performAction and their enabled state in updateStatus.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.action.AbstractLWEBasicAction;
import com.zenridor.common.action.ILWESaveStatusEventListener;
import com.zenridor.common.action.LWESaveStatusEventType;

import java.awt.event.ActionEvent;

/**
 * Base of the save actions: enabled while there is something to save, re-evaluated on each
 * save-status event.
 */
public abstract class AbstractLWESaveAction extends AbstractLWEBasicAction implements ILWESaveStatusEventListener {

    protected AbstractLWESaveAction() {
        // Runs before a subclass's constructor body and field initializers, so updateStatus must
        // not rely on the subclass's own fields.
        updateStatus();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        performAction(e);
    }

    public abstract void performAction(ActionEvent e);

    protected abstract void updateStatus();

    @Override
    public void handleSaveStatusEvent(LWESaveStatusEventType type) {
        // The event type is ignored; every event re-evaluates the state.
        updateStatus();
    }
}
