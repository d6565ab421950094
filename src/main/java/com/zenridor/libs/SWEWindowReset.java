/*
 * Resets the window layout to its defaults while keeping the open editor documents. The public
 * entry point first records what must survive: whether the OpenedProjects group is open, the
 * editor components from every mode, and the selected editor. It then closes the other views,
 * hides the main window, and queues the rest on the Swing event thread. That queued work deletes
 * the stored window settings except the Components folder, reloads the window system, and puts the
 * editors back. Last, resetOpenDefaultWindows reopens three standard windows with fixed split
 * constraints, and closeStartUpTopComponent closes the start-up page once other editors are open.
 */
package com.zenridor.libs;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.netbeans.core.WindowSystem;
import org.netbeans.core.windows.ModeImpl;
import org.netbeans.core.windows.PersistenceHandler;
import org.netbeans.core.windows.RegistryImpl;
import org.netbeans.core.windows.SplitConstraint;
import org.netbeans.core.windows.TopComponentGroupImpl;
import org.netbeans.core.windows.TopComponentTracker;
import org.netbeans.core.windows.WindowManagerImpl;
import org.netbeans.core.windows.persistence.PersistenceManager;
import org.netbeans.core.windows.view.ui.MainWindow;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;

public class SWEWindowReset {

    /** Resets the window layout to its defaults while keeping the opened editors. */
    public static void ExecuteReset() {
        // The WindowSystem service is checked before anything changes. Without it, the hide, load
        // and show calls below cannot run, so the method logs and returns with the layout
        // untouched.
        final WindowSystem ws = Lookup.getDefault().lookup(WindowSystem.class);
        if (null == ws) {
            SWELog.log("unsupported window system implementation", Level.SEVERE, SWEWindowReset.class.getSimpleName());
            return;
        }
        
        WindowManagerImpl wm = WindowManagerImpl.getInstance();
        
        // Exit the full screen (maximize) mode.
        MainWindow.getInstance().setFullScreenMode(false);
        // Full-screen mode and the maximized state are both cleared, so the main frame is in the
        // normal state when it is shown again after the reload.
        wm.getMainWindow().setExtendedState(Frame.NORMAL);
        
        /* Remember whether the opened projects group is shown. */
        
        TopComponentGroupImpl projectTCGroup = (TopComponentGroupImpl)wm.findTopComponentGroup("OpenedProjects");
        // The group's state is read now because the model is rebuilt later. A group that cannot be
        // found counts as not opened.
        final boolean isProjectsTCGroupOpened = null != projectTCGroup && projectTCGroup.isOpened();
        
        /* Make a list of all opened editors. Closing views here also helps to
         * prevent open windows from re-appearing. */
        final TopComponent[] editors = collectEditors();
        // Editors are collected before the views close. collectEditors skips view components, so
        // only documents are kept in the array that is used after the reload.
        wm.closeNonEditorViews();
        // The main window stays hidden from here until ws.show(), so the partly reset layout is
        // never on screen.
        wm.getMainWindow().setVisible(false);
        
        SWELog.log("window is reset", Level.INFO, SWEWindowReset.class.getSimpleName());
        
        /* Save the active TC on the editor for later invocation again. */
        
        final TopComponent activeEditor = wm.getArbitrarySelectedEditorTopComponent();
        // The selected editor is saved just above, before deselection, so the reference still
        // names it. It is reactivated after the reload if it is non-null.
        wm.deselectEditorTopComponents();
        
        // The reset runs as a later event, so ExecuteReset returns before any settings are
        // deleted. The final locals carry the recorded state into this Runnable.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // cleanup user directory		    
                    final FileObject rootFolder = PersistenceManager.getDefault().getRootLocalFolder();

                    if (null != rootFolder) {
                        FileObject[] kids = rootFolder.getChildren();
                        // Every child of the local window-system folder is deleted except the one
                        // named Components. An IOException stops the loop at that child and is
                        // ignored, and the reload below runs anyway.
                        for (int i = 0, sz = kids.length; i < sz; i++) {
                            FileObject kid = kids[i];
                            if (!"Components".equals(kid.getName())) { // NOI18N
                                kid.delete();
                            }
                        }
                    }
                } catch (IOException ioE) {
                }

