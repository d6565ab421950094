/*
 * Builds the category level of the editor palette. A single "root" key expands into four
 * LWECategoryNode categories: Tool, Basic, Data and Miscellaneous. Each category pairs its English
 * group name with its localized label and gets children from the matching PaletteComponentFactory
 * subclass. The category nodes are cached in fields, so repeated calls to createNodesForKey return
 * the same instances.
 */
package com.zenridor.editor.palette;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/*
 * 产生palette的节点数据的工厂，主要用于创建中间节点 LWECategoryNode
 */
public class PaletteGroupFactory extends ChildFactory<String> {
	private LWECategoryNode toolGroupNode = null; // 基本工具组
	private LWECategoryNode basicGroupNode = null; // 基本控件组
	private LWECategoryNode digitalGroupNode = null;
	private LWECategoryNode analogGroupNode = null;
	private LWECategoryNode dataGroupNode = null; // 数据组
    private LWECategoryNode miscllaneousGroupNode = null; // 杂项组

	public PaletteGroupFactory() {
	}

	@Override
	protected boolean createKeys(List<String> list) {
		list.add("root");
		return true;
	}

	@Override
	protected Node[] createNodesForKey(String key) {
		return initAllNodes();
	}

	private Node[] initAllNodes() {
		// The categories are returned in the order they are added here.
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(getToolGroupNode());
		nodes.add(getBasicGroupNode());
		nodes.add(getDataGroupNode());
		nodes.add(getMiscellaneousGroupNode());
		Node[] nodesArray = nodes.toArray(new Node[nodes.size()]);
		return nodesArray;
	}

	private LWECategoryNode getToolGroupNode() {
		if (toolGroupNode == null) {
			// Passing false to Children.create makes the leaf nodes be built synchronously rather
			// than on a background thread.
			Children children = Children.create(new PaletteBasicToolComponentFactory(), false);
			toolGroupNode = new LWECategoryNode(PaletteComponentFactory.BASICTOOLGROUP_NAME, PaletteComponentFactory.BASICTOOLGROUP, children);
		}
		return toolGroupNode;
	}

	private LWECategoryNode getBasicGroupNode() {
		if (basicGroupNode == null) {
			Children children = Children.create(new PaletteBasicComponentFactory(), false);
			// The first argument is the fixed English group name and the second is the localized
			// label from PaletteComponentFactory.
			basicGroupNode = new LWECategoryNode(PaletteComponentFactory.BASICGROUP_NAME,PaletteComponentFactory.BASICGROUP, children);
		}
		return basicGroupNode;
	}

	private LWECategoryNode getMiscellaneousGroupNode() {
		if (miscllaneousGroupNode == null) {
            Children children = Children.create(new PaletteMiscellaneousComponentFactory(), false);
            miscllaneousGroupNode = new LWECategoryNode(PaletteComponentFactory.MISCELLANEOUSGROUP_NAME,PaletteComponentFactory.MISCELLANEOUSGROUP, children);
	    }
        return miscllaneousGroupNode;
	}

	private LWECategoryNode getDataGroupNode() {
		if (dataGroupNode == null) {
			Children children = Children.create(new PaletteDataComponentFactory(), false);
			dataGroupNode = new LWECategoryNode(PaletteComponentFactory.DATA_GROUP_NAME,PaletteComponentFactory.DATA_GROUP, children);
		}
		return dataGroupNode;
	}


}
