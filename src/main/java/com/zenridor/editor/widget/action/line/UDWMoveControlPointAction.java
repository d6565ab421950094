/*
 * Handles drags on a LineWidget in three modes, chosen at press time. Dragging the first or last
 * control point moves the widget attached at that end. Dragging an inner control point moves only
 * that bend. Pressing away from every control point moves the whole line together with the
 * selected widgets. mousePressed snapshots the control points and the start locations of the
 * selected non-page widgets; mouseDragged applies the mouse delta and returns a locked state so
 * the drag keeps coming here; mouseReleased records the line and each moved widget as one compound
 * undo edit and then clears the snapshot.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.editor.widget.action.undo.MoveUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * 拖动线的拐点或端点，或者整体移动线以及所有选中的组件。
 */
public class UDWMoveControlPointAction extends WidgetAction.LockedAdapter {

    protected BasicScene scene = null;
    /**
     * Position of the pressed control point at press time; point drags add the total mouse delta
     * to it, so it must stay unchanged during the drag.
     */
    protected Point originalLocation = null;//connectionWidget controlPoint老的坐标，用来比较拖动后的水平和垂直距离
    protected ArrayList<Point> originalLocations;
    /**
     * Only whole-line moves update this after each drag event, so their delta is incremental,
     * while point drags measure from the press.
     */
    protected Point lastLocation = null;//记录上一次鼠标的位置
    /**
     * Widget attached at the pressed end of the line; non-null only when the press hit the first
     * or last control point.
     */
    protected Widget selectWidget = null;
    /**
     * Negative when the press hit no control point, which selects a whole-line move.
     */
    protected int controlPointIndex = 0;
    protected boolean isMoveLine = false;
    //保存未拖动之前所有选中的widget的坐标位置
    protected HashMap<Widget, Point> selWidgetsMap = null;

    /**
     * Static, so every instance reports the same lock through isLocked.
     */
    private static boolean isDarged = false;

    public UDWMoveControlPointAction(BasicScene scene) {
        this.scene = scene;
        this.selWidgetsMap = new HashMap<Widget, Point>();
    }

    /**
     * Reports locked only between a drag event and the next press or release.
     */
    protected boolean isLocked() {
        return isDarged;
    }

