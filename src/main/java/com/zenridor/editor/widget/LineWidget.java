/*
 * Draws a free-routed polyline on the scene's connection layer and keeps its LineComponent in step
 * with it. Points arrive through drawLine: the first click creates the source endpoint widget, the
 * second creates the target, and later clicks move the target while appending control points.
 * finishDrawing then either discards a one-click line or records an undoable add. Every
 * control-point change goes through setLineControlPoints, which copies the points into the
 * component and recomputes its location, size, centre and degree, while isDrawingOver decides
 * whether selection shows borders on the two endpoint widgets.
 */
package com.zenridor.editor.widget;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.widget.action.LogoPopupMenuProvider;
import com.zenridor.editor.widget.action.line.UDWAddRemoveControlPointAction;
import com.zenridor.editor.widget.action.line.UDWConnectAction;
import com.zenridor.editor.widget.action.line.UDWMoveControlPointAction;
import com.zenridor.editor.widget.action.line.UDWSquarePointShape;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.editor.widget.action.undo.LineMoveUndoable;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

/*
 * 实现直线的绘制以及图形信息的更新。
 */
public class LineWidget extends ConnectionWidget implements PropertyChangeListener, Serializable {
    protected BasicScene scene = null;  // 编辑区的画板功能的设置
    protected Component comp = null;    // 页面的组件
    /**
     * One instance is shared: it is attached to the newest endpoint widget while drawing, taken
     * off the source when the target is made, and taken off the target in finishDrawing.
     */
    protected UDWConnectAction connectAction = null;    // 直线的Action设置
    /**
     * Stays false while points are still being added; only once it is true does notifyStateChanged
     * touch the endpoint borders.
     */
    protected boolean isDrawingOver = false;    // 标记直线是否绘制结束了

    /**
     * 直线绘制的初始化
     * @param scene 画板
     * @param comp  页面的组件
     */
    public LineWidget(BasicScene scene, Component comp) {
        super(scene);
        this.scene = scene;
        this.comp = comp;   // 初始化组件
        // From here on, every property change of the component comes back to propertyChange,
        // including changes this class itself makes through setLineControlPoints.
        this.comp.addPropertyListener(this);    // 注册监听消息
        connectAction = new UDWConnectAction(scene);    // 设置UDWConnectAction
        initLineStyle();    // 初始化绘图样式以及Action设置
    }

