/*
 * Static helpers for property editors that paint their own value cells: they draw the text with a
 * small drop-down triangle, detect the operating system and look up a tag's index. The text is
 * placed vertically using a height measured with a shared font render context.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class LWEPropertyEditorUtils {

    private static AffineTransform atf = new AffineTransform();
    /**
     * An identity transform with antialiasing and fractional metrics, used only to measure text
     * height.
     */
    private static FontRenderContext frc = new FontRenderContext(atf, true, true);

    public static final void paintValue(Graphics g, String text, Rectangle rectangle) {

        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);
        g2d.setFont(new Font("Dialog", Font.PLAIN, g2d.getFont().getSize()));

        //设置文字抗锯齿
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        // Baseline y = (2h + textHeight) / 4. For example, a 20-pixel cell with 16-pixel text
        // draws at (40 + 16) / 4 = 14. Empty or null text counts as zero height.
        g2d.drawString(text, 1, (rectangle.height * 2 + getStringHeight(text, g2d.getFont())) / 4);

        // The triangle sits 15 pixels in from the right edge at the top of the cell.
        paintTriangle(g, rectangle.width - 15, 0);
    }

    private static int getStringHeight(String str, Font font) {
        if (str == null || str.isEmpty() || font == null) {
            return 0;
        }

        return (int) font.getStringBounds(str, frc).getHeight();
    }

    public static final boolean isMacOs() {
        String os = System.getProperty("os.name").toLowerCase();
        return os.contains("mac");
    }

    public static final boolean isLinuxOs() {
        String os = System.getProperty("os.name").toLowerCase();
        return os.contains("linux");
    }

    /**
     * 画property editor框线小三角形
     */
    private static void paintTriangle(Graphics g, int x, int y) {
        // The points (x+9, y+6), (x+3, y+6) and (x+6, y+9) form a downward triangle 6 pixels wide
        // and 3 pixels tall, outlined and then filled.
        int upperYPos = y + 6;
        int lowerYPos = y + 9;
        int[] yPoints = {upperYPos, upperYPos, lowerYPos};

        int leftXPos = x + 9;
        int rightXPos = x + 3;
        int widthXPos = x + 6;
        int[] xPoints = {leftXPos, rightXPos, widthXPos};

        int nPoints = 3;
        g.drawPolygon(xPoints, yPoints, nPoints);
        g.fillPolygon(xPoints, yPoints, nPoints);
    }

    /**
     * Returns the index of the first exact match, or 0 when nothing matches, so unknown text
     * selects the first tag just as a match on it would.
     */
    public static final int getSelectedIndexByTextFromTags(String selectTag, String[] tags) {
        int i = 0;
        for (String tag : tags) {
            if (tag.equals(selectTag)) {
                return i;
            }
            i++;
        }
        return 0;
    }
}
