/*
 * Represents the tag table file in the NetBeans data system and gives it a fixed tree node. The
 * constructor puts the object into its own cookie set, and getLookup exposes that set's lookup.
 * The node delegate is built on getLookup, so it offers this UdwVmDataObject to actions and
 * services, such as the one that opens the table. The node cannot be cut, copied, destroyed or
 * renamed.
 */
package com.zenridor.core.filetype.vm;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.awt.Image;
import java.io.IOException;

import javax.swing.ImageIcon;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

/**
 * Data object for the tag table file (tagtable.vm); renaming is always refused.
 */
public class UdwVmDataObject extends MultiDataObject {

    /**
     * Read once when the class loads: the i18n value, or "Tag Table" when it is missing, becomes
     * every node's display name.
     */
    public static final String TAG_TABLE = LWEI18N.getInstance().getProperty("i18n.PROJECTNODE_Tag", "Tag Table");

    private final FileObject file;

    public UdwVmDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        file = pf;
        // Without this step, a lookup for UdwVmDataObject on the node would find nothing.
        getCookieSet().add(this);
    }

    public FileObject getFile() {
        return file;
    }

    @Override
    protected int associateLookup() {
        return 1;
    }

    @Override
    protected Node createNodeDelegate() {
        DataNode dataNode = new DataNode(this, Children.LEAF, getLookup()) {
            @Override
            public Image getIcon(int type) {
                // The node shows the same image open or closed, because getOpenedIcon defers to
                // this method.
                return ((ImageIcon) LWEImageUtils.getCompanyScaleIcon("tag", "png", "Unknown.png")).getImage();
            }

            @Override
            public Image getOpenedIcon(int type) {
                return getIcon(type);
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
        };
        dataNode.setDisplayName(TAG_TABLE);
        // The FilterNode wraps the DataNode, whose children stay LEAF, so the tag table node never
        // expands.
        return new FilterNode(dataNode);
    }

    @Override
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }

    @Override
    public boolean isRenameAllowed() {
        return false;
    }
}
