/*
 * Paints a font property in a property cell as its name, size and localised style, such as "Serif
 * 14 Bold", extending NetBeans' FontEditor.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.libs.SWELog;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.logging.Level;

import org.netbeans.beaninfo.editors.FontEditor;
import org.openide.util.Utilities;

public class UdwFontEditor extends FontEditor {

    @Override
    public void paintValue(final Graphics g, final Rectangle rectangle) {
        final Font originalFont = g.getFont();
        Font font = (Font) this.getValue();
        // With no value, the editor's value is set to null and the graphics' current font is
        // described instead.
        if (font == null) {
            this.setValue(null);
            font = originalFont;
        }
        String text = font.getName() + " " + font.getSize() + " " + getStyleName(font.getStyle());
        SWELog.log("#####font text is   ", Level.INFO, text);
        Font paintFont = (font != null) ? font : originalFont;
        assert paintFont != null : "paintFont must exist.";
        FontMetrics fm = g.getFontMetrics(paintFont);
        // If the font's line height does not fit the cell, metrics are taken from a 12-point
        // version: on Mac a new Font of that size is built, elsewhere deriveFont is used. These
        // metrics only position the text.
        if (fm.getHeight() > rectangle.height) {
            if (Utilities.isMac()) {
                paintFont = new Font(paintFont.getName(), paintFont.getStyle(), 12);
            } else {
                paintFont = paintFont.deriveFont(12f);
            }
            fm = g.getFontMetrics(paintFont);
        }

        // The text is drawn in the graphics' own font family with the value's style and size, its
        // baseline centred vertically. For a cell at y 0 of height 20 with metrics height 16 and
        // ascent 12, it is drawn at y 0 + 2 + 12 = 14.
        Font newFont = new Font(originalFont.getName(), font.getStyle(), font.getSize());
        g.setFont(newFont);
        g.drawString(text, rectangle.x, rectangle.y + (rectangle.height - fm.getHeight()) / 2 + fm.getAscent());
        // Restoring the original font keeps later painting on this Graphics unaffected.
        g.setFont(originalFont);
    }

    private String getStyleName(int style) {
        // Style bits are tested separately, so BOLD|ITALIC yields BoldItalic and a style with
        // neither bit yields Plain.
        if ((style & Font.BOLD) > 0) {
            if ((style & Font.ITALIC) > 0) {
                return LWEI18N.getInstance().getProperty("i18n.font.style.BoldItalic", "BoldItalic");
            } else {
                return LWEI18N.getInstance().getProperty("i18n.font.style.Bold", "Bold");
            }
        } else if ((style & Font.ITALIC) > 0) {
            return LWEI18N.getInstance().getProperty("i18n.font.style.Italic", "Italic");
        } else {
            return LWEI18N.getInstance().getProperty("i18n.font.style.Plain", "Plain");
        }
    }

}
