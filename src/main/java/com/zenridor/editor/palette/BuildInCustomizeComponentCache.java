/*
 * Builds, once per run, a map from group name to the components described by the comp.xml files in
 * the subfolders of an installed resource folder. It also answers lookups by group or by component
 * name. getInstance creates the single instance lazily, and its constructor fills the map through
 * loadComponents, so the map is complete before any getter reads it.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;
import com.zenridor.editor.component.customize.CustomizeComponentReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.modules.InstalledFileLocator;

public class BuildInCustomizeComponentCache {
    /**
     * Set once by getInstance and then shared by every caller.
     */
    private static BuildInCustomizeComponentCache instance = null;
    /**
     * Keys are the trimmed group names read from each component's XML; each list keeps components
     * in the order their folders were listed.
     */
    private Map<String, List<Component>> buildInComponents = null;
    private final String BUILD_IN_COMPONENTS_FOLDER_PATH = "buildInCustomizeComponents";
    private final String COMPONENT_XML_FILE_NAME = "comp.xml";

    /**
     * Creates a new instance of BuildInCustomizeComponentCache
     */
    private BuildInCustomizeComponentCache() {
        buildInComponents = new HashMap<String, List<Component>>();
        loadComponents();
    }

    private void loadComponents() {
        // The folder is located by relative path inside the installed module, with the package
        // name as code name base and false for no localized lookup; a null result leaves the map
        // empty.
        File folder = InstalledFileLocator.getDefault().locate(BUILD_IN_COMPONENTS_FOLDER_PATH, getClass().getPackage().getName(), false);
        if (null == folder) {
            return;
        }

        File[] list = folder.listFiles();
        for (File file : list) {
            if (file != null && file.isDirectory()) {
                // Only subdirectories are parsed, each through the comp.xml it holds; for a folder
                // "x" the path is "x", the platform separator, then comp.xml.
                BasicCustomizeComponent customizeComp = CustomizeComponentReader.parseCustomizeComponent(file.getPath() + File.separator + COMPONENT_XML_FILE_NAME);
                List<Component> groupComps = buildInComponents.get(customizeComp.getGroupName().trim());
                if (null != groupComps) {
                    groupComps.add(customizeComp);
                } else {
                    groupComps = new ArrayList<Component>();
                    groupComps.add(customizeComp);
                }
                // The put runs in both branches: for an existing list it stores the same reference
                // again, and for a new list it registers it. Because keys are trimmed, " Basic "
                // and "Basic" share one list.
                buildInComponents.put(customizeComp.getGroupName().trim(), groupComps);
            }
        }//for end (File file : list)
        return;
    }//private void loadComponents() end

    /**
     * Scans every group and returns the first component whose name equals componentName exactly,
     * or null; with a HashMap, which group wins on a shared name is not defined.
     */
    public Component getPaletteComponent(String componentName) {
        for (List<Component> list : buildInComponents.values()) {
            for (Component comp : list) {
                if (comp.getName().equals(componentName)) {
                    return comp;
                }
            }
        }
        return null;
    }//getPaletteComponent() end

    public static BuildInCustomizeComponentCache getInstance() {
        if (instance == null) {
            instance = new BuildInCustomizeComponentCache();
        }
        return instance;
    }

    /**
     * Returns the live map, so changes made by a caller alter the cache.
     */
    public Map<String, List<Component>> getBuildInComponents() {
        return buildInComponents;
    }

    /**
     * Matches the trimmed key exactly and returns null for an unknown group.
     */
    public List<Component> getBuildInComponentsByGroupName(String groupName) {
        return buildInComponents.get(groupName);
    }
}//public class BuildInCustomizeComponentCache end
