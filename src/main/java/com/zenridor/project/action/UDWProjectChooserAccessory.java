/*
 * Makes the project chooser open a project as soon as the user steps from a directory into a
 * direct subdirectory that is a project, instead of browsing into it. The chooser is moved back to
 * the parent and its selection cancelled, and the directory is handed to OpenUDWProject. Every
 * other property change, and any step that finds no project, goes to the inherited handling.
 */
package com.zenridor.project.action;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.OpenProjectListSettings;
import org.netbeans.modules.project.ui.ProjectChooserAccessory;
import org.openide.filesystems.FileUtil;

public class UDWProjectChooserAccessory extends ProjectChooserAccessory {

    public UDWProjectChooserAccessory(final JFileChooser chooser, final boolean isOpenSubprojects) {
        // The third argument is read from the shared open-project settings once, at construction.
        super(chooser, isOpenSubprojects, OpenProjectListSettings.getInstance().isTrustAndPrime());

    }

    /**
     * Listens to property change in the chooser pane (final project selection).
     *
     * @param evt the PropertyChangeEvent explaining what called
     */
    public @Override void propertyChange(final PropertyChangeEvent evt) {
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
            final JFileChooser chooser = (JFileChooser) evt.getSource();
            // Only a step into a direct subdirectory is treated as a project selection
            File[] projectDirs = new File[1];
            File oldValue = new File(((File) evt.getOldValue()).getPath());
            File newValue = new File(((File) evt.getNewValue()).getPath());
            if (oldValue.isDirectory() && newValue.isDirectory()) {
                // Example: moving from /work to /work/demo fills the slot, while going up to /work
                // or jumping to /other/demo leaves it null and the event falls through to the
                // superclass.
                if (newValue.getParentFile() != null && newValue.getParentFile().equals(oldValue)) {
                    projectDirs[0] = newValue;
                }
            }
            List<Project> projects = new ArrayList<Project>(projectDirs.length);
            for (File dir : projectDirs) {
                if (dir == null) {
                    continue;
                }
                // An interrupted thread abandons the check without delegating to the superclass;
                // Thread.interrupted also clears the flag.
                if (Thread.interrupted()) {
                    return;
                }
                Project project = OpenProjectList.fileToProject(FileUtil.normalizeFile(dir));
                if (project != null) {
                    projects.add(project);
                }
            }

            if (!projects.isEmpty()) {
                chooser.changeToParentDirectory();
                chooser.cancelSelection();
                OpenUDWProject.openProject(projectDirs, chooser);
                return;
            }
        }
        super.propertyChange(evt);
    }

}
