/*
 * Specializes the page editor for navigation pages. It uses a palette built from
 * NavPaletteGroupFactory nodes and always loads the page from its .cmp file into a NavViewPanel.
 * The first loaded component is relabelled with a localized "Nav Page" name. Scene events and
 * actions are wired as in the base editor, and persistence stores the same .cmp path under the
 * same preference check.
 */
package com.zenridor.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.actions.ExplorerSceneListener;
import com.zenridor.editor.browser.NavViewPanel;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.palette.ComponentPaletteActions;
import com.zenridor.editor.palette.ComponentPaletteDnDHandler;
import com.zenridor.editor.palette.NavPaletteGroupFactory;
import com.zenridor.libs.SWELog;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.JScrollPane;

import org.netbeans.api.visual.model.ObjectSceneEventType;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.netbeans.spi.palette.PaletteActions;
import org.netbeans.spi.palette.PaletteFactory;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

public class UDWNavEditorTopComponent extends UDWEditorTopComponent { 

    public UDWNavEditorTopComponent() {

    }

    /**
     * The base init calls the overridden initPaletteController and initBrowserEditor, so this
     * constructor gets the navigation palette and view panel.
     */
    public UDWNavEditorTopComponent(UdwPageDataObject udw) {
        init(udw);
    }

    /**
     * The palette is built directly from a node tree, not taken from the shared palette manager.
     * Its group children are created synchronously, since the second argument to Children.create
     * is false.
     */
    @Override
    protected void initPaletteController(UDWEditorTopComponent tc) {
        // palette actions is used for clipboard operations, deletion, usage
        // of palette manager, etc.
        PaletteActions compActions =
                new ComponentPaletteActions();

        // create the root node of the palette
        Node compRoot = new AbstractNode(Children.create(new NavPaletteGroupFactory(), false));
        // Create a palette
        tc.setCompPalette(PaletteFactory.createPalette(compRoot, // the root node
                compActions, // the palette actions
                null, // customizer or null for the default customizer
                new ComponentPaletteDnDHandler())); // DnD handler
    }

    /**
     * Unlike the base version, the new-created flag is not consulted, so the .cmp file must
     * already exist. The arrow-key bindings on the scroll pane are also left as they are.
     */
    @Override
    protected void initBrowserEditor() {
    	UdwPageDataObject dataObject = obj;
    	String rootPath = dataObject.getWorkingDir().getAbsolutePath();
    	
    	String pageName = dataObject.getPrimaryFile().getName();
    	String filePath = rootPath + File.separator + pageName + ".cmp";
     	Map resultMap = new HashMap<String, String>();
    	resultMap = ComponentReader.getComponentsFromXml(new File(filePath));
        // Expects "componentList" to hold an ArrayList whose first element is a NavPageComponent;
        // an empty list throws IndexOutOfBoundsException and any other element type throws
        // ClassCastException.
        NavPageComponent navPageComponentFromXml = (NavPageComponent) ((ArrayList) resultMap.get("componentList")).get(0);
        // If the i18n key is missing, "Nav Page" is used as the name.
        navPageComponentFromXml.setName(LWEI18N.getInstance().getProperty("i18n.COMPONENT_NavPage", "Nav Page"));
        int width = Integer.parseInt(resultMap.get("pageWidth").toString());
    	int height = Integer.parseInt(resultMap.get("pageHeight").toString());
    	// Built with the flag set to true, as the base editor does for a page loaded from its
    	// file.
    	viewPanel = new NavViewPanel(resultMap, dataObject, rootPath, pageName, width, height, true); 
        BasicScene editor = viewPanel.getScene();
        editor.addObjectSceneListener(new ExplorerSceneListener(
                getExplorerManager(), editor),
                new ObjectSceneEventType[]{
                    ObjectSceneEventType.OBJECT_ADDED,
                    ObjectSceneEventType.OBJECT_REMOVED,
                    ObjectSceneEventType.OBJECT_SELECTION_CHANGED
                });
        JScrollPane editorPane = new JScrollPane(viewPanel);
        editorPane.setBorder(null);
        editorPane.getViewport().setBorder(null);
        add(editorPane);
        ActionMap map = editor.getView().getActionMap();
        actionController.setupActionMap(map);
    }

    private static void initComponents(UDWNavEditorTopComponent tc) {
        // layout containing the view
        tc.setLayout(new BorderLayout());
    }

    @Override
    public NavViewPanel getViewPanel() {
        // The cast holds whenever the panel was built by this class's initBrowserEditor, which
        // always creates a NavViewPanel.
        return (NavViewPanel) viewPanel;
    }


    /**
     * Restores the page from the serialized properties.
     * @param p the Properties object holding the serialized page path.
     */
    @Override
    protected void readProperties(java.util.Properties p) {
        String path = p.getProperty("path");

        Preferences pref = Preferences.userRoot();
        String openProjectPath = pref.get("openedProjectPath", "#default#");
        SWELog.log("####openProjectPath : ", Level.INFO, openProjectPath);
        if(openProjectPath.equals("#default#")){
            SWELog.log("####Do not init page  : ", Level.INFO, path);
            return;
        }
        File f = new File(path);
        if (f.exists()) {
            FileObject page = FileUtil.toFileObject(FileUtil.normalizeFile(f));
            try {
                UdwPageDataObject udw = (UdwPageDataObject) DataObject.find(page);
                udw.setNewCreated(false);
                init(udw);
                ProjectUtilities.openAndSelectNewObject(udw);
            } catch (DataObjectNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /** Serialize info of the given instance, here the version and the path
     * of the page file.
     * @param p the Properties object to be used as target of serialization.
     */
    @Override
    protected void writeProperties(java.util.Properties p) {
        // Writes the same keys and path layout as the base class, so both editors restore from
        // identical properties.
        p.setProperty("version", "1.0");
        p.setProperty("path", obj.getWorkingDir().getAbsolutePath() + File.separator + obj.getPrimaryFile().getName() + ".cmp");
    }
  
    @Override
    public HelpCtx getHelpCtx() {
        // Navigation pages get their own help ID, separate from the base editor's.
        return new HelpCtx("TopComponent.Navigator");
    }
}
