/*
 * Wraps the library's resize action, built from the given strategy, resolver and provider, and
 * forwards press, drag and release to it. Only the press is checked: while the scene's mouse
 * adapter manager reports drawing, the press is rejected before it reaches the inner action.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ResizeControlPointResolver;
import org.netbeans.api.visual.action.ResizeProvider;
import org.netbeans.api.visual.action.ResizeStrategy;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * Resizes a component by its border handles (the library's resize action), except while a line is
 * being drawn.
 */
public class LogoReszieAction extends WidgetAction.Adapter {

    private final WidgetAction resize;
    private final BasicScene scene;

    public LogoReszieAction(ResizeStrategy strategy, ResizeControlPointResolver resolver, ResizeProvider provider, BasicScene scene) {
        this.resize = ActionFactory.createResizeAction(strategy, resolver, provider);
        this.scene = scene;
    }

    @Override
    public State mousePressed(Widget widget, WidgetMouseEvent event) {
        // A missing manager counts as not drawing.
        if (scene.getSceneMouseAdapterManager() != null && scene.getSceneMouseAdapterManager().getIsDrawing()) {
            return State.REJECTED;
        }
        // The inner action decides whether the press hit a handle and returns its own state.
        return resize.mousePressed(widget, event);
    }

    @Override
    public State mouseDragged(Widget widget, WidgetMouseEvent event) {
        return resize.mouseDragged(widget, event);
    }

    @Override
    public State mouseReleased(Widget widget, WidgetMouseEvent event) {
        return resize.mouseReleased(widget, event);
    }
}
