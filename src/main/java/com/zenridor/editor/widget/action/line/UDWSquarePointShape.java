/*
 * Draws a line's point handle by handing both its radius and its painting to a point shape that
 * the library's PointShapeFactory makes from the given size and fill.
 */
package com.zenridor.editor.widget.action.line;

import java.awt.Graphics2D;

import org.netbeans.api.visual.anchor.PointShape;
import org.netbeans.api.visual.anchor.PointShapeFactory;

/**
 * The square handle of a line's point (the library's square point shape).
 */
public class UDWSquarePointShape implements PointShape {

    private final PointShape square;

    public UDWSquarePointShape(int size, boolean filled) {
        square = PointShapeFactory.createPointShape(size, filled);
    }

    @Override
    public int getRadius() {
        return square.getRadius();
    }

    @Override
    public void paint(Graphics2D graphics) {
        square.paint(graphics);
    }
}
