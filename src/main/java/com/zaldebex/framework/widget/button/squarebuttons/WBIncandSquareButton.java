/*
 * Square button labelled from R.string.incandescent whose generate_icon builds m_icon as a square
 * base with a circular arc sitting on it and seven short rays around the circle. The base, circle
 * and rays are all sized from icon_d, a quarter of the icon height band, so they scale together.
 * The circle's lowest point lies on the base's top edge.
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

public class WBIncandSquareButton
        extends SquareButton
{

    public WBIncandSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                                int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                                int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height, int start_color,
                                int end_color, int type, String content, Paint text_paint, Widget parent, BaseScreen screen,
                                int colors[])
    {
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
              h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type,
              content, text_paint, parent, screen, colors);
        text = _S(R.string.incandescent);
    }

    /**
     * Worked example with width = 200 and height = 150: gap = 10, icon_w = 180, icon_h = 80,
     * icon_d = radius = 20, basex = left + 90, basey = top + 70, cx = left + 100 and cy = top +
     * 50. The base spans y top+70..top+90, and the circle's bottom, cy + radius = top + 70, meets
     * it.
     */
    protected void generate_icon(int left, int top, int width, int height)
    {
        int gap = width / 20;
        if(gap == 0)
            gap = Utils.get_line_unit(width, height) * 2;

        int icon_w = width - gap * 2;
        int icon_h = ((height * 2) / 3 - gap * 2);
        int icon_d = icon_h / 4;
        int radius = icon_d;

        int basex = left + gap + icon_w / 2 - icon_d / 2;
        // basey has no gap term; it puts the base's top half of icon_d above top + icon_h.
        int basey = top + icon_h - icon_d / 2;
        // basex + icon_d / 2 equals left + gap + icon_w / 2 up to rounding, which is the box's
        // horizontal middle, so the base and the circle share one centre line.
        int cx = basex + icon_d / 2;
        int cy = basey - radius;

        m_icon = new Path();
        // base
        m_icon.addRect(basex, basey, basex + icon_d, basey + icon_d, Path.Direction.CW);
        m_icon.moveTo(basex, basey);
        // With forceMoveTo true, arcTo starts a new contour at 120 degrees and sweeps 310 degrees
        // clockwise (angles grow toward +y), ending at 70 degrees. The 50-degree opening left at
        // the bottom is where the circle meets the base.
        m_icon.arcTo(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 120, 310, true);

        // This draws a horizontal line across the middle of the base square.
        m_icon.moveTo(basex, icon_d / 2 + basey);
        m_icon.lineTo(basex + icon_d, icon_d / 2 + basey);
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
        // diagonal-splits
        int offset = (int) ( radius / BaseApp.SQRT_TWO);
        int doffset = (int) (icon_d / BaseApp.SQRT_TWO);
        m_icon.moveTo(cx - offset, cy - offset);
        m_icon.lineTo(cx - offset - doffset, cy - offset - doffset);
        m_icon.moveTo(cx + offset, cy - offset);
        m_icon.lineTo(cx + offset + doffset, cy - offset - doffset);

        // These are the two lower diagonal rays; no straight-down ray is drawn, which leaves the
        // base side clear.
        m_icon.moveTo(cx - offset, cy + offset);
        m_icon.lineTo(cx - offset - doffset, cy + offset + doffset);
        m_icon.moveTo(cx + offset, cy + offset);
        m_icon.lineTo(cx + offset + doffset, cy + offset + doffset);
    }

}
