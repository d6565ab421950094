/*
 * Supplies the three alignment labels to BaseDorpdownListPropertyEditor, in LWEI18N's language
 * with English fallbacks.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

/**
 * Text alignment: "0" left, "1" centre, "2" right.
 */
public class TextAlignPropertyEditor extends BaseDorpdownListPropertyEditor {

    @Override
    public String[] initTagItems() {
        // The labels are listed in the order of the class comment's numbers, with Left first.
        return new String[]{
            LWEI18N.getInstance().getProperty("i18n.TextAlign.Left", "Left"),
            LWEI18N.getInstance().getProperty("i18n.TextAlign.Center", "Center"),
            LWEI18N.getInstance().getProperty("i18n.TextAlign.Right", "Right")};
    }
}
