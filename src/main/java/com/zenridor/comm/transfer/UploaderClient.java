/*
 * Runs a two-step NetBeans wizard that asks for a project name and location and then for upload
 * network settings, and imports an uploaded project into the IDE. ShowUploadWizardDescriptor
 * creates both panels and keeps references to their visual components. prepareUploadParameters
 * then caches the remote and local addresses from the upload panel. runUploadThread or
 * getUploadThread performs the upload in the background through UploaderProxy, after which the
 * project is renamed, resolved to its current version and opened. Calls must follow that order,
 * because upload and the getters read fields that the earlier steps set.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.intf.IUploader;
import com.zenridor.comm.transfer.ui.UploadPanel;
import com.zenridor.comm.transfer.ui.UploadPanelWizardPanel;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.UDWProjectUtil;
import com.zenridor.core.project.version.VersionControlService;
import com.zenridor.project.projectWizard.NewProjectPanelVisual;
import com.zenridor.project.projectWizard.NewProjectWizardPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

import lfsclient.LFSFile;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.OpenProjectListSettings;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

/**
 * User Client Wrapper: process new wizard display logic
 */
public class UploaderClient
{

    private String defaultRemoteAddress = "192.168.0.8";
    /**
     * Null until ShowUploadWizardDescriptor runs; getRemoteIP, getNetMask and getNAI dereference
     * it directly.
     */
    private UploadPanel uploadPanel = null;
    /**
     * Supplies the target location and project name to upload, so the wizard must have been shown
     * first.
     */
    private NewProjectPanelVisual newProjectPanel = null;
    /**
     * Cached by prepareUploadParameters and read later on the background thread; setLocalIP can
     * override it.
     */
    private String localAddress;
    private String remoteAddress;
    private TransferProgressHandler progressHandler;

    public UploaderClient(String defaultRemoteAddress, TransferProgressHandler progressHandler)
    {
        this.defaultRemoteAddress = defaultRemoteAddress;
        this.progressHandler = progressHandler;
    }

    /**
     * Blocks until the dialog closes, then returns whatever DialogDisplayer.notify reports as the
     * closing option; the caller decides whether to continue.
     */
    public Object ShowUploadWizardDescriptor()
    {
        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();

        NewProjectWizardPanel newProject = new NewProjectWizardPanel();
        // The cast assumes this wizard panel's component is a NewProjectPanelVisual.
        newProjectPanel = (NewProjectPanelVisual) newProject.getComponent();
        //hide combo boxes and their labels
        this.visibleTF(newProjectPanel, false);
        // With finish disabled on the first step, the user has to go on to the upload panel before
        // completing the wizard.
        newProject.setEnableFinish(false);
        panels.add(newProject);

        UploadPanelWizardPanel uploadPanelWizardPanel = new UploadPanelWizardPanel(defaultRemoteAddress);
        panels.add(uploadPanelWizardPanel);
        uploadPanel = (UploadPanel) uploadPanelWizardPanel.getComponent();

        // Make sure that we can get panels by their names:
        String[] steps = new String[panels.size()];
        // Every panel receives the same steps array, so each step shows the full list of step
        // names, with entry i highlighted through contentSelectedIndex.
        for (int i = 0; i < panels.size(); i++)
        {
            Component c = panels.get(i).getComponent();
            // Default step name == component name of panel.
            steps[i] = c.getName();
            if (c instanceof JComponent)
            { // assume Swing components
                JComponent jc = (JComponent) c;
                jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
                jc.putClientProperty("WizardPanel_contentData", steps);

                // Turn on subtitle creation on each step
                jc.putClientProperty("WizardPanel_autoWizardStyle", true);
            }
        }
        // ArrayIterator presents the panels in list order: the project panel first, then the
        // upload panel.
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator(panels));

        // {0} to be changed by step name
        wiz.setTitleFormat(new MessageFormat("{0}"));
        // dialog title
        wiz.setTitle(LWEI18N.getInstance().getProperty("i18n.dialog.upload.title", "Upload"));
        wiz.setHelpCtx(new HelpCtx("WizardDescriptor.Upload"));

