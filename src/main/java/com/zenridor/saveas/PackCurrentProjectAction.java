/*
 * Packs the currently selected project into a web resource file in a destination folder the user
 * chooses. The action first saves any open modified documents, then requires the project's main
 * HTML file and asks for a destination. It stages the project's css, js and img folders and its
 * .htm pages into a fresh temporary folder, taking them from the HTTPS build output when that
 * build yields a main file and from the project folder otherwise. A salt file is added to the
 * staging folder, SWEPack packs it under a progress bar, and a packed file of 2 MiB or more is
 * deleted and reported. On success a salted SHA-256 checksum file is written beside the resource
 * file and the staging folder is removed.
 */
package com.zenridor.saveas;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.core.project.AbstractContextProjectAction;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.security.HttpsProjectService;
import com.zenridor.core.project.security.PageContentUtils;
import com.zenridor.core.project.security.ScriptMapManager;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.LogoProgressBar;
import com.zenridor.libs.SWEFileHash;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEPack;
import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.netbeans.api.actions.Savable;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

/**
 * Context-aware project action; the project whose directory is packed comes from getUDWProject,
 * and the no-argument constructor passes a null lookup.
 */
public class PackCurrentProjectAction extends AbstractContextProjectAction {

    private final String iconName = "SDCard";
    /**
     * Formats the salt file's timestamp as year/month/day with 24-hour time; generateSaltFile is
     * its only user here.
     */
    private static final DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public PackCurrentProjectAction() {
        this(null);
    }

    public PackCurrentProjectAction(Lookup context) {
        super(context);
    }

