/*
 * Two static methods: one joins value parts into a single string with @#@, and the other splits
 * such a string back.
 */
package com.zenridor.editor.component.property;

import java.util.regex.Pattern;

/**
 * The codec of a saved property value: several parts joined by one separator that no part holds
 * (parts carry JSON, paths, URLs, HTML and font names). A single part encodes to itself.
 */
public final class XmlPropertyHander {

    public static final String SEPARATOR = "@#@";

    private XmlPropertyHander() {
    }

    /**
     * Joins the parts; null is written as the text "null", which components read as "not made
     * yet" (an html string is then made again from the template).
     */
    public static String getXmlValueFromPropertyValues(Object... values) {
        StringBuilder sb = new StringBuilder();
        // Takes any number of parts: 1, 2 and null give 1@#@2@#@null, and no parts give "".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(String.valueOf(values[i]));
        }
        return sb.toString();
    }

    /**
     * The parts, empty ones kept; null gives null and "" no part.
     */
    public static String[] getPropertyValueFromXmlString(String xmlValue) {
        if (xmlValue == null) {
            return null;
        }
        if (xmlValue.isEmpty()) {
            return new String[0];
        }
        // Pattern.quote stops split from reading the separator as a regex, and the limit of -1
        // keeps trailing empty parts, so a@#@ gives [a, ""]. A single empty part, though, is saved
        // as "" and reads back as no part.
        return xmlValue.split(Pattern.quote(SEPARATOR), -1);
    }
}
