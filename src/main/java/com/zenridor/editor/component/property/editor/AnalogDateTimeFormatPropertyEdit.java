/*
 * Supplies the dropdown choices for a date-time format: a localized full date-time label followed
 * by three fixed pattern strings, with the base class storing the chosen index.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

public class AnalogDateTimeFormatPropertyEdit extends BaseDorpdownListPropertyEditor {

    @Override
    public String[] initTagItems() {
        String ft = LWEI18N.getInstance().getProperty("i18n.FullDateTime", "Full Date Time");
        String ymd = "yyyy-MM-dd";
        String hms = "HH:mm:ss";
        String dhms = "ddd. HH:mm:ss";
        String[] bStyleData = {ft, ymd, hms, dhms};
        return bStyleData;
    }
}
