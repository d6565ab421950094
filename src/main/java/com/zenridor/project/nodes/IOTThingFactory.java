/*
 * Child factory for a project that produces no keys of its own. createNode scans the data objects
 * in the project directory and returns a filter node around the first ThingDataObject, or null
 * when the directory is missing or holds none.
 */
package com.zenridor.project.nodes;

import com.zenridor.core.filetype.thing.ThingDataObject;
import com.zenridor.core.project.UDWProject;

import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class IOTThingFactory extends ChildFactory<FileObject> {

    private final UDWProject project;

    public IOTThingFactory(UDWProject project) {
        this.project = project;
    }

    @Override
    protected boolean createKeys(List<FileObject> list) {
        // No keys are added, and true marks the list as complete, so this factory contributes no
        // children through the key mechanism.
        return true;
    }

    protected Node createNode() {
        Node thingNode = null;
        FileObject workFolder = project.getProjectDirectory();

        if (workFolder != null) {
            DataFolder folder = DataFolder.findFolder(workFolder);
            DataObject[] children = folder.getChildren();

            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof ThingDataObject) {                        
                        ThingDataObject dataObject = (ThingDataObject) children[i];                        
                        thingNode = new FilterNode(dataObject.getNodeDelegate());
                        break;
                    }
                }
            }
        }

        return thingNode;
    }

}
