/*
 * Context action that opens and activates the "properties" top component; the no-argument
 * constructor delegates with a null context, each lookup gets a fresh instance, and the action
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

public class OpenPropertiesWindowAction extends AbstractContextProjectAction {
	
    public OpenPropertiesWindowAction(){
        this(null);

    }
    
    public OpenPropertiesWindowAction(Lookup context) {
        super(context);
        setEnabled(true);
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        return new OpenPropertiesWindowAction(actionContext);
    }

    @Override
    public void actionPerformed(Lookup context) {
        // The window is looked up by its id "properties"; open shows it and requestActive gives it
        // focus.
        TopComponent tc = WindowManager.getDefault().findTopComponent("properties");
        tc.open();
        tc.requestActive();
    }
    
    @Override
    protected String getDisplayName() {
        // Localized menu label, falling back to "Properties".
        String downloadName = LWEI18N.getInstance().getProperty("i18n.window.displayname.properties","Properties");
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
