/*
 * Builds a pen icon as one Path: a slanted body running from upper right to lower left, a line
 * along the body, a pointed tip, and a flat oval under the tip. Every size comes from w and h, and
 * the result goes into the inherited m_icon and base fields.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class ModifyCycleButton extends CycleButton {
	public ModifyCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
                             int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
                             int hey, int hw, int hh, int hew, int heh, int sc, int ec,
                             int type, String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_draw_detail_line = true;
	}

	protected void generate_icon(int x, int y, int w, int h) {
		// Example: with x = y = 0 and w = h = 90, m_icon_w is 30, m_icon_h 18 and icon_bd 30, and
		// the body's top-right corner (m_basex, m_basey) is (63, 30).
		m_icon_w = w / 3;
		m_icon_h = h / 5;

		// icon_d, which is m_icon_h divided by Utils.SQRT_TWO, is used for both x and y, so the
		// body's short top edge runs along a 45-degree diagonal.
		int icon_d = (int) (m_icon_h / Utils.SQRT_TWO);
		int icon_bd = m_icon_w;

		m_basex = w / 2 + x + m_icon_h;
		m_basey = h / 2 + y - m_icon_w / 2;
		m_icon = new Path();

	 	// pen body
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex - icon_d, m_basey - icon_d);
		m_icon.lineTo(m_basex - icon_d - icon_bd, m_basey - icon_d + icon_bd);
		// The curve bows the body's lower-left side instead of a straight edge and ends at
		// (m_basex - icon_bd, m_basey + icon_bd), the corner where the tip begins.
		m_icon.quadTo(m_basex - icon_bd, m_basey - icon_d + icon_bd,
				m_basex - icon_bd, m_basey + icon_bd);
		m_icon.lineTo(m_basex, m_basey);

		// pen body details
		m_icon.moveTo(m_basex - icon_d / 2, m_basey + icon_d / 2);
		m_icon.lineTo(m_basex - icon_d * 3 / 2, m_basey - icon_d / 2);

		// pen tip
		m_icon.moveTo(m_basex - icon_bd, m_basey + icon_bd);
		// The tip point lies m_icon_h from that corner, 15 degrees below the leftward horizontal;
		// in the example it is (16, 64), after truncating 17.39 and 4.66.
		int ex = m_basex - icon_bd - (int)(m_icon_h * Math.cos(15 / 180.0 * Math.PI));
		int ey = m_basey + icon_bd + (int)(m_icon_h * Math.sin(15 / 180.0 * Math.PI));
		m_icon.lineTo(ex, ey);
		m_icon.lineTo(m_basex - icon_d - icon_bd, m_basey - icon_d + icon_bd);
		m_icon.lineTo(m_basex - icon_bd, m_basey + icon_bd);

		// The oval spans from the tip's x to m_basex and is m_icon_h / 3 tall with its top at the
		// tip, so it sits just under the pen; forceMoveTo true makes it a contour of its own.
		m_icon.arcTo(new RectF(ex, ey, m_basex, m_icon_h / 3 + ey),
				0, 359, true);

		// must close, useful for fill mode
		m_icon.close();
	}
}
