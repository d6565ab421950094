/*
 * Offers a property-sheet drop-down of block identifiers built from a block type prefix. attachEnv
 * reads that prefix from the property's feature descriptor under the "blocktype" key, and getTags
 * later uses it to ask Logo8 how many blocks of that type exist. setValue stores only String
 * values and fires a change, getAsText shows the stored value, and on macOS or Linux the sheet
 * paints that text through LWEPropertyEditorUtils.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.libs.Logo8;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class BlockNumberPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor{
	public static String BLOCKTYPE = "blocktype";
    private String blocknum;  
    private String blocktype;
    public BlockNumberPropertyEditor() {  
        super();  
    }  
    /**
     * Must run before getTags, because getTags builds every tag from the blocktype read here.
     */
    public void attachEnv(PropertyEnv env) {  
        /*参数为PropertyEnv类型的env
         * env.getFeatureDescriptor()获取与该属性相关的FeatureDescriptor 类型的对象
         */   
        Object cp=env.getFeatureDescriptor().getValue(BLOCKTYPE );  
        //将env中与该PropertyEditor匹配的属性赋值给blocktype
        blocktype = (String) cp;  
    }  
    /*
     * 获取当前值
     * @return String 当前值 
    */ 
    public Object getValue() {  
        //返回当前属性值  
        return blocknum;  
    }  
 
    /*
     * 设置当前值
    */ 
    public void setValue(Object value) {  
        // A null value is ignored, so the previous block number stays and no change event is
        // fired.
        if (value==null){  
            return;  
        }else if (value instanceof String){  
        //设置属性值  
        	//将值填写到类成员变量  
        	blocknum = (String)value;  
        	//设置属性为改变状态  
        	firePropertyChange();  
        }else{  
            //如果被界面系统误认为属性值不对  
            throw new IllegalArgumentException();  
        }  
    }  
    public String getAsText() {  
        //返回在Properties Sheet界面显示的属性值文本
    	if (blocknum == null) {
			// Returns an empty string rather than null so the sheet shows a blank cell before any
			// value is set.
			return "";
		}
		return blocknum;  
    }  
  
    public void setAsText(String value) {  
    	setValue(value);
    }  
  
    public String[] getTags(){
    	// The count for the type sets the array length; for type "Q" with a count of 3 the loop
    	// yields "Q1", "Q2", "Q3".
    	int count = Logo8.getBlockMumberCountByType(blocktype);
    	    String[] result = new String[count];
    	    // numbered from 1 after the type, as I1 to I24
    	    for (int i = 0; i < count; i++) {
    	    	result[i] = blocktype + (i + 1);
    	    }
			getSource();  
			return result;
    }
    public boolean isPaintable() {
  
        // Custom painting is reported only on these two systems; elsewhere the sheet draws the
        // text itself.
        return LWEPropertyEditorUtils.isMacOs() || LWEPropertyEditorUtils.isLinuxOs();
    }
     
    public void paintValue(Graphics g, java.awt.Rectangle rectangle) {
    	LWEPropertyEditorUtils.paintValue(g, this.getAsText(), rectangle);
    }

}
