/*
 * Edits the trend view's x-axis total step size, kept as a decimal string limited to 5 through
 * 1000. It offers fixed preset sizes as a drop-down and paints the text itself on macOS and Linux.
 * Text entry goes through setValue, so typed values are checked and clamped the same way as any
 * other value.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class TrendViewXAxisTotalStepSizePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    protected String stepSize;
    private String[] stepSizeOpt = {"5", "10", "20", "30", "40", "50", "100", "500", "1000"};

    private int min = 5;
    private int max = 1000;
    
    
    private String regex ="[\\-|\\+]?\\d+";   
    private Pattern p = Pattern.compile(regex); 
    
    
    @Override
    
    public void attachEnv(PropertyEnv pe) {
    }

    @Override
    public Object getValue() {
        return stepSize;
    }

    @Override
    public void setValue(Object value) {
        // Null, and strings that are not a plain integer, are ignored: the previous size is kept
        // and no event fires. Values outside the range are clamped, so "2000" becomes "1000" and
        // "-3" becomes "5". Any non-String value throws IllegalArgumentException.
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            Matcher m = p.matcher((String)value);  
            if(!m.matches())  
                return;
            
            int size = Integer.parseInt((String) value);
            if (size < this.min) {
                size = this.min;
            }
            if (size > this.max) {
                size = this.max;
            }            
            stepSize = size + "";
            this.firePropertyChange();
        } else {

            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        // Before any value is set, the text is empty rather than null.
        if (stepSize == null) {
            return "";
        }
        return this.stepSize;
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        return stepSizeOpt;
    }

    @Override
    public boolean isPaintable() {
        return LWEPropertyEditorUtils.isMacOs() || LWEPropertyEditorUtils.isLinuxOs();   
    }

  
    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
       LWEPropertyEditorUtils.paintValue(g, this.getAsText(), rectangle);
    }

}
