/*
 * Draws a horizontal rounded progress bar with a bubble-shaped tip that rides above the filled end
 * and shows the percentage. init builds the outline, track and fill rectangles and the two tip
 * paths at a given origin. draw then widens the fill rectangle and moves the tip paths by the same
 * amount, so it works incrementally on state left by the previous call. basic_draw calls init
 * before each draw to start again from the origin, and static_draw either draws an animation step
 * or draws the value kept in m_progress as a percentage.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;

public class LineProgressWidget extends Widget {
    /**
     * Tip width is one sixth of the end width.
     */
    static final int LPW_WIDGET_TIP_WIDTH_RATE = 6;

    static final int[] BACK_COLORS = new int[]{
            Color.argb(120, 235, 177, 107),
            Color.argb(120, 97, 168, 128),
            Color.argb(120, 161, 103, 85),
            Color.argb(120, 235, 177, 107)
    };
    static final int[] FRONT_COLORS = new int[]{
            Color.argb(255, 235, 177, 107),
            Color.argb(255, 97, 168, 128),
            Color.argb(255, 161, 103, 85),
            Color.argb(255, 235, 177, 107)
    };

    Paint text_paint;
    RectF solid_rect, progress_rect, line_rect;
    Path tip, tip_in;
    int m_progress = 0;
    Paint front_paint = new Paint();
    Paint back_paint;
    Paint tip_paint;
    Paint tip_line_paint;
    int tip_width, tip_height, tri_width, tri_height;
    int line_unit, line_width;//inside or outside line
    int[] tip_colors;
    int tip_start_alpha, tip_end_alpha;

    Paint line_paint;


    public LineProgressWidget(boolean v,
                              int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh, //vertical layout: start/end pos, specificed width/height, end_match specificed width/height
                              int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh, //horizental layout: practical start/end pos, start/end/matched specificed width/height
                              int sc, int ec, int type, //start/end widget color, peformance type;
                              String t, Paint tp, //text if it has && its paint
                              Widget p,
                              BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew, heh, sc, ec, type, t, tp, p, screen);

        front_paint.setAntiAlias(true);
        back_paint = new Paint();
        back_paint.setAntiAlias(true);
        tip_paint = new Paint();
        tip_paint.setAntiAlias(true);
        tip_line_paint = new Paint();
        tip_line_paint.setStyle(Paint.Style.STROKE);
        tip_line_paint.setAntiAlias(true);
        text_paint = new Paint();
        text_paint.setAntiAlias(true);

        // For an end width of 300 the tip is 50 wide and 30 tall (50 times 0.618, truncated), with
        // a 16 by 8 pointer.
        tip_width = ewidth / LPW_WIDGET_TIP_WIDTH_RATE;
        tip_height = (int) (tip_width * 0.618f);
        tri_width = tip_width / 3;
        tri_height = tri_width / 2;

        line_unit = Utils.get_line_unit(tip_width, tip_height);
        line_width = line_unit * 2;

        tip_colors = ColorUtils._C("LIGHT_BLUE");
        tip_start_alpha = tip_end_alpha = 255;
        line_paint = new Paint();
        line_paint.setStyle(Paint.Style.STROKE);
        line_paint.setStrokeWidth(line_width);
        line_paint.setAntiAlias(true);

        init(endx, endy);
    }

    public void set_progress(int i) {
        m_progress = i;
    }

    /**
     * Tip height plus half again, e.g. 30 gives 45.
     */
    public int get_tip_height() {
        return tip_height * 3 / 2;
    }

    @Override
    public void generate_shape() {
        shape = null; //rect widget does not need pre-generate the shape
    }

    /**
     * Always false, so the widget never reports a touch hit.
     */
    @Override
    public boolean contains(int x, int y) {
        return false;
    }

    /**
     * Builds a rounded box w wide and h tall, inset by d on all sides, with a downward triangle
     * centred on its bottom edge whose width is a third of the box and whose height is half of
     * that; corners use a radius of half the triangle height.
     */
    protected Path create_tip(int x, int y, int w, int h, int d) {
        int tw = w / 3; //width
        int th = tw / 2; //triangle height
        // The box sits above y so that, for d 0, the triangle's point lands on (x + w/2, y): with
        // w 60 and h 37, th is 10, basey is y - 47 and the apex is at y - 47 + 37 + 10 = y.
        int basex = x + d, basey = y + d - h - th;
        int inner_w = w - d * 2, inner_h = h - d * 2;
        // Pointer size is recomputed from the inset width so the inner outline keeps the same
        // proportions.
        tw = inner_w / 3; //width
        th = tw / 2; //triangle height

        int rd = th / 2;
        Path tip = new Path();
        tip.moveTo(basex + rd, basey);
        tip.quadTo(basex, basey, basex, basey + rd);
        tip.lineTo(basex, basey + inner_h - rd);
        tip.quadTo(basex, basey + inner_h, basex + rd, basey + inner_h);
        tip.lineTo((inner_w - tw) / 2 + basex, basey + inner_h);
        tip.lineTo(inner_w / 2 + basex, basey + inner_h + th);
        tip.lineTo((inner_w + tw) / 2 + basex, basey + inner_h);
        tip.lineTo(basex + inner_w - rd, basey + inner_h);
        tip.quadTo(basex + inner_w, basey + inner_h, basex + inner_w, basey + inner_h - rd);
        tip.lineTo(basex + inner_w, basey + rd);
        tip.quadTo(basex + inner_w, basey, basex + inner_w - rd, basey);
        tip.lineTo(basex + rd, basey);
        tip.close();
        return tip;
    }

    protected void init(int x, int y) {
        // The outline starts half a tip width in from each side, so the tip's point at x +
        // tip_width/2 starts over the bar's left end and can reach its right end without leaving
        // the widget; the track is one line unit inside the outline.
        solid_rect = new RectF(tip_width / 2 + x + line_unit, line_unit + y, ewidth + x - tip_width / 2 - line_unit, eheight + y - line_unit);
        line_rect = new RectF(tip_width / 2 + x, y, ewidth + x - tip_width / 2, eheight + y);
        // The fill starts 1 pixel wide at the track's left edge and is widened by draw.
        progress_rect = new RectF(solid_rect.left, solid_rect.top, solid_rect.left + 1, solid_rect.bottom);

        tip = create_tip(x, y, tip_width, tip_height, 0);
        tip_in = create_tip(x, y, tip_width, tip_height, line_width);

        // The fill and track gradients run horizontally across the track, and the outline shades
        // vertically from light gray at the bottom to black at the top.
        front_paint.setShader(new LinearGradient(solid_rect.left, 0, solid_rect.right, 0, FRONT_COLORS, null, Shader.TileMode.CLAMP));
        back_paint.setShader(new LinearGradient(solid_rect.left, 0, solid_rect.right, 0, BACK_COLORS, null, Shader.TileMode.CLAMP));
        line_paint.setShader(new LinearGradient(0, line_rect.bottom, 0, line_rect.top, Color.LTGRAY, Color.BLACK, Shader.TileMode.CLAMP));
        RectF rf = new RectF();
        tip.computeBounds(rf, false);
        // Text size is chosen so a four-character string such as "000%" fits two thirds of the
        // tip's width and height.
        BitmapUtils.decide_text_size("000%", (int) rf.width() * 2 / 3, (int) rf.height() * 2 / 3, text_paint, Color.WHITE);
    }

    /**
     * i over t is the fraction to show; t must be nonzero.
     */
    protected void draw(Canvas c, int i, int t) {
        // The move is the target width minus the current fill width, so repeating a value changes
        // nothing: with a 200-wide track, i 50 and t 100, the first call from width 1 gives dx 99
        // and a second identical call gives 0.
        int dx = (int) solid_rect.width() * i / t - (int) progress_rect.width();
        progress_rect.right += dx;

        int progress = i * 100 / t;
        // Tip alpha moves linearly from the start to the end alpha with the percentage; at 50%
        // between 100 and 200 it is 150.
        int alpha = tip_start_alpha + (tip_end_alpha - tip_start_alpha) * progress / 100;

        Matrix m = new Matrix();
        m.setTranslate(dx, 0);
        // The tip paths are translated in place by the same dx, so they stay above the fill's
        // right end.
        tip.transform(m);
        tip_in.transform(m);

        // tip_colors entries 0, 1, 2 and 4 are read, so set_tip_colors needs an array of at least
        // five colours; entry 4, for the text, is used without the alpha.
        tip_paint.setColor(BitmapUtils.get_color_with_new_alpha(alpha, tip_colors[0]));
        c.drawPath(tip, tip_paint);

        tip_line_paint.setColor(BitmapUtils.get_color_with_new_alpha(alpha, tip_colors[1]));
        tip_line_paint.setStrokeWidth(line_width);
        c.drawPath(tip_in, tip_line_paint);
        tip_line_paint.setColor(BitmapUtils.get_color_with_new_alpha(alpha, tip_colors[2]));
        // The inset path is stroked first and the outer path last, so the outer outline sits on
        // top.
        c.drawPath(tip, tip_line_paint);

        String s = String.valueOf(progress) + '%';
        int d = tip_width * 2 / 3 - (int) text_paint.measureText(s);
        text_paint.setColor(tip_colors[4]);
        // Text starts a third of the way into the tip body and is centred in its two-thirds width
        // when narrower; the baseline is raised above the pointer by a third of the tip height.
        float f = progress_rect.right - tip_width / 2 + tip_width / 6;
        c.drawText(s, f + (d > 0 ? d / 2 : 0), progress_rect.top - tri_height - tip_height / 3, text_paint);

        // Drawn after the tip, with a corner radius of the full end height: outline first, then
        // track, then the fill on top.
        c.drawRoundRect(line_rect, eheight, eheight, line_paint);
        c.drawRoundRect(solid_rect, eheight, eheight, back_paint);
        c.drawRoundRect(progress_rect, eheight, eheight, front_paint);
    }

    @Override
    public void static_draw(Canvas c, int i, int t) {
        // With t 0 the stored percentage is drawn out of 100; otherwise i out of t is drawn and
        // its percentage, e.g. 75 for 3 of 4, is stored for later calls.
        draw(c, t != 0 ? i : m_progress, t != 0 ? t : 100);
        if (t > 0) {
            m_progress = i * 100 / t;
        }
    }

    public void static_draw(Canvas c) {
        draw(c, m_progress, 100);
    }

    @Override
    public void basic_draw(Canvas c, Rect r, int color, int i, int t) {
        super.basic_draw(c, r, color, i, t);
        int m_progress = this.m_progress;

        // Rebuilding at r's corner resets the fill width and tip position, so draw moves them from
        // the start to the stored percentage.
        init(r.left, r.top);
        draw(c, m_progress, 100);
    }

    public void set_tip_colors(int[] colors, int start_alpha, int end_alpha) {
        tip_colors = colors;
        tip_start_alpha = start_alpha;
        tip_end_alpha = end_alpha;
    }
}
