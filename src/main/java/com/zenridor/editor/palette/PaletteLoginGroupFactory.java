/*
 * Login-page variant of the palette category tree. A "root" key expands into Tool, Basic and
 * Miscellaneous categories, with the Basic and Miscellaneous leaves taken from the login versions
 * of their factories. While building Tool and Basic, it also appends their default components to a
 * static list read through getLoginPagePasteTypeComponents. Category nodes are cached per
 * instance, but the list is static and only appended to here. Each new instance that builds its
 * nodes therefore adds the components again.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class PaletteLoginGroupFactory extends ChildFactory<String> {
	private LWECategoryNode toolGroupNode = null;
	private LWECategoryNode basicGroupNode = null;
	private LWECategoryNode miscllaneousGroupNode = null;
	/**
	 * The getter returns this list itself, so callers share and can change it.
	 */
	private static List<Component> loginPagePasteTypeComponents = new ArrayList<Component>();
	
	public static List<Component> getLoginPagePasteTypeComponents(){
		return loginPagePasteTypeComponents;
	}

	public PaletteLoginGroupFactory() {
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
		List<Node> nodes = new ArrayList<Node>();
		nodes.add(getToolGroupNode());
		nodes.add(getBasicGroupNode());
		nodes.add(getMiscllaneousGroupNode());

		Node[] nodesArray = nodes.toArray(new Node[nodes.size()]);
		return nodesArray;
	}

	private LWECategoryNode getToolGroupNode() {
		if (toolGroupNode == null) {
			PaletteBasicToolComponentFactory factory = new PaletteBasicToolComponentFactory();
	        Children children = Children.create(factory, false);
	        // This append runs only when the category node is first created, on the first
	        // createNodesForKey call.
	        loginPagePasteTypeComponents.addAll(Arrays.asList(factory.getDefaultComponents()));
			toolGroupNode = new LWECategoryNode(PaletteComponentFactory.BASICTOOLGROUP_NAME,PaletteComponentFactory.BASICTOOLGROUP, children);
		}
		return toolGroupNode;
	}

	private LWECategoryNode getBasicGroupNode() {
		if (basicGroupNode == null) {
			PaletteBasicComponentFactory factory = new PaletteBasicComponentFactory(false);
		    Children children = Children.create(factory, false);
            loginPagePasteTypeComponents.addAll(Arrays.asList(factory.getDefaultComponents()));
			basicGroupNode = new LWECategoryNode(PaletteComponentFactory.BASICGROUP_NAME,PaletteComponentFactory.BASICGROUP, children);
		}
		return basicGroupNode;
	}
	
	private LWECategoryNode getMiscllaneousGroupNode() {
	    if (miscllaneousGroupNode == null) {
	        // The Miscellaneous category adds nothing to the static list.
	        PaletteMiscellaneousComponentFactory factory = new PaletteMiscellaneousComponentFactory(false);
	        Children children = Children.create(factory, false);
	        miscllaneousGroupNode = new LWECategoryNode(PaletteComponentFactory.MISCELLANEOUSGROUP_NAME,PaletteComponentFactory.MISCELLANEOUSGROUP, children);
	    }
	    return miscllaneousGroupNode;
	}
}
