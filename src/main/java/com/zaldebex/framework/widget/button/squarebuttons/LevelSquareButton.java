/*
 * Builds a square button whose icon is an m_size-by-m_size grid with a matching "NxN" label
 * underneath. set_extra_param sets the count and rebuilds the label. generate_icon lays out the
 * grid and a text strip from the bounds it is given, and draw_icon_text paints the label into that
 * strip.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;

public class LevelSquareButton extends SquareButton {
	public LevelSquareButton(boolean can_press, int s_sx, int s_sy,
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
		text = String.valueOf(m_size) + "x" + String.valueOf(m_size);
		m_text_gap_rate = 12;
	}
	
	@Override
	public void set_extra_param(int p){
		m_size = p;
		// The path keeps the old grid until generate_icon runs again, because only that method
		// reads m_size.
		text = String.valueOf(m_size) + "x" + String.valueOf(m_size);
	}
	
	int m_size = 1;
	
	int lx, ly;
	int icon_d;
	Rect m_text_rect;
	
	@Override
	protected void generate_icon(int x, int y, int w, int h){
		// The grid takes two thirds of the width, and the bottom fifth of the height is kept for
		// the label; e.g. w=90, h=100 gives a 60-wide square at (x+15, y+10) and a text strip from
		// y+80 to y+100.
		m_icon_w = w * 2 / 3;
		icon_d = h / 5;
		m_basex = (w - m_icon_w) / 2 + x;
		m_basey = (h - icon_d - m_icon_w) / 2 + y;
		lx = x;
		ly = y + h - icon_d;
		m_text_rect = new Rect(lx, ly, lx+w, ly+icon_d);
		
		m_icon = new Path();
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + m_icon_w, m_basey + m_icon_w);
		m_icon.lineTo(m_basex + m_icon_w, m_basey);
		m_icon.lineTo(m_basex, m_basey);
		// With 60 px and size 3, unit=20 and inner lines fall at +20 and +40. Size 1 skips the
		// loop and leaves only the outline.
		float unit = ( (float)m_icon_w / (float)m_size );
		int newx;
		int newy;
		for (int i = 1; i < m_size; i++){
			newx = m_basex + (int)(i * unit);
			newy = m_basey + (int)(i * unit);
			m_icon.moveTo(newx, m_basey);
			m_icon.lineTo(newx, m_basey + m_icon_w);
			m_icon.moveTo(m_basex, newy);
			m_icon.lineTo(m_basex + m_icon_w, newy);
		}
		m_icon.close();
    }
	
	@Override
	protected void draw_icon_text(Canvas canvas){
		BitmapUtils.draw_text(text, canvas, m_text_paint, m_text_rect, m_text_gap_rate
				, m_text_up_color, m_text_down_color, true, 0.0f);
	}
		
}
