/*
 * Builds the page nodes shown under the Pages node. Each page data object in the project directory
 * is wrapped, except the one named exactly nav. The nodes are then reordered to follow the page
 * list in the project info, with login moved to the front. createKeys yields nothing, so these
 * nodes reach the tree only through a caller that adds what createNodeForKey returns.
 */
package com.zenridor.project.nodes;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.model.TPage;

import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class PageNodeFactory extends ChildFactory<FileObject> {

    private UDWProject project;

    public PageNodeFactory(UDWProject project) {
        this.project = project;
    }

    @Override
    protected boolean createKeys(List<FileObject> list) {
        return true;
    }
    
    protected Node[] createNodeForKey(String key, UDWProject project) {
        ArrayList<Node> nodeList = new ArrayList<>();
        FileObject workFolder = project.getProjectDirectory();

        if (workFolder != null) {
            DataFolder folder = DataFolder.findFolder(workFolder);
            DataObject[] children = folder.getChildren();

            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof UdwPageDataObject) {
                        UdwPageDataObject vmDataObject = (UdwPageDataObject) children[i];
                        if (!vmDataObject.getName().equals("nav")){
                            FilterNode fn = new FilterNode(vmDataObject.getNodeDelegate());
                            nodeList.add(fn);
                        }
                    }
                }
            }
        }
        ArrayList<Node> newNodeList = resortPageList(nodeList, project);
        return newNodeList.toArray(new Node[newNodeList.size()]);
    }
    
    @SuppressWarnings("UnusedAssignment")
    private ArrayList<Node> resortPageList(ArrayList<Node> nodeList, UDWProject project) {
        List<TPage> pages = project.getProjectInfo().getPages();
        List<TPage> orderPageList = new ArrayList<>();
        // Working on a copy leaves the project info's own list untouched when login is moved.
        orderPageList.addAll(pages);
        
        int loginIndex = -1;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPageName().equals("login")) {
                loginIndex = i;
                break;
            }
        }

        // Example: pages [home, settings, login] become [login, home, settings]; without a login
        // entry the order stays as is.
        if (loginIndex != -1) {
            TPage login = orderPageList.get(loginIndex);
            orderPageList.remove(loginIndex);
            orderPageList.add(0, login);
        }
        
        ArrayList<Node> newNodeList = new ArrayList<>();
        for (int i = 0; i < orderPageList.size(); i++) {
            for (int j = 0; j < nodeList.size(); j++) {
                // Entries named nav, tagtable or iottable end the inner search at once, so they
                // never get a node even when a matching file exists.
                if(orderPageList.get(i).getPageName().equals("nav")){
                    break;
                }                   
                
                if (orderPageList.get(i).getPageName().equals("tagtable")) {
                    break;
                }                
                
                if (orderPageList.get(i).getPageName().equals("iottable")){
                    break;
                }
                
                // Matching is by node name against page name; a data object with no entry in the
                // page list is left out of the result.
                if (orderPageList.get(i).getPageName().equals(nodeList.get(j).getName())) {
                    newNodeList.add(nodeList.get(j));
                    break;
                }               
            }
        }      
        
        return newNodeList;
    }
}