    @Override
    public void actionPerformed(Lookup context) {

        //step 1: ask user for currently open fils to save         
        List<Savable> saveObjs = (List<Savable>) Savable.REGISTRY.lookupAll(Savable.class);
        // The user is asked only when at least one Savable is registered; cancelling aborts the
        // whole pack, so nothing is packed while editors hold unsaved changes.
        if (saveObjs.size() > 0) {
            int result = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                    LWEI18N.getInstance().getProperty("i18n.action.saveas.confirm.message"),
                    LWEI18N.getInstance().getProperty("i18n.action.saveas.confirm"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }

            //save currently open files
            try {
                // The try wraps the whole loop, so the first failing save skips the remaining
                // saves; the error is printed and packing still continues.
                for (Savable saveObj : saveObjs) {
                    saveObj.save();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            // Fired after the save attempt even when a save failed, so listeners refresh their
            // save state either way.
            LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
        }

        // Packing goes ahead only if the main HTML file exists as a regular file directly in the
        // project directory; otherwise the error in the else branch is shown.
        FileObject projectDir = this.getUDWProject().getProjectDirectory();
        String projPath = projectDir.getPath();
        String mainFilePath = projPath + File.separator + Logo8.MAIN_HTML_FILE;
        File mainFile = new File(mainFilePath);
        if (mainFile.exists() && mainFile.isFile()) {
            //user selet the folder to save web resource file 
            Preferences pref = Preferences.userRoot().node(this.getClass().getName());
            String lastPath = pref.get("lastPath", "");
            String destFolderPath = SWEPack.getUserSelectPackDest(lastPath);
            SWELog.log("user selected pack folder  ", Level.INFO, destFolderPath);
            // An empty path means the user cancelled the folder chooser.
            if (destFolderPath.length() == 0) {
                return;
            }
            // If the web pack folder cannot be created the action stops without a message; the
            // path is saved as lastPath only after this succeeds.
            if (false == SWEPack.createWebPackFolder(destFolderPath)) {
                return;
            }

            pref.put("lastPath", destFolderPath);
            // The resource file and the checksum file both go into the web file folder under the
            // chosen destination.
            String resFolderPath = destFolderPath + File.separator + Logo8.WEB_FILE_FOLDER_NAME;
            String resourceFilePath = resFolderPath + File.separator + Logo8.RESOURCE_FILE_NAME;
            String hashFilePath = resFolderPath + File.separator + Logo8.CHECKSUM_FILE;
            String tmpFolderPath = null;

            //step 2: check if need to build secured resource file for the project, if yes, prepare the packing resource with HTTPS feature
            UDWProject currentProject = this.getUDWProject();
            // The HTTPS build writes merged resources into an https subfolder of the project; a
            // true result counts only if that folder holds the main HTML file, otherwise the plain
            // project folder is staged instead.
            boolean buildSuccess = HttpsProjectService.buildHttpsProject(currentProject, false);
            String mergedResourcePath = currentProject.getProjectDirectory().getPath() + File.separator + "https";
            if (buildSuccess) {
                //expect there are files under https folder
                String mergedMainFilePath = mergedResourcePath + File.separator + Logo8.MAIN_HTML_FILE;
                File mergedMainFile = new File(mergedMainFilePath);
                if (mergedMainFile.exists()) {
                    buildSuccess = true;
                } else {
                    buildSuccess = false;
                }
            }
            if (buildSuccess) {
                try {
                    // Staging copies from the https folder, which is then deleted; a failed delete
                    // is only logged and does not stop packing.
                    tmpFolderPath = prepareMergedResPack(mergedResourcePath);
                    try {
                        File httpsFolder = new File(mergedResourcePath);
                        UdwUtils.delete(httpsFolder);
                    } catch (IOException exTmp) {
                        SWELog.log("Error to delet  folder: " + mergedResourcePath, Level.SEVERE, exTmp.getMessage());
                    }
                } catch (Exception exception) {
                    // Any staging failure shows the pack failure dialog and aborts before anything
                    // is packed.
                    SWELog.log("Exception in pack preparation", Level.SEVERE, exception.getMessage());
                    NotifyDescriptor ndPackResult = new NotifyDescriptor.Message(
                            LWEI18N.getInstance().getProperty("i18n.project.resource.pack.failure", "Web resource pack is failed "),
                            NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(ndPackResult);
                    return;
                }
            } else {
                //not https project, need to create tmp folder, copy project file to tmp folder and change htm to html
                try {
                    // Unlike the HTTPS branch, this staging also rewrites each page's content; see
                    // preparePack.
                    tmpFolderPath = preparePack(projPath);
                } catch (Exception exception) {
                    SWELog.log("Exception in pack preparation", Level.SEVERE, exception.getMessage());
                    NotifyDescriptor ndPackResult = new NotifyDescriptor.Message(
                            LWEI18N.getInstance().getProperty("i18n.project.resource.pack.failure", "Web resource pack is failed "),
                            NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(ndPackResult);
                    return;
                }
            }

            try {
                // The salt file goes into the staging folder so it is packed with the resources;
                // if writing it fails, packing goes ahead without it.
                generateSaltFile(tmpFolderPath);

            } catch (Exception exception) {
                SWELog.log("Exception in salt file creation ", Level.SEVERE, exception.getMessage());
                //if salt file is not created successfully, the web pack is with no salt
            }

            String title = LWEI18N.getInstance().getProperty("i18n.LogoProgressBar.Packing", "Packing...");
            LogoProgressBar progressBar = new LogoProgressBar(null, true, title);
            // Copied into a local that is never reassigned so the anonymous Callable can capture
            // it, since tmpFolderPath is assigned more than once.
            String tmpPath = tmpFolderPath;
            boolean packResult = true;

            try {
                // The Callable packs the staging folder into resFolderPath and closes the progress
                // dialog itself once packing returns.
                Callable<Object> callable = new Callable<Object>() {
                    @Override
                    public Boolean call() throws Exception {
                        //pack it
                        boolean packResult = SWEPack.packResourceFile(resFolderPath, tmpPath);
                        //dipsose the progress bar when it is done
                        progressBar.dispose();
                        return packResult;
                    }
                };
                progressBar.display(callable);
                // If an exception is caught here, or the result is null, packResult becomes false
                // and the failure dialog is shown.
                packResult = (Boolean) progressBar.getResult();
            } catch (Exception ex) {
                SWELog.log("Exception in packing ", Level.SEVERE, ex.getMessage());
                packResult = false;
            }
            if (false == packResult) {
                NotifyDescriptor ndPackResult = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.project.resource.pack.failure", "Web resource pack is failed "),
                        NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(ndPackResult);
                return;

            }

            //check the size of user web resource           
            File generatedBinFile = new File(resourceFilePath);
            long MB = 1024 * 1024;
            // A missing resource file counts as size 0 and skips the size check, so the success
            // message still follows.
            long projSize = generatedBinFile.exists() ? FileUtils.sizeOf(generatedBinFile) : 0;
            // Integer division sets the limit at 2 MiB: 2,097,151 bytes gives 1 and passes, while
            // 2,097,152 bytes gives 2 and is rejected.
            if (generatedBinFile.exists() && (projSize / MB >= 2)) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.project.too.big.size", "Current project size is too big"),
                        NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
                //delete the bin file
                try {
                    // The oversized resource file is deleted and the action returns before the
                    // success message, checksum and staging cleanup.
                    UdwUtils.delete(generatedBinFile);
                } catch (IOException exTmp) {
                    SWELog.log("Error to delete too big web bin file ", Level.SEVERE, exTmp.getMessage());

                }
                // then return
                return;
            }

            //step 3: show success message
            NotifyDescriptor ndPackResult = new NotifyDescriptor.Message(
                    LWEI18N.getInstance().getProperty("i18n.project.resource.pack.success", "Web resource pack is done "),
                    NotifyDescriptor.INFORMATION_MESSAGE);
            // The success dialog appears before the checksum file is written, so a checksum
            // failure below is only logged.
            DialogDisplayer.getDefault().notify(ndPackResult);

            //step 4: also pack the file SHA256 hash value
            File hashFile = new File(hashFilePath);
            try {
                if (hashFile.exists()) {
                    //delete this file
                    UdwUtils.delete(hashFile);
                }
                // Any old checksum file is removed first; a null hash leaves no checksum file,
                // otherwise the file holds one line, SHA256: followed by the hash.
                String hashValue = SWEFileHash.fileChecksumWithSalt(resourceFilePath);
                if (null != hashValue) {
                    FileWriter myWriter = new FileWriter(hashFilePath);
                    myWriter.write("SHA256:" + hashValue);
                    myWriter.close();
                }
            } catch (Exception ex) {
                SWELog.log("Error to create checksum ", Level.SEVERE, ex.getMessage());
            }

            //step 5: delete tmpFolder
            File tmpFolder = new File(tmpFolderPath);
            try {
                // The staging folder is removed only on this fully successful path; a failed
                // delete is only logged.
                UdwUtils.delete(tmpFolder);
            } catch (IOException exTmp) {
                SWELog.log("Error to delete tmp folder ", Level.SEVERE, exTmp.getMessage());

            }

        } else {
            //no main file, show error
            NotifyDescriptor nd = new NotifyDescriptor.Message(
                    LWEI18N.getInstance().getProperty("i18n.project.no.main.file", "Project must have main.htm"),
                    NotifyDescriptor.ERROR_MESSAGE);
            // Without the main HTML file no destination is asked for and nothing is staged or
            // packed.
            DialogDisplayer.getDefault().notify(nd);
        }
    }

    /**
     * Stages HTTPS build output into a new temporary directory prefixed swe_pack_ and returns its
     * absolute path. It copies the css, js and img folders, then copies each top-level entry whose
     * last dot-separated name part equals Logo8.HTM_FILE and renames .htm to .html; unlike
     * preparePack it leaves page content untouched.
     */
    private String prepareMergedResPack(String mergedResourcePath) throws IOException {
        String tmpPrefix = "swe_pack_";
        Path tmpFolderPath = Files.createTempDirectory(tmpPrefix);
        String tmpPath = tmpFolderPath.toAbsolutePath().toString();
        SWELog.log("tmp folder path for packing ", Level.INFO, tmpPath);

        //1. copy css folder to tmp folder
        UdwUtils.copyDirectiory(new File(mergedResourcePath + File.separator + Logo8.CSS_FOLDER),
                new File(tmpPath + File.separator + Logo8.CSS_FOLDER));

        //2. copy js folder to tmp folder
        UdwUtils.copyDirectiory(new File(mergedResourcePath + File.separator + Logo8.JS_FOLDER),
                new File(tmpPath + File.separator + Logo8.JS_FOLDER));

        //3. copy img folder to tmp folder
        UdwUtils.copyDirectiory(new File(mergedResourcePath + File.separator + Logo8.IMG_FOLDER),
                new File(tmpPath + File.separator + Logo8.IMG_FOLDER));

        //4. copy htm file to temp folder and change htm extension to html
        File projFile = new File(mergedResourcePath);
        File[] listFiles = projFile.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                String fileName = file.getName();
                // Splitting on dots puts the extension last, e.g. report.htm gives [report, htm];
                // a name with no dot yields itself as the single part.
                String[] nameParts = fileName.split("\\.");
                if (nameParts[nameParts.length - 1].equals(Logo8.HTM_FILE)) {
                    //need to copy this file to tmp folder
                    String newFileName = fileName.replace(".htm", ".html");
                    File destFile = new File(tmpPath + File.separator + newFileName);
                    UdwUtils.copyFile(file, destFile);
                }
            }
        }

        return tmpPath;
    }

    /**
     * Stages the plain project folder into a new temporary directory prefixed swe_pack_ and
     * returns its absolute path. It first runs ScriptMapManager.initNavPageContent on the
     * project's nav.htm, before any page is copied, then copies folders and pages as
     * prepareMergedResPack does, but also rewrites every staged page and may add a login flag to
     * render.js.
     */
    private String preparePack(String projPath) throws IOException {

        //1. update the nav page content.
        ScriptMapManager.getInstance().initNavPageContent(projPath + File.separator + "nav.htm");

        //2. create temperay folder
        String tmpPrefix = "swe_pack_";
        Path tmpFolderPath = Files.createTempDirectory(tmpPrefix);
        String tmpPath = tmpFolderPath.toAbsolutePath().toString();
        SWELog.log("tmp folder path for packing ", Level.INFO, tmpPath);

        //3. copy css folder to tmp folder
        UdwUtils.copyDirectiory(new File(projPath + File.separator + Logo8.CSS_FOLDER),
                new File(tmpPath + File.separator + Logo8.CSS_FOLDER));

        //4. copy js folder to tmp folder
        UdwUtils.copyDirectiory(new File(projPath + File.separator + Logo8.JS_FOLDER),
                new File(tmpPath + File.separator + Logo8.JS_FOLDER));

        //5. copy img folder to tmp folder
        UdwUtils.copyDirectiory(new File(projPath + File.separator + Logo8.IMG_FOLDER),
                new File(tmpPath + File.separator + Logo8.IMG_FOLDER));

        //6. copy htm file to temp folder and change htm extension to html and update the images to relative path
        File projFile = new File(projPath);
        File[] listFiles = projFile.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                String fileName = file.getName();
                String[] nameParts = fileName.split("\\.");
                if (nameParts[nameParts.length - 1].equals(Logo8.HTM_FILE)) {
                    //need to copy this file to tmp folder
                    String newFileName = fileName.replace(".htm", ".html");
                    File destFile = new File(tmpPath + File.separator + newFileName);
                    UdwUtils.copyFile(file, destFile);
                    // Each staged page is parsed as UTF-8, stripped of its echart init script,
                    // given relative image URLs and a navigator built for its new .html name, then
                    // written back over the staged copy, so the project's own files are not
                    // changed.
                    Document doc = Jsoup.parse(destFile, "UTF-8");
                    PageContentUtils.getAndRemoveInitEchartComponentJS(doc);
                    PageContentUtils.updateImgUrlFromAbsolutePathToRelativePath(doc);
                    //update the navigation content for web file pack. 
                    PageContentUtils.insertNavigatorContent(doc, newFileName);
                    String pageContent = doc.html();
                    PageContentUtils.updatePageFile(pageContent, destFile);
                }
            }
        }

