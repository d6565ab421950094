/*
 * Handles delete requests for nodes from both the project tree and a page editor's explorer, and
 * returns true on every path to report the request as handled. Project tree nodes (FilterNodes)
 * stand for pages: after one confirmation, the open editor with the same name has its scene
 * removed, the node is destroyed, and the project tab selection is cleared. Otherwise the nodes
 * are taken as ComponentNodes of the current editor: after confirmation, each component is removed
 * from the scene and recorded in one compound undo edit, then the editor's explorer selection is
 * cleared. A page component in the selection stops the whole delete before any dialog appears.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.action.undo.DeleteUndoableLeafEdit;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.undo.CompoundEdit;

import org.netbeans.modules.project.ui.ProjectTab;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExtendedDelete;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LWEExtendedDelete implements ExtendedDelete {

    public LWEExtendedDelete() {
    }

    @Override
    public boolean delete(Node[] nodes) throws IOException {
        boolean isProjectTreeNode = false;
        // Every node is checked before anything is deleted. A node that is not a FilterNode is
        // cast to ComponentNode, and if it wraps a PageComponent the method returns true at once
        // with no dialog and no deletion. If any node is a FilterNode, the whole batch takes the
        // page path.
        for (Node node : nodes) {
            if(node instanceof FilterNode){
                isProjectTreeNode = true;
            }else if(((ComponentNode) node).getComp() instanceof PageComponent) /*avoid delete Page*/
            {
               return true;
            }
        }
        String msgUpdateNavigator = LWEI18N.getInstance().getProperty("i18n.dialog.page.confirm.deletepage.updateNavigator", "If navigator has configured link(s) for the page(s), please go to navigator to update the link item(s) after the delete action.");
        String message = LWEI18N.getInstance().getProperty("i18n.dialog.deletpage.confirm.msg", "Are you sure want to delete selected pages:");
        String title = LWEI18N.getInstance().getProperty("i18n.dialog.delet.confirm.title", "Delete");
        // Starts with one space, and each page name is added after another space; for example,
        // pages A and B give "  A B", which is followed by "?" in the question.
        String pageNameStr =" ";
        if (isProjectTreeNode) {
            for (int i = 0; i < nodes.length; i++) {
                pageNameStr+=" ";
                pageNameStr+=nodes[i].getDisplayName(); 
            }
            NotifyDescriptor descPage = new NotifyDescriptor.Confirmation(message.concat(pageNameStr).concat("?")+"\n"+msgUpdateNavigator, title, NotifyDescriptor.YES_NO_OPTION);
            Object confirm1 = DialogDisplayer.getDefault().notify(descPage);
            if (confirm1 == NotifyDescriptor.YES_OPTION) {
                //start delete page
                try {
                    for (Node node : nodes) {
                            if(node instanceof FilterNode){
                                        // For each page node, the opened windows are scanned for a
                                        // UDWEditorTopComponent whose name equals the node's
                                        // display name, and only the first match has its scene
                                        // removed.
                                        Set<TopComponent> mOpenedStuff = WindowManager.getDefault().getRegistry().getOpened();
                                        if(mOpenedStuff!=null){
                                            Iterator mItr = mOpenedStuff.iterator();
                                            while (mItr.hasNext()) {
                                                Object mDelTopComponent = mItr.next();
                                                if (mDelTopComponent instanceof UDWEditorTopComponent) {
                                                    UDWEditorTopComponent mDelEditor = (UDWEditorTopComponent)mDelTopComponent;
                                                    if (mDelEditor.getName().equals(node.getDisplayName())) {
                                                        BasicScene editor = (BasicScene) mDelEditor.getViewPanel().getScene();
                                                        editor.remove();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                //remove page node from tree
                                ((FilterNode)node).destroy();
                            }
                    }
                    // The selection is cleared once, after all page nodes are handled, so the
                    // project tab does not keep destroyed nodes selected; an exception inside the
                    // loop skips both the remaining nodes and this step.
                    clearSelectedPageNodes();
                } catch (Exception exp) {
                    Exceptions.printStackTrace(exp);
                }
            }
            // Returns true whether or not the user confirmed.
            return true;
        } else {
            message = LWEI18N.getInstance().getProperty("i18n.dialog.delet.confirm.msg", "Are you sure want to delete these components");
        
            title = LWEI18N.getInstance().getProperty("i18n.dialog.delet.confirm.title", "Delete");
            NotifyDescriptor desc = new NotifyDescriptor.Confirmation(message,
                    title, NotifyDescriptor.YES_NO_OPTION);
            Object confirm = DialogDisplayer.getDefault().notify(desc);
            List<Component> deletedComps = new ArrayList<Component>();
            // The target scene is the current editor's scene, and it is resolved before the
            // confirmation is answered.
            BasicScene scene = getEditScene();

            if (confirm == NotifyDescriptor.YES_OPTION) {
                try {
                    
                    // The compound edit receives one DeleteUndoableLeafEdit per component, each
                    // created before its component is removed. It is ended and registered once
                    // through UdwUtils.addUdwEdit, so the batch is one edit.
                    CompoundEdit compoundEdit = new CompoundEdit();
                    
                    for (Node node : nodes) {
                        ComponentNode compNode = (ComponentNode) node;
                        Component comp = compNode.getComp();
                        compoundEdit.addEdit(new DeleteUndoableLeafEdit(scene, comp));
                        // deleteComponent skips PageComponents, which the first loop has already
                        // turned away.
                        deleteComponent(scene, comp);
                        deletedComps.add(comp);
                    }
                    
                    compoundEdit.end();
                    UdwUtils.addUdwEdit(compoundEdit, scene);
                    clearSelectedComponentNodes();
                } catch (Exception exp) {
                    Exceptions.printStackTrace(exp);
                }
            }

            return true;
        }
    }

    /**
     * Returns null when no editor is current or when its scene is not a BasicScene.
     */
    private BasicScene getEditScene() {
        UdwpTopComponent udwpTopComponent = UdwUtils.getCurrentEditor();
        if(udwpTopComponent!=null && udwpTopComponent.getScene() instanceof BasicScene){
            return (BasicScene)udwpTopComponent.getScene();
        }
        
        return null;
    }
    private void delWidgetFromEditor(BasicScene scene, Component comp){
        scene.removeComponent(comp);
    }
    
    private void deleteComponent(BasicScene scene, Component comp) {
        if (!(comp instanceof PageComponent)) {
            delWidgetFromEditor(scene, comp);
        }
    }
    
    /**
     * Clears the selection in every open project tab; a veto is ignored.
     */
    private void clearSelectedPageNodes(){
        try {
            Set<TopComponent> mOpenedStuff = WindowManager.getDefault().getRegistry().getOpened();
            if (mOpenedStuff != null) {
                Iterator mItr = mOpenedStuff.iterator();
                while (mItr.hasNext()) {
                    Object mDelTopComponent = mItr.next();
                    if (mDelTopComponent instanceof ProjectTab) {
                        ExplorerManager em = ((ProjectTab) mDelTopComponent).getExplorerManager();
                        em.setSelectedNodes(new Node[0]);
                    }
                }
            }
        } catch (PropertyVetoException e) {
        }
    }

    /**
     * Expects the current editor to be a UDWEditorTopComponent so its explorer selection can be
     * cleared; a veto is ignored.
     */
    private void clearSelectedComponentNodes(){
        try {
            UdwpTopComponent udwpTopComponent = UdwUtils.getCurrentEditor();
            ExplorerManager em = ((UDWEditorTopComponent) udwpTopComponent).getExplorerManager();
            em.setSelectedNodes(new Node[0]);
        } catch (PropertyVetoException e) {
        }
    }
}
