/*
 * Module lifecycle hook that also drives the start-page and graph-library installers. On start it
 * restores both and sets the "proxyType" preference under org/netbeans/core to 2. On close it
 * closes both and writes the customize palette to customizePalette.xml in the etc path.
 */
package com.zenridor.editor;

import com.zenridor.common.JAXBUtils;
import com.zenridor.common.LWECommonUtils;
import com.zenridor.editor.palette.CustomizePaletteNodesCache;
import com.zenridor.editor.palette.TCustomizePalette;

import org.openide.modules.ModuleInstall;
import org.openide.util.NbPreferences;
import org.openide.util.SharedClassObject;

public class Installer extends ModuleInstall {

    // A module has one installer: this one also runs those of the start page and the graph library
    // (shared class objects, so found rather than created).
    private final ModuleInstall welcome = SharedClassObject.findObject(com.zenridor.welcome.Installer.class, true);
    private final ModuleInstall graphLibrary = SharedClassObject.findObject(com.zenridor.graphlibrary.Installer.class, true);

    @Override
    public void restored() {
        welcome.restored();
        graphLibrary.restored();
        NbPreferences.root().node("org/netbeans/core").putInt("proxyType", 2);
    }

    @Override
    public void close() {
        welcome.close();
        graphLibrary.close();
        String xmlFileName = LWECommonUtils.getEtcPath() + "customizePalette.xml";
        TCustomizePalette customizePalette = CustomizePaletteNodesCache.getInstance().getCustomizePalette();
        // When the cache has no palette or the palette has no categories, nothing is written and
        // any existing file is left as it is.
        if (customizePalette != null && customizePalette.getCustomizeCategories().size() > 0) {
            JAXBUtils.store2XmlFile(customizePalette, xmlFileName);
        }
    }
}
