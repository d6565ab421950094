/*
 * Parses a customize-component XML file into a TCustomizeComponentObj through JAXBUtils and lets
 * CustomizeComponentFactory pick the component class; returns null when parsing yields no object.
 */
package com.zenridor.editor.component.customize;

import com.zenridor.common.JAXBUtils;

public class CustomizeComponentReader {
    
    public static BasicCustomizeComponent parseCustomizeComponent(String xmlFileName) {
        BasicCustomizeComponent customizeComponent = null;

        TCustomizeComponentObj tCompObj = (TCustomizeComponentObj) JAXBUtils.parseCustomizeXml(TCustomizeComponentObj.class, xmlFileName);
        if (null == tCompObj) {
            return null;
        }
        customizeComponent = CustomizeComponentFactory.createCustomizeComponent(xmlFileName, tCompObj);
        return customizeComponent;
    }
}
