/*
 * Node action that opens the page data object behind the single selected node. It ignores a repeat
 * open of the same page within three seconds, records the page's working directory in user
 * preferences, and while the "windowreset" flag under the "/swe" preference node is still "not",
 * sets it to "done" and resets the window layout. The open itself, and closing the start-up window
 * when a project is open, is queued on the Swing event thread.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEWindowReset;

import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ui.OpenProjects;
import org.openide.cookies.OpenCookie;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OpenPageAction extends CookieAction {

    private static final String OPEN = LWEI18N.getInstance().getProperty("i18n.PAGE_OPEN","Open");
    /**
     * Per-instance memory of the last open, used only by the three-second repeat check in
     * performAction.
     */
    private Long lastOpenTime = 0l;
    private String lastOpenName = "";

    @Override
    public String getName() {
        return OPEN;
    }

    @Override
    protected Class[] cookieClasses() {
        return new Class[]{DataObject.class};
    }

    @Override
    protected int mode() {
        // The action is enabled only when exactly one node is selected.
        return CookieAction.MODE_EXACTLY_ONE;
    }

    @Override
    protected boolean asynchronous() {
        // performAction runs directly in the invoking thread instead of on a separate request
        // processor.
        return false;
    }

    @Override
    protected void performAction(Node[] activatedNodes) {


        if (null == activatedNodes || activatedNodes.length == 0) {
            return;
        }

        // The lookup yields null for nodes that are not pages, and the action then does nothing.
        final UdwPageDataObject page = (UdwPageDataObject) activatedNodes[0].getLookup().lookup(UdwPageDataObject.class);

        if (page == null) {
            return;
        }
        final OpenCookie openpage = (OpenCookie) page.getCookie(OpenCookie.class);
        // Ignore repeated opens of the same page within 3 seconds
        if (lastOpenName.equals(openpage.toString())) {
            // For example, a page opened at time t and again at t+2000 ms is ignored the second
            // time, while an open at t+3500 ms goes ahead.
            if ((System.currentTimeMillis() - lastOpenTime) < 3000) {
                return;
            }
        }


        Preferences pref = Preferences.userRoot();
        // Stores the page's working directory as "openedPagePath" in user preferences; a failed
        // flush is only logged.
        pref.put("openedPagePath", page.getWorkingDir().toString());
        try {
            pref.flush();
        } catch (Exception ex) {
            SWELog.log("graph  close###: exception when save preference object ", Level.INFO, "openedPagePath");
        }
        System.gc();
        Preferences pref2 = Preferences.userRoot().node("/swe");
        // "not" is the default when the key was never written, so the layout reset runs on the
        // first open and, once "done" is stored, not again for this user.
        String windowReset = pref2.get("windowreset", "not");
        SWELog.log("content of windowReset:   ", Level.INFO, windowReset);
        if (windowReset.equals("not")) {

            // The flag is set to "done" and flushed before the reset runs.
            pref2.put("windowreset", "done");
            try {
                pref2.flush();
            } catch (Exception ex) {
                SWELog.log("open page windowReset###: exception when save  ", Level.INFO, "Done");
            }
            // Reset topcomponent windows
            SWEWindowReset.ExecuteReset();
        }
        // Closing the start-up window and opening the editor touch Swing components, so both run
        // later on the event thread, close first.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closeStartTopComponent();
                openpage.open();
            }
        });
        // The time and name are recorded when the open is queued, not when it completes.
        lastOpenTime = System.currentTimeMillis();
        lastOpenName = openpage.toString();

    }

    private void closeStartTopComponent() {
        closeTopComponentByName("StartUpTopComponent");
    }

    //close the named top component if it is opened while any project is open
    private void closeTopComponentByName(String topComponentName) {

        // With no open projects the start-up window is left open.
        Project[] projects = OpenProjects.getDefault().getOpenProjects();

        if (null != projects && projects.length > 0) {
            TopComponent tcomp = (TopComponent) WindowManager.getDefault().findTopComponent(topComponentName); //$NON-NLS-1$
            if (tcomp != null && tcomp.isOpened()) {
                tcomp.close();
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
}
