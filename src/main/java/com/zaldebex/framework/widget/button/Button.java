/*
 * Draws a shaded, outlined button and runs a short glow animation on a background thread; the
 * outline and icon paths are built by the abstract generate_area and generate_icon. Each
 * basic_draw call passes the area through init, which compares it with cached previous values. It
 * recomputes stroke widths and colours, rebuilds the area paths or rebuilds the icon only when
 * something relevant changed. draw then paints the fill, the icon and the area outline, in that
 * order, before the parent class draws. The paints and the computed widths and colours are shared
 * between these steps, so init must run before draw in each frame, and show_light_anim changes
 * m_delta_ssw from its own thread for the next init to pick up.
 */
package com.zaldebex.framework.widget.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.CompositeWidget;
import com.zaldebex.framework.widget.Widget;

public abstract class  Button extends CompositeWidget {
    public static final int BTN_ANIM_DURATION = 120;

    public static final int BTN_GAP_RATE = 5;

    public static final int BTN_LINE_RATE = 200;
    public static final int BTN_LINE_MAX_WIDTH_UNIT = 3;

    public static final int BTN_BM_PADDING = 2;

    /**
     * Stroke widths recomputed by init_common from the line unit: m_light_w strokes the area
     * outline and m_shadow_sw strokes the icon outline and sets shadow offsets.
     */
    protected int m_light_w;
    int m_prev_light_w;
    protected int m_shadow_bw;
    protected int m_shadow_sw;

    /**
     * Needs at least six entries, because init_common reads indices 0 to 5 and fill_area reads 0
     * to 2.
     */
    protected int[] m_colors;
    @Override
    public int[] get_colors() {
        return m_colors;
    }
    public void set_colors(int[] colors) {
        this.m_colors = colors;
    }

    int[] m_prev_colors;


    /**
     * Offsets added to m_light_w, m_shadow_sw and m_shadow_bw in init_common; m_delta_ssw is the
     * one the glow animation drives.
     */
    protected int m_delta_lw;

    protected int m_delta_ssw;

    protected int m_delta_sbw;

    int m_prev_delta_ssw;
    public void set_is_thin_line(boolean is_thin_line) {
        this.m_is_thin_line = is_thin_line;
    }

    protected boolean m_is_thin_line;
    /**
     * One-shot flag: when true, the next init redoes every stage and then clears it.
     */
    protected boolean m_force_redraw;

    protected int m_basex;
    protected int m_basey;

    protected Rect m_rect;
    protected Path m_area_path;
    protected Path m_area_path_in;
    protected Path m_icon;
    protected int m_icon_w;
    protected int m_icon_h;

    /**
     * Circle drawn by fill_area when the button is selected; its centre and radius stay 1 until
     * init_sel_mark sets them.
     */
    protected Paint m_sel_mark_paint;
    protected int m_r;
    protected int m_cx;
    protected int m_cy;
    protected boolean m_is_draw_detail_line;

    /**
     * Direction of the gradient in fill_area: L2D starts the colour list at the left or top edge,
     * D2L at the right or bottom, and RADIAL_L2D spreads out from the rect's top-left corner.
     */
    public enum SHADER_TYPE {
        RADIAL_L2D,
        LINEAR_VERT_L2D,
        LINEAR_VERT_D2L,
        LINEAR_HORI_L2D,
        LINEAR_HORI_D2L,
    }
    protected SHADER_TYPE m_shader_type;
    public void set_shader_type(SHADER_TYPE sd) {
        m_shader_type = sd;
    }

    protected int m_backc;
    protected int m_backupc;
    protected int m_backdownc;
    protected int m_iconc;
    protected int m_iconupc;
    protected int m_icondownc;

    protected Paint m_icon_line_paint;
    protected Paint m_area_paint;

    public boolean m_draw_effect;

    public Thread m_light_anim_t;

    boolean m_is_stop_light;

    Rect m_prev_area;


