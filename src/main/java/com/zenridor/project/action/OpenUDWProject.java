/*
 * Lets the user pick a project folder in a directory-only chooser that starts in the last folder a
 * project was opened from, then closes the open project and opens the chosen one. actionPerformed
 * builds the chooser and passes the approved folder to openProject. openProject goes on only when
 * saveAndColseOpendProjects returns true. It then puts the open on the event queue, so it runs
 * after the work that close has already queued.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.action.AbstractLWEBasicAction;
import com.zenridor.core.project.UDWProjectUtil;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.OpenProjectListSettings;
import org.openide.filesystems.FileUtil;
import org.openide.windows.WindowManager;

/**
 * Opens a project folder. The chooser opens a project as soon as the user steps into it
 * (UDWProjectChooserAccessory); choosing the folder and Open does the same.
 */
public class OpenUDWProject extends AbstractLWEBasicAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        // Open on a folder that is no project steps into it, as a double click does.
        JFileChooser chooser = new JFileChooser() {
            @Override
            public void approveSelection() {
                File selected = getSelectedFile();
                // fileToProject returning null means the folder holds no recognised project, so
                // the chooser navigates into it instead of approving; the file is normalized
                // before the lookup.
                if (selected != null && selected.isDirectory() && OpenProjectList.fileToProject(FileUtil.normalizeFile(selected)) == null) {
                    setCurrentDirectory(selected);
                } else {
                    super.approveSelection();
                }
            }
        };
        String lastDir = OpenProjectListSettings.getInstance().getLastOpenProjectDir();
        // Without a remembered folder, the chooser keeps its own default start directory.
        if (lastDir != null) {
            chooser.setCurrentDirectory(new File(lastDir));
        }
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(getDisplayName());
        chooser.setAccessory(new UDWProjectChooserAccessory(chooser, false));
        // Cancelling or closing the dialog leaves the open project untouched; only approval
        // reaches openProject, with a one-element array.
        if (chooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
            openProject(new File[]{chooser.getSelectedFile()}, chooser);
        }
    }

    /**
     * Closes the open project (asking to save its modified pages), then opens the folders.
     */
    public static void openProject(final File[] projectDirs, JFileChooser chooser) {
        // When this returns false, nothing is opened and the current project stays as it is.
        if (CloseLWEProjectAction.saveAndColseOpendProjects()) {
            // queued behind the close, which runs later on the event thread
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    UDWProjectUtil.openProject(projectDirs);
                }
            });
        }
    }

    @Override
    protected String getDisplayName() {
        return Bundle.LBL_OpenProjectAction_Name();
    }

    @Override
    protected Icon getIcon() {
        return LWEImageUtils.getCompanyScaleIcon("Open", "png", "Unknown.png");
    }
}
