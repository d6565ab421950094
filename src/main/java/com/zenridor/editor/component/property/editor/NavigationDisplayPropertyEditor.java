/*
 * Builds the left and right navigation display choices as a fresh two-element array, fetching both
 * labels on every call.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

/**
 * Navigation display drop down list editor.
 */
public class NavigationDisplayPropertyEditor extends BaseDorpdownListPropertyEditor {

    @Override
    public String[] initTagItems() {
        String[] items = { LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_LEFT_STYLE", "Left"),
                LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_RIGHT_STYLE", "Right") };
        return items;
    }

}