    public Button(boolean is_relative_size,
                  int cx, int cy, int ex, int ey, int w, int h,
                  int rx, int ry, int il, int it, int iw, int ih, int irx, int iry,
                  int rw, int rh, int in_lx, int in_ly,
                  int type, String text, Paint text_paint,
                  Widget parent, BaseScreen cur_screen, int[] colors) {
        super(is_relative_size, cx, cy, ex, ey, w, h, rx, ry, il, it, iw, ih, irx,
                iry, rw, rh, in_lx, in_ly, type, text, text_paint, parent, cur_screen);
        this.m_colors = colors;

        this.m_delta_sbw = 0;
        this.m_delta_ssw = 0;
        this.m_delta_lw = 0;
        m_draw_effect = false;

        m_light_anim_t = null;
        m_is_stop_light = false;

        m_area_paint = new Paint();
        m_area_paint.setStyle(Paint.Style.FILL);
        m_area_paint.setAntiAlias(true);

        m_icon_line_paint = new Paint();
        m_icon_line_paint.setStyle(Paint.Style.STROKE);
        m_icon_line_paint.setAntiAlias(true);

        // Sentinel values that cannot match a real draw, so the first init recomputes colours,
        // area and icon.
        m_prev_area = new Rect(-1, -1, -1, -1);
        m_prev_light_w = -1;
        m_prev_clicked = -1;
        m_prev_color = -1;
        m_prev_delta_ssw = -1;
        m_prev_colors = null;

        m_is_thin_line = false;
        m_force_redraw = false;

        m_rect = null;
        m_area_path = null;
        m_area_path_in = null;

        m_shader_type = SHADER_TYPE.LINEAR_VERT_L2D;

        m_r = 1;
        m_cx = 1;
        m_cy = 1;
        m_sel_mark_paint = new Paint();
        m_sel_mark_paint.setAntiAlias(true);

        m_is_draw_detail_line = false;
        m_is_sync_wh = true;
    }

    @Override
    public void generate_shape() {
        // Button keeps shape null; what it draws comes from m_area_path, m_area_path_in and
        // m_icon.
        shape = null;
    }

    public void set_extra_param(int p) { }

    /**
     * Centres the selection circle in the given box with half the shorter side as radius, e.g.
     * left 10, top 20, w 40, h 30 gives centre (30,35) and radius 15; a box under 2 pixels falls
     * back to the line unit.
     */
    protected void init_sel_mark(int left, int top, int w, int h) {
        m_cx = left + w/2;
        m_cy = top + h/2;
        m_r = Math.min(w, h) / 2;
        if (m_r == 0) {
            m_r = Utils.get_line_unit(w, h);
        }
    }

    protected void fill_area(Canvas canvas, int w, int h) {
        if (null == canvas || null == m_rect || null == m_area_path)
            return;

        // w and h here are the max size passed to draw; only when that width is at least the
        // height is the gradient with a shadow used, otherwise the area gets a flat m_backc fill.
        if (w >= h) {
            // Order is m_colors[1], [0], [2], read straight from m_colors, so unlike m_backc this
            // gradient does not swap when the button is pressed.
            int[] colors = {m_colors[1], m_colors[0], m_colors[2]};
            // Only the alpha byte of decide_move_draw_color is used; the paint alpha scales the
            // shader's colours.
            m_area_paint.setAlpha(Color.alpha(decide_move_draw_color(w, h)));
            switch(m_shader_type) {
                case RADIAL_L2D:
                    m_area_paint.setShader(new RadialGradient(
                            m_rect.left, m_rect.top,
                            Math.min(m_rect.width(), m_rect.height()),
                            colors, null, Shader.TileMode.MIRROR));
                    break;
                case LINEAR_HORI_D2L:
                case LINEAR_HORI_L2D:
                    m_area_paint.setShader(new LinearGradient(
                            SHADER_TYPE.LINEAR_HORI_L2D == m_shader_type ?
                                    (float)m_rect.left : m_rect.right,
                            0.0f,
                            SHADER_TYPE.LINEAR_HORI_L2D == m_shader_type ?
                                    (float)m_rect.right : m_rect.left,
                            0.0f,
                            colors,
                            null,
                            Shader.TileMode.MIRROR));
                    break;
                case LINEAR_VERT_D2L:
                case LINEAR_VERT_L2D:
                    m_area_paint.setShader(new LinearGradient(
                            0.0f,
                            SHADER_TYPE.LINEAR_VERT_L2D == m_shader_type ?
                                    (float)m_rect.top : m_rect.bottom,
                            0.0f,
                            SHADER_TYPE.LINEAR_VERT_L2D == m_shader_type ?
                                    (float)m_rect.bottom : m_rect.top,
                            colors,
                            null,
                            Shader.TileMode.MIRROR));
                    break;
            }

            // Black drop shadow blurred by twice m_shadow_sw and offset by m_shadow_sw down and
            // right, e.g. sw 6 gives blur 12 at offset (6,6).
            m_area_paint.setShadowLayer(m_shadow_sw * 2,
                    m_shadow_sw, m_shadow_sw, Color.BLACK);
            canvas.drawPath(m_area_path, m_area_paint);
            // m_area_paint is reused by fill_icon, which only sets a colour; clearing the shader
            // keeps the icon from being painted with this gradient.
            m_area_paint.setShader(null);
        } else {
            m_area_paint.setColor(m_backc);
            canvas.drawPath(m_area_path, m_area_paint);
        }
        if (m_is_selected)
            BitmapUtils.draw_selected_mark(m_sel_mark_paint,
                    canvas, m_cx, m_cy, m_r);
    }

