/*
 * Leaf palette node that wraps one Component and also exposes it through its lookup. The display
 * name comes from key "i18n.COMPONENT_" plus the component name, with the raw name as default. The
 * two-argument constructor right-pads that name with spaces. The icon is loaded from the
 * component's icon file name.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.component.Component;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

/**
 * 控件组(Group)下具体的控件(Item)节点
 * 用于palette的叶子节点创建中，具体定义的时候需要指定相应组件对象和其对应的名称
 */
public class PaletteComponentNode extends AbstractNode {
	
	protected Component comp;

	public PaletteComponentNode(Component comp) {
		super(Children.LEAF, Lookups.singleton(comp));
		this.comp = comp;
		setDisplayName( LWEI18N.getInstance().getProperty("i18n.COMPONENT_"+comp.getName(), comp.getName()) ); // Default name
	}
	
	public PaletteComponentNode(Component comp, int lenth) {
        super(Children.LEAF, Lookups.singleton(comp));
        this.comp = comp;
        setDisplayName( getNameWithSameLengh(LWEI18N.getInstance().getProperty("i18n.COMPONENT_"+comp.getName(), comp.getName()),lenth ) ); // Default name
    }

	//用空格把名字补齐到指定长度
	private String getNameWithSameLengh(String name, int nameLength) {
	    StringBuffer newName = new StringBuffer(name);
	    
	    // Names at or over the length are kept as they are. For example, "Label" with length 14
	    // gets 9 trailing spaces.
	    if (nameLength > name.length()) {
	        
	        int count = nameLength - name.length();
	        for (int i=0; i < count; i++) {
	            newName.append(" ");
	        }
	    }
        return newName.toString();
    }

    @Override
    public Image getIcon(int type) {
    	
    	Icon icon=LWEImageUtils.getCompanyScaleIcon(comp.getIconFileName(), "png", "Unknown.png");
    	
    	// The cast assumes the helper returns an ImageIcon. The same image is returned for every
    	// icon type.
    	Image image = ((ImageIcon)icon).getImage();
    	
    	return image;
    }
    
	@Override
	public boolean canCopy() {
		return false;
	}
}
