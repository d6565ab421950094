/*
 * Rotates the current selection 90 degrees clockwise by passing 90 to RotateManager.performRotate.
 * enable allows the action only for a non-empty selection in which every node is a ComponentNode
 * whose component is not a PageComponent, the same rule the counter-clockwise action applies.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;

import org.netbeans.api.visual.graph.GraphScene;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public final class ClockwiseRotateAction extends NodeAction {

    /**
     * The positive angle picks the clockwise direction; AntiClockwiseRotateAction passes -90 to
     * the same call.
     */
    private final int degree = 90;

    private GraphScene scene = null;

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.Action.ClockwiseRotateAction.DisplayName", "Right Rotate");
    }

    protected String iconResource() {
        return LWEImageUtils.getIconResouce("clockwise", "png");
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    protected void performAction(Node[] nodes) {
        // The activated nodes are not passed on; only the angle reaches RotateManager.
        RotateManager.performRotate(degree);
    }

    @Override
    protected boolean enable(Node[] nodes) {
        if (null != nodes && nodes.length > 0) {
            // A single non-component node is rejected directly; isComponentNode would return false
            // for it too.
            if (nodes.length == 1 && !(nodes[0] instanceof ComponentNode)) {
                return false;
            } else {
                return isComponentNode(nodes);
            }
        } else {
            return false;
        }
    }

    /**
     * Stops at the first non-ComponentNode or PageComponent, so any selection containing a page
     * disables rotation.
     */
    private boolean isComponentNode(Node[] nodes) {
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

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
