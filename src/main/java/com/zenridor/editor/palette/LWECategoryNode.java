/*
 * Base palette category node with a name, a display name and the given children; renaming is off
 * here, and CustomizeCategoryNode overrides that.
 */
package com.zenridor.editor.palette;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class LWECategoryNode extends AbstractNode {

    public LWECategoryNode(String name, String displayName, Children children) {
        super(children);
        setName(name);
        setDisplayName(displayName);
    }

    @Override
    public boolean canRename() {
        return false;
    }
}//public class LWECategoryNode extends AbstractNode end
