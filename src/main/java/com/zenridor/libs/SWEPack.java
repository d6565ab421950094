/*
 * Packs a folder into a project resource file by running a packing executable from the bin folder
 * under the working directory, and prepares a destination folder for a web pack. packResourceFile
 * builds the command, starts the process, drains standard error on a second thread while reading
 * standard output, and treats the run as successful only by the text it prints. The two chooser
 * methods show a folder-only Swing dialog and return the chosen absolute path, or an empty string
 * on cancel. createWebPackFolder asks before removing an existing web folder or S7 job file,
 * copies the job file from bin if present, then creates the web folder; each failure is logged,
 * shown in a dialog and returns false.
 */
package com.zenridor.libs;

import com.zenridor.common.DirectoryRestrictedFileSystemView;
import com.zenridor.common.LWEI18N;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.windows.WindowManager;

/**
 * Specific for Logo web
 */

public class SWEPack {
    /**
     * Pack the resource folder into the resource file
     * @param projPath the base path of a webuser project
     * @param tmpFilePath the source folder to pack
     * @return true-successful, false-failed
     */
    public static boolean packResourceFile(String projPath, String tmpFilePath) throws IOException {
        // The executable is found relative to the user.dir property, so the result depends on the
        // directory the application was started from.
        String exePath = System.getProperty("user.dir")+File.separator+"bin"+File.separator+Logo8.PACK_EXE_FILE;
        // Flag and value are joined with no space, e.g. a tmpFilePath of C:\tmp\web gives
        // "-sC:\tmp\web"; the target is the resource file directly under projPath.
        String srcPath = "-s"+tmpFilePath;
        String targetPath = "-t"+projPath+File.separator+Logo8.RESOURCE_FILE_NAME;

        SWELog.log("exePath  ", Level.INFO, exePath);
        SWELog.log("srcPath  ", Level.INFO, srcPath);
        SWELog.log("targetPath  ", Level.INFO, targetPath);

        ProcessBuilder processBuilder = new ProcessBuilder();
        // Each list element reaches the process as its own argument, including the single-space
        // elements placed between the source, target, -b, -z and -nl entries.
        processBuilder.command(exePath, " ", srcPath, " ", targetPath, " ", "-b", " ", "-z", " ", "-nl");

        Process process = null;

        try {
            // A start failure, such as a missing executable, is logged and reported as false;
            // IOExceptions from the later stream reads still propagate to the caller.
            process = processBuilder.start();
        } catch (Exception ex) {
            SWELog.log("packing resource exception", Level.SEVERE, ex.getMessage());
            return false;
        }

        String result = "";
        String errorresult = "";
        String lineStr;

        InputStream in = process.getInputStream();
        InputStream error = process.getErrorStream();
        BufferedReader errorbr = new BufferedReader(new InputStreamReader(error));
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        final StringBuilder errorBuf = new StringBuilder();
        // Error lines are appended with no separator; reading them concurrently keeps the child
        // from stalling on a full error pipe while this thread waits on standard output.
        Thread errorThread = new Thread(() -> {
            String errLine;
            try {
                while ((errLine = errorbr.readLine()) != null) {
                    errorBuf.append(errLine);
                }
            } catch (IOException ex) {
                SWELog.log("packing resource exception", Level.SEVERE, ex.getMessage());
            }
        });
        errorThread.start();
        // Standard error is drained on its own thread while standard output is read to its end.
        // Standard output lines are joined with no separator.
        while ((lineStr = br.readLine())!=null) {
            result += lineStr;
        }
        br.close();
        in.close();
        
        // read error information
        try {
            // Joining before reading errorBuf makes the buffer complete and visible to this
            // thread; on interrupt the flag is restored and whatever was collected is used.
            errorThread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        errorresult = errorBuf.toString();
        errorbr.close();
        error.close();

        if (result.length() > 0) {
            SWELog.log("result in packing ", Level.INFO, result);
        }
        if (errorresult.length() > 0) {
            SWELog.log("ERROR result in packing ", Level.INFO, errorresult);
        }

        // Called only after both output streams have reached their end.
        process.destroy();

        // The exit code is not consulted: output "make success" returns true, while empty output
        // or any other first text returns false.
        if (!result.startsWith("make success")) {
            return false;
        }

        return true;
    }

    /**
     * lastPath must not be null; an empty string opens the chooser on the directory-restricted
     * view, anything else opens it at that path.
     */
    public static String getUserSelectPackDest(String lastPath) {         
        JFileChooser fileChooser;

        // set last path as current path
        if (!lastPath.equals("")) {
            fileChooser = new JFileChooser(lastPath);
        } else {
            fileChooser = new JFileChooser(new DirectoryRestrictedFileSystemView());
        }

        fileChooser.setDialogTitle(LWEI18N.getInstance().getProperty("i18n.action.packResource.title", "Choose folder to pack web resource"));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // return empty string if cancelled, else the selected folder path
        if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(null)) {
            return "";
        }

        return fileChooser.getSelectedFile().getAbsolutePath();
    }

