/*
 * Shows a page as a leaf node in the project tree, picking its icon, actions and label from the
 * page's base name: "main", "nav", "login" or any other. project.xml is the state these methods
 * share. getDisplayName re-reads it on every call. setName writes a new title into it and
 * refreshes the matching open editor's tab. destroy removes the page's entry from it, together
 * with the page's generated files and its reference maps. Each of these parses the file into a
 * TProjectObj and, when changing it, writes the whole serialized object back.
 */
package com.zenridor.core.filetype.page.nodes;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.core.filetype.UDWReference;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.netbeans.api.actions.Savable;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

public class PageNode extends DataNode {

    /**
     * Page data object; its working directory locates project.xml and forward.htm for rename and
     * display name.
     */
    private UdwPageDataObject obj;
    private static String DELETE = "PAGE_DELETE";
    /**
     * Message shown when a requested title is already used by some page.
     */
    private static String RENAME = LWEI18N.getInstance().getProperty("i18n.RenamePage.Duplicate_Error", "can not duplicate page name");
    public static final String MAIN_PAGE_NODE_NAME = LWEI18N.getInstance().getProperty("i18n.UDWProject.HomePage", "Home Page");
    public static final String LOGIN_PAGE_NODE_NAME = LWEI18N.getInstance().getProperty("i18n.UDWProject.LoginPage", "Login Page");
    public static final String DISABLED = "(" + LWEI18N.getInstance().getProperty("i18n.Login.action.page.disabled", "disabled") + ")";
    /**
     * Built from UDWProject's login label plus the bracketed disabled suffix, e.g. "<login label>
     * (disabled)" with the default suffix text.
     */
    public static final String LOGIN_PAGE_DISABLED_NODE_NAME = UDWProject.LOGIN_PAGE_NODE_NAME + " " + DISABLED;
    public static final String NAV_PAGE_NODE_NAME = LWEI18N.getInstance().getProperty("i18n.UDWProject.Navigator", "Navigator");
    private Dimension resolution;

    public PageNode(UdwPageDataObject obj) {
        super(obj, Children.LEAF);
        this.obj = obj;
    }

    /**
     * Used by UdwPageDataObject.createNodeDelegate so the node shares the data object's lookup.
     */
    public PageNode(UdwPageDataObject obj, Lookup lookup) {
        super(obj, Children.LEAF, lookup);
        this.obj = obj;
    }