    /**
     * The inner path is stroked in the upper edge colour and the outer one in the lower edge
     * colour, both m_light_w wide, so the bevel's two sides trade colours when pressed.
     */
    protected void draw_area_line(Canvas canvas) {
        if (null == canvas || null == m_area_path_in || null == m_area_path)
            return;

        m_icon_line_paint.setColor(m_backupc);
        m_icon_line_paint.setStrokeWidth(m_light_w);
        canvas.drawPath(m_area_path_in, m_icon_line_paint);

        m_icon_line_paint.setColor(m_backdownc);
        canvas.drawPath(m_area_path, m_icon_line_paint);
    }

    protected void fill_icon(Canvas canvas) {
        m_area_paint.setColor(m_iconc);
        canvas.drawPath(m_icon, m_area_paint);
    }

    protected void draw_icon_line(Canvas canvas) {
        m_icon_line_paint.setColor(m_icondownc);
        m_icon_line_paint.setStrokeWidth(m_shadow_sw);
        canvas.drawPath(m_icon, m_icon_line_paint);
    }

    /**
     * A wide half-white stroke (twice m_shadow_sw) lays a halo, then a normal-width stroke in the
     * lower icon colour with a matching soft shadow is drawn over it.
     */
    protected void draw_icon_effect(Canvas canvas) {
        if (null == m_icon || null == canvas)
            return;
        m_icon_line_paint.setStrokeWidth(m_shadow_sw * 2);
        m_icon_line_paint.setColor(ColorUtils.HALF_WHITE);
        canvas.drawPath(m_icon, m_icon_line_paint);
        m_icon_line_paint.setStrokeWidth(m_shadow_sw);
        m_icon_line_paint.setColor(m_icondownc);
        m_icon_line_paint.setShadowLayer(m_shadow_sw * 2, m_shadow_sw,
                m_shadow_sw, m_icondownc);
        canvas.drawPath(m_icon, m_icon_line_paint);
        // The shadow is cleared because m_icon_line_paint is shared by every later stroke.
        m_icon_line_paint.setShadowLayer(0, 0, 0, 0);
    }

    protected void draw_icon_shadow(Canvas canvas) {}

    protected void draw_icon_text(Canvas canvas) {}

    /**
     * Fill first, then the optional glow, the outline, the two subclass hooks and the detail
     * lines, so each layer covers the one before.
     */
    protected void draw_icon(Canvas canvas, int w, int h) {
        if (null == m_icon || null == canvas || w <= 0 || h <= 0)
            return;

        fill_icon(canvas);

        if (m_draw_effect)
            draw_icon_effect(canvas);

        draw_icon_line(canvas);

        draw_icon_shadow(canvas);

        draw_icon_text(canvas);

        // A light stroke twice m_light_w wide with a darker stroke half that width on top, leaving
        // a thin light rim on each side of the dark line.
        if (m_is_draw_detail_line) {
            m_icon_line_paint.setColor(m_backupc);
            m_icon_line_paint.setStrokeWidth(m_light_w * 2);
            canvas.drawPath(m_icon, m_icon_line_paint);

            m_icon_line_paint.setColor(m_backdownc);
            m_icon_line_paint.setStrokeWidth(m_light_w);
            canvas.drawPath(m_icon,m_icon_line_paint);
        }
    }

