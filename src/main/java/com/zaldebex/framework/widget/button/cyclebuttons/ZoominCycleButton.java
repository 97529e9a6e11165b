/*
 * Draws a zoom-in icon, a magnifier with a plus sign, for a cycle button. generate_icon turns the
 * button box into a Path for a ring with a handle toward the lower left, and builds two crossing
 * rectangles at the ring's centre. draw_icon_shadow then fills those rectangles and draws embossed
 * edges around them. It reads the rectangles that generate_icon creates, so generate_icon must run
 * first.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class ZoominCycleButton extends CycleButton {
	Rect rect_vertical, rect_horizontal;
	public ZoominCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
            int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
            int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type, 
            String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw
              , hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
    }

	@Override
	protected void init(int x, int y, int w, int h, boolean is_clicked, int color) {
        super.init(x, y, w, h, is_clicked, color);
        // These are set after super.init so these shadow widths replace whatever the base init
        // assigned.
        m_shadow_sw = 2;
        m_shadow_bw = 3;
	}

	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		m_icon_w = w / 2;
		m_icon_h = h / 10;
		int icon_ed = m_icon_w / 4;
		int icon_d = (int) (m_icon_h / Utils.SQRT_TWO);
		
		// r^2 - (dh + d)^2 = dh^2
		// r^2 - 2*dh^2 - 2*dh * d - d^2 = 0
		double r = (m_icon_w - icon_ed) / 2.0;
		double d = r / 3;
		// dw and dh are the sideways and downward offsets from the ring centre to the point where
		// the handle joins the ring. The equation above is dw^2 + dh^2 = r^2, solved for dh, which
		// gives (sqrt(2r^2 - d^2) - d) / 2. For a 100x100 box this gives r = 19, d ≈ 6.33, dh ≈
		// 9.89 and dw ≈ 16.22.
		double dh = (Math.sqrt(r*r - d*d/2) - d/Utils.SQRT_TWO) / Utils.SQRT_TWO;
		double dw = dh + d;
		
		m_basex = w / 2 + x - icon_d/2 - m_icon_h - icon_ed;
		m_basey = h / 2 + y - icon_d/2 + m_icon_h + icon_ed;
		// The ring box is placed so that its centre lies dw right of and dh above the handle end.
		// For a 100x100 box at the origin, base is (25, 69) and the box starts at (34, 29).
		int sx = m_basex + icon_ed + (int) dw - (int)r;
		int sy = m_basey - icon_ed - (int) dh - (int)r;
  		m_icon = new Path();
  		m_icon.moveTo(m_basex, m_basey);
  		m_icon.lineTo(m_basex + icon_ed, m_basey - icon_ed);
  		RectF rf = new RectF(sx, sy, (int)r*2 + sx, (int)r*2+sy);
  		float ang = (float) (Math.asin(dh / r) * 180 / Math.PI);
  		// The arc starts at the handle joint below and left of the centre (180 - ang). It sweeps
  		// clockwise 270 + 2*ang degrees and ends at the mirror point across the handle diagonal.
  		// With forceMoveTo set to true, the arc begins as a new contour instead of being joined by
  		// a line.
  		m_icon.arcTo(rf, 180-ang, 270+2*ang, true);
  		m_icon.lineTo(m_basex + icon_d, m_basey + icon_d);
  		m_icon.quadTo(m_basex, m_basey + icon_d, m_basex, m_basey);
  		m_icon.close();
  		
  		int center_h = m_icon_h * 3 / 4;
  		// The bars are about center_h thick and inset by center_h from the ring box. In the
  		// example they are (41,45)-(65,51) and (50,36)-(56,60).
  		rect_horizontal = new Rect((int)rf.left+ center_h, (int)rf.top + (int)r- center_h/2, (int)rf.left-center_h + (int)r*2, (int)rf.top+ (int)r + center_h/2);
  		rect_vertical = new Rect((int)rf.left+ (int)r- center_h/2, (int)rf.top+center_h, (int)rf.left+ (int)r+ center_h/2, (int)rf.top-center_h + (int)r*2);
	}

	@Override
	protected void draw_icon_shadow(Canvas c) {
		//draw icon shadow on area self
  		m_area_paint.setColor(m_backc);
		c.drawRect(rect_horizontal, m_area_paint);
		c.drawRect(rect_vertical, m_area_paint);
		// The bottom edges use the colour the line paint has on entry. The stretch under the
		// vertical bar is skipped, so the outline traces the cross.
		c.drawLine(rect_horizontal.left, rect_horizontal.bottom, rect_vertical.left, rect_horizontal.bottom, m_icon_line_paint);
		c.drawLine(rect_vertical.left, rect_vertical.bottom, rect_vertical.right, rect_vertical.bottom, m_icon_line_paint);
		c.drawLine(rect_vertical.right, rect_horizontal.bottom, rect_horizontal.right, rect_horizontal.bottom, m_icon_line_paint);
  		m_icon_line_paint.setColor(m_iconupc);
		c.drawLine(rect_horizontal.left, rect_horizontal.top, rect_vertical.left, rect_horizontal.top, m_icon_line_paint);
		c.drawLine(rect_vertical.left, rect_vertical.top, rect_vertical.right, rect_vertical.top, m_icon_line_paint);
		c.drawLine(rect_vertical.right, rect_horizontal.top, rect_horizontal.right, rect_horizontal.top, m_icon_line_paint);
	}
}
