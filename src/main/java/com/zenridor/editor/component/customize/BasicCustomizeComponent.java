/*
 * Turns a parsed customize-component XML description (TCustomizeComponentObj) into an editor
 * component. The constructor sizes the component from the XML, builds its properties through
 * XmlPropertyFactory and records each property's script hook as a PropertyJsMethod. The directory
 * holding the XML file becomes componentPath, the root from which the HTML template and resource
 * files are resolved. Rendering fills that template with the current size and id.
 * createNewInstance passes the same tCompObj to each copy, then copies the JS, CSS and hook files
 * from componentPath into the first open project and registers them with
 * CustomizeComponentFilesManager.
 */
package com.zenridor.editor.component.customize;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.ComponentHtmlGenerator;
import com.zenridor.core.project.CustomizeComponentFilesManager;
import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.IComponentWithImages;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.PropertyUtils;
import com.zenridor.editor.component.property.XmlPropertyFactory;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.util.Exceptions;

public class BasicCustomizeComponent extends Component implements IComponentWithImages {

    /**
     * Path of the XML description this component was read from; it is also the key under which the
     * copied files are registered with CustomizeComponentFilesManager.
     */
    protected String fullXmlFileName;
    /**
     * Directory prefix of fullXmlFileName, ending in a separator; template and resource paths from
     * the XML are appended to it directly, with no separator added.
     */
    protected String componentPath;
    protected TCustomizeComponentObj tCompObj;
    /**
     * Script hooks keyed by property id, including the size property's id when the XML gives the
     * size a hook; these are the entries createNewInstance copies into the project.
     */
    protected Map<String, PropertyJsMethod> jsMethods = new HashMap<String, PropertyJsMethod>();

    /**
     * initCustomizeProperties is an overridable call made from this constructor, so in a subclass
     * it runs before the subclass's own field initializers and constructor body.
     */
    public BasicCustomizeComponent(String xmlFileName, TCustomizeComponentObj tCompObj) {
        super(tCompObj.getName());
        setIconFileName(tCompObj.getName() + "Component");
        this.tCompObj = tCompObj;
        fullXmlFileName = xmlFileName;
        componentPath = getComponentPath(xmlFileName);

        // The XML gives one max and one min value, so both limits are square: a max of 500 becomes
        // Dimension(500, 500).
        maxSize.setValue(new Dimension(tCompObj.getSize().getMax(), tCompObj.getSize().getMax()));
        minSize.setValue(new Dimension(tCompObj.getSize().getMin(), tCompObj.getSize().getMin()));
        // Width and height from the XML are set as both the current and the default value of the
        // size property.
        getSize().setValue(new Dimension(tCompObj.getSize().getWidth(), tCompObj.getSize().getHeight()));
        getSize().setDefaultValue(new Dimension(tCompObj.getSize().getWidth(), tCompObj.getSize().getHeight()));
        initCustomizeProperties(this.tCompObj);
        this.setResizeAble(true);
    }

    /**
     * Creates one ComponentProperty per XML property entry, in list order, and hides the ones the
     * XML marks as not visible.
     */
    protected void initCustomizeProperties(TCustomizeComponentObj tCompObj) {
        List<ComponentProperty> customizeProperties = new ArrayList<>();
        List<TCustomizePropertyObj> tPropObjs = tCompObj.getProperties();
        for (TCustomizePropertyObj tPropObj : tPropObjs) {
            // The trend title entry gets a localized default, with fallback "Trend View", written
            // into the XML object itself; because tCompObj is shared with copies, later instances
            // start from that value too.
            if(tPropObj.getId().equalsIgnoreCase("PROPERTY_TREND_TITLE_TEXT_VALUE")) 
            {
                String title = LWEI18N.getInstance().getProperty("i18n.Component.TrendView.DefaultName", 
                        "Trend View");               
                tPropObj.setVlaue(title);
            }            
            ComponentProperty property = XmlPropertyFactory.getInstance().createComponentProperty(tPropObj);
            property.setComponent(this);
            property.setHidden(!tPropObj.isVisiable());
            customizeProperties.add(property);

            // Only properties that declare a hook get a jsMethods entry; a later property with the
            // same id replaces the earlier entry.
            if (property.getJsMethod() != null) {
                PropertyJsMethod propJsMethod = PropertyJsMethod.getPropetyJsMethod(property.getJsMethod());
                jsMethods.put(property.getId(), propJsMethod);
            }
        }

        // The size hook is stored on the size property and registered under that property's id,
        // like any other property hook.
        String sizeJsMethod = tCompObj.getSize().getJsMethod();
        if (sizeJsMethod != null) {
            this.getSize().setJsMethod(sizeJsMethod);
            PropertyJsMethod propJsMethod = PropertyJsMethod.getPropetyJsMethod(sizeJsMethod);
            jsMethods.put(getSize().getId(), propJsMethod);
        }
        addCustomizeProperties(customizeProperties);
    }