        Object result = DialogDisplayer.getDefault().notify(wiz);
        return result;
    }

    /**
     * Resolves which local address on the chosen adapter can reach the remote address within the
     * given mask. If an IOException occurs, it is only logged, and both fields keep their earlier
     * values, which are null on the first call.
     */
    public void prepareUploadParameters()
    {
        try
        {
            String netMask = uploadPanel.getNetMask();
            remoteAddress = uploadPanel.getRemoteIp();
            NetworkAdapterInfoBase nic = uploadPanel.getNIC();
            localAddress = TransferUtil.getLocalIPAddress(nic, remoteAddress, netMask);
            System.out.println("remoteAddress: " + remoteAddress + ", localAddress: " + localAddress);
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Returns an unstarted thread that the caller must start; unlike runUploadThread, it never
     * calls progressHandler.finish.
     */
    public Thread getUploadThread()
    {
        Thread uploadThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                upload(localAddress, remoteAddress, progressHandler);
            }
        });
        return uploadThread;
    }

    public void runUploadThread()
    {
        // doInBackground runs the upload off the event thread, and done runs on the event thread
        // afterwards, so finish is called whether the upload succeeded or failed.
        SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>()
        {
            @Override
            protected Void doInBackground() throws Exception
            {
                upload(localAddress, remoteAddress, progressHandler);
                return null;
            }

            @Override
            protected void done()
            {
                progressHandler.finish();
            }
        };
        // The worker is not executed here; it is passed to progressHandler before start, and the
        // handler drives it from there.
        progressHandler.setSwingWorker(sw);
        progressHandler.start();
    }

    /**
     * Returns 0 when the proxy yields no name, when a project opens, or when an exception occurs;
     * it returns -1 only when no current version project is found. Exceptions are shown to the
     * user rather than rethrown.
     */
    private int upload(String localAddress, String remoteAddress, TransferProgressHandler progressHandler)
    {
        try
        {
            IUploader uploaderProxy = new UploaderProxy();

            String projectName = uploaderProxy.upload(localAddress, remoteAddress, newProjectPanel.getProjectLocation(), newProjectPanel.getProjectName(), progressHandler);
            if (projectName == null)
            {
                return 0;
            }
            // The path is built from the dialog values, not the returned name; for example,
            // location "/work" and name "demo" give "/work/demo".
            File projectFileNew = new File(
                    newProjectPanel.getProjectLocation() + File.separator + newProjectPanel.getProjectName());

            UDWProjectUtil.renameUdwProject(newProjectPanel.getProjectName(), projectFileNew.getAbsolutePath());

            // The cast on the next step assumes the directory holds a UDWProject.
            Project project = OpenProjectList.fileToProject(FileUtil.normalizeFile(projectFileNew));

            // resolve and open correct version project
            UDWProject newProject = VersionControlService.getCurrentVersionProject((UDWProject) project);
            if (null != newProject)
            {
                openProject(newProject);
                // When the version service chose a different directory, the user is told where the
                // opened project lives.
                if (!project.getProjectDirectory().getNameExt().equals(newProject.getProjectDirectory().getNameExt()))
                {
                    NotifyDescriptor nd = new NotifyDescriptor.Message(
                            LWEI18N.getInstance().getProperty("i18n.project.version.newPath", "Old project was saved, you can find your new project at: ")
                            + newProject.getProjectDirectory().getPath());
                    DialogDisplayer.getDefault().notify(nd);
                }
                return 0;
            }
            return -1;
        }
        catch (Exception exp)
        {
            showUploadErrorMsg(exp);
            return 0;
        }
    }

    /**
     * Opens the project, records its parent directory as the last open location, and defers tree
     * selection to the event dispatch thread, because this can run on a worker thread.
     */
    private void openProject(final Project project)
    {
        OpenProjectList.getDefault().open(project);

        OpenProjectListSettings opls = OpenProjectListSettings.getInstance();
        opls.setLastOpenProjectDir(project.getProjectDirectory().getParent().getPath());

        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                ProjectUtilities.selectAndExpandProject(project);
                ProjectUtilities.makeProjectTabVisible();
            }
        });
    }

    /**
     * Same steps as the Project overload, but it starts from a file and resolves the project
     * first.
     */
    private void openProject(File projectFile)
    {
        final Project project = OpenProjectList.fileToProject(FileUtil.normalizeFile(projectFile));
        OpenProjectList.getDefault().open(project);

        OpenProjectListSettings opls = OpenProjectListSettings.getInstance();
        opls.setLastOpenProjectDir(projectFile.getParent());

        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                ProjectUtilities.selectAndExpandProject(project);
                ProjectUtilities.makeProjectTabVisible();
            }
        });
    }

    private void showUploadErrorMsg(Exception exp)
    {
        exp.printStackTrace();

        // For LFS exceptions, the text for the error code is appended to the generic failure
        // message.
        String errorMsg = LWEI18N.getInstance().getProperty("i18n.UploaderClient.Fail", "Upload Failed! ");
        if (exp instanceof LFSFile.LFSException)
        {
            errorMsg += TransferUtil.getLFSErrorMsg(((LFSFile.LFSException) exp).getErrorCode());
        }
        NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
        DialogDisplayer.getDefault().notify(nd);
    }

    /**
     * Reads the live panel value, not the remoteAddress cached by prepareUploadParameters.
     */
    public String getRemoteIP()
    {
        return uploadPanel.getRemoteIp();
    }

    public String getLocalIP()
    {
        return localAddress;
    }

    public void setLocalIP(String ipAddress)
    {
        this.localAddress = ipAddress;
    }

    public String getNetMask()
    {
        return uploadPanel.getNetMask();
    }

    public NetworkAdapterInfoBase getNAI()
    {
        return uploadPanel.getNIC();
    }

    /**
     * Checks only direct children, not nested containers. A label is hidden only when its labelFor
     * target is a combo box, so labels for other fields remain visible.
     */
    private void visibleTF(Container c, boolean enabled)
    {
        Component[] cmps = c.getComponents();
        for (Component cmp : cmps)
        {
            if (cmp instanceof JComboBox)
            {
                ((JComboBox) cmp).setVisible(enabled);
            }
            else if (cmp instanceof JLabel)
            {
                Component component = ((JLabel) cmp).getLabelFor();
                if (component instanceof JComboBox)
                {
                    ((JLabel) cmp).setVisible(enabled);
                }
            }
        }
    }
}
