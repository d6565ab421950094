/*
 * Saves every pending Savable after the user confirms, then runs a one-panel wizard and takes the
 * directory it returns in "projdir". It passes the current project's directory and that target
 * directory to UdwUtils.copyDirectiory, then renames the project there after the target's last
 * path segment. It then closes all open projects and opens the target directory as the new
 * project. The private chooser helpers form a separate path: they seed a directories-only dialog
 * from the project's location, loop until a name passes the checks or the user cancels, and
 * remember the last used folder in module preferences.
 */
package com.zenridor.saveas;

import com.zenridor.common.DirectoryRestrictedFileSystemView;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.core.project.AbstractContextProjectAction;
import com.zenridor.core.project.LWEProjectEventDispatcher;
import com.zenridor.core.project.LWEProjectEventType;
import com.zenridor.core.project.UDWProjectUtil;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.UdwUtils;
import com.zenridor.project.projectWizard.SaveAsWizardPanel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.netbeans.api.actions.Savable;
import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.actions.SaveAction;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

public final class SaveAsAction extends AbstractContextProjectAction {
    /**
     * Rebuilt on each getNewFileName call; kept as a field so the dialog loop and the later
     * last-used-directory lookup read the same instance.
     */
    private JFileChooser chooser;

    /**
     * Delegates with a null context; createContextAwareInstance supplies a real Lookup when the
     * platform asks for one.
     */
    public SaveAsAction(){
        this(null);
    }

    public SaveAsAction(final Lookup context){
        super(context);
    }

