/*
 * Copies a file linked from a page into the folder that LinkObj.RELATIVE_PATH names under the
 * selected project's directory. It returns the copy, or null when there is no copy.
 */
package com.zenridor.core.filetype.pdf;

import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.component.Utils;
import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;

import org.openide.util.Exceptions;
import org.openide.util.Utilities;

/**
 * The files linked from pages, copied into the project's file folder.
 */
public final class PdfFileUtils {

    private PdfFileUtils() {
    }

    /**
     * Copies the file into the project of the current selection under a name made from its name and
     * length, so that the same file gets the same name again. Null on failure.
     */
    public static File saveFileIntoProject(File original) {
        // The project comes from the global selection, so a call made with no project selected
        // returns null and copies nothing.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        if (project == null || original == null || !original.isFile()) {
            return null;
        }
        String name = original.getName();
        // Keeps the last dot and what follows it: "a.tar.gz" gives ".gz", and "README" gives an
        // empty extension.
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        // The new name is the first eight characters of Utils.MD5 of the name joined with the byte
        // length, e.g. "report.pdf" of 2048 bytes hashes "report.pdf2048". Two different files
        // that share both name and length map to one target.
        File target = new File(project.getProjectDirectory().getPath() + LinkObj.RELATIVE_PATH,
                Utils.MD5(name + original.length()).substring(0, 8) + extension);
        try {
            UdwUtils.copyFile(original, target);
            return target;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }
}
