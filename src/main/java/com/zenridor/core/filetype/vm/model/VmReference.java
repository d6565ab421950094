/*
 * Holds one lazily created instance with maps from page name to a map of component id to tag
 * string, used to tell whether a tag is still referenced. The saved map mirrors tag.ref in the
 * current project's directory: it loads on first use and is rewritten whenever
 * updateAndSaveTagRefMap changes a page. The unsaved map holds pages that are edited but not yet
 * saved, and lives only in memory. isTagReferenced checks the unsaved map first, then the saved
 * one.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.openide.util.Utilities;

public class VmReference {

    private VmReference() {

    }
    private static VmReference instance;
    private Map<String, Map<String, String>> tagRefMap;
    private Map<String, Map<String, String>> unsavedPageTagRefMap = new HashMap<>();

    public void updateUnsavePageTagRefMap(String pageName, Map<String, String> pageRefMap) {
        unsavedPageTagRefMap.put(pageName, pageRefMap);
    }

    public void removePageRefInUnsavePageTagRefMap(String pageName) {
        unsavedPageTagRefMap.remove(pageName);
    }

    public void cleanTagRefMaps() {
        // Inner maps are cleared along with the outer ones, and the variable cache in
        // VmReferenceUtils is dropped, so the next lookup reloads from disk.
        cleanTagRefMap(unsavedPageTagRefMap);
        cleanTagRefMap(tagRefMap);
        VmReferenceUtils.clean();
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

    public void updateAndSaveTagRefMap(String pageName, Map compTagRef) {
        // Null means the page has no references any more, so its entry is dropped and the file is
        // rewritten.
        if (null == compTagRef) {
            getTagRefMap().remove(pageName);
            saveToXml();
            return;
        }
        // The file is written only when the page's map differs. A copy is stored, so later changes
        // to the caller's map do not reach the cache.
        if (!compTagRef.equals(getTagRefMap().get(pageName))) {
            Map temp = new HashMap();
            temp.putAll(compTagRef);
            getTagRefMap().put(pageName, temp);
            saveToXml();
        }
    }

    private void saveToXml() {
        VmReferenceUtils.saveTagReferenceMapToXml(tagRefMap, getFilePath());
    }

    public Map<String, String> getCompTagMapByPageName(String pageName) {
        // Returns a copy, which is empty for an unknown page and never null.
        Map m = new HashMap();
        if (null != getTagRefMap().get(pageName)) {
            m.putAll(getTagRefMap().get(pageName));
        }
        return m;
    }

    public Map<String, Map<String, String>> getTagRefMap() {
        // An empty map counts as not loaded, so when the file is empty or missing, each call reads
        // it again.
        if ((null == tagRefMap) || (tagRefMap.size() == 0)) {
            File file = new File(getFilePath());
            tagRefMap = VmReferenceUtils.getTagReferenceMapFromXml(file);
        }
        return tagRefMap;
    }

    public static VmReference getInstance() {
        if (null == instance) {
            synchronized (VmReference.class) {
                if (null == instance) {
                    instance = new VmReference();
                }
            }
        }
        return instance;
    }

    private String getFilePath() {
        // Needs a UDWProject in the global lookup; the file is tag.ref in that project's
        // directory.
        return Utilities.actionsGlobalContext().lookup(UDWProject.class).getProjectDirectory().getPath() + File.separatorChar + "tag.ref";
    }

    public boolean isTagReferenced(String tagId) {
        if (checkTagReferenceInUnsavedPages(tagId)) {
            return true;
        }
        return checkTagReferenceInSavedFiles(tagId);
    }

    private boolean checkTagReferenceInMap(String tagId, Map<String, Map<String, String>> map) {
        Set<String> pageKeySet = map.keySet();
        for (String pageKey : pageKeySet) {
            Map<String, String> compTagMap = map.get(pageKey);
            if (compTagMap != null) {
                for (String compKey : compTagMap.keySet()) {
                    if (compTagMap.get(compKey) != null) {
                        // This is a substring test: looking up "t1" matches a stored "t1" and also
                        // "t12".
                        if (compTagMap.get(compKey).contains(tagId)) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    private boolean checkTagReferenceInUnsavedPages(String tagId) {
        return checkTagReferenceInMap(tagId, unsavedPageTagRefMap);
    }

    private boolean checkTagReferenceInSavedFiles(String tagId) {
        return checkTagReferenceInMap(tagId, getTagRefMap());
    }

}
