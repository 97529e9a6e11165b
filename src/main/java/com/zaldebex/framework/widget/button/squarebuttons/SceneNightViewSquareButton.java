/*
 * Draws a night-view icon for a square scene button: the same frame and crescent as the
 * night-portrait button, with a wavy skyline two thirds of the way down the frame. generate_icon
 * writes the frame size and origin into the inherited m_icon_w, m_icon_h, m_basex and m_basey,
 * then builds a new m_icon, so those fields change on every call.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class SceneNightViewSquareButton extends SquareButton {

    public SceneNightViewSquareButton(boolean v,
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
        text = _S(R.string.night_view);
    }

    @Override
    protected void generate_icon(int x, int y, int w, int h) {
        m_icon_w = w/2;
        m_icon_h = h/10;
        int icon_d = m_icon_w*4/3;

        // For w = h = 100: m_icon_w = 50, m_icon_h = 10 and icon_d = 66, so the frame is 66 by 50
        // and starts at (x + 17, y + 12).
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
        // Two curves share end points but have different control points, which leaves a crescent
        // between (x + 42, y + 17) and (x + 22, y + 37) for r = 10.
        m_icon.moveTo(m_basex + m_icon_h/2 + r*2, m_basey + m_icon_h/2);
        m_icon.quadTo(m_basex + m_icon_h/2 + r*5/2,
                m_basey + m_icon_h/2 + r*5/2,
                m_basex + m_icon_h/2, m_basey + m_icon_h/2 + r*2);
        m_icon.quadTo(m_basex + m_icon_h/2 + r*3/2,
                m_basey + m_icon_h/2 + r*3/2,
                m_basex + m_icon_h/2 + r*2, m_basey + m_icon_h/2 );

        // draw night view
        m_icon.moveTo(m_basex, m_basey + m_icon_w*2/3);
        // The skyline begins at the frame's left edge, at y + 45 in the example, and steps right
        // through x + 27, x + 47 and x + 77 to the right edge at x + 83. The control point
        // m_icon_h*5 above the line lifts the third segment into the tallest peak.
        m_icon.quadTo(m_basex + m_icon_h/2, m_basey + m_icon_w*2/3 - m_icon_h/2,
                m_basex + m_icon_h, m_basey + m_icon_w*2/3);
        m_icon.quadTo(m_basex + m_icon_h*2, m_basey + m_icon_w*2/3 + m_icon_h,
                m_basex + m_icon_h*3, m_basey + m_icon_w*2/3);
        m_icon.quadTo(m_basex + m_icon_h*5, m_basey + m_icon_w*2/3 - m_icon_h*5,
                m_basex + m_icon_h*6, m_basey + m_icon_w*2/3);
        // close() joins the skyline's end back to its start, so a straight base along y + 45
        // completes the outline.
        m_icon.quadTo(m_basex + icon_d - m_icon_h/2, m_basey + m_icon_w*2/3 + m_icon_h,
                m_basex + icon_d, m_basey + m_icon_w*2/3);
        m_icon.close();
    }
}
