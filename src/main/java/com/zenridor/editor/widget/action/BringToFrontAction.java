/*
 * Brings the selected components to the top of the scene's main layer as one undoable step.
 * performAction first reorders the layer so the selected widgets end up last, in the order
 * ZIndexManager.sortByZIndex gives them. It then walks the whole child list, giving each widget
 * its list position as z-index through ZIndexManager. Along the way it collects one
 * BringToFrontUndoAbleEdit per widget into a single CompoundEdit. enable requires an open editor
 * and a selection free of pages and non-component nodes.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.action.undo.BringToFrontUndoAbleEdit;
import com.zenridor.libs.UdwUtils;

import java.util.List;
import java.util.Set;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/**
 * 置顶action
 *
 */
public class BringToFrontAction extends NodeAction {

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.Action.BringToFront", "Bring to front");
    }

    protected String iconResource() {
        return LWEImageUtils.getIconResouce("bring2Front", "png");
    }

    @Override
    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        if (s instanceof BasicScene) {
            BasicScene scene = (BasicScene) s;
            ZIndexManager indexManager = new ZIndexManager(scene);
            // The raw Set from the scene's selection is handed to ZIndexManager.sortByZIndex, and
            // its elements are treated as components.
            Set list = scene.getSelectedObjects();
            List<Widget> allList = reSortBringToFront(list, scene);
            CompoundEdit compoundEdit = new CompoundEdit();
            // Every child gets an edit and a z-index equal to its list position, not just the
            // selected ones. For example, children [A, B, C] with A selected become [B, C, A] with
            // indices 0, 1 and 2.
            for (int i = 0; i < allList.size(); i++) {
                Widget widget = allList.get(i);
                // The edit is created before setZIndexToTop runs, so it is built while the widget
                // still holds its previous z-index.
                compoundEdit.addEdit(new BringToFrontUndoAbleEdit(scene, widget, i));
                indexManager.setZIndexToTop(widget, i);
            }
            // end() closes the compound edit, so a single undo reverts the whole reorder.
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, s);
        }
    }

    @Override
    protected boolean enable(Node[] nodes) {
        if (UdwUtils.getCurrentEditor() == null) {
            return false;
        }
        // With no nodes the loop never runs, and the action stays enabled as long as an editor is
        // open.
        boolean flag = true;
        for (Node node : nodes) {
            if (!(node instanceof ComponentNode)) {
                flag = false;
                break;
            } else {
                Component component = ((ComponentNode) node).getComp();
                if (component instanceof PageComponent) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    /**
     * Removing each widget and adding it again appends it to the end of the main layer's children.
     * Processing them in sortByZIndex order keeps that order among the selected widgets, which all
     * end up after the unselected ones.
     */
    private List<Widget> reSortBringToFront(Set bringToFrontComps, BasicScene scene) {
        List<Component> sortBringToFrontComps = ZIndexManager.sortByZIndex(bringToFrontComps);
        for (Component component : sortBringToFrontComps) {
            Widget widget = scene.findWidget(component);
            scene.getMainLayer().removeChild(widget);
            scene.getMainLayer().addChild(widget);
        }
        return scene.getMainLayer().getChildren();
    }
}
