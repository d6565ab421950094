/*
 * Chooses the component class from the XML type attribute after lowering its case: "Analog" gives
 * AnalogCustomizeComponent, "DIGITAL" gives DigitalCustomizeComponent, and any other value falls
 * back to BasicCustomizeComponent.
 */
package com.zenridor.editor.component.customize;

public class CustomizeComponentFactory {

    public static final String CUSTOMIZE_COMPONT_TYPE_ANALOG = "analog";
    public static final String CUSTOMIZE_COMPONT_TYPE_DIGITAL = "digital";
    public static final String CUSTOMIZE_COMPONT_TYPE_BASIC = "basic";

    public static BasicCustomizeComponent createCustomizeComponent(String xmlFileName, TCustomizeComponentObj tCompObj) {
        if (tCompObj.getType().toLowerCase().equals(CUSTOMIZE_COMPONT_TYPE_ANALOG)) {
            return new AnalogCustomizeComponent(xmlFileName, tCompObj);
        } else if (tCompObj.getType().toLowerCase().equals(CUSTOMIZE_COMPONT_TYPE_DIGITAL)) {
            return new DigitalCustomizeComponent(xmlFileName, tCompObj);
        }
        return new BasicCustomizeComponent(xmlFileName, tCompObj);
    }
}
