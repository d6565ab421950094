/*
 * Supplies the new-tab and new-window choices as drop-down items; the labels are read once at
 * class load and the same shared array is returned on every call, so callers must not change it.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

/**
 * Response mode drop down list editor.
 */
public class LinkResponseModePropertyEditor extends BaseDorpdownListPropertyEditor {
	public static final String OPEN_IN_PAGE = LWEI18N.getInstance().getProperty("i18n.LinkProperty.itmes.newTab", "Open link in a new tab");
	public static final String OPEN_IN_WINDOW = LWEI18N.getInstance().getProperty("i18n.LinkProperty.itmes.newWindow", "Open link in a new window");
	public static final String[] MODE_ITEMS = { OPEN_IN_PAGE, OPEN_IN_WINDOW };

	@Override
	public String[] initTagItems() {
		return MODE_ITEMS;
	}

}
