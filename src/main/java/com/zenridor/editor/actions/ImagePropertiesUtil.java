/*
 * Keeps one properties table per project image file, loaded from disk on first request and written
 * back by saveProperties. getInstance builds the file path from the project directory. The static
 * map then hands every later caller for that path the same object, so entries added from anywhere
 * are saved together. The no-argument form takes the project from the current global selection.
 */
package com.zenridor.editor.actions;

import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.openide.util.Exceptions;
import org.openide.util.Utilities;

/**
 * The images of a project (img.pts): the unique name of each image copied into its img folder,
 * with the file it was copied from.
 */
public final class ImagePropertiesUtil extends Properties {

    /**
     * Keyed by the full file path; entries are never removed, and the synchronized getInstance
     * guards every access.
     */
    private static final Map<String, ImagePropertiesUtil> INSTANCES = new HashMap<String, ImagePropertiesUtil>();

    private final File file;

    private ImagePropertiesUtil(File file) {
        this.file = file;
        // A missing file starts an empty table; a read error is reported, and whatever was loaded
        // before it is kept.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                load(in);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * The images of the project of the current selection.
     */
    public static ImagePropertiesUtil getInstance() {
        return getInstance(Utilities.actionsGlobalContext().lookup(UDWProject.class));
    }

    public static synchronized ImagePropertiesUtil getInstance(UDWProject project) {
        String path = project.getProjectDirectory().getPath() + File.separator + UDWProject.IMAGE_PROPERTIES_NAME;
        ImagePropertiesUtil instance = INSTANCES.get(path);
        if (instance == null) {
            instance = new ImagePropertiesUtil(new File(path));
            INSTANCES.put(path, instance);
        }
        return instance;
    }

    public void saveProperties() {
        try (OutputStream out = new FileOutputStream(file)) {
            store(out, null);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