    /**
     * The fill is sized from max_w and max_h while the icon check uses the real w and h; the area
     * outline goes last so it sits over both.
     */
    protected void draw(Canvas canvas, int w, int h, int max_w, int max_h) {
        if (null == canvas || w <= 0 || h <= 0)
            return;

        fill_area(canvas, max_w, max_h);
        draw_icon(canvas, w, h);
        draw_area_line(canvas);
    }

    protected void init_common(int basex, int basey, int w, int h, boolean is_clicked, int alpha) {
        // With a line unit of 2 and zero deltas, a normal button gets m_light_w 4, m_shadow_sw 6
        // and m_shadow_bw 8, and a thin one gets 2, 2 and 4.
        int line_w_unit = Utils.get_line_unit(w, h);

        if (m_is_thin_line) {
            m_light_w = line_w_unit + m_delta_lw;
            m_shadow_sw = line_w_unit + m_delta_ssw;
            m_shadow_bw = line_w_unit * 2 + m_delta_sbw;
        } else {
            m_light_w = line_w_unit * 2 + m_delta_lw;
            m_shadow_sw = line_w_unit * 3 + m_delta_ssw;
            m_shadow_bw = line_w_unit * 4 + m_delta_sbw;
        }

        // Pressing swaps the roles: background and icon colours trade places (indices 0 and 3),
        // and each upper/lower pair (1 and 2, 4 and 5) is reversed.
        m_backc = is_clicked ? m_colors[3] : m_colors[0];
        m_backupc = is_clicked ? m_colors[2] : m_colors[1];
        m_backdownc = is_clicked ? m_colors[1] : m_colors[2];
        m_iconc = is_clicked ? m_colors[0] : m_colors[3];
        m_iconupc = is_clicked ? m_colors[5] : m_colors[4];
        m_icondownc = is_clicked ? m_colors[4] : m_colors[5];
        // alpha arrives as a colour int and only its alpha byte is kept, e.g. 0x80FFFFFF gives
        // 128, which then replaces the alpha of all six colours.
        alpha = Color.alpha(alpha);
        m_backc = BitmapUtils.get_color_with_new_alpha(alpha, m_backc);
        m_backupc = BitmapUtils.get_color_with_new_alpha(alpha, m_backupc);
        m_backdownc = BitmapUtils.get_color_with_new_alpha(alpha, m_backdownc);

        m_iconc = BitmapUtils.get_color_with_new_alpha(alpha, m_iconc);
        m_iconupc = BitmapUtils.get_color_with_new_alpha(alpha, m_iconupc);
        m_icondownc = BitmapUtils.get_color_with_new_alpha(alpha, m_icondownc);

    }

    int m_prev_clicked;
    int m_prev_color;
    /**
     * Each stage runs only when its inputs moved, and the order matters: init_common first so
     * generate_area sees the new m_light_w, then generate_area, then generate_icon.
     */
    protected void init(int basex, int basey, int w, int h, boolean is_clicked, int alpha) {
        boolean is_area_change = (m_prev_area.left != basex ||
                m_prev_area.top != basey ||
                m_prev_area.width() != w ||
                m_prev_area.height() != h);
        boolean is_lw_change = (m_prev_light_w != m_light_w);
        // m_prev_clicked is -1 before the first call and 0 or 1 after, so the first call always
        // counts as a change.
        boolean is_clicked_change = ((-1 == m_prev_clicked) ||
                (0 == m_prev_clicked && is_clicked) || (1 == m_prev_clicked && !is_clicked));
        // Compares the raw alpha argument, so two colours with the same alpha byte still count as
        // a change.
        boolean is_color_change = (m_prev_color != alpha);
        boolean is_delta_ssw_change = (m_prev_delta_ssw != m_delta_ssw);
        // Reference comparison: only assigning a different array through set_colors triggers
        // recolouring, not editing the same array in place.
        boolean is_colors_change = (m_prev_colors != m_colors);

        if (m_force_redraw || is_area_change || is_clicked_change || is_color_change
                || is_delta_ssw_change || is_colors_change) {
            init_common(basex, basey, w, h, is_clicked, alpha);
            m_prev_clicked = is_clicked ? 1 : 0;
            m_prev_color = alpha;
            m_prev_delta_ssw = m_delta_ssw;
            m_prev_colors = m_colors;
        }

        if (m_force_redraw || is_area_change || is_lw_change) {
            generate_area(basex, basey, w, h);
            m_prev_light_w = m_light_w;
        }

        if (m_force_redraw || is_area_change) {
            generate_icon(basex, basey, w, h);

            // Stored as left, top, right, bottom so that width() and height() give back w and h
            // for the next comparison.
            m_prev_area = new Rect(basex, basey, basex+w, basey+h);
        }

        m_force_redraw = false;
    }

