/*
 * Builds a square button whose icon is drawn as a notched bar ending in a ring, and whose label
 * and effect follow a login flag. set_login_flag picks one of two caller-supplied strings and
 * turns the press effect on only in the login state. generate_icon sizes every part of the shape
 * from the width alone.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class LoginSquareButton extends SquareButton{
	boolean m_is_login = true;
	
	public boolean get_login_flag(){
		return m_is_login;
	}
	
	/**
	 * Both strings are chosen here, so a caller switching state must pass both labels each time.
	 * m_draw_effect follows the flag.
	 */
	public void set_login_flag(boolean b, String text_login, String text_logout){
		m_is_login = b;
		m_draw_effect = m_is_login;
		text = m_is_login ? text_login : text_logout;
	}
	
	public LoginSquareButton(boolean can_press, int s_sx, int s_sy,
			int s_ex, int s_ey, int s_w, int s_h,
			int s_exp_w, int s_exp_h,
			int h_sx, int h_sy, int h_ex, int h_ey,
			int h_w, int h_h, int h_exp_w, int h_exp_h,
			int exp_l, int exp_t, int exp_r, String t,
			Paint text_p, Widget parent, BaseScreen screen,
			int extra_param[]){
		super(can_press, s_sx, s_sy, s_ex, s_ey, s_w, s_h,
				s_exp_w, s_exp_h, h_sx, h_sy, h_ex, h_ey,
				h_w, h_h, h_exp_w, h_exp_h,
				exp_l, exp_t, exp_r, t, text_p, parent, screen, extra_param);
		m_is_draw_detail_line = true;
    }
	
	@Override
	protected void generate_icon(int x, int y, int w, int h){
		m_icon_w = w/3;
		m_icon_h = w/15;
		// The ring has outer radius r and inner radius sr, so its thickness is m_icon_h; e.g. w=90
		// gives m_icon_w=30, m_icon_h=6, r=15, sr=9.
		int r = w/6;
		int sr = r - m_icon_h;
		int icon_dy = m_icon_h/2;
		// By Pythagoras, icon_dx is where a bar of half-height icon_dy meets the outer circle; for
		// r=15 and icon_dy=3 it is sqrt(216), truncated to 14.
		int icon_dx = (int)Math.sqrt( (double)(r*r - icon_dy*icon_dy) );
		m_basex = w*2/3 + x;
		m_basey = h/3 + y;
		
		//m_icon_w和m_icon_h在这里只是比例单位，可能会大于或小于它们名字的意义
		m_icon = new Path();
		m_icon.moveTo(m_basex -icon_dx, m_basey -icon_dy);//first move
		// Walks the bar's top edge leftward, raising teeth of height m_icon_h and m_icon_h/2 at
		// fixed multiples of m_icon_h.
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h*3, m_basey -icon_dy);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h*3, m_basey -icon_dy -m_icon_h);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h*5/2, m_basey -icon_dy -m_icon_h);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h*5/2, m_basey -icon_dy);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h*3/2, m_basey -icon_dy);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h*3/2, m_basey -icon_dy -m_icon_h/2);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h, m_basey -icon_dy -m_icon_h/2);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w +m_icon_h, m_basey -icon_dy);
		m_icon.lineTo(m_basex -icon_dx -m_icon_w, m_basey -icon_dy);
		// Curves the bar's left end round to its bottom edge instead of squaring it off.
		m_icon.quadTo(m_basex -icon_dx -m_icon_w -icon_dy, m_basey, m_basex -icon_dx -m_icon_w, m_basey-icon_dy+m_icon_h);
		m_icon.lineTo(m_basex -icon_dx, m_basey +icon_dy);
		// forceMoveTo starts a separate, nearly full 359° circle, and the lineTo back to its 0°
		// point closes the gap. The inner circle repeats this pattern.
		m_icon.arcTo(new RectF(m_basex -r, m_basey -r, m_basex +r, m_basey +r), 0.0f, 359, true);
		m_icon.lineTo(m_basex +r, m_basey);
		m_icon.arcTo(new RectF(m_basex -sr, m_basey -sr, m_basex +sr, m_basey +sr), 0.0f, 359, true);
		m_icon.lineTo(m_basex +sr, m_basey);
		m_icon.close();
	}
	
}
