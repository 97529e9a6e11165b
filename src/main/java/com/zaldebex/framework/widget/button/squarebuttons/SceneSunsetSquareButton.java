/*
 * Builds a square button icon from a rectangle frame, a small circle in the frame's upper-left
 * area and a closed wavy line across it, all sized from the button width and height. The label is
 * set from a string resource in the constructor. Besides m_icon, generate_icon writes the
 * inherited fields m_icon_w, m_icon_h, m_basex and m_basey.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class SceneSunsetSquareButton extends SquareButton {

    public SceneSunsetSquareButton(boolean is_on, int up_sx, int up_sy, int up_ex, int up_ey, int up_w, int up_h, int up_ew, int up_eh, int down_sx, int down_sy, int down_ex, int down_ey, int down_w, int down_h, int down_ew, int down_eh, int backupc, int backdownc, int gapw, String t, Paint fontp, Widget parent, BaseScreen scrn, int[] win_size) {
       super(is_on, up_sx, up_sy, up_ex, up_ey, up_w, up_h, up_ew, up_eh, down_sx, down_sy, down_ex, down_ey, down_w, down_h, down_ew, down_eh, backupc, backdownc, gapw, t, fontp, parent, scrn, win_size);

        text = _S(R.string.sunset);
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        // The frame is icon_d = 4/3 * m_icon_w wide and m_icon_w tall, centred horizontally with
        // its middle at three eighths of the height. Example: w = h = 160 gives m_icon_w = 80,
        // m_icon_h = 16, icon_d = 106, m_basex = x + 27 and m_basey = y + 20.
        m_icon_w= w / 2;
        m_icon_h=h / 10;

        int icon_d = m_icon_w * 4 / 3;
        m_basex = w / 2 + x - icon_d/ 2;
        m_basey = h * 3 / 8 + y - m_icon_w / 2;

        m_icon = new Path();

        m_icon.moveTo(m_basex, m_basey) ;
        m_icon.lineTo(m_basex, m_basey + m_icon_w) ;
        m_icon.lineTo(m_basex + icon_d, m_basey + m_icon_w);
        m_icon.lineTo(m_basex + icon_d, m_basey) ;
        m_icon.lineTo(m_basex, m_basey) ;

        // The circle radius is two thirds of m_icon_h; with m_icon_h = 16 that is 10, centred at
        // (m_basex + 28, m_basey + 48), inside the 80-tall frame.
        int r = m_icon_h * 2 / 3;

        m_icon.addCircle(m_basex + m_icon_h / 2 + 2*r, m_basey + m_icon_h / 2 + 4*r, r, Path.Direction.CW);
        // The wave runs at two thirds of the frame height. Its four quadratic segments end at x
        // offsets m_icon_h, 3 * m_icon_h, 6 * m_icon_h and icon_d, with control points alternating
        // above and below the line.
        m_icon.moveTo(m_basex, m_basey + m_icon_w * 2 / 3);
        m_icon.quadTo(m_basex + m_icon_h / 2, m_basey + m_icon_w * 2 / 3 - m_icon_h / 2, m_basex + + m_icon_h, m_basey + m_icon_w * 2 / 3);
        m_icon.quadTo(m_basex + m_icon_h * 2, m_basey + m_icon_w * 2 / 3 + m_icon_h, m_basex + + m_icon_h * 3, m_basey + m_icon_w * 2 / 3);
        m_icon.quadTo(m_basex + m_icon_h * 5, m_basey + m_icon_w * 2 / 3 - m_icon_h * 5, m_basex + + m_icon_h * 6, m_basey + m_icon_w * 2 / 3);
        m_icon.quadTo(m_basex + icon_d - m_icon_h / 2, m_basey + m_icon_w * 2 / 3 + m_icon_h, m_basex + + icon_d, m_basey + m_icon_w * 2 / 3);

        // close joins the wave's end back to its start along the horizontal line, so the wave
        // becomes an enclosed shape.
        m_icon.close() ;
    }


}
