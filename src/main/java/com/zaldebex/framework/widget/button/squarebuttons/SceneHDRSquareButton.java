/*
 * Draws the HDR scene button icon as two equal outlined rectangles, the second offset down and
 * right by one gap, and writes "HDR" inside the front one. generate_icon stores the front
 * rectangle in m_content_area. draw_icon_text reads it after the base text drawing, so
 * generate_icon must run before draw_icon_text; otherwise m_content_area is still null.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneHDRSquareButton extends SquareButton {
    /**
     * Front rectangle from the last generate_icon call; the area where the tag text is drawn.
     */
    RectF m_content_area;
    /**
     * Anti-aliased paint used only for the "HDR" tag inside the icon.
     */
    Paint m_tag_paint;

    public SceneHDRSquareButton(boolean v,
                                 int vsx, int vsy, int vex, int vey,
                                 int vw, int vh, int vew, int veh,
                                 int hsx, int hsy, int hex, int hey,
                                 int hw, int hh, int hew, int heh, int sc, int ec, int type,
                                 String t, Paint tp, Widget p, BaseScreen screen,
                                 int[] cs) {
        super(v, vsx, vsy, vex, vey,
                vw, vh, vew, veh,
                hsx, hsy, hex, hey,
                hw, hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
        text = "HDR";

        m_tag_paint = new Paint();
        m_tag_paint.setAntiAlias(true);
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // Below w = 10 the gap is 0 and falls back to twice Utils.get_line_unit(w, h).
        int g = w/10; /* gap */
        if (g == 0) {
            g = Utils.get_line_unit(w, h)*2;
        }
        int icon_w = w - g*2;
        int icon_h = 3*h/4 - g*2;

        int basex = x + g*2;
        int basey = y + g*2;

        m_icon = new Path();
        m_icon.close();
        // For w = h = 100: g = 10, icon_w = 80 and icon_h = 55. The back frame spans (x + 20, y +
        // 20) to (x + 70, y + 45), and the front one is the same 50 by 25 box shifted to (x + 30,
        // y + 30).
        m_icon.addRect(basex, basey, basex + icon_w - g*3,
                     basey + icon_h - 3*g, Path.Direction.CW);
        basex += g;
        basey += g;
        m_content_area = new RectF(basex, basey,
                basex + icon_w - g*3, basey + icon_h - 3*g);
        m_icon.addRect(m_content_area, Path.Direction.CW);
    }

    @Override
    protected void draw_icon_text(Canvas c) {
        super.draw_icon_text(c);
        // The float rectangle is truncated to int bounds before it is passed to
        // BitmapUtils.draw_text.
        BitmapUtils.draw_text("HDR", c, m_tag_paint,
                new Rect((int) m_content_area.left,
                        (int) m_content_area.top,
                        (int) m_content_area.right,
                        (int) m_content_area.bottom), 0, m_backupc, -1, true, 0);
    }
}