    /**
     * The unchecked cast turns the registry's lookup result into a List of Savable.
     */
    @SuppressWarnings("unchecked")
    public void actionPerformed(final Lookup context) {
        List<Savable> saveObjs = (List<Savable>) Savable.REGISTRY.lookupAll(Savable.class);
        // The confirmation appears only when something is unsaved; choosing Cancel there returns
        // before anything is saved or the wizard is shown.
        if(saveObjs.size() > 0) {
            int result = JOptionPane.showConfirmDialog(
                    WindowManager.getDefault().getMainWindow(),
                    LWEI18N.getInstance().getProperty("i18n.action.saveas.confirm.message"),
                    LWEI18N.getInstance().getProperty("i18n.action.saveas.confirm"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
            // The try wraps the whole loop, so the first IOException skips the remaining savables;
            // it is printed and flow still continues to the status event and the wizard.
            try {
                for(Savable saveObj : saveObjs){
                    saveObj.save();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }

            // Listeners are told to refresh save status after the saves, whether or not one of
            // them failed.
            LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
        }

        // Add the save-as panel.
        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<>();
        panels.add(new SaveAsWizardPanel());
        // One "step" per panel.
        String[] steps = new String[panels.size()];
        // Every panel's component receives its own index plus the same steps array, which lets the
        // wizard draw the step list and the current position.
        for (int i = 0; i < panels.size(); i++) {
        	Component c = panels.get(i).getComponent();
        	// Default step name to component name of panel.
        	steps[i] = c.getName();
        	if (c instanceof JComponent) { // assume Swing components
        		JComponent jc = (JComponent) c;
        		// Step #.
        		jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
        		// Step name (actually the whole list for reference).
        		jc.putClientProperty("WizardPanel_contentData", steps);
        		// Turn on subtitle creation on each step.
        		jc.putClientProperty("WizardPanel_autoWizardStyle", true);

        	}
        }

        // ArrayIterator walks the panels in list order, so with one panel the wizard offers only
        // Finish or Cancel.
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<>(panels));
        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle(LWEI18N.getInstance().getProperty("i18n.action.saveAs.title","Save as"));
        // Any outcome other than FINISH_OPTION, such as Cancel or closing the dialog, ends the
        // action with nothing copied.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            // normalizeFile yields an absolute, normalized path, so getName and getAbsolutePath
            // below are consistent.
            File dirF = FileUtil.normalizeFile ((File) wiz.getProperty("projdir"));//NOI18N

            // The copy must come before the rename, since the rename works on the target
            // directory; for /home/u/Demo2 the name passed is "Demo2" and the path is
            // "/home/u/Demo2".
            UdwUtils.copyDirectiory(FileUtil.toFile(getUDWProject().getProjectDirectory()), dirF);
            boolean result = UDWProjectUtil.renameUdwProject(dirF.getName(),dirF.getAbsolutePath());
            // On failure only an error message is shown; the current project stays open and
            // whatever was written to the target directory is left there.
            if (!result){
                NotifyDescriptor ndPackResult = new NotifyDescriptor.Message
                        (LWEI18N.getInstance().getProperty("i18n.action.saveAs.msg.failure", "Failed to save as"), NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(ndPackResult);
                return;
            }
            // Closing happens before opening, so the copy becomes the only open project.
            closeCurrentLWEProject();
            // Open the new project
            File[] openProjects = new File[]{dirF};
            UDWProjectUtil.openProject(openProjects);
        }
   }

    private File getNewFileName() {
        File newFile = null;
        File currentFile = null;
        // When the project directory has no local java.io.File, the bare name is used as a
        // relative file and currentFile stays null, so the last used directory is not stored
        // afterwards.
        FileObject currentFileObject = getCurrentFileObject();
        if(null!=currentFileObject) {
            newFile = FileUtil.toFile(currentFileObject);
            currentFile = newFile;
            if(null==newFile) {
                newFile = new File(currentFileObject.getNameExt());
            }
        }


        chooser = new JFileChooser( new DirectoryRestrictedFileSystemView() );
        chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        chooser.setDialogTitle( LWEI18N.getInstance().getProperty("i18n.action.saveAs.title","Save As") );
        chooser.setMultiSelectionEnabled( false );
        if(null!=newFile) {
            chooser.setSelectedFile( newFile );
        }
        File initialFolder = getInitialFolderFrom(newFile);
        if(null!=initialFolder) {
            chooser.setCurrentDirectory(initialFolder);
        }
        File newPrjFile = null;
        File origFile = newFile;
        if(origFile != null) {
        	SWELog.log("Save As **** origFile Path: ", Level.INFO, origFile.getAbsolutePath());
        	SWELog.log("Save As **** original Name: ", Level.INFO, origFile.getName());
        }
        // Example: the original is /ws/Demo and the user picks /backup, giving /backup/Demo;
        // picking /ws gives /ws/Demo, which equals the original, so an error is shown and the
        // dialog reopens.
        while(true) {
            // showSaveDialog returns 0 only for approval; cancelling or closing returns null
            // without touching preferences.
            if( 0 != chooser.showSaveDialog( WindowManager.getDefault().getMainWindow() ) ) {
                return null;
            }
            newFile = chooser.getSelectedFile();
            String newPrjPath = newFile.getAbsolutePath() + File.separator + origFile.getName();
            newPrjFile = new File(newPrjPath);
            // The combined path is preselected so that a re-shown dialog starts from it.
            chooser.setSelectedFile(newPrjFile);
            SWELog.log("Save As **** user selected newFile Path: ", Level.INFO, newPrjFile.getAbsolutePath());
        	SWELog.log("Save As **** user selected newFile Name: ", Level.INFO, newPrjFile.getName());
            chooser.repaint();
            if( null == newFile ) {
                break;
            }
            if( newPrjFile.equals(origFile) ) {    
                JOptionPane.showMessageDialog( WindowManager.getDefault().getMainWindow(),
                				LWEI18N.getInstance().getProperty("i18n.projectsaveas.duplicate.name"),
                        		LWEI18N.getInstance().getProperty("i18n.action.saveAs.title","Save As"),
                        		JOptionPane.ERROR_MESSAGE);
                continue;
                
            } else {
            	// The limit applies to the project folder name only. OK reopens the chooser;
            	// Cancel clears newFile and leaves the loop.
            	if(newPrjFile.getName().length() > 128) {
                    NotifyDescriptor nd=new NotifyDescriptor(
                        LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectName_Length_Not_Valid","Project Name length should be limited to 128"),
                        LWEI18N.getInstance().getProperty("i18n.action.saveAs.title","Save As"),
                        NotifyDescriptor.OK_CANCEL_OPTION,
                        NotifyDescriptor.QUESTION_MESSAGE,
                        new Object[] {NotifyDescriptor.OK_OPTION,NotifyDescriptor.CANCEL_OPTION},
                        NotifyDescriptor.CANCEL_OPTION);
                    if (NotifyDescriptor.CANCEL_OPTION==DialogDisplayer.getDefault().notify(nd)){
                        newFile = null;
                    } else {
                        continue;
                    }

            	} else if(!UDWProjectUtil.isValidProjectName(newPrjFile.getName())) {
            		NotifyDescriptor nd=new NotifyDescriptor(
                            LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectName_Not_Valid_Folder_Name","Project Name is not a valid folder name."),
                            LWEI18N.getInstance().getProperty("i18n.action.saveAs.title","Save As"),
                            NotifyDescriptor.OK_CANCEL_OPTION,
                            NotifyDescriptor.QUESTION_MESSAGE,
                            new Object[] {NotifyDescriptor.OK_OPTION,NotifyDescriptor.CANCEL_OPTION},
                            NotifyDescriptor.CANCEL_OPTION);
                        if (NotifyDescriptor.CANCEL_OPTION==DialogDisplayer.getDefault().notify(nd)){
                            newFile = null;
                        } else {
                            continue;
                        }
            	}
            }
            break;
        }
        // The folder is remembered only for projects under the platform user directory, matching
        // the case in which getInitialFolderFrom reads it back.
        if(isFromUserDir(currentFile)) { // Save the last used dir for the next use
            File lastUsedDir = chooser.getCurrentDirectory();
            NbPreferences.forModule(SaveAction.class).put("lastUsedDir", lastUsedDir.getAbsolutePath());
        }
        return newPrjFile;
    }

    private FileObject getCurrentFileObject() {
        return getUDWProject().getProjectDirectory();
    }

    /**
     * Starts at the user's home folder. A file under the platform user directory uses the stored
     * lastUsedDir, falling back to home if that folder no longer exists or is not a directory; any
     * other file uses its parent, e.g. /ws/Demo gives /ws.
     */
    private File getInitialFolderFrom(File newFile) {
        File res=new File(System.getProperty("user.home"));
        if (null != newFile) {
            File parent=newFile.getParentFile();

            if(isFromUserDir(parent)) {
                // Inside the user dir: use the last used directory, falling back to the home folder
                String strLastUsedDir = NbPreferences.forModule(SaveAction.class).get("lastUsedDir", res.getAbsolutePath());
                res = new File(strLastUsedDir);
                if(!res.exists() || !res.isDirectory()) {
                    res = new File(System.getProperty("user.home"));
                }
            }
            else {
                // Outside the user dir: use the parent folder
                res = parent;
            }
        }
        return res;
    }

    /**
     * A plain textual prefix test on absolute paths; nothing is resolved or canonicalized, and
     * null never counts as inside.
     */
    private boolean isFromUserDir(File file) {
        if(null==file) {
            return false;
        }
        File nbUserDir = new File(System.getProperty("netbeans.user"));
        return file.getAbsolutePath().startsWith(nbUserDir.getAbsolutePath());
    }

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		return new SaveAsAction(actionContext);
	}

	@Override
	protected String getDisplayName() {
        String displayName = LWEI18N.getInstance().
                getProperty("i18n.action.saveAs.displayname", "Save As");
		return displayName;
	}

	@Override
	protected Icon getIcon() {
        // "Unknown.png" is the fallback image name passed alongside the "saveas" png.
        Icon icon = LWEImageUtils.getCompanyScaleIcon("saveas", "png", "Unknown.png");
		return icon;
	}
	
	/**
	 * Closes every open project, not only the current one, then clears the VmReference tag maps
	 * and fires CLOSE so listeners see a fully reset state before the copy is opened.
	 */
	private void closeCurrentLWEProject(){
        // Close all open projects
        Project[] projects = OpenProjectList.getDefault().getOpenProjects();
        OpenProjectList.getDefault().close(projects,true);
		VmReference.getInstance().cleanTagRefMaps();
        LWEProjectEventDispatcher.getInstance().firProjectEvent(LWEProjectEventType.CLOSE);
    }
}
