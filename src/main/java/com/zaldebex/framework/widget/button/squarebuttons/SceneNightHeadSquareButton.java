/*
 * Draws a night-portrait icon for a square scene button: a frame, a crescent in its upper-left
 * part, and a head-and-shoulders figure inside it. generate_icon writes the frame size and origin
 * into the inherited m_icon_w, m_icon_h, m_basex and m_basey before building a new m_icon, so
 * those fields change on each call. The frame scales with w; the crescent and the figure scale
 * with h.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneNightHeadSquareButton extends SquareButton {

    public SceneNightHeadSquareButton(boolean v,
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
        text = _S(R.string.night_portrait);
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        m_icon_w = w/2;
        m_icon_h = h/10;
        int icon_d = m_icon_w*4/3;

        // For w = h = 100: m_icon_w = 50, m_icon_h = 10 and icon_d = 66, giving a 66 by 50 frame
        // that starts at (x + 17, y + 12).
        m_basex = w/2 + x - icon_d/2;
        m_basey = h*3/8 + y - m_icon_w/2;

        m_icon = new Path();
        // draw back grounds
        m_icon.moveTo(m_basex, m_basey);
        m_icon.lineTo(m_basex, m_basey + m_icon_w);
        m_icon.lineTo(m_basex + icon_d, m_basey + m_icon_w);
        m_icon.lineTo(m_basex + icon_d, m_basey);
        m_icon.lineTo(m_basex, m_basey);

        // draw diffuse are of flash light
        int r = m_icon_h;
        // Two quadratic curves share end points but have different control points, so they bow out
        // by different amounts and leave a crescent between them. With r = 10 its tips are at (x +
        // 42, y + 17) and (x + 22, y + 37).
        m_icon.moveTo(m_basex + m_icon_h/2 + r*2, m_basey + m_icon_h/2);
        m_icon.quadTo(m_basex + m_icon_h/2 + r*5/2,
                m_basey + m_icon_h/2 + r*5/2,
                m_basex + m_icon_h/2, m_basey + m_icon_h/2 + r*2);
        m_icon.quadTo(m_basex + m_icon_h/2 + r*3/2,
                m_basey + m_icon_h/2 + r*3/2,
                m_basex + m_icon_h/2 + r*2, m_basey + m_icon_h/2 );

        // draw the middle diffuse
        r = r*4/3;
        int sr = r*2/3; // small round
        // When h is small, r*2/3 rounds to 0 and the head radius falls back to
        // Utils.get_line_unit(w, h).
        if (sr == 0) sr = Utils.get_line_unit(w, h);
        int cx = m_basex + m_icon_h/2 + r*2 + sr;
        int cy = m_basey + m_icon_h/2 + r + sr;
        // With r enlarged to 13, sr = 8 and the head circle is centred at (x + 56, y + 38).
        m_icon.addCircle(cx, cy, sr, Path.Direction.CW);

        // The shoulders sit r + sr below the head centre. The 180-to-360 arc is the upper half of
        // a circle, and the line back to its left end closes a flat base at y + 59.
        cy += r + sr;
        m_icon.moveTo(cx - r, cy);
        m_icon.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), 180, 180, true);
        m_icon.lineTo(cx - r, cy);
        m_icon.close();

    }
}
