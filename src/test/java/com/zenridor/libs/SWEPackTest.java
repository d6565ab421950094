/*
 * Copies the packer from stubs/bin, resolved against release.dir, into bin under the working
 * folder and marks it executable, so packResourceFile can run it. Packing a folder holding one
 * html file must return true and write Logo8.RESOURCE_FILE_NAME into the output folder. The
 * SHA-256 of that file, as upper-case hex, must equal what SWEFileHash.fileChecksumWithSalt
 * returns for it. A source folder that does not exist must make packing return false.
 */
package com.zenridor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Packing a web folder into the device's resource file with the packer of the working folder's
 * bin (the stand-in packer of stubs/bin), and the hash its checksum file holds.
 */
public class SWEPackTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFolderIsPackedIntoTheResourceFileAndAMissingOneIsNot() throws Exception {
        File packer = new File(System.getProperty("user.dir"), "bin" + File.separator + Logo8.PACK_EXE_FILE);
        FileUtils.copyFile(new File(System.getProperty("release.dir"), "../../../stubs/bin/" + Logo8.PACK_EXE_FILE), packer);
        // The copy is marked executable so that it can be started as a program.
        packer.setExecutable(true);
        File web = folder.newFolder("web");
        FileUtils.writeStringToFile(new File(web, "main.html"), "<html></html>", "UTF-8");
        File out = folder.newFolder("out");

        assertTrue(SWEPack.packResourceFile(out.getPath(), web.getPath()));
        File resource = new File(out, Logo8.RESOURCE_FILE_NAME);
        byte[] sha256 = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(resource.toPath()));
        // printHexBinary gives upper-case hex, so the checksum must match in that exact case as
        // well as in value.
        assertEquals(DatatypeConverter.printHexBinary(sha256), SWEFileHash.fileChecksumWithSalt(resource.getPath()));

        // "none" is never created, so the source folder is missing when the packer is asked to
        // pack it.
        assertFalse(SWEPack.packResourceFile(out.getPath(), new File(folder.getRoot(), "none").getPath()));
    }
}
