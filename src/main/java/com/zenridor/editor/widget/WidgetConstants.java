/*
 * Holds the shared drawing constants for editor widgets: the selection and hover colours, the
 * borders LogoWidget switches between, the guide stroke and colours used by LineWidget, and a few
 * fixed positions and offsets.
 */
package com.zenridor.editor.widget;

import com.zenridor.editor.widget.tool.GroupBorder;

import java.awt.BasicStroke;
import java.awt.Color;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;

public class WidgetConstants {

    // 边线的宽度
    public final static int BORDER_THICKNESS = 8;

    // 悬浮状态下边线颜色
    public final static Color HOVER_COLOR = Color.LIGHT_GRAY;

    // 选中状态下边线颜色
    public final static Color SELECTION_COLOR = Color.blue;

    /**
     * An 8-pixel blue resize border, shown on selected resizable widgets.
     */
    public final static Border RESIZE_BORDER = BorderFactory.createResizeBorder(BORDER_THICKNESS, SELECTION_COLOR, false);
    public final static Border HOVER_BORDER = BorderFactory.createResizeBorder(BORDER_THICKNESS, HOVER_COLOR, false);
    /**
     * A dashed blue border with 4-pixel dashes and gaps, shown on selected widgets that cannot be
     * resized.
     */
    public final static Border FIXED_BORDER = BorderFactory.createDashedBorder(SELECTION_COLOR, 4, 4);
    public final static Border EMPTY_BORDER = BorderFactory.createEmptyBorder();

    public final static Border GROUP_BORDER = new GroupBorder(BORDER_THICKNESS, SELECTION_COLOR, false);

    // 导航element Item的初始x，y
    public final static int NAV_ITEM_X = 201;
    public final static int NAV_ITEM_Y = 107;
    public final static int NAV_ITEM_HEIGHT = 51;

    /********************* 直线属性设置 ********************/
    /**
     * 绘制线条的颜色，例如边框的颜色为蓝色，那么线条颜色为蓝色
     * @see #SELECTION_COLOR
     */
    public final static Color DEFAULT_COLOR = SELECTION_COLOR;
    /**
     * A 5-pixel resize border for line endpoints while drawing. The show and hidden colours below
     * reuse DEFAULT_COLOR's RGB and differ only in alpha, 255 versus 0.
     */
    public final static Border DEFAULT_BORDER = BorderFactory.createResizeBorder(5, DEFAULT_COLOR, false);
    /**
     * A 1-pixel stroke with square caps and mitred joins (miter limit 5), dashed 6 on and 3 off,
     * starting at phase 0.
     */
    public final static BasicStroke DEFAULT_GUIDE_LINE_STYLE = new BasicStroke(1, BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_MITER, 5, new float[]{6, 3}, 0);   // 虚线的样式
    // 显示线条的颜色
    public final static Color DEFAULT_LINE_SHOW = new Color(DEFAULT_COLOR.getRed(), DEFAULT_COLOR.getGreen(),
            DEFAULT_COLOR.getBlue(), 255);
    // 关闭显示的线条的颜色
    public final static Color DEFAULT_LINE_HIDDEN = new Color(DEFAULT_COLOR.getRed(), DEFAULT_COLOR.getGreen(),
            DEFAULT_COLOR.getBlue(), 0);


    public final static String SVGID = "lineSvg";  // SVG元素的id

    public final static int SVG_HTML_SWITCH_OFFSET = 8; // SVG和HTML之间的Offset
}
