/*
 * Records a change of a line's points for undo. The constructor copies the old points it is given
 * and reads the new ones from the component, so it must be built after the change. Undo and redo
 * push one list or the other back through the line's widget.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.widget.LineWidget;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The points of a line changed from originalPoints to the points it has when the edit is made.
 */
public class LineMoveUndoable extends LogoUndoableEdit {

    private final BasicScene scene;
    private final LineComponent comp;
    private final List<Point> originalPoints;
    private final List<Point> newPoints;

    public LineMoveUndoable(BasicScene scene, LineComponent comp, List<Point> originalPoints) {
        this.scene = scene;
        this.comp = comp;
        this.originalPoints = new ArrayList<Point>(originalPoints);
        // Read now, so this list is the state after the change.
        this.newPoints = new ArrayList<Point>(comp.getPoints().getValue());
    }

    @Override
    public void undo() {
        setPoints(originalPoints);
    }

    @Override
    public void redo() {
        setPoints(newPoints);
    }

    private void setPoints(List<Point> points) {
        LineWidget line = (LineWidget) scene.findWidget(comp);
        // Does nothing when the line has no widget in the scene or the list is empty.
        if (line == null || points.isEmpty()) {
            return;
        }
        // The end widgets follow the first and last points so the line's ends match its points.
        line.getSourceWidget().setPreferredLocation(points.get(0));
        line.getTargetWidget().setPreferredLocation(points.get(points.size() - 1));
        // A fresh copy is handed over, so the stored list is never shared with the widget and undo
        // and redo can repeat.
        line.setLineControlPoints(new ArrayList<Point>(points), false);
        scene.setModify();
        scene.validate();
    }
}
