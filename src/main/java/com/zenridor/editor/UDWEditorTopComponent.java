/*
 * Hosts a visual page editor inside a NetBeans window. init binds a page data object, closes three
 * standard IDE windows by ID, and picks a palette. It then builds a proxy lookup and a ViewPanel
 * whose scene is either loaded from the page's .cmp file or created empty at the size given by the
 * resolution string. The scene's add, remove and selection events feed the explorer manager
 * through ExplorerSceneListener, and the ContextActionController installs its actions on the scene
 * view. Closing offers to save while a Savable sits in the lookup, and window persistence stores
 * the .cmp path so the page can be rebuilt by readProperties.
 */
package com.zenridor.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.UDWReference;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.CustomizeComponentFilesManager;
import com.zenridor.core.ui.action.LWEPasteAction;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.actions.ContextActionController;
import com.zenridor.editor.actions.ExplorerSceneListener;
import com.zenridor.editor.browser.ViewPanel;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.palette.LWEPaletteControllerManager;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Keymap;

import org.netbeans.api.actions.Savable;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ui.OpenProjects;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.model.ObjectSceneEventType;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.netbeans.spi.palette.PaletteController;
import org.openide.actions.PasteAction;
import org.openide.explorer.ExplorerManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;

/**
 * A Visual Top Component (Container) that can be used to contain GraphScene
 * components in the view.
 *
 */
public class UDWEditorTopComponent extends UdwpTopComponent implements ExplorerManager.Provider {

    /**
     * Supplies the explorer manager, the explorer lookup and the action-map setup; init creates it
     * before the lookup and the editor are built, because both read it.
     */
    protected ContextActionController actionController;
    protected PaletteController compPalette = null;
    protected ViewPanel viewPanel;
    protected UdwPageDataObject obj;
    /**
     * These three values equal the JOptionPane return codes (YES 0, NO 1, CANCEL 2), so canClose
     * can compare the dialog result against them directly.
     */
    protected static final int NO_OPTION = 1;
    protected static final int YES_OPTION = 0;
    protected static final int CANCEL_OPTION = 2;

    /**
     * Builds nothing; init must run before any editor field is usable, as readProperties does when
     * it restores a page.
     */
    public UDWEditorTopComponent() {
    }

    public UDWEditorTopComponent(UdwPageDataObject udw) {
        init(udw);
    }

    /**
     * The order matters: initLookups reads the palette and the action controller set just above
     * it, and initBrowserEditor needs the controller's explorer manager and the layout set by
     * initComponents.
     */
    protected void init(UdwPageDataObject udw) {
        this.obj = udw;

        Project[] projects = OpenProjects.getDefault().getOpenProjects();
        SWELog.log("OpenProjects size in UDWEditorTopComponent INIT", Level.INFO, String.valueOf(projects.length));

        setHtmlDisplayName(udw.getNodeDelegate().getDisplayName());
        setName(udw.getName());

        SWELog.log("UDWEditorTopComponent page name ", Level.INFO, udw.getName());

        //close default IDE windows
        String[] tabsToClose = new String[]{"services", "navigatorTC", "projectTab_tc"};
        // Windows are found by window-system ID; IDs that match no window, or windows already
        // closed, are skipped.
        for (String tabName : tabsToClose) {
            final TopComponent tab = WindowManager.getDefault().findTopComponent(tabName);
            if (tab != null && tab.isOpened()) {
                tab.close();
            }
        }
        actionController = new ContextActionController();
        initComponents(this);
        initPaletteController(this);
        initLookups(this);
        initBrowserEditor();
        System.gc();
    }

    @Override
    public Action[] getActions() {
        return null;
    }

    /**
     * With no Savable in the lookup the page counts as unmodified and closes without asking; with
     * a null display name the scene is removed and closing proceeds without a dialog.
     */
    @Override
    public boolean canClose() {
        if (getLookup().lookup(Savable.class) != null) {
            if (null == dataObj().getNodeDelegate().getDisplayName()) {
                BasicScene editor = viewPanel.getScene();
                editor.remove();
                return true;
            }
            String msg = dataObj().getNodeDelegate().getDisplayName() + " " + LWEI18N.getInstance().getProperty("i18n.page.modified_save", " is modified.Do you want to save it?");
            String noticeTitle = LWEI18N.getInstance().getProperty("i18n.action.save.displayname");

            // The result picks the branch: Cancel (2) keeps the window, No (1) discards the scene,
            // Yes (0) saves then closes, and any other value, such as -1 when the dialog is
            // dismissed with its window button, keeps it open.
            int result = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), msg, noticeTitle, JOptionPane.YES_NO_CANCEL_OPTION);
            SWELog.log("user input option#####  ", Level.INFO, String.valueOf(result));
            if (result == CANCEL_OPTION) {
                return false;
            } else if (result == NO_OPTION) {
                BasicScene editor = viewPanel.getScene();
                editor.remove();
                editor = null;
                System.gc();
                return true;
            } else if (result == YES_OPTION) {
                saveImpl();
                return true;
            } else {
                SWELog.log("user input option#####  ", Level.INFO, "closed ?");
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        // Runs before obj is cleared, since it reads the page name through dataObj().
        cleanUnsavePageTagRefMap();
        SWELog.log("***closed component name : ", Level.INFO, getName());
        // After these fields are cleared, getters such as getViewPanel and getCompPalette return
        // null.
        obj = null;
        compPalette = null;
        viewPanel = null;
        actionController = null;
        System.gc();
    }

