/*
 * Supplies the display and hide choices for the login option as drop-down items, read once at
 * class load; MODE_ITEMS is one shared array returned on every call.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

/**
 * Login Option drop down list editor.
 */
public class LoginOptionDropDownListPropertyEditor extends BaseDorpdownListPropertyEditor {
    public static final String item_active = LWEI18N.getInstance().getProperty("i18n.LoginProperty.itmes.display",
            "Display");
    public static final String item_deactive = LWEI18N.getInstance().getProperty("i18n.LoginProperty.itmes.hide",
            "Hide");
    public static final String[] MODE_ITEMS = { item_active, item_deactive };

    @Override
    public String[] initTagItems() {
        return MODE_ITEMS;
    }
}
