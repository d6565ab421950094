/*
 * Keeps each component's z-index equal to its widget's place in the scene's main layer.
 * sortByZIndex orders a selection for the stacking actions. resetZIndex moves one widget to a
 * place and writes that place to its component.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * The stacking order of the components: the order of their widgets in the main layer, which is also
 * their z-index on the page.
 */
public class ZIndexManager {

    private final BasicScene scene;

    public ZIndexManager(BasicScene scene) {
        this.scene = scene;
    }

    /**
     * The components among the objects, lowest z-index first.
     */
    public static List<Component> sortByZIndex(Collection objects) {
        // Objects that are not components are dropped.
        List<Component> comps = new ArrayList<Component>();
        for (Object obj : objects) {
            if (obj instanceof Component) {
                comps.add((Component) obj);
            }
        }
        // A missing z-index counts as 0; List.sort is stable, so components with equal z-indexes
        // keep the collection's order.
        comps.sort(Comparator.comparingInt(c -> c.getZIndex().getValue() == null ? 0 : c.getZIndex().getValue()));
        return comps;
    }

    public void setZIndexToTop(Widget widget, int index) {
        resetZIndex(widget, index);
    }

    public void setZIndexToBottom(Widget widget, int index) {
        resetZIndex(widget, index);
    }

    /**
     * Puts the widget at that place of the main layer and gives its component that z-index.
     */
    public void resetZIndex(Widget widget, int index) {
        LayerWidget layer = scene.getMainLayer();
        // Only direct children of the main layer are handled; any other widget is left as it is.
        if (widget == null || widget.getParentWidget() != layer) {
            return;
        }
        if (layer.getChildren().indexOf(widget) != index) {
            layer.removeChild(widget);
            // After removeChild the layer has one child fewer, so a place past the end is clamped:
            // with 3 children and index 5 the widget goes last, at 2.
            layer.addChild(Math.min(index, layer.getChildren().size()), widget);
        }
        Component comp = scene.findComponent(widget);
        if (comp != null) {
            scene.updateZIndex(comp, index);
        }
    }
}
