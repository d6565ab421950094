/*
 * Decides whether a project can be opened as it is, must be upgraded, or cannot be opened, and
 * returns the project to open or null. It compares the project's recorded version with the
 * application's and shows a dialog for each outcome. For upgrades and invalid folder names it
 * works on a copy placed beside the original under a fresh name, leaving the original folder to
 * the copy step only.
 */
package com.zenridor.core.project.version;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.Version;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.UDWProjectUtil;
import com.zenridor.libs.UdwUtils;

import java.io.File;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileUtil;

public class VersionControlService {

    public static UDWProject getCurrentVersionProject(UDWProject udwProject) {

        // checkVersion returns 1 for a missing or blank version and otherwise the comparison
        // result; -2 and -1 refuse to open, 1 offers an upgraded copy, and any other value,
        // including 0, falls through to the folder-name check.
        int result = checkVersion(udwProject);
        switch (result) {
            case -2: {
                NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.project.version.wrong.start", "Project version shall start with R or V"),
                        NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
                return null;
            }
            case -1: {//upgrade application
                NotifyDescriptor ndr = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.project.version.upgrade.application", "Please upgrade the application. Your application is too old to open the project."),
                        NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(ndr);
                return null;
            }
            case 1: {//upgrade project
                NotifyDescriptor nd = new NotifyDescriptor.Confirmation(LWEI18N.getInstance().getProperty("i18n.project.version.upgrade.project", "Project was outdated. Open a copy with current version?"),
                        NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.WARNING_MESSAGE);
                Object confirm = DialogDisplayer.getDefault().notify(nd);
                // Cancelling or closing the dialog returns null, so nothing is copied.
                if (confirm == NotifyDescriptor.OK_OPTION) {
                    UDWProject newproject = upgradeProject(udwProject);
                    return newproject;
                }
                return null;
            }
            default:
                return validProjectName(udwProject);
        }

    }

    private static UDWProject validProjectName(UDWProject udwProject) {
        String pathName = udwProject.getProjectDirectory().getNameExt();
        if (!UDWProjectUtil.isValidProjectName(pathName)) {
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(LWEI18N.getInstance().getProperty("i18n.project.invalidName.openNewCopy", "Project is no longer valid. Open a correct copy?"),
                    NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.WARNING_MESSAGE);
            Object confirm = DialogDisplayer.getDefault().notify(nd);
            if (confirm == NotifyDescriptor.OK_OPTION) {
                UDWProject newproject = copyProject(udwProject);
                // The copy already carries a fresh folder name from generateNewProjectName; its
                // name and path are passed on after copying, and the original is not touched here.
                UDWProjectUtil.renameUdwProject(newproject.getProjectDirectory().getNameExt(), newproject.getProjectDirectory().getPath());

                return newproject;
            }
            return null;
        }

        return udwProject;

    }

    private static UDWProject upgradeProject(UDWProject udwProject) {
        UDWProject newProject = copyProject(udwProject);

        String pVersion = newProject.getProjectInfoObject().getVersion();
        // Only a project with no recorded version is converted; one that reached here with a
        // non-empty version is returned as a plain copy. If conversion fails, the convertor
        // deletes the copy's folder and null is returned.
        if (null == pVersion || pVersion.trim().equals("")) {
            IProjectVersionConvertor projectConvertor = new ProjectVersionConvertorV83();
            newProject = projectConvertor.convertProject2CurrentVersion(newProject);
        }

        return newProject;
    }

    private static int checkVersion(UDWProject udwProject) {
        String pVersion = udwProject.getProjectInfoObject().getVersion();
        if (null == pVersion || pVersion.trim().equals("")) {
            return 1;
        }
        //compare the current application version with the project version
        return Version.getCurrentVersion().compareTo(pVersion.trim());
    }

    private static UDWProject copyProject(UDWProject udwProject) {
        File sourcefile = FileUtil.toFile(udwProject.getProjectDirectory());
        File newFile = generateNewProjectName(sourcefile.getAbsolutePath(), 1);
        UdwUtils.copyDirectiory(FileUtil.toFile(udwProject.getProjectDirectory()), newFile);
        // The copy keeps the original project's state object and points at the new folder.
        UDWProject newProject = new UDWProject(FileUtil.toFileObject(newFile), udwProject.getProjectState());
        return newProject;

    }

    private static File generateNewProjectName(String fileName, int subfix) {
        File source = new File(fileName);
        // Example: folder my.app+1,x becomes my_app_1x_new1, or _new2, _new3 and so on while that
        // name already exists beside the original; each name already taken adds one recursive
        // call.
        File destFolder = FileUtil.normalizeFile(new File(source.getParentFile(), removeIllegalCharacter(source.getName()) + "_new" + subfix));
        if (destFolder.exists()) {
            return generateNewProjectName(fileName, subfix + 1);
        } else {
            return destFolder;
        }
    }

    private static String removeIllegalCharacter(String str) {
        str = str.replace(",", "");
        str = str.replace(".", "_");
        str = str.replace("+", "_");
        return str;
    }

}