                // The in-memory model, the persistence manager and the persistence handler are
                // cleared between hide and load. As a result, load starts from an empty model, and
                // show then displays what was loaded.
                ws.hide();
                WindowManagerImpl.getInstance().resetModel();
                PersistenceManager.getDefault().reset();
                PersistenceHandler.getDefault().clear();

                ws.load();
                ws.show();

                // The projects group is reopened only if it was open before the reset and still
                // exists after the reload.
                if (isProjectsTCGroupOpened) {
                    TopComponentGroup tcGroup = wm.findTopComponentGroup("OpenedProjects");
                    if (null != tcGroup) {
                        tcGroup.open();
                    }
                }
                
                // Add editors to screen.
                ModeImpl editorMode = (ModeImpl)wm.findMode("editor");
                RegistryImpl registry = (RegistryImpl)TopComponent.getRegistry();

                // If the reloaded layout has no editor mode, the loop condition fails at once and
                // no editor is re-added. Otherwise each editor goes into the mode the window
                // manager now finds for it, or into the editor mode if none is found. For example,
                // a clone whose mode is gone lands in the editor mode. Each editor is also
                // registered as opened in the registry.
                for (int i = 0; i < editors.length && null != editorMode; ++i) {
                    ModeImpl mode = (ModeImpl)wm.findMode(editors[i]);
                    if (null == mode) {
                        mode = editorMode;
                    }
                    if (null != mode) {
                        mode.addOpenedTopComponentNoNotify(editors[i]);
                    }
                    registry.addTopComponent(editors[i]);
                }
                
