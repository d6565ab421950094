/*
 * Palette node for a user-imported component. It loads its icon by component name and display
 * scale, allows deletion, and on delete removes its entry from CustomizePaletteNodesCache, keyed
 * by category name and XML file name.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;

import java.awt.Image;
import java.io.IOException;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

public class CustomizePaletteComponentNode extends PaletteComponentNode {
    /**
     * Category name given at creation; destroy refreshes it from the actual parent.
     */
    private String parentNodeName = null;

    public CustomizePaletteComponentNode(String parentName, Component component) {
        super(component);
        parentNodeName = parentName;
    }

    public CustomizePaletteComponentNode(String parentName, Component component, int nameLength) {
        super(component, nameLength);
        parentNodeName = parentName;
    }

    @Override
    public Image getIcon(int type) {
        String scale = LWECommonUtils.getScale();
        // The icon resource name is the component name, then the scale string, then ".png"; for a
        // component named Chart it is Chart, the scale string, then .png.
        String iconName = comp.getName() + scale + ".png";
        ImageIcon icon = ImageUtilities.loadImageIcon(iconName, false);
        if (icon == null) {
            // A missing resource falls back to the default Unknown.png icon before getImage is
            // called.
            icon = LWEImageUtils.getDefaultIcon("Unknown.png");
        }
        Image image = icon.getImage();
        return image;
    }

    @Override
    public boolean canDestroy() {
        return true;
    }

    public Component getComponent() {
        return comp;
    }

    public void destroy() throws IOException {
        // The category may have been renamed since this node was made, so its name now is used.
        if (getParentNode() != null) {
            parentNodeName = getParentNode().getName();
        }
        super.destroy();
        // Assumes comp is a BasicCustomizeComponent, because the cache entry is keyed by its full
        // XML file name.
        CustomizePaletteNodesCache.getInstance().removeCustomizeComponent(parentNodeName, ((BasicCustomizeComponent) comp).getFullXmlFileName());
    }
}//public class CustomizePaletteComponentNode extends PaletteComponentNode end
