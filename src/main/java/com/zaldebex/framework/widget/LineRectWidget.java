/*
 * Draws the plain rectangle of its superclass and then frames it with two outlines, a half-black
 * one on the end-size bounds and a half-white one inset by one line width.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;

public class LineRectWidget extends RectWidgetWithoutEffect {
    /**
     * Field initializers run after the superclass constructor, so ewidth and eheight are already
     * set when the line width is taken from them.
     */
    int line_width = Utils.get_line_unit(ewidth, eheight);
    Paint m_line_paint = new Paint();

    public LineRectWidget(boolean v,
                          int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh, //vertical layout: start/end pos, specificed width/height, end_match specificed width/height
                          int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh, //horizental layout: practical start/end pos, start/end/matched specificed width/height
                          int sc, int ec, int type, //start/end widget color, peformance type;
                          String t, Paint tp, //text if it has && its paint
                          Widget p,
                          BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew, heh, sc, ec, type, t, tp, p, screen);
        m_line_paint.setStyle(Paint.Style.STROKE);
        m_line_paint.setStrokeWidth(line_width);

    }

    @Override
    protected void extra_draw(Canvas c, Rect r, int i, int t) {

        super.extra_draw(c, r, i, t);
        m_line_paint.setColor(ColorUtils.HALF_WHITE);
        // Both outlines use the end size measured from r's corner rather than r's own size, and
        // the black frame is drawn after the white one.
        c.drawRect(new Rect(r.left + line_width, r.top + line_width, r.left + ewidth - line_width, r.top + eheight - line_width), m_line_paint);
        m_line_paint.setColor(ColorUtils.HALF_BLACK);
        c.drawRect(new Rect(r.left, r.top, r.left + ewidth, r.top + eheight), m_line_paint);
    }
}