        // For HTML login, set isUserLoginDefined = true in the render.js when packing the web resource  
        String renderFilePath = tmpFolderPath + File.separator + Logo8.JS_FOLDER + File.separator + "render.js";
        File loginHtmlFile = new File(tmpFolderPath + File.separator + "login.html");
        // render.js changes only when a login.html page was staged, that is, when the project had
        // a login.htm page.
        if (loginHtmlFile.exists()) {
            String KEY_LOGIN_CONFIG_CONTENT = "var isUserLoginDefined = true;";
            byte[] loginBytes = KEY_LOGIN_CONFIG_CONTENT.getBytes();
            // Prepends the flag: the whole file is read into buff, the flag bytes are written at
            // offset 0 and the original bytes after them, so a 100-byte file becomes 130 bytes
            // starting with the 30-byte declaration. No line break is inserted, so the original
            // first line follows the semicolon directly.
            RandomAccessFile renderJSSrc = new RandomAccessFile(renderFilePath, "rw");
            int length = (int) renderJSSrc.length();
            byte[] buff = new byte[length];
            renderJSSrc.read(buff, 0, length);
            renderJSSrc.seek(0);
            renderJSSrc.write(loginBytes);
            renderJSSrc.seek(loginBytes.length);
            renderJSSrc.write(buff);
            renderJSSrc.close();
        }