    /**
     * Always opens on the directory-restricted view, with no remembered starting folder.
     */
    public static String getUserSelectedPackSrc() {
        JFileChooser fileChooser = new JFileChooser(new DirectoryRestrictedFileSystemView());

        fileChooser.setDialogTitle(LWEI18N.getInstance().getProperty("i18n.action.selectUserWebFileSource.title", "Select source folder of user web files to pack"));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // return empty string if cancelled, else the selected folder path
        if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(null)) {
            return "";
        }

        return fileChooser.getSelectedFile().getAbsolutePath();
    }

    /**
     * Returns true only once the web folder has been created; the job file copy and deletions
     * before it are not undone on a later failure.
     */
    public static boolean createWebPackFolder(String destPath) {
        String s7JobFilePath = destPath+File.separator+Logo8.S7_JOB_FILE_NAME;
        String resFolderPath = destPath+File.separator+Logo8.WEB_FILE_FOLDER_NAME;

        File s7JobFile = new File(s7JobFilePath);
        File resFolder = new File(resFolderPath);

        // user confirm to delete existing content
        if(resFolder.exists() || s7JobFile.exists()) {
            // Any answer other than OK, including closing the dialog, returns false and leaves the
            // existing files untouched.
            int result = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), LWEI18N.getInstance().getProperty("i18n.action.pack.dialog.overwrite", "It will remove the existing  resource file, do you want to continue?"), LWEI18N.getInstance().getProperty("i18n.action.packcurrent.displayname", "Pack Current Project"), JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION){
                return false;
            }

            // delete existing resource folder and S7 job file
            try {
                // The folder is removed before the job file, so if deleting the folder throws, the
                // old job file is left in place.
                if(resFolder.exists()){
                    UdwUtils.delete(resFolder);
                }

                if(s7JobFile.exists()){
                    UdwUtils.delete(s7JobFile);
                }
            }
            catch(IOException ex) {
                SWELog.log("Exception in dist folder delete ", Level.SEVERE, ex.getMessage());
                NotifyDescriptor ndFailure = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.project.file.delete.failure", "Fail to delete old file"),
                        NotifyDescriptor.Message.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(ndFailure);
                return false;
            }
        }

        // copy S7 job file
        String srcJobFilePath = System.getProperty("user.dir")+File.separator+"bin"+File.separator+Logo8.S7_JOB_FILE_NAME;
        File srcJobFile = new File(srcJobFilePath);

        SWELog.log("source S7 job file path ", Level.INFO, srcJobFilePath);
        SWELog.log("dest S7 job file path ", Level.INFO, s7JobFilePath);

        // If bin holds no job file, copying is skipped without notice and the folder is still
        // created.
        if(srcJobFile.exists()) {

            Path srcS7Path = Paths.get(srcJobFilePath);
            Path destS7Path = Paths.get(s7JobFilePath);

            try {
                // Called without copy options, so it fails if the destination exists; any existing
                // job file was removed above after confirmation.
                Files.copy(srcS7Path, destS7Path);
            }
            catch(Exception exception) {
                SWELog.log("Exception in dist folder delete ", Level.SEVERE, exception.getMessage());
                NotifyDescriptor ndFailure = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.project.file.copy.failure", "Fail to copy S7 job file"),
                        NotifyDescriptor.Message.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(ndFailure);
                return false;
            }
        }

        // create web folder
        Path webFolderPath = Paths.get(resFolderPath);

        try {
            // Creates only the last path level, so it fails when destPath itself does not exist.
            Files.createDirectory(webFolderPath);
            return true;
        }
        catch(Exception exception) {
            SWELog.log("Exception in dist folder delete ", Level.SEVERE, exception.getMessage());
            NotifyDescriptor ndFailure = new NotifyDescriptor.Message(
                    LWEI18N.getInstance().getProperty("i18n.project.folder.create.failure", "Fail to create folder for web files"),
                    NotifyDescriptor.Message.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(ndFailure);
            return false;
        }
    }
    
}
