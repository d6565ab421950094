package com.zenridor.core.project.version;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.UdwLocalFileSystem;
import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

/**
 * The project version convertor. Updates the project information and replaces
 * the old project files with the ones from the template folder. If the
 * conversion fails, the project folder is deleted.
 */
abstract class AbstractProjectVersionConvertor implements IProjectVersionConvertor {

    public static final String SOURCE_CSS_FOLDER_PATH = "";
    public static final String JS_FOLDER_PATH = "js";
    public static final String IMG_FOLDER_PATH = "img";

    @Override
    public UDWProject convertProject2CurrentVersion(UDWProject udwProject) {
        // Steps run in this order. Only the three page updates declare IOException, so only a
        // failure there reaches the catch; the first four steps cannot trigger the rollback.
        try {
            //update project version information;
            updateProjectInfo(udwProject);
            //add files from the template into the project.
            updateProjectFiles(udwProject);
            replaceJSFiles(udwProject, JS_FOLDER_PATH);
            replaceIMGFiles(udwProject, IMG_FOLDER_PATH);
            updateRuntimePages(udwProject);
            updateEditPages(udwProject);
            updateNav(udwProject);
            return udwProject;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.project.version.error.info", "Convert project error!"));
            DialogDisplayer.getDefault().notify(nd);

            // The directory being converted is removed on failure. In VersionControlService it is
            // always the fresh copy, so the original project stays on disk.
            try {
                UdwUtils.delete(new File(udwProject.getProjectDirectory().getPath()));
            } catch (IOException ex1) {
                Exceptions.printStackTrace(ex1);
            }
            // Null is the failure signal for callers, matching the interface contract.
            return null;
        }
    }

    /**
     * Directory file copy and replace.
     *
     * @param targetProject : Target upgrading project.
     * @param sourceFolderName : Source folder name
     */
    protected void doDirectioryFilesCopyAndReplace(UDWProject targetProject, String sourceFolderName) {
        // The same relative name is used on both sides, so the project ends up mirroring the
        // template layout for that folder.
        String targetPath = targetProject.getProjectDirectory().getPath() + File.separator + sourceFolderName;
        String sourcePath = UdwLocalFileSystem.TEMPLATE_FOLDER + File.separator + sourceFolderName;
        UdwUtils.copyDirectiory(new File(sourcePath), new File(targetPath));
    }

    /**
     * File copy and replace.
     *
     * @param targetProject : Target upgrading project.
     * @param sourceFileName : Source file name
     */
    protected void doSigleFileCopyAndReplace(UDWProject targetProject, String sourceFileName) throws IOException {
        // This overwrites any existing project file of that name with the template version.
        String targetPath = targetProject.getProjectDirectory().getPath() + File.separator + sourceFileName;
        String sourcePath = UdwLocalFileSystem.TEMPLATE_FOLDER + File.separator + sourceFileName;
        UdwUtils.copyFile(new File(sourcePath), new File(targetPath));
    }

    protected abstract void replaceJSFiles(UDWProject targetProject, String sourcefolderName);

    protected abstract void replaceIMGFiles(UDWProject targetProject, String sourcefolderName);

    protected abstract void updateRuntimePages(UDWProject udwProject) throws IOException;

    protected abstract void updateEditPages(UDWProject udwProject) throws IOException;

    protected abstract void updateNav(UDWProject udwProject) throws IOException;

    protected abstract void updateProjectInfo(UDWProject udwProject);

    protected abstract void updateProjectFiles(UDWProject udwProject);
}