        return tmpPath;
    }

    /**
     * Writes a salt file into the given folder, named SALT plus the first hyphen-separated group
     * of a random UUID, which is eight hex digits. The file holds a TIMESTAMP line in sdf format
     * ending in CRLF, then a SALT line carrying a second, independent random UUID.
     */
    private void generateSaltFile(String filePath) throws IOException {

        String[] uuidArray = UUID.randomUUID().toString().split("-");

        String fileName = "SALT" + uuidArray[0];

        Date date = new Date();

        FileWriter saltWriter = new FileWriter(filePath + File.separator + fileName);
        saltWriter.write("TIMESTAMP:" + sdf.format(date) + "\r\n");
        saltWriter.write("SALT: " + UUID.randomUUID().toString());
        saltWriter.close();
        SWELog.log("salt file name ", Level.INFO, fileName);
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // Each context lookup gets its own action instance bound to it.
        return new PackCurrentProjectAction(actionContext);
    }

    @Override
    protected Icon getIcon() {
        return LWEImageUtils.getCompanyScaleIcon(iconName, "png");
    }

    @Override
    protected String getDisplayName() {
        // Falls back to the English text when the i18n key is missing.
        String downloadName = LWEI18N.getInstance().getProperty("i18n.action.packcurrentproject.displayname", "Pack Current Project");
        return downloadName;
    }

}
