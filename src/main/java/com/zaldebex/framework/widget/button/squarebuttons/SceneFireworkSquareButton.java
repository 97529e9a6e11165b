/*
 * Builds a tilted firework icon for a square scene button: a short stick, five small dots around
 * it, and four streaks rising from above the stick top. The whole path is then turned 30 degrees
 * counter-clockwise. Every size comes from w, including icon_h, so h only reaches the fallback
 * gap. m_icon is replaced on each call.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneFireworkSquareButton extends SquareButton {

    public SceneFireworkSquareButton(boolean v,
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
        text = _S(R.string.firework);
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // Below w = 15 the gap is 0 and falls back to twice Utils.get_line_unit(w, h); r falls
        // back in the same way when g is below 2.
        int g = w/15; /* gap */
        if (g == 0) g = Utils.get_line_unit(w, h)*2;
        int r = g/2; // round
        if (r == 0) r = Utils.get_line_unit(w, h);
        int icon_h = w*3/4 - g*2;
        int icon_w = w - g*2;
        int icon_d = icon_w/4;

        // For w = 100: g = 6, r = 3, icon_h = 63 and icon_d = 22, so the stick top sits at (x +
        // 50, y + 51) and the highest dot at (x + 53, y + 15).
        int basex = x + g + icon_w/2;
        int basey = y + g + r + icon_h*2/3;

        m_icon = new Path();
        m_icon.addRect(basex, basey, basex + g, basey + icon_h/3, Path.Direction.CW);
        m_icon.addCircle(basex + g*3, basey, r, Path.Direction.CW);
        m_icon.addCircle(basex - g*2, basey, r, Path.Direction.CW);
        m_icon.addCircle(basex + icon_d + g, basey - g*2 - icon_d*2/3, r, Path.Direction.CW);
        m_icon.addCircle(basex - icon_d - g, basey - icon_d*2/3, r, Path.Direction.CW);
        m_icon.addCircle(basex + r, g*2 + y + r, r, Path.Direction.CW);
        m_icon.close();

        // Each streak starts one or two gaps above the stick top, at one of its edges, and slants
        // outward and up by icon_d*2/3 or icon_d.
        m_icon.moveTo(basex + g, basey - g);
        m_icon.lineTo(basex + icon_d + g, basey - g - icon_d*2/3);

        m_icon.moveTo(basex, basey - g);
        m_icon.lineTo(basex - icon_d, basey - g - icon_d*2/3);

        m_icon.moveTo(basex + g, basey - g*2);
        m_icon.lineTo(basex + icon_d/2 + g, basey - g*2 - icon_d);

        m_icon.moveTo(basex, basey - g*2);
        m_icon.lineTo(basex - icon_d/2, basey - g*2 - icon_d);

        // The rotation comes last, so it tilts everything added before it. The pivot is y + g + r
        // + icon_h/2, which is y + 40 for w = 100, slightly above the stick top.
        Matrix m = new Matrix();
        m.setRotate(-30, basex, y + g*1 + r + icon_h/2);
        m_icon.transform(m);
    }
}
