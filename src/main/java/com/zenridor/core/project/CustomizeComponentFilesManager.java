/*
 * Records which extra files customized components need and how many placed components use each,
 * and stores this in cusFiles.xml under the project root. One shared instance holds the parsed
 * document and an index from component XML file name to its entry. Both refer to the same entry
 * objects, so counts changed through the index are written by saveCusXMLFiles. loadCustomizeFiles
 * must run before addCustomizeComponentFiles has any effect. getAllFiles returns only the files of
 * entries whose count is above zero.
 */
package com.zenridor.core.project;

import com.zenridor.common.JAXBUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomizeComponentFilesManager {

    public static final String PROJECT_USER_DEFINED_COMPONENT_MAPJS = "js" + File.separator + "map.js";
    public static final String PROJECT_USER_DEFINED_COMPONENT_LOADJS = "js" + File.separator + "load.js";
    public static final String PROJECT_CUS_FILES_NAME = "cusFiles.xml";
    private static CustomizeComponentFilesManager instance = null;
    private TCustomizeFiles customizeFiles = null;
    /**
     * Keyed by component XML file name; a later entry with the same name replaces an earlier one.
     */
    private Map<String, TCustomizeComponentFiles> customizeComponentFileInfos = null;

    private CustomizeComponentFilesManager() {
        customizeComponentFileInfos = new HashMap<String, TCustomizeComponentFiles>();
    }

    public static CustomizeComponentFilesManager getInstance() {
        if (instance == null) {
            instance = new CustomizeComponentFilesManager();
        }
        return instance;
    }

    /**
     * The index is not emptied here, so entries from an earlier load remain unless clear() was
     * called first.
     */
    public void loadCustomizeFiles(final String projectRootPath) {

        customizeFiles = (TCustomizeFiles) JAXBUtils.parseCustomizeXml(TCustomizeFiles.class, projectRootPath + File.separator + PROJECT_CUS_FILES_NAME);

        if (customizeFiles == null) {
            // When parsing yields null, an empty document with an empty list is used, so later
            // additions still have a list to go into.
            customizeFiles = initCustomizeFiles();
        }

        loadCustomizeCompFileInfos(customizeFiles);
    }

    private TCustomizeFiles initCustomizeFiles() {
        List<TCustomizeComponentFiles> customizeComponentFiles = new ArrayList<>();
        TCustomizeFiles cusFiles = new TCustomizeFiles();
        cusFiles.setCustomizeComponentFiles(customizeComponentFiles);
        return cusFiles;
    }

    private void loadCustomizeCompFileInfos(final TCustomizeFiles customizeFiles) {

        if (customizeFiles == null || customizeFiles.getCustomizeComponentFiles() == null || customizeFiles.getCustomizeComponentFiles().isEmpty()) {
            return;
        }

        for (TCustomizeComponentFiles cusCompFiles : customizeFiles.getCustomizeComponentFiles()) {
            customizeComponentFileInfos.put(cusCompFiles.getXmlFileName(), cusCompFiles);
        }
    }

    public void addCustomizeComponentFiles(String componentXmlFileName, Set<String> allFiles) {
        // Does nothing before a load or after clear(), and ignores a name already registered, so
        // the first file set given for a component is kept.
        if (customizeFiles != null && !customizeComponentFileInfos.containsKey(componentXmlFileName)) {
            TCustomizeComponentFiles fileInfo = new TCustomizeComponentFiles(componentXmlFileName);
            List<String> lstAllFiles = new ArrayList<>();
            // The set is copied into a new list, so later changes to the caller's set do not reach
            // the entry.
            lstAllFiles.addAll(allFiles);
            fileInfo.setFiles(lstAllFiles);
            List<String> ids = new ArrayList<>();
            fileInfo.setComponentIDs(ids);

            customizeFiles.addCustomizeComponentFiles(fileInfo);
            customizeComponentFileInfos.put(componentXmlFileName, fileInfo);
        }
    }

    public void addCustomizeComponentCount(String componentXmlFileName, String componentId) {
        // The ID list guards the count: an ID already recorded is not counted again, so each
        // distinct component ID is counted once.
        if (customizeComponentFileInfos.containsKey(componentXmlFileName)
                && !customizeComponentFileInfos.get(componentXmlFileName).getComponentIDs().contains(componentId)) {
            customizeComponentFileInfos.get(componentXmlFileName).addComponentID(componentId);
            customizeComponentFileInfos.get(componentXmlFileName).addCount();
        }
    }

    public void reduceCustomizeComponentCount(String componentXmlFileName, String componentId) {
        // Only IDs that were counted are removed, and nothing is removed while the count is zero.
        if (customizeComponentFileInfos.containsKey(componentXmlFileName)
                && customizeComponentFileInfos.get(componentXmlFileName).getCount() > 0
                && customizeComponentFileInfos.get(componentXmlFileName).getComponentIDs().contains(componentId)) {
            customizeComponentFileInfos.get(componentXmlFileName).reduceComponentID(componentId);
            customizeComponentFileInfos.get(componentXmlFileName).reduceCount();
        }
    }

    public Set<String> getAllFiles() {
        Set<String> allFiles = new HashSet<String>();
        for (TCustomizeComponentFiles compFilesInfo : customizeComponentFileInfos.values()) {
            // Entries whose components have all been removed add nothing, and a file shared by
            // several entries appears once because the result is a set.
            if (compFilesInfo.getCount() > 0) {
                allFiles.addAll(compFilesInfo.getFiles());
            }
        }

        return allFiles;
    }

    public void clear() {
        // After this, addCustomizeComponentFiles is ignored until the next load.
        customizeComponentFileInfos.clear();
        customizeFiles = null;
    }

    public void saveCusXMLFiles(final String projectRootPath) {
        JAXBUtils.store2XmlFile(customizeFiles, projectRootPath + File.separator + PROJECT_CUS_FILES_NAME);
    }
}
