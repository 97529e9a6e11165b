/*
 * Draws a party icon for a square scene button. It has a domed cap with a small knob and a line
 * dropping from it, tilted by a Matrix; a cocktail glass with stem and foot; and a two-stroke
 * sparkle beside the glass. The cap is built first and transformed, and the glass, stem and
 * sparkle are added after the transform, so they stay upright. m_icon is replaced on every call.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class ScenePartySquareButton extends SquareButton {

    public ScenePartySquareButton(boolean v,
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
        text = _S(R.string.party);
        m_is_draw_detail_line = true;
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        int g = w/10; /* gap */
        if (g == 0) g = Utils.get_line_unit(w, h)*2;
        int icon_w = w - g*2;
        int icon_d = icon_w/2;
        int br = icon_w/4; // big radius
        int sr = br*5/12; // small radius
        // For w = 100: g = 10, icon_d = 40, br = 20 and sr = 8, so basex = x + 30 and basey = y +
        // 30.
        int basex = x + g + br;
        int basey = y + g + br;

        // With SIN_60 and COS_60 as the sine and cosine of 60 degrees, (bx, by) is the point at
        // 210 degrees on the big circle, where the cap arc starts, so the later lineTo back to it
        // closes the chord. In the example this is about (x + 13, y + 20).
        int bx = basex - (int)(br*BaseApp.SIN_60);
        int by = basey - (int)(br*BaseApp.COS_60);

        m_icon = new Path();
        // Starting at the left edge of the small oval lets the arc attach without a connecting
        // line. The 180-to-360 sweep is its upper half, a knob centred br - sr above basey.
        m_icon.moveTo(basex - sr, basey - br + sr);
        m_icon.arcTo(new RectF(basex - sr, basey - br, basex + sr,
                basey - br + 2*sr), 180, 180);
        m_icon.moveTo(bx, by);
        m_icon.arcTo(new RectF(basex - br, basey - br, basex + br,
                basey + br), 210, 120, true);
        m_icon.lineTo(bx, by);
        m_icon.close();

        // A line of length br drops from the base of the knob through the cap.
        m_icon.moveTo(basex, basey - br + sr);
        m_icon.lineTo(basex, basey - br + sr + br);

        // rotate
        Matrix m = new Matrix();
        // Only the contours added so far turn 35 degrees counter-clockwise about (basex, basey).
        m.setRotate(-35, basex, basey);
        m_icon.transform(m);
        m_icon.moveTo(basex, basey);
        // The glass bowl is an inverted triangle from (x + 30, y + 30) to (x + 70, y + 30),
        // meeting at (x + 50, y + 50) in the example.
        m_icon.lineTo(basex + icon_d, basey);
        m_icon.lineTo(icon_d/2 + basex, icon_d/2 + basey);
        m_icon.lineTo(basex, basey);
        m_icon.close();

        // draw stem and base
        m_icon.moveTo(icon_d/2 + basex, icon_d/2 + basey);
        // The stem runs br down to y + 70, and the foot spans 2*sr, from x + 42 to x + 58.
        m_icon.lineTo(icon_d/2 + basex, icon_d/2 + basey + br);

        m_icon.moveTo(icon_d/2 + basex - sr, icon_d/2 + basey + br);
        m_icon.lineTo(icon_d/2 + basex + sr, icon_d/2 + basey + br);

        // draw shinning
        m_icon.moveTo(basex + icon_d - 2*sr, basey);
        m_icon.lineTo(basex + icon_d, basey - 2*sr);
        m_icon.moveTo(basex + icon_d, basey - 2*sr);
        m_icon.lineTo(basex + icon_d + 2*sr, basey - 2*sr);

    }
}
