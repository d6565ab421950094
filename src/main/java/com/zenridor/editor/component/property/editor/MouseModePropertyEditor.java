/*
 * Supplies the click and hold mouse modes as drop-down items. TAGS copies both labels at class
 * load, so reassigning the non-final label fields later does not change the returned items.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

/**
 * click mode drop down list editor.
 */
public class MouseModePropertyEditor extends BaseDorpdownListPropertyEditor {

    public static String MOUSEMODE_CLICK_i18N = LWEI18N.getInstance().getProperty(
            "i18n.PROPERTY_mouseMode_click", "Click");

    public static String MOUSEMODE_HOLD_i18N = LWEI18N.getInstance().getProperty(
            "i18n.PROPERTY_mouseMode_hold", "Hold");

    /**
     * click mode supported modes.
     */
    public static final String[] TAGS = { MOUSEMODE_CLICK_i18N, MOUSEMODE_HOLD_i18N };

    private String mouseMode;

    @Override
    public String[] initTagItems() {
        return TAGS;
    }

}
