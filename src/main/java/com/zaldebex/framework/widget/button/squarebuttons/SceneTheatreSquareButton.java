/*
 * Builds a square button whose icon is a triangle set over a stack of rectangles: a top band, four
 * upright posts and two base bands, the lower band wider by g on each side. Sizes come from the
 * unit g and from icon_d, which is scaled by BaseApp.SIN_60 and BaseApp.COS_60 to give the
 * triangle's half-width and height. The label is set from a string resource.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneTheatreSquareButton extends SquareButton {

    public SceneTheatreSquareButton(boolean is_on, int up_sx, int up_sy, int up_ex, int up_ey, int up_w, int up_h, int up_ew, int up_eh, int down_sx, int down_sy, int down_ex, int down_ey, int down_w, int down_h, int down_ew, int down_eh, int backupc, int backdownc, int gapw, String t, Paint fontp, Widget parent, BaseScreen scrn, int[] win_size) {
        super(is_on, up_sx, up_sy, up_ex, up_ey, up_w, up_h, up_ew, up_eh, down_sx, down_sy, down_ex, down_ey, down_w, down_h, down_ew, down_eh, backupc, backdownc, gapw, t, fontp, parent, scrn, win_size);

        text = _S(R.string.theatre);
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // g is a fifteenth of the width, with a line-unit fallback. Example: w = 150 gives g = 10,
        // icon_h = 80 and icon_d = 53.
        int g =  (w / 15);
        if (g == 0) {
            g = Utils.get_line_unit(w, h) * 2;
        }
        int icon_h = (2 * w / 3) - g * 2;
        int icon_d = icon_h * 2 / 3;

        // For very small widths, icon_h * 2/3 can be 0; the triangle size then falls back to g.
        if(icon_d == 0)
            icon_d = g;

        int icon_w = w - g * 2;

        int basex = x + g + icon_w / 2;
        int basey = y + g;

        int wlen = (int)(icon_d * BaseApp.SIN_60);
        int hlen = (int)(icon_d * BaseApp.COS_60);

        // blen is the post height, the part of icon_h left after the triangle height and the three
        // g-thick bands (one top band and two base bands).
        int blen = icon_h - hlen - g * 3;

        m_icon = new Path();
        // The triangle apex is at (basex, basey) and its base runs from basex - wlen to basex +
        // wlen at basey + hlen.
        m_icon.moveTo(basex, basey) ;
        m_icon.lineTo(basex - wlen, basey + hlen);
        m_icon.lineTo(basex + wlen,basey + hlen);
        m_icon.lineTo(basex, basey) ;

        m_icon.addRect(new RectF(basex - wlen, basey + hlen, basex + wlen, basey + hlen + g), Path.Direction.CW);

        // The four posts are each g wide, placed at the left edge, just left of -wlen/3, just
        // right of +wlen/3 and at the right edge, so they are symmetric about basex.
        m_icon.addRect(new RectF(basex - wlen, basey + hlen + g, basex - wlen + g, basey + hlen + g + blen), Path.Direction.CW);

        m_icon.addRect(new RectF(basex - wlen / 3 - g, basey + hlen + g, basex - wlen / 3, basey + hlen + g + blen), Path.Direction.CW);

        m_icon.addRect(new RectF(wlen / 3 + basex, basey + hlen + g, wlen / 3 + basex + g, basey + hlen + g + blen), Path.Direction.CW);
        m_icon.addRect(new RectF(basex + wlen - g, basey + hlen + + g, basex + wlen , basey + hlen + g + blen), Path.Direction.CW);

        // The first base band spans the same width as the top band; the second extends g beyond it
        // on each side.
        m_icon.addRect(new RectF(basex - wlen, basey + hlen + g + blen, basex + wlen, basey + hlen + g * 2 + blen), Path.Direction.CW);
        m_icon.addRect(new RectF(basex - wlen - g, basey + hlen + g * 2 + blen, basex + wlen + g, basey + hlen + g * 3 + blen), Path.Direction.CW);

        m_icon.close();


    }
}
