/*
 * Supplies a local file system that knows a fixed set of installed resource locations and can
 * create temporary files. A static initializer makes a UDWP folder under the JVM temp directory.
 * It also resolves the template, sample, graph-library and webapps paths once, through
 * InstalledFileLocator, for the editor module named in the code. getTempFolder turns the temp
 * folder into a FileObject, and createTempFile makes a file inside a given folder. Both throw an
 * IOException with a localized message when they cannot produce a usable result.
 */
package com.zenridor.libs;

import com.zenridor.common.LWEI18N;

import java.io.File;
import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.modules.InstalledFileLocator;

public class UdwLocalFileSystem extends LocalFileSystem {

	/**
	 * Set once when the class loads. Each field filled through InstalledFileLocator.locate is null
	 * if that path is not installed, so callers must check before use.
	 */
	public static final File TEMP_FOLDER;
	public static final File TEMPLATE_FOLDER;
	public static final File SAMPLE_HTML;
	public static final File SAMPLE_COMP;
        public static final File SAMPLE_LOGIN_HTML;
        public static final File SAMPLE_FORWARD_HTM;
	public static final File GRAPH_FOLDER;
    public static final File SAMPLE_USER_DEFINED_COMPONENT_MAPJS;
    public static final File SAMPLE_USER_DEFINED_COMPONENT_LOADJS;
    public static final File WEBAPPS_FOLDER;

	static {
		// The result of mkdirs is not checked. If the folder cannot be made, getTempFolder later
		// fails with an IOException because no FileObject exists for it.
		File folder = new File(System.getProperty("java.io.tmpdir"), "UDWP");
		folder.mkdirs();
		TEMP_FOLDER = folder;
		// The final false argument asks the locator for the plain path, not a localized variant.
		TEMPLATE_FOLDER = InstalledFileLocator.getDefault()
				.locate("res" + File.separator + "web" + File.separator + "edit",
						"com.zenridor.editor", false);

		SAMPLE_HTML = InstalledFileLocator.getDefault().locate(
				"res" + File.separator + "web" + File.separator + "edit" + File.separator + "main.html",
				"com.zenridor.editor", false);

		SAMPLE_COMP = InstalledFileLocator.getDefault().locate(
				"res" + File.separator + "web" + File.separator + "edit" + File.separator + "main.cmp",
				"com.zenridor.editor", false);
                
                SAMPLE_LOGIN_HTML = InstalledFileLocator.getDefault().locate(
				"res" + File.separator + "web" + File.separator + "edit" + File.separator + "login.html",
				"com.zenridor.editor", false);
                
                SAMPLE_FORWARD_HTM = InstalledFileLocator.getDefault().locate(
				"res" + File.separator + "web" + File.separator + "edit" + File.separator + "forward.htm",
				"com.zenridor.editor", false);
                
		GRAPH_FOLDER = InstalledFileLocator.getDefault().locate("res" + File.separator + "Graph Library",
				"com.zenridor.editor", false);

        SAMPLE_USER_DEFINED_COMPONENT_MAPJS = InstalledFileLocator.getDefault().locate(
				"res" + File.separator + "web" + File.separator + "edit" + File.separator + "js" + File.separator + "map.js",
				"com.zenridor.editor", false);

        SAMPLE_USER_DEFINED_COMPONENT_LOADJS = InstalledFileLocator.getDefault().locate(
				"res" + File.separator + "web" + File.separator + "edit" + File.separator + "js" + File.separator + "load.js",
				"com.zenridor.editor", false);
        WEBAPPS_FOLDER = InstalledFileLocator.getDefault().locate("webapps", "com.zenridor.editor", false);

	}

	/**
	 * get folder for temporary files.
	 * 
	 * @return
	 * @throws IOException
	 */
	public FileObject getTempFolder() throws IOException {
		// Succeeds only when the temp folder exists on disk as a valid folder. Otherwise the
		// localized message is thrown, with the English text as fallback.
		FileObject tmpDir = FileUtil.toFileObject(TEMP_FOLDER);
		if (null != tmpDir && tmpDir.isFolder() && tmpDir.isValid()) {
			return tmpDir;
		}
		throw new IOException(LWEI18N.getInstance().getProperty("i18n.IOException.Cannot_Find_Temporary_Folder",
                        "Cannot find temporary folder"));
	}

	/**
	 * create a temporary file.
	 *
	 * @param parent
	 * @param prefix
	 * @param suffix
	 * @param deleteOnExit
	 * @return
	 * @throws IOException
	 */
	public FileObject createTempFile(FileObject parent, String prefix, String suffix, boolean deleteOnExit)
			throws IOException {
		// The parent must be a valid folder. File.createTempFile inserts a generated part between
		// prefix and suffix, and it rejects a prefix shorter than three characters with
		// IllegalArgumentException.
		if (parent.isFolder() && parent.isValid()) {
			File tmpFile = File.createTempFile(prefix, suffix, FileUtil.toFile(parent));
			if (deleteOnExit) {
				// The file is removed when the JVM exits normally, not when the FileObject is
				// released.
				tmpFile.deleteOnExit();
			}

			// If the new file cannot be seen as a valid data FileObject, it is deleted. Control
			// then falls through to the same IOException as for a bad parent.
			FileObject fo = FileUtil.toFileObject(tmpFile);
			if (null != fo && fo.isData() && fo.isValid()) {
				return fo;
			} else {
				// if tmpFile cannot be converted to FileObject, let's remove it
				tmpFile.delete();
			}
		}
		throw new IOException(LWEI18N.getInstance().getProperty("i18n.IOException.Cannot_Create_Temporary_File",
                        "Cannot create temporary file"));
	}
}
