/*
 * Lets a click released on a widget carry on the line the scene is drawing. The point is turned
 * into scene coordinates, made relative to the drawing line's last control point and passed to the
 * scene's drawing handler.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;

import java.awt.Point;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * On the end points of a line being drawn: a click there goes on drawing, handed to the scene's
 * drawing as a point relative to the line's last point.
 */
public class UDWConnectAction extends WidgetAction.Adapter {

    private final BasicScene scene;

    public UDWConnectAction(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public State mouseReleased(Widget widget, WidgetMouseEvent event) {
        SceneMouseAdapterManager drawing = scene.getSceneMouseAdapterManager();
        // Rejected when nothing is being drawn, so other actions on the widget still get the
        // release.
        if (drawing == null || !drawing.getIsDrawing() || drawing.drawingLine == null) {
            return State.REJECTED;
        }
        Point scenePoint = widget.convertLocalToScene(event.getPoint());
        Point last = drawing.drawingLine.getControlPoint(drawing.drawingLine.getControlPoints().size() - 1);
        // For a release at scene (120, 80) with the last point at (100, 50) the handler gets (20,
        // 30); with no last point it gets the scene point itself.
        event.setPoint(last == null ? scenePoint : new Point(scenePoint.x - last.x, scenePoint.y - last.y));
        drawing.mouseReleased(null, event);
        // Consumed, so no later action handles this release.
        return State.CONSUMED;
    }
}