                // Invalidate and repaint are queued as a separate event, so they run after this
                // event has finished re-adding the editors.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Frame mainWindow = wm.getMainWindow();
                        mainWindow.invalidate();
                        mainWindow.repaint();
                    }
                });
                
                // With a saved editor, activation and the default-window setup run in a later
                // event, after the repaint queued above. Without one, they run at once inside this
                // event.
                if (null != activeEditor) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            activeEditor.requestActive();
                            SWEWindowReset.resetOpenDefaultWindows();
                            SWEWindowReset.closeStartUpTopComponent();

                        }
                    });
                } else {
                    SWEWindowReset.resetOpenDefaultWindows();
                    SWEWindowReset.closeStartUpTopComponent();
                }
            }
        });
    }
    
    /** Collects a list of all opened editors. The opened editors are found in:
     * <ol><li>The editor mode.
     * <li>All other modes that is for the opened clones.</ol>
     */
    private static TopComponent[] collectEditors() {
        TopComponentTracker tcTracker = TopComponentTracker.getDefault();
        // The registry's opened count only sets the starting capacity. The list grows if more
        // editors are found.
        ArrayList<TopComponent> editors = new ArrayList<TopComponent>(TopComponent.getRegistry().getOpened().size());
        
        // The editor mode is scanned first, so its components come before clones from other modes
        // in the returned array.
        ModeImpl editorMode = (ModeImpl)WindowManagerImpl.getInstance().findMode("editor");
        if (null != editorMode) {
            for (TopComponent tc: editorMode.getOpenedTopComponents()) {
                // The tracker marks view components, and these are skipped in every mode, so only
                // document windows are collected.
                if (tcTracker.isViewTopComponent(tc)) {
                    // ... this TC is usually opened in the editor mode, but it
                    // is not an editor.
                    continue;
                }
                editors.add(tc);
            }
        }
        
        /* Add all other cloned editors. */
        
        for (ModeImpl m: WindowManagerImpl.getInstance().getModes()) {
            // The editor mode was already scanned above. Skipping it here keeps its components
            // from being added twice.
            if ("editor".equals(m.getName())) {
                // ... recorded it.
                continue;
            }
            for (TopComponent tc: m.getOpenedTopComponents()) {
                if (tcTracker.isViewTopComponent(tc)) {
                    // ... this TC is a view opened in a non-editor mode.
                    continue;
                }
                editors.add(tc);
            }
        }
        
        // The array may be empty when no editors are open. The caller's loop then does nothing.
        TopComponent[] tcArr = new TopComponent[editors.size()];
        return editors.toArray(tcArr);
    }
    
    /**
     * For each of three windows looked up by id, sets four split constraints on the mode that
     * holds it and then opens it. A window that is not found is skipped. A window with no mode is
     * opened without new constraints.
     */
    private static void resetOpenDefaultWindows(){

        // Properties and its default settings
        final TopComponent properties = WindowManager.getDefault().findTopComponent("properties");
        if (properties != null) {
            ModeImpl propertiesMode = (ModeImpl)WindowManager.getDefault().findMode(properties);
            if (propertiesMode != null) {
                SplitConstraint[] propertiesConstraints = new SplitConstraint[4];
                // The inline comment names the JSplitPane axis that the first argument stands for:
                // 1 is horizontal and 0 is vertical.
                propertiesConstraints[0] = new SplitConstraint(/*JSplitPane.HORIZONTAL_SPLIT*/1, 60, 0.8f);
                propertiesConstraints[1] = new SplitConstraint(/*JSplitPane.VERTICAL_SPLIT*/0, 40, 0.5f);
                propertiesConstraints[2] = new SplitConstraint(/*JSplitPane.HORIZONTAL_SPLIT*/1, 80, 0.3f);
                propertiesConstraints[3] = new SplitConstraint(/*JSplitPane.VERTICAL_SPLIT*/0, 80, 0.5f);
                propertiesMode.setConstraints(propertiesConstraints);
            }
            properties.open();
        }

        // Project and its default settings
        final TopComponent project = WindowManager.getDefault().findTopComponent("projectTabLogical_tc");
        if (project != null) {
            ModeImpl projectMode = (ModeImpl)WindowManager.getDefault().findMode(project);
            if (projectMode != null) {
                SplitConstraint[] projectConstraints = new SplitConstraint[4];
                projectConstraints[0] = new SplitConstraint(/*JSplitPane.HORIZONTAL_SPLIT*/1, 0, 0.2f);
                projectConstraints[1] = new SplitConstraint(/*JSplitPane.VERTICAL_SPLIT*/0, 0, 0.5f);
                projectConstraints[2] = new SplitConstraint(/*JSplitPane.HORIZONTAL_SPLIT*/1, 20, 0.2f);
                projectConstraints[3] = new SplitConstraint(/*JSplitPane.VERTICAL_SPLIT*/0, 20, 0.5f);
                projectMode.setConstraints(projectConstraints);
            }
            project.open();
        }

        // ProjectPalette and its default settings
        final TopComponent palette = WindowManager.getDefault().findTopComponent("CommonPalette");
        if (palette != null) {
            ModeImpl paletteMode = (ModeImpl)WindowManager.getDefault().findMode(palette);
            if (paletteMode != null) {
                SplitConstraint[] paletteConstraints = new SplitConstraint[4];
                paletteConstraints[0] = new SplitConstraint(/*JSplitPane.HORIZONTAL_SPLIT*/1, 0, 0.2f);
                paletteConstraints[1] = new SplitConstraint(/*JSplitPane.VERTICAL_SPLIT*/0, 20, 0.5f);
                paletteConstraints[2] = new SplitConstraint(/*JSplitPane.HORIZONTAL_SPLIT*/1, 20, 0.2f);
                paletteConstraints[3] = new SplitConstraint(/*JSplitPane.VERTICAL_SPLIT*/0, 80, 0.5f);
                paletteMode.setConstraints(paletteConstraints);
            }
            palette.open();
        }

    }
    
    /**
     * A helper thread waits 100 ms and then queues the check on the event thread. The check
     * therefore runs after events already queued, such as the reset's repaint and activation. An
     * interrupt only shortens the wait.
     */
    private static void closeStartUpTopComponent(){
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException ex) {
                    
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Close start up component if project exists
                        ModeImpl editorMode = (ModeImpl)WindowManager.getDefault().findMode("editor");      //NOI18N
                        if (editorMode == null) {
                            return;
                        }
                        TopComponent[] topComponents = editorMode.getTopComponents();
                        // Counts the non-null, opened components in the editor mode, the start-up
                        // page included if it is there.
                        int number = 0;
                        for (TopComponent component : topComponents) {
                            if (component == null) {
                                continue;
                            }
                            if (component.isOpened()) {
                                ++number;
                            }
                        }
                        // With the start-up page and one restored editor open, number is 2 and the
                        // page is closed. With the page alone, number is 1 and it stays open.
                        if (number > 1) {
                            TopComponent tcomp = WindowManager.getDefault().findTopComponent("StartUpTopComponent");
                            if (tcomp != null && tcomp.isOpened()) {
                                tcomp.close();
                            }
                        }
                    }
                });
            }
        }.start();
    }
}
