package com.zenridor.editor.component;

/**
 * Marks if the image file referenced by the property of the component
 * should exist in the file system. 
 * 
 * If not all image files exist, set default image files.
 * 
 */
public interface IComponentWithImages {

    /**
     * Goes through all properties of the component which
     * has a background image and sets a default image if
     * the image file cannot be found in file system.
     */
    public void checkReferencedImageFileIsExist();
}
