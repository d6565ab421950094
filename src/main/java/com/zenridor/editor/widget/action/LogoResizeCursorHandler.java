/*
 * A mouse-move action that only sets the widget's cursor. It always returns REJECTED, so later
 * actions in the chain still receive the event. A selected widget gets the resize cursor of the
 * control point under the pointer, as found by the library's default resolver. Everywhere else the
 * hand cursor is shown.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;

import java.awt.Cursor;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ResizeControlPointResolver;
import org.netbeans.api.visual.action.ResizeProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * Shows the resize cursor of the border handle under the mouse of a selected component.
 */
public class LogoResizeCursorHandler extends WidgetAction.Adapter {

    private final ResizeControlPointResolver resolver = ActionFactory.createDefaultResizeControlPointResolver();
    private final BasicScene scene;

    public LogoResizeCursorHandler(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public State mouseMoved(Widget widget, WidgetMouseEvent event) {
        // While drawing, the cursor is left as it is.
        if (scene.getSceneMouseAdapterManager() != null && scene.getSceneMouseAdapterManager().getIsDrawing()) {
            return State.REJECTED;
        }
        // Unselected widgets show no handles, so no control point is resolved for them.
        ResizeProvider.ControlPoint point = widget.getState().isSelected() ? resolver.resolveControlPoint(widget, event.getPoint()) : null;
        widget.setCursor(Cursor.getPredefinedCursor(point == null ? Cursor.HAND_CURSOR : cursorOf(point)));
        return State.REJECTED;
    }

    private static int cursorOf(ResizeProvider.ControlPoint point) {
        switch (point) {
            case TOP_LEFT: return Cursor.NW_RESIZE_CURSOR;
            case TOP_CENTER: return Cursor.N_RESIZE_CURSOR;
            case TOP_RIGHT: return Cursor.NE_RESIZE_CURSOR;
            case CENTER_LEFT: return Cursor.W_RESIZE_CURSOR;
            case CENTER_RIGHT: return Cursor.E_RESIZE_CURSOR;
            case BOTTOM_LEFT: return Cursor.SW_RESIZE_CURSOR;
            case BOTTOM_CENTER: return Cursor.S_RESIZE_CURSOR;
            // Only BOTTOM_RIGHT reaches this case, since every other control point has a case
            // above.
            default: return Cursor.SE_RESIZE_CURSOR;
        }
    }
}
