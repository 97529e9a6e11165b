/*
 * Builds a key icon as one Path: a ring on the right made of an outer and an inner circle, and a
 * shaft running left from the ring with two teeth on top and a curved tip. generate_icon sizes
 * every part from w and writes the result to the inherited m_icon and base fields.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class KeyCycleButton extends CycleButton{
	public KeyCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
                          int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
                          int hey, int hw, int hh, int hew, int heh, int sc, int ec,
                          int type, String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_draw_detail_line = true;
	}

	protected void generate_icon(int x, int y, int w, int h) {
		// Example: with x = y = 0 and w = h = 90, m_icon_w is 30, m_icon_h 6, r 15, sr 9, icon_dy
		// 3 and icon_dx 14, and the ring is centred at (60, 45).
		m_icon_w = w / 3;
		m_icon_h = w / 15;

		int r = w / 6;
		int sr = r - m_icon_h;

		int icon_dy = m_icon_h / 2;
		// icon_dx is chosen so that the point (icon_dx, icon_dy) measured from the ring centre
		// lies on the outer circle, which makes the shaft's edges meet the ring; the square root
		// is truncated, giving 14 rather than 14.7 in the example.
		int icon_dx = (int) Math.sqrt(r * r - icon_dy * icon_dy);

		m_basex = w * 2 / 3 + x;
		m_basey = h / 2 + y;
		m_icon = new Path();

		m_icon.moveTo(m_basex - icon_dx, m_basey - icon_dy);
		// The path walks left along the shaft's top edge: in the example it goes from (46, 42) to
		// (34, 42), up over a full-height tooth between x 31 and 34, then over a half-height tooth
		// between x 22 and 25, and on to the shaft end at x 16.
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h * 3, m_basey - icon_dy);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h * 3, m_basey - icon_dy - m_icon_h);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h * 5 / 2, m_basey - icon_dy - m_icon_h);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h * 5 / 2, m_basey - icon_dy);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h * 3 / 2, m_basey - icon_dy);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h * 3 / 2, m_basey - icon_dy - m_icon_h / 2);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h, m_basey - icon_dy - m_icon_h / 2);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w + m_icon_h, m_basey - icon_dy);
		m_icon.lineTo(m_basex - icon_dx - m_icon_w, m_basey - icon_dy);
		// The quadratic curve bulges icon_dy past the shaft end to round the tip, then returns
		// along the shaft's bottom edge to the ring.
		m_icon.quadTo(m_basex - icon_dx - m_icon_w - icon_dy,  m_basey, 
				m_basex - icon_dx - m_icon_w, m_basey - icon_dy + m_icon_h);
		m_icon.lineTo(m_basex - icon_dx, m_basey + icon_dy);
		
		// Both circles are drawn with arcTo and forceMoveTo true as separate contours; each
		// 359-degree sweep leaves a gap that the following lineTo closes at the circle's rightmost
		// point.
		m_icon.arcTo(new RectF(m_basex - r, m_basey - r, m_basex + r,  m_basey + r), 
				0, 359, true);

		m_icon.lineTo(m_basex + r, m_basey);
		m_icon.arcTo(new RectF(m_basex - sr, m_basey - sr, m_basex + sr,  m_basey + sr), 
				0, 359, true);
		m_icon.lineTo(m_basex + sr, m_basey);

		// must close, useful for fill mode
		m_icon.close();
	}
}
