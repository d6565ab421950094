/*
 * Base ChildFactory that fills one palette category with leaf nodes. Each instance yields a single
 * key, its group name. For that key it creates a PaletteComponentNode for every component returned
 * by componentFactoryObj, which the shown subclasses assign in their constructors. The group
 * constants pair a fixed English name with a label read from LWEI18N when the class loads, using
 * the English name as the default.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;
import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

/**
 * 产生palette的组件节点的工厂，主要用于创建叶子节点 PaletteComponentNode
 *
 */
public class PaletteComponentFactory extends ChildFactory<String>{

    private String group;
    
	/**
	 * This is left null here, yet createNodesForKey and getDefaultComponents dereference it, so it
	 * must be set before either runs.
	 */
	protected ComponentFactory componentFactoryObj;
	
	/**
     * 定义需要用到的图标的id
     */
	public static final String IMAGE = "COMPONENT_Image";
	public static final String IMAGEBUTTON = "COMPONENT_ImageButton";
	public static final String PUSH_BUTTON = "COMPONENT_PushButton";
	
	/**
	 * 组名
	 */
	public final static String BASICGROUP_NAME = "Basic";
	public final static String BASICGROUP =LWEI18N.getInstance().getProperty("i18n.COMPONENT_BasicGroup",BASICGROUP_NAME);
	
	public final static String BASICTOOLGROUP_NAME = "Tool";
	public final static String BASICTOOLGROUP =LWEI18N.getInstance().getProperty("i18n.COMPONENT_BasictoolGroup",BASICTOOLGROUP_NAME);
	
	public final static String MISCELLANEOUSGROUP_NAME = "Miscellaneous"; 
	public final static String MISCELLANEOUSGROUP =LWEI18N.getInstance().getProperty("i18n.COMPONENT_MiscellaneousGroup",MISCELLANEOUSGROUP_NAME);
	
	public final static String DATA_GROUP_NAME = "Data"; 
	public final static String DATA_GROUP =LWEI18N.getInstance().getProperty("i18n.COMPONENT_Data",DATA_GROUP_NAME);
	
	/**
	 * Unlike the other groups, this one has no separate English-name constant.
	 */
	public final static String USER_DEFINE_GROUP =LWEI18N.getInstance().getProperty("i18n.COMPONENT_USER_DEFINE_GROUP","USER_DEFINE_GROUP");
	
    public PaletteComponentFactory(String group) {
        this.group = group;
    }

    @Override
    protected boolean createKeys(List<String> list) {
        list.add(this.group);
        return true;
    }

	@Override
    protected Node[] createNodesForKey(String key) {
		ArrayList<Node> nodeList = new ArrayList<Node>();
		// 为工厂提供的每个默认控件创建一个叶子节点
		Component[] basicComponents = componentFactoryObj.createDefaultComponents();
		for(Component comp : basicComponents){
			// Each display name is padded with spaces to 14 characters.
			PaletteComponentNode pcn = new PaletteComponentNode(comp, 14);
			nodeList.add(pcn);
		}
		return nodeList.toArray(new Node[nodeList.size()] );
    }

    protected String getString(String key) {
		String name = BundleUtil.getString(key);
		
	    return name;
	}
	
	protected String getGroup() {
		return group;
	}

    /**
     * Gets the default components on the palette.
     */
	public Component[] getDefaultComponents() {
		return componentFactoryObj.createDefaultComponents();
	}


}
