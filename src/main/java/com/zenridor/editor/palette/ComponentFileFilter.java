/*
 * A Swing file-chooser filter that shows folders, so the user can browse, and files whose name
 * ends in .xml in any letter case.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Folders and component descriptions (*.xml).
 */
public class ComponentFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    @Override
    public String getDescription() {
        // Falls back to the English text when LWEI18N has no entry for the key.
        return LWEI18N.getInstance().getProperty("i18n.ComponentFileFilter.description", "Component (*.xml)");
    }
}
