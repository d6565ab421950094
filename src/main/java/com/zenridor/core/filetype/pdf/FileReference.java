/*
 * Tracks which files each page refers to, as page name mapped to component id mapped to a
 * reference string, and deletes files in the project's file folder that nothing refers to. Saved
 * references are read lazily from file.ref in the project directory and cached in fileRefMap.
 * References of pages with unsaved edits are kept apart in memory. isTagReferenced checks unsaved
 * pages first, then saved ones, and deleteUnreferencedFiles applies it to every file name after
 * each save.
 */
package com.zenridor.core.filetype.pdf;

import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.openide.util.Utilities;

public class FileReference {
    private static FileReference instance;
    /**
     * Saved references loaded from file.ref; null until the first getTagRefMap call.
     */
    private Map<String, Map<String, String>> fileRefMap;
    /** Whether the last read found a file.ref that it could not read. */
    private boolean fileRefUnreadable;
    /**
     * References of pages with unsaved edits, keyed by page name; they keep files from being
     * deleted but are never written to file.ref.
     */
    private final Map<String, Map<String, String>> unsavedPageFileRefMap = new HashMap<String, Map<String, String>>();

    private FileReference() {
    }

    public void updateUnsavePageTagRefMap(String pageName, Map<String, String> pageRefMap) {
        unsavedPageFileRefMap.put(pageName, pageRefMap);
    }

    public void removePageRefInUnsavePageTagRefMap(String pageName) {
        unsavedPageFileRefMap.remove(pageName);
    }

    public void cleanTagRefMaps() {
        cleanTagRefMap(unsavedPageFileRefMap);
        cleanTagRefMap(fileRefMap);
    }

    /**
     * Each inner map is cleared before the outer one, so a caller still holding an inner map sees
     * it emptied too.
     */
    private void cleanTagRefMap(Map<String, Map<String, String>> map) {
        if (null != map) {
            Set<String> pageKeySet = map.keySet();

            for (String pageKey : pageKeySet) {
                if (map.get(pageKey) != null) {
                    map.get(pageKey).clear();
                }
            }
            map.clear();
        }
    }

    /**
     * A null map removes the page; otherwise a copy is stored, so later changes to the caller's
     * map are not saved. Either way the whole map is written out and unreferenced files are
     * deleted, unless file.ref is there but can't be read: then it and the files are left as they
     * are, since which files it names is not known.
     */
    public void updateAndSaveTagRefMap(String pageName, Map refMap) {
        // Called for its side effect: it loads the map if needed and sets fileRefUnreadable, which
        // must be known before anything is written.
        getTagRefMap();
        if (fileRefUnreadable) {
            return;
        }
        if (null == refMap) {
            Map map = getTagRefMap();
            map.remove(pageName);
            saveToXml(map);
        } else {
        Map map = new HashMap();
        map.putAll(refMap);
        getTagRefMap().put(pageName, map);
            saveToXml(getTagRefMap());
        }
        deleteUnreferencedFiles();
    }

    private void deleteUnreferencedFiles(){
        // listFiles returns null when the folder is missing or is not a directory; then nothing is
        // deleted.
        File dir = new File(getFilesFolderPath());
        File[] files = dir.listFiles();
        if( null != files) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                // Matching is by substring, so a file named a.pdf is kept if any reference string
                // contains a.pdf, for example the value file/a.pdf.
                if (!isTagReferenced(fileName)) {
                    files[i].delete();
                }
            }
        }
    }

    private void saveToXml(Map<String, Map<String, String>> tagRefMap) {
        FileReferenceUtils.saveTagReferenceMapToXml(tagRefMap, getFilePath());
    }

    /**
     * Returns a copy of the page's component map, or an empty map for an unknown page, so the
     * caller can change it without touching the cache.
     */
    public Map<String, String> getCompTagMapByPageName(String pageName) {
        Map m = new HashMap();
        if (null != getTagRefMap().get(pageName)){
            m.putAll(getTagRefMap().get(pageName));
        }
        return m;
    }

    public Map<String, Map<String, String>> getTagRefMap() {
        // An empty cached map counts as not loaded, so a project with no saved references rereads
        // file.ref on every call.
        if (null == fileRefMap || fileRefMap.isEmpty()) {
            File file = new File(getFilePath());
            Map<String, Map<String, String>> read = FileReferenceUtils.getTagReferenceMapFromXml(file);
            // A null read means file.ref exists but could not be parsed; an empty map is cached in
            // its place and the flag stops later saves and deletions.
            fileRefUnreadable = null == read;
            fileRefMap = fileRefUnreadable ? new HashMap<String, Map<String, String>>() : read;
        }
        return fileRefMap;
    }

    public static FileReference getInstance() {
        // Lazy creation with a second check under the class lock, so concurrent first calls build
        // one instance.
        if (null == instance) {
            synchronized (FileReference.class) {
                if (null == instance) {
                    instance = new FileReference();
                }
            }
        }
        return instance;
    }

    private String getFilePath(){
        return getProjectPath() + File.separatorChar + "file.ref";
    }

    private static String getFilesFolderPath(){
        return getProjectPath() + LinkObj.RELATIVE_PATH;
    }

    private static String getProjectPath(){
        // Needs a UDWProject in the global actions context; without one, lookup returns null and
        // the next line throws NullPointerException.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        return project.getProjectDirectory().getPath();
    }

    public boolean isTagReferenced(String tagId) {
        if(checkTagReferenceInUnsavedPages(tagId)){
            return true;
        }
        return checkTagReferenceInSavedFiles(tagId);
    }

    /**
     * Looks for the id inside every component value of every page and skips null values; an empty
     * map gives false.
     */
    private boolean checkTagReferenceInMap(String tagId, Map<String, Map<String, String>> map){
        Set<String> pageKeySet = map.keySet();
        for(String pageKey : pageKeySet){
            Map<String, String> compTagMap = map.get(pageKey);
            if(compTagMap != null){
                for (String compKey : compTagMap.keySet()){
                    if(compTagMap.get(compKey) != null && compTagMap.get(compKey).contains(tagId)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean checkTagReferenceInUnsavedPages(String tagId){
        return checkTagReferenceInMap(tagId, unsavedPageFileRefMap);
    }

    private boolean checkTagReferenceInSavedFiles(String tagId){
        return checkTagReferenceInMap(tagId, getTagRefMap());
    }

}
