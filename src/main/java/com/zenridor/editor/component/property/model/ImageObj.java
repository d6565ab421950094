/*
 * An immutable holder of four paths of a component image. The chained constructors fill the
 * missing parts with empty strings. createDefaultImage builds one for an image shipped under
 * DEFAULT_IMAGE_FOLDER. Callers read the paths through the getters only.
 */
package com.zenridor.editor.component.property.model;

import java.io.File;

import org.openide.modules.InstalledFileLocator;

/**
 * An image of a component: the file picked (copy path), the name of its copy in the project's
 * img folder (real path), the image to fall back to (default path) and its place in the graph
 * library (tree path).
 */
public class ImageObj {

    /** the installed default images, also copied into every new project */
    public static final String DEFAULT_IMAGE_FOLDER = "res" + File.separator + "web" + File.separator + "edit" + File.separator + "img";

    /**
     * Kept as a File; a null copy path becomes an empty path rather than null.
     */
    private final File copyPath;
    private final String realPath;
    private final String defaultPath;
    private final String treePath;

    public ImageObj(String realPath) {
        // Only the real path is known, so the copy path is empty.
        this("", realPath);
    }

    public ImageObj(String copyPath, String realPath) {
        // The default and tree paths start empty.
        this(copyPath, realPath, "", "");
    }

    public ImageObj(String copyPath, String realPath, String defaultPath, String treePath) {
        this.copyPath = new File(copyPath == null ? "" : copyPath);
        this.realPath = realPath;
        this.defaultPath = defaultPath;
        this.treePath = treePath;
    }

    /**
     * The installed default image of that name.
     */
    public static ImageObj createDefaultImage(String fileName) {
        // Asks the module system for the installed file belonging to the given module. false asks
        // for the exact file, without localized variants.
        File image = InstalledFileLocator.getDefault().locate(DEFAULT_IMAGE_FOLDER + File.separator + fileName, "com.zenridor.editor", false);
        // When the file is not found, the relative folder path is kept instead, so the copy path
        // is never null.
        String copyPath = image == null ? DEFAULT_IMAGE_FOLDER + File.separator + fileName : image.getPath();
        // The file name serves as both the real and the default path, so the image falls back to
        // itself.
        return new ImageObj(copyPath, fileName, fileName, "");
    }

    public File getCopyPath() {
        return copyPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public String getTreePath() {
        return treePath;
    }
}
