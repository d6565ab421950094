/*
 * Builds the link-type items, URL then PDF file, as a new array with labels fetched again on every
 * call.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

/**
 * Link type drop down list editor.
 */
public class LinkTypePropertyEditor extends BaseDorpdownListPropertyEditor {

    @Override
    public String[] initTagItems() {
        String url = LWEI18N.getInstance().getProperty("i18n.PROPERTY_Url", "url");
        String pdf = LWEI18N.getInstance().getProperty("i18n.PROPERTY_PDF_FILE", "PDF File");
        return new String[] { url, pdf };
    }
}
