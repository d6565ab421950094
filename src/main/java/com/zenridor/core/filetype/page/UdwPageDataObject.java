/*
 * Represents a page file in the IDE's data-object system and builds its node in the project tree.
 * The constructor records the file's parent folder as the working directory and adds an open
 * support to the cookie set, which getLookup exposes. createNodeDelegate looks up the page in the
 * project.xml inside that working directory and wraps a PageNode, named and titled from that
 * entry, in a FilterNode. The working directory must be set before a node is requested, because
 * both this class and PageNode resolve project.xml from it.
 */
package com.zenridor.core.filetype.page;

import com.zenridor.core.filetype.page.nodes.PageNode;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.CookieSet;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class UdwPageDataObject extends MultiDataObject {

    private boolean                     newCreated          = false;
    private String                      resolution;
    /**
     * Parent folder of the page file, holding project.xml; PageNode also uses it to find
     * forward.htm.
     */
    private File                        WorkingDir;
    private final CookieSet             cookieSet;
    private FileObject                  file;

    public boolean isNewCreated() {
        return newCreated;
    }

    public void setNewCreated(boolean newCreated) {
        this.newCreated = newCreated;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public File getWorkingDir() {
        return WorkingDir;
    }

    public void setWorkingDir(File WorkingDir) {
        this.WorkingDir = WorkingDir;
    }

    public UdwPageDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        file = pf;
        // FileUtil.toFile gives null for a folder not backed by a local disk file, so later path
        // building needs a disk-based project.
        setWorkingDir(FileUtil.toFile(pf.getParent()));
        cookieSet = getCookieSet();
        // The open support goes into the cookie set, and getLookup returns that set's lookup, so
        // anything that asks the lookup for it can find it.
        cookieSet.add(new UDWOpenSupport(this));
        
        System.gc();
    }

    @Override
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }

    @Override
    public Node createNodeDelegate() {
        // The node shares this object's lookup, so the open support is reachable from the node as
        // well.
        PageNode dataNode = new PageNode(this, getLookup());
        String path = WorkingDir.getPath() + File.separator + "project.xml";
        File f = new File(path);
        String content = null;
        try {
            content = FileUtils.readFileToString(f);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        // The whole project.xml text is parsed on every node creation; if the read fails, content
        // stays null and the parse result decides whether naming is skipped.
        TProjectObj projectObj = (TProjectObj) ConverterUtil.converyToJavaBean(content, TProjectObj.class);
        
        if (null != projectObj) {
            List<TPage> pages = projectObj.getPages();
            if (null != pages && pages.size() > 0) {
                for (int i = 0; i < pages.size(); i++) {
                    TPage page = pages.get(i);
                    // Pages are matched by stored page name against the file's base name, e.g. a
                    // file named "about" matches the entry whose pageName is "about".
                    if (page.getPageName().equals(file.getName())) {
                        // Passing false renames only the node, not the file, so the node name
                        // becomes the page name.
                        dataNode.setName(page.getPageName(), false);
                        dataNode.setDisplayName(page.getPageTitle());
                        break;
                    }
                }
                f = null;
                pages = null;
                System.gc();
            }
        }
        // The tree receives a FilterNode around the PageNode, not the PageNode itself.
        FilterNode fn = new FilterNode(dataNode);
        return fn;
    }

    /**
     * File renames are refused; renaming from the tree instead changes the page title in
     * project.xml through PageNode.setName.
     */
    public boolean isRenameAllowed() {
        return false;
    }
}
