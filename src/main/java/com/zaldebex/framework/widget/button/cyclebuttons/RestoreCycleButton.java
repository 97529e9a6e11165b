/*
 * Draws a lidded box inside the same ring with an arrowhead that RestartCycleButton uses.
 * generate_icon builds three parts into one path: a stepped lid, a body split into four columns,
 * and then the ring, all centred on the area. No drawing methods are overridden here, so shadow
 * and effect drawing are inherited.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class RestoreCycleButton extends CycleButton {
	public RestoreCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
			int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
			int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type,
			String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw,
				hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
	}
	
	@Override
	protected void generate_icon(int x, int y, int w, int h)
	{
		// With w = h = 100 the body height m_icon_w is 32, the lid thickness m_icon_h is 8 and the
		// body width icon_d is 21. That gives m_basex = x + 50 - 10 - 4 = x + 36 and m_basey = y +
		// 50 - 16 = y + 34.
		m_icon_w = w * 8 / 25;
		m_icon_h = h * 2 / 25;
		int icon_d = m_icon_w * 2 / 3;
		m_basex = x + w / 2 - icon_d / 2 - m_icon_h / 2;
		m_basey = y + w / 2 - m_icon_h * 2;
		// dx is the width of each lid half beside the tab. The lid spans 2 * dx + m_icon_h / 2,
		// about icon_d + m_icon_h, so it overhangs the body by roughly m_icon_h / 2 on each side;
		// rounding makes that 4 on the left and 3 on the right in the example.
		int dx = (m_icon_h/2 + icon_d)/2;
		
		m_icon = new Path();
		m_icon.moveTo(m_basex, m_basey);
		// The lid outline goes up half a thickness, across to a raised tab m_icon_h / 2 wide, then
		// back down and along the bottom edge.
		m_icon.lineTo(m_basex, m_basey - m_icon_h/2);
		m_icon.lineTo(m_basex + dx, m_basey - m_icon_h/2);
		m_icon.lineTo(m_basex + dx, m_basey - m_icon_h);
		m_icon.lineTo(m_basex + dx + m_icon_h/2, m_basey - m_icon_h);
		m_icon.lineTo(m_basex + dx + m_icon_h/2, m_basey-m_icon_h/2);
		m_icon.lineTo(m_basex + dx + m_icon_h/2 + dx, m_basey-m_icon_h/2);
		m_icon.lineTo(m_basex + dx + m_icon_h/2 + dx, m_basey);
		m_icon.lineTo(m_basex, m_basey);

		// The body starts half a lid thickness right of and below the lid's bottom-left corner.
		// These shifted values stay in m_basex and m_basey.
		m_basex += m_icon_h / 2;
		m_basey += m_icon_h / 2;
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + icon_d, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + icon_d, m_basey);
		m_icon.lineTo(m_basex, m_basey);
		// Three lines at quarters of icon_d split the body into four columns.
		m_icon.moveTo(m_basex + icon_d / 4, m_basey);
		m_icon.lineTo(m_basex + icon_d / 4, m_basey + m_icon_w);
		m_icon.moveTo(m_basex + icon_d * 2 / 4, m_basey);
		m_icon.lineTo(m_basex + icon_d * 2 / 4, m_basey + m_icon_w);
		m_icon.moveTo(m_basex + icon_d * 3 / 4, m_basey);
		m_icon.lineTo(m_basex + icon_d * 3 / 4, m_basey + m_icon_w);
		
		int cx,cy,basex_cycle, basey_cycle;
		float r,sr;
		cx = x +w/2;
		cy = y + h/2;
		// In the example the ring radii are 32 and 24, so the body's corners fall inside the inner
		// circle.
		r = m_icon_w;
		sr = r - m_icon_h;
		basex_cycle = cx;
		basey_cycle = cy - (int)sr;
		m_icon.moveTo(basex_cycle, basey_cycle);
		m_icon.lineTo(basex_cycle, basey_cycle - m_icon_h);
		m_icon.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), 270, 270, true);
		m_icon.lineTo(cx - r - m_icon_h, cy);
		m_icon.lineTo(cx - sr - m_icon_h/2, cy - m_icon_h*2);
		m_icon.lineTo(cx - sr + m_icon_h, cy);
		m_icon.lineTo(cx - sr, cy);
		m_icon.arcTo(new RectF(cx - sr, cy - sr, cx + sr, cy + sr), 180, -270, false);
		m_icon.setLastPoint(basex_cycle, basey_cycle);
		m_icon.close();
	}

}
