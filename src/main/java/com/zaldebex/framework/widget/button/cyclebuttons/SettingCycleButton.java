/*
 * Draws a settings icon of two toothed gears: a large one left of centre and a smaller one below
 * and to its right. generate_icon stores the circle centres, radii and one tooth rectangle per
 * gear in fields, and leaves m_icon as an empty path. draw_icon_shadow fills each ring and its
 * teeth, and draw_icon_effect adds a light and a shadowed outline to the teeth. draw_out_lines
 * stamps eight teeth per gear by rotating the canvas around each centre.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.widget.Widget;

public class SettingCycleButton extends CycleButton {
	static final int SETTING_CYCLE_BTN_RATE = 3;
	/**
	 * These are the unrotated tooth rectangles, sitting on top of each gear.
	 */
	Rect m_edge;
	Rect m_sedge;
	/**
	 * Gear radii and centres are set in generate_icon and read by every draw method.
	 */
	int r,sr, cx, cy, scx, scy;
	int m_icon_sh;
	
	public SettingCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
			int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
			int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type,
			String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw,
				hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
	}
	
	@Override
	protected void generate_icon(int x, int y, int w, int h)
	{
		// With w = h = 120: r = 20, tooth size 8, cx = x + 45 and cy = y + 60. icon_dy is the
		// sagitta of a chord m_icon_h wide, 20 - (int)19.6 = 1, so the tooth's bottom corners meet
		// the circle.
		m_icon_h = h / 15;
		r = w / SETTING_CYCLE_BTN_RATE / 2;
		int icon_dx = m_icon_h / 2;
		int icon_dy = r - (int)Math.sqrt(r * r - m_icon_h * m_icon_h / 4);
		cx = x + w * 3 / 8;
		cy = y + h / 2;
		int srate=4;
		m_icon_sh = h / srate / 5;
		sr = w / srate / 2;
		int icon_sdx = m_icon_sh / 2;
		int icon_sdy = sr - (int)Math.sqrt(sr * sr - m_icon_sh * m_icon_sh / 4);
		// The small gear's centre is r + sr + m_icon_h right of the large one, and its bottom sits
		// m_icon_h below the large gear's bottom. In the example sr = 15, the tooth is 6 and the
		// centre is (x + 88, y + 73).
		scx = cx + r + sr + m_icon_h;
		scy = cy + r - sr + m_icon_h;
		m_edge = new Rect(cx - icon_dx, cy - r + icon_dy - m_icon_h, cx - icon_dx + m_icon_h, cy - r + icon_dy);
		m_sedge = new Rect(scx - icon_sdx, scy - sr + icon_sdy - m_icon_sh, scx - icon_sdx + m_icon_sh, scy - sr + icon_sdy);
	
		m_icon = new Path();
	}
	
	protected void draw_out_lines(Canvas c, Paint p)
	{
		for(int i = 0; i < 8; i++)
		{
			// save and restore undo each rotation, so every tooth turns from the upright position
			// by i * 45 degrees.
			c.save();
			c.rotate(i * 45,cx,cy);
			c.drawRect(m_edge, p);
			c.restore();
			c.save();
			c.rotate(i * 45, scx, scy);
			c.drawRect(m_sedge, p);
			c.restore();
		}
	}
	
	@Override
	protected void draw_icon_effect(Canvas c)
	{
		super.draw_icon_effect(c);
		m_icon_line_paint.setStrokeWidth(m_shadow_sw * 2);
		m_icon_line_paint.setColor(ColorUtils.HALF_WHITE);
		draw_out_lines(c, m_icon_line_paint);
		
		m_icon_line_paint.setStrokeWidth(m_shadow_sw);
		m_icon_line_paint.setColor(m_icondownc);
		// The second pass gets an offset shadow. The layer is cleared afterwards because
		// draw_icon_shadow uses the same m_icon_line_paint.
		m_icon_line_paint.setShadowLayer(m_shadow_sw*2, m_shadow_sw, m_shadow_sw, m_icondownc);
		draw_out_lines(c, m_icon_line_paint);
		m_icon_line_paint.setShadowLayer(0, 0, 0, 0);
	}
	
	@Override
	protected void draw_icon_shadow(Canvas c)
	{
		
		m_icon_line_paint.setStrokeWidth(m_shadow_sw);
		m_icon_line_paint.setColor(m_icondownc);
		
		// Discs are filled first. Smaller discs in m_backc then hollow them into rings, and each
		// edge is stroked after its fill. The teeth are drawn last, over the outer outline.
		m_area_paint.setColor(m_iconc);
		c.drawCircle(cx,cy,r,m_area_paint);
		c.drawCircle(scx, scy, sr, m_area_paint);
		c.drawCircle(cx,cy,r,m_icon_line_paint);
		c.drawCircle(scx, scy, sr, m_icon_line_paint);
		
		m_area_paint.setColor(m_backc);
		c.drawCircle(cx,cy,r-m_icon_h,m_area_paint);
		c.drawCircle(scx,scy,sr-m_icon_sh,m_area_paint);
		c.drawCircle(cx,cy,r-m_icon_h,m_icon_line_paint);
		c.drawCircle(scx,scy,sr-m_icon_sh,m_icon_line_paint);
		
		m_area_paint.setColor(m_iconc);
		draw_out_lines(c,m_area_paint);
	}

}
