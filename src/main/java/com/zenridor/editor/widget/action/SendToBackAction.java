/*
 * Sends the selected components to the back of the page's stacking order as one undoable step.
 * Their widgets are moved, lowest z-index first, to the places just after the main layer's first
 * child. Then every widget in the layer gets the z-index of its place, each with an undo edit.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.undo.SendToBackUndoAbleEdit;
import com.zenridor.libs.UdwUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.openide.nodes.Node;

/**
 * Puts the selection under the other components, just above the page; enabled as bring to front.
 */
public class SendToBackAction extends BringToFrontAction {

    @Override
    public String getName() {
        return Bundle.CTL_SendToBackAction();
    }

    @Override
    protected String iconResource() {
        return LWEImageUtils.getIconResouce("send2Back", "png");
    }

    @Override
    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        if (s instanceof BasicScene) {
            BasicScene scene = (BasicScene) s;
            // Handling the selection lowest z-index first puts the moved widgets at places 1, 2,
            // ... in their old relative order.
            List<Component> selected = ZIndexManager.sortByZIndex(scene.getSelectedObjects());
            for (int i = 0; i < selected.size(); i++) {
                Widget widget = scene.findWidget(selected.get(i));
                scene.getMainLayer().removeChild(widget);
                // After the removal the layer may be shorter than i + 1, so the place is clamped
                // to its end.
                scene.getMainLayer().addChild(Math.min(i + 1, scene.getMainLayer().getChildren().size()), widget);
            }
            ZIndexManager indexManager = new ZIndexManager(scene);
            CompoundEdit compoundEdit = new CompoundEdit();
            // Every widget of the layer is renumbered, not only the moved ones, so the z-indexes
            // become 0..n-1 in layer order.
            List<Widget> allList = new ArrayList<Widget>(scene.getMainLayer().getChildren());
            for (int i = 0; i < allList.size(); i++) {
                compoundEdit.addEdit(new SendToBackUndoAbleEdit(scene, allList.get(i), i));
                indexManager.setZIndexToBottom(allList.get(i), i);
            }
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, s);
        }
    }
}
