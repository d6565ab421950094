/*
 * Stacks the visible children in one column, each at its preferred height and the container's full
 * inner width, with 5 pixels after every child; hidden children take no space.
 */
package com.zenridor.vmtable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children out top to bottom, each as wide as the container.
 */
public class VFlowLayout implements LayoutManager {

    private static final int GAP = 5;

    /**
     * Constraints are ignored; the order comes only from the container's child list.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                width = Math.max(width, d.width);
                // The gap follows every visible child, the last one included: children of heights
                // 20 and 30 give 60 plus the top and bottom insets.
                height += d.height + GAP;
            }
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // The minimum is reported as the preferred size.
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int y = insets.top;
        // Preferred widths are not used here; every child gets the container's width minus its
        // left and right insets.
        int width = parent.getWidth() - insets.left - insets.right;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                int height = c.getPreferredSize().height;
                c.setBounds(insets.left, y, width, height);
                y += height + GAP;
            }
        }
    }
}
