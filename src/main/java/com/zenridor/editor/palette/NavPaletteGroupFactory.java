/*
 * A ChildFactory with a single key, so the palette shows exactly one category node. That node
 * holds one PaletteComponentNode for a new NavItemComponent.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.NavItemComponent;

import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * The palette of the navigation page: one group with the navigation item.
 */
public class NavPaletteGroupFactory extends org.openide.nodes.ChildFactory<String> {

	public static final String NAV_GROUP_NAME = "Navigation";

	@Override
	protected boolean createKeys(List<String> list) {
		list.add(NAV_GROUP_NAME);
		// true tells the factory that the key list is complete.
		return true;
	}

	@Override
	protected Node[] createNodesForKey(String key) {
		Children items = new Children.Array();
		// A new NavItemComponent is made each time the node is created.
		items.add(new Node[]{new PaletteComponentNode(new NavItemComponent(), 14)});
		return new Node[]{new LWECategoryNode(NAV_GROUP_NAME,
				LWEI18N.getInstance().getProperty("i18n.COMPONENT_NavigationGroup", NAV_GROUP_NAME), items)};
	}
}
