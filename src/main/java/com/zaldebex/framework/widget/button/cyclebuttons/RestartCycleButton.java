/*
 * Draws a play triangle inside a ring that ends in an arrowhead. generate_icon builds both shapes
 * into one path and keeps the triangle's half-width in icon_d. draw_icon_shadow reuses icon_d to
 * stroke the triangle's lower edge in m_icondownc and its upper edge in m_iconupc.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class RestartCycleButton extends CycleButton {
	
	int icon_d;
	public RestartCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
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
		m_icon_w = w / 3;
		m_icon_h = h / 10;
		// Half the height times cos 30 degrees makes the triangle equilateral. With w = 120 the
		// height is 40 and icon_d = (int)34.64 / 2 = 17. The triangle is shifted right by m_icon_h
		// / 2.
		icon_d = (int)(m_icon_w * Math.cos(Math.PI / 6)) / 2;
		m_basex = x + w / 2 + m_icon_h / 2;
		m_basey = y + h / 2;
		m_icon = new Path();
		m_icon.moveTo(m_basex - icon_d, m_basey - m_icon_w / 2);
		m_icon.lineTo(m_basex - icon_d, m_basey + m_icon_w / 2);
		m_icon.lineTo(m_basex + icon_d, m_basey);
		m_icon.lineTo(m_basex - icon_d, m_basey - m_icon_w / 2);
		
		int cx,cy,basex_cycle, basey_cycle;
		float r,sr;
		cx = x +w/2;
		cy = y + h/2;
		// The ring is m_icon_h thick, so with w = h = 120 the outer radius is 40 and the inner one
		// 28.
		r = m_icon_w;
		sr = r - m_icon_h;
		basex_cycle = cx;
		basey_cycle = cy - (int)sr;
		m_icon.moveTo(basex_cycle, basey_cycle);
		m_icon.lineTo(basex_cycle, basey_cycle - m_icon_h);
		// The outer arc runs clockwise from the top (270) through three quarters to the left. The
		// arrowhead then juts out to cx - r - m_icon_h, rises to a tip 2 * m_icon_h above the
		// centre, and comes back to the inner circle at cx - sr.
		m_icon.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), 270, 270, true);
		m_icon.lineTo(cx - r - m_icon_h, cy);
		m_icon.lineTo(cx - sr - m_icon_h/2, cy - m_icon_h*2);
		m_icon.lineTo(cx - sr + m_icon_h, cy);
		m_icon.lineTo(cx - sr, cy);
		// The inner arc runs back counter-clockwise from the left to the top, and setLastPoint
		// then puts the end exactly on the start point.
		m_icon.arcTo(new RectF(cx - sr, cy - sr, cx + sr, cy + sr), 180, -270, false);
		m_icon.setLastPoint(basex_cycle, basey_cycle);
		m_icon.close();
	}
	
	@Override
	protected void draw_icon_shadow(Canvas c)
	{
		m_icon_line_paint.setStrokeWidth(m_shadow_bw);
		m_icon_line_paint.setColor(m_icondownc);
		c.drawLine(m_basex - icon_d, m_basey + m_icon_w / 2, m_basex + icon_d, m_basey, m_icon_line_paint);
		m_icon_line_paint.setColor(m_iconupc);
		c.drawLine(m_basex - icon_d, m_basey - m_icon_w / 2, m_basex + icon_d, m_basey, m_icon_line_paint);
	}

}
