/*
 * Context action that reopens and activates the "StartUpTopComponent" window, the same window that
 * OpenPageAction closes when a page is opened while a project is open; it is built per lookup and
 * always reports itself enabled.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.AbstractContextProjectAction;

import javax.swing.Action;
import javax.swing.Icon;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OpenStartpageAction extends AbstractContextProjectAction {
	
    public OpenStartpageAction(){
        this(null);

    }
    
    public OpenStartpageAction(Lookup context) {
        super(context);
        setEnabled(true);
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        return new OpenStartpageAction(actionContext);
    }

    @Override
    public void actionPerformed(Lookup context) {
        // The window is looked up by the id shared with OpenPageAction's close logic.
        TopComponent tc = WindowManager.getDefault().findTopComponent("StartUpTopComponent");
        tc.open();
        tc.requestActive();
    }
    
    @Override
    protected String getDisplayName() {
        // Localized menu label, falling back to "StartPage".
        String downloadName = LWEI18N.getInstance().getProperty("i18n.topComponent.startpage.name","StartPage");
        return downloadName;
    }

    @Override
    protected Icon getIcon() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }


    
}
