/*
 * Builds a lid-and-box icon as one Path for a CycleButton subclass: a flat lid with a raised
 * handle sits above a taller box crossed by three vertical stripes. generate_icon sizes every part
 * from w and stores the result in the inherited m_icon, m_basex, m_basey, m_icon_w and m_icon_h
 * fields.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class DeleteCycleButton extends CycleButton {
	public DeleteCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
                           int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
                           int hey, int hw, int hh, int hew, int heh, int sc, int ec,
                           int type, String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_draw_detail_line = true;
	}

	/**
	 * Example: with x = y = 0 and w = h = 100, m_icon_w is 40, m_icon_h 10, icon_d 26 and dx 15,
	 * and the lid's first corner (m_basex, m_basey) lands at (32, 30).
	 */
	protected void generate_icon(int x, int y, int w, int h) {
		m_icon_w = w * 2 / 5;
		m_icon_h =  h / 10;
		int icon_d = m_icon_w * 2 / 3;
		m_basex = w / 2 + x - icon_d / 2 - m_icon_h / 2;
		m_basey = w / 2 + y - m_icon_h * 2;
		// dx is the lid width on each side of the handle, and the handle is m_icon_h / 2 wide, so
		// the lid spans dx * 2 + m_icon_h / 2: 35 pixels in the example, a little wider than the
		// box's icon_d of 26.
		int dx = (m_icon_h / 2 + icon_d) / 2;
		m_icon = new Path();
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex, m_basey - m_icon_h / 2);
		m_icon.lineTo(m_basex + dx, m_basey - m_icon_h / 2);
		m_icon.lineTo(m_basex + dx, m_basey - m_icon_h);
		m_icon.lineTo(m_basex + dx + m_icon_h / 2, m_basey - m_icon_h);
		m_icon.lineTo(m_basex + dx + m_icon_h / 2, m_basey - m_icon_h / 2);
		m_icon.lineTo(m_basex + dx + m_icon_h / 2 + dx, m_basey - m_icon_h / 2);
		m_icon.lineTo(m_basex + dx + m_icon_h / 2 + dx, m_basey);
		m_icon.lineTo(m_basex, m_basey);

		// Shifting the base by half the lid thickness moves the box corner right and down so the
		// box starts under the lid; in the example it goes to (37, 35), and the box covers x 37 to
		// 63 and y 35 to 75.
		m_basex += m_icon_h / 2;
		m_basey += m_icon_h / 2;
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + icon_d, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + icon_d, m_basey);
		m_icon.lineTo(m_basex, m_basey);

		// The three stripes split icon_d into quarters by integer division, which gives x offsets
		// 6, 13 and 19 for an icon_d of 26.
		m_icon.moveTo(m_basex + icon_d / 4, m_basey);
		m_icon.lineTo(m_basex + icon_d / 4, m_basey + m_icon_w);

		m_icon.moveTo(m_basex + icon_d * 2 / 4, m_basey);
		m_icon.lineTo(m_basex + icon_d * 2 / 4, m_basey + m_icon_w);

		m_icon.moveTo(m_basex + icon_d * 3 / 4, m_basey);
		m_icon.lineTo(m_basex + icon_d * 3 / 4, m_basey + m_icon_w);

		// must close, useful for fill mode
		m_icon.close();
	}
}
