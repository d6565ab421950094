/*
 * Groups the selected components under a new ContainerComponent. performAction adds the container
 * to the scene and sizes it to the union of the selected components' bounds through
 * setContainerInfo. It then moves each selected component into the container, both in the
 * component model and in the widget tree, placing each widget relative to the container's origin.
 * enable requires a non-empty selection of component nodes with no pages, which is what lets
 * performAction and setContainerInfo cast every node to ComponentNode and read the first one.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.ContainerComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.Rectangle;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class GroupAction extends NodeAction {

    public GroupAction() {
    }

    public String getName() {
        // The name is a fixed literal rather than an LWEI18N lookup.
        return "Group";
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    protected String iconResource() {
        return LWEImageUtils.getIconResouce("group", "png");
    }

    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        if (s instanceof BasicScene) {
            BasicScene scene = (BasicScene) s;
            ContainerComponent containerComp = new ContainerComponent("ContainerComp");
            // The container goes into the scene first because setContainerInfo and the loop below
            // both work on the widget that addComponent returns.
            Widget widget = scene.addComponent(containerComp, false);
            // Bounds are set before any child moves in, so the container's preferred location is
            // already the union's origin when the offsets below are computed.
            setContainerInfo(activatedNodes, widget, containerComp);
            for (Node node : activatedNodes) {
                containerComp.addChild(((ComponentNode) node).getComp());
                Widget wgt = scene.findWidget(((ComponentNode) node).getComp());
                // The widget is detached from its current parent before it is added to the
                // container widget.
                wgt.removeFromParent();
                widget.addChild(wgt);
                // The child's new position is the absolute difference of the two preferred
                // locations. For example, a container at (100, 50) and a child at (130, 90) place
                // the child at (30, 40) inside the container.
                wgt.setPreferredLocation(new Point(Math.abs(widget.getPreferredLocation().x - wgt.getPreferredLocation().x),
                        Math.abs(widget.getPreferredLocation().y - wgt.getPreferredLocation().y)));
            }
        }
    }

    /**
     * Starts from the first node's location-and-size rectangle and unions in each remaining one.
     * For example, (10, 10, 20, 20) and (40, 5, 10, 10) give (10, 5, 40, 25).
     */
    private void setContainerInfo(Node[] activatedNodes, Widget widget, Component comp) {
        Rectangle rec = new Rectangle(((ComponentNode) activatedNodes[0]).getComp().getLocation().getValue(),
                ((ComponentNode) activatedNodes[0]).getComp().getSize().getValue());
        for (int i = 1; i < activatedNodes.length; i++) {
            Rectangle childRec = new Rectangle(((ComponentNode) activatedNodes[i]).getComp().getLocation().getValue(),
                    ((ComponentNode) activatedNodes[i]).getComp().getSize().getValue());
            rec = rec.union(childRec);
        }
        // The same rectangle is written to both the component model and the widget, so the two
        // agree on position and size.
        comp.getLocation().setValue(rec.getLocation());
        comp.getSize().setValue(rec.getSize());
        widget.setPreferredLocation(rec.getLocation());
        widget.setPreferredSize(rec.getSize());
        widget.resolveBounds(new Point(0, 0), rec.getBounds());
        widget.setLayout(new GroupLayout());
    }

    /**
     * True when there is a selection and every node is a ComponentNode that is not a page.
     */
    protected boolean enable(Node[] nodes) {
        // An empty array makes flag false from the start, unlike the add and bring-to-front
        // actions, so grouping needs at least one node.
        boolean flag = nodes.length > 0;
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

    protected boolean asynchronous() {
        return false;
    }
}
