/*
 * Shows a thing data object as a leaf node that cannot be cut, copied or deleted. It displays one
 * fixed table image in every state and offers an empty property sheet.
 */
package com.zenridor.core.filetype.thing;

import com.zenridor.common.LWEImageUtils;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;
import org.openide.util.Lookup;

public class ThingTableNode extends DataNode {

    private ThingDataObject thingData;

    public ThingTableNode(ThingDataObject obj) {
        super(obj, Children.LEAF);
        this.thingData = obj;
    }

    public ThingTableNode(ThingDataObject obj, Lookup lookup) {
        super(obj, Children.LEAF, lookup);
        this.thingData = obj;

    }

    @Override
    public boolean canCut() {
        return false;
    }

    @Override
    public boolean canCopy() {
        return false;

    }

    @Override
    public boolean canDestroy() {
        return false;

    }

    @Override
    public Image getIcon(int type) {
        // The image is looked up on each call and cast to ImageIcon, so the returned Icon must be
        // an ImageIcon.
        Icon icon = LWEImageUtils.getCompanyScaleIcon("iotTable", "png", "Unknown.png");
        return ((ImageIcon) icon).getImage();
    }

    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }

    @Override
    protected Sheet createSheet() {

        // An empty properties set replaces the default sheet that DataNode would build.
        Sheet s = new Sheet();
        Sheet.Set ss = Sheet.createPropertiesSet();
        s.put(ss);

        return s;
    }

}
