/*
 * NetBeans data object for a thing-table file. It keeps the primary FileObject and shows it as a
 * ThingTableNode named THING, wrapped in a FilterNode. Its lookup comes from the cookie set, and
 * renaming is refused.
 */
package com.zenridor.core.filetype.thing;

import com.zenridor.common.LWEI18N;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

public class ThingDataObject extends MultiDataObject
{
    private FileObject file;
    /**
     * Label read from the i18n properties, with "IOT Thing Table" when the key is absent.
     */
    public static final String THING = LWEI18N.getInstance().getProperty("i18n.PROJECTNODE_Thing_Table", "IOT Thing Table");

    public FileObject getFile() {
        return file;
    }

    public void setFile(FileObject file) {
        this.file = file;
    }

    public ThingDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        file = pf;
    }

    @Override
    protected int associateLookup() {
        return 1;
    }

    @Override
    protected Node createNodeDelegate() {
        ThingTableNode dataNode = null;
        dataNode = new ThingTableNode(this, getLookup());
        dataNode.setDisplayName(THING);

        // The explorer shows the FilterNode, which takes its display name from the wrapped node.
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
