/*
 * Square button labelled from R.string.daylight whose generate_icon builds m_icon as a circle with
 * eight short rays around it. The circle radius and the ray length both equal icon_d, a quarter of
 * the height band, and the drawing is centred in the gap-inset box. Its constructor also sets the
 * inherited m_is_draw_detail_line flag, which none of the other buttons here set.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class WBSunSquareButton
        extends SquareButton
{

    public WBSunSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                             int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                             int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height, int start_color,
                             int end_color, int type, String content, Paint text_paint, Widget parent, BaseScreen screen,
                             int colors[])
    {
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
              h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type,
              content, text_paint, parent, screen, colors);
        text = _S(R.string.daylight);
        m_is_draw_detail_line = true;
    }

    /**
     * Worked example with width = 150 and height = 150: gap = 10, icon_w = 130, icon_h = 80,
     * icon_d = radius = 20, cx = left + 75 and cy = top + 50. Every ray runs from 20 to 40 units
     * from the centre, so the icon spans 80 units each way.
     */
    protected void generate_icon(int left, int top, int width, int height)
    {
        int gap = width / 15;
        if(gap == 0)
            gap = Utils.get_line_unit(width, height) * 2;
        int icon_w = width - gap * 2;
        // The icon band is two thirds of the height less both margins, and the lower third of the
        // box is left outside it.
        int icon_h = ((height * 2) / 3 - gap * 2);
        int icon_d = icon_h / 4;
        int radius = icon_d;

        int cx = left + gap + icon_w / 2;
        int cy = top + gap + icon_h / 2;

        m_icon = new Path();
        // sun-base
        m_icon.addCircle(cx, cy, radius, Path.Direction.CW);
        m_icon.close();

        // top-splits
        m_icon.moveTo(cx, cy - radius);
        m_icon.lineTo(cx, cy - radius - icon_d);
        // left-splits
        m_icon.moveTo(cx - radius, cy);
        m_icon.lineTo(cx - radius - icon_d, cy);
        // right-splits
        m_icon.moveTo(cx + radius, cy);
        m_icon.lineTo(cx + radius + icon_d, cy);
        // bottom-splits
        m_icon.moveTo(cx, cy + radius);
        m_icon.lineTo(cx, cy + radius + icon_d);
        // diagonal splits
        int offset = (int) ( radius / BaseApp.SQRT_TWO);
        int doffset = (int) (icon_d / BaseApp.SQRT_TWO);
        m_icon.moveTo(cx - offset, cy - offset);
        m_icon.lineTo(cx - offset - doffset, cy - offset - doffset);
        m_icon.moveTo(cx + offset, cy - offset);
        m_icon.lineTo(cx + offset + doffset, cy - offset - doffset);

        m_icon.moveTo(cx - offset, cy + offset);
        m_icon.lineTo(cx - offset - doffset, cy + offset + doffset);
        m_icon.moveTo(cx + offset, cy + offset);
        m_icon.lineTo(cx + offset + doffset, cy + offset + doffset);
    }
}
