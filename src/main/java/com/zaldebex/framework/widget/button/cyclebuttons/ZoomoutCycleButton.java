/*
 * Draws a zoom-out icon, a magnifier with a minus sign, for a cycle button. The geometry mirrors
 * the zoom-in icon so that the handle points to the lower right, and a single centred bar replaces
 * the plus. generate_icon must run before draw_icon_shadow, which reads the bar rectangle that
 * generate_icon creates.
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

public class ZoomoutCycleButton extends CycleButton {
	Rect rect_center;
	public ZoomoutCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
            int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
            int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type, 
            String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw
              , hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
    }

	@Override
	protected void init(int x, int y, int w, int h, boolean is_clicked, int color) {
        super.init(x, y, w, h, is_clicked, color);
        // These are assigned after super.init so they override the base shadow widths.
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
		double dh = (Math.sqrt(r*r - d*d/2) - d/Utils.SQRT_TWO) / Utils.SQRT_TWO;
		double dw = dh + d;
		
		// Adding m_icon_w moves the base to the right so the handle slopes toward the lower right.
		// A 100x100 box at the origin gives base (75, 69) and a ring box starting at (28, 29).
		m_basex = w / 2 + x - icon_d/2 - m_icon_h - icon_ed + m_icon_w;
		m_basey = h / 2 + y - icon_d/2 + m_icon_h + icon_ed;
		int sx = m_basex - icon_ed - (int) dw - (int)r;
		int sy = m_basey - icon_ed - (int) dh - (int)r;
  		m_icon = new Path();
  		m_icon.moveTo(m_basex, m_basey);
  		m_icon.lineTo(m_basex - icon_ed, m_basey - icon_ed);
  		RectF rf = new RectF(sx, sy, (int)r*2 + sx, (int)r*2+sy);
  		float ang = (float) (Math.asin(dh / r) * 180 / Math.PI);
  		// The arc starts at the handle joint below and right of the centre (ang). The negative
  		// sweep runs counter-clockwise, which mirrors the zoom-in arc.
  		m_icon.arcTo(rf, ang, -270-2*ang, true);
  		m_icon.lineTo(m_basex - icon_d, m_basey + icon_d);
  		m_icon.quadTo(m_basex, m_basey + icon_d, m_basex, m_basey);
  		m_icon.close();
  		
  		int center_h = m_icon_h * 3 / 4;
  		// Only the horizontal bar is built, about center_h thick and inset by center_h from the
  		// ring box.
  		rect_center = new Rect((int)rf.left+ center_h, (int)rf.top + (int)r- center_h/2, (int)rf.left-center_h + (int)r*2, (int)rf.top+ (int)r + center_h/2);
	}

	@Override
	protected void draw_icon_shadow(Canvas c) {
		//draw icon shadow on area self
  		m_area_paint.setColor(m_backc);
		c.drawRect(rect_center, m_area_paint);
		// The bottom edge uses the colour the line paint has on entry, and the top edge uses
		// m_iconupc.
		c.drawLine(rect_center.left, rect_center.bottom, rect_center.right, rect_center.bottom, m_icon_line_paint);
  		m_icon_line_paint.setColor(m_iconupc);
		c.drawLine(rect_center.left, rect_center.top, rect_center.right, rect_center.top, m_icon_line_paint);
	}
}
