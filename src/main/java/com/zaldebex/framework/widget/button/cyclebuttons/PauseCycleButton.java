/*
 * Builds a pause icon as one Path: two upright bars whose top and bottom ends are rounded by
 * quadratic curves, placed symmetrically around the button's centre. Bar length comes from w and
 * bar width from h, and the result goes into the inherited m_icon and base fields.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class PauseCycleButton extends CycleButton {
	public PauseCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
                     int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
                     int hey, int hw, int hh, int hew, int heh, int sc, int ec,
                     int type, String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_draw_detail_line = true;
	}

	protected void generate_icon(int x, int y, int w, int h) {
		m_icon_w = w / 3;
		m_icon_h = h / 10;
		// icon_dx is about half the bar width, so each curve's control point sits near the middle
		// of the bar end; icon_dy, which is half of m_icon_h divided by tan 30, sets how far each
		// rounded end bulges.
		int icon_dx = m_icon_h / 2;
		int icon_dy = (int) (m_icon_h / 2.0 / Math.tan(30 / 180.0 * Math.PI));

		// Example: with x = y = 0 and w = h = 90, m_icon_w is 30, m_icon_h 9, icon_dx 4 and
		// icon_dy 7; the left bar spans x 32 to 41 and the right bar x 49 to 58, both from y 30 to
		// 60.
		m_basex = w / 2 + x;
		m_basey = h / 2 + y;
		m_icon = new Path();

		m_icon.moveTo(m_basex - m_icon_h / 2, m_basey + m_icon_w / 2);
		m_icon.lineTo(m_basex - m_icon_h / 2, m_basey - m_icon_w / 2);
		// The top curve bulges upward from the inner edge to the outer edge, and the bottom curve
		// below mirrors it downward, which closes the bar's outline.
		m_icon.quadTo(m_basex - m_icon_h / 2 - icon_dx, m_basey - m_icon_w / 2 - icon_dy,
				m_basex - m_icon_h * 3 / 2, m_basey - m_icon_w / 2);
		m_icon.lineTo(m_basex - m_icon_h * 3 / 2, m_basey + m_icon_w / 2);
		m_icon.quadTo(m_basex - m_icon_h * 3 / 2 + icon_dx, m_basey + m_icon_w / 2 + icon_dy,
				m_basex - m_icon_h / 2, m_basey + m_icon_w / 2);

		// The right bar repeats the left one mirrored about m_basex, with the signs of its x
		// offsets flipped.
		m_icon.moveTo(m_basex + m_icon_h / 2, m_basey + m_icon_w / 2);
		m_icon.lineTo(m_basex + m_icon_h / 2, m_basey - m_icon_w / 2);
		m_icon.quadTo(m_basex + m_icon_h / 2 + icon_dx, m_basey - m_icon_w / 2 - icon_dy,
				m_basex + m_icon_h * 3 / 2, m_basey - m_icon_w / 2);
		m_icon.lineTo(m_basex + m_icon_h * 3 / 2, m_basey + m_icon_w / 2);
		m_icon.quadTo(m_basex + m_icon_h * 3 / 2 - icon_dx, m_basey + m_icon_w / 2 + icon_dy,
				m_basex + m_icon_h / 2, m_basey + m_icon_w / 2);

		// must close, useful for fill mode
		m_icon.close();
	}
}
