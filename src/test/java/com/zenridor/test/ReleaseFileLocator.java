/*
 * Resolves every installed-file lookup against the release.dir folder and ignores the code name
 * base and the localized flag. A path that does not exist there gives null.
 */
package com.zenridor.test;

import java.io.File;

import org.openide.modules.InstalledFileLocator;

/**
 * Finds the installed files of the module in src/main/release, as the program finds them in its
 * cluster.
 */
public class ReleaseFileLocator extends InstalledFileLocator {

    @Override
    public File locate(String relativePath, String codeNameBase, boolean localized) {
        File file = new File(System.getProperty("release.dir"), relativePath);
        return file.exists() ? file : null;
    }
}
