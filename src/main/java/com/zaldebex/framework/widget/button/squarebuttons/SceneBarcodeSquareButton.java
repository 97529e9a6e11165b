/*
 * Builds a barcode-labelled square button whose icon is six vertical bars laid out on a 17-unit
 * grid, centred horizontally within a margin g.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneBarcodeSquareButton extends SquareButton {
	public SceneBarcodeSquareButton(boolean can_press, int s_sx,
			int s_sy, int s_ex, int s_ey, int s_w, int s_h,
			int s_exp_w, int s_exp_h, int h_sx, int h_sy, int h_ex,
			int h_ey, int h_w, int h_h, int h_exp_w, int h_exp_h,
			int exp_l, int exp_t, int exp_r, String t, Paint text_p,
			Widget parent, BaseScreen screen, int[] extra_param) {
		super(can_press, s_sx, s_sy, s_ex, s_ey, s_w, s_h,
				s_exp_w, s_exp_h, h_sx, h_sy, h_ex, h_ey, h_w, h_h,
				h_exp_w, h_exp_h, exp_l, exp_t, exp_r, t, text_p, parent, screen,
				extra_param);
		text = _S(R.string.barcode);
	}
	
	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		int g = w / 20;//表示gap的意思
		// On very narrow widths, the gap and unit come from Utils.get_line_unit, so they never
		// stay at zero.
		if(g==0) {
			g = Utils.get_line_unit(w,h)*2;
		}
		int icon_h = w*2/3 - g*4;
		int icon_w = w - g*2;
		int r = icon_w/17;//六根条和五个间隔一共17个单位,r是一个单位的长度
		if(r==0){
			r = Utils.get_line_unit(w,h);
		}
		// For w=100: g=5, icon_w=90, r=5, and the 85 px pattern is centred with 2 px to spare,
		// starting at (x+7, y+10) with bars 46 px tall.
		int _x = x + g + (icon_w - r*17)/2;
		int _y = y + g*2;
		m_icon = new Path();
		// Bars are 3, 2, 1, 2, 1 and 3 units wide, each followed by one unit of space, so every _x
		// step is the bar width plus one.
		m_icon.addRect(_x, _y, r*3+_x, _y+icon_h, Path.Direction.CW);
		_x += r * 4;
		m_icon.addRect(_x, _y, r*2+_x, _y+icon_h, Path.Direction.CW);
		_x += r * 3;
		m_icon.addRect(_x, _y, _x+r, _y+icon_h, Path.Direction.CW);
		_x += r * 2;
		m_icon.addRect(_x, _y, r*2+_x, _y+icon_h, Path.Direction.CW);
		_x += r * 3;
		m_icon.addRect(_x, _y, _x+r, _y+icon_h, Path.Direction.CW);
		_x += r * 2;
		m_icon.addRect(_x, _y, r*3+_x, _y+icon_h, Path.Direction.CW);
		m_icon.close();
	}
	

}
