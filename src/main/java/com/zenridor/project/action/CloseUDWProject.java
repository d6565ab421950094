/*
 * Puts the exit confirmation dialog in front of the platform's close-project action; the inherited
 * close runs on the given context only when the dialog returns true.
 */
package com.zenridor.project.action;

import com.zenridor.core.ui.UDWExitDialog;
import com.zenridor.libs.SWELog;

import java.util.logging.Level;

import javax.swing.Action;

import org.netbeans.modules.project.ui.actions.CloseProject;
import org.openide.util.Lookup;

public class CloseUDWProject extends CloseProject {


    public CloseUDWProject() {
        this(null);
    }

    public CloseUDWProject(Lookup context) {
        super(context);
        // Refreshes the inherited enabled state against this instance's lookup as soon as it is
        // built.
        refresh(getLookup(), true);
    }

    @Override
    protected void actionPerformed(Lookup context) {
        SWELog.log("CloseUDWProject has called exit dialog, context is   #####  ", Level.INFO,
                String.valueOf(context));
        if (UDWExitDialog.showDialog()) {
            super.actionPerformed(context);
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        return new CloseUDWProject(actionContext);
    }
}
