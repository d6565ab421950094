/*
 * Lets the platform recognise a folder as a project when it directly contains a file named
 * project.xml, and builds a UDWProject for such folders, handing it the platform's ProjectState.
 */
package com.zenridor.project;

import com.zenridor.core.project.UDWProject;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectFactory;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;

public class UDWProjectFactory implements ProjectFactory {

    @Override
    public boolean isProject(FileObject projectDirectory) {
        boolean isProject = false;
        FileObject[] files = projectDirectory.getChildren();
        if (null != files && files.length > 0) {

            for (int i = 0; i < files.length; i++) {

                FileObject file = files[i];
                // Matches the full name including extension, and checks only immediate children,
                // never subfolders.
                if ("project.xml".equals(file.getNameExt())) {
                    isProject = true;
                    break;
                }
            }
            return isProject;
        } else {
            return isProject;
        }
    }

    @Override
    public Project loadProject(FileObject projectDirectory, ProjectState state) throws IOException {
        // Checks the folder again, so loading a folder without project.xml yields null instead of
        // a project.
        return isProject(projectDirectory) ? new UDWProject(projectDirectory, state) : null;
    }

    @Override
    public void saveProject(Project prjct) throws IOException, ClassCastException {

    }
}
