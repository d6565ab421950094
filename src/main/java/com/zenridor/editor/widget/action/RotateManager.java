/*
 * Turns selected page components a quarter turn and records the turn as one undo step. It also
 * tells the page writer the unrotated position and size of a turned component. performRotate walks
 * the selection. A line has its points turned about their bounding-box centre through its widget.
 * Any other component except the page has its box turned about its centre and its Degree property
 * advanced. Undo of a box turn is the opposite turn, and undo of a line puts back the saved
 * points. caculateRotatedLocation and switchRotateSize read the Degree that rotate keeps within 0
 * to 359.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.LineMoveUndoable;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;

/**
 * Rotation of components in steps of 90 degrees. The widget (and the component's size and
 * location) is the rotated bounding box; the div on the page keeps its unrotated size, turned
 * about its centre by the Degree property. A line turns its points instead.
 */
public final class RotateManager {

    private RotateManager() {
    }

    /**
     * Rotates the selection of the current editor by degree (90: clockwise, -90: anticlockwise),
     * as one undoable edit.
     */
    public static void performRotate(int degree) {
        UdwpTopComponent editor = UdwUtils.getCurrentEditor();
        if (editor == null || !(editor.getScene() instanceof BasicScene)) {
            return;
        }
        BasicScene scene = (BasicScene) editor.getScene();
        CompoundEdit edit = new CompoundEdit();
        // Iterates a copy of the selection, so the loop is not affected if the selection changes
        // while components are turned.
        for (Object obj : new ArrayList<Object>(scene.getSelectedObjects())) {
            if (obj instanceof LineComponent) {
                LineComponent line = (LineComponent) obj;
                // The points are copied before the turn and the edit is built after it, because
                // LineMoveUndoable takes its redo points from the component when it is made.
                List<Point> original = new ArrayList<Point>(line.getPoints().getValue());
                rotateLine(scene, line, degree);
                edit.addEdit(new LineMoveUndoable(scene, line, original));
            } else if (obj instanceof Component && !(obj instanceof PageComponent)) {
                final Component comp = (Component) obj;
                rotate(comp, degree);
                // Undo turns the other way; the centring offsets in rotate truncate towards zero
                // in both directions, so the location comes back exactly.
                edit.addEdit(new LogoUndoableEdit() {
                    @Override
                    public void undo() {
                        rotate(comp, -degree);
                    }

                    @Override
                    public void redo() {
                        rotate(comp, degree);
                    }
                });
            }
        }
        // A CompoundEdit still in progress reports canUndo as false, so it must be ended before
        // the check and before it goes into the history.
        edit.end();
        if (edit.canUndo()) {
            UdwUtils.addUdwEdit(edit, scene);
        }
        scene.setModify();
        scene.validate();
    }

    /**
     * Turns the component about the centre of its bounding box, which swaps width and height.
     */
    static void rotate(Component comp, int degree) {
        Dimension size = comp.getSize().getValue();
        Point location = comp.getLocation().getValue();
        // Keeps the angle in 0..359: 0 plus -90 gives -90 % 360 = -90, then +360 = 270, then % 360
        // = 270.
        comp.getDegree().setValue(((comp.getDegree().getValue() + degree) % 360 + 360) % 360);
        comp.getSize().setValue(new Dimension(size.height, size.width), true);
        // The centre stays put: a 40 by 100 box at (0,0) becomes 100 by 40 at (0 + (40-100)/2, 0 +
        // (100-40)/2) = (-30, 30); turning back adds (30, -30) and returns to (0,0).
        comp.getLocation().setValue(new Point(location.x + (size.width - size.height) / 2, location.y + (size.height - size.width) / 2));
    }

    private static void rotateLine(BasicScene scene, LineComponent line, int degree) {
        LineWidget widget = (LineWidget) scene.findWidget(line);
        List<Point> points = line.getPoints().getValue();
        if (widget == null || points.isEmpty()) {
            return;
        }
        // A rectangle built on the first point has no size; adding every point grows it to the
        // points' bounding box, whose centre is truncated to whole pixels.
        java.awt.Rectangle box = new java.awt.Rectangle(points.get(0));
        for (Point p : points) {
            box.add(p);
        }
        Point center = new Point((int) box.getCenterX(), (int) box.getCenterY());
        // Only the sign of degree counts: a positive value turns a quarter clockwise on screen,
        // anything else a quarter anticlockwise.
        int sign = degree > 0 ? 1 : -1;
        List<Point> rotated = new ArrayList<Point>();
        for (Point p : points) {
            // With y growing downwards and sign 1, a point at (cx+10, cy) goes to (cx, cy+10),
            // from the right of the centre to below it.
            rotated.add(new Point(center.x - sign * (p.y - center.y), center.y + sign * (p.x - center.x)));
        }
        // The end widgets move to the first and last turned points before the control points are
        // set.
        widget.getSourceWidget().setPreferredLocation(rotated.get(0));
        widget.getTargetWidget().setPreferredLocation(rotated.get(rotated.size() - 1));
        widget.setLineControlPoints(rotated, false);
    }

    /**
     * Where the unrotated div lies: at 90 and 270 degrees it is centred in the swapped box.
     */
    public static Point caculateRotatedLocation(Component comp) {
        Point location = comp.getLocation().getValue();
        Dimension size = comp.getSize().getValue();
        // At 0 and 180 degrees the box and the div coincide; otherwise the same offset as in
        // rotate is applied, so a 40 by 100 box at (0,0) puts the div's corner at (-30, 30).
        if (isQuarterTurned(comp)) {
            return new Point(location.x + (size.width - size.height) / 2, location.y + (size.height - size.width) / 2);
        }
        return location;
    }

    /**
     * The size of the unrotated div for a box of that size.
     */
    public static Dimension switchRotateSize(Component comp, Dimension dimension) {
        return isQuarterTurned(comp) ? new Dimension(dimension.height, dimension.width) : dimension;
    }

    public static Dimension switchForBorderFill(Component comp, Dimension dimension) {
        return switchRotateSize(comp, dimension);
    }

    private static boolean isQuarterTurned(Component comp) {
        // A component with no Degree property, or no value in it, counts as not turned.
        Integer degree = comp.getDegree() == null ? null : comp.getDegree().getValue();
        return degree != null && (degree == 90 || degree == 270);
    }
}
