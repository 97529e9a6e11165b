/*
 * Builds a beach-labelled square button whose icon is a parasol, with a small cap, a scalloped
 * canopy and a pole, tilted 15°, above a zigzag wave line.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class SceneBeachSquareButton extends SquareButton {
	public SceneBeachSquareButton(boolean can_press, int s_sx,
			int s_sy, int s_ex, int s_ey, int s_w, int s_h,
			int s_exp_w, int s_exp_h, int h_sx, int h_sy, int h_ex,
			int h_ey, int h_w, int h_h, int h_exp_w, int h_exp_h,
			int exp_l, int exp_t, int exp_r, String t, Paint text_p,
			Widget parent, BaseScreen screen, int[] extra_param) {
		super(can_press, s_sx, s_sy, s_ex, s_ey, s_w, s_h,
				s_exp_w, s_exp_h, h_sx, h_sy, h_ex, h_ey, h_w, h_h,
				h_exp_w, h_exp_h, exp_l, exp_t, exp_r, t, text_p, parent, screen,
				extra_param);
		text = _S(R.string.beach);
		m_is_draw_detail_line = true;
	}
	
	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		int g = w / 15;//表示gap的意思
		if(g==0){
			g = Utils.get_line_unit(w,h)*2;
		}
		int icon_w = w - g*2;
		// For w=h=90: g=6, icon_w=78, icon_h=48, br=39, sr=16, centre (x+45, y+51), and the wave
		// baseline is at y+54.
		int icon_h = h*2/3 - g*2;//wave_h
		
		int br = icon_w/2;
		int sr = br * 5/ 12;
		int basex = x + g + icon_w/2;
		int basey = g*2 + y + br;
		// Places the canopy's left end where the 210° arc below starts, so that the last quad
		// curve can return to it and close the canopy.
		int bx = basex - (int)(br*BaseApp.SIN_60);
		int by = basey - (int)(br*BaseApp.COS_60);
		
		m_icon = new Path();
		m_icon.moveTo(basex-sr, basey-br+sr);
		// The half-circle cap sits on top of the canopy, and the moveTo before it is at its 180°
		// start point.
		m_icon.arcTo( new RectF(basex-sr , basey-br , basex+sr, basey-br+sr*2), 180, 180);
		
		m_icon.moveTo(bx, by);
		m_icon.arcTo( new RectF(basex-br, basey-br, basex+br, basey+br), 210, 120, true);
		// Three quad curves bow up by g between the canopy ends and the cap, which gives the
		// scalloped underside.
		m_icon.quadTo(basex+sr+(br-sr)/2, basey-br+sr-g, basex+sr, basey-br+sr);
		m_icon.quadTo(basex, basey-br+g, basex-sr, basey-br+sr);
		m_icon.quadTo(basex-sr-(br-sr)/2, basey-br+sr-g, bx, by);
		m_icon.close();
		
		m_icon.moveTo(basex, basey-br+sr);
		m_icon.lineTo(basex, y + g + icon_h);
		
		// The rotation about the canopy centre applies only to what has been added so far. The
		// waves are added afterwards so they stay level.
		Matrix m = new Matrix();
		m.setRotate(-15f, basex, basey);
		m_icon.transform(m);
		
		// Alternates points along the baseline with peaks g above it, in steps of g, from br−g
		// left of the centre to 6g right of it.
		m_icon.moveTo(basex-br+g, y + g + icon_h);
		m_icon.lineTo(basex, y + g + icon_h);
		m_icon.lineTo(basex+g, y + g + icon_h - g);
		m_icon.lineTo(basex+g*2, y + g + icon_h);
		m_icon.lineTo(basex+g*3, y + g + icon_h - g);
		m_icon.lineTo(basex+g*4, y + g + icon_h);
		m_icon.lineTo(basex+g*5, y + g + icon_h - g);
		m_icon.lineTo(basex+g*6, y + g + icon_h);
	}

}
