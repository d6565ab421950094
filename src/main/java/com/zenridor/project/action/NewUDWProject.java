/*
 * Runs the new-project flow on a background request processor: it saves and closes open projects,
 * shows a one-panel wizard, and on Finish builds the project under a progress bar. initProject
 * copies the template folder, writes project.xml with the chosen resolution and three pages,
 * generates main.htm and nav.htm, and returns the project folder followed by the page data objects
 * found in it. executeProjects then sorts those objects into projects and files, opens and selects
 * the first project, opens the files, and blocks on a latch before disposing of the progress bar.
 * The wizard's resolution string must have the form width*height, such as "1024*768".
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.LWEProperties;
import com.zenridor.common.Version;
import com.zenridor.common.action.AbstractLWEBasicAction;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;
import com.zenridor.core.project.model.TResolution;
import com.zenridor.libs.LogoProgressBar;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.UdwLocalFileSystem;
import com.zenridor.libs.UdwUtils;
import com.zenridor.project.projectWizard.NewProjectWizardPanel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.ProjectTab;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.netbeans.spi.project.ui.support.ProjectChooser;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.Exceptions;
import org.openide.util.RequestProcessor;

public class NewUDWProject extends AbstractLWEBasicAction {

    /**
     * Names of the generated HTML files, resolved against the new project directory in
     * initProject.
     */
    private final String TEMPLATEPAGEHTML = "main.htm";
    private final String TEMPLATENAVHTML = "nav.htm";

    /**
     * One reusable task that runs doPerform on the "NewProjectBody" request processor, so the
     * wizard and file creation stay off the thread that fired the action.
     */
    private RequestProcessor.Task bodyTask = new RequestProcessor("NewProjectBody").create(new Runnable() {
        @Override
        public void run() {
            doPerform();
        }
    });

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Scheduling with zero delay starts the flow at once; normally the caller returns without
        // waiting for it.
        bodyTask.schedule(0);
        // Callers that pass the "waitFinished" command block until the whole flow, wizard
        // included, has finished.
        if ("waitFinished".equals(evt.getActionCommand())) {
            bodyTask.waitFinished();
        }
    }

    private void doPerform() {

        // Save and close open projects before a new project is started
        if (!CloseLWEProjectAction.saveAndColseOpendProjects()) {
            // A false result stops the flow before any wizard is shown, so no project is created.
            return;
        }

        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();

        panels.add(new NewProjectWizardPanel());

        // Every panel gets the same steps array, so the wizard's side list names each step; with
        // the single panel here it holds one name.
        String[] steps = new String[panels.size()];
        for (int i = 0; i < panels.size(); i++) {
            Component c = panels.get(i).getComponent();
            // Default step name to component name of panel.
            steps[i] = c.getName();
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent) c;
                // Marks panel i as the current entry in the step list.
                jc.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, i); // step number
                jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
                jc.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, true);
            }
        }

        final WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels));
        
        // The "{0}" format makes the dialog title exactly the localized title below, with nothing
        // added.
        wiz.setTitleFormat(new MessageFormat("{0}")); //$NON-NLS-1$
        wiz.setTitle(LWEI18N.getInstance().getProperty("i18n.NewUDWProject.Title", "New Project")); //$NON-NLS-1$ //$NON-NLS-2$

        // notify blocks until the dialog closes; only Finish goes on, and Cancel or closing the
        // dialog creates nothing.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            final LogoProgressBar progressBar = new LogoProgressBar();
            // The callable carries the same progress bar so that executeProjects can dispose of it
            // once the opening work has finished.
            Callable<Object> callable = new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    executeProjects(wiz,progressBar);
                    return true;
                }
            };
            progressBar.display(callable);
        }
    }

    //开始执行创建项目内容
    private void executeProjects(WizardDescriptor wiz, final LogoProgressBar progressBar) {
        // All disk work happens here; the returned set holds the project folder first, then the
        // page data objects.
        Set newObjects = initProject(wiz);

        // Clear cached non-project folders before looking up the new project.
        ProjectManager.getDefault().clearNonProjectCache();

        // Shows the wait cursor while the new objects are opened.
        ProjectUtilities.WaitCursor.show();

        // With no created objects there is nothing to open.
        if (newObjects == null || newObjects.isEmpty()) {
            return;
        }

                // Try to get a project and DataObject to select
        LinkedList<DataObject> filesToOpen = new LinkedList<DataObject>(); // DataObject files to open
        List<Project> projectsToOpen = new LinkedList<Project>(); // Project files to open
        // Sized to the number of objects; it is counted down by each posted selection task or when
        // findProject fails, and the await below blocks until the count reaches zero.
        final CountDownLatch latch = new CountDownLatch(newObjects.size());
        for (Object obj : newObjects) {
            DataObject newDo;
            FileObject newFo;
            // Both DataObjects and FileObjects are reduced to a pair of data object and primary
            // file; a FileObject with no data object is reported and skipped.
            if (obj instanceof DataObject) {
                newDo = (DataObject) obj;
                newFo = newDo.getPrimaryFile();
            } else if (obj instanceof FileObject) {
                newFo = (FileObject) obj;
                try {
                    newDo = DataObject.find(newFo);
                } catch (DataObjectNotFoundException e) {
                    ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
                    continue;
                }
            } else {
                ErrorManager.getDefault().log(ErrorManager.WARNING, "Found unrecognized object " + obj + " in result set from instantiate()"); //NOI18N
                continue;
            }

            // A folder that ProjectManager recognizes as a project is opened as a project; other
            // folders and plain files are opened as files.
            if (newFo.isFolder()) {
                try {
                    Project p = ProjectManager.getDefault().findProject(newFo);
                    if (p != null) {
                        projectsToOpen.add(p);
                    } else {
                        filesToOpen.add(newDo);
                    }
                } catch (IOException e) {
                    ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
                    latch.countDown();
                    continue;
                }
            } else {
                filesToOpen.add(newDo);
            }
            // Only the first project found is opened and selected; since initProject puts the
            // project folder first, this is the new project.
            final Project lastProject = projectsToOpen.size() > 0 ? projectsToOpen.get(0) : null;

            OpenProjectList.getDefault().open(new Project[]{lastProject}, false, true);

            // Showing the project tab is a Swing operation, so it is queued on the event thread.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ProjectUtilities.makeProjectTabVisible();
                }
            });

            // Runs after 500 ms on the project tab's processor; it walks filesToOpen as it stands
            // when it runs, not only this pass's object, and then counts down the latch.
            ProjectTab.RP.post(
                    new Runnable() {
                        public void run() {
                            if (lastProject != null) {
                                ProjectUtilities.selectAndExpandProject(lastProject);
                            }
                            for (DataObject d : filesToOpen) {
                                ProjectUtilities.openAndSelectNewObject(d);
                            }
                            latch.countDown();
                        }
                    }
            ,500);
        }
        // The progress bar is disposed of whether the wait ends normally or is interrupted.
        try {
            latch.await();
            progressBar.dispose();
        } catch (InterruptedException ex) {
            progressBar.dispose();
        }

    }

    private Set initProject(WizardDescriptor wiz) {

        Set<DataObject> resultSet = new LinkedHashSet<DataObject>();

        // Both values come from the wizard panel, which stores them as the "projdir" File and the
        // "resolution" String.
        File dirF = FileUtil.normalizeFile((File) wiz.getProperty("projdir")); //NOI18N
        String resolution = (String) wiz.getProperty("resolution"); //NOI18N

        // Creates any missing parent directories; an existing directory is left as it is.
        dirF.mkdirs();
        Preferences pref = Preferences.userRoot();
       
        // Remembers the new project path in user preferences; a failed flush is only logged and
        // creation goes on.
        pref.put("openedProjectPath", dirF.getPath());
        try {
            pref.flush();
        } catch (Exception ex) {
            SWELog.log("graph  close###: exception when save preference object ", Level.INFO, "openedProjectPath");
        }
        // The project starts as a copy of the template folder, from which login.html and
        // forward.htm are then removed.
        UdwUtils.copyDirectiory(UdwLocalFileSystem.TEMPLATE_FOLDER, dirF);
        try {
            UdwUtils.delete(new File(dirF.getAbsoluteFile() + File.separator + "login.html"));
            UdwUtils.delete(new File(dirF.getAbsoluteFile() + File.separator + "forward.htm"));
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }


        // For "1024*768" these give width 1024 and height 768, which go both into project.xml and
        // into the generated main page.
        int width = getPageWidthFromResolution(resolution);
        int height = getPageHeightFromResolution(resolution);



        // Builds the project model that is serialized to project.xml, with version, type, product,
        // name and resolution.
        TProjectObj projectObj = new TProjectObj();
        projectObj.setVersion(Version.getCurrentVersion().toString());
        projectObj.setType(LWEProperties.getInstance().getProperty("company"));
        projectObj.setProduct(LWEProperties.getInstance().getProperty("product"));
        projectObj.setName(getProjectName(dirF));
        TResolution res = new TResolution();
        res.setHeight(height + "");
        res.setWidth(width + "");
        projectObj.setResolution(res);

        List<TPage> pages = new ArrayList<TPage>();

        // Three pages are declared in order: main, nav and tagtable.
        TPage main = new TPage();
        main.setPageName("main");
        main.setPageTitle(UDWProject.MAIN_PAGE_NODE_NAME);
        pages.add(main);

        TPage nav = new TPage();
        nav.setPageName("nav");
        nav.setPageTitle(UDWProject.NAV_PAGE_NODE_NAME);
        pages.add(nav);
        //tag table
        TPage tag = new TPage();
        tag.setPageName("tagtable");
        tag.setPageTitle("tagtable");
        pages.add(tag);

        projectObj.setPages(pages);

        // The XML is written with FileWriter, so it uses the platform default encoding; a write
        // error is printed and creation continues.
        String content = ConverterUtil.convertToXml(projectObj);
        File f = new File(dirF.getPath() + File.separator + "project.xml");
        try {
            FileWriter fileWriter = new FileWriter(f);
            fileWriter.write(content);
            fileWriter.close();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        // main.htm is generated with the page size; nav.htm is generated with a null second
        // argument.
        PageFileGenerator.getIncetence().generatPageHtmlByInit(dirF.getPath() + File.separator + TEMPLATEPAGEHTML, width, height);
        PageFileGenerator.getIncetence().generatNavHtml(dirF.getPath() + File.separator + TEMPLATENAVHTML, null);

        FileObject dir = null;
        try {
            // createFolder returns the existing folder as a FileObject, so the directory made
            // above is reused.
            dir = FileUtil.createFolder(dirF);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        DataFolder folder = DataFolder.findFolder(dir);
        resultSet.add(folder);

        // Only page data objects other than "nav" are flagged as newly created and given the
        // resolution and working directory, then added after the folder.
        DataObject[] children = folder.getChildren();

        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof UdwPageDataObject) {
                    UdwPageDataObject vmDataObject = (UdwPageDataObject) children[i];
                    if (!vmDataObject.getName().equals("nav")) {
                        vmDataObject.setNewCreated(true);
                        vmDataObject.setResolution(resolution);
                        vmDataObject.setWorkingDir(dirF);
                        resultSet.add(vmDataObject);
                    }
                }
            }
        }


        // The parent of the new project becomes the default folder for the next project chooser.
        File parent = dirF.getParentFile();
        if (parent != null && parent.exists()) {
            ProjectChooser.setProjectsFolder(parent);
        }
        return resultSet;

    }

    /**
     * Takes the text after the last separator, so "/work/demo" gives "demo".
     */
    private String getProjectName(File projectDir) {
        String projectName = "";
        String projectPath = projectDir.getAbsolutePath();
        projectName = projectPath.substring(projectPath.lastIndexOf(File.separator)+1);
        return projectName;
    }


    /**
     * For "1024*768", indexOf("*") is 4 and substring(0, 4) is "1024"; a string without "*" makes
     * substring throw.
     */
    private int getPageWidthFromResolution(String resolution) {
        return Integer.parseInt(resolution.substring(0, resolution.indexOf("*")));
    }

    /**
     * For "1024*768" this parses "768"; without a "*" the index becomes 0 and the whole string is
     * parsed as the height.
     */
    private int getPageHeightFromResolution(String resolution) {
        return Integer.parseInt(resolution.substring(resolution.indexOf("*") + 1, resolution.length()));
    }

    @Override
    protected String getDisplayName() {
        // Localized label, falling back to "New Project".
        return LWEI18N.getInstance().getProperty("i18n.Action.NewUDWProject", "New Project");
    }

    @Override
    protected Icon getIcon() {
        Icon icon = LWEImageUtils.getCompanyScaleIcon("New", "png", "Unknown.png");
        return icon;
    }




}