    /**
     * 鼠标压下时获取必要数据
     */
    @Override
    public WidgetAction.State mousePressed(Widget widget, WidgetAction.WidgetMouseEvent event) {
      
        // State from the previous gesture is reset so a new press cannot reuse a stale end widget
        // or control point.
        isMoveLine = false;
        selectWidget = null;
        originalLocation = null;
        isDarged = false;
       

        if (widget instanceof LineWidget) {
            LineWidget drawWidget = (LineWidget)widget;

            // Buttons other than left and middle only hide the control points; no drag mode is
            // chosen.
            if(event.getButton() != MouseEvent.BUTTON1 && event.getButton() != MouseEvent.BUTTON2){
                drawWidget.setLineHidden();
            }else {
           
                drawWidget.setLineHidden();

                lastLocation = event.getPoint();
                controlPointIndex = drawWidget.getControlPointHitAt(lastLocation);//只是判断是否能从点中拿到拐点

                // Snapshot of the control points before the drag; bend-point drags write into this
                // list and pass it back to the widget.
                originalLocations = new ArrayList<Point>(drawWidget.getControlPoints());
                if (controlPointIndex > -1) {
                    // Index 0 and the last index are the ends, so dragging them moves the
                    // connected source or target widget instead of the point; inner indices leave
                    // selectWidget null and move the bend itself.
                    if (controlPointIndex == 0) {
                        selectWidget = drawWidget.getSourceWidget();
                    } else if (controlPointIndex == (originalLocations.size() - 1)) {
                        selectWidget = drawWidget.getTargetWidget();
                    }
                    originalLocation = originalLocations.get(controlPointIndex);
                    scene.getView().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.CROSSHAIR_CURSOR));
                }else{ //整线移动
                	scene.getView().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.MOVE_CURSOR));
                    isMoveLine = true;
                    
                }
            }
            //处理选中的widget
            Widget wd = null;
            // Start positions are recorded for any button; page components are skipped so the page
            // never moves with the selection.
            for(Object o : scene.getSelectedObjects()) {
                wd = scene.findWidget(o);
                if(!(scene.findComponent(wd) instanceof PageComponent)) {
                	if(wd instanceof LineWidget) {
                		// Lines are stored by bounds location and other widgets by preferred
                		// location, the forms that calculateLocation and moveLine receive at
                		// release.
                		this.selWidgetsMap.put(wd,wd.getBounds().getLocation());
                	}else {
                		this.selWidgetsMap.put(wd,wd.getPreferredLocation());
                	}
                    
                }
            }

        }
        return WidgetAction.State.CONSUMED;
    }

    /**
     * 鼠标释放时，更新本次控制线的拐点坐标
     */
    @Override
    public WidgetAction.State mouseReleased(Widget widget, WidgetAction.WidgetMouseEvent event) {
 
        // Clearing the flag first ends the lock even when the widget is not a line.
        isDarged = false;
       
        if (widget instanceof LineWidget) {
            //本次拖动撤消
            CompoundEdit compoundEdit = new CompoundEdit();
            LineWidget drawWidget = (LineWidget)widget;//获取当前选中的drawWidget
            //起始到目的点
            Point originalPoint = drawWidget.getBounds().getLocation();//获取移动前坐标
            // For a line, calculateLocation treats getLocation as an offset from the bounds
            // location.
            Point newLocation = this.calculateLocation(drawWidget,originalPoint, drawWidget.getLocation());
            LogoUndoableEdit undoEdit = drawWidget.moveLine(originalPoint,newLocation);
            compoundEdit.addEdit(undoEdit);//添加撤消点

            //隐藏所有控制点
            drawWidget.setLineHidden();
            //循环选中的所有组件，如果是线，隐藏线
            for (Map.Entry<Widget, Point> entry : this.selWidgetsMap.entrySet()) {
                Widget wd = entry.getKey();

                // The pressed line was already recorded above.
                if(wd.equals(widget)) continue;

                // Only widgets whose preferred location changed since the press get an undo step.
                if (!(wd.getPreferredLocation().equals(entry.getValue()))) {
                    Component comp = scene.findComponent(wd);
                    if(comp != null) {
                    	

                        LogoUndoableEdit undoable = null;
                        if(comp instanceof LineComponent) {
                            LineWidget lineWidget = (LineWidget)wd;
                            newLocation = this.calculateLocation(lineWidget,entry.getValue(), lineWidget.getLocation());
                            undoable = lineWidget.moveLine(entry.getValue(),newLocation);
                            lineWidget.setLineHidden();
                            
                        } else {
                    
                            newLocation = this.calculateLocation(wd, entry.getValue(), wd.getPreferredLocation());
                            scene.moveComponent(comp, newLocation);
                           
                            // The edit keeps the pre-drag location so undo can put the component
                            // back.
                            undoable = new MoveUndoableEdit(scene, comp, entry.getValue());
                        }

                        if (null != undoable) {
                            compoundEdit.addEdit(undoable);
                        }
                    }
                   
                
                }
            }
            
            //执行整体的撤消操作
            compoundEdit.end();
            // Registering one compound edit makes the whole drag undo in a single step.
            UdwUtils.addUdwEdit(compoundEdit,scene);          
        }

        // Cleared after every release so the next press starts with an empty snapshot.
        selWidgetsMap.clear();

        return WidgetAction.State.CONSUMED;
    }

    /**
     * 计算拖动控制点
     */
    @Override
    public WidgetAction.State mouseDragged(Widget widget, WidgetAction.WidgetMouseEvent event) {
       
        isDarged = true;

        Point newLocation = event.getPoint();

        if (null != newLocation && null != lastLocation) {
            if (widget instanceof LineWidget) {
                LineWidget drawWidget = (LineWidget)widget;
                drawWidget.setLineShow();

                int dx = newLocation.x - lastLocation.x;
                int dy = newLocation.y - lastLocation.y;

                Widget w = null;

                if (selectWidget != null) {
             
                    // Adds the total delta to the press-time position, then clamps with
                    // checkPoint; e.g. a press point of (20,10) dragged by (-15,4) gives (8,14).
                    Point location = new Point(originalLocation);
                    location.translate(dx, dy);
                    ActionFactory.createDefaultMoveProvider().setNewLocation(selectWidget, this.checkPoint(location));
                } else if(isMoveLine){
              
                    /**
                     * 这里使用拷贝出的新列表，如果直接对原对象操作后，
                     * 在drawWidget.setControlPoints中可能因为坐标相同而忽略此次操作
                     */
                    ArrayList<Point> controlPoints = new ArrayList<Point>(drawWidget.getControlPoints());
                    // The first and last points are skipped because they follow the source and
                    // target widgets moved below; for a two-point line this loop does nothing.
                    for(int i = 1,size = controlPoints.size() - 1; i < size; i++){
                        Point controlPoint = controlPoints.get(i);
                        controlPoint.translate(dx, dy);
                        controlPoints.set(i,controlPoint);
                    }
                   
                    drawWidget.setControlPoints(controlPoints,false);
                    
                    //移动所有选中的组件，包括连接线
                    w = drawWidget.getSourceWidget();
                    // Example: with lastLocation (100,100) and the mouse at (105,102), each widget
                    // moves by (5,2), and the next event measures from (105,102).
                    Point location = w.getPreferredLocation();
                    location.translate(dx, dy);
                    ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);

                    w = drawWidget.getTargetWidget();
                    location = w.getPreferredLocation();
                    location.translate(dx, dy);
                    ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);

                    //循环选中的所有组件
                    for (Map.Entry<Widget, Point> entry : this.selWidgetsMap.entrySet()) {
                        w = entry.getKey();
                        if(w.equals(widget)) continue;

                        //显示线但不绘制控制点
                        if (w instanceof LineWidget){
                            drawWidget = (LineWidget)w;
                            drawWidget.setLineShow();
                            drawWidget.setPaintControlPoints(false);
                        }

                        Point p = new Point(w.getPreferredLocation());
                        p.translate(dx, dy);
                        ActionFactory.createDefaultMoveProvider().setNewLocation(w, p);
                    }

                    // Updating here makes the next delta incremental, which matches moving each
                    // widget from its current location.
                    lastLocation = newLocation;

                } else {
                    if (null != originalLocation) {
                        //在拖动前的坐标上平移，替换对应序号的拐点
                        Point location = new Point(originalLocation);
                        location.translate(dx, dy);
                        // Each event rebuilds the bend from originalLocation, so the list holds
                        // only the latest position of the pressed point.
                        originalLocations.set(controlPointIndex,this.checkPoint(location));
                        
                        drawWidget.setControlPoints(originalLocations,false);
                        
                               
                    }
                }
            }

        }

        return WidgetAction.State.createLocked(widget, this);
    }

    /**
     * 拐点是否在合理范围
     */
    protected Point checkPoint(Point location) {
        // Clamps in place so neither coordinate is below 8, e.g. (3,20) becomes (8,20); the same
        // Point is returned.
        int limit = 8;
        if (location.x < limit) {
            location.x = limit;
        }
        if (location.y < limit) {
            location.y = limit;
        }

        return location;
    }

    /**
     * Changes and returns suggestedLocation, and a null suggestion becomes (0,0). For a LineWidget
     * the suggestion is an offset added to originalLocation, e.g. an original of (50,40) and a
     * suggestion of (10,-5) give (60,35). Negative coordinates are then raised to 0 and the point
     * is passed to keepWidgetInWindow with the widget and scene bounds. A suggestion equal to
     * originalLocation is returned untouched.
     */
    public static Point calculateLocation(Widget widget,Point originalLocation, Point suggestedLocation) {

        if(null == suggestedLocation) {
            suggestedLocation = new Point(0, 0);
        }

        if(!suggestedLocation.equals(originalLocation)){
        	if(widget instanceof LineWidget) {
        		suggestedLocation.x += originalLocation.x;
        		suggestedLocation.y += originalLocation.y;      		
        	}
        	
            suggestedLocation.x = suggestedLocation.x < 0 ? 0 : suggestedLocation.x;
            suggestedLocation.y = suggestedLocation.y < 0 ? 0 : suggestedLocation.y;
            
            // 保持在边界内
            BasicScene.keepWidgetInWindow(suggestedLocation, widget.getBounds(), widget.getScene().getBounds());
        }

        return suggestedLocation;
    }
}
