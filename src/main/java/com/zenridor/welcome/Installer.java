/*
 * Keeps the window layout tidy around the window system's load and save events, through one
 * listener that the module registers when it is restored. After the layout loads, the listener
 * closes three components, looked up by ID, if they are open. Before the layout is saved, it first
 * removes itself, so its save-time logic runs only once per registration. It then opens or closes
 * the start page depending on whether an editor is the selected tab in any mode, and closes the
 * same three IDs again.
 */
package com.zenridor.welcome;

import org.openide.modules.ModuleInstall;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.windows.WindowSystemEvent;
import org.openide.windows.WindowSystemListener;

/**
 * Manages a module's lifecycle. When the module is restored, a window system
 * listener is registered that closes unused default tabs and keeps the start
 * page in sync with the editor area.
 */
public class Installer extends ModuleInstall {
 
    @Override
    public void restored() {

        WindowManager.getDefault().addWindowSystemListener(
                new WindowSystemListener() {

                    public void beforeLoad(WindowSystemEvent event) {
                    }

                    public void afterLoad(WindowSystemEvent event) {
                        // close default tabs that are not used
                        String [] compIds = {"services", "navigatorTC","projectTab_tc"};                        
                        
                        for (String compId : compIds) {
                        
                            // findTopComponent returns null for an ID that is not registered, so
                            // missing IDs are skipped, and only components that are currently open
                            // get closed.
                            TopComponent comp = WindowManager.getDefault().findTopComponent(compId);
                            if (comp != null && comp.isOpened()) {
                                comp.close();
                            }
                        }
                    }

                    public void beforeSave(WindowSystemEvent event) {
                        // Removing the listener first means any later save in this session goes
                        // through without reopening the start page or closing these IDs again.
                        WindowManager.getDefault().removeWindowSystemListener(this);
                        StartTopComponent topComp = null;
                        boolean isEditorShowing = false;
                        TopComponent.getRegistry().getOpened();

                        // Looks only at each mode's selected tab. It remembers a selected
                        // StartTopComponent and records whether any selected tab is an editor
                        // component, so a start page open but not selected is never found here.
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                           TopComponent tc = mode.getSelectedTopComponent();
                           if (tc instanceof StartTopComponent) {
                               topComp = (StartTopComponent) tc;
                           }
                           if (null != tc) {
                               boolean isEditor = WindowManager.getDefault().isEditorTopComponent(tc);
                               if (isEditor) {
                                   isEditorShowing = true;
                               }  

                           }
                        }
                        // Example: if the editor mode's selected tab is a source file,
                        // isEditorShowing becomes true, and the start page (reused or newly
                        // created by findComp) is opened and made active.
                        if (isEditorShowing) {
                            if (topComp == null) {
                               topComp = StartTopComponent.findComp();
                            }
                            topComp.open();
                            topComp.requestActive();
                        } else if (null != topComp) {
                            topComp.close();
                        }

                        // close default tabs that are not used
                        String [] compIds = {"services", "navigatorTC","projectTab_tc"};                        
                        
                        for (String compId : compIds) {
                        
                            TopComponent comp = WindowManager.getDefault().findTopComponent(compId);
                            if (comp != null && comp.isOpened()) {
                                comp.close();
                            }
                        }
                     }

                    public void afterSave(WindowSystemEvent event) {
                    }

                });
    }
}
