/*
 * Paints a one-pixel dashed rectangle of the given colour along the middle of a border band,
 * reserving the given thickness on every side.
 */
package com.zenridor.editor.widget.tool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;

import org.netbeans.api.visual.border.Border;

/**
 * The border of a selected group: a dashed frame as thick as a resize border.
 */
public class GroupBorder implements Border {

    private final int thickness;
    private final Color color;
    private final boolean outer;

    public GroupBorder(int thickness, Color color, boolean outer) {
        this.thickness = thickness;
        this.color = color;
        this.outer = outer;
    }

    @Override
    public Insets getInsets() {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    @Override
    public void paint(Graphics2D g, Rectangle bounds) {
        Stroke stroke = g.getStroke();
        g.setColor(color);
        // Dashes are 4 pixels on and 4 off, starting at the beginning of the pattern.
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 5, new float[]{4, 4}, 0));
        int half = thickness / 2;
        // The rectangle runs half the thickness inside the bounds: a thickness of 8 on
        // (0,0,100,50) draws (4,4,92,42).
        g.drawRect(bounds.x + half, bounds.y + half, bounds.width - thickness, bounds.height - thickness);
        // Restores the caller's stroke so later painting is not dashed.
        g.setStroke(stroke);
    }

    @Override
    public boolean isOpaque() {
        return outer;
    }
}
