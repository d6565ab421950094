/*
 * Tree UI that draws a lineColor line under every row and keeps drawing them at the same spacing
 * below the last row, or over the whole area of an empty tree. Lines span the screen width read at
 * construction, so they reach the edge at any tree width.
 */
package com.zenridor.core.ui.dialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class PaletteTreeLineUI extends BasicTreeUI {

	private Color lineColor;
	private int rowHeight = 0;
	private int lineLength = Toolkit.getDefaultToolkit().getScreenSize().width;

	@SuppressWarnings("unused")
	public static ComponentUI createUI(JComponent x) {
		return new PaletteTreeLineUI(Color.WHITE, 19);
	}

	public PaletteTreeLineUI(Color lineColor, int rowHeight) {
		this.lineColor = lineColor;
		this.rowHeight = rowHeight;
	}

	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		if (tree.getRowCount() == 0) {
			Color oldColor = g.getColor();
			g.setColor(lineColor);

			Rectangle clipBounds = g.getClipBounds();
			// With rowHeight 19, lines fall at y 18, 37, 56 and so on, matching the separators
			// that rows would get.
			for (int y = (rowHeight - 1); y < clipBounds.height; y += rowHeight) {
				g.drawLine(0, y, lineLength, y);
			}

			g.setColor(oldColor);
		}
	}

	protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets,
			Rectangle bounds, TreePath path, int row, boolean isExpanded,
			boolean hasBeenExpanded, boolean isLeaf) {

		// Shrink the row by one pixel to leave room for the separator line
		// drawn below it.
		bounds = new Rectangle(bounds.x, bounds.y, bounds.width,
				(bounds.height - 1));
		super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded,
				hasBeenExpanded, isLeaf);

		Color oldColor = g.getColor();
		g.setColor(lineColor);
		g.drawLine(0, bounds.y + bounds.height, lineLength, bounds.y
				+ bounds.height);

		// After the last row the lines continue every rowHeight down to the tree height, starting
		// on the separator just drawn; for example, a last row ending at y 56 adds lines at 56, 75
		// and 94.
		if (row == tree.getRowCount() - 1) {
			for (int y = bounds.y + bounds.height; y < tree.getHeight(); y = y
					+ rowHeight) {
				g.drawLine(0, y, lineLength, y);
			}
		}

		g.setColor(oldColor);
	}
}
