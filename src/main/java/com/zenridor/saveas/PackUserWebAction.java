/*
 * Packs any folder of user web files into a web resource file. The user picks a source folder,
 * which must be non-empty and contain main.html, then a destination. SWEPack packs the source
 * folder itself under a progress bar, with no staging copy, page rewriting or salt file. As with
 * project packing, a result of 2 MiB or more is deleted and reported; otherwise a success message
 * is shown and a salted SHA-256 checksum file is written beside the resource file.
 */
package com.zenridor.saveas;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.action.AbstractLWEBasicAction;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.LogoProgressBar;
import com.zenridor.libs.SWEFileHash;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEPack;
import com.zenridor.libs.UdwUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.Icon;

import org.apache.commons.io.FileUtils;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Plain action that reads its input only from the two folder choosers, not from a project context.
 */
public class PackUserWebAction extends AbstractLWEBasicAction {

    private final String iconName = "pack_user_web";

    /**
     * Home page name that must exist directly inside the chosen source folder; subfolders are not
     * searched.
     */
    public static String HOMEPAGE_FILE = "main.html";

    @Override
    public void actionPerformed(ActionEvent evt) {
        //step 1: ask user for src user web folder 
        String srcFolderPath = SWEPack.getUserSelectedPackSrc();
        SWELog.log("user selected source web files folder  ", Level.INFO, srcFolderPath);
        // An empty path means the user cancelled choosing a source.
        if (srcFolderPath.length() == 0) {
            return;
        }

        File srcFolder = new File(srcFolderPath);
        // A source folder with no entries at all is rejected before the main.html check.
        if (srcFolder.list().length == 0) {
            //source contents is empty folder, show error dialog 
            NotifyDescriptor nd = new NotifyDescriptor.Message(
                    LWEI18N.getInstance().getProperty("i18n.action.packuserweb.emptysource", "User web resource folder is empty"),
                    NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
            return;
        }

        //check the main.html
        String mainFilePath = srcFolderPath + File.separator + HOMEPAGE_FILE;
        File mainFile = new File(mainFilePath);
        // main.html must be a regular file at the top of the source folder; otherwise an error is
        // shown and nothing is packed.
        if (mainFile.exists() && mainFile.isFile()) {
            //ask user to select the folder to save web files pack  
            Preferences pref = Preferences.userRoot().node(this.getClass().getName());
            String lastPath = pref.get("lastPath", "");
            String destFolderPath = SWEPack.getUserSelectPackDest(lastPath);
            SWELog.log("user selected destination web files pack folder  ", Level.INFO, destFolderPath);
            if (destFolderPath.length() == 0) {
                return;
            }
            // lastPath is updated only after the pack folder has been created.
            if (false == SWEPack.createWebPackFolder(destFolderPath)) {
                return;
            }
            pref.put("lastPath", destFolderPath);
            String resFolderPath = destFolderPath + File.separator + Logo8.WEB_FILE_FOLDER_NAME;
            String resourceFilePath = resFolderPath + File.separator + Logo8.RESOURCE_FILE_NAME;
            String hashFilePath = resFolderPath + File.separator + Logo8.CHECKSUM_FILE;

            String title = LWEI18N.getInstance().getProperty("i18n.LogoProgressBar.Packing", "Packing...");
            LogoProgressBar progressBar = new LogoProgressBar(null, true, title);
            boolean packResult = true;

            try {
                // Packs srcFolderPath straight into resFolderPath; the Callable closes the
                // progress dialog itself once packing returns.
                Callable<Object> callable = new Callable<Object>() {
                    @Override
                    public Boolean call() throws Exception {
                        //pack it
                        boolean packResult = SWEPack.packResourceFile(resFolderPath, srcFolderPath);
                        //dipsose the progress bar when it is done
                        progressBar.dispose();
                        return packResult;
                    }
                };
                progressBar.display(callable);
                // If an exception is caught here, packResult is set to false, and a false result
                // shows the failure dialog.
                packResult = (Boolean) progressBar.getResult();

            } catch (Exception ex) {
                SWELog.log("Exception in packing ", Level.SEVERE, ex.getMessage());
                packResult = false;
            }
            // A false or failed pack result stops here with the failure dialog, before the size
            // check.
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
            // A missing resource file counts as size 0, passes the check and still gets the
            // success message.
            long projSize = generatedBinFile.exists() ? FileUtils.sizeOf(generatedBinFile) : 0;
            // Same 2 MiB limit through integer division: 3,145,728 bytes gives 3 and is rejected,
            // while 1,500,000 bytes gives 1 and passes.
            if (generatedBinFile.exists() && (projSize / MB >= 2)) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.action.packuserweb.too.big.size", "Size of user web resource is too big"),
                        NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
                //delete the bin file
                try {
                    // The oversized file is removed so no pack result is left behind; a failed
                    // delete is only logged.
                    UdwUtils.delete(generatedBinFile);
                } catch (IOException exTmp) {
                    SWELog.log("Error to delete too big web bin file ", Level.SEVERE, exTmp.getMessage());

                }
                // then return
                return;
            }

            //show success message
            NotifyDescriptor ndPackResult = new NotifyDescriptor.Message(
                    LWEI18N.getInstance().getProperty("i18n.project.resource.pack.success", "Web resource pack is done "),
                    NotifyDescriptor.INFORMATION_MESSAGE);
            // Success is reported before the checksum step, whose failure is only logged.
            DialogDisplayer.getDefault().notify(ndPackResult);

            File hashFile = new File(hashFilePath);
            try {
                if (hashFile.exists()) {
                    //delete this file
                    UdwUtils.delete(hashFile);
                }
                // The old checksum file is removed first; a null hash leaves no checksum file,
                // otherwise the file holds SHA256: followed by the hash.
                String hashValue = SWEFileHash.fileChecksumWithSalt(resourceFilePath);
                if (null != hashValue) {
                    FileWriter myWriter = new FileWriter(hashFilePath);
                    myWriter.write("SHA256:" + hashValue);
                    myWriter.close();
                }
            } catch (Exception ex) {
                SWELog.log("Error to create checksum ", Level.SEVERE, ex.getMessage());
            }
        } else {
            //no main file, show error
            NotifyDescriptor nd = new NotifyDescriptor.Message(
                    LWEI18N.getInstance().getProperty("i18n.action.packuserweb.no.homepage", "User web must have main.html"),
                    NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
            return;
        }
    }

    @Override
    protected Icon getIcon() {
        return LWEImageUtils.getCompanyScaleIcon(iconName, "png");
    }

    @Override
    protected String getDisplayName() {
        // Falls back to the English text when the i18n key is missing.
        String downloadName = LWEI18N.getInstance().getProperty("i18n.action.packuserweb.displayname", "Pack User Web Files");
        return downloadName;
    }
}
