/*
 * Closes the whole workspace behind a confirmation dialog: once confirmed, a task queued on the
 * Swing event thread closes all open projects and editor windows, clears reference maps and
 * customized component files, fires a CLOSE project event and resets the remembered page path
 * preference. A second entry point closes projects at once without the dialog or that cleanup, and
 * helpers find the platform's close-all-documents action in the Actions/Window configuration
 * folder.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.core.filetype.UDWReference;
import com.zenridor.core.project.AbstractContextProjectAction;
import com.zenridor.core.project.CustomizeComponentFilesManager;
import com.zenridor.core.project.LWEProjectEventDispatcher;
import com.zenridor.core.project.LWEProjectEventType;
import com.zenridor.core.ui.UDWExitDialog;
import com.zenridor.libs.SWELog;

import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.ErrorManager;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.Lookup;

public final class CloseLWEProjectAction extends AbstractContextProjectAction {

    public CloseLWEProjectAction() {
        this(null);
    }
    
    public CloseLWEProjectAction(Lookup context) {
        super(context);
    }
    
    @Override
    public void actionPerformed(Lookup context) {
        // The context lookup is ignored; closing always covers every open project, not only the
        // selected ones.
        saveAndColseOpendProjects();
    }
    static boolean flag = false;

    /**
     * Returns true as soon as the close task is queued, before it has run, and false when the
     * dialog is declined, touching nothing.
     */
    public static boolean saveAndColseOpendProjects() {
        SWELog.log("CloseLWEProjectAction has called exit dialog, context is   #####  ", Level.INFO,
                String.valueOf(flag));
        if (UDWExitDialog.showDialog()) {
            // invokeLater runs the close and cleanup on the event dispatch thread after this
            // method has already returned.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Project[] projects = OpenProjectList.getDefault().getOpenProjects();
                    if (null != projects && projects.length >= 1) {
                        OpenProjectList.getDefault().close(projects, true);
                        closeAllDocuments();
                    }
                    UDWReference.cleanRefMaps();
                    LWEProjectEventDispatcher.getInstance().firProjectEvent(LWEProjectEventType.CLOSE);
                    CustomizeComponentFilesManager.getInstance().clear();
                    flag = true;
                    Preferences pref = Preferences.userRoot();
                    // Overwrites the path that NewPageAction stores under this key with the
                    // "#default#" marker.
                    pref.put("openedPagePath", "#default#");
                    try {
                        // flush pushes the change to the backing store now; a failure is only
                        // logged.
                        pref.flush();
                    } catch (Exception ex) {
                        SWELog.log("graph  close###: exception when save preference object ", Level.INFO, "openedPagePath");
                    }
                    projects = null;
                    System.gc();
                }
            });
            while (flag) {
                flag = false;
            }
            return true;
        }
        return false;
    }

    /**
     * Closes every open project immediately on the calling thread, with no dialog and none of the
     * cache, event or preference cleanup.
     */
    public static void executeSaveAndCloseNow() {

        Project[] projects = OpenProjectList.getDefault().getOpenProjects();
        if (null != projects && projects.length >= 1) {
            OpenProjectList.getDefault().close(projects, true);
            SWELog.log("project UI executeSaveAndCloseNow ***** ", Level.INFO, "executed ");
        }

    }

    public static void closeAllDocuments() {
        Action action = findAction("CloseAllDocumentsAction");
        if (null != action) {
            // The found action is invoked with a null event; when none is found nothing happens.
            action.actionPerformed(null);
        }
    }

    /**
     * Returns the first file in Actions/Window whose base name contains actionName and whose
     * instance is an Action; files without an InstanceCookie or with a non-Action instance are
     * skipped.
     */
    public static Action findAction(String actionName) {
        FileObject myActionsFolder = FileUtil.getConfigFile("Actions/Window");
        FileObject[] myActionsFolderKids = myActionsFolder.getChildren();

        for (FileObject fileObject : myActionsFolderKids) {
            if (fileObject.getName().contains(actionName)) {
                try {
                    DataObject dob = DataObject.find(fileObject);
                    InstanceCookie ic = (InstanceCookie) dob.getLookup()
                            .lookup(InstanceCookie.class);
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
                    // Any failure while instantiating a match logs a warning and ends the search
                    // with null, even if a later file would match.
                    ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        return new CloseLWEProjectAction(actionContext);
    }

    @Override
    protected String getDisplayName() {
        // Falls back to "Close Project" when the i18n property is missing.
        String downloadName = LWEI18N.getInstance().getProperty(
                "i18n.action.closelweproject.displayname", "Close Project");
        return downloadName;
    }

    @Override
    protected Icon getIcon() {
        Icon icon = LWEImageUtils.getCompanyScaleIcon("CloseProject", "png", "Unknown.png");
        return icon;
    }
}