    /**
     * 初始化绘图样式以及Action设置
     * @see WidgetConstants
     */
    private void initLineStyle() {
        setRouter(RouterFactory.createFreeRouter());    //设置自由路线不考虑添加障碍物问题
        setPaintControlPoints(true);    // 绘图中添加控制点
        setCursor(new Cursor(Cursor.HAND_CURSOR)); // 设置光标为手形
        setControlPointsCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));  // 控制点上使用十字光标
        setStroke(WidgetConstants.DEFAULT_GUIDE_LINE_STYLE);  // 设置线条的格式
        setControlPointShape(new UDWSquarePointShape(5, true)); // SVG 控制点的形状方块
        // Alpha 0 leaves only the control points visible while the line is being drawn;
        // setLineShow switches to the opaque colour.
        setLineHidden();    // 设置线条为隐藏状态

        getActions().addAction(ActionFactory.createPopupMenuAction(new LogoPopupMenuProvider(scene)));   //显示鼠标右键菜单
        getActions().addAction(scene.createSelectAction()); // 激活调用选择设置
        getActions().addAction(new UDWMoveControlPointAction(scene));   // 激活控制点移动设置
        getActions().addAction(new UDWAddRemoveControlPointAction(scene));  // 激活控制点增删设置
    }

    /**
     * 用于更新直线边界变化的通知
     * @param oldState  表示元素上次的状态
     * @param newState  表示元素当前的状态
     */
    @Override
    public void notifyStateChanged(ObjectState oldState, ObjectState newState) {
        super.notifyStateChanged(oldState, newState);
        // 已经绘制完毕后重新根据状态设置edit scene组件包围的边框
        if (true == getIsDrawingOver()) {
            Border border = BorderFactory.createEmptyBorder();  //  创建空白边框
            // When selected, each endpoint gets a resize border of line weight plus 4 in the
            // default colour, so weight 3 gives thickness 7; any other state puts an empty border
            // on both endpoints.
            if (newState.isSelected()) {
                // 设置选中时包围框的颜色以及粗细
                border = BorderFactory.createResizeBorder(getComp().getWeight().getValue() + 4, WidgetConstants.DEFAULT_COLOR, false);
            }
            // Both endpoints exist here, because isDrawingOver is only set after a target exists,
            // in finishDrawing or in notifyAdded.
            getSourceWidget().setBorder(border);
            getTargetWidget().setBorder(border);
        }
    }

    /**
     * 更新直线的属性消息
     * @param pce   属性的信息
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // The name is matched against the localized label, with "Weight" as the fallback, so the
        // check follows the current language resources.
        String properName = pce.getPropertyName();
        // 更新直线的宽度属性
        if (properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Draw_Weight", "Weight"))) {
            if (comp instanceof LineComponent) {
                // The new value is turned into text and parsed, so any object whose string form is
                // an integer works; a non-numeric value throws NumberFormatException.
                Integer newValue = Integer.parseInt(pce.getNewValue() + "");    //新宽度属性值
                // Endpoint borders and control points are sized 4 pixels larger than the stroke
                // weight, the same offset used in notifyStateChanged and notifyAdded.
                Integer adjustValue = newValue + 4;
                synBorderSize(adjustValue);
            }
        }
        // This runs for every event, weight or not: the event source must be a ComponentProperty,
        // the scene receives the new value, and the scene is marked modified.
        ComponentProperty cp = (ComponentProperty)pce.getSource();
        scene.updateComponentProperty(comp, cp, pce.getNewValue());
        scene.setModify();  // 标记为已修改
    }

    /**
     * 根据线宽同步端点边框和控制点的大小
     * @param adjustValue   变化的数据值
     */
    protected void synBorderSize(Integer adjustValue) {
        // With adjustValue 6, the endpoint borders are 6 thick and the control points are 6-pixel
        // squares. The endpoints are null-checked because this can run before the source or target
        // exists.
        Border border = BorderFactory.createResizeBorder(adjustValue, WidgetConstants.DEFAULT_COLOR, false);
        if (null != getSourceWidget()) {
            getSourceWidget().setBorder(border);
        }
        if (null != getTargetWidget()) {
            getTargetWidget().setBorder(border);
        }
        setControlPointShape(new UDWSquarePointShape(adjustValue, true));
        scene.validate();
    }

    /**
     * 表示添加直线 载入的时候使用
     */
    protected void notifyAdded() {
        // 获得位置信息集合
        List<Point> points = getComp().getPoints().getValue();
        // Rebuilds a saved line from its stored points; a null or empty list leaves the widget
        // without endpoints. The first and last points become the preferred locations of two new
        // endpoint widgets.
        if (null != points && (!points.isEmpty())) {
            // 实例化对象
            Widget sourceWidget = new Widget(scene);
            Widget targetWidget = new Widget(scene);

            sourceWidget.setPreferredLocation(points.get(0));   // 标记首元素位置
            targetWidget.setPreferredLocation(points.get(points.size() -1)); // 标记尾元素位置

            setSourceAnchor(AnchorFactory.createCenterAnchor(sourceWidget));
            setTargetAnchor(AnchorFactory.createCenterAnchor(targetWidget));
            // The false flag treats the points as local coordinates; this call also copies them
            // into the component and recomputes the properties derived from the bounds.
            setLineControlPoints(points, false);
            scene.getConnLayer().addChild(sourceWidget);
            scene.getConnLayer().addChild(targetWidget);
            // This applies the weight-plus-4 control-point shape; the endpoint borders it sets are
            // replaced by empty ones just below, so a loaded line shows none until it is selected.
            synBorderSize(getComp().getWeight().getValue() + 4);
            setIsDrawingOver(true);
            sourceWidget.setBorder(BorderFactory.createEmptyBorder());  // 设置空边框
            targetWidget.setBorder(BorderFactory.createEmptyBorder());
            // Degree and location are reset to 0 and (0, 0) with the JS flag off, overwriting the
            // location that setLineControlPoints derived from the bounds.
            comp.getDegree().setIsExecuteJs(false);
            comp.getDegree().setValue(0);
            comp.getLocation().setIsExecuteJs(false);
            comp.getLocation().setValue(new Point(0, 0));
            scene.validate();
        }
    }

    /**
     * 删除直线时移除首尾端点
     */
    protected void notifyRemoved() {
        // The endpoint widgets are children of the connection layer, not of this widget, so they
        // must be detached separately.
        if (null != getSourceWidget()) {
            getSourceWidget().removeFromParent();
        }
        if (null != getTargetWidget()) {
            getTargetWidget().removeFromParent();
        }
    }

    /**
     * 绘制线条
     * @param point 点击的坐标
     */
    public void drawLine(Point point) {
        // 判断起始点
        if (null == getSourceWidget()) {
            // 首点
            createSourceAnchor(point);
        } else if (null == getTargetWidget()) {
            // 尾点
            createTargetAnchor(point);
        } else {
            // 标注控制点
            createControlPoint(point);
        }
    }

    /**
     * 首部点的处理
     * @param point 初始点
     */
    protected void createSourceAnchor(Point point) {
        // The source endpoint is a plain widget with the default 5-pixel border, placed on the
        // connection layer and given the connect action.
        Widget widget = new Widget(scene);
        widget.setPreferredLocation(point);
        widget.setBorder(WidgetConstants.DEFAULT_BORDER);
        scene.getConnLayer().addChild(widget);
        widget.getActions().addAction(connectAction);   //添加连接动作
        setSourceAnchor(AnchorFactory.createCenterAnchor(widget));
        // An anchor with no related widget leaves getTargetWidget returning null, so the next
        // drawLine call creates the real target.
        setTargetAnchor(AnchorFactory.createCenterAnchor(null));    // 第二个锚点
    }

    /**
     * 创建尾部点
     * @param point 尾部点的坐标
     */
    protected void createTargetAnchor(Point point) {
        Widget widget = new Widget(scene);
        widget.setPreferredLocation(point);
        // The source's border is reused so that both endpoints look alike while drawing.
        widget.setBorder(getSourceWidget().getBorder());
        //添加到链接层
        scene.getConnLayer().addChild(widget);
        widget.getActions().addAction(connectAction);
        // 取消首部的连接动作
        getSourceWidget().getActions().removeAction(connectAction);
        setTargetAnchor(AnchorFactory.createCenterAnchor(widget));

        ArrayList<Point> controlPoints = new ArrayList<Point>();
        // The first two control points are the source widget's location and the clicked point;
        // adding at size() appends.
        controlPoints.add(controlPoints.size(), getSourceWidget().getLocation());
        controlPoints.add(controlPoints.size(), point);

        setLineControlPoints(controlPoints, false);
    }

    /**
     * 创建控制点
     * @param point 控制点的坐标
     */
    protected void createControlPoint(Point point) {
        // Each further click moves the target endpoint onto the click and appends that same point,
        // which keeps the target on the last control point.
        getTargetWidget().setPreferredLocation(point);
        ArrayList<Point> controlPoints = new ArrayList<Point>(getControlPoints());  // 复制当前控制点的属性值
        controlPoints.add(controlPoints.size(), point);
        setLineControlPoints(controlPoints, false);
        scene.updateWidgetsStatus(this);
    }

    /**
     * 直线绘制的处理
     */
    public void finishDrawing() {
        // A line with only a source point, made by a single click, is not kept: its component is
        // removed from the scene.
        if (null == getTargetWidget()) {
            scene.removeComponent(comp);
        } else {
            Widget targetWidget = getTargetWidget();
            targetWidget.getActions().removeAction(connectAction);
            // A line with both endpoints is flagged as finished and registered as one undoable
            // add.
            scene.updateWidgetsStatus(this);
            // 标记直线绘制完毕
            setIsDrawingOver(true);
            // 添加到Undo中去
            UdwUtils.addUdwEdit(new AddUndoableEdit(comp, scene), scene);
        }
    }

    /**
     * 在绘制状态下设置直线为隐藏不可见状态
     * @see WidgetConstants#DEFAULT_LINE_HIDDEN
     */
    public void setLineHidden() {
        // This uses the default colour's RGB with alpha 0, so the segments are invisible while the
        // control points stay painted.
        setLineColor(WidgetConstants.DEFAULT_LINE_HIDDEN);
        setPaintControlPoints(true);
    }

    /**
     * 在绘制状态下设置直线为显示可见状态
     * @see WidgetConstants#DEFAULT_LINE_SHOW
     */
    public void setLineShow() {
        // Alpha 255 makes the segments fully visible.
        setLineColor(WidgetConstants.DEFAULT_LINE_SHOW);
        setPaintControlPoints(true);
    }

    /**
     * 设置控制点的坐标
     * @param controlPoints 控制点坐标的集合
     * @param sceneLocations true时，控制点坐标为Scene中的坐标
     */
    public void setLineControlPoints(Collection<Point> controlPoints, boolean sceneLocations) {
        // The component receives its own copy of the points as a new list, and updateCompProps
        // then refreshes its location, size, centre and degree from the widget's preferred bounds.
        super.setControlPoints(controlPoints, sceneLocations);
        getComp().setPoints(new ArrayList<Point>(controlPoints));   // 设置控制点的位置信息
        updateCompProps();  // 更新组件的属性信息
    }

    /**
     * 总体的组件线条信息的更新
     */
    public void updateCompProps() {
        // getBounds serves only as a check that the widget has been laid out; while it is null,
        // the component properties are left as they are.
        Rectangle bounds = getBounds();
        if (null != bounds) {
            bounds = getPreferredBounds();
            updatePropsByBounds(bounds);
        }
    }

    /**
     * 组件属性通过边框更新
     * @param bounds 新的边缘尺寸
     */
    protected void updatePropsByBounds(Rectangle bounds) {
        // Bounds at (10, 20) sized 100 by 40 give the centre (60, 40); odd sizes round down
        // through integer division.
        Point point = new Point(bounds.getLocation());
        Dimension size = bounds.getSize();
        point.translate(size.width/2, size.height/2);
        getComp().setCenterPoint(point);
        comp.getLocation().setIsExecuteJs(false);
        comp.getLocation().setValue(bounds.getLocation());
        comp.getSize().setIsExecuteJs(false);
        comp.getSize().setValue(size);
        comp.getDegree().setIsExecuteJs(false);
        // Degree is held at 0 for lines, and all three properties are written with the JS flag
        // off.
        comp.getDegree().setValue(0);
    }

    /**
     * 移动所有的控制点、首尾箭头和标号
     * @param lastLocation  上次的位置信息
     * @param newLocation   当前设置的位置信息
     * @return 直线移动的撤销记录
     */
    public LogoUndoableEdit moveLine(Point lastLocation, Point newLocation) {
        // The offset between the two locations is applied to every point; moving from (5, 5) to
        // (12, 2) gives dx 7 and dy -3.
        int dx = newLocation.x - lastLocation.x;
        int dy = newLocation.y - lastLocation.y;

        LogoUndoableEdit undoable = null;   // 移动操作的撤销记录

        ArrayList<Point> controlPoints = new ArrayList<Point>(getControlPoints());
        // size is the index of the last point; the loop shifts only the inner points, because both
        // ends are taken from the endpoint widgets.
        int size = controlPoints.size() - 1;
        // 移动中间的控制点
        for (int i = 1; i < size; i++) {
            // Each inner point is copied before it is translated, so the point objects read from
            // getControlPoints are left unchanged.
            Point controlPoint = new Point(controlPoints.get(i));
            controlPoint.translate(dx, dy);
            controlPoints.set(i, controlPoint);
        }
        // 移动标记首部并更新
        Widget w = getSourceWidget();
        Point location = w.getPreferredLocation();  // 返回元素的位置信息
        location.translate(dx, dy);
        // The source widget's shifted location becomes point 0, and the default move provider
        // places the widget there.
        controlPoints.set(0, location);  // 更新首个控制点的位置
        ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);   // 重置组件的位置

        // 移动标记的尾部并更新
        w = getTargetWidget();
        location = w.getPreferredLocation();
        location.translate(dx, dy);
        // Likewise, the target widget's shifted location becomes the last point.
        controlPoints.set(size, location);  // 更新最后一个控制点的位置
        ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);

        // The line widget itself goes back to the origin; all of the movement is carried by the
        // points and the endpoints.
        setPreferredLocation(new Point(0, 0));

        // 生成直线移动的undo记录
        List<Point> originalPoints = getComp().getPoints().getValue();
        // The component's point list is read before setLineControlPoints stores the moved points,
        // so the undo record keeps the points as they were before the move.
        setLineControlPoints(controlPoints, false);
        undoable = new LineMoveUndoable(scene, getComp(), originalPoints);
        return undoable;
    }

    /**
     * 获得直线的组件的信息
     * @return 组件
     */
    public LineComponent getComp() {
        // This returns null for any other component type; isHitAt, notifyAdded and
        // updatePropsByBounds dereference the result, so a LineWidget needs a LineComponent.
        if (comp instanceof LineComponent) {
            return (LineComponent)comp;
        }
        return null;
    }

    /**
     * 通过锚点获取基本面板类对象
     * @return 面板的基本类
     */
    public Widget getSourceWidget() {
        // The endpoint widgets are reached through the anchors; a missing anchor, or one with no
        // related widget, gives null.
        if (null != getSourceAnchor()) {
            return getSourceAnchor().getRelatedWidget();
        }
        return null;
    }

    /**
     * 通过锚点获取基本面板类对象
     * @return 面板的基本类
     */
    public Widget getTargetWidget() {
        if (null != getTargetAnchor()) {
            return getTargetAnchor().getRelatedWidget();
        }
        return null;
    }

    //获取是否绘制完毕
    public boolean getIsDrawingOver() {
        return isDrawingOver;
    }

    /**
     * 设置直线的绘制完毕标记为true表示绘图完毕
     * @param isDrawingOver 是否绘制完毕
     */
    public void setIsDrawingOver(boolean isDrawingOver) {
        this.isDrawingOver = isDrawingOver;
    }

    public EditScene getEditScene() {
        // This is null when the scene is a BasicScene but not an EditScene.
        if (scene instanceof EditScene) {
            return (EditScene)scene;
        }
        return null;
    }

    /**
     * 直线的Widget元素的碰撞检测
     * @param localLocation 局部坐标
     * @return 检测的结果
     */
    public boolean isHitAt(Point localLocation) {
        // ptSegDistSq returns a squared distance, so the threshold is in squared pixels: weight 2
        // gives 24, which is a hit within about 4.9 pixels of a segment.
        double distance = 12.0 * getComp().getWeight().getValue();
        List<Point> controlPoints = getControlPoints();
        // Segments run between consecutive control points; with fewer than two points, no segment
        // is tested.
        for (int i = 0; i < controlPoints.size() - 1; i++) {
            Point point1 = controlPoints.get(i);
            Point point2 = controlPoints.get(i + 1);
            double dist = Line2D.ptSegDistSq(point1.x, point1.y, point2.x, point2.y, localLocation.x, localLocation.y);
            if (dist < distance) {
                return true;
            }
        }
        // A location off every segment still counts as a hit when it lies on a control point.
        return getControlPointHitAt(localLocation) >= 0;
    }

}
