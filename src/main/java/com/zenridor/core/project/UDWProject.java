/*
 * Represents a NetBeans project backed by a directory whose project.xml describes its pages. The
 * lookup exposes the project together with its information, logical view, action provider and
 * delete support. Page lists come from the parsed project.xml, and the last parsed result is kept
 * in projectInfo.
 */
package com.zenridor.core.project;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.commons.io.FileUtils;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.project.DeleteOperationImplementation;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

public class UDWProject implements Project {

    private final FileObject projectDir;
    private final ProjectState state;
    private Lookup lkp;
    private TProjectObj projectInfo;
    public final static String PROJECT_FILE = "project.xml";
    public final static String MAIN_PAGE = "main";
    public final static String LOGIN_PAGE = "login";
    /**
     * Resolved once when the class is initialised, so later lookups of these constants always
     * return the same text.
     */
    public final static String MAIN_PAGE_NODE_NAME = LWEI18N.getInstance().getProperty("i18n.UDWProject.HomePage", "Home Page");
    public final static String LOGIN_PAGE_NODE_NAME = LWEI18N.getInstance().getProperty("i18n.UDWProject.LoginPage", "Login Page");
    public final static String DISABLED = "(" + LWEI18N.getInstance().getProperty("i18n.Login.action.page.disabled", "disabled") + ")";
    public final static String LOGIN_PAGE_DISABLED_NODE_NAME = LOGIN_PAGE_NODE_NAME + " " + DISABLED;
    public final static String NAV_PAGE = "nav";
    public final static String NAV_PAGE_NODE_NAME = LWEI18N.getInstance().getProperty("i18n.UDWProject.Navigator", "Navigator");
    public final static String TAGTABLE = "tagtable";
    public final static String THINGTABLE = "iottable";
    public final static String DEFAULT_PAGENAME = "page_";
    public final static String IMAGE_PROPERTIES_NAME = "img.pts";
    public final static String TAG_REF_NAME = "tag.ref";
    public final static String FILE_REF_NAME = "file.ref";
    public final static String THING_REF_NAME = "iot.ref";
    public final static String FILE_FOLDER_NAME = "file";
    public final static String HTTPS_FOLDER_NAME = "https";
    public final static String FORWARD_PAGE = "forward";

    public UDWProject(final FileObject dir, final ProjectState state) {
        this.projectDir = dir;
        this.state = state;
    }

    @Override
    public FileObject getProjectDirectory() {
        return projectDir;
    }

    public ProjectState getProjectState() {
        return state;
    }

    /**
     * Returns titles, not names, and each call reads project.xml again.
     */
    public List<String> getContentPages() {
        List<String> result = new ArrayList<String>();
        TProjectObj projectObj = getProjectInfoObject();
        if (null != projectObj) {
            List<TPage> pages = projectObj.getPages();
            if (null != pages && pages.size() > 0) {
                for (TPage page : pages) {
                    // Example: pages named main, page_2 and login give the titles of the first
                    // two; the prefix test also accepts any name that merely starts with main.
                    if (page.getPageName().startsWith(DEFAULT_PAGENAME) || page.getPageName().startsWith(MAIN_PAGE)) {
                        result.add(page.getPageTitle());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unlike getContentPages, returns every page name in the order of the parsed list.
     */
    public List<String> getAllPages() {
        List<String> result = new ArrayList<String>();
        TProjectObj projectObj = getProjectInfoObject();
        if (null != projectObj) {
            List<TPage> pages = projectObj.getPages();
            if (null != pages && pages.size() > 0) {
                for (TPage page : pages) {
                    result.add(page.getPageName());
                }
            }
        }
        return result;
    }

    /**
     * Always reads and parses the file again and replaces the cached projectInfo; if reading
     * fails, the exception is logged and null content is passed on to the converter.
     */
    public TProjectObj getProjectInfoObject() {
        String path = this.projectDir.getPath() + File.separator + PROJECT_FILE;
        File f = new File(path);
        String content = null;
        try {
            content = FileUtils.readFileToString(f);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        TProjectObj projectObj = ConverterUtil.converyToJavaBean(content, TProjectObj.class);
        // Side effect: the shared customized-files manager is reloaded from this project's
        // directory on every call.
        CustomizeComponentFilesManager.getInstance().loadCustomizeFiles(this.projectDir.getPath());
        projectInfo = projectObj;
        return projectObj;
    }

    @Override
    public Lookup getLookup() {
        // Built once on first request, and the same fixed set is returned afterwards.
        if (lkp == null) {
            lkp = Lookups.fixed(new Object[]{
                this,
                new UDWProjectInfo(),
                new UDWProjectLogicalView(this),
                new UdwActionProvider(),
                new UDWProjectOperation(this),});
        }
        return lkp;
    }

    public TProjectObj getProjectInfo() {
        // Loads lazily, while setProjectInfo can replace the cached object without touching
        // project.xml.
        if (null == projectInfo) {
            return getProjectInfoObject();
        }
        return projectInfo;
    }

    public void setProjectInfo(TProjectObj projectInfo) {
        this.projectInfo = projectInfo;
    }

    private final class UDWProjectOperation implements DeleteOperationImplementation {

        private final UDWProject project;

        private UDWProjectOperation(UDWProject project) {
            this.project = project;
        }

        /**
         * Every direct child of the project directory counts as data, so an existing project.xml
         * appears both here and in the metadata list.
         */
        @Override
        public List<FileObject> getDataFiles() {
            List<FileObject> files = new ArrayList<FileObject>();
            FileObject[] projectChildren = project.getProjectDirectory().getChildren();
            for (FileObject fileObject : projectChildren) {
                addFile(project.getProjectDirectory(), fileObject.getNameExt(), files);
            }
            return files;
        }

        /**
         * Names that cannot be resolved are skipped rather than added as null.
         */
        private void addFile(FileObject projectDirectory, String fileName, List<FileObject> result) {
            FileObject file = projectDirectory.getFileObject(fileName);
            if (file != null) {
                result.add(file);
            }
        }

        @Override
        public List<FileObject> getMetadataFiles() {
            FileObject projectDirectory = project.getProjectDirectory();
            List<FileObject> files = new ArrayList<FileObject>();
            addFile(projectDirectory, PROJECT_FILE, files);
            return files;
        }

        @Override
        public void notifyDeleting() throws IOException {
        }

        @Override
        public void notifyDeleted() throws IOException {
        }
    }

    private class UDWProjectInfo implements ProjectInformation {

        /**
         * Both the name and the display name are the project directory's name.
         */
        @Override
        public String getName() {
            return getProjectDirectory().getName();
        }

        @Override
        public String getDisplayName() {
            return getName();
        }

        @Override
        public Icon getIcon() {
            // The icon is looked up again on each call.
            Icon icon = LWEImageUtils.getCompanyScaleIcon("web application", "png", "Unknown.png");
            return icon;
        }

        @Override
        public Project getProject() {
            return UDWProject.this;
        }

        /**
         * Listeners are not stored, so no change events are ever sent.
         */
        @Override
        public void addPropertyChangeListener(PropertyChangeListener pcl) {
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener pcl) {

        }
    }
}
