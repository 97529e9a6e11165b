/*
 * Draws a ring progress indicator. basic_draw computes three concentric rectangles from the given
 * bounds and paints a full background ring with dark and light gray rims. static_draw then paints
 * a half-circle arc of the front gradient whose start angle advances with i/t. static_draw reuses
 * the rectangles from basic_draw, so basic_draw must run first.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;

public class OvalProgressWidget extends Widget {
    public static final int PERFORM_STA_DURATION = 600; //600ms;
    static final int STROKE_RATE = 10;//stroke width is definitely equal to each other for sweep_gradient
    /**
     * The stroke is one tenth of the end width, e.g. 20 for a width of 200.
     */
    int line_width = Utils.get_line_unit(ewidth, eheight), stroke_width = ewidth / STROKE_RATE;
    Paint front_paint, back_paint, line_paint;
    RectF rf, rf_inner, rf_edge;

    public OvalProgressWidget(boolean v,
                              int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh, //vertical layout: start/end pos, specificed width/height, end_match specificed width/height
                              int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh, //horizental layout: practical start/end pos, start/end/matched specificed width/height
                              int sc, int ec, int type, //start/end widget color, peformance type;
                              String t, Paint tp, //text if it has && its paint
                              Widget p,
                              BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew, heh, sc, ec, type, t, tp, p, screen);

        // The sweep gradients are centred on the end position, offset by the parent's end position
        // when there is a parent, and stay fixed after construction.
        int ex = endx + (parent != null ? parent.endx : 0), ey = endy + (parent != null ? parent.endy : 0);
        front_paint = new Paint();
        front_paint.setShader(new SweepGradient(width / 2 + ex, height / 2 + ey, BitmapUtils.OVAL_PROGRESS_FRONT_COLORS, null));
        front_paint.setStyle(Paint.Style.STROKE);
        front_paint.setStrokeWidth(stroke_width);
        front_paint.setAntiAlias(true);

        back_paint = new Paint();
        back_paint.setShader(new SweepGradient(width / 2 + ex, height / 2 + ey, BitmapUtils.OVAL_PROGRESS_BACK_COLORS, null));
        back_paint.setStyle(Paint.Style.STROKE);
        back_paint.setStrokeWidth(stroke_width);
        back_paint.setAntiAlias(true);

        line_paint = new Paint();
        line_paint.setStyle(Paint.Style.STROKE);
        line_paint.setAntiAlias(true);
    }

    @Override
    public void generate_shape() {
        shape = null; //no pre-generated shape is needed
    }

    /**
     * Always false, so taps never hit this widget.
     */
    @Override
    public boolean contains(int x, int y) {
        return false;
    }

    /**
     * Each rim is a thick dark gray circle with a thinner gray circle on top, at three times and
     * one times the line width.
     */
    protected void draw_line(Canvas c) {
        line_paint.setColor(Color.DKGRAY);
        line_paint.setStrokeWidth(line_width * 3);
        c.drawArc(rf_edge, 0, 360, false, line_paint);
        line_paint.setColor(Color.GRAY);
        line_paint.setStrokeWidth(line_width);
        c.drawArc(rf_edge, 0, 360, false, line_paint);

        line_paint.setColor(Color.DKGRAY);
        line_paint.setStrokeWidth(line_width * 3);
        c.drawArc(rf_inner, 0, 360, false, line_paint);
        line_paint.setColor(Color.GRAY);
        line_paint.setStrokeWidth(line_width);
        c.drawArc(rf_inner, 0, 360, false, line_paint);
    }

    @Override
    public void basic_draw(Canvas c, Rect r, int color, int i, int t) {
        super.basic_draw(c, r, color, i, t);
        // With a stroke of 20, rf is inset 10 so the stroke fills the band from r's edge to 20 in;
        // rf_edge and rf_inner trace the outer and inner borders of that band for the rims.
        int delta = stroke_width / 2;
        rf = new RectF(r.left + delta, r.top + delta, r.right - delta, r.bottom - delta);
        rf_edge = new RectF(r.left, r.top, r.right, r.bottom);
        rf_inner = new RectF(r.left + delta * 2, r.top + delta * 2, r.right - delta * 2, r.bottom - delta * 2);

        c.drawArc(rf, 0, 360, false, back_paint);
        draw_line(c);
    }

    @Override
    public void static_draw(Canvas c, int i, int t) {
        c.drawArc(rf, 0, 360, false, back_paint);
        // The 180-degree arc starts at i/t of a turn, e.g. 90 degrees for i 1 and t 4, and wraps
        // to 0 when i equals t; t must be nonzero.
        c.drawArc(rf, i * 360 / t % 360, 180, false, front_paint);
        draw_line(c);
    }
}
