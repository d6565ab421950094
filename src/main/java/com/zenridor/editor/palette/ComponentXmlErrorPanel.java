/*
 * A panel with the document's system id as a heading, above a read-only, scrolling text of one
 * line per parse error.
 */
package com.zenridor.editor.palette;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.xml.sax.SAXParseException;

/**
 * The errors found when a component description was checked against its schema.
 */
public class ComponentXmlErrorPanel extends JPanel {

    public ComponentXmlErrorPanel(String systemId, List<SAXParseException> errors) {
        super(new BorderLayout(5, 5));
        add(new JLabel(systemId), BorderLayout.NORTH);
        JTextArea text = new JTextArea();
        text.setEditable(false);
        for (SAXParseException error : errors) {
            // Each line reads line:column, two spaces, then the parser's message. A position the
            // parser did not know shows as -1.
            text.append(error.getLineNumber() + ":" + error.getColumnNumber() + "  " + error.getMessage() + "\n");
        }
        JScrollPane scroll = new JScrollPane(text);
        // The fixed preferred size keeps a long list from growing the dialog; the text scrolls
        // instead.
        scroll.setPreferredSize(new Dimension(560, 220));
        add(scroll, BorderLayout.CENTER);
    }
}
