/*
 * Holds an editable pair of ints taken from a Point or a Dimension. The flag recorded by the
 * constructor decides the field titles, while toPoint and toDimension can build either type from
 * the current values. The titles of a size are looked up through LWEI18N with English fallbacks; a
 * point always uses the fixed X and Y.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.awt.Dimension;
import java.awt.Point;

/**
 * The two numbers of a location (x, y) or a size (width, height) while they are edited.
 */
public class PairValueObject {

    /**
     * Set only by the constructor. It chooses the titles, not the conversion.
     */
    private final boolean isPoint;
    private int value1;
    private int value2;

    public PairValueObject(Point point) {
        isPoint = true;
        value1 = point.x;
        value2 = point.y;
    }

    public PairValueObject(Dimension dimension) {
        isPoint = false;
        value1 = dimension.width;
        value2 = dimension.height;
    }

    public String getTitle1() {
        return isPoint ? "X" : LWEI18N.getInstance().getProperty("i18n.PairPropertyEdit.Width", "Width");
    }

    public String getTitle2() {
        return isPoint ? "Y" : LWEI18N.getInstance().getProperty("i18n.PairPropertyEdit.Height", "Height");
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public Point toPoint() {
        return new Point(value1, value2);
    }

    public Dimension toDimension() {
        return new Dimension(value1, value2);
    }

    /**
     * "[x, y]" or "[width, height]"; an unset (-1) value shows empty.
     */
    @Override
    public String toString() {
        // Each value is checked on its own, so a width of 5 with a height of -1 prints as [5, ].
        // Any negative value prints empty, not only -1.
        return "[" + (value1 < 0 ? "" : value1) + ", " + (value2 < 0 ? "" : value2) + "]";
    }
}
