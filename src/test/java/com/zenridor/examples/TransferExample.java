/*
 * Runs the transfer steps in a fixed order against a device served locally on
 * TransferUtil.HTTP_PORT. First comes the firmware check, then a download of the project in a
 * SwingWorker under a progress handler, then the upload wizard, then storing and reading back a
 * two-entry address book. The project is looked up through ProjectManager from the normalized
 * folder, so the download gets the project object the platform manages. The device object is
 * created first and stopped before each System.exit, both on download failure and at the end.
 */
package com.zenridor.examples;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.UploaderClient;
import com.zenridor.comm.transfer.implement.LFSDownloader;
import com.zenridor.common.IPConfig;
import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.LogoXMLProperties;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.netbeans.api.project.ProjectManager;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileUtil;

import standin.device.StandInDevice;

/**
 * The device transfer against the stand-in device (see README), called as its callers would: the
 * firmware check, the download of a project to the device's SD card, the upload wizard that brings
 * it back into a new local project and opens it, and the IP address book. The device asks for its
 * password at the first call. Arguments: the project folder, the folder that stands for the SD
 * card, the device's password.
 */
public final class TransferExample {

    /**
     * The device is reached on loopback, and the transfer calls below pass this address for both
     * of their address arguments.
     */
    private static final String DEVICE = "127.0.0.1";

    public static void main(String[] args) throws Exception {
        StandInDevice device = new StandInDevice(new File(args[1]), args[2], TransferUtil.HTTP_PORT);
        UDWProject project = (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(FileUtil.normalizeFile(new File(args[0]))));
        // The firmware check runs and is printed before any transfer starts.
        System.out.println("firmware 82 or later: " + TransferUtil.isDownloadable(DEVICE, DEVICE));

        TransferProgressHandler download = new TransferProgressHandler(project, "Download");
        // The download runs off the calling thread in a SwingWorker, and the progress handler is
        // given that worker before start is called.
        SwingWorker<Void, Void> downloading = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                new LFSDownloader().download(DEVICE, DEVICE, project, download);
                return null;
            }
        };
        download.setSwingWorker(downloading);
        download.start();
        try {
            // get blocks until doInBackground ends and rethrows any failure wrapped in an
            // ExecutionException.
            downloading.get();
        } catch (ExecutionException failed) {
            // as the upload tells its failures
            Throwable cause = failed.getCause();
            // The text is the cause's simple class name plus its message when it has one, for
            // example "Download failed: IOException: refused", or just "Download failed:
            // IOException" when the message is null.
            String why = "Download failed: " + cause.getClass().getSimpleName() + (cause.getMessage() == null ? "" : ": " + cause.getMessage());
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(why, NotifyDescriptor.ERROR_MESSAGE));
            System.out.println(why);
            // The device is stopped before the exit with status 1, as on the normal path.
            device.stop();
            System.exit(1);
        }
        // A successful download lands in the webroot folder inside the folder given as the SD
        // card.
        System.out.println("downloaded to " + new File(args[1], "webroot"));

        UploaderClient upload = new UploaderClient(DEVICE, new TransferProgressHandler("Upload"));
        // Parameters are prepared and the upload thread is run only when the wizard finishes; any
        // other choice skips to listing the open projects.
        if (upload.ShowUploadWizardDescriptor() == WizardDescriptor.FINISH_OPTION) {
            upload.prepareUploadParameters();
            upload.runUploadThread();
        }
        System.out.println("open projects: " + Arrays.toString(OpenProjectList.getDefault().getOpenProjects()));

        Vector<IPConfig> book = new Vector<IPConfig>();
        for (String[] entry : new String[][]{{"device", DEVICE}, {"spare", "127.0.0.2"}}) {
            IPConfig config = new IPConfig();
            config.name = entry[0];
            config.ip = entry[1];
            config.mask = "255.0.0.0";
            config.gateway = "0.0.0.0";
            book.add(config);
        }
        // Index 0 is stored as the selection, then the book is read back from the same instance
        // and printed as name, ip and mask.
        LogoXMLProperties.getInstance().storeIPAddress(book, 0);
        for (IPConfig config : LogoXMLProperties.getInstance().getIPAddress()) {
            System.out.println("address book: " + config.name + " " + config.ip + "/" + config.mask);
        }
        device.stop();
        System.exit(0);
    }
}
