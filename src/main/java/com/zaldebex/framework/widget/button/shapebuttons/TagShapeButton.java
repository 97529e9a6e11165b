/*
 * Draws a tag-shaped button: create_area builds a rectangle with rounded corners on one side and a
 * pointed arrow on the other, chosen by m_is_right. generate_icon adds a rounded tab at the blunt
 * end and a small circle where the arrow begins. It also fills sr and br, the boxes in which
 * draw_icon_text writes tip_text and title_text, and it reads the dx and dy that create_area sets,
 * so create_area must run first. The text colours are reset from m_backupc on every create_area
 * call.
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
import com.zaldebex.framework.widget.button.Button;

public class TagShapeButton extends ShapeButton {

	/**
	 * dx is the arrow depth and dy is the tip's height below the top; both are h/2, so the arrow
	 * edges run at 45 degrees.
	 */
	int dx,dy;
	int icon_d;
	public String tip_text;
	public String title_text;
	Rect br, sr;
	boolean m_is_right;//箭头是否在右边

	int tip_up_color;
	int tip_down_color;
	int text_up_color;
	int text_down_color;

	Paint m_text_paint;

	public TagShapeButton(boolean v, int vsx, int vsy, int vex, int vey, int vw,
			int vh, int vew, int veh, int hsx, int hsy, int hex, int hey,
			int hw, int hh, int hew, int heh, int sc, int ec, int type,
			String t, Paint tp, Widget p, BaseScreen screen, int[] cs,
			boolean is_right) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw,
				hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_right = is_right;
		m_text_paint = new Paint();
		m_text_paint.setAntiAlias(true);
		m_text_paint.setFakeBoldText(true);
		set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
	}

	@Override
	protected Path create_area(int x, int y, int w, int h) {
		tip_up_color = 0xff888888;
		tip_down_color = m_backupc;
		text_up_color = m_backupc;
		text_down_color = 0xffcccccc;

		// Corner radius is a fifth of the height, e.g. 10 for h=50.
		int area_d = h/5;
		dx = h/2;
		dy = h/2;
		Path area = new Path();
			if(m_is_right)
			{
				area.moveTo(x + area_d, y);
				area.lineTo(x + w - dx, y);
				area.lineTo(x + w,  dy + y);
				area.lineTo(x + w - dx, y + h);
				area.lineTo(x + area_d, y + h);
				area.quadTo(x, y + h, x, y + h - area_d);
				area.lineTo(x, y + area_d);
				area.quadTo(x, y, x + area_d, y);
			}
			else
			{
				area.moveTo(x, dy + y);
				area.lineTo(dx + x, y);
				area.lineTo(x + w - area_d, y);
				area.quadTo(x + w, y, x + w, y+ area_d);
				area.lineTo(x + w, y +h - area_d);
				area.quadTo(x + w, y + h, x + w - area_d, y + h);
				area.lineTo(dx + x, y + h);
				area.lineTo(x, dy + y);
			}
		area.close();

		return area;
	}

	/**
	 * For x=0, w=200, h=50 with the arrow on the right: icon_d=10, and the tab spans x 10 to 60
	 * and y 10 to 40. The title box br runs from 70 to 155, stopping 2*icon_d before the arrow
	 * base.
	 */
	@Override
	protected void generate_icon(int x, int y, int w,
			int h) {
		m_icon_w = w/4;
		icon_d = h/5;
			if(m_is_right)
				m_basex = x + icon_d;
			else
				m_basex = x + w - icon_d - m_icon_w;
		m_basey = y + icon_d;
		m_icon = new Path();
		m_icon.addRoundRect(new RectF(m_basex, m_basey, m_basex + m_icon_w,  m_basey + h - 2*icon_d),
				h/5, h/5, android.graphics.Path.Direction.CW);

			int cx = x + w - dx;
			int cy = y + dy;
			if(!m_is_right)
			{
				cx = x + dx;
				cy = y + dy;
			}
			RectF rf = new RectF(cx - icon_d/2, cy - icon_d/2, icon_d/2 + cx, icon_d/2 + cy);
			// The 359-degree arc starts at angle 0, the circle's rightmost point, and the
			// following lineTo closes the last degree back to it.
			m_icon.arcTo(rf,0,359,true);
			m_icon.lineTo(icon_d/2 + cx, cy);
		m_icon.close();

			if(m_is_right)
			{
				sr = new Rect(m_basex, m_basey, m_basex + m_icon_w, m_basey + h - 2*icon_d);
				br = new Rect(m_basex + m_icon_w + icon_d, y, x + w - dx - 2*icon_d, y + h);
			}
			else
			{
				sr = new Rect(m_basex, m_basey, m_basex + m_icon_w, m_basey + h - 2*icon_d);
				br = new Rect(dx + x + 2*icon_d, y, m_basex - icon_d, y + h);
			}
	}

	@Override
	protected void draw_icon_text(Canvas c) {
		super.draw_icon_text(c);

		// Tip text goes inside the tab, and the title goes in the space between the tab and the
		// arrow.
		BitmapUtils.draw_text(tip_text, c, m_text_paint, sr,
				6,tip_up_color,
				tip_down_color, true, 0);

		BitmapUtils.draw_text(title_text, c, m_text_paint, br,
				5,text_up_color,
				text_down_color, true, 0);

	}

}
