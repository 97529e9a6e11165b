/*
 * Square button labelled from R.string.fluorescent whose generate_icon builds m_icon as a
 * rectangular tube with quadratic caps at both ends and short ray strokes around it. All
 * coordinates come from one margin, gap, and the tube thickness, icon_d, and both are computed
 * from the box passed in. Each ray is its own moveTo/lineTo pair, so the strokes stay separate
 * from the tube and from each other.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class WBFluoSquareButton
        extends SquareButton
{

    public WBFluoSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                              int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                              int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height, int start_color,
                              int end_color, int type, String content, Paint text_paint, Widget parent, BaseScreen screen,
                              int colors[])
    {
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
              h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type,
              content, text_paint, parent, screen, colors);
        text = _S(R.string.fluorescent);
    }

    /**
     * Worked example with width = 200 and height = 150: gap = 10, icon_h = 80, icon_d = 20, radius
     * = 10 and icon_w = 200 - 60 - 40 = 100. Then basex = left + 50 and basey = top + 40, so the
     * tube covers x left+50..left+150 and y top+40..top+60.
     */
    protected void generate_icon(int left, int top, int width, int height)
    {
        // This is a 20th of the width, which is 0 for widths under 20; in that case the line-unit
        // fallback supplies a nonzero gap.
        int gap = width / 20;
        if(gap == 0)
            gap = Utils.get_line_unit(width, height) * 2;
        int icon_h = ((height * 2) / 3 - gap * 2);
        int icon_d = icon_h / 4;
        int radius = icon_d / 2;
        // Subtracting gap * 6 and radius * 4 leaves room on each side for the cap, the horizontal
        // ray and a margin, and this budget matches the basex offset below.
        int icon_w = width - gap * 6 - radius * 4;

        // With basex = left + 3*gap + 2*radius, the leftmost stroke ends at basex - gap - 2*radius
        // = left + 2*gap and the rightmost at left + width - 2*gap, so the drawing is horizontally
        // symmetric. In the example both extremes sit 20 units from the edges.
        int basex = left + gap * 3 + radius * 2;
        // This centres the tube vertically: icon_d is about 2 * radius, so the tube's mid-line
        // basey + radius lands at top + gap + icon_h / 2.
        int basey = top + gap + icon_h / 2 - radius;

        m_icon = new Path();
        // line
        m_icon.addRect(basex, basey, basex + icon_w, basey + icon_d, Path.Direction.CW);
        // left-end
        m_icon.moveTo(basex, basey);
        // The control point sits 1.5 * radius outside the tube end at mid-height, so the cap
        // bulges outward by about three quarters of radius.
        m_icon.quadTo(basex - radius * 3 / 2, basey + radius, basex, basey + icon_d);
        // right-end
        m_icon.moveTo(basex + icon_w, basey);
        m_icon.quadTo(basex + icon_w + radius * 3 / 2, basey + radius, basex + icon_w, basey + icon_d);
        // left-end splits
        m_icon.moveTo(basex, basey - gap);
        // Vertical rays stand gap away from the tube edge and are radius long, with one pair above
        // and below each chosen x position.
        m_icon.lineTo(basex, basey - radius - gap);
        m_icon.moveTo(basex, basey + icon_d + gap);
        m_icon.lineTo(basex, basey + icon_d + radius + gap);

        // top splits
        m_icon.moveTo(icon_w / 3 + basex, basey - gap);
        // Rays at icon_w / 3 and 2 * icon_w / 3 split the tube into thirds; with icon_w = 100 they
        // sit at basex + 33 and basex + 66.
        m_icon.lineTo(icon_w / 3 + basex, basey - radius - gap);
        m_icon.moveTo(icon_w * 2 / 3 + basex, basey - gap);
        m_icon.lineTo(icon_w * 2 / 3 + basex, basey - radius - gap);

        // bottom splits
        m_icon.moveTo(icon_w / 3 + basex, basey + icon_d + gap);
        m_icon.lineTo(icon_w / 3 + basex, basey + icon_d + radius + gap);
        m_icon.moveTo(icon_w * 2 / 3 + basex, basey + icon_d + gap);
        m_icon.lineTo(icon_w * 2 / 3 + basex, basey + icon_d + radius + gap);

        // right-end splits
        m_icon.moveTo(basex + icon_w, basey - gap);
        m_icon.lineTo(basex + icon_w, basey - radius - gap);
        m_icon.moveTo(basex + icon_w, basey + icon_d + gap);
        m_icon.lineTo(basex + icon_w, basey + icon_d + radius + gap);

        // left horizontal splits
        m_icon.moveTo(basex - radius - gap, basey + radius);
        // Horizontal rays lie on the tube's mid-line at basey + radius, start radius + gap outside
        // the tube end and run radius further outward.
        m_icon.lineTo(basex - radius - gap - radius, basey + radius);

        // right horizontal splits
        m_icon.moveTo(basex + icon_w + radius + gap, basey + radius);
        m_icon.lineTo(basex + icon_w + radius + gap + radius, basey + radius);

        // top diagonal-splits
        m_icon.moveTo(basex - radius, basey);
        // Diagonal rays start radius outside each tube corner and run gap on both axes, away from
        // the tube.
        m_icon.lineTo(basex - radius - gap, basey - gap);
        m_icon.moveTo(basex + icon_w + radius, basey);
        m_icon.lineTo(basex + icon_w + radius + gap, basey - gap);

        // bottom diagonal-splits
        m_icon.moveTo(basex - radius, basey + icon_d);
        m_icon.lineTo(basex - radius - gap, basey + icon_d + gap);
        m_icon.moveTo(basex + icon_w + radius, basey + icon_d);
        m_icon.lineTo(basex + icon_w + radius + gap, basey + icon_d + gap);

        m_icon.close();

    }
}
