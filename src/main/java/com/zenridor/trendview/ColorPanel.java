/*
 * Displays a color value held as text. A 20-pixel box is painted either in a solid color parsed
 * from a decimal RGB integer or, for automatic color, as a black-to-white gradient, and the label
 * beside it reads auto only in the automatic case.
 */
package com.zenridor.trendview;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorPanel extends JPanel {

    /**
     * The text shown for automatic color, and the default value for the no-argument constructor.
     */
    public static String DEFAULT_AUTO_COLOR = "auto";
    private JLabel text;
    private JLabel colorBox;
    private String value;

    public ColorPanel() {
        this(DEFAULT_AUTO_COLOR);
    }

    public ColorPanel(String value) {
        this.value = value;
        text = new JLabel(value);
        // The box label overrides paint to draw only the square, so its text is never shown; that
        // text still sets the label's preferred width.
        colorBox = new JLabel(value) {

            @Override
            public void paint(Graphics g) {
                paintBox(g);
            }
        };
        colorBox.setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(colorBox);
        add(text);
        setBackground(Color.white);
    }

    public void setValue(String value) {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        this.value = value;
        // The side label shows auto for automatic values and is empty otherwise, so a numeric
        // value appears only as the painted box.
        String textStr = isDefaultAutoColor(value) ? DEFAULT_AUTO_COLOR : "";
        text.setText(textStr);
        colorBox.repaint();
        repaint();
    }

    public String getValue() {
        return value;
    }

    private void paintBox(Graphics g) {
        if (isDefaultAutoColor(value)) {
            Graphics2D g2 = (Graphics2D) g;
            Rectangle2D.Float rect = new Rectangle2D.Float(5, 1, 20, 20);
            GradientPaint paint = new GradientPaint(0, 0, Color.black, 20, 20, Color.white, false);

            g2.setPaint(paint);
            g2.fill(rect);
        } else {
            // Any non-automatic value must be a decimal integer, or parseInt throws
            // NumberFormatException while painting. Color(int) keeps only the low 24 bits, so
            // -65536 paints pure red.
            Color color = new Color(Integer.parseInt(this.getValue()));
            g.drawRect(5, 1, 19, 20);
            g.setColor(color);
            g.fillRect(5, 1, 19, 20);
            g.setColor(color);
        }
    }

    /**
     * 值为空、"auto"或"-1"时视为自动颜色。
     */
    public static boolean isDefaultAutoColor(String value) {
        // The match against auto ignores case. Because -1 is the getRGB value of opaque white,
        // white is shown as automatic color.
        if (null == value || "".equals(value) || value.toLowerCase().equals(DEFAULT_AUTO_COLOR) || value.toLowerCase().equals("-1")) {
            return true;
        }
        return false;
    }
}
