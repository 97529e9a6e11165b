/*
 * Builds the vector icon and label for one square scene button. The constructor sets the label
 * from a string resource and turns on the detail-line flag. generate_icon fills the inherited
 * m_icon path with a circle, five rectangles and one open line segment, then rotates the whole
 * path; every size comes from the unit g, so the icon scales with the button width.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneSportSquareButton extends SquareButton {

    public SceneSportSquareButton(boolean is_on, int up_sx, int up_sy, int up_ex, int up_ey, int up_w, int up_h, int up_ew, int up_eh, int down_sx, int down_sy, int down_ex, int down_ey, int down_w, int down_h, int down_ew, int down_eh, int backupc, int backdownc, int gapw, String t, Paint fontp, Widget parent, BaseScreen scrn, int[] win_size) {
       super(is_on, up_sx, up_sy, up_ex, up_ey, up_w, up_h, up_ew, up_eh, down_sx, down_sy, down_ex, down_ey, down_w, down_h, down_ew, down_eh, backupc, backdownc, gapw, t, fontp, parent, scrn, win_size);

        text = _S(R.string.sport);
        m_is_draw_detail_line = true;
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {

        // g is the drawing unit, one twentieth of the width; below width 20 it falls back to twice
        // the Utils line unit so strokes never shrink to zero. Example: w = 200 gives g = 10, r =
        // 20, icon_h = 113 and icon_w = 180.
        int g =  (w / 20);
        if (g == 0) {
            g = Utils.get_line_unit(w, h) * 2;
        }
        int icon_h = (2 * w / 3) - g * 2;
        int icon_w = w - g * 2;

        int r = 2 * g;

        int basex = x + g + icon_w / 2;
        int basey = y + g;

        m_icon = new Path();
        // The circle of radius r is centred horizontally, with its top edge touching basey.
        m_icon.addCircle(basex, basey + r, r, Path.Direction.CW);

        // Each rectangle is g thick and hangs from y = basey + 2r, which is the bottom edge of the
        // circle.
        m_icon.addRect( basex + r, basey + r * 2 , basex + r + g, basey + icon_h, Path.Direction.CW);
        m_icon.addRect( basex + r + g, basey + r * 2 , basex + r + g + r * 4 / 3, basey + r * 2 + g, Path.Direction.CW);
        m_icon.addRect( basex + r + r * 4 / 3, basey + r * 2 + g , basex + r + r * 4 / 3 + g, basey + r * 4 + g, Path.Direction.CW);
        m_icon.addRect( basex - r * 4 / 3 + g, basey + r * 2 + (icon_h - 2 * r) / 2 , basex + g, basey + r *2 + (icon_h - 2 * r) / 2 + g, Path.Direction.CW);
        m_icon.addRect( basex - r * 4 / 3 + g, basey + r * 2 + (icon_h - 2 * r) / 2 + g , basex - r * 4 / 3 + g * 2, basey + r *2 + (icon_h - 2 * r) / 2 + g + 2 * r, Path.Direction.CW);

        m_icon.close();

        // After close, this moveTo starts a separate open contour; a lone line segment encloses no
        // area, so it adds nothing when the path is only filled.
        m_icon.moveTo(basex + g, basey + r * 2 + (icon_h - 2 * r) / 2 - g);
        m_icon.lineTo(basex + g - r * 2, basey + r * 2 + (icon_h - 2 * r) / 2 - g - 2 * r);


        // Rotates every contour by -40 degrees about the centre of the icon box; with w = 200 the
        // pivot is (x + 100, y + 66).
        Matrix m = new Matrix();
        m.setRotate(-40, x + g + icon_w / 2, y + g + icon_h / 2);
        m_icon.transform(m);


    }
}
