/*
 * Edits the URL of a link object in the property sheet, keeping the editor's LinkObj in step with
 * a LinkTargetProperty taken from the property environment. attachEnv seeds the editor from that
 * property, and each setValue pushes the new object back to it.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.core.filetype.pdf.LinkObj;
import com.zenridor.editor.component.property.LinkProperty;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.regex.Pattern;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class UrlPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private LinkObj linkObj;
    private LinkProperty.LinkTargetProperty lp;

    @Override
    public void setValue(Object object) {
        super.setValue(object);
        linkObj = (LinkObj) object;
        if(null != lp)
        {
            lp.setValue(linkObj);
        }        
    }

    @Override
    public void attachEnv(PropertyEnv env) {
        
        // The linked property is read from the feature descriptor's "LinkTargetProperty"
        // attribute; without it, the editor keeps only its own value.
        lp = (LinkProperty.LinkTargetProperty)env.getFeatureDescriptor().getValue("LinkTargetProperty");
        if(null != lp)
        {
            linkObj = lp.getValue();
        }
    }

  
    @Override
    public LinkObj getValue() {
        return linkObj;
    }

    @Override
    public String getAsText() {
        return this.linkObj.getUrl();
    }

    @Override
    public void setAsText(String value) {
       
        // Invalid text is ignored and the old URL stays. Valid text is written into the existing
        // LinkObj, and setValue then fires the change and updates the linked property.
        if (isURL(value)) {
            linkObj.setUrl(value);
            this.setValue(linkObj);
        }  
    }

    public static boolean isURL(String str) {
        if (null == str || str.isEmpty()) {
            return false;
        }
        String pattern = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        return Pattern.matches(pattern, str);
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, this.getAsText(), rectangle);
    }

    @Override
    public boolean supportsCustomEditor() {
        return false;     
    }

    @Override
    public boolean isPaintable() {
        // Custom painting is used only on macOS.
        return LWEPropertyEditorUtils.isMacOs();     
    }
}
