/*
 * Square button labelled from R.string.shade whose generate_icon builds m_icon from several
 * pieces. There is a triangle over a rectangle with a narrow rectangle at its bottom centre, and
 * beside them a ground line carrying three slanted rays of growing length. Every size comes from
 * gap and icon_d, which are derived from the width only; the height is used only in the gap
 * fallback.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class WBShadeSquareButton
        extends SquareButton
{

    public WBShadeSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                               int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                               int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height, int start_color,
                               int end_color, int type, String content, Paint text_paint, Widget parent, BaseScreen screen,
                               int colors[])
    {
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
              h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type,
              content, text_paint, parent, screen, colors);
        text = _S(R.string.shade);
    }

    /**
     * Worked example with width = 150: gap = 10, icon_w = 130, icon_d = 65, basex = left + 10 and
     * basey = top + 55. The triangle apex is at (basex + 32, basey - 45), and the rectangle spans
     * x basex+10..basex+55 and y basey..basey+32.
     */
    protected void generate_icon(int left, int top, int width, int height)
    {
        int gap = width / 15;
        if(gap == 0)
            gap = Utils.get_line_unit(width, height) * 2;

        int icon_w = width - gap * 2;
        int icon_d = icon_w / 2;

        int basex = left + gap;
        // basey is the triangle's base line at top + icon_d - gap, and the apex rises icon_d -
        // 2*gap above it, which puts the apex exactly gap below top.
        int basey = top + gap + icon_d - gap * 2;
        m_icon = new Path();
        m_icon.moveTo(basex, basey);
        m_icon.lineTo(basex + icon_d / 2, basey - icon_d + gap * 2);
        m_icon.lineTo(basex + icon_d, basey);
        m_icon.lineTo(basex, basey);
        // The rectangle is inset by gap from each lower triangle corner and is icon_d / 2 tall.
        m_icon.addRect(basex + gap, basey, basex + gap + icon_d - gap * 2, basey + icon_d / 2, Path.Direction.CW);
        // This narrow rectangle is gap wide and rises 2 * gap from the rectangle's bottom edge; in
        // the example it spans x basex+27..basex+37 and y basey+12..basey+32.
        m_icon.addRect(basex + (icon_d - gap) / 2, basey + icon_d / 2 - gap * 2, basex + (icon_d - gap) / 2 + gap, basey + icon_d / 2, Path.Direction.CW);
        // daylight: sun
        m_icon.moveTo(basex + icon_d - gap, basey + icon_d / 2);
        // The line starts at basex + icon_d - gap, which is exactly the rectangle's right edge,
        // runs along the rectangle's bottom level and ends at basex + 2*icon_d - gap.
        m_icon.lineTo(basex + icon_d * 2 - gap, basey + icon_d / 2);
        // first sun-ray
        m_icon.moveTo(basex + icon_d - gap + icon_d / 3, basey + icon_d / 2);
        // Each ray starts on the line and goes up-left at 45 degrees. The three rays start a
        // third, two thirds and the full icon_d along the line, and measure 2, 3 and 5 gaps per
        // axis.
        m_icon.lineTo(basex + icon_d - gap + icon_d / 3 - gap * 2, basey + icon_d / 2 - gap * 2);
        // second sun-ray
        m_icon.moveTo(basex + icon_d - gap + icon_d * 2 /3, basey + icon_d / 2);
        m_icon.lineTo(basex + icon_d - gap + icon_d * 2 / 3 - gap * 3, basey + icon_d / 2 - gap * 3);

        // third sun-ray
        m_icon.moveTo(basex + icon_d - gap + icon_d, basey + icon_d / 2);
        m_icon.lineTo(basex + icon_d - gap + icon_d - gap * 5, basey + icon_d / 2 - gap * 5);

        m_icon.close();
    }
}
