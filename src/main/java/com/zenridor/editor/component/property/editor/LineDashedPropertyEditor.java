/*
 * Supplies the eight localized line-style names as the drop-down items of
 * BaseDorpdownListPropertyEditor. Each name is looked up in LWEI18N with an English fallback.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

public class LineDashedPropertyEditor extends BaseDorpdownListPropertyEditor {

    @Override
    public String[] initTagItems() {

        String Solid = LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "Solid");
        String RoundDot = LWEI18N.getInstance().getProperty("i18n.Tags.RoundDot", "Round Dot");
        String SquareDot = LWEI18N.getInstance().getProperty("i18n.Tags.SquareDot", "Square Dot");
        String Dash = LWEI18N.getInstance().getProperty("i18n.Tags.Dash", "Dash");
        String DashDot = LWEI18N.getInstance().getProperty("i18n.Tags.DashDot", "Dash Dot");
        String LongDash =  LWEI18N.getInstance().getProperty("i18n.Tags.LongDash", "Long Dash");
        String LongDashDot =  LWEI18N.getInstance().getProperty("i18n.Tags.LongDashDot", "Long Dash Dot");
        String LongDashDotDot =  LWEI18N.getInstance().getProperty("i18n.Tags.LongDashDotDot", "LongDashDotDot");                
        
        // A new array is built on every call, with fresh lookups, so the items follow the current
        // translation.
        String[] tags = {Solid, RoundDot, SquareDot, Dash, DashDot
                ,LongDash, LongDashDot, LongDashDotDot};


        return tags;
    }
}
