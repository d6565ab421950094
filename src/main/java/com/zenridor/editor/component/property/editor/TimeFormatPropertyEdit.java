/*
 * Gives BaseDorpdownListPropertyEditor six fixed, untranslated labels for the time unit.
 */
package com.zenridor.editor.component.property.editor;

/**
 * Time unit of a timer value: "0" to "5".
 */
public class TimeFormatPropertyEdit extends BaseDorpdownListPropertyEditor {

    @Override
    public String[] initTagItems() {
        // The six labels line up with the values 0 to 5, in this order.
        return new String[]{"Hours(h)", "Minutes(m)", "Seconds(s)", "10Milliseconds(ms)", "Yearly(md)", "Weekly(hm)"};
    }
}
