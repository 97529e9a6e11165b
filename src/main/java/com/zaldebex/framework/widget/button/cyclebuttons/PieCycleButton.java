/*
 * Builds a pie-chart icon: generate_icon takes the icon area's x, y, w and h and stores the path
 * and its metrics in the inherited m_icon, m_basex, m_basey, m_icon_w and m_icon_h fields. The
 * path holds three closed wedges: a large one around the centre and two smaller slices moved
 * m_icon_h towards the right and lower right.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class PieCycleButton extends CycleButton {
	
	public PieCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
			int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
			int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type,
			String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw,
				hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_draw_detail_line = true;
	}
	
	@Override
	protected void generate_icon(int x, int y, int w, int h)
	{
		m_icon_w = w * 2 / 3;
		m_icon_h = h / 20;
		m_basex = x + w / 2;
		m_basey = y + h / 2;
		m_icon = new Path();
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex, m_basey + m_icon_w / 2);
		RectF rf = new RectF(m_basex - m_icon_w /2, m_basey - m_icon_w / 2, m_basex + m_icon_w / 2, m_basey + m_icon_w / 2);
		// Arc angles run clockwise from the positive x axis, so starting at 90 (bottom) and
		// sweeping 210 ends at 300. That leaves the 300 to 90 degree gap for the two smaller
		// slices.
		m_icon.arcTo(rf, 90, 210, true);
		m_icon.lineTo(m_basex, m_basey);
		
		m_icon.moveTo(m_basex + m_icon_h, m_basey);
		m_icon.lineTo(m_basex + m_icon_w / 2, m_basey);
		
		// With w = h = 120 the big diameter is 80 and the gap is 6, so this box is 68 wide,
		// centred at (m_basex + 6, m_basey).
		RectF rf2 = new RectF(m_basex + m_icon_h * 2 - m_icon_w / 2, m_basey - m_icon_w / 2 + m_icon_h, m_basex + m_icon_w / 2, m_basey + m_icon_w / 2 - m_icon_h);
		m_icon.arcTo(rf2, 0, -60, true);
		m_icon.lineTo(m_basex + m_icon_h, m_basey);
		
		m_icon.moveTo(m_basex + m_icon_h, m_basey + m_icon_h);
		m_icon.lineTo(m_basex + m_icon_w / 2, m_basey + m_icon_h);
		
		RectF rf3 = new RectF(m_basex + m_icon_h * 2 - m_icon_w / 2, m_basey + m_icon_h * 2 - m_icon_w / 2, m_basex + m_icon_w / 2, m_basey + m_icon_w / 2);
		m_icon.arcTo(rf3, 0, 90, true);
		m_icon.lineTo(m_basex + m_icon_h, m_basey + m_icon_h);
		
		m_icon.close();
	}

}
