/*
 * Holds one XML settings document for subclasses, which give the file's path and say how the
 * document is read and created. The document is read on construction and again by refrehDocument.
 * writeXML writes a document to the path.
 */
package com.zenridor.libs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.openide.util.Exceptions;

/**
 * Base of the settings kept in an XML file: the document is read when made and again on demand,
 * and written back whole.
 */
public abstract class LogoXMLHandler {

	protected Document fDocument;

	/**
	 * readXML runs here, before any subclass field initializers, so it must not rely on subclass
	 * fields.
	 */
	protected LogoXMLHandler() {
		fDocument = readXML();
	}

	/** The document of the file, or a new one when there is none. */
	protected abstract Document readXML();

	/** A new document, written to the file. */
	protected abstract Document createDocument();

	protected abstract String getPath();

	public void refrehDocument() {
		fDocument = readXML();
	}

	protected void writeXML(Document document) {
		// The file is overwritten whole and pretty-printed; a failure is printed, not thrown, and
		// writing never changes fDocument.
		try (OutputStream out = new FileOutputStream(getPath())) {
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
			writer.write(document);
			writer.flush();
		} catch (IOException ex) {
			Exceptions.printStackTrace(ex);
		}
	}
}
