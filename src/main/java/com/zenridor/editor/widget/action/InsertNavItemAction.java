/*
 * Inserts a new navigation item at the vertical position of the selected navigation item.
 * performAction uses only the first activated node. When its component is a NavItemComponent, it
 * creates a new item at x 201 and the selected item's y, and sets a max position from the logo
 * browser's height. The item is then added through the scene cast to NavEditScene, and an
 * AddUndoableEdit is recorded. enable requires an open editor and a selection made only of
 * navigation item components.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.property.BoundsProperty;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;

import org.netbeans.api.visual.widget.Scene;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/**
 * "插入"导航页签action
 */
public class InsertNavItemAction extends NodeAction {

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.Action.InsertNavItem", "Insert page link");
    }

    protected String iconResource() {
        return LWEImageUtils.getIconResouce("InsertNavigator", "png");
    }

    @Override
    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        // as a drop: no more than the navigator's limit of items
        if (s instanceof BasicScene && ((BasicScene) s).getMainLayer().getChildren().size() <= NavEditScene.MAX_NAV_ITEM_COUNT) {
            BasicScene scene = (BasicScene) s;
            // An empty selection does nothing; with several nodes selected, only the first one is
            // used.
            if (activatedNodes.length > 0) {
                Node selectedNode = activatedNodes[0];
                // This cast relies on enable having accepted only ComponentNodes.
                Component selectedComponent = ((ComponentNode) selectedNode).getComp();
                if (selectedComponent instanceof NavItemComponent) {
                    BoundsProperty.Location seleLocation = selectedComponent.getLocation();
                    Integer seleY = seleLocation.getY();
                    Point point = new Point();
                    point.x = 201;
                    // The new item copies the selected item's y. For example, a selected item at y
                    // 158 gives the new item the location (201, 158).
                    point.y = seleY;
                    Component comp = new NavItemComponent();
                    comp.getLocation().setValue(point);
                    // The max position keeps x at 201 and takes its y from the logo browser's
                    // current height, as the add action does.
                    Point maxPosition = new Point(201, scene.getLogoBrowser().getHeight());
                    comp.setMaxPosition(maxPosition);
                    // The cast assumes the current BasicScene is a NavEditScene; any other
                    // BasicScene subclass would throw ClassCastException here.
                    NavEditScene navEditScene = (NavEditScene) scene;
                    navEditScene.addComponent(comp, false);
                    UdwUtils.addUdwEdit(new AddUndoableEdit(comp, scene), scene);
                }
            }
        }
    }

    @Override
    protected boolean enable(Node[] nodes) {
        if (UdwUtils.getCurrentEditor() == null) {
            return false;
        }
        // An empty node array passes this check, but performAction then finds no node and does
        // nothing.
        boolean flag = true;
        for (Node node : nodes) {
            if (!(node instanceof ComponentNode)) {
                flag = false;
                break;
            } else {
                Component component = ((ComponentNode) node).getComp();
                if (!(component instanceof NavItemComponent)) {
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
}
