/*
 * Lays out a dialog whose outline has rounded corners, inward-curving sides and a half-circle bump
 * at the top right that holds a close button. init_shape rebuilds this outline on every draw. The
 * constructor derives a gap g and a radius r from the dialog size and places the close and title
 * buttons with them. init_shape reuses the same numbers, so the buttons stay aligned with the
 * outline.
 */
package com.zaldebex.framework.widget.dialog;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.ConfirmCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;

public class BoneDialogWidget extends DialogWidget{

	static final int BONE_DIALOG_R_RATE = 8;
	/**
	 * Field initializers run after the superclass constructor returns, so ewidth is already set
	 * here; with ewidth 400, g is 400/40 = 10.
	 */
	int g = ewidth / (DIALOG_GAP_RATE);
	int r; 
	int basex; // left end of the top arc
	int basey; // left end of the top arc
	
	protected int m_left;
	protected int m_right;
	protected int m_top;
	protected int m_bottom;
	
	protected int m_inner_width;
	protected int m_outer_width;
	protected int m_inner_height;
	
	public Button m_btn_close;
	ClickButton m_btn_title;
	
	
	public void set_title(String t) {
		m_btn_title.text = t;
	}

	/**
	 * A null processor installs a default that hides this dialog with its animation; any other
	 * processor replaces that behaviour.
	 */
	public void set_close_otp(OnTouchProcessor otp){
		if(otp == null){
			m_btn_close.set_otp(new OnTouchProcessor() {
				@Override
				public void on_touch(Widget w) {
					BoneDialogWidget.this.hide(true);
				}
			});
		}else{
			m_btn_close.set_otp(otp);
		}
	}

	public BoneDialogWidget(boolean v, int vsx, int vsy, int vex,
			int vey, int vw, int vh, int vew, int veh, int hsx, int hsy,
			int hex, int hey, int hw, int hh, int hew, int heh, int sc,
			int ec, int type, String tt, Paint p, Widget pw,
			BaseScreen base_screen, int[] cs, int sa) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey,
				hw, hh, hew, heh, sc, ec, type, tt, p, pw, base_screen, cs, sa);
		
		// Widths under 40 (for g) or under 8 (for r) divide to zero, so each falls back to a
		// multiple of the line unit.
		if (g <= 0) {
			g = Utils.get_line_unit(ewidth, eheight);
		}
		r = ewidth / BONE_DIALOG_R_RATE;
		if (r <= 0) {
			r = 2 * Utils.get_line_unit(ewidth, eheight);
		}
		
		// With ewidth 400, r is 50, basex is 400 - 20 - 150 = 230, m_left is 60, m_right is 340
		// and m_inner_height is eheight - 160.
		basex = ewidth - g * 2 - r * 3;
		basey = r;
		
		m_left = g + r;
		m_right = ewidth - g - r;
		m_top = g + r * 2;
		m_bottom = eheight - r * 2 - g;
		
		m_inner_width = m_right - m_left;
		m_outer_width = ewidth - 2 * g;
		m_inner_height = eheight - g - r * 3;
		
		// The close button's 2r square at (basex, basey - r) is the bounding box of the top
		// half-circle in init_shape: (230, 0) to (330, 100) in the 400-wide example.
		m_btn_close = new ConfirmCycleButton(true, basex, basey - r, basex, basey - r, r * 2, r * 2, r * 2, r * 2, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, 0, null, null, this, null, ColorUtils._C("LIGHT_GREEN"));
		set_close_otp(null);
		add_widget(m_btn_close);
		
		// The title runs from 3g to just left of the close bump; in the example it starts at (30,
		// 60) and is 200 wide and r tall.
		m_btn_title = new ClickButton(true, g * 3, basey + g , g * 3, basey + g, ewidth - g * 5 - r * 3, r, ewidth - g * 5 - r * 3, r, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, 0, null, null, this, null, ColorUtils._C("NILE_BLUE"));
		m_btn_title.set_as_title();
		add_widget(m_btn_title);
		
	}

	/**
	 * Every point is offset by the dialog's top-left (x, y), and m_area is replaced by a new
	 * closed path on each call, so the outline follows the dialog wherever it is drawn.
	 */
	@Override
	protected void init_shape(int x, int y) {
		// 1.起始点的(x,y)是dialog的左上角
		// 2.基于起始点的(x,y)，得到真实的(sx,sy)
		int sx = x + basex;
		int sy = y + basey;
		
		m_area = new Path();
		m_area.moveTo(sx, sy);
		// 关闭按钮处的半圆
		m_area.arcTo(new RectF(sx, sy - r,   sx + 2 * r, sy + r), 180, 180, true);
		// 右上角的直线
		m_area.lineTo(x + ewidth - g - r, sy);
		// 右上角的四分之一对钩
		m_area.quadTo(x + ewidth - g, sy, x + ewidth - g, sy + r);
		
		// 右侧对钩的内曲线
		m_area.quadTo(x + m_right, (sy + eheight / 2) - (r / 2) - (g / 2), x + ewidth - g, (sy + eheight) - (2 * r) - g);
		// 右下角的四分之一对钩
		m_area.quadTo(x + ewidth - g, (sy + eheight ) - r - g, x + ewidth - g - r, sy + eheight - r - g);
		
		// 下方对钩的底部
		m_area.quadTo(x + ewidth / 2, sy + m_bottom, x + g + r, sy + eheight - r - g);
		
		//左下角的四分之一对钩
		m_area.quadTo(x + g, sy + eheight - r - g, x + g, sy + eheight - 2 * r - g);
		
		// 左侧对钩的内曲线
		m_area.quadTo(x + m_left, (sy + eheight / 2) - (r / 2) - (g / 2), x + g, sy + r);
		
		// 左上角的四分之一对钩
		m_area.quadTo(x + g, sy, x + g + r, sy);
		
		// 回到起点(sx,sy)
		m_area.lineTo(sx, sy);
		m_area.close();
	}

}
