/*
 * Builds a door-with-arrow icon for a CycleButton subclass: a rectangular door, a slanted copy of
 * it that gives depth, a small round knob, and an arrow whose head meets the door's left edge.
 * generate_icon stores the geometry in inherited fields and in m_icon_l. draw_icon_shadow reads
 * those same fields to stroke two-tone edges along the arrow, so it depends on generate_icon
 * having run for the current size. init sets the stroke widths that the shadow uses.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class ExitCycleButton extends CycleButton {
	/**
	 * Door height, kept at 16/9 of the door width m_icon_w.
	 */
	int m_icon_l;
	public ExitCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
                           int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
                           int hey, int hw, int hh, int hew, int heh, int sc, int ec,
                           int type, String t, Paint tp, Widget p, BaseScreen screen,
                           int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_is_draw_detail_line = true;
	}

	protected void init(int x, int y, int w, int h,
                        boolean is_clicked, int color) {
		// The shadow widths are assigned after super.init, so these values are the ones in effect
		// when init returns, even if the base assigns its own.
		super.init(x, y, w, h, is_clicked, color);
		
		m_shadow_sw = 2;
		m_shadow_bw = 3;
	}

	protected void generate_icon(int x, int y, int w, int h) {
		 // Example: with x = y = 0 and w = h = 100, m_icon_w is 25, m_icon_l 44 and m_icon_h 10,
		 // and (m_basex, m_basey) = (72, 28) is the door's top-right corner, which places the door
		 // at x 47 to 72 and y 28 to 72.
		 m_icon_w = w / 4;
		 m_icon_l = m_icon_w * 16 / 9;
		 m_icon_h = h / 10;

		// delta is the door width divided by Utils.SQRT_TWO and is used for both the x and y
		// offsets, so the slanted copy leans along a 45-degree diagonal.
		int delta = (int) (m_icon_w / Utils.SQRT_TWO);

		m_basex = w / 2 + x + m_icon_w / 2 + m_icon_h;
		m_basey = h / 2 + y - m_icon_l / 2;
		m_icon = new Path();

	 	// door body
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex - m_icon_w, m_basey);
		m_icon.lineTo(m_basex - m_icon_w, m_basey + m_icon_l);
		m_icon.lineTo(m_basex, m_basey + m_icon_l);
		m_icon.lineTo(m_basex, m_basey);

		// 3D door border
	 	m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex - delta, m_basey + delta);
		m_icon.lineTo(m_basex - delta, m_basey + delta + m_icon_l);
		m_icon.lineTo(m_basex, m_basey + m_icon_l);
		m_icon.lineTo(m_basex, m_basey);

	 	// door button
		int r = m_icon_h / 3;
		RectF rf = new RectF(m_basex - delta, m_basey + delta + m_icon_l / 2 - r,
		 		m_basex - delta +r * 2, m_basey + delta + m_icon_l / 2 + r);
	 	// arcTo with forceMoveTo true starts a new contour, and the 359-degree sweep leaves a
	 	// small gap that the next lineTo closes by returning to the arc's start at the oval's
	 	// rightmost point; the knob's left edge rests on the slanted door edge.
	 	m_icon.arcTo(rf, 0, 359, true);
	 	m_icon.lineTo(m_basex - delta +r * 2, m_basey + delta + m_icon_l / 2 );

		 // stick
		m_icon.moveTo(m_basex - m_icon_w, m_basey + m_icon_l / 2);
		m_icon.lineTo(m_basex - m_icon_w - m_icon_h, m_basey + m_icon_l / 2 - m_icon_h);
		m_icon.lineTo(m_basex - m_icon_w - m_icon_h, 
					m_basey + m_icon_l / 2 - m_icon_h / 2);
		m_icon.lineTo(m_basex - m_icon_w - m_icon_h * 3,
				m_basey + m_icon_l / 2 - m_icon_h / 2);
		m_icon.lineTo(m_basex - m_icon_w - m_icon_h * 3,
				m_basey + m_icon_l / 2 + m_icon_h / 2);
		m_icon.lineTo(m_basex - m_icon_w - m_icon_h, m_basey + m_icon_l / 2 + m_icon_h / 2);
		m_icon.lineTo(m_basex - m_icon_w - m_icon_h, m_basey + m_icon_l / 2 + m_icon_h);
		m_icon.lineTo(m_basex - m_icon_w, m_basey + m_icon_l / 2);

		// must close, useful for fill mode
		m_icon.close();
	}

	protected void draw_icon_shadow(Canvas c) {
		// Each line below repeats an edge of the arrow built in generate_icon, so any change to
		// the arrow's coordinates there needs the same change here.
		m_icon_line_paint.setStrokeWidth(m_shadow_sw);

		// lower shadow
		m_icon_line_paint.setColor(m_icondownc);
		c.drawLine(m_basex - m_icon_w - m_icon_h, m_basey + m_icon_l / 2 + m_icon_h,
				m_basex - m_icon_w, m_basey + m_icon_l / 2, m_icon_line_paint);
		c.drawLine(m_basex - m_icon_w - m_icon_h * 3, m_basey + m_icon_l / 2 + m_icon_h / 2,
				m_basex - m_icon_w - m_icon_h, m_basey + m_icon_l / 2 + m_icon_h / 2, m_icon_line_paint);

		// upper shadow
		m_icon_line_paint.setColor(m_iconupc);
		c.drawLine(m_basex - m_icon_w, m_basey + m_icon_l / 2, 
				m_basex - m_icon_w - m_icon_h, m_basey + m_icon_l / 2 - m_icon_h, m_icon_line_paint);
		c.drawLine(m_basex - m_icon_w - m_icon_h, m_basey + m_icon_l / 2 - m_icon_h / 2,
				m_basex - m_icon_w - m_icon_h * 3, m_basey + m_icon_l / 2 - m_icon_h / 2, m_icon_line_paint);
	}
}
