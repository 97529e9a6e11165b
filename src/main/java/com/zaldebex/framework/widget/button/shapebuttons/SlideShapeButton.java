/*
 * Draws a slider. create_area lays out a capsule-shaped track with end bars and a marker, and
 * generate_icon places a round knob of radius r along that track. draw and draw_icon_text then
 * paint the knob with an optional sweep gradient and show the current value. The knob offset
 * m_curr_pos counts pixels from the track start (scx or scy) and is kept in step with m_curr_value
 * through pos2value and value2pos. create_area must run before generate_icon, move_slide or
 * value2pos, because it sets r, icon_h and the track ends; move_slide and set_value also notify
 * the OnSlideProcessor, while correct_value does not.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.SweepGradient;

import com.zaldebex.framework.processor.OnSlideProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SlideShapeButton extends ShapeButton {

	Paint m_text_paint = new Paint();
	Paint m_cycle_paint;

	Rect m_text_area;

	OnSlideProcessor m_osp;
	boolean m_is_vertical;
	boolean m_is_s2b;
	boolean m_is_show_cycle_shader;
	boolean m_is_show_text;

	/**
	 * Track thickness, set by create_area as two thirds of r.
	 */
	int icon_h;
	/**
	 * Knob radius, set by create_area.
	 */
	int r;
	int m_cx;
	int m_cy;
	/**
	 * Pixel offset of the knob from the track start, kept within 0..(end - start) by move_slide
	 * and value2pos; generate_icon mirrors it when m_is_s2b is false.
	 */
	int m_curr_pos;
	/**
	 * Centre points of the track start (scx, scy) and end (ecx, ecy); only the y pair differs when
	 * vertical and only the x pair otherwise.
	 */
	int scx;
	int scy;
	int ecx;
	int ecy;

	float m_curr_value;
	float m_start_value;
	float m_end_value;

	public void set_osp(OnSlideProcessor osp)
	{
		m_osp = osp;
	}
	public void set_start_value(float s)
	{
		m_start_value = s;
	}
	public void set_end_value(float e)
	{
		m_end_value = e;
	}
	@Override
	public void set_is_vertical(boolean b)
	{
		m_is_vertical = b;
	}
	public void set_is_s2b(boolean b)
	{
		m_is_s2b = b;
	}
	public void set_show_cycle_shader(boolean b)
	{
		m_is_show_cycle_shader = b;
	}
	public void set_show_text(boolean b)
	{
		m_is_show_text = b;
	}

	public SlideShapeButton(boolean v, int vsx, int vsy, int vex, int vey, int vw, int vh,
			int vew, int veh, int hsx, int hsy, int hex, int hey, int hw, int hh, int hew,
			int heh, int sc, int ec, int type, String t, Paint tp, Widget p, BaseScreen screen, int [] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew,
				heh, sc, ec, type, t, tp, p, screen, cs);
		m_text_paint.setAntiAlias(true);
		m_cycle_paint = new Paint();
		m_cycle_paint.setAntiAlias(true);

		// With start and end values both 0, every value collapses to 0 until set_start_value and
		// set_end_value are called.
		m_curr_pos = 0;
		m_osp = null;
		m_curr_value = m_end_value = m_start_value = 0;
		m_cy = m_cx = 0;
		m_is_vertical = false;
		m_is_s2b = true;
		m_is_show_cycle_shader = true;
		m_is_show_text = true;
	}

	@Override
	protected Path create_area(int x, int y, int w, int h) {
		// Margin g is a twentieth of the smaller side, e.g. 10 for a 200 by 100 area; below 20
		// pixels it falls back to twice Utils.get_line_unit.
		int g = Math.min(w, h)/20;
		if(g == 0)
			g = Utils.get_line_unit(w,h)*2;
		Path area = new Path();
		if(m_is_vertical)
		{
			// Knob diameter is half the width inside the margins, and icon_w is the length left
			// after reserving 2r at each end, e.g. w=100, h=400, g=5 gives r=22 and icon_w=302.
			r = (w - 2*g)/4;
			int icon_w = h - 2*g - r * 4;

			x = x + r;
			icon_h = 2 * r / 3;
			m_basex = x + g + (2*r - icon_h)/2;
			m_basey = y + g + icon_h + 2*r;

			scx = m_basex + icon_h / 2;
			scy = m_basey;
			ecx = scx;
			ecy = m_basey + icon_w - 2 * icon_h;

			// Capsule outline with half-round caps of depth icon_h, so the usable track from scy
			// to ecy is icon_w - 2*icon_h long.
			area.moveTo(m_basex,m_basey);
			area.quadTo(m_basex + icon_h/2, m_basey - icon_h, m_basex + icon_h, m_basey);
			area.lineTo(m_basex + icon_h,m_basey + icon_w - 2 * icon_h);
			area.quadTo(m_basex + icon_h/2, m_basey + icon_w - 2 * icon_h+ icon_h, m_basex, m_basey + icon_w - 2 * icon_h);
			area.lineTo(m_basex,m_basey);

			// Bars of width 2*lr and thickness 2*lg sit beyond each end; lg is forced to 2
			// whenever g is below 4, so the bars keep some thickness.
			int lr = 2 * r/3;
			int lg = g/2;
			if(lg == 0 || lg/2 == 0)
				lg = 2;

			area.addRect(m_basex + icon_h/2 - lr, m_basey - icon_h - r, m_basex + icon_h/2 + lr, m_basey - icon_h - r + 2*lg, android.graphics.Path.Direction.CW);
			area.addRect(m_basex + icon_h/2 - lr, m_basey + icon_w - icon_h + r - 2*lg, m_basex + icon_h/2 + lr, m_basey + icon_w - icon_h + r, android.graphics.Path.Direction.CW);

			// A short bar across one end bar forms a cross marking where the value reaches
			// m_end_value: the far end when m_is_s2b, the start end otherwise.
			if(!m_is_s2b)
				area.addRect(m_basex + icon_h/2 - lg, m_basey - icon_h - r + lg - lr, m_basex + icon_h/2 + lg, m_basey - icon_h - r + lg + lr, android.graphics.Path.Direction.CW);
			else
				area.addRect(m_basex + icon_h/2 - lg, m_basey + icon_w - icon_h + r - lg - lr, m_basex + icon_h/2 + lg, m_basey + icon_w - icon_h + r - lg + lr, android.graphics.Path.Direction.CW);
		}
		else
		{
			// Same layout as the vertical branch with width and height swapped.
			r = (h - 2*g)/4;
			int icon_w = w - 2*g - r * 4;

			y = y + r;
			icon_h = 2 * r / 3;
			m_basex = x + g + icon_h + 2*r;
			m_basey = y + g + (2*r - icon_h)/2;

			scx = m_basex;
			scy = m_basey + icon_h / 2;
			ecx = m_basex + icon_w - 2 * icon_h;
			ecy = scy;

			area.moveTo(m_basex,m_basey);
			area.quadTo(m_basex - icon_h, m_basey + icon_h/2, m_basex, m_basey + icon_h);
			area.lineTo(m_basex + icon_w - 2 * icon_h, m_basey + icon_h);
			area.quadTo(m_basex + icon_w - 2 * icon_h + icon_h, m_basey + icon_h/2, m_basex + icon_w - 2 * icon_h, m_basey);
			area.lineTo(m_basex,m_basey);

			int lr = 2 * r/3;
			int lg = g/2;
			if(lg == 0 || lg/2 == 0)
				lg = 2;
			area.addRect(m_basex - icon_h - r + lg - lr, m_basey + icon_h/2 - lg, m_basex - icon_h - r + lg + lr, m_basey + icon_h/2 + lg, android.graphics.Path.Direction.CW);
			area.addRect(m_basex + icon_w - icon_h + r - lg - lr, m_basey + icon_h/2 - lg, m_basex + icon_w - icon_h + r - lg + lr, m_basey + icon_h/2 + lg, android.graphics.Path.Direction.CW);

			if(!m_is_s2b)
				area.addRect(m_basex - icon_h - r, m_basey + icon_h/2 - lr, m_basex - icon_h - r + 2*lg, m_basey + icon_h/2 + lr, android.graphics.Path.Direction.CW);
			else
				area.addRect(m_basex + icon_w - icon_h + r - 2*lg, m_basey + icon_h/2 - lr, m_basex + icon_w - icon_h + r, m_basey + icon_h/2 + lr, android.graphics.Path.Direction.CW);
		}
		area.close();

		// Re-derives the offset from the kept value, so a resize keeps the value and moves the
		// knob to fit the new track length.
		value2pos(m_curr_value);
		return area;
	}

	@Override
	protected void draw(Canvas c, int w, int h, int i, int t)
	{
		super.draw(c, w, h, i, t);
		// Draws the knob path a second time with a sweep gradient around its centre across the six
		// background and icon colours.
		if(m_icon != null && m_is_show_cycle_shader)
		{
			int colors[] = {m_backc,m_backupc,m_backdownc,
									m_iconc,m_iconupc,m_icondownc};
			m_cycle_paint.setShader(new SweepGradient(m_cx,m_cy,colors,null));
			c.drawPath(m_icon, m_cycle_paint);
		}
	}

	@Override
	protected void generate_icon(int x, int y, int w, int h)
	{
		// The knob centre is start plus m_curr_pos, since rate times delta gives m_curr_pos back.
		// When m_is_s2b is false it is reflected through the track middle, e.g. s=100, e=300,
		// offset 50 gives 150, then 400-150=250. The arguments are unused.
		float rate = 1;
		int delta = 0;
		if(m_is_vertical)
			delta = (ecy - scy);
		else
			delta = ecx - scx;
		if(delta != 0)
			rate = m_curr_pos/(float)delta;

		delta = (int)((m_is_vertical?scy:scx) + delta * rate);
		if(!m_is_s2b)
			delta = (m_is_vertical?ecy + scy:ecx + scx) - delta;

		m_cx = m_is_vertical?m_basex + icon_h/2:delta;
		m_cy = m_is_vertical?delta:m_basey + icon_h/2;
		m_icon = new Path();
		m_icon.addCircle(m_cx, m_cy, r, android.graphics.Path.Direction.CW);
		m_icon.close();
		// Text box spans the knob's width and two thirds of r above and below its centre.
		m_text_area = new Rect(m_cx - r,m_cy - 2*r/3,m_cx + r,m_cy + 2*r/3);
	}

	@Override
	protected void draw_icon_text(Canvas c)
	{
		if(m_is_show_text)
		{
			// The value is truncated toward zero, so 12.9 shows as 12.
			BitmapUtils.draw_text(String.valueOf((int)m_curr_value), c, m_text_paint, m_text_area,
					0,-1,
					m_backc, true, 0);
		}
	}

	/**
	 * Moves by delta screen pixels, negated when m_is_s2b is false because generate_icon mirrors
	 * the offset. The sum is clamped to the track, e.g. s=100, e=300, offset 150, delta 80 gives
	 * 330, clamped to 300, so the offset becomes 200. Only a real change rebuilds the knob, calls
	 * on_slide and refreshes.
	 */
	public void move_slide(int delta)
	{
		if(!m_is_s2b)
			delta = 0 - delta;
		int s = m_is_vertical?scy:scx;
		int e = m_is_vertical?ecy:ecx;
		delta = m_curr_pos + s + delta;
		delta = Math.min(delta, e);
		int new_pos = Math.max(delta, s) - s;
		if(new_pos != m_curr_pos)
		{
			m_curr_pos = new_pos;
			m_curr_value = pos2value();
			value2pos(m_curr_value);
			generate_icon(0,0,0,0);
			if(m_osp != null)
				m_osp.on_slide(this);
			refresh();
		}
	}

	/**
	 * Maps the offset linearly onto start..end, e.g. offset 50 on a 200-pixel track with values
	 * 0..100 gives 25; a zero-length track yields m_end_value.
	 */
	protected float pos2value()
	{
		int delta = m_is_vertical?ecy - scy:ecx - scx;
		float res = 0;
		if(delta == 0)
			res = m_end_value;
		else
		{
			res = m_start_value + (m_end_value - m_start_value)*(m_curr_pos/(float)delta);
			res = Math.max(m_start_value, res);
			res = Math.min(m_end_value, res);
		}

		return res;
	}

	public float get_value()
	{
		return m_curr_value;
	}

	/**
	 * Clamps v into start..end, stores it, and sets the offset to the same fraction of the track,
	 * truncated to whole pixels. Equal start and end values put the knob at the far end.
	 */
	protected void value2pos(float v)
	{
		v = Math.min(Math.max(v, m_start_value), m_end_value);
		float delta = m_end_value - m_start_value;
		float rate = 1;
		if(delta != 0)
			rate = (v - m_start_value)/delta;

		m_curr_value = v;
		m_curr_pos = (int)((m_is_vertical?ecy - scy:ecx - scx)*rate);
	}

	/**
	 * Sets the value and rebuilds the knob without calling on_slide, refreshing only when asked.
	 */
	public void correct_value(float v, boolean is_refresh)
	{
		value2pos(v);
		generate_icon(0,0,0,0);
		if(is_refresh)
			refresh();
	}

	public void set_value(float v, boolean is_refresh)
	{
		correct_value(v, is_refresh);
		if(m_osp != null)
			m_osp.on_slide(this);
	}

}
