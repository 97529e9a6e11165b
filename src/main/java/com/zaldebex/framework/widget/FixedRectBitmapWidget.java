/*
 * Draws a bitmap scaled into the widget's rectangle and animates it from the start size and alpha
 * toward the end size and alpha as progress i runs to t, optionally spinning it a full turn, then
 * overlays a selection mark and a border. basic_draw computes the interpolated rectangle and alpha
 * and sets up any rotation. It then hands the rectangle to draw_bitmap, which asks decide_matrix
 * how to map the bitmap, and finally strokes the border chosen by m_line_style. The inherited bm
 * field starts null, so nothing is drawn until a caller assigns a valid bitmap.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;

public class FixedRectBitmapWidget extends RectBitmapWidget {
    public enum LINE_STYLE {
        NORMAL_LINE,
        GRAY_LINE,
        NO_LINE
    }

    /**
     * Upper bound for LINE_WIDTH, so large widgets do not get borders thicker than this.
     */
    static final int FIXED_BM_MAX_LINE_WIDTH = 6;

    /**
     * Defaults to true; this class only stores it for callers of is_need_extra_process.
     */
    boolean m_need_extra_process;//the extra_draw is special, whether need a process sequence

    boolean m_is_rotate_anim; //if true, the rotate degree follows the animation progress
    boolean m_is_rotate_center; //if true, it will rotate by the center
    int m_degree;
    LINE_STYLE m_line_style;
    Paint m_bitmap_paint; //for bm

    Paint m_inline_paint;
    Paint m_grayline_paint;

    int LINE_WIDTH;

    public FixedRectBitmapWidget(boolean v,
                                 int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh, //vertical layout: start/end pos, specificed width/height, end_match specificed width/height
                                 int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh, //horizental layout: practical start/end pos, start/end/matched specificed width/height
                                 int sc, int ec, int type, //start/end widget color, peformance type;
                                 String t, Paint tp, //text if it has && its paint
                                 Widget p,
                                 BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew, heh, sc, ec, type, t, tp, p, screen);
        bm = null;
        m_degree = 0;
        m_is_rotate_anim = false;
        m_is_rotate_center = false;
        m_line_style = LINE_STYLE.NORMAL_LINE;

        m_bitmap_paint = new Paint();

        // Three line units, capped at the maximum; for example a line unit of 1 gives 3, while a
        // line unit of 3 would give 9 and is cut to 6.
        LINE_WIDTH = Math.min(Utils.get_line_unit(ewidth, eheight) * 3, FIXED_BM_MAX_LINE_WIDTH);
        m_inline_paint = new Paint();
        m_inline_paint.setColor(Color.WHITE);
        m_inline_paint.setStyle(Paint.Style.STROKE);
        m_inline_paint.setStrokeWidth(LINE_WIDTH);
        // White stroke with a dark gray drop shadow whose blur equals the stroke width and whose
        // offset is half of it; remove_shadow and restore_shadow switch between this and a zero
        // radius.
        m_inline_paint.setShadowLayer(LINE_WIDTH, LINE_WIDTH / 2, LINE_WIDTH / 2, Color.DKGRAY);
        m_inline_paint.setAntiAlias(true);

        m_grayline_paint = new Paint();
        m_grayline_paint.setStyle(Paint.Style.STROKE);
        m_grayline_paint.setAntiAlias(true);

        m_need_extra_process = true;
    }

    @Override
    public void generate_shape() {
        shape = null; //rect widget does not need pre-generate the shape
    }

    public void remove_shadow() {
        // A zero blur radius makes Android drop the shadow layer; restore_shadow puts back the
        // constructor's settings.
        m_inline_paint.setShadowLayer(0.0f, LINE_WIDTH / 2, LINE_WIDTH / 2, Color.DKGRAY);
    }

    public void restore_shadow() {
        m_inline_paint.setShadowLayer(LINE_WIDTH, LINE_WIDTH / 2, LINE_WIDTH / 2, Color.DKGRAY);
    }

    public void set_line_color(int color) {
        m_inline_paint.setColor(color);
    }

    public void set_rotate_degree(int d) {
        m_degree = d;
    }

    public void set_is_rotate_anim(boolean b, boolean c) {
        m_is_rotate_anim = b;
        m_is_rotate_center = c;
    }

    public void set_line_style(LINE_STYLE ls) {
        m_line_style = ls;
    }

    public boolean is_need_extra_process() {
        return m_need_extra_process;
    }

    public void set_need_extra_process(boolean b) {
        m_need_extra_process = b;
    }

    /**
     * Maps the whole source rectangle onto dr by scaling first and then moving to dr's corner,
     * e.g. a 100x50 bitmap into (10,20,210,120) scales by 2 and 2 and shifts by 10,20; is_last is
     * ignored here but is passed on to overrides.
     */
    protected Matrix decide_matrix(Rect sr, Rect dr, boolean is_last) {//the default algorithm is simple, consider scale only
        Matrix m = new Matrix();
        m.postScale((float) dr.width() / sr.width(), (float) dr.height() / sr.height());
        m.postTranslate(dr.left, dr.top);

        return m;
    }

    /**
     * Does nothing when the canvas, target rectangle or bitmap is null; the source rectangle
     * always covers the full bitmap.
     */
    protected void draw_bitmap(Canvas c, Rect dr, boolean is_last) {
        if (c != null && dr != null && bm != null) {
            Rect sr = new Rect(0, 0, bm.getWidth(), bm.getHeight());
            BitmapUtils.draw_bitmap(c, bm, decide_matrix(sr, dr, is_last), m_bitmap_paint);
        }
    }

    /**
     * Interpolates between the start and end states by i/t; when t is 0 every delta stays 0, so
     * the widget is drawn at its start size and alpha.
     */
    @Override
    public void basic_draw(Canvas c, Rect r, int color, int i, int t) {
        int x = r.left, y = r.top;
        int dw = 0, dh = 0, da = 0, dg = 0;
        if (t != 0) {
            // Deltas grow linearly with i: with width 100, ewidth 200, i 1 and t 4, dw is 25 and
            // dg is 90 degrees of a full turn.
            dw = (ewidth - width) * i / t;
            dh = (eheight - height) * i / t;
            da = (Color.alpha(endc) - Color.alpha(startc)) * i / t;
            dg = i * 360 / t;
        }

        // The rotation, selection mark and border are all skipped when the bitmap is not valid.
        if (BitmapUtils.is_valid_bitmap(bm)) {
            int alpha = Color.alpha(startc) + da;
            m_bitmap_paint.setAlpha(alpha);

            float degree = m_degree;
            if (m_is_rotate_anim) {
                // At i equal to t the angle is 360 % 360 = 0, so the last frame is drawn unrotated
                // and no save is made.
                degree = dg % 360;
                if (degree != 0) {
                    // This save is matched by the restore after the border under the same
                    // condition, so the rotation also applies to the mark and the border.
                    c.save();
                    if (m_is_rotate_center) {
                        c.rotate(degree, (width + dw) / 2 + x, (height + dh) / 2 + y);
                    } else {
                        c.rotate(degree, x, y);
                    }
                }
            }

            // Once i reaches t the caller's rectangle r is used as is and draw_bitmap is told this
            // is the last frame; before that the rectangle grows from the start size at r's
            // top-left corner.
            draw_bitmap(c, (i >= t ? r : new Rect(x, y, width + x + dw, height + y + dh)), (i >= t));

            if (m_is_selected) {
                BitmapUtils.draw_selected_mark(m_bitmap_paint, c, r.width() / 2 + x, r.height() / 2 + y, Math.min(r.width(), r.height() / 2));
            }

            switch (m_line_style) {
                // Two strokes on the same rectangle, dark gray at full width and then gray at half
                // width on top, both faded with the bitmap's alpha.
                case GRAY_LINE: {
                    m_grayline_paint.setColor(Color.DKGRAY);
                    m_grayline_paint.setAlpha(alpha);
                    m_grayline_paint.setStrokeWidth(LINE_WIDTH);
                    c.drawRect(new Rect(x, y, width + x + dw, height + y + dh), m_grayline_paint);

                    m_grayline_paint.setColor(Color.GRAY);
                    m_grayline_paint.setAlpha(alpha);
                    m_grayline_paint.setStrokeWidth(LINE_WIDTH / 2);
                    c.drawRect(new Rect(x, y, width + x + dw, height + y + dh), m_grayline_paint);
                    break;
                }
                case NORMAL_LINE: {
                    m_inline_paint.setAlpha(alpha);
                    c.drawRect(new Rect(x, y, width + x + dw, height + y + dh), m_inline_paint);
                    break;
                }
                case NO_LINE:
                default:
                    break;
            }

            if (m_is_rotate_anim && degree != 0) {
                c.restore();
            }
        }
    }
}
