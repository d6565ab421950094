/*
 * Palette category node made by the user that, unlike LWECategoryNode, can be renamed and deleted,
 * and keeps CustomizePaletteNodesCache in step with each change.
 */
package com.zenridor.editor.palette;

import java.io.IOException;

import org.openide.nodes.Children;

public class CustomizeCategoryNode extends LWECategoryNode {

    public CustomizeCategoryNode(String name, String displayName) {
        // Starts with an empty Children.Array, so component nodes can be appended later.
        super(name, displayName, new Children.Array());
    }

    public CustomizeCategoryNode(String name, String displayName, Children children) {
        super(name, displayName, children);
    }

    public boolean canRename() {
        return true;
    }

    @Override
    public boolean canDestroy() {
        return true;
    }

    @Override
    public void destroy() throws IOException {
        // The node is removed first; then its category is dropped from the cache by name.
        super.destroy();
        //将其反映到自定义Palette缓存中
        CustomizePaletteNodesCache.getInstance().removeCustomizeCategory(this.getName());
    }

    @Override
    public void setDisplayName(String s) {
        String oldName = this.getDisplayName();
        super.setDisplayName(s);
        //将用户的修改,反映到自定义Palette缓存中
        if (!s.equals(oldName)) {
            // The name changes as well, because the cache and the child component nodes find the
            // category by name; setting the same text skips the cache update.
            super.setName(s);
            CustomizePaletteNodesCache.getInstance().renameCategory(oldName, s);
        }
    }
}//public class CustomizeCategoryNode extends LWECategoryNode end
