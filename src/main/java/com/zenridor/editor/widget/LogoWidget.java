/*
 * Binds a scene widget to a Component. The widget takes its initial size from the component and
 * gets select, move, hover, popup and cursor actions, plus resize and in-place text editing where
 * the component allows them. Each component property change flows through propertyChange: size and
 * location are applied to the widget, tag and file references are updated on the scene, and the
 * value is forwarded to the scene. After that, the scene is marked modified, the widget is
 * repainted, and the component's HTML string is refreshed. Selection and hover states switch the
 * border and the cursor.
 */
package com.zenridor.editor.widget;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.pdf.LinkObj;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.BasicToolComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ContainerComponent;
import com.zenridor.editor.component.IInplaceEditorComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.model.TrendViewTagsValueObj;
import com.zenridor.editor.widget.action.LogoMoveProvider;
import com.zenridor.editor.widget.action.LogoPopupMenuProvider;
import com.zenridor.editor.widget.action.LogoResizeCursorHandler;
import com.zenridor.editor.widget.action.LogoResizeProvider;
import com.zenridor.editor.widget.action.LogoReszieAction;
import com.zenridor.editor.widget.action.LogoSelectProvider;
import com.zenridor.editor.widget.action.LogoTextFieldInplaceEditorProvider;
import com.zenridor.editor.widget.tool.LogoInplaceEditor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.SwingUtilities;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;

/**
 * LogoWidget 项目中Logo的扩展Widget
 * Logo Widget以DesignPanel上的Widget图形为跟踪对象，为其提供以下功能：
 *  <1> 样式调整，包括 调整大小, 移动等
 *  <2> 功能元数据同步，和Component中数据同步。
 */
