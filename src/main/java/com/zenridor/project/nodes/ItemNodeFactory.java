/*
 * Supplies the top-level children of a project's logical view: a Pages node, a global
 * configuration node, and the node of each page data object whose name starts with nav. The page
 * and tag factories create no keys, so their nodes are added directly from createNodeForKey each
 * time the list is built. keys rebuilds everything on every call, and listener registration does
 * nothing, so no change events are fired.
 */
package com.zenridor.project.nodes;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.UDWProject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ui.support.NodeFactory;
import org.netbeans.spi.project.ui.support.NodeList;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class ItemNodeFactory implements NodeFactory {

    @Override
    public NodeList<?> createNodes(Project project) {
        UDWProject p = project.getLookup().lookup(UDWProject.class);
        return new ItemNodeList(p);
    }

    private class ItemNodeList implements NodeList<Node> {
    	
        private UDWProject project;
        
        public ItemNodeList(UDWProject project) {
			this.project = project;
        }
        
        
        public List<Node> keys() {
        	FileObject workFolder = project.getProjectDirectory();
            List<Node> result = new ArrayList<Node>();            
            
            PageNodeFactory pageFactory = new PageNodeFactory(project);
            PagesNode pagesNode =new PagesNode(Children.create(pageFactory, true), project);
            // The key strings passed to createNodeForKey are not read by either factory; only the
            // project directory decides the children.
            pagesNode.getChildren().add(pageFactory.createNodeForKey("page", project));
            result.add(pagesNode);
            
             //add global folder
            TagNodeFactory tagFactory = new TagNodeFactory(project);
            TagsNode globalNode = new TagsNode(Children.create(tagFactory, true));
            globalNode.getChildren().add(tagFactory.createNodeForKey("tag"));
            result.add(globalNode);

            if (workFolder != null) {
                DataFolder folder = DataFolder.findFolder(workFolder);
                DataObject[] dataobjects = folder.getChildren();

                if (dataobjects != null && dataobjects.length > 0) {
                    for (int i = 0; i < dataobjects.length; i++) {
                        if (dataobjects[i] instanceof UdwPageDataObject) {                            
                            UdwPageDataObject vmDataObject = (UdwPageDataObject) dataobjects[i];
                            // startsWith matches nav and also names such as navbar, while
                            // PageNodeFactory leaves out only the exact name nav, so a page named
                            // navbar shows here and under Pages.
                            if (vmDataObject.getName().startsWith("nav")) {
                                result.add(vmDataObject.getNodeDelegate());
                            }
                        }
                    }
                }
            }

            return result;
        }
        
        public void addChangeListener(ChangeListener l) {}
        public void removeChangeListener(ChangeListener l) {}
        
        public Node node(Node key) {
        	// Each key node is wrapped in a fresh FilterNode, a proxy that delegates to the
        	// original node.
        	return new FilterNode(key) {
        		
        	};
        }
        
        public void addNotify() {}
        public void removeNotify() {}
    }
}
