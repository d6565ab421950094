/*
 * Tracks which component on each page refers to which thing, as page name mapped to component id
 * mapped to a reference string. Saved references are read lazily from iot.ref in the project
 * directory through ThingReferenceUtils and cached. References of pages with unsaved edits are
 * held apart in memory. isTagReferenced searches unsaved pages first, then saved ones, matching by
 * substring; the single instance comes from getInstance.
 */
package com.zenridor.core.filetype.thing;

import com.zenridor.core.filetype.vm.model.VmReferenceUtils;
import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.openide.util.Utilities;

public class ThingReference {

	private static ThingReference instance;
    /**
     * Saved references; null until getTagRefMap first reads iot.ref, and saveToXml writes this
     * field as it stands.
     */
    private Map<String, Map<String, String>> tagRefMap;
    /**
     * References of pages with unsaved edits, keyed by page name; they count for isTagReferenced
     * but are never written to iot.ref.
     */
    private Map<String, Map<String, String>> unsavedPageTagRefMap = new HashMap<String, Map<String, String>>();


	private ThingReference() {

    }

    public void updateUnsavePageTagRefMap(String pageName, Map<String, String> pageRefMap){
        unsavedPageTagRefMap.put(pageName, pageRefMap);
    }

    public void removePageRefInUnsavePageTagRefMap(String pageName) {
        unsavedPageTagRefMap.remove(pageName);
    }

    public void cleanTagRefMaps() {
        cleanTagRefMap(unsavedPageTagRefMap);
        cleanTagRefMap(tagRefMap);
        // Also resets ThingReferenceUtils' own state once both maps are emptied.
        ThingReferenceUtils.clean();
    }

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

    public void updateAndSaveTagRefMap(String pageName, Map compTagRef){

        // Null removes the page and rewrites the file every time, even if the page was not in the
        // map.
        if(null == compTagRef){
            getTagRefMap().remove(pageName);
            saveToXml();
            return;
        }
        // Saves only when the new map differs from the stored one, so passing the same entries
        // again writes nothing; a copy is stored, so later changes to the caller's map are not
        // picked up.
        if(!compTagRef.equals(getTagRefMap().get(pageName))){
            Map temp = new HashMap();
            temp.putAll(compTagRef);
            getTagRefMap().put(pageName, temp);
            saveToXml();
        }
    }

    /**
     * Both callers load the map through getTagRefMap first, because this method writes the field
     * without loading it.
     */
    private void saveToXml() {
        ThingReferenceUtils.saveTagReferenceMapToXml(tagRefMap, getFilePath());
    }

    /**
     * Returns a copy, or an empty map for an unknown page, so the caller can edit it without
     * changing the cache.
     */
    public Map<String, String> getCompTagMapByPageName(String pageName) {
        Map m = new HashMap();
        if (null != getTagRefMap().get(pageName)) {
            m.putAll(getTagRefMap().get(pageName));
        }
        return m;
    }

    public Map<String, Map<String, String>> getTagRefMap(){
        // An empty map counts as not loaded, so with no saved references iot.ref is read again on
        // every call.
        if(null == tagRefMap || tagRefMap.size() == 0 ){
            File file = new File(getFilePath());
            tagRefMap = ThingReferenceUtils.getTagReferenceMapFromXml(file);
        }
        return tagRefMap;
    }

    public static ThingReference getInstance(){
        if (null == instance) {
            synchronized (ThingReference.class) {
                if (null == instance) {
                    instance = new ThingReference();
                }
            }
        }
        return instance;
    }

    private String getFilePath() {
        return getProjectPath() + File.separatorChar + "iot.ref";
    }

    private static String getProjectPath() {
        // Requires a UDWProject in the global actions context; otherwise project is null and the
        // next line throws NullPointerException.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        return project.getProjectDirectory().getPath();
    }

    public boolean isTagReferenced(String tagId){
        if (checkTagReferenceInUnsavedPages(tagId)) {
            return true;
        }
        return checkTagReferenceInSavedFiles(tagId);
    }

    private boolean checkTagReferenceInMap(String deviceName, Map<String, Map<String, String>> map){
        if (checkDeviceIsRerencedInPage(deviceName, map)) {
            return true;
        }
        if (checkDeviceIsRerencedInTagTable(deviceName)) {
            return true;
        }

        return false;
    }

    /**
     * Matches by substring: a value of ${Dev1.result} matches Dev1, and also Dev. Null values are
     * skipped, and an empty map gives false.
     */
    private boolean checkDeviceIsRerencedInPage(String deviceName, Map<String, Map<String, String>> map) {
        Set<String> pageKeySet = map.keySet();
        for (String pageKey : pageKeySet) {
            Map<String, String> compTagMap = map.get(pageKey);
            if (compTagMap != null) {
                for (String compKey : compTagMap.keySet()) {
                    if (compTagMap.get(compKey) != null && compTagMap.get(compKey).contains(deviceName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean checkDeviceIsRerencedInTagTable(String deviceName) {
        VmReferenceUtils.getVariables();
        return false;
    }

    private boolean checkTagReferenceInUnsavedPages(String tagId){
        return checkTagReferenceInMap(tagId, unsavedPageTagRefMap);
    }

    private boolean checkTagReferenceInSavedFiles(String tagId) {
        return checkTagReferenceInMap(tagId, getTagRefMap());
    }

}
