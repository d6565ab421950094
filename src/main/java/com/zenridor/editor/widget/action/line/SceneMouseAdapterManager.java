/*
 * Drives a line-drawing mode on a scene. While the drawing flag is set, left or middle clicks and
 * releases add points to a single LineWidget, which is created on the first point, and a right
 * click leaves the mode. mouseMoved only shows the flag through the cursor. Releases with no
 * widget come from a connect action and are read as offsets from the line's last control point.
 * Changing the mode through setIsDrawing first finishes any line in progress; if the mode was on,
 * it also resets the view cursor and clears a line tool selected in the editor palette.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.spi.palette.PaletteController;
import org.openide.util.Lookup;

public class SceneMouseAdapterManager extends WidgetAction.Adapter {
    /**
     * Supplies addComponent for new lines and the view whose cursor deSelectTool resets.
     */
    protected BasicScene scene = null;
    //画线对象
    protected LineWidget drawingLine = null;
    //是否可以画线
    protected boolean isDrawing = false;

    //创建一个该类对象，同时将场景对象传递给该类
    public SceneMouseAdapterManager(BasicScene scene) {
        this.scene = scene;
    }

    //当鼠标移动的时候调用的方法
    @Override
    public WidgetAction.State mouseMoved(Widget widget, WidgetAction.WidgetMouseEvent event) {
        if (true == this.getIsDrawing()) {
            widget.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        } else {
            widget.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        return super.mouseMoved(widget, event);
    }

    //鼠标点击的时候调用的方法
    @Override
    public WidgetAction.State mouseClicked(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // Clicks and releases both go through doDrawingLine, so while drawing each of them can add
        // a point.
        this.doDrawingLine(widget, event);
        return super.mouseClicked(widget, event);
    }

    //鼠标松开的时候调用
    @Override
    public WidgetAction.State mouseReleased(Widget widget, WidgetAction.WidgetMouseEvent event) {
        if (null == widget) {
            // A null widget marks an event from the connect action, whose point is used as a
            // relative offset rather than a scene position.
            this.doDrawingLineFromConnectAction(event);
        } else {
            this.doDrawingLine(widget, event);
        }
        return super.mouseReleased(widget, event);
    }

    private void doDrawingLine(Widget widget, WidgetAction.WidgetMouseEvent event) {
        if (true == this.getIsDrawing()) {
            if (event.getButton() == MouseEvent.BUTTON1 || event.getButton() == MouseEvent.BUTTON2) {
                Point point = new Point(event.getPoint());              
                if (null == this.drawingLine) {
                    // The line is created on its first point and reused for later points until
                    // cancelDrawing clears the reference.
                    this.drawingLine = (LineWidget) this.scene.addComponent(new LineComponent(), false);
                }
                this.drawingLine.drawLine(point);
            } else if (MouseEvent.BUTTON3 == event.getButton()) {
                this.setIsDrawing(false);
            }
        }
    }

    private void doDrawingLineFromConnectAction(WidgetAction.WidgetMouseEvent event) {
        Point connectionActionPoint = event.getPoint();
        if (true == this.getIsDrawing()) {
            if (event.getButton() == MouseEvent.BUTTON1 || event.getButton() == MouseEvent.BUTTON2) {
                if (null != this.drawingLine) {
                    Point lastPoint = this.drawingLine.getControlPoint(this.drawingLine.getControlPoints().size() - 1);
                    if (null != lastPoint) {
                        // Example: a last point of (40,30) and an event point of (5,-2) give
                        // (45,28).
                        Point point = new Point(lastPoint.x + connectionActionPoint.x, lastPoint.y + connectionActionPoint.y);
                        this.drawingLine.drawLine(point);
                    }
                }
            } else if (MouseEvent.BUTTON3 == event.getButton()) {
                this.setIsDrawing(false);
            }
        }
    }

    public boolean getIsDrawing() {
        return this.isDrawing;
    }

    public void setIsDrawing(boolean state) {
        // Any line in progress is finished before the state changes, even when the new state
        // equals the old one.
        if (null != this.drawingLine) {
            this.cancelDrawing();
        }
        if (true == this.getIsDrawing()) {
            this.deSelectTool();
        }
        this.isDrawing = state;
    }

    /**
     * Expects drawingLine to be non-null; setIsDrawing checks this before calling.
     */
    public void cancelDrawing() {
        this.drawingLine.finishDrawing();
        this.drawingLine = null;
    }
    
    protected void deSelectTool() {
        this.scene.getView().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        UdwpTopComponent tc = UdwUtils.getCurrentEditor();
        // Assumes the current editor is a UDWEditorTopComponent; any other type fails this cast.
        UDWEditorTopComponent editor = (UDWEditorTopComponent)tc;
        PaletteController paletteController = editor.getCompPalette();
        Lookup selItem = paletteController.getSelectedItem();
        // The palette selection is cleared only when the selected item is a line tool.
        LineComponent selNode = selItem.lookup(LineComponent.class);
        if (null != selNode) {
            paletteController.clearSelection();
        }
    }
}
