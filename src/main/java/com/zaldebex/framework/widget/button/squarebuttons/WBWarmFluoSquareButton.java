/*
 * Square button labelled from R.string.fluorescent whose icon is a tube with end caps and rays,
 * plus a second text, R.string.warm, placed in a rectangle under the tube. generate_icon builds
 * m_icon and also computes m_tag_rect, and draw_icon_text runs the superclass drawing before
 * writing the tag into that rectangle. m_tag_rect is only assigned in generate_icon, so that
 * method must have run before draw_icon_text. Rays are drawn only above and beside the tube, which
 * leaves the space below for the tag.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class WBWarmFluoSquareButton
        extends SquareButton
{
    // to draw warm text
    Rect m_tag_rect;
    /**
     * This paint is created once in the constructor with anti-aliasing on; this class sets no size
     * or colour on it.
     */
    Paint m_tag_paint;

    public WBWarmFluoSquareButton(boolean visible, int v_start_x, int v_start_y, int v_end_x, int v_end_y, int v_width,
                                  int v_height, int v_end_width, int v_end_height, int h_start_x, int h_start_y, int h_end_x,
                                  int h_end_y, int h_width, int h_height, int h_end_width, int h_end_height, int start_color,
                                  int end_color, int type, String content, Paint text_paint, Widget parent,
                                  BaseScreen screen, int colors[])
    {
        super(visible, v_start_x, v_start_y, v_end_x, v_end_y, v_width, v_height, v_end_width, v_end_height, h_start_x,
              h_start_y, h_end_x, h_end_y, h_width, h_height, h_end_width, h_end_height, start_color, end_color, type,
              content, text_paint, parent, screen, colors);
        text = _S(R.string.fluorescent);
        m_tag_paint = new Paint();
        m_tag_paint.setAntiAlias(true);
    }

    /**
     * Worked example with width = 180 and height = 150: gap = 10, icon_h = 80, icon_d = 20, radius
     * = 10, icon_w = 180 - 60 - 40 = 80, basex = left + 50 and basey = top + 30. The tube fills x
     * left+50..left+130 and y top+30..top+50, and the tag rect spans y top+50..top+100.
     */
    protected void generate_icon(int left, int top, int width, int height)
    {
        // This is an 18th of the width, which is 0 for widths under 18; in that case the line-unit
        // fallback supplies a nonzero gap.
        int gap = width / 18;
        if(gap == 0)
            gap = Utils.get_line_unit(width, height) * 2;
        int icon_h = ((height * 2) / 3 - gap * 2);
        int icon_d = icon_h / 4;
        int radius = icon_d / 2;
        // icon_w and basex share one horizontal budget, so the strokes reach from left + 2*gap to
        // left + width - 2*gap and the drawing stays symmetric.
        int icon_w = width - gap * 6 - radius * 4;

        int basex = left + gap * 3 + radius * 2;
        // basey has no gap term, so the tube sits gap higher than a gap-offset centring would put
        // it, which leaves more of the band for the tag below.
        int basey = top + icon_h / 2 - radius;

        // The tag rectangle is exactly as wide as the tube and runs from the tube's bottom edge,
        // basey + icon_d, down to top + 2*gap + icon_h.
        m_tag_rect = new Rect(basex, basey + icon_d, basex + icon_w,  top + gap * 2 + icon_h);

        m_icon = new Path();
        // line
        m_icon.addRect(basex, basey, basex + icon_w, basey + icon_d, Path.Direction.CW);
        // left-end
        m_icon.moveTo(basex, basey);
        m_icon.quadTo(basex - radius * 3 / 2, basey + radius, basex, basey + icon_d);
        // right-end
        m_icon.moveTo(basex + icon_w, basey);
        m_icon.quadTo(basex + icon_w + radius * 3 / 2, basey + radius, basex + icon_w, basey + icon_d);
        // top splits
        m_icon.moveTo(basex, basey - gap);
        m_icon.lineTo(basex, basey - radius - gap);

        // These rays mark thirds of the tube; with icon_w = 80 they stand at basex + 26 and basex
        // + 53.
        m_icon.moveTo(icon_w / 3 + basex, basey - gap);
        m_icon.lineTo(icon_w / 3 + basex, basey - radius - gap);
        m_icon.moveTo(icon_w * 2 / 3 + basex, basey - gap);
        m_icon.lineTo(icon_w * 2 / 3 + basex, basey - radius - gap);

        // right-end split
        m_icon.moveTo(basex + icon_w, basey - gap);
        m_icon.lineTo(basex + icon_w, basey - radius - gap);

        // left horizontal splits
        m_icon.moveTo(basex - radius - gap, basey + radius);
        m_icon.lineTo(basex - radius - gap - radius, basey + radius);

        // right horizontal splits
        m_icon.moveTo(basex + icon_w + radius + gap, basey + radius);
        m_icon.lineTo(basex + icon_w + radius + gap + radius, basey + radius);

        // top diagonal-splits
        m_icon.moveTo(basex - radius, basey);
        m_icon.lineTo(basex - radius - gap, basey - gap);
        m_icon.moveTo(basex + icon_w + radius, basey);
        m_icon.lineTo(basex + icon_w + radius + gap, basey - gap);

        // bottom diagonal-splits
        m_icon.moveTo(basex - radius, basey + icon_d);
        // These rays start radius outside the tube ends and lean outward, so they stay outside the
        // tag rectangle's x range.
        m_icon.lineTo(basex - radius - gap, basey + icon_d + gap);
        m_icon.moveTo(basex + icon_w + radius, basey + icon_d);
        m_icon.lineTo(basex + icon_w + radius + gap, basey + icon_d + gap);

        m_icon.close();

    }

    /**
     * The tag text is drawn after the call to super, so it lands on top of whatever the superclass
     * drew. Its placement depends on m_tag_rect from the most recent generate_icon call.
     */
    protected void draw_icon_text(Canvas canvas)
    {
        super.draw_icon_text(canvas);
        // draw the warm tag under the icon
        BitmapUtils.draw_text(_S(R.string.warm), canvas, m_tag_paint, m_tag_rect,
                              0, m_backupc,
                              -1, true, 0);

    }
}