public class LogoWidget extends Widget
                        implements PropertyChangeListener, Serializable {
    private final Component comp;

    public LogoWidget(BasicScene scene, Component comp) {
        super(scene);
        this.comp = comp;
        this.comp.addPropertyListener(this);
        this.comp.setId(comp.getId());
        // Preferred bounds start at the local origin with the component's size, which must be a
        // Dimension.
        setPreferredBounds(new Rectangle(((Dimension)comp.getSize().getValue()).width,
                           ((Dimension)comp.getSize().getValue()).height));

        if (this.comp.isResizeAble()) {
            // Page components get no minimum or maximum size, even when they are resizable.
            if (!(comp instanceof PageComponent)){
                setMinimumSize(comp.getComponentMinSize());
                setMaximumSize(comp.getComponentMaxSize());
            }
            // Containers get no resize action; when selected they show GROUP_BORDER instead.
            if (!(comp instanceof ContainerComponent)) {
                LogoResizeProvider provider = new LogoResizeProvider(scene);
                getActions().addAction(new LogoReszieAction(provider, ActionFactory.createDefaultResizeControlPointResolver(),
                                provider, scene));
            }
        }
        initActions(scene);
    }

    protected void initActions(BasicScene scene){
        getActions().addAction(scene.createSelectAction());
        // Two select actions are added: the scene's own and one driven by LogoSelectProvider.
        getActions().addAction(ActionFactory.createSelectAction(new LogoSelectProvider()));
        LogoMoveProvider provider = new LogoMoveProvider(scene);
        // One LogoMoveProvider object acts as both the strategy and the provider of the move
        // action.
        WidgetAction moveAction = ActionFactory.createMoveAction(provider, provider);
        getActions().addAction(moveAction);
        getActions().addAction(scene.createObjectHoverAction());
        getActions().addAction(ActionFactory.createPopupMenuAction(new LogoPopupMenuProvider(scene)));
        getActions().addAction(new LogoResizeCursorHandler(scene));

        // 为文字类组件提供文字内容就地编辑的功能
        if (comp instanceof IInplaceEditorComponent) {
            // Only components implementing IInplaceEditorComponent get in-place text editing.
            getActions().addAction(ActionFactory.createInplaceEditorAction(new LogoTextFieldInplaceEditorProvider(new LogoInplaceEditor(), null)));
        }
    }

    @Override
    protected void notifyStateChanged(ObjectState oldState, ObjectState newState) {
        super.notifyStateChanged(oldState, newState);
        // When selected, containers show GROUP_BORDER, resizable components RESIZE_BORDER, and
        // others the dashed FIXED_BORDER.
        if (newState.isSelected()) {
            if (comp instanceof ContainerComponent){
                setBorder(WidgetConstants.GROUP_BORDER);
            }
            else {
                setBorder(comp.isResizeAble() ? WidgetConstants.RESIZE_BORDER : WidgetConstants.FIXED_BORDER);
            }
        }
        // 鼠标hover时
        else if (newState.isHovered()){
            // Hovering without selection only sets the hand cursor and leaves the current border
            // in place.
            setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        else {
            // When neither selected nor hovered, the border is cleared.
            setBorder(WidgetConstants.EMPTY_BORDER);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Widget updates run first; only then is the scene marked modified, repainted and asked to
        // refresh this component's HTML string.
        updateWidgetBasicByPorperty(pce);
        getEditScene().setModify();
        doRepaint();
        getEditScene().updateWidgetHtmlString(comp);
    }

    /**
     * 通过Component的基本属性更新Widget的基本属性
     *
     * @param pce 属性变化事件
     */
    protected void updateWidgetBasicByPorperty(PropertyChangeEvent pce){
        // Size is handled before exceuteJs forwards the value. Because
        // keepWidgetSizeFitBorderWidth changes the event's Dimension in place, the scene receives
        // the clamped size.
        updateWidgetSizeByPorperty(pce);
        updateWidgetLocationByPorperty(pce);
        updatePropertyRefs(pce);
        exceuteJs(pce);
    }

    /**
     * 更新关联引用
     * @param pce 属性变化事件
     */
    private void updatePropertyRefs(PropertyChangeEvent pce) {
        updateTagRef(pce);
        updateFileRef(pce);
    }

    private void updateTagRef(PropertyChangeEvent pce) {
        String properName = pce.getPropertyName();
        if (properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Tag_Id", "Tag Id")))   {
            // The new value is passed in its string form together with the component id.
            getEditScene().updateCompTagRef(pce.getNewValue() + "", comp.getId());
        }
        // 处理Trend View关联的Data Point ID
        else if (properName.equals(
                LWEI18N.getInstance().getProperty("i18n.PROPERTY_TREND_VIEW_TAGS", "Trend View Variable"))) {
            TrendViewTagsValueObj obj = (TrendViewTagsValueObj) pce.getNewValue();
            // For trend views, the string form of getTagIds() is passed as the tag reference.
            getEditScene().updateCompTagRef(obj.getTagIds() + "", comp.getId());
        }
    }

    private void updateFileRef(PropertyChangeEvent pce) {
        String properName = pce.getPropertyName();
        if (properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_LINK_TARGET", "Link Target")))   {   // Link目标
            // A null link value leaves the file reference untouched.
            if (null != pce.getNewValue()) {
                LinkObj linkObj = (LinkObj) pce.getNewValue();
                // Any link type other than "1" clears the file reference by passing null.
                if (linkObj.getLinkType().equals("1")) {   // 表示关联的是一个Pdf文件
                    getEditScene().updateCompFileRef(linkObj.getUniqueName(), comp.getId());
                } else {
                    // 将之前可能关联pdf文件相关信息清除
                    getEditScene().updateCompFileRef(null, comp.getId());
                }

            }
        }
        else if (properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_PDF_FILE", "PDF FILE")))  {
            // 更新关联的PDF文件
            if (null != pce.getNewValue()){
                LinkObj linkObj = (LinkObj) pce.getNewValue();
                // A non-null PDF file value sets the reference to its unique name; a null value is
                // ignored.
                getEditScene().updateCompFileRef(linkObj.getUniqueName(), comp.getId());
            }
        }
    }

    private void exceuteJs(PropertyChangeEvent pce) {
        // Every property event ends up here, and its source must be a ComponentProperty.
        ComponentProperty cp = (ComponentProperty)pce.getSource();
        getEditScene().updateComponentProperty(comp, cp, pce.getNewValue());
    }

    /**
     * 通过Component更新Widget的位置
     *
     * @param pce 属性变化事件
     */
    protected void updateWidgetLocationByPorperty(PropertyChangeEvent pce){
        String properName = pce.getPropertyName();
        if (properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Location", "Location")))   {
            Point newPoint = (Point) pce.getNewValue();
            // The size used for the window check comes from the preferred size if one is set,
            // otherwise from the current bounds.
            Rectangle dsize = getPreferredSize() == null ? getBounds() : new Rectangle(getPreferredSize().getSize());
            // newPoint is passed to keepWidgetInWindow with that size and the scene bounds before
            // it becomes the preferred location.
            BasicScene.keepWidgetInWindow(newPoint, dsize, getScene().getBounds());

            setPreferredLocation(newPoint);
        }
    }

    /**
     * 通过Component更新Widget的尺寸
     * @param pce 属性变化事件
     */
    protected void updateWidgetSizeByPorperty(PropertyChangeEvent pce){
        String properName = pce.getPropertyName();
        if (properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size")))   {
            Dimension dimension = (Dimension) pce.getNewValue();
            keepWidgetSizeFitBorderWidth(dimension);
            setPreferredSize(dimension);
            // Both preferred size and preferred bounds are set, with the bounds anchored at the
            // local origin.
            setPreferredBounds(new Rectangle(new Point(0, 0), dimension));
        }
    }

    /**
     * 对于基础组件自动调整尺寸大小，使其尺寸大小必须适应边框的大小。
     * @param dimension 新的尺寸
     */
    private void keepWidgetSizeFitBorderWidth(Dimension dimension) {
        if (comp instanceof BasicToolComponent) {
            // 先判断dimension是否满足最小尺寸
            int borderWdth = Integer.parseInt(comp.getProperty("PROPERTY_BorderWidth").getValue() + "");
            // The border width is read through its string form and parsed. Border width 2 gives a
            // minimum of 9, so 5 by 20 becomes 9 by 20; only BasicToolComponent sizes are
            // adjusted.
            int minValue = (borderWdth + 1) * 3;
            dimension.width = dimension.width < minValue ? minValue : dimension.width;
            dimension.height = dimension.height < minValue ? minValue : dimension.height;
        }
    }

    /**
     * 刷新画布
     */
    private void doRepaint() {
        // Repaint and validate run directly on the Swing event thread; calls from other threads
        // are queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread()){
            repaint();
            getScene().validate();
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    LogoWidget.this.repaint();
                    getScene().validate();
                }
            });
        }
    }


    public String getId() {
        return comp.getId();
    }

    public Component getComp() {
        return comp;
    }

    public BasicScene getEditScene() {
        // The cast throws ClassCastException if the scene is not a BasicScene.
        return (BasicScene) getScene();
    }
}
