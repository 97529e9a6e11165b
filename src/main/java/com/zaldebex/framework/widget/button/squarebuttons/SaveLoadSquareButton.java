/*
 * Builds a square button whose icon is a downward arrow for save or an upward arrow for load. The
 * arrow is the filled icon path. A second, wider outline, icon_inner, is stroked around it by
 * draw_icon_shadow. Both paths are built in the save orientation and, for load, rotated 180°
 * together.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;

public class SaveLoadSquareButton extends SquareButton {
	boolean m_is_save;
	
	public SaveLoadSquareButton(boolean can_press, int s_sx,
			int s_sy, int s_ex, int s_ey, int s_w, int s_h,
			int s_exp_w, int s_exp_h, int h_sx, int h_sy, int h_ex,
			int h_ey, int h_w, int h_h, int h_exp_w, int h_exp_h,
			int exp_l, int exp_t, int exp_r, String t, Paint text_p,
			Widget parent, BaseScreen screen, int[] extra_param, boolean is_save) {
		super(can_press, s_sx, s_sy, s_ex, s_ey, s_w, s_h,
				s_exp_w, s_exp_h, h_sx, h_sy, h_ex, h_ey, h_w, h_h,
				h_exp_w, h_exp_h, exp_l, exp_t, exp_r, t, text_p, parent, screen,
				extra_param);
		m_is_save = is_save;
		if(m_screen != null){
		}
		m_is_draw_detail_line = true;
    }

	@Override
	protected void generate_icon(int x, int y, int w, int h) {
		// For w=80, h=90: m_icon_h=10, m_icon_w=15, the tip sits at (x+40, y+55), the head's base
		// is 15 px above it with a half-width of 15, and the shaft is 10 wide.
		m_icon_h = w / 8;
		m_icon_w = m_icon_h * 3 / 2;
		m_basex = w / 2 + x;
		m_basey = h*2/3 + y - m_icon_h/2;
		m_icon = new Path();
		m_icon.moveTo(m_basex, m_basey);
		m_icon.lineTo(m_basex-m_icon_h*3/2, m_basey-m_icon_h*3/2);
		m_icon.lineTo(m_basex-m_icon_h/2, m_basey-m_icon_h*3/2);
		m_icon.lineTo(m_basex-m_icon_h/2, m_basey-m_icon_h*3/2-m_icon_w);
		// A quad curve rounds the top of the shaft.
		m_icon.quadTo(m_basex, m_basey-m_icon_h*2-m_icon_w, m_basex+m_icon_h/2, m_basey-m_icon_h*3/2-m_icon_w);
		m_icon.lineTo(m_basex+m_icon_h/2, m_basey-m_icon_h*3/2);
		m_icon.lineTo(m_basex+m_icon_h*3/2, m_basey-m_icon_h*3/2);
		m_icon.lineTo(m_basex, m_basey);
		m_icon.close();
		
		icon_inner = new Path();
		icon_inner.moveTo(m_basex-m_icon_h*3/2, m_basey-m_icon_h*3/4);
		// Four quad curves trace a wider rounded outline around the arrow, which closes in a point
		// below its tip.
		icon_inner.quadTo(m_basex-m_icon_h*3, m_basey-m_icon_h*9/4, m_basex-m_icon_h, m_basey-m_icon_h*2);
		icon_inner.quadTo(m_basex-m_icon_h, m_basey-m_icon_h*5/2-m_icon_w, m_basex, m_basey-m_icon_h*5/2-m_icon_w);
		icon_inner.quadTo(m_basex+m_icon_h, m_basey-m_icon_h*5/2-m_icon_w, m_basex+m_icon_h, m_basey-m_icon_h*2);
		icon_inner.quadTo(m_basex+m_icon_h*3, m_basey-m_icon_h*9/4, m_basex+m_icon_h*3/2, m_basey-m_icon_h*3/4);
		icon_inner.lineTo(m_basex, m_basey+m_icon_h*2/3);
		icon_inner.lineTo(m_basex-m_icon_h*3/2, m_basey-m_icon_h*3/4);
		icon_inner.close();
		// Rotation must come after both paths are built so that they stay aligned. The pivot lies
		// about midway up the arrow (y+41 in the example above), so the arrow flips in place.
		if(!m_is_save){
			Matrix m = new Matrix();
			m.setRotate(180.0f, m_basex, m_basey-m_icon_h*3/4-m_icon_w/2);
			m_icon.transform(m);
			icon_inner.transform(m);
		}
	}
	
	Path icon_inner;
	@Override
	protected void draw_icon_shadow(Canvas canvas){
		// Sets the stroke width and colour on the shared m_icon_line_paint before stroking the
		// outline, so these settings stay on that paint after the call.
		m_icon_line_paint.setStrokeWidth(m_shadow_sw);
		m_icon_line_paint.setColor(m_iconupc);
		canvas.drawPath(icon_inner, m_icon_line_paint);
	}
	
	@Override
	protected void draw_icon_text(Canvas canvas){
		// Draws the inherited text first, then also draws text into m_text_rect through
		// BitmapUtils.
		super.draw_icon_text(canvas);
		BitmapUtils.draw_text(text, canvas, m_text_paint, m_text_rect, m_text_gap_rate
				, m_text_up_color, m_text_down_color, true, 0.0f);
	}
}
