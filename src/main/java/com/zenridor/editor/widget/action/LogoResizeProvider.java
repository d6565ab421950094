/*
 * Acts as both the strategy and the provider of one resize action. During the drag,
 * boundsSuggested clamps each proposed rectangle. resizingStarted records the component's size and
 * location. resizingFinished hands the widget's final bounds to the scene and registers an edit
 * from the recorded values to the resulting ones. oldSize is the state shared across the drag: set
 * at the start and cleared at the finish.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.netbeans.api.visual.action.ResizeProvider;
import org.netbeans.api.visual.action.ResizeStrategy;
import org.netbeans.api.visual.widget.Widget;

/**
 * Keeps a resize within the component's smallest and largest size, and at the end gives the
 * component its new size and location, as one undoable edit.
 */
public class LogoResizeProvider implements ResizeProvider, ResizeStrategy {

    private final BasicScene scene;
    private Dimension oldSize;
    private Point oldLocation;

    public LogoResizeProvider(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public Rectangle boundsSuggested(Widget widget, Rectangle originalBounds, Rectangle suggestedBounds, ControlPoint controlPoint) {
        Rectangle bounds = new Rectangle(suggestedBounds);
        Dimension min = widget.getMinimumSize();
        Dimension max = widget.getMaximumSize();
        // max is applied before min, so min wins when it exceeds max. A null size means no limit,
        // with 1 as the floor. For example, min 20, max 200 and a suggested width of 250 give 200.
        int width = Math.max(min == null ? 1 : min.width, Math.min(max == null ? Integer.MAX_VALUE : max.width, bounds.width));
        int height = Math.max(min == null ? 1 : min.height, Math.min(max == null ? Integer.MAX_VALUE : max.height, bounds.height));
        // For a left handle the right edge must stay put, so x shifts by the width removed or
        // added. For example, x 10 with width 5 clamped to 20 gives x -5.
        if (controlPoint.toString().contains("LEFT")) {
            bounds.x += bounds.width - width;
        }
        // The same applies to top handles, which keep the bottom edge fixed.
        if (controlPoint.toString().contains("TOP")) {
            bounds.y += bounds.height - height;
        }
        bounds.width = width;
        bounds.height = height;
        return bounds;
    }

    @Override
    public void resizingStarted(Widget widget) {
        Component comp = scene.findComponent(widget);
        if (comp != null) {
            // Copies are taken, so later changes to the component's values do not alter the
            // recorded start.
            oldSize = new Dimension(comp.getSize().getValue());
            oldLocation = new Point(comp.getLocation().getValue());
        }
    }

    @Override
    public void resizingFinished(Widget widget) {
        final Component comp = scene.findComponent(widget);
        // Without a recorded start, for example a finish with no start or a widget with no
        // component, no edit is made.
        if (comp == null || oldSize == null) {
            return;
        }
        scene.resizeComponent(comp, widget.getPreferredLocation(), widget.getPreferredBounds());
        // The values are captured in finals, so undo and redo restore the same sizes every time.
        final Dimension fromSize = oldSize;
        final Point fromLocation = oldLocation;
        // Read back after resizeComponent, so the edit holds what the scene actually applied.
        final Dimension toSize = new Dimension(comp.getSize().getValue());
        final Point toLocation = new Point(comp.getLocation().getValue());
        UdwUtils.addUdwEdit(new LogoUndoableEdit() {
            @Override
            public void undo() {
                comp.getSize().setValue(new Dimension(fromSize));
                comp.getLocation().setValue(new Point(fromLocation));
            }

            @Override
            public void redo() {
                comp.getSize().setValue(new Dimension(toSize));
                comp.getLocation().setValue(new Point(toLocation));
            }
        }, scene);
        // Cleared so that a stray finish later cannot reuse this drag's start.
        oldSize = null;
    }
}