    /**
     * The map is keyed by the primary file's name without extension; nothing is removed when the
     * data object or its file is missing.
     */
    private void cleanUnsavePageTagRefMap() {
        if (null != dataObj() && dataObj().getPrimaryFile() != null) {
            String pageName = dataObj().getPrimaryFile().getName();
            UDWReference.removePageRefInUnsavePageRefMap(pageName);
        }
    }

    /**
     * The model path is the working directory plus the page name plus ".cmp", for example working
     * dir /w and page "home" give /w/home.cmp. A new page gets an empty component map and a
     * freshly written XML file, while an existing one is read from that file.
     */
    protected void initBrowserEditor() {
        UdwPageDataObject dataObject = this.obj;
        String rootPath = dataObject.getWorkingDir().getAbsolutePath();

        String pageName = dataObject.getPrimaryFile().getName();
        String filePath = rootPath + File.separator + pageName + ".cmp";
        Map resultMap = new HashMap<String, String>();
        if (dataObject.isNewCreated()) {
            // Both dimensions come from the resolution string, for example "800*600" gives width
            // 800 and height 600.
            int width = this.getPageWidthFromUdwData(dataObject);
            int height = this.getPageHeightFromUdwData(dataObject);
            viewPanel = new ViewPanel(resultMap, dataObject, rootPath, pageName, width, height, false);
            ComponentSaver.initPageXmlFile(width, height, filePath);
        } else {
            resultMap = ComponentReader.getComponentsFromXml(new File(filePath));
            // The reader's map must contain "pageWidth" and "pageHeight"; a missing key throws
            // NullPointerException and a non-numeric value throws NumberFormatException.
            int width = Integer.parseInt(resultMap.get("pageWidth").toString());
            int height = Integer.parseInt(resultMap.get("pageHeight").toString());
            viewPanel = new ViewPanel(resultMap, dataObject, rootPath, pageName, width, height, true);
        }
        SWELog.log("initBrowserEditor with page name  ", Level.INFO, pageName);
        System.gc();
        BasicScene editor = viewPanel.getScene();
        // Only these three scene event types are forwarded, which keeps the explorer manager's
        // nodes and selection in step with the scene.
        editor.addObjectSceneListener(new ExplorerSceneListener(
                getExplorerManager(), editor),
                new ObjectSceneEventType[]{
                    ObjectSceneEventType.OBJECT_ADDED,
                    ObjectSceneEventType.OBJECT_REMOVED,
                    ObjectSceneEventType.OBJECT_SELECTION_CHANGED
                });

        JScrollPane editorPane = new JScrollPane(viewPanel);
        initJScrollPane(editorPane);
        add(editorPane);

        // Actions go into the scene view's own action map, so they apply while that view holds the
        // focus.
        ActionMap map = editor.getView().getActionMap();
        actionController.setupActionMap(map);
    }

    private void initJScrollPane(JScrollPane editorPane) {
        editorPane.setBorder(null);
        editorPane.getViewport().setBorder(null);

        // keep the arrow keys from scrolling the pane
        InputMap im = editorPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Mapping a key to an action name that has no action disables the scroll pane's own
        // binding for it.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "none");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "none");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
    }

    /**
     * Expects "W*H" after trimming, for example "1024*768" gives 1024; a string without '*' makes
     * indexOf return -1 and substring throws.
     */
    protected int getPageWidthFromUdwData(UdwPageDataObject obj) {
        String resolition = obj.getResolution().trim();
        return Integer.parseInt(resolition.substring(0, resolition.indexOf("*")));
    }

