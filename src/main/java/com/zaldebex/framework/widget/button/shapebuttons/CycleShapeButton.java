/*
 * Draws a ring-shaped button with an arc drawn over the ring and a text label in the middle.
 * create_area places an outer and an inner circle in the middle of the box. generate_icon builds
 * an arc from the start degree to the end degree that runs along the middle of the ring.
 * draw_icon_line strokes that arc as wide as the ring, with a sweep gradient, on top of the ring
 * that fill_area fills. The center, the radii and the text square all come from create_area, so it
 * must run before the other overrides that read them.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class CycleShapeButton extends ShapeButton
{
	int m_cy, m_cx, m_sr, m_br;
	int m_start_degree, m_end_degree;
	/**
	 * Inner radius as a fraction of the outer radius, read only in create_area, so a new rate
	 * changes the shape only when the area is next created.
	 */
	float m_sr_rate;

	Paint m_text_paint;
	Rect m_text_rect;

	public CycleShapeButton(boolean is_cached,
			int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh,
			int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh,
			int spec_flag, int id, int prompt_type, String text, Paint bp, Widget p, BaseScreen screen, int[] cs)
	{
		super(is_cached,
				vsx, vsy, vex, vey, vw, vh, vew, veh,
				hsx, hsy, hex, hey, hw, hh, hew, heh,
				spec_flag, id, prompt_type, text, bp, p, screen, cs);
		m_cx = m_cy = m_sr = m_br = 0;
		m_start_degree = m_end_degree = 0;
		m_sr_rate = 0.75f;

		m_text_paint = new Paint();
		m_text_paint.setAntiAlias(true);
		m_text_rect = null;
	}

	public void set_degrees(int s, int e)
	{
		m_start_degree = s;
		m_end_degree = e;
		m_force_redraw = true;
	}

	public void set_sr_rate(float rate)
	{
		m_sr_rate = rate;
	}

	@Override
	protected Path create_area(int x, int y, int w, int h)
	{
		// The margin is one twentieth of the smaller side, so a side under 20 px gives 0 and needs
		// the fallback. For a 200x100 box: margin 5, m_br = (100-10)/2 = 45, m_sr = (int)(45*0.75)
		// = 33.
		int margin = Math.min(w, h)/20;
		if (margin == 0)
			margin = Utils.get_line_unit(w, h) * 2;
		m_br = (Math.min(w, h) - margin*2)/2;
		m_sr = (int)(m_br*m_sr_rate);
		// A rate of 1 would give a ring of zero width, so the inner radius is pulled in by two
		// margins instead.
		if (m_sr == m_br)
			m_sr -= margin * 2;
		m_cx = w/2 + x;
		m_cy = h/2 + y;
		// d is half the side of the square inscribed in the inner circle, so the text stays inside
		// the hole. For example, m_sr 33 gives d 23, a 46 px square.
		final int d = (int)(m_sr/BaseApp.SQRT_TWO);
		m_text_rect = new Rect(m_cx-d, m_cy-d, m_cx+d, m_cy+d);
		Path area = new Path();
		area.addCircle(m_cx, m_cy, m_br, Path.Direction.CW);
		area.addCircle(m_cx, m_cy, m_sr, Path.Direction.CW);
		area.close();
		return area;
	}

	@Override
	protected void generate_icon(int x, int y, int w, int h)
	{
		m_icon = new Path();
		m_icon.close();
		// Radius halfway across the ring (33 + 12/2 = 39 in the example above), so the stroke of
		// width m_br-m_sr set in draw_icon_line covers the ring exactly.
		final int r = m_sr + (m_br - m_sr)/2;
		// The sweep is end minus start, in Android arc angles: 0 is at three o'clock and positive
		// values run clockwise on screen.
		m_icon.addArc(new RectF(m_cx-r, m_cy-r, m_cx+r, m_cy+r), m_start_degree, m_end_degree-m_start_degree);
	}

	@Override
	protected void fill_area(Canvas c, int t, int b)
	{
		if (c != null)
		{
			// The gradient sweeps around the ring's center. It is removed after drawing so the
			// shared paint does not keep it.
			m_area_paint.setShader(new SweepGradient(m_cx, m_cy, ColorUtils.OVAL_PROGRESS_BACK_COLORS, null));
			c.drawPath(m_area_path, m_area_paint);
			m_area_paint.setShader(null);
		}
	}
	
	/**
	 * Left empty, so the arc appears only as the stroke from draw_icon_line.
	 */
	@Override
	protected void fill_icon(Canvas c) {}

	@Override
	protected void draw_icon_line(Canvas c)
	{
		m_icon_line_paint.setShader(new SweepGradient(m_cx, m_cy, ColorUtils.OVAL_PROGRESS_FRONT_COLORS, null));
		m_icon_line_paint.setStrokeWidth(m_br-m_sr);
		m_icon_line_paint.setAlpha(255);
		c.drawPath(m_icon, m_icon_line_paint);
		m_icon_line_paint.setShader(null);
	}

	@Override
	protected void draw_icon_text(Canvas c)
	{
		super.draw_icon_text(c);
		BitmapUtils.draw_text(text, c, m_text_paint, m_text_rect, 6,
				m_backupc, -1, 
				true, 0.0f);
	}
}
