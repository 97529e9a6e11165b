/*
 * Draws a six-armed snowflake for a square scene button and sets its label from a string resource.
 * One horizontal line and two diagonal lines cross at the centre. The horizontal line gets forked
 * tips of size lg, and each end of the diagonal lines gets one horizontal and one vertical tick of
 * length g. The whole path is then turned 10 degrees about the centre, and m_icon is replaced on
 * every call. Every size comes from w, including icon_h.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneSnowSquareButton extends SquareButton {

    public SceneSnowSquareButton(boolean v,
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
        text = _S(R.string.snow);
        m_is_draw_detail_line = true;
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // Below w = 10 the gap is 0 and falls back to twice Utils.get_line_unit(w, h).
        int g = w/10; /* gap */
        if (g == 0) g = Utils.get_line_unit(w, h)*2;
        int icon_h = 2*w/3 - g*2;
        int icon_d = icon_h/5; //diameter
        int icon_w = w - g*2;

        // For w = 100: g = 10, icon_h = 46 and icon_w = 80, so the centre is (x + 50, y + 33) and
        // the horizontal arms reach icon_h/2 = 23 from it.
        int basex = x + g + icon_w/2;
        int basey = y + g + icon_h/2;

        m_icon = new Path();
        m_icon.close();

        // With COS_60 and SIN_60 as those trigonometric values, (wlen, hlen) is a point 23 away at
        // 60 degrees, truncated to 11 and 19. This makes the diagonal arms about as long as the
        // horizontal ones, about 22.
        int wlen = (int)((double)icon_h/2.0*BaseApp.COS_60);
        int hlen = (int)((double)icon_h/2.0*BaseApp.SIN_60);
        int lg = g*2/3; // long gap

        // When g is below 2, g*2/3 is 0, and lg takes g instead.
        if (lg == 0) lg = g;

        // The horizontal line runs from x + 27 to x + 73, and each end gets two strokes of lg
        // pointing diagonally outward, one up and one down.
        m_icon.moveTo(basex - icon_h/2, basey);
        m_icon.lineTo(icon_h/2 + basex, basey);

        m_icon.moveTo(basex - icon_h/2, basey);
        m_icon.lineTo(basex - icon_h/2 - lg, basey - lg);

        m_icon.moveTo(basex - icon_h/2, basey);
        m_icon.lineTo(basex - icon_h/2 - lg, basey + lg);

        m_icon.moveTo(icon_h/2 + basex, basey);
        m_icon.lineTo(icon_h/2 + basex + lg, basey - lg);

        m_icon.moveTo(icon_h/2 + basex, basey);
        m_icon.lineTo(icon_h/2 + basex + lg, basey + lg);



        // The first diagonal runs from upper-left to lower-right; its end ticks point away from
        // the centre, one along x and one along y.
        m_icon.moveTo(basex - wlen, basey - hlen);
        m_icon.lineTo(basex + wlen, basey + hlen);

        m_icon.moveTo(basex - wlen, basey - hlen);
        m_icon.lineTo(basex - wlen - g, basey - hlen);

        m_icon.moveTo(basex - wlen, basey - hlen);
        m_icon.lineTo(basex - wlen, basey - hlen - g);


        m_icon.moveTo(basex + wlen, basey + hlen);
        m_icon.lineTo(basex + wlen + g, basey + hlen);

        m_icon.moveTo(basex + wlen, basey + hlen);
        m_icon.lineTo(basex + wlen, basey + hlen + g);


        // The second diagonal runs from upper-right to lower-left, with its ticks built the same
        // way.
        m_icon.moveTo(basex + wlen, basey - hlen);
        m_icon.lineTo(basex - wlen, basey + hlen);

        m_icon.moveTo(basex + wlen, basey - hlen);
        m_icon.lineTo(basex + wlen + g, basey - hlen);

        m_icon.moveTo(basex + wlen, basey - hlen);
        m_icon.lineTo(basex + wlen, basey - hlen - g);


        m_icon.moveTo(basex - wlen, basey + hlen);
        m_icon.lineTo(basex - wlen - g, basey + hlen);

        m_icon.moveTo(basex - wlen, basey + hlen);
        m_icon.lineTo(basex - wlen, basey + hlen + g);


        Matrix m = new Matrix();
        // Turning 10 degrees about (basex, basey) tilts the flake without moving its centre; it
        // comes last so that it covers every stroke.
        m.setRotate(10, basex,  basey);
        m_icon.transform(m);
    }
}
