/*
 * Square button labelled from R.string.twilight whose generate_icon builds m_icon as a half-disc
 * resting on a horizon line, with three rays above it. The half-disc and the rays are sized from
 * icon_d, a third of the height band. The rays begin gap beyond the disc edge, so they clear the
 * outline.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class WBTwilightSquareButton
        extends SquareButton
{

    public WBTwilightSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                                  int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y,
                                  int h_end_x, int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height,
                                  int start_color, int end_color, int type, String content, Paint text_paint, Widget parent,
                                  BaseScreen screen, int colors[])
    {
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
              h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type,
              content, text_paint, parent, screen, colors);
        text = _S(R.string.twilight);
    }

    /**
     * Worked example with width = 150 and height = 150: gap = 10, icon_w = 130, icon_h = 80,
     * icon_d = radius = 26, cx = left + 75 and cy = top + 76. The horizon runs from cx - 52 to cx
     * + 52, and the top ray from cy - 36 to cy - 62.
     */
    protected void generate_icon(int left, int top, int width, int height)
    {
        int gap = width / 15;
        if(gap == 0)
            gap = Utils.get_line_unit(width, height) * 2;

        int icon_w = width - gap * 2;
        int icon_h = ((height * 2) / 3 - gap * 2);
        int icon_d = icon_h / 3;
        int radius = icon_d;
        int cx = left + gap + icon_w / 2;
        // Adding radius puts the top of the half-disc at the middle of the band, so the horizon
        // sits radius below it and the rays rise above it.
        int cy = top + gap + icon_h / 2 + radius;

        m_icon = new Path();
        m_icon.moveTo(cx - radius - icon_d, cy);
        m_icon.lineTo(cx + radius + icon_d, cy);
        m_icon.moveTo(cx - radius, cy);
        // The three-argument arcTo does not force a new contour, and the moveTo point is already
        // the arc's start at 180 degrees. The arc sweeps 180 degrees through 270 (straight up,
        // since y grows downward) to the right edge, and close then draws the flat chord back
        // along the horizon.
        m_icon.arcTo(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 180, 180 );
        m_icon.close();

        // top-splits
        m_icon.moveTo(cx, cy - radius - gap);
        m_icon.lineTo(cx, cy - radius - icon_d - gap);

        // diagonal splits
        int offset = (int) ( radius / BaseApp.SQRT_TWO);
        int doffset = (int) (icon_d / BaseApp.SQRT_TWO);
        m_icon.moveTo(cx - offset - gap, cy - offset - gap);
        m_icon.lineTo(cx - offset - doffset - gap, cy - offset - doffset - gap);
        m_icon.moveTo(cx + offset + gap, cy - offset - gap);
        m_icon.lineTo(cx + offset + doffset + gap, cy - offset - doffset - gap);
    }
}
