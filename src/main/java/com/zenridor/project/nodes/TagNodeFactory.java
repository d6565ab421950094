/*
 * Lists the VM data objects in the project directory as filter nodes for the global configuration
 * node. Like the page factory, it creates no keys, so its nodes come from calls to
 * createNodeForKey, which ignores its key.
 */
package com.zenridor.project.nodes;

import com.zenridor.core.filetype.vm.UdwVmDataObject;
import com.zenridor.core.project.UDWProject;

import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class TagNodeFactory extends ChildFactory<FileObject> {

    private UDWProject project;

    public TagNodeFactory(UDWProject project) {
        this.project = project;
    }

    @Override
    protected boolean createKeys(List<FileObject> list) {
        return true;
    }

    protected Node[] createNodeForKey(String key) {
        ArrayList<Node> nodeList = new ArrayList<>();
        FileObject workFolder = project.getProjectDirectory();

        if (workFolder != null) {
            DataFolder folder = DataFolder.findFolder(workFolder);
            DataObject[] children = folder.getChildren();

            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof UdwVmDataObject) {
                        UdwVmDataObject vmDataObject = (UdwVmDataObject) children[i];
                        // Every UdwVmDataObject is included in directory order, without filtering
                        // or sorting; a missing project directory gives an empty array.
                        nodeList.add(new FilterNode(vmDataObject.getNodeDelegate()));
                    }
                }
            }
        }

        return nodeList.toArray(new Node[nodeList.size()]);
    }

}