    /**
     * Stores each property under its id in the inherited properties table; a null list is ignored.
     */
    private void addCustomizeProperties(List<ComponentProperty> customizeProperties) {
        if (customizeProperties == null) {
            return;
        }
        for (ComponentProperty property : customizeProperties) {
            properties.put(property.getId(), property);
        }
    }

    @Override
    protected File getTemplate() {
        // Joins componentPath and the HTML file name from the XML, e.g. "/comps/gauge/" and
        // "gauge.html" give "/comps/gauge/gauge.html".
        File template = new File(componentPath + getHtmlFileName());
        return template;
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("width", ((Dimension) getSize().getValue()).width - 18 + "");
        parameterMap.put("height", ((Dimension) getSize().getValue()).height - 18 + "");
        parameterMap.put("id", getId());
        HashMap<String, String> map = ComponentHtmlGenerator.getIncetence().generatHtml(getTemplate(), parameterMap);
        htmlStr.setValue(map);
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        Component instance = new BasicCustomizeComponent(fullXmlFileName, tCompObj);
        copyResources2Project(jsMethods);
        return instance;
    }

    public String getDisplayName() {
        return tCompObj.getDisplayName();
    }

    public String getGroupName() {
        return tCompObj.getGroup();
    }

    public void setDisplayName(String displayName) {
        tCompObj.setDisplayName(displayName);
    }

    public String getHtmlFileName() {
        return tCompObj.getHtmlFileName();
    }

    public void setHtmlFileName(String htmlFileName) {
        tCompObj.setHtmlFileName(htmlFileName);
    }

    public String getComponentPath() {
        return componentPath;
    }

    public void setComponentPath(String componentPath) {
        this.componentPath = componentPath;
    }

    /**
     * Copies each listed resource from componentPath into the same relative path under the project
     * directory, skipping null or blank entries and files that already exist there. Every
     * remaining entry is recorded in allFiles, whether it was copied or already present. A failed
     * copy shows an error dialog and returns false at once, so later entries are neither copied
     * nor recorded; a null list returns true.
     */
    protected boolean copyCustomizeFiles(List<String> files, Set<String> allFiles) {
        if (null == files) {
            return true;
        }
        for (String file : files) {
            if (file != null && !file.trim().equals("")) {
                // XML entries use '/' as the separator; on Windows "js/app.js" becomes "js\app.js"
                // before it is joined to both roots and recorded.
                file = file.replace("/", File.separator);

                FileObject projectDir = getUDWProject().getProjectDirectory();

                String projPath = projectDir.getPath();
                String projJsPath = projPath + File.separator + file;
                File projCusJsFile = new File(projJsPath);
                if (!projCusJsFile.exists()) {
                    String compJsFilePath = componentPath + file;
                    File compJsFile = new File(compJsFilePath);
                    try {
                        UdwUtils.copyFile(compJsFile, projCusJsFile);
                    } catch (IOException ex) {
                        NotifyDescriptor nd = new NotifyDescriptor.Message(
                                LWEI18N.getInstance().getProperty(
                                "i18n.action.component.file.error.notFound",
                                "File not found: % !Please check the xml file.", new String[]{file}),
                                NotifyDescriptor.ERROR_MESSAGE);
                        DialogDisplayer.getDefault().notify(nd);
                        return false;
                    }
                }
                allFiles.add(file);
            }
        }
        return true;
    }

