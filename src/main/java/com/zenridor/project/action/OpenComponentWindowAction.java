/*
 * Context action that brings up the component palette: once the window system is ready it finds a
 * palette action by name among the configuration entries under Actions/Window, runs it, then
 * relabels the "CommonPalette" top component with a localized name and opens and activates it. The
 * no-argument constructor delegates with a null context, createContextAwareInstance builds a fresh
 * instance for each lookup, and the action always reports itself enabled.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.AbstractContextProjectAction;

import javax.swing.Action;
import javax.swing.Icon;

import org.openide.ErrorManager;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OpenComponentWindowAction  extends AbstractContextProjectAction{
	
    public OpenComponentWindowAction(){
        this(null);

    }
    
    public OpenComponentWindowAction(Lookup context) {
        super(context);
        setEnabled(true);
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        return new OpenComponentWindowAction(actionContext);
    }

    @Override
    public void actionPerformed(Lookup context) {
        // Defers the work until the main window is shown, because the palette window may not exist
        // before then.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                // Running the palette action is what creates and shows the palette, so it comes
                // before findTopComponent looks it up.
                Action showPaletteAction = findAction("ShowPaletteAction");
                showPaletteAction.actionPerformed(null);
                TopComponent palette = WindowManager.getDefault().findTopComponent("CommonPalette");
                
                // The same localized string is used for both the tab label and the tooltip.
                palette.setHtmlDisplayName(LWEI18N.getInstance().getProperty("i18n.topComponent.palette.component.name","Component")); //$NON-NLS-1$ //$NON-NLS-2$
                palette.setToolTipText(LWEI18N.getInstance().getProperty("i18n.topComponent.palette.component.name","Component")); //$NON-NLS-1$ //$NON-NLS-2$
                palette.open();
                palette.requestActive();
            }
        });
    }
    
    /**
     * Returns the first entry whose name contains actionName, has an InstanceCookie and creates an
     * Action; entries without a cookie or with a non-Action instance are skipped, and any
     * exception is logged as a warning and ends the search with null.
     */
    private Action findAction(String actionName) {
        FileObject myActionsFolder = FileUtil.getConfigFile("Actions/Window"); // NOI18N
        FileObject[] myActionsFolderKids = myActionsFolder.getChildren();
        for (FileObject fileObject : myActionsFolderKids) {
            // Matching is by substring, so "ShowPaletteAction" also matches any entry whose name
            // merely contains it.
            if (fileObject.getName().contains(actionName)) {
                try {
                    DataObject dob = DataObject.find(fileObject);
                    InstanceCookie ic = (InstanceCookie) dob.getLookup().lookup(InstanceCookie.class);
                    if (ic == null) {
                        continue;
                    }
                    Object instance = ic.instanceCreate();
                    if (!(instance instanceof Action)) {
                        continue;
                    }
                    Action action = (Action) instance;
                    return action;
                } catch (Exception e) {
                    ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
                    return null;
                }
            }
        }
        return null;
    }
    
    @Override
    protected String getDisplayName() {
        String downloadName = LWEI18N.getInstance().getProperty("i18n.window.displayname.component","Component");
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
