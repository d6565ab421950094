/*
 * Fans each page-reference call out to the three reference singletons (VM, thing and file) in that
 * order, so one call drops, clears or saves a page's references in all of them.
 */
package com.zenridor.core.filetype;

import com.zenridor.core.filetype.pdf.FileReference;
import com.zenridor.core.filetype.thing.ThingReference;
import com.zenridor.core.filetype.vm.model.VmReference;

/**
 * reference of the web page
 */
public class UDWReference {

    public static void removePageRefInUnsavePageRefMap(String pageName) {
        VmReference.getInstance().removePageRefInUnsavePageTagRefMap(pageName);
        ThingReference.getInstance().removePageRefInUnsavePageTagRefMap(pageName);
        FileReference.getInstance().removePageRefInUnsavePageTagRefMap(pageName);
    }

    public static void cleanRefMaps() {
        VmReference.getInstance().cleanTagRefMaps();
        ThingReference.getInstance().cleanTagRefMaps();
        FileReference.getInstance().cleanTagRefMaps();
    }

    /**
     * Passing null removes the page from each saved map and rewrites each reference file; for file
     * references this also deletes files that no page refers to any more.
     */
    public static void cleanAndSaveRefMapsByPageName(String pageName) {
        VmReference.getInstance().updateAndSaveTagRefMap(pageName, null);
        ThingReference.getInstance().updateAndSaveTagRefMap(pageName, null);
        FileReference.getInstance().updateAndSaveTagRefMap(pageName, null);
    }
}
