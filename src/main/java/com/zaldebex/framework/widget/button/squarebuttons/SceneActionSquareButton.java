/*
 * Builds a square button labelled with the action string. Its icon is the same head-and-shoulders
 * figure as the online head button, with a right-pointing arrow drawn beside it. generate_icon
 * reuses the m_icon_w and m_icon_h fields with new values for the arrow's proportions.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class SceneActionSquareButton extends SquareButton {
	public SceneActionSquareButton(boolean can_press, int s_sx,
			int s_sy, int s_ex, int s_ey, int s_w, int s_h,
			int s_exp_w, int s_exp_h, int h_sx, int h_sy, int h_ex,
			int h_ey, int h_w, int h_h, int h_exp_w, int h_exp_h,
			int exp_l, int exp_t, int exp_r, String t, Paint text_p,
			Widget parent, BaseScreen screen, int[] extra_param) {
		super(can_press, s_sx, s_sy, s_ex, s_ey, s_w, s_h,
				s_exp_w, s_exp_h, h_sx, h_sy, h_ex, h_ey, h_w, h_h,
				h_exp_w, h_exp_h, exp_l, exp_t, exp_r, t, text_p, parent, screen,
				extra_param);
		text = _S(R.string.action);
		m_is_draw_detail_line = true;
	}

	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		m_icon_h = w / 10;
		int r = w / 4;
		int sr = w / 8;
		m_basex = x + r + m_icon_h;
		m_basey = w*2/3 + y - r - sr - m_icon_h;
		m_icon = new Path();
		m_icon.arcTo(new RectF(m_basex-sr, m_basey-sr, m_basex+sr, m_basey+sr), 0, 359, true);
		m_icon.lineTo(m_basex+sr, m_basey);
		// Takes the top half of an oval under the head for the shoulders, matching the figure in
		// the online head button.
		m_icon.arcTo(new RectF(m_basex-r, m_basey+sr, m_basex+r, m_basey+sr+r*2), 180, 180, true);
		m_icon.lineTo(m_basex-r, m_basey+sr+r);
		
		// The fields are reassigned here, and the arrow now scales with the height as well as the
		// width. For w=120, h=150 this gives m_icon_w=40 and m_icon_h=10.
		m_icon_w = w/3;
		m_icon_h = h/15;
		// This places the arrow tip at x+107 in the example, 40 px right of its tail, and 10 px
		// below the head centre.
		m_basex += sr + r + m_icon_w/2;
		m_basey += m_icon_h;
		m_icon.moveTo(m_basex, m_basey);
		// Traces the arrow head 5·m_icon_h tall and the shaft 2·m_icon_h thick, both ending at the
		// tip.
		m_icon.lineTo(m_basex-m_icon_w/2, m_basey+m_icon_h*5/2);
		m_icon.lineTo(m_basex-m_icon_w/2, m_basey+m_icon_h);
		m_icon.lineTo(m_basex-m_icon_w, m_basey+m_icon_h);
		m_icon.lineTo(m_basex-m_icon_w, m_basey-m_icon_h);
		m_icon.lineTo(m_basex-m_icon_w/2, m_basey-m_icon_h);
		m_icon.lineTo(m_basex-m_icon_w/2, m_basey-m_icon_h*5/2);
		m_icon.lineTo(m_basex, m_basey);
		m_icon.close();
		
	}
	
}