    /**
     * The press state passed to init is m_is_pressed, so a pressed button draws with
     * swapped colours.
     */
    @Override
    public void basic_draw(Canvas canvas, Rect area,
                                    int alpha, int max_w, int max_h) {
        if (null == canvas || null == area || area.width() <= 0 || area.height() <= 0)
            return;

        init(area.left, area.top, area.width(), area.height(),
                m_is_pressed, alpha);
        draw(canvas, area.width(), area.height(), max_w, max_h);

        // Runs after this button's own drawing, so whatever the parent class draws lands on top.
        super.basic_draw(canvas, area, alpha, max_w, max_h);
    }

    protected abstract void generate_area(int basex, int basey, int w, int h);
    protected abstract void generate_icon(int basex, int basey, int w, int h);

    /**
     * A button that is pressed or selected takes no further touches.
     */
    @Override
    public boolean is_available_for_touch() {
        return super.is_available_for_touch() && !m_is_pressed &&
                !m_is_selected;
    }

    /**
     * A new glow starts only when no earlier glow thread is still alive, so calls made during a
     * glow are ignored.
     */
    public void show_light_anim() {
        if (null == m_light_anim_t || !m_light_anim_t.isAlive()) {
            m_is_stop_light = false;
            m_light_anim_t = new Thread(new Runnable() {
                @Override
                public void run() {
                    int i;
                    m_draw_effect = true;
                    // Rise: m_delta_ssw goes from 1 to 5 with an update() after each step, and the
                    // changed delta makes the next init recompute the stroke widths.
                    for (i = 0; !m_is_stop_light && i < 5; ++i) {
                        m_delta_ssw = i + 1;
                        update();
                    }

                    // Fall: i from 5 to 1 sets m_delta_ssw from 4 down to 0, and i equal to 0
                    // hides the effect; without a stop, the glow makes eleven update() calls.
                    for (i = 5; !m_is_stop_light && i >= 0; --i) {
                        if (i > 0)
                            m_delta_ssw = i - 1;
                        else
                            m_draw_effect = false;
                        update();
                    }
                    // A stop can leave the delta partway up, so it is reset and the effect hidden
                    // here.
                    if (m_is_stop_light) {
                        m_delta_ssw = 0;
                        m_draw_effect = false;
                    }
                }
            });
            m_light_anim_t.start();
        }
    }

    /**
     * Asks a running glow to stop at its next step and blocks until its thread ends, ignoring any
     * exception from the join; the thread field is cleared in every case so show_light_anim can
     * start a new glow.
     */
    public void wait_light_anim() {
        if (null != m_light_anim_t && m_light_anim_t.isAlive()) {
            m_is_stop_light = true;
            try {
                m_light_anim_t.join();
            } catch (Exception e) {}
            m_is_stop_light = false;
        }
        m_light_anim_t = null;
    }

    protected void play_button_sound() { }

    @Override
    public boolean on_touch(MotionEvent event) {
        // The sound hook runs for every event passed in, before the parent class handles it.
        play_button_sound();
        return super.on_touch(event);
    }

    protected boolean m_is_sync_wh;

    @Override
    public void reset_size(int sw, int sh, int ew, int eh) {
        // When any current size is not positive the ratios below have no usable divisor, so the
        // parent's handling is used instead.
        if (width <= 0 || height <=0 || ewidth <= 0 || eheight <= 0) {
            super.reset_size(sw, sh, ew, eh);
            return;
        }

        // m_is_sync_wh stays false while the four setters run and is set back to true afterwards.
        m_is_sync_wh = false;
        // Each setter gets the relative change minus one, e.g. width 100 and sw 150 give 0.5, and
        // sw 100 gives 0.
        set_width((float)sw / width - 1);
        set_height((float)sh / height - 1);
        set_ewidth((float)ew / ewidth - 1);
        set_eheight((float)eh / eheight - 1);
        m_is_sync_wh = true;
    }
}
