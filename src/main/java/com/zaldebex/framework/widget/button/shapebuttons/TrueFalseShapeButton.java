/*
 * Draws an on/off button: create_area builds a rectangle whose left side bulges outward in a
 * curve, and centres the circle srf on that side. generate_icon combines that circle with an inset
 * rounded bar. bool_flag, set through set_bool, decides whether draw_icon_shadow fills the circle
 * with m_icondownc and applies the icon effect. draw_icon_text places the text using the sw and sh
 * computed by generate_icon, so that method must run first.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;

public class TrueFalseShapeButton extends ShapeButton {

	Paint m_text_paint;
	int sr;
	int g;
	int bw,bh;
	int sw,sh;

	boolean bool_flag = false;

	public void set_bool(boolean b)
	{
		bool_flag = b;
	}
	public boolean get_bool()
	{
		return bool_flag;
	}

	RectF srf;

	public TrueFalseShapeButton(boolean v, int vsx, int vsy, int vex, int vey, int vw,
			int vh, int vew, int veh, int hsx, int hsy, int hex, int hey, int hw,
			int hh, int hew, int heh, int sc, int ec, int type, String t, Paint tp,
			Widget p, BaseScreen screen, int [] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p,screen, cs);
		// Doubles the inherited shadow width.
		m_shadow_sw *= 2;

		m_text_paint = new Paint();
		m_text_paint.setAntiAlias(true);
	}

	@Override
	protected Path create_area(int x, int y, int w, int h) {
		// d is a third of the height, and sr and g are half of d, e.g. h=30 gives d=10, sr=5, g=5;
		// g never drops below 1.
		int d = h/3;
		sr = d/2;
		g = d/2;
		if(g==0)
			g = 1;
		bw = w - d;
		bh = h;
		m_basex = x + d;
		m_basey = y;
		srf = new RectF(m_basex - sr, m_basey + h/2 - sr, m_basex + sr, m_basey + h/2 + sr);

		Path area = new Path();
		area.moveTo(m_basex,m_basey);
		// With the control point at x - d and both ends at x + d, the curve's leftmost point falls
		// exactly on x.
		area.quadTo(x - d, m_basey + h/2, m_basex, m_basey + bh);
		area.lineTo(m_basex + bw, m_basey + bh);
		area.lineTo(m_basex + bw, m_basey);
		area.lineTo(m_basex, m_basey);

		area.close();
		return area;
	}

	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		// The bar starts right of the circle plus margin g and is inset by g on its other three
		// sides.
		x = m_basex + sr + g;
		y = m_basey + g;
		sw = bw - 2*g - sr;
		sh = bh - 2*g;
		m_icon = new Path();
		// Nearly full circle; the lineTo closes the last degree back to the arc's start at angle
		// 0.
		m_icon.arcTo(srf, 0, 359, true);
		m_icon.lineTo(srf.right, srf.top + srf.height()/2);
		m_icon.addRoundRect(new RectF(x,  y, sw + x, sh + y), sh/4, sh/4
				, android.graphics.Path.Direction.CW);
		m_icon.close();
	}

	@Override
	protected void draw_icon_shadow(Canvas c)
	{
		// Nothing is drawn while the flag is false, so the off state shows neither the filled
		// circle nor the effect.
		if(bool_flag)
		{
			Paint p = new Paint();
			p.setColor(m_icondownc);
			c.drawOval(srf, p);
			draw_icon_effect(c);
		}
	}

	@Override
	protected void draw_icon_text(Canvas c) {
		super.draw_icon_text(c);

		int x, y;
		x = m_basex + sr + g;
		y = m_basey + g;

		// Uses the same box as the rounded bar from generate_icon.
		BitmapUtils.draw_text(text, c, m_text_paint, new Rect(x, y, sw + x, sh + y), 6,
				0xff888888, 0xffffffff, true, 0.0f);
	}

}
