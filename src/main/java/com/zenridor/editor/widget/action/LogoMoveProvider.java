/*
 * Moves every selected non-page widget together while one of them is dragged, with alignment
 * guides and one undo step per drag. A drag follows the MoveProvider call order.
 * getOriginalLocation snapshots each selected widget's start point into originalLocations, and
 * setNewLocation shifts all of them by the dragged widget's delta. movementFinished then commits
 * the final positions to the components, gathers the edits into one CompoundEdit and clears the
 * snapshot. locationSuggested and the start and finish callbacks work through an
 * AlignWithMoveStrategyProvider built over the main layer.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.IGroupable;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.line.UDWMoveControlPointAction;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.editor.widget.action.undo.MoveUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Cursor;
import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.AlignWithMoveDecorator;
import org.netbeans.api.visual.action.AlignWithWidgetCollector;
import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.action.MoveStrategy;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.AlignWithMoveStrategyProvider;
import org.netbeans.modules.visual.action.SingleLayerAlignWithWidgetCollector;

public class LogoMoveProvider implements MoveStrategy, MoveProvider {

    /**
     * Holds the start point of each widget in the current drag. It is filled in
     * getOriginalLocation and emptied at the end of movementFinished, so it only has entries
     * during a drag.
     */
    private HashMap<Widget, Point> originalLocations = null;
    private BasicScene scene = null;

    private AlignWithMoveStrategyProvider alignProvider = null;
    private final AlignWithMoveDecorator decorator = ActionFactory.createDefaultAlignWithMoveDecorator();
    private AlignWithWidgetCollector collector = null;

    private final boolean outerBounds = true;

    public LogoMoveProvider(final BasicScene scene) {
        this.scene = scene;
        this.originalLocations = new HashMap<Widget, Point>();
        // The collector and the alignment provider are built once here; alignment candidates come
        // from the main layer and the guides are drawn on the interaction layer.
        this.collector = new SingleLayerAlignWithWidgetCollector(scene.getMainLayer(), outerBounds);
        this.alignProvider = new AlignWithMoveStrategyProvider(collector, scene.getInteractionLayer(), decorator, true);
    }

    public Point locationSuggested(Widget wgt, Point originalLocation, Point suggestedLocation) {
        // The point returned is the alignment provider's adjusted suggestion, not the raw
        // suggestedLocation.
        Point point = alignProvider.locationSuggested(wgt, originalLocation, suggestedLocation);
        return point;
    }

    public void movementStarted(Widget wgt) {
        wgt.getScene().getView().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        // Guides stay visible for the whole drag and are hidden again at the start of
        // movementFinished.
        alignProvider.show();
    }

    public void movementFinished(Widget wgt) {
        alignProvider.hide();
        scene.getView().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        CompoundEdit compoundEdit = new CompoundEdit();
        for (Map.Entry<Widget, Point> entry : originalLocations.entrySet()) {
            Widget widget = entry.getKey();
            // A widget that ended where it started produces no edit, so it is neither moved again
            // nor recorded.
            if (!(entry.getValue().equals(widget.getPreferredLocation()))) {
                Component comp = scene.findComponent(widget);
                if (comp != null) {
                    LogoUndoableEdit undoable = null;
                    // A line is moved through LineWidget.moveLine, which returns its own edit. Any
                    // other component is moved through scene.moveComponent and gets a
                    // MoveUndoableEdit that holds its start point.
                    if (comp instanceof LineComponent) {
                        LineWidget lineWidget = (LineWidget) widget;
                        Point suggestedLocation = UDWMoveControlPointAction.calculateLocation(
                                widget, widget.getLocation(), widget.getBounds().getLocation());
                        undoable = lineWidget.moveLine(widget.getBounds().getLocation(), suggestedLocation);
                        lineWidget.setLineHidden();
                    } else {
                        // The start point and the widget's preferred location after the drag go
                        // through calculateLocation, and the result becomes the component's new
                        // position.
                        Point suggestedLocation = UDWMoveControlPointAction.calculateLocation(
                                widget, entry.getValue(), widget.getPreferredLocation());
                        scene.moveComponent(comp, suggestedLocation);
                        undoable = new MoveUndoableEdit(scene, comp, entry.getValue());
                    }
                    // A null edit is skipped, so only non-null edits go into the compound edit.
                    if (null != undoable) {
                        compoundEdit.addEdit(undoable);
                    }
                }
            }
        }
        if (compoundEdit.isInProgress()) {
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, scene);
        }
        // Clearing the snapshot makes setNewLocation ignore every widget until the next
        // getOriginalLocation call.
        originalLocations.clear();
    }

    /**
     * 记录所有拖动过的对象的位置，最为原始位置使用，并返回拖动起点的控件位置
     *
     * @param wgt
     * @return
     */
    @Override
    public Point getOriginalLocation(Widget wgt) {
        // Every selected object except a page is recorded, not just wgt, which is what lets a
        // multi-selection move together.
        for (Object o : scene.getSelectedObjects()) {
            Widget wd = scene.findWidget(o);
            if (!(scene.findComponent(wd) instanceof PageComponent)) {
                // When a widget has no preferred location yet, its current location is used as the
                // start point.
                if (null == wd.getPreferredLocation()) {
                    originalLocations.put(wd, wd.getLocation());
                } else {
                    originalLocations.put(wd, wd.getPreferredLocation());
                }
            }
        }
        // The return value comes from the default move provider for the dragged widget alone.
        return ActionFactory.createDefaultMoveProvider().getOriginalLocation(wgt);
    }

    @Override
    public void setNewLocation(Widget widget, Point location) {
        // Nothing happens when the dragged widget is already at the requested point.
        if (!widget.getLocation().equals(location)) {
            Point originalLocation = originalLocations.get(widget);
            // A widget missing from the snapshot, such as a page, moves nothing.
            if (originalLocation == null) {
                return;
            }
            // The delta is measured from the dragged widget's start point. For example, a start of
            // (100, 40) dragged to (130, 55) gives (30, 15), so another selected widget that
            // started at (10, 10) moves to (40, 25).
            int dx = location.x - originalLocation.x;
            int dy = location.y - originalLocation.y;
            for (Map.Entry<Widget, Point> entry : originalLocations.entrySet()) {
                Widget w = entry.getKey();
                if (w instanceof LineWidget) {
                    LineWidget drawWidget = (LineWidget) w;
                    // While moving, a line is shown without its control points.
                    drawWidget.setLineShow();
                    drawWidget.setPaintControlPoints(false);
                }
                // A copy of the stored start is translated, so the snapshot stays unchanged and
                // each call in the drag measures from the original start.
                Point p = new Point(entry.getValue());
                p.translate(dx, dy);
                ActionFactory.createDefaultMoveProvider().setNewLocation(w, p);
            }
        }
    }

    /**
     * 递归移动推算所有子节点的位置
     *
     * @param widget
     * @param originalLocation
     */
    private void moveChild(Widget widget, Point originalLocation, CompoundEdit compoundEdit) {
        if (((IGroupable) widget).isContainer()) {
            int xOffset = widget.getPreferredLocation().x - originalLocation.x;
            int yOffset = widget.getPreferredLocation().y - originalLocation.y;

            Collection<Widget> children = ((IGroupable) widget).getChildList();
            for (Widget child : children) {
                if (((IGroupable) widget).isContainer()) {
                    moveChild(child, new Point(child.getPreferredLocation().x - xOffset,
                            child.getPreferredLocation().y - yOffset), compoundEdit);
                }
                caculateChildLocationByWidget(child, xOffset, yOffset, compoundEdit);
            }
        }
    }

    /**
     * 根据嵌套控件的偏移量和嵌套控件的位置以及嵌套控件引用的component来计算其真实的位置，并记录下位移
     *
     * @param child
     * @param xOffset
     * @param yOffset
     */
    private void caculateChildLocationByWidget(Widget child, int xOffset, int yOffset, CompoundEdit compoundEdit) {
        Point cp = child.getPreferredLocation();
        Point newP = new Point(cp.x + xOffset, cp.y + yOffset);
        Component comp = scene.findComponent(child);

        if (!newP.equals(comp.getLocation().getValue())) {
            scene.moveComponent(comp, newP);
            compoundEdit.addEdit(new MoveUndoableEdit(scene, comp, cp));
        }

    }
}
