/*
 * Static helpers used across the program: finding the current page editor and its undo history,
 * writing page XML and keeping the platform's view of disk files current. File operations go
 * through commons-io and then refresh the affected folder's FileObject, so the platform sees the
 * change.
 */
package com.zenridor.libs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.undo.UndoableEdit;

import org.apache.commons.io.FileUtils;
import org.openide.awt.UndoRedo;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * File, XML and editor helpers shared by the whole program.
 */
public final class UdwUtils {

	/** used while no editor is open */
	private static final UndoRedo.Manager NO_EDITOR_UNDO_REDO = new UndoRedo.Manager();

	private UdwUtils() {
	}

	/**
	 * The activated page editor, else the one selected in the editor area, else null.
	 */
	public static UdwpTopComponent getCurrentEditor() {
		TopComponent activated = TopComponent.getRegistry().getActivated();
		// The activated window is tried first, and the editor area's selected tab only when the
		// activated window is no page editor.
		if (activated instanceof UdwpTopComponent) {
			return (UdwpTopComponent) activated;
		}
		Mode editorMode = WindowManager.getDefault().findMode("editor");
		if (editorMode != null && editorMode.getSelectedTopComponent() instanceof UdwpTopComponent) {
			return (UdwpTopComponent) editorMode.getSelectedTopComponent();
		}
		return null;
	}

	/**
	 * The undo manager of the current editor.
	 */
	public static UndoRedo.Manager getUndoRedoMgr() {
		UdwpTopComponent editor = getCurrentEditor();
		// Falls back to a shared manager, so callers never get null; edits made while no editor is
		// open go to it.
		if (editor != null && editor.getUndoRedo() instanceof UndoRedo.Manager) {
			return (UndoRedo.Manager) editor.getUndoRedo();
		}
		return NO_EDITOR_UNDO_REDO;
	}

	/**
	 * Adds an edit made on the owner (a scene or a component node) to the current editor's undo
	 * history.
	 */
	public static void addUdwEdit(UndoableEdit edit, Object owner) {
		// The owner only becomes the event's source; the edit always goes to the current editor's
		// history.
		getUndoRedoMgr().undoableEditHappened(new javax.swing.event.UndoableEditEvent(owner, edit));
	}

	/**
	 * Writes an empty page: the same format as ComponentSaver.save.
	 */
	public static void initPageXmlFile(int width, int height, String cmpPath) {
		// The root "Page" element carries width and height attributes and holds an empty
		// "Components" element.
		Document document = XMLUtil.createDocument("Page", null, null, null);
		Element page = document.getDocumentElement();
		page.setAttribute("width", String.valueOf(width));
		page.setAttribute("height", String.valueOf(height));
		page.appendChild(document.createElement("Components"));
		persistenceXmlFile(cmpPath, document);
	}

	public static void persistenceXmlFile(String path, Document document) {
		File file = new File(path);
		try (OutputStream out = new FileOutputStream(file)) {
			// Overwrites the file in UTF-8; a failure is printed, and the refresh below still
			// runs.
			XMLUtil.write(document, out, "UTF-8");
		} catch (IOException ex) {
			Exceptions.printStackTrace(ex);
		}
		// toFileObject gives null for a file that does not exist, and then nothing is refreshed.
		FileObject fo = FileUtil.toFileObject(FileUtil.normalizeFile(file));
		if (fo != null) {
			fo.refresh();
		}
	}

	/**
	 * The document is not used; node must be an Element, and a null value is stored as an empty
	 * attribute.
	 */
	public static void setAttribute(Document document, Node node, String name, String value) {
		((Element) node).setAttribute(name, value == null ? "" : value);
	}

	/**
	 * Copies a folder and all it holds into dest; a missing folder copies nothing, a failure is
	 * reported, not thrown.
	 */
	public static void copyDirectiory(File src, File dest) {
		if (!src.isDirectory()) {
			return;
		}
		try {
			FileUtils.copyDirectory(src, dest);
		} catch (IOException ex) {
			Exceptions.printStackTrace(ex);
		}
		// dest is refreshed even when the copy failed.
		refresh(dest);
	}

	public static void copyFile(File src, File dest) throws IOException {
		// commons-io creates the destination's folder when it is missing and overwrites an
		// existing file.
		FileUtils.copyFile(src, dest);
		refresh(dest.getParentFile());
	}

	/**
	 * Deletes a file, or a folder with all it holds. A missing file is no error.
	 */
	public static void delete(File file) throws IOException {
		if (file.exists()) {
			// forceDelete removes a folder with everything in it and throws when something cannot
			// be deleted.
			FileUtils.forceDelete(file);
		}
		refresh(file.getParentFile());
	}

	public static void del(File file) throws IOException {
		delete(file);
	}

	/**
	 * The file of that name directly in the folder, or null.
	 */
	public static File getFileByName(FileObject dir, String name) {
		FileObject child = dir.getFileObject(name);
		return child == null ? null : FileUtil.toFile(child);
	}

	/**
	 * The files directly in the folder whose extension is exactly ext (".htm" or "htm").
	 */
	public static List<File> getFilesByExtension(FileObject dir, String ext) {
		// A leading dot is dropped; the match is case-sensitive, so "HTM" does not match "htm".
		String extension = ext.startsWith(".") ? ext.substring(1) : ext;
		List<File> result = new ArrayList<File>();
		for (FileObject child : dir.getChildren()) {
			// isData skips folders, and subfolders are not searched.
			if (child.isData() && extension.equals(child.getExt())) {
				result.add(FileUtil.toFile(child));
			}
		}
		return result;
	}

	/**
	 * "js/a/b.js" or "js\\a\\b.js" gives "b.js".
	 */
	public static String getFileNameFromPathString(String path) {
		// With no separator lastIndexOf gives -1 and the whole string is returned; a path ending
		// in a separator gives an empty name.
		int at = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(at + 1);
	}

	public static String getImageBase64Str(String path) throws IOException {
		// Reads the whole file into memory and encodes it with the standard Base64 alphabet,
		// without line breaks.
		return Base64.getEncoder().encodeToString(FileUtils.readFileToByteArray(new File(path)));
	}

	private static void refresh(File folder) {
		// A file with no parent folder has nothing to refresh.
		if (folder == null) {
			return;
		}
		FileObject fo = FileUtil.toFileObject(FileUtil.normalizeFile(folder));
		if (fo != null) {
			fo.refresh();
		}
	}
}