    @Override
    public Image getIcon(int type) {
        if (getDataObject().getName().equals("nav")) {
            Icon i = LWEImageUtils.getCompanyScaleIcon("navigator", "png", "Unknown.png");
            // The cast assumes getCompanyScaleIcon returns an ImageIcon; any other Icon type would
            // throw ClassCastException here.
            return ((ImageIcon) i).getImage();
        } else if (getDataObject().getName().equals("main")) {
            Icon i = LWEImageUtils.getCompanyScaleIcon("home", "png", "Unknown.png");
            return ((ImageIcon) i).getImage();
        } else if (getDataObject().getName().equals("login")) {
            Icon i = LWEImageUtils.getCompanyScaleIcon("LoginPage", "png", "Unknown.png");
            return ((ImageIcon) i).getImage();
        } else {
            Icon i = LWEImageUtils.getCompanyScaleIcon("pages-main", "png", "Unknown.png");
            return ((ImageIcon) i).getImage();
        }
    }

    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }

    @Override
    public Action[] getActions(boolean context) {

        // The super list is trimmed by position, so the kept actions depend on DataNode's action
        // order.
        Action[] actions = super.getActions(context);
        
        // Home and navigator pages keep only the first action.
        if (obj.getName().equals("main") || obj.getName().equals("nav")) {
            // not allowed to rename and copy
            return getHomePageNodeActions(actions);
            
        } else if (obj.getName().equals("login")) {
            return getLoginPageNodeActions(actions);
            
        } else {
            return getNomalPageNodeActions(actions);
            
        }
    }

    private Action[] getNomalPageNodeActions(Action[] actions) {
        List<Action> list = new ArrayList<Action>();
        // Ordinary pages keep the first three entries, which requires the super array to hold at
        // least three, or indexing throws.
        list.add(actions[0]);
        list.add(actions[1]);
        list.add(actions[2]);
        return list.toArray(new Action[list.size()]);
    }
    
    private Action[] getLoginPageNodeActions(Action[] actions) {
        List<Action> list = new ArrayList<Action>();
        // The login page keeps the first two actions.
        list.add(actions[0]);
        list.add(actions[1]);
        return list.toArray(new Action[list.size()]);
    }
    
    private Action[] getHomePageNodeActions(Action[] actions) {
        List<Action> list = new ArrayList<Action>();
        list.add(actions[0]);
        return list.toArray(new Action[list.size()]);
    }

    @Override
    public boolean canCut() {
        return false;
    }

    @Override
    public boolean canCopy() {
        return false;
    }

    @Override
    public boolean canDestroy() {
        return true;
    }

    @Override
    public void setName(final String name) {
        super.getDisplayName();
        String newname = name;
        // (> <) ' " \ . , ;
        newname = newname.replace(">", "");
        newname = newname.replace("<", "");
        newname = newname.replace("'", "");
        newname = newname.replace("\"", "");
        newname = newname.replace("\\", "");
        newname = newname.replace(".", "");
        newname = newname.replace(",", "");
        newname = newname.replace(";", "");
        if (newname.length() < 1) {
            return;
        }
        // The same project.xml that getDisplayName reads is loaded here, so a successful write
        // changes the label shown next.
        String path = obj.getWorkingDir().getPath() + File.separator + "project.xml";
        File f = new File(path);
        String content = null;
        try {
            content = FileUtils.readFileToString(f);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        TProjectObj projectObj = (TProjectObj) ConverterUtil.converyToJavaBean(content, TProjectObj.class);
        if (null != projectObj) {
            List<TPage> pages = projectObj.getPages();
            if (null != pages && pages.size() > 0) {

                // Titles of all pages, this one's included, are checked, so re-entering the
                // current title also shows the duplicate dialog.
                if (!isExist(newname, pages)) {
                    // The node keeps the page name, by which the tree finds it; what is renamed is
                    // the page title in project.xml.
                    for (int i = 0; i < pages.size(); i++) {
                        TPage page = pages.get(i);
                        // The entry is found by the primary file's base name, which stays fixed
                        // while only the title changes.
                        if (page.getPageName().equals(obj.getPrimaryFile().getName())) {
                            page.setPageTitle(newname);
                            setDisplayName(newname);
                            break;
                        }
                    }

                    // The whole project object is serialized and overwrites project.xml.
                    content = ConverterUtil.convertToXml(projectObj);
                    try {
                        FileWriter fileWriter = new FileWriter(f);
                        fileWriter.write(content);
                        fileWriter.close();
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    // Deferred to the event dispatch thread, as Swing component updates require,
                    // and run after this method returns.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Set<TopComponent> topcomponents = TopComponent.getRegistry().getOpened();
                            for(TopComponent component : topcomponents) {
                                if(component instanceof UdwpTopComponent) {
                                    // Only the first open editor whose data object's node delegate
                                    // equals this node is updated; the flag passed is true when
                                    // its lookup holds a Savable.
                                    if(((UdwpTopComponent)component).dataObj().getNodeDelegate().equals(PageNode.this)) {
                                        String supposedName = ((UdwpTopComponent)component).updateTitle(((UdwpTopComponent)component).getUdwLkp().lookup(Savable.class) != null);
                                        component.setHtmlDisplayName(supposedName);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                } else {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(RENAME));
                }
            }
        }
    }

    /**
     * Exact, case-sensitive title comparison: with titles "Home" and "About", "about" gives false;
     * a null or empty list also gives false.
     */
    private boolean isExist(String name, List<TPage> pages) {
        boolean flag = false;
        if (null != pages && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                TPage page = pages.get(i);
                if (page.getPageTitle().equals(name)) {
                    flag = true;
                    return flag;
                }
            }
            return flag;
        } else {
            return flag;
        }
    }

    @Override
    public void setName(final String name, boolean rename) {
        // Plain DataNode rename with no title logic; UdwPageDataObject uses it to set the node
        // name to the page name.
        super.setName(name, rename);

    }

    @Override
    public String getDisplayName() {

        // Returns null when project.xml does not parse or lists no entry for this page's name.
        String s = null;
        String path = obj.getWorkingDir().getPath() + File.separator + "project.xml";
        File f = new File(path);
        String content = null;
        try {
            content = FileUtils.readFileToString(f);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        TProjectObj projectObj = (TProjectObj) ConverterUtil.converyToJavaBean(content, TProjectObj.class);
        if (null != projectObj) {
            List<TPage> pages = projectObj.getPages();
            if (null != pages && pages.size() > 0) {
                for (int i = 0; i < pages.size(); i++) {
                    TPage page = pages.get(i);
                    if (page.getPageName().equals(obj.getName())) {
                        // Fixed pages show their localized label in place of the stored title.
                        String pageName = getI18nNameByName(obj.getName());
                        if (pageName != null) {
                            return pageName;
                        }else{
                            return page.getPageTitle();
                        }
                    }
                }
            }
        }
        return s;
    }
    
    /**
     * Maps "main" to the home label, "nav" to the navigator label and "login" to the login label,
     * or to its disabled variant when forward.htm is absent from the working directory; any other
     * name gives null.
     */
    private String getI18nNameByName(String name) {
        if (name.equals("main")) {
            return MAIN_PAGE_NODE_NAME;
        } else if (name.equals("nav")) {
            return NAV_PAGE_NODE_NAME;
        } else if (name.equals("login")) {
            File foward = new File(obj.getWorkingDir().getPath() + File.separator + "forward" + ".htm");
            if(foward.exists()){
                return LOGIN_PAGE_NODE_NAME;
            }else{
                return LOGIN_PAGE_DISABLED_NODE_NAME;
            }
        }
        return null;
    }

    @Override
    public boolean canRename() {
        // getName is the node name, which UdwPageDataObject sets to the page name, so home and
        // navigator pages cannot be renamed.
        if (getName().equals("main")||getName().equals("nav")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Drops the page from the unsaved reference map first, then cleans and saves the stored
     * reference maps.
     */
    private void clearRefMaps(String pageName) {
        UDWReference.removePageRefInUnsavePageRefMap(pageName);
        UDWReference.cleanAndSaveRefMapsByPageName(pageName);
    }

    @Override
    public void destroy() throws IOException {
        // The project is taken from the global action context and must be present, or the path
        // lookups below throw NullPointerException.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        // The name is captured before super.destroy deletes the data object.
        String name = obj.getName();
        clearRefMaps(name);
        super.destroy();
        if(name.equals("login")){
            // forward.htm is what getI18nNameByName checks to show the login page as enabled, so
            // it goes with the login page.
            UdwUtils.delete(new File(project.getProjectDirectory().getPath()+ File.separator + "forward" + ".htm"));
        }
        // The page's generated .htm and .html go with its .cmp.
        UdwUtils.delete(new File(project.getProjectDirectory().getPath() + File.separator + name + ".htm"));
        UdwUtils.delete(new File(project.getProjectDirectory().getPath() + File.separator + name + ".html"));
        String path = project.getProjectDirectory().getPath() + File.separator + "project.xml";
        File file = new File(path);
        String content = null;
        try {
            content = FileUtils.readFileToString(file);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        TProjectObj projectObj = (TProjectObj) ConverterUtil.converyToJavaBean(content, TProjectObj.class);
        if (null != projectObj) {
            List<TPage> pages = projectObj.getPages();
            if (null != pages && pages.size() > 0) {
                for (int i = 0; i < pages.size(); i++) {
                    TPage page = pages.get(i);
                    // Only the first entry with the matching page name is removed; breaking right
                    // away avoids walking a list that has just shifted.
                    if (page.getPageName().equals(name)) {
                        pages.remove(i);
                        break;
                    }
                }
            }

            // project.xml is rewritten whenever it parsed, even if no entry matched.
            content = ConverterUtil.convertToXml(projectObj);
            try {
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write(content);
                fileWriter.close();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    @Override
    protected Sheet createSheet() {
        // An empty properties set replaces DataNode's default sheet, so the properties window
        // shows nothing for a page.
        Sheet sheet = new Sheet();

        Sheet.Set set = Sheet.createPropertiesSet();
        sheet.put(set);

        return sheet;
    }

    public Dimension getResolution() {
        return resolution;
    }

    public void setResolution(Dimension resolution) {
        this.resolution = resolution;
    }
}
