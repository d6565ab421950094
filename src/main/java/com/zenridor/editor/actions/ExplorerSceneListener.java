/*
 * Mirrors the scene's components as nodes under a flat root in an ExplorerManager and keeps the
 * two in step. The constructor builds the root and a ComponentNode for each component already in
 * the scene. Later, objectAdded and objectRemoved add or destroy the matching node, and
 * selectionChanged maps the scene's selected objects through their widgets to nodes and selects
 * those nodes in the manager. Nodes are matched to components by identity with a linear scan, so
 * each lookup costs time proportional to the node count. Several handlers hand keyboard focus back
 * to the scene's view after changing the explorer.
 */
package com.zenridor.editor.actions;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.libs.UdwUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.apache.commons.collections.CollectionUtils;
import org.netbeans.api.visual.model.ObjectSceneEvent;
import org.netbeans.api.visual.model.ObjectSceneListener;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;
import org.openide.awt.UndoRedo;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.util.Exceptions;

public class ExplorerSceneListener implements ObjectSceneListener {
    private final ExplorerManager mgr;
    /**
     * This is the child list of the root node; every ComponentNode is added here, so the tree is
     * one level deep.
     */
    private final Children rootChild;
    private final BasicScene scene; 
    private UndoRedo.Manager getUndoredoMgr(){
        return UdwUtils.getUndoRedoMgr();
    }

    public ExplorerSceneListener(ExplorerManager mgr, BasicScene scene) {
        this.mgr = mgr;
        this.rootChild = new Children.Array();
        this.scene =scene;
        // The root context is set before initNodes fills rootChild, so the manager sees the root
        // from the start and sees nodes as they are added.
        mgr.setRootContext (new AbstractNode (rootChild));
        initNodes();
    }

    private void initNodes(){
        // Only scene objects that are Components get nodes; node order follows the iteration order
        // of the scene's object set.
        Set<?> objs = scene.getObjects();
        List<Node> nodes = new ArrayList<Node>();
        for(Object obj:objs){
            if(obj instanceof Component){
                ComponentNode node = new ComponentNode(scene, (Component)obj);
                nodes.add(node);
                installNodeListener(node);
            }    
        }
        Node[] nodeArr = new Node[nodes.size()];
        for(int i =0;i<nodes.size();i++){
            nodeArr[i] = nodes.get(i);
        }
        nodes = null;
        System.gc();
        rootChild.add(nodeArr);
    }
    
    private void installNodeListener(Node node){
        node.addNodeListener(new ExplorerNodeListener());
    }
    
    @Override
    public void objectAdded(ObjectSceneEvent event, Object addedObject) {
        if(addedObject instanceof Component){
            ComponentNode node = new ComponentNode(scene, (Component)addedObject);
            installNodeListener(node);
            final Node[] nodeArr = new Node[]{node};
            rootChild.add(nodeArr);
            // Focus goes back to the scene view so that keyboard handling stays with the editor
            // after the explorer tree changes.
            JComponent view = event.getObjectScene().getView();
            view.requestFocus();
        }
    }
    
    /**
     * Goes from widget to component to node, and returns null when the widget maps to no component
     * or the component has no node.
     */
    private Node getNode(Widget widget){
        return findNode(scene.findComponent(widget));
    }

    /**
     * Linear scan that matches the nodes' components by identity.
     */
    private Node findNode(Object comp){
        for(Node node : rootChild.getNodes()){
            if(node instanceof ComponentNode && ((ComponentNode)node).getComp()==comp){
                 return node;
            }
        }
        return null;
    }

    @Override
    public void objectRemoved(ObjectSceneEvent event, Object removedObject) {
       // The node is matched by identity against the removed component, which the scene has
       // already unmapped.
        if(removedObject instanceof Component){
            Node node = findNode(removedObject);
            try {
                if(node!=null){
                    // The node is destroyed before it is removed from rootChild; a component with
                    // no node is skipped, but the view still regains focus.
                    node.destroy();
                    rootChild.remove(new Node[]{node});
                }
                
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            JComponent view = event.getObjectScene().getView();
            view.requestFocus();

        }   
    }


    @Override
    public void selectionChanged(ObjectSceneEvent event, Set<Object> previousSelection, Set<Object> newSelection) {
        if(avoidReselect(previousSelection, newSelection))
            return;
        final List<Node> nodes = new ArrayList<>();
        Iterator<Object> iterator = newSelection.iterator();
        // Each selected object is mapped to its widget and then to a node; objects without a
        // widget or without a node are dropped.
        while(iterator!=null && iterator.hasNext()){
            Object obj = iterator.next();
            Widget wgt = scene.findWidget(obj);
            if(wgt instanceof Widget){
               Node node = getNode(wgt);
               if(node!=null){
                    nodes.add(node);
               }
            }
        }

        try {
            Node []nodeArr = new Node[nodes.size()];
            for(int i =0;i<nodes.size();i++){
                nodeArr[i] = nodes.get(i);
            }
            // An empty node list leaves the manager's selection as it was, so clearing the scene
            // selection does not clear the explorer selection.
            if(nodeArr.length>0){
                  mgr.setSelectedNodes(nodeArr);
                  JComponent view = event.getObjectScene().getView();
                  view.requestFocus();
            }
        } catch (PropertyVetoException ex) {
            Exceptions.printStackTrace(ex);
        }   
    }

    @Override
    public void highlightingChanged(ObjectSceneEvent event, Set<Object> prevHighlighting, Set<Object> newHighlighting) {
        
    }

    @Override
    public void hoverChanged(ObjectSceneEvent event, Object prevHovered, Object newHovered) {
        
    }

    @Override
    public void focusChanged(ObjectSceneEvent event, Object prevFocused, Object newFocused) {
        // A null newly focused object means focus was lost, so nothing is requested.
        if(newFocused!=null){
            JComponent view = event.getObjectScene().getView();
            view.requestFocus();
            System.gc();
        }
    }

    @Override
    public void objectStateChanged(ObjectSceneEvent event, Object changedObject, ObjectState previousState, ObjectState newState) {
    }
    
    //skip the update when the selection hasn't changed
    private boolean avoidReselect(Set<Object> previousSelection,
                                  Set<Object> newSelection) {
        // The collections count as equal when they hold the same elements with the same counts, in
        // any order.
        if(CollectionUtils.isEqualCollection(previousSelection, newSelection)) {
            return true;
        }
        
        return false;
    }      
    /**
     * One instance is attached to every node built here; its child and destroy callbacks only
     * print to standard output, and property changes are ignored.
     */
    private class ExplorerNodeListener implements NodeListener{
        @Override
        public void childrenAdded(NodeMemberEvent ev) {
           System.out.println ("Node added....");
        }

        @Override
        public void childrenRemoved(NodeMemberEvent ev) {
            System.out.println ("Node removed....");
        }

        @Override
        public void childrenReordered(NodeReorderEvent ev) {
            System.out.println ("Node reordered....");
        }

        @Override
        public void nodeDestroyed(NodeEvent ev) {
           System.out.println ("Node destoryed....");
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            
        }
    }
}
