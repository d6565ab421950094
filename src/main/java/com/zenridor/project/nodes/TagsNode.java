/*
 * Folder node with the localized global configuration title, the tag icon for both closed and open
 * states, and a properties set that holds nothing.
 */
package com.zenridor.project.nodes;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;

public class TagsNode extends AbstractNode{
    
     /**
      * Resolved once at class load, falling back to Global Configuration when the i18n key is
      * absent.
      */
     public static final String TAGS = LWEI18N.getInstance().getProperty("i18n.PROJECTNODE_Tags","Global Configuration");
        
    public TagsNode(Children children){
        super(children);
    }
    
    @Override
    public String getName() {
        return TAGS;
    }
    
    @Override
    public Image getIcon(int type) {
        Icon icon = LWEImageUtils.getCompanyScaleIcon("tag", "png", "Unknown.png");
        return ((ImageIcon) icon).getImage();
    }
    
    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }  
    
    @Override
    protected Sheet createSheet() {
        Sheet sheet = new Sheet();
        Sheet.Set set = Sheet.createPropertiesSet();
        
        // The properties set is added with no entries, so the sheet shows an empty set.
        sheet.put(set);
        return sheet;
    }
}
