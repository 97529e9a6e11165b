/*
 * Abstract base for square buttons. It shapes the outer and inner areas as rounded squares, places
 * a label box in the lower part of the button, and draws text through BitmapUtils after the
 * parent's drawing. Subclasses supply the icon path through generate_icon and usually set text in
 * their constructor. When m_is_sync_wh is set, each size setter shrinks the larger side to the
 * smaller and shifts the start or end position by half the difference, so the square stays centred
 * in the old box.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;

public abstract class SquareButton extends Button {

    /**
     * These two colours go to BitmapUtils.draw_text. init sets the first to white and the second
     * to m_backupc, and TextSquareButton passes them in the reverse order for its content.
     */
    int m_text_up_color;
    int m_text_down_color;
    Paint m_text_paint;
    Rect m_text_rect;
    /**
     * This gap rate is passed to draw_text; it is 0 here and TextSquareButton sets it to 10.
     */
    int m_text_gap_rate = 0;
    /**
     * Corner divisor: each rounded corner spans one fifth of the square's side.
     */
    static final int ROUND_RATE = 5;

    public SquareButton(boolean is_on, int up_sx, int up_sy, int up_ex, int up_ey, int up_w, int up_h, int up_ew, int up_eh, int down_sx, int down_sy, int down_ex, int down_ey, int down_w, int down_h, int down_ew, int down_eh, int backupc, int backdownc, int gapw, String t, Paint fontp, Widget parent, BaseScreen scrn, int[] win_size) {
        super(is_on, up_sx, up_sy, up_ex, up_ey, up_w, up_h, up_ew, up_eh, down_sx, down_sy, down_ex, down_ey, down_w, down_h, down_ew, down_eh, backupc, backdownc, gapw, t, fontp, parent, scrn, win_size);

        m_text_paint = new Paint();
        m_text_paint.setAntiAlias(true);
    }

    /**
     * Builds a rounded square of side w - 2d, inset by d from (x, y); only w sets the side. Each
     * corner is a quadratic curve whose control point is the sharp corner. Example: w = 100 and d
     * = 0 give side 100 and corner length 20.
     */
    protected Path create_area(int x, int y, int w, int d) {
        int left = x + d;
        int top = y + d;
        int h = w - d*2;
        int len = h / ROUND_RATE;
        Path area = new Path();
        area.moveTo(left + len, top);
        area.quadTo(left, top, left, top + len);
        area.lineTo(left, top + h - len);
        area.quadTo(left, top + h, left + len, top + h);
        area.lineTo(left + h - len, top + h);
        area.quadTo(left + h, top + h, left + h, top + h - len);
        area.lineTo(left + h, top + len);
        area.quadTo(left + h, top, left + h - len, top);
        area.lineTo(left + len, top);
        area.close();
        return area;
    }

    @Override
    protected void generate_area(int x, int y, int w, int h) {
        m_rect = new Rect(x, y, x + w, y +h);
        // The outer path has no inset; the inner one is inset by m_light_w on every side, leaving
        // a band between the two.
        m_area_path = create_area(x, y, w, 0);
        m_area_path_in = create_area(x, y, w, m_light_w);

        init_sel_mark(x,y,w,h);

    }

    @Override
    protected void init(int x, int y, int w, int h, boolean is_clicked, int color) {
        super.init(x, y, w, h, is_clicked, color);

        // The label box spans the middle 80% of the width and starts two thirds of the way down,
        // running for a quarter of the height. Example: w = h = 120 gives x + 12 to x + 108
        // horizontally and y + 80 to y + 110 vertically.
        m_text_rect = new Rect(w / 10 + x, h * 2 /3  + y, x + w - w / 10, h * 2 / 3 + y + h / 4);
        m_text_up_color = Color.WHITE;
        m_text_down_color = m_backupc;
    }


    @Override
    protected void draw_icon_text(Canvas c) {
        // The parent draws first, so the label is painted over whatever the parent draws.
        super.draw_icon_text(c);
        BitmapUtils.draw_text(text, c, m_text_paint, m_text_rect, m_text_gap_rate, m_text_up_color, m_text_down_color, true, 0);
    }

    @Override
    public void set_width(float dw) {
        super.set_width(dw);

        // Example: width 120 and height 80 give nval = 80; startx moves right by 20, starty stays
        // the same, and both sides become 80.
        if (m_is_sync_wh) {
            int nval;
            nval = Math.min(width, height);

            startx += (width - nval) / 2;
            starty += (height - nval) / 2;
            height = nval;
            width = nval;
        }
    }

    @Override
    public void set_ewidth(float dw) {
        super.set_ewidth(dw);

        if (m_is_sync_wh) {
            int nval ;
            // The same squaring is applied to the end size, moving endx and endy instead of the
            // start position.
            nval = Math.min(ewidth, eheight);
            endx += (ewidth - nval) / 2;
            endy += (eheight - nval) / 2;
            eheight = nval;
            ewidth = nval;
        }
    }

    @Override
    public void set_height(float dh) {
        super.set_height(dh);

        if (m_is_sync_wh) {
            // The same centring as in set_width is applied after a height change.
            int nval = Math.min(width, height);
            startx += (width - nval) / 2;
            starty += (height - nval) / 2;
            height = nval;
            width = nval;
        }
    }


    @Override
    public void set_eheight(float dh) {
        super.set_eheight(dh);

        if (m_is_sync_wh) {
            int nval ;
            nval = Math.min(ewidth, eheight);
            endx += (ewidth - nval) / 2;
            endy += (eheight - nval) / 2;
            eheight = nval;
            ewidth = nval;
        }
    }
}
