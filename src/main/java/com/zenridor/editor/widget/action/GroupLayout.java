/*
 * Delegates every layout call to the library's absolute layout, which places each child at its
 * preferred location within the parent.
 */
package com.zenridor.editor.widget.action;

import org.netbeans.api.visual.layout.Layout;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.Widget;

/**
 * The layout of a group: each member keeps its place relative to the group's corner.
 */
public class GroupLayout implements Layout {

    /**
     * Created once per layout and used for every widget it lays out.
     */
    private final Layout absolute = LayoutFactory.createAbsoluteLayout();

    @Override
    public void layout(Widget widget) {
        absolute.layout(widget);
    }

    @Override
    public boolean requiresJustification(Widget widget) {
        return absolute.requiresJustification(widget);
    }

    @Override
    public void justify(Widget widget) {
        absolute.justify(widget);
    }
}
