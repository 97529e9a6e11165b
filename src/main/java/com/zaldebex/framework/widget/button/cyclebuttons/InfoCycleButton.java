/*
 * Builds an icon of two nested ovals with a smaller oval and a dot stacked below them, and writes
 * the letter i inside the inner oval. generate_icon keeps the inner and outer rectangles in fields
 * because draw_icon_text reads rf_inner, so generate_icon has to run before draw_icon_text.
 */
package com.zaldebex.framework.widget.button.cyclebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class InfoCycleButton extends CycleButton {
	RectF rf_inner, rf_outer;
	Paint m_tag_paint = new Paint();
	public InfoCycleButton(boolean v, int vsx, int vsy, int vex, int vey,
                           int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
                           int hey, int hw, int hh, int hew, int heh, int sc, int ec,
                           int type, String t, Paint tp, Widget p, BaseScreen screen, int[] cs) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh,
				hew, heh, sc, ec, type, t, tp, p, screen, cs);

		m_tag_paint.setAntiAlias(true);
	}

	protected void generate_icon(int x, int y, int w, int h) {
		// Example: with x = y = 0 and w = h = 100, sr is 20, icon_h 5, br 25, ssr 6 and cy 44, so
		// the inner oval spans x 20 to 80 and y 24 to 64, and the outer one spans x 13 to 87 and y
		// 19 to 69.
		int sr = w / 5;
		int icon_h = w / 20;
		// w / 20 is 0 for any w below 20, so in that case the ring thickness falls back to twice
		// Utils.get_line_unit.
		if (icon_h == 0) {
			icon_h = Utils.get_line_unit(w, h) * 2;
		}
		int br = sr + icon_h;
		int ssr = sr / 3;
		int cx = x + w / 2;
		int cy = h / 2 + y - ssr;

		// main body
		rf_inner = new RectF(cx - sr * 3 / 2, cy - sr, cx + sr * 3 / 2, cy + sr);
		rf_outer = new RectF(cx - br * 3 / 2, cy - br, cx + br * 3 / 2, cy + br);

		// information sign
		cy += br + ssr;
		RectF rf_small_up = new RectF(cx - ssr * 3 / 2, cy - ssr, cx + ssr * 3 / 2, cy + ssr);
		
		int ssr2 = ssr / 2;
		// ssr2 is 0 whenever ssr is below 2, which means sr below 6, so the dot size falls back to
		// one line unit.
		if (ssr2 == 0) {
			ssr2 = Utils.get_line_unit(w, h);
		}
		cy += ssr + ssr2;
		RectF rf_small_down = new RectF(cx - ssr2, cy - ssr2, cx + ssr2, cy + ssr2);

		m_icon = new Path();

		m_icon.addOval(rf_inner, Path.Direction.CW);
		m_icon.addOval(rf_outer, Path.Direction.CW);
		m_icon.addOval(rf_small_up, Path.Direction.CW);
		m_icon.addOval(rf_small_down, Path.Direction.CW);

		// must close, useful for fill mode
		m_icon.close();
	}

	protected void draw_icon_text(Canvas c) {
		// The letter is fitted into the integer bounds of rf_inner, using the antialiased
		// m_tag_paint and passing m_backupc as the color argument.
		BitmapUtils.draw_text("i", c, m_tag_paint, new Rect(
				(int) rf_inner.left, (int) rf_inner.top, 
				(int) rf_inner.right, (int) rf_inner.bottom), 0, 
				m_backupc, -1, true, 0);
	}
}
