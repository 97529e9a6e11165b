/*
 * Builds a square button whose icon is a figure, a round head over half-oval shoulders, with a
 * small tilted polygon beside it. Every size comes from the width, including the vertical base, so
 * the height does not change the figure.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class OnlineDefHeadSquareButton extends SquareButton {
	public OnlineDefHeadSquareButton(boolean can_press, int s_sx,
			int s_sy, int s_ex, int s_ey, int s_w, int s_h,
			int s_exp_w, int s_exp_h, int h_sx, int h_sy, int h_ex,
			int h_ey, int h_w, int h_h, int h_exp_w, int h_exp_h,
			int exp_l, int exp_t, int exp_r, String t, Paint text_p,
			Widget parent, BaseScreen screen, int[] extra_param) {
		super(can_press, s_sx, s_sy, s_ex, s_ey, s_w, s_h,
				s_exp_w, s_exp_h, h_sx, h_sy, h_ex, h_ey, h_w, h_h,
				h_exp_w, h_exp_h, exp_l, exp_t, exp_r, t, text_p, parent, screen,
				extra_param);
		m_is_draw_detail_line = true;
	}
	
	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		// For w=120 this gives m_icon_h=12, r=30 and sr=15, with the head centred at (x+42, y+23).
		m_icon_h = w / 10;
		int r = w / 4;
		int sr = w / 8;
		m_basex = x + r + m_icon_h;
		m_basey = w*2/3 + y - r - sr - m_icon_h;
		
		m_icon = new Path();
		m_icon.arcTo(new RectF(m_basex-sr, m_basey-sr, m_basex+sr, m_basey+sr), 0, 359, true);
		m_icon.lineTo(m_basex+sr, m_basey);
		// Takes the top half of an oval 2r wide, placed directly under the head, to draw the
		// shoulders.
		m_icon.arcTo(new RectF(m_basex-r, m_basey+sr, m_basex+r, m_basey+sr+r*2), 180, 180, true);
		m_icon.lineTo(m_basex-r, m_basey+sr+r);
		
		// The offset is divided by BaseApp.SQRT_TWO so that equal x and y steps of icon_d give a
		// diagonal of length m_icon_h.
		int icon_d = (int)( (float)m_icon_h / BaseApp.SQRT_TWO );
		int delta = r * 3 / 4;
		// Moves the base right by r, so the polygon starts at the shoulder's right edge, level
		// with the head centre.
		m_basex += r;
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex-icon_d, m_basey+icon_d);
		m_icon.lineTo(m_basex-icon_d+delta/2, m_basey+icon_d+delta);
		m_icon.lineTo(m_basex-icon_d+delta*2, m_basey+icon_d-delta/2);
		m_icon.lineTo(m_basex-icon_d*2+delta*2, m_basey-delta/2);
		// Math.sqrt(2·m_icon_h²) is m_icon_h·√2; for m_icon_h=12 it truncates to 16.
		m_icon.lineTo(m_basex-icon_d*2/3+delta/2, m_basey+icon_d*2/3+delta-(int)Math.sqrt(m_icon_h*2*m_icon_h));
		m_icon.lineTo(m_basex, m_basey);
		m_icon.close();
		
	}

}
