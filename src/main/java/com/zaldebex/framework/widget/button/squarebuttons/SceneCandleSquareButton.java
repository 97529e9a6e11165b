/*
 * Builds a candle icon for a square scene button: a narrow rectangular body with a closed flame
 * outline above it, plus a label read from a string resource. The constructor forwards every
 * argument to SquareButton and then replaces text. generate_icon rebuilds m_icon as a new Path on
 * each call, using only the box it is given.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneCandleSquareButton extends SquareButton {

    public SceneCandleSquareButton(boolean v,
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
        text = _S(R.string.candle);
        m_is_draw_detail_line = true;
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // Below w = 20 the integer division gives 0, so the gap falls back to twice
        // Utils.get_line_unit(w, h).
        int g = w/20; /* gap */
        if (g == 0) {
            g = Utils.get_line_unit(w, h)*2;
        }

        int icon_w = w - g*2;
        int icon_h = 3*h/4 - g*2;
        int icon_d = icon_h/3; // diameter

        int len = icon_d/2;
        int r = icon_d;

        // Centres the body horizontally. For w = h = 100: g = 5, icon_d = 21 and len = 10, so
        // basex = x + 45 and basey = y + 42, and the body runs down to y + 63.
        int basex = x + g +icon_w/2 - len/2;
        int basey = g*2 + y + icon_d*2 - len;

        m_icon = new Path();
        m_icon.addRect(basex, basey, basex + len, basey + icon_d, Path.Direction.CW);
        m_icon.moveTo(basex, basey);
        // The flame rises from the body's top-left corner to its apex at basey - r - len (y + 11
        // in that example), then mirrors down to the top-right corner.
        m_icon.quadTo(basex - r/2, basey - r/4, basex, basey - r);
        m_icon.quadTo(len/2 + basex, basey - r*3/2,
                len/2 + basex, basey - r - len);
        m_icon.quadTo(len/2 + basex, basey - r*3/2,
                basex + len, basey - r);
        m_icon.quadTo(basex + len + r/2, basey - r/4,
                basex + len, basey);
        m_icon.lineTo(basex, basey);
        m_icon.close();
    }
}