    /**
     * For "1024*768" this parses "768"; without '*' the start index becomes 0 and the whole string
     * is parsed.
     */
    protected int getPageHeightFromUdwData(UdwPageDataObject obj) {
        String resolition = obj.getResolution().trim();
        return Integer.parseInt(resolition.substring(resolition.indexOf("*") + 1, resolition.length()));
    }

    /**
     * The choice depends only on the primary file name without extension: a page named "login"
     * gets the login palette and every other page gets the general one.
     */
    protected void initPaletteController(UDWEditorTopComponent tc) {
        if (this.obj.getPrimaryFile().getName().equals("login")) {
            tc.setCompPalette(LWEPaletteControllerManager.getInstance().getLoginPaletteController());
        } else {
            tc.setCompPalette(LWEPaletteControllerManager.getInstance().getPaletteController());
        }
    }

    /**
     * The combined lookup exposes the palette and data object, the controller's explorer lookup
     * built over this component's action map, and the inherited udwLkp; palette and controller
     * must be set before this runs.
     */
    protected static void initLookups(UDWEditorTopComponent tc) {
        ActionMap map = tc.getActionMap();
        Lookup[] lookups = new Lookup[]{
            Lookups.fixed(
                    new Object[]{
                        tc.getCompPalette(),
                        tc.dataObj(),}),
            tc.getActionController().createExplorerLookup(map),
            tc.udwLkp
        };
        tc.associateLookup(new ProxyLookup(lookups));
    }

    protected static void initComponents(UDWEditorTopComponent tc) {
        tc.setLayout(new BorderLayout());
    }

    /**
     * When the "openedPagePath" preference is absent, the window closes itself and skips
     * activation entirely.
     */
    @Override
    protected void componentActivated() {
        Preferences pref = Preferences.userRoot();
        String openPagePath = pref.get("openedPagePath", "#default#");
        SWELog.log("####openPagePath : ", Level.INFO, openPagePath);
        if(openPagePath.equals("#default#")){
            SWELog.log("####Do not open component  : ", Level.INFO, this.getName());
            this.close();
            return;
        }
        super.componentActivated();
        this.viewPanel = this.getViewPanel();
        SWELog.log("activated component name is  ", Level.INFO, this.getName());

        // The view panel is null once componentClosed has run, so refreshing is skipped then.
        if (null != this.viewPanel) {
            this.refreshPage();
            System.gc();
        }

    }

    @Override
    protected void componentOpened() {
        TopComponentGroup group = WindowManager.getDefault().findTopComponentGroup("UDWEditor"); // NOI18N
        if (group != null) {
            group.open();
        }
    }

    /**
     * Walks two levels of the scene tree: top-level layer widgets, then their children. Each
     * selected LogoWidget or LineWidget contributes its component; selected widgets of any other
     * type are ignored. Objects still in temp are those the scene considers selected that no
     * selected widget backs.
     */
    protected void refreshPage() {
        List<Widget> layoutwidgets = this.viewPanel.getScene().getChildren();
        System.gc();
        if (null != layoutwidgets && layoutwidgets.size() > 0) {
            HashSet selectedComp = new HashSet();
            Set selectedObjects = this.viewPanel.getScene().getSelectedObjects();
            HashSet temp = new HashSet(selectedObjects);
            for (int i = 0; i < layoutwidgets.size(); i++) {
                Widget layoutwidget = layoutwidgets.get(i);
                List<Widget> widgets = layoutwidget.getChildren();
                if (null != widgets && widgets.size() > 0) {
                    for (int j = 0; j < widgets.size(); j++) {
                        ObjectState state = widgets.get(j).getState();
                        if (state.isSelected()) {
                            if (widgets.get(j) instanceof LogoWidget) {
                                LogoWidget widget = (LogoWidget) widgets.get(j);
                                selectedComp.add(widget.getComp());
                                temp.remove(widget.getComp());
                                widget.setState(state);
                            } else if (widgets.get(j) instanceof LineWidget) {
                                LineWidget widget = (LineWidget) widgets.get(j);
                                selectedComp.add(widget.getComp());
                                temp.remove(widget.getComp());
                                widget.setState(state);
                            }
                        }
                    }
                }
            }
            // Two selection calls run in turn and the second decides the result; for example, with
            // scene selection {A, B} and only A's LogoWidget selected, temp is {B}, selectedComp
            // is {A}, and the scene ends with {A}.
            this.viewPanel.getScene().setSelectedObjects(temp);
            this.viewPanel.getScene().setSelectedObjects(selectedComp);
        }
    }

    /**
     * The scene itself writes its state out through saveToPage.
     */
    protected void persistentDomToHtmlFile() {
        BasicScene editor = this.viewPanel.getScene();
        editor.saveToPage();
    }

