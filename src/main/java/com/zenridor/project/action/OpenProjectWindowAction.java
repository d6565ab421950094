/*
 * Context action that opens and activates the top component "projectTabLogical_tc", then closes
 * the top components named "services", "navigatorTC" and "projectTab_tc" if they are open. Like
 * the other window actions here, it builds a fresh instance for each lookup and always reports
 * itself enabled.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.AbstractContextProjectAction;

import javax.swing.Action;
import javax.swing.Icon;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OpenProjectWindowAction extends AbstractContextProjectAction {
	
    public OpenProjectWindowAction(){
        this(null);

    }
    
    public OpenProjectWindowAction(Lookup context) {
        super(context);
        setEnabled(true);
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        return new OpenProjectWindowAction(actionContext);
    }

    @Override
    public void actionPerformed(Lookup context) {
        // The project tab is opened and activated before the other windows are closed.
        TopComponent tc = WindowManager.getDefault().findTopComponent("projectTabLogical_tc");
        tc.open();
        tc.requestActive();
        
        
      //close other tabs which are not in use 
         String[] tabsToClose={"services","navigatorTC","projectTab_tc"};
         // Ids that are not registered return null and are skipped, as are windows that are
         // already closed.
         for (String tabName:tabsToClose){
             TopComponent tab=WindowManager.getDefault().findTopComponent(tabName);
             if (tab!=null&&tab.isOpened()){
                 tab.close();
             }
         }
    }
    
    @Override
    protected String getDisplayName() {
        // Localized menu label, falling back to "Project".
        String downloadName = LWEI18N.getInstance().getProperty("i18n.window.displayname.project","Project");
        return downloadName;
    }

    @Override
    protected Icon getIcon() {
        return null;
    }

    /**
     * Enabled for every context, whatever the lookup holds.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }


    
}
