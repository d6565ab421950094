package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

/**
 * Navigation Display Style property editor.
 * <p>
 * <b>Tool tips:</b>Set the navigation display style.
 */
public class NavDisplayStyleEditor extends BaseDorpdownListPropertyEditor {
    @Override
    public String[] initTagItems() {
        // Left comes before right. The keys are the same ones NavigationDisplayPropertyEditor
        // uses, so both show identical labels.
        String textLeft = LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_LEFT_STYLE", "Left");
        String textRight = LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_RIGHT_STYLE", "Right");
        return new String[] { textLeft, textRight };
    }

}