    /**
     * Gathers the project-relative names of all JS, CSS and hook files in one set, handling the JS
     * list first, then the CSS list, then the hooks. The set is handed to
     * CustomizeComponentFilesManager under fullXmlFileName.
     */
    protected void copyResources2Project(Map<String, PropertyJsMethod> jsMethods) {
        Set<String> allFiles = new HashSet<>();

        copyCustomizeFiles(tCompObj.getJsFiles(), allFiles);
        copyCustomizeFiles(tCompObj.getCssFiles(), allFiles);
        FileObject projectDir = getUDWProject().getProjectDirectory();
        for (PropertyJsMethod propJsMethod : jsMethods.values()) {
            copyResource2Project(propJsMethod, projectDir, allFiles);
        }
        CustomizeComponentFilesManager.getInstance().addCustomizeComponentFiles(fullXmlFileName, allFiles);
    }

    public String getFullXmlFileName() {
        return fullXmlFileName;
    }

    /**
     * Copies a hook's source file, componentPath plus its path, into the project's js folder under
     * its fileName; for the path "lib/gauge.js" the target is the project's js/gauge.js. Hooks
     * without a path are skipped. A copy failure is only printed, and the path is still added to
     * allFiles in its '/'-separated form.
     */
    private void copyResource2Project(PropertyJsMethod propJsMethod, FileObject projectDir, Set<String> allFiles) {
        if (propJsMethod.getPath() == null) {
            return;
        }

        String projPath = projectDir.getPath();
        String projJsPath = projPath + File.separator + "js" + File.separator;
        String projCusJsPath = projJsPath + propJsMethod.getFileName();
        File projCusJsFile = new File(projCusJsPath);
        if (!projCusJsFile.exists()) {
            String compJsFilePath = componentPath + propJsMethod.getPath();
            File compJsFile = new File(compJsFilePath);
            try {
                UdwUtils.copyFile(compJsFile, projCusJsFile);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        allFiles.add(propJsMethod.getPath());
    }

    /**
     * Takes the first entry of the open project list, cast to UDWProject; returns null when no
     * project is open.
     */
    protected UDWProject getUDWProject() {
        UDWProject udwProject = null;
        Project[] projects = OpenProjectList.getDefault().getOpenProjects();
        if (projects.length > 0) {
            udwProject = (UDWProject) projects[0];
        }
        return udwProject;
    }

    public Map<String, PropertyJsMethod> getJsMethods() {
        return jsMethods;
    }

    public List<String> getJSFiles() {
        return tCompObj.getJsFiles();
    }

    public List<String> getCSSFiles() {
        return tCompObj.getCssFiles();
    }

    private String getComponentPath(String xmlFileName) {
        // Keeps everything up to and including the last separator, so "/comps/gauge/gauge.xml"
        // gives "/comps/gauge/". With no separator the end index is 0 and the result is empty, so
        // resource paths stay relative to the working directory.
        int endIndex = xmlFileName.lastIndexOf(File.separator) + 1;
        String path = xmlFileName.substring(0, endIndex);
        return path;
    }

    @Override
    public boolean isAllowedToPaste(BasicScene scene) {
        if(this.getName().toLowerCase().equals("login"))
            return false;
        return isCustomizeComponentAllowToPaste(scene);
    }
    
    protected boolean isCustomizeComponentAllowToPaste(BasicScene scene)
    {
        if(scene instanceof EditScene && !"login".equals(scene.getDataObject().getName().toLowerCase()))
            return true;
        return false;
    }

    @Override
    public void checkReferencedImageFileIsExist() {
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(
            this.getProperty("PROPERTY_Image")
        );
    }
    
    @Override
    public String GetHelpID()
    {
        SWELog.log("***Name of customized component  ", Level.INFO, getName());
        if (getName().equals("AnalogValue"))
        {
            String id = "Component" + "." + "DataValue";
            return id;
        }
        
        if (getName().equals("TrendView"))
        {
            String id = "Component" + "." + "Trendview";
            return id;
        }
        
        String id = "Component" + "." + getName();
          return id;
    }
    
    
}
