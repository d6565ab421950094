/*
 * Adds or removes a line's control point on a double click through the library's action. It then
 * copies the widget's new control points into the line and records the change as an undoable edit.
 * Clicks on widgets other than lines go to the library's action unchanged, with no edit.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.LineMoveUndoable;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.AddRemoveControlPointAction;

/**
 * A double click on a line adds a point there, on an inner point removes it (the library's
 * action); the line's component takes the new points, as an undoable edit.
 */
public class UDWAddRemoveControlPointAction extends AddRemoveControlPointAction {

    private final BasicScene scene;

    public UDWAddRemoveControlPointAction(BasicScene scene) {
        // 3.0 and 5.0 are the library's sensitivities for adding and for removing a point.
        super(3.0, 5.0, null);
        this.scene = scene;
    }

    @Override
    public State mouseClicked(Widget widget, WidgetMouseEvent event) {
        if (!(widget instanceof LineWidget)) {
            return super.mouseClicked(widget, event);
        }
        LineWidget line = (LineWidget) widget;
        // Copied before the library changes the points, as the state undo returns to.
        List<Point> original = new ArrayList<Point>(line.getComp().getPoints().getValue());
        State state = super.mouseClicked(widget, event);
        if (state.isConsumed()) {
            // Must run before the edit is made, because LineMoveUndoable reads its redo points
            // from the component when it is constructed.
            line.setLineControlPoints(new ArrayList<Point>(line.getControlPoints()), false);
            UdwUtils.addUdwEdit(new LineMoveUndoable(scene, line.getComp(), original), scene);
            scene.setModify();
        }
        return state;
    }
}
