/*
 * Saves every pending Savable from the NetBeans Savable registry in one step and enables itself
 * only while that registry holds at least one entry. After saving it broadcasts an UPDATE
 * save-status event, and its constructor subscribes it to the same save-status events, so sibling
 * save actions and this one can refresh their state off each other.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWEEventListenerManager;
import com.zenridor.common.action.LWESaveStatusEventType;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

import org.netbeans.api.actions.Savable;
import org.openide.util.Exceptions;

/**
 * add save all action executor
 *
 */
public final class LWESaveAllAction extends AbstractLWESaveAction {

    private final String ICON_NAME = "SaveAll";

    public LWESaveAllAction() {
        // Listen for events from action performer of other save actions
        LWEEventListenerManager.getInstance().addSaveStatusEventObserver(this);
    }

    public void performAction(ActionEvent e) {
        List<Savable> saveObjs = (List<Savable>) Savable.REGISTRY.lookupAll(Savable.class);
        // One try wraps the whole loop, so the first IOException ends it: remaining entries stay
        // unsaved, the trace is reported through Exceptions, and the event below is still fired.
        try {
            for (Savable saveObj : saveObjs) {
                saveObj.save();
            }
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        // Dispatch save status event to update other save actions
        LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
    }

    protected String getDisplayName() {
        String saveAllName = LWEI18N.getInstance().getProperty("i18n.action.saveall.displayname", "Save All");
        return saveAllName;
    }

    protected Icon getIcon() {
        return LWEImageUtils.getCompanyScaleIcon(ICON_NAME, "png");
    }

    @Override
    protected void updateStatus() {
        if (Savable.REGISTRY.lookupAll(Savable.class).isEmpty()) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

}