    public void updateBrowserSize(int width, int height) {
        this.viewPanel.updateSize(width, height);
    }

    public PaletteController getCompPalette() {
        return compPalette;
    }

    /**
     * The listener reacts only to selected-item changes: a selected item carrying a LineComponent
     * turns drawing mode on and any other item turns it off.
     */
    public void setCompPalette(PaletteController compPalette) {
        this.compPalette = compPalette;

        compPalette.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (PaletteController.PROP_SELECTED_ITEM.equals(evt.
                        getPropertyName())) {
                    Lookup selItem = compPalette.getSelectedItem();
                    // drawing mode is on while a line component is selected
                    if (null != selItem && null != viewPanel) {
                        LineComponent selNode =
                                selItem.lookup(LineComponent.class);
                        if (null != selNode) {
                            viewPanel.getScene().getSceneMouseAdapterManager().setIsDrawing(true);
                        } else {
                            viewPanel.getScene().getSceneMouseAdapterManager().setIsDrawing(false);
                        }
                    }
                }
            }
        });
    }

    public ViewPanel getViewPanel() {
        return viewPanel;
    }

    /**
     * Clearing the new-created flag makes the next initBrowserEditor read the saved .cmp file
     * instead of writing a fresh empty one.
     */
    protected void save(File f) {
        persistentDomToHtmlFile();
        obj.setNewCreated(false);
        FileUtil.toFileObject(FileUtil.normalizeFile(f));
    }

    public ContextActionController getActionController() {
        return actionController;
    }

    public ExplorerManager getExplorerManager() {
        return actionController.getExplorerManager();
    }

    /**
     * Saves the scene, then the customized component XML files under the page's working directory.
     * The title is recomputed afterwards on the event dispatch thread through invokeLater.
     */
    public void saveImpl() {
        FileObject primaryFile = obj.getPrimaryFile();
        File toFile = FileUtil.toFile(primaryFile);
        save(toFile);
        CustomizeComponentFilesManager.getInstance().saveCusXMLFiles(obj.getWorkingDir().getPath());
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String name = updateTitle(false);
                setHtmlDisplayName(name);
            }
        });
    }

    public DataObject dataObj() {
        return obj;
    }

    /**
     * Delegates to the view panel, so it fails once componentClosed has cleared that panel.
     */
    @Override
    public GraphScene getScene() {
        return viewPanel.getScene();
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Base editor pages use this help ID; the navigation subclass supplies its own.
        return new HelpCtx("TopComponent.WebPage");
    }

    /**
     * Rebuilds the editor from the path stored by writeProperties, but only when the
     * "openedProjectPath" preference is set and the file exists. The data object is marked as not
     * new so that init loads the existing .cmp instead of creating one.
     */
    protected void readProperties(java.util.Properties p) {
        p.getProperty("version");
        String path = p.getProperty("path");

        File f = new File(path);

        Preferences pref = Preferences.userRoot();
        String openProjectPath = pref.get("openedProjectPath", "#default#");
        SWELog.log("####openProjectPath : ", Level.INFO, openProjectPath);
        if(openProjectPath.equals("#default#")){
            SWELog.log("####Do not init page  : ", Level.INFO, path);
            return;
        }
        if (f.exists()) {
            FileObject page = FileUtil.toFileObject(FileUtil.normalizeFile(f));
            try {
                UdwPageDataObject udw = (UdwPageDataObject) DataObject.find(page);
                udw.setNewCreated(false);
                init(udw);
                ProjectUtilities.openAndSelectNewObject(udw);
            } catch (DataObjectNotFoundException ex) {
                // A path that no data object resolves is only reported, and the component stays
                // uninitialized.
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Stores the same .cmp path that initBrowserEditor reads, for example /w/home.cmp, which
     * readProperties later resolves back to a data object.
     */
    protected void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
        p.setProperty("path", obj.getWorkingDir().getAbsolutePath() + File.separator + obj.getPrimaryFile().getName() + ".cmp");
    }

    /**
     * Updates the paste action before a paste key binding is processed.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // When no Keymap is registered in the default lookup, the action stays null and the key
        // goes straight to normal processing.
        Keymap km = Lookup.getDefault().lookup(Keymap.class);
        Action action = (km != null) ? km.getAction(ks) : null;
        if ((action != null) && (action instanceof PasteAction
                || action instanceof LWEPasteAction)) {
            getActionController().updatePasteAction();
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    protected String preferredID() {
        // Uses the runtime class name, so a subclass gets its own ID without overriding this
        // method.
        return getClass().getName();
    }
}
