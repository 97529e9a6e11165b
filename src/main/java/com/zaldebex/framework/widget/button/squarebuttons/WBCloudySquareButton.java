/*
 * Square button labelled from R.string.cloudy whose generate_icon builds a single closed Path into
 * m_icon from the box it is given. The shape is one contour: a flat base line with four quadratic
 * curves bulging above it. Every size is derived from the width and height, so the icon scales
 * with the button. Each call replaces m_icon, so the most recent box decides the shape.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class WBCloudySquareButton
        extends SquareButton
{

    public WBCloudySquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                                int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                                int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height, int start_color,
                                int end_color, int type, String content, Paint text_paint, Widget parent, BaseScreen screen,
                                int colors[])
    {
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
              h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type,
              content, text_paint, parent, screen, colors);
        text = _S(R.string.cloudy);
    }

    /**
     * Worked example with width = 150 and height = 150: gap = 10, icon_w = 130, icon_h = 80,
     * icon_d = 80*3/7 = 34 and radius = 24. That gives basex = left + 41 and basey = top + 90, so
     * the base runs from basex to basex + 68 and is centred on left + 75.
     */
    protected void generate_icon(int left, int top, int width, int height)
    {
        int gap = width / 15;
        // Integer division gives 0 when width is below 15, so the margin falls back to twice the
        // value returned by Utils.get_line_unit.
        if(gap == 0)
            gap = Utils.get_line_unit(width, height) * 2;
        int icon_w = width - gap * 2;
        int icon_h = ((height * 2) / 3 - gap * 2);
        int icon_d = icon_h * 3 / 7;
        int radius = icon_d - gap;
        // radius is 0 when icon_d equals gap, which would collapse the curves onto the base, so
        // the same fallback is used.
        if(radius == 0)
            radius = Utils.get_line_unit(width, height) * 2;

        // basex starts icon_d left of the box's horizontal middle and the base spans 2 * icon_d,
        // so the outline is centred; basey is the bottom edge, gap + icon_h below top.
        int basex = left + gap + icon_w / 2 - icon_d;
        int basey = top + gap + icon_h;

        m_icon = new Path();
        m_icon.moveTo(basex, basey);

        // left-bottom
        m_icon.quadTo(basex - radius * 3 / 2, basey - radius, basex, basey - radius * 2);

        // top
        m_icon.quadTo(basex, basey - radius * 3 - radius / 2, basex + icon_d + radius / 2, basey - radius * 2 - radius / 2);

        // right
        m_icon.quadTo(icon_d * 2 + basex, basey - radius * 3, icon_d * 2 + basex, basey - radius * 2);

        // right-bottom
        m_icon.quadTo(icon_d * 2 + basex + radius * 3 / 2, basey - radius, icon_d * 2 + basex, basey);

        // The straight segment runs back along the base to the starting point, and close then ends
        // the contour.
        m_icon.lineTo(basex, basey);
        m_icon.close();
    }
}
