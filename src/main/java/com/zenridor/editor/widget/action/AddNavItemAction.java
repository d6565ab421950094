/*
 * Adds a new navigation item to the current editor's scene when the selection holds only
 * navigation page components. performAction reads the scene from the current editor and places the
 * new item below the existing main-layer children at a fixed x. It then sets a max position from
 * the logo browser's height, adds the item to the scene and records an AddUndoableEdit so the
 * addition can be undone. enable gates the action on an open editor and on the node types.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;

import org.netbeans.api.visual.widget.Scene;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/**
 * "新增"导航页签action
 */
public class AddNavItemAction extends NodeAction {

    @Override
    public String getName() {
        // The display name comes from the i18n properties, with the English text as the fallback
        // when the key is missing.
        return LWEI18N.getInstance().getProperty("i18n.Action.AddNavItem", "Add page link");
    }

    protected String iconResource() {
        return LWEImageUtils.getIconResouce("AddNavigator", "png");
    }

    @Override
    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        System.out.println(1111);
        // as a drop: no more than the navigator's limit of items
        if (s instanceof BasicScene && ((BasicScene) s).getMainLayer().getChildren().size() <= NavEditScene.MAX_NAV_ITEM_COUNT) {
            BasicScene scene = (BasicScene) s;
            Component comp = new NavItemComponent();
            Point point = new Point();
            point.x = 201;
            // Each existing main-layer child moves the new item down by 51. For example, 3
            // children give y = (3 - 1) * 51 + 107 = 209, and one child gives y = 107.
            point.y = ((scene.getMainLayer().getChildren().size() - 1) * 51 + 107);
            comp.getLocation().setValue(point);
            // The max position keeps x at the same 201 and takes its y from the logo browser's
            // current height.
            Point maxPosition = new Point(201, scene.getLogoBrowser().getHeight());
            comp.setMaxPosition(maxPosition);
            scene.addComponent(comp, false);
            // The undo edit is recorded only after addComponent, so it refers to a component that
            // is already in the scene.
            UdwUtils.addUdwEdit(new AddUndoableEdit(comp, scene), scene);
        }
    }

    @Override
    protected boolean enable(Node[] nodes) {
        // Without an open editor, performAction would have no scene to read, so the action is
        // disabled.
        if (UdwUtils.getCurrentEditor() == null) {
            return false;
        }
        boolean flag = true;
        // An empty node array leaves flag true, so with an editor open the action is enabled even
        // with nothing selected.
        for (Node node : nodes) {
            if (!(node instanceof ComponentNode)) {
                flag = false;
                break;
            } else {
                Component component = ((ComponentNode) node).getComp();
                if (!(component instanceof NavPageComponent)) {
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
        // Returning false makes NodeAction run performAction synchronously on the invoking thread
        // instead of in a background task.
        return false;
    }
}
