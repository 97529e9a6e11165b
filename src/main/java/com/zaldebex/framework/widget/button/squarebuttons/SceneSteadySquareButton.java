/*
 * Builds a square button whose generate_icon path is one outline followed by four thin curved
 * strips; the label comes from a string resource set in the constructor. The outline starts with
 * an arc around a centre point, then walks right through four upright bars with rounded tops,
 * moving basex as it goes. The four strips of width lg sit two on each side of the centre,
 * mirrored left and right. Every size derives from g and from r, a quarter of the icon height.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneSteadySquareButton extends SquareButton {

    public SceneSteadySquareButton(boolean is_on, int up_sx, int up_sy, int up_ex, int up_ey, int up_w, int up_h, int up_ew, int up_eh, int down_sx, int down_sy, int down_ex, int down_ey, int down_w, int down_h, int down_ew, int down_eh, int backupc, int backdownc, int gapw, String t, Paint fontp, Widget parent, BaseScreen scrn, int[] win_size) {
       super(is_on, up_sx, up_sy, up_ex, up_ey, up_w, up_h, up_ew, up_eh, down_sx, down_sy, down_ex, down_ey, down_w, down_h, down_ew, down_eh, backupc, backdownc, gapw, t, fontp, parent, scrn, win_size);

        text = _S(R.string.steady);
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {

        // g is one fifteenth of the width, with a line-unit fallback for narrow buttons; lg, half
        // of g, is the strip thickness. Example: w = 150 gives g = 10, lg = 5, icon_h = 92, r = 23
        // and icon_d = 8.
        int g = w / 15;
        if (g == 0) {
            g =  Utils.get_line_unit(w, h) * 2;
        }
        int lg = g / 2;
        if (lg == 0) {
            lg =  Utils.get_line_unit(w, h);
        }
        int icon_h = 3 * w / 4 - g * 2;
        int icon_w = w - g * 2;
        int r = icon_h / 4;
        int icon_d = r * 4 / 11;

        int basex = x + g + icon_w / 2;
        // basey is the baseline shared by the arc centre and the bar bottoms, lying 2g + 2r below
        // the top.
        int basey = y + g * 2 + r * 2;

        m_icon = new Path();

        m_icon.moveTo(basex + r, basey);
        // forceMoveTo is true, but the preceding moveTo already sits at the arc's 0-degree point
        // (basex + r, basey), so the arc begins exactly where the contour started.
        m_icon.arcTo(new RectF(basex - r, basey - r, basex + r, basey + r), 0, 120, true);
        m_icon.lineTo(basex - r - r/2, basey - r/3);
        m_icon.quadTo(basex - r - r / 2, basey - r / 3 - icon_d, basex - r - r/2 + icon_d, basey - r/3 - icon_d);
        m_icon.lineTo(basex - r, basey);

        // From here basex marks the left edge of the current bar. Each bar is icon_d wide with a
        // quadTo cap, and the next bar starts icon_d * 3/2 further right, leaving an icon_d / 2
        // gap. Bar heights run r, 4r/3, r, 2r/3 from left to right.
        basex -= r;
        m_icon.lineTo(basex, basey - r);

        m_icon.quadTo(basex + icon_d /2, basey - r - icon_d /2, basex + icon_d, basey - r);

        m_icon.lineTo(basex + icon_d, basey);

        basex += icon_d * 3 / 2;

        m_icon.lineTo(basex, basey);
        m_icon.lineTo(basex, basey - r *4/ 3);

        m_icon.quadTo(basex + icon_d /2, basey - r *4/ 3 - icon_d /2, basex + icon_d, basey - r *4/ 3);

        m_icon.lineTo(basex + icon_d, basey);

        basex += icon_d * 3 / 2;
        m_icon.lineTo(basex, basey);
        m_icon.lineTo(basex, basey - r );

        m_icon.quadTo(basex + icon_d /2, basey - r - icon_d /2, basex + icon_d, basey - r);

        m_icon.lineTo(basex + icon_d, basey);


        basex += icon_d * 3 / 2;
        m_icon.lineTo(basex, basey);

        m_icon.lineTo(basex, basey - 2*r/3);
        m_icon.quadTo(basex + icon_d /2, basey - 2 * r / 3 - icon_d /2, basex + icon_d, basey - 2 *r/ 3);
        m_icon.lineTo(basex + icon_d, basey);

        // basex is recomputed from the original centre because the bars moved it. The inner left
        // strip spans r vertically and the outer one, icon_d further left, spans 2r; both are
        // centred on the bar baseline and bow outward by r/3 and r.
        basex = x + g + icon_w / 2 - r - r/3 - icon_d * 2;
        basey -= r/2;

        m_icon.moveTo(basex, basey);
        m_icon.quadTo(basex - r/3, basey + r / 2, basex, basey + r);
        m_icon.lineTo(basex + lg, basey + r);
        m_icon.quadTo(basex - r/3 + lg, basey + r / 2, basex + lg, basey);
        m_icon.lineTo(basex, basey);


        basex -= icon_d;
        basey -= r/2;

        m_icon.moveTo(basex, basey);
        m_icon.quadTo(basex - r, basey + r, basex, basey + 2 * r);
        m_icon.lineTo(basex + lg, basey + 2 * r);
        m_icon.quadTo(basex - r + lg, basey + r, basex + lg, basey);
        m_icon.lineTo(basex, basey);

        // The right strips mirror the left ones: they bow right, and their second edge lies lg to
        // the left. The basey steps bring the inner strip back to the same vertical span as its
        // left twin.
        basex = x + g + icon_w / 2 + r + r/3 + icon_d;
        basey += r/2;

        m_icon.moveTo(basex, basey);
        m_icon.quadTo(basex + r/3, basey + r / 2, basex, basey + r);
        m_icon.lineTo(basex - lg, basey + r);
        m_icon.quadTo(basex + r/3 - lg, basey + r / 2, basex - lg, basey);
        m_icon.lineTo(basex, basey);


        basex += icon_d;
        basey -= r/2;

        m_icon.moveTo(basex, basey);
        m_icon.quadTo(basex + r, basey + r, basex, basey + 2 * r);
        m_icon.lineTo(basex - lg, basey + 2 * r);
        m_icon.quadTo(basex + r - lg, basey + r, basex - lg, basey);
        m_icon.lineTo(basex, basey);

        m_icon.close();

    }
}
