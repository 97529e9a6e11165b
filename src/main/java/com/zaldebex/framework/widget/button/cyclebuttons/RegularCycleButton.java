/*
 * Draws a three-by-three grid icon. generate_icon centres a square of side w/2 in the given area
 * and splits it at its thirds with two vertical and two horizontal lines. draw_icon_shadow then
 * fills the middle cell with m_backc, reading the m_basex, m_basey and m_icon_w values that
 * generate_icon left behind.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class RegularCycleButton extends CycleButton {
	
	public RegularCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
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
		m_icon_w = w / 2;
		m_icon_h = h / 10;
		// These are the square's top-left corner. With w = h = 90 the side is 45 and m_basex = x +
		// 45 - 22 = x + 23; the integer division shifts it by half a pixel.
		m_basex = x + w / 2 - m_icon_w / 2;
		m_basey = y + h / 2 - m_icon_w / 2;
		m_icon = new Path();
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + m_icon_w, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + m_icon_w, m_basey);
		m_icon.lineTo(m_basex, m_basey);
		m_icon.moveTo(m_basex + m_icon_w / 3, m_basey);
		m_icon.lineTo(m_basex + m_icon_w / 3, m_basey + m_icon_w);
		
		m_icon.moveTo(m_basex + m_icon_w * 2 / 3, m_basey);
		m_icon.lineTo(m_basex + m_icon_w * 2 / 3, m_basey + m_icon_w);
		
		m_icon.moveTo(m_basex, m_basey + m_icon_w / 3);
		m_icon.lineTo(m_basex + m_icon_w, m_basey + m_icon_w / 3);
		
		m_icon.moveTo(m_basex, m_basey + m_icon_w * 2 / 3);
		m_icon.lineTo(m_basex + m_icon_w, m_basey + m_icon_w * 2 / 3);
		m_icon.close();
	}
	
	@Override
	protected void draw_icon_shadow(Canvas c) {
		m_area_paint.setColor(m_backc);
		// The middle cell runs from one third to two thirds of the side on both axes, so with a
		// side of 45 it spans base + 15 to base + 30.
		c.drawRect(new Rect(m_basex + m_icon_w / 3, m_basey + m_icon_w / 3, m_basex + m_icon_w * 2 / 3, m_basey + m_icon_w * 2 / 3), m_area_paint);
	}
}
