/*
 * Static helpers for the project: a name check, two writes of project.xml through ConverterUtil
 * and TProjectObj, and opening folders as projects in the projects window. Both writes rebuild the
 * whole file from the bean, so only what TProjectObj binds is kept.
 */
package com.zenridor.core.project;

import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TProjectObj;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.OpenProjectListSettings;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;

/**
 * Project-wide operations: open, rename, name rules and version stamp.
 */
public final class UDWProjectUtil {

    /** characters a project folder name may not hold */
    private static final String ILLEGAL_CHARACTERS = ",.+/\\:*?\"<>|";

    private UDWProjectUtil() {
    }

    /**
     * A name is valid when it is not blank and holds none of , . + nor a character that no folder
     * name may hold.
     */
    public static boolean isValidProjectName(String folderName) {
        if (folderName == null || folderName.trim().isEmpty()) {
            return false;
        }
        for (char c : folderName.toCharArray()) {
            // Control characters below space also fail. For example, "My Project" passes, "v1.0"
            // fails on the dot and "a\tb" fails on the tab. Leading spaces pass, since trim only
            // decides whether the name is blank.
            if (ILLEGAL_CHARACTERS.indexOf(c) >= 0 || c < ' ') {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes newName as the project name into the project.xml of that folder.
     */
    public static boolean renameUdwProject(String newName, String projectDirPath) {
        File projectFile = new File(projectDirPath, UDWProject.PROJECT_FILE);
        try {
            // Null means the file held XML that did not bind to TProjectObj, and the file is then
            // left untouched.
            TProjectObj projectObj = ConverterUtil.converyToJavaBean(FileUtils.readFileToString(projectFile, StandardCharsets.UTF_8), TProjectObj.class);
            if (projectObj == null) {
                return false;
            }
            // Only the name element changes; the folder keeps its own name.
            projectObj.setName(newName);
            FileUtils.writeStringToFile(projectFile, ConverterUtil.convertToXml(projectObj), StandardCharsets.UTF_8);
            return true;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }
    }

    public static void updateUdwProjeVersionInfo(String version, UDWProject project) {
        File projectFile = new File(project.getProjectDirectory().getPath(), UDWProject.PROJECT_FILE);
        // Unlike renameUdwProject, this writes the bean the project hands out rather than reading
        // the file again. A null bean means nothing is written.
        TProjectObj projectObj = project.getProjectInfoObject();
        if (projectObj == null) {
            return;
        }
        projectObj.setVersion(version);
        try {
            FileUtils.writeStringToFile(projectFile, ConverterUtil.convertToXml(projectObj), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // A write failure is only printed, and the caller is not told.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Opens the project folders, then selects the first in the projects window.
     */
    public static void openProject(File[] projectDirs) {
        List<Project> projects = new ArrayList<Project>();
        for (File dir : projectDirs) {
            // Null entries and folders that are not projects are skipped. Each project found sets
            // the last open folder to its parent, so the last one wins.
            if (dir == null) {
                continue;
            }
            Project project = OpenProjectList.fileToProject(FileUtil.normalizeFile(dir));
            if (project != null) {
                projects.add(project);
                OpenProjectListSettings.getInstance().setLastOpenProjectDir(dir.getParent());
            }
        }
        // With nothing found, the projects window is left as it was.
        if (projects.isEmpty()) {
            return;
        }
        OpenProjectList.getDefault().open(projects.toArray(new Project[projects.size()]), false);
        final Project first = projects.get(0);
        // Selection is queued on the event thread, so it runs after this call, including the open
        // above, has returned.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                ProjectUtilities.selectAndExpandProject(first);
                ProjectUtilities.makeProjectTabVisible();
            }
        });
    }
}
