/*
 * Builds a cost confirmation dialog on the leaf dialog base. It has a title, a round "use" button
 * at the top right, and a lower row pairing a point label with a status image for the state before
 * spending. An upper row pairs a status image with a point label for the state after spending. A
 * red switch image is centred between the rows, with confirm and cancel round buttons at the
 * bottom right. Every child is placed from the inherited g, r, sr, sw and sh values, mostly
 * through Utils.decide_btn_layout, and reset restores the default labels.
 */
package com.zaldebex.framework.widget.dialog;

import android.graphics.Color;
import android.graphics.Paint;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.RectBitmapWidget;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.cyclebuttons.CancelCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ConfirmCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.TextCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.squarebuttons.TextSquareButton;

public class CostPointDialogWidget extends LeafDialogWidget{
	
	static final int BTN_BM_PADDING = 2;
	public TextCycleButton m_widget_use_point;
	public TextSquareButton m_widget_curr_point;
	public RectBitmapWidget m_widget_curr_status;					// 花费之前的状态
	public TextSquareButton m_widget_after_point;
	public RectBitmapWidget m_widget_after_status;				    // 花费之后的状态
	public RectBitmapWidget m_widget_switch;
	
	static final String SHOP_COLOR = "CHEESE_BROWN";
	
	public CostPointDialogWidget(boolean v, int vsx, int vsy, int vex,
			int vey, int vw, int vh, int vew, int veh, int hsx, int hsy,
			int hex, int hey, int hw, int hh, int hew, int heh, int sc,
			int ec, int type, String tt, Paint p, Widget pw,
			BaseScreen base_screen, int[] cs, int sa) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey,
				hw, hh, hew, heh, sc, ec, type, tt, p, pw, base_screen, cs, sa);
		
		// The title is inset by 2g from the top-left corner and is 7/12 of sw minus 2g wide and a
		// sixth of sh minus g tall.
		m_widget_title = new ClickButton(true, g * 2, g * 2, g * 2, g * 2, sw / 2 + sw / 12 - g * 2, sh / 6 - g, sw / 2 + sw / 12 - g * 2, sh / 6 - g, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(50, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, null, null, this, null, ColorUtils._C("NILE_BLUE"));
		m_widget_title.set_as_title();
		add_widget(m_widget_title);
		
		// cx leaves room for the 2*sr button plus r/6 on each side at the right edge: with sw 600,
		// sr 30, r 60 and g 10, cx is 530, and the button spans 540 to 600.
		int cx = g + sw - sr * 2 - r / 3;
		int cy = g;
		
		m_widget_use_point = new TextCycleButton(true, cx + r / 6, cy + r / 6, cx + r / 6, cy + r / 6 , sr * 2, sr * 2, sr * 2, sr * 2, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(200, 0, 0, 0), Color.argb(200, 0, 0, 0), 0, _S(R.string.use), null, this, null, ColorUtils._C("NILE_BLUE"));
		add_widget(m_widget_use_point);
		
		int x = g;
		// Each decide_btn_layout result is used the same way: the first widget goes at x + btn_g
		// and the second at x + 2*btn_g + btn_w, both btn_w square at height btn_base. This row is
		// 7/12 of sw wide and sh/3 tall, based at g + sh - r - sh/3 near the bottom.
		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(2, sw / 2 + sw / 12, sh / 3, g + sh - r - sh / 3, true);
		m_widget_curr_point = new TextSquareButton(true, x + btn_layout.btn_g, btn_layout.btn_base, x + btn_layout.btn_g, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, _S(R.string.point), null, this, null, ColorUtils._C("LIGHT_BLUE"), false);
		add_widget(m_widget_curr_point);
		m_widget_curr_status = new RectBitmapWidget(true, x + 2 * btn_layout.btn_g + btn_layout.btn_w, btn_layout.btn_base, x + 2 * btn_layout.btn_g + btn_layout.btn_w, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, null, null, this, null);
		add_widget(m_widget_curr_status);
		
		// This row starts 5/12 of sw in, so its 7/12-wide span ends at g + sw. It sits near the
		// top at g + r and puts the status before the point label, mirroring the lower row.
		x = g + sw / 2 - sw / 12;
		btn_layout = Utils.decide_btn_layout(2, sw / 2 + sw / 12, sh / 3, g + r, true);
		m_widget_after_status = new RectBitmapWidget(true, x + btn_layout.btn_g, btn_layout.btn_base, x + btn_layout.btn_g, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, null, null, this, null);
		add_widget(m_widget_after_status);
		m_widget_after_point = new TextSquareButton(true, x + 2 * btn_layout.btn_g + btn_layout.btn_w, btn_layout.btn_base, x + 2 * btn_layout.btn_g + btn_layout.btn_w, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, _S(R.string.point), null, this, null, ColorUtils._C("LIGHT_GREEN"), false);
		add_widget(m_widget_after_point);
		
		// The switch reuses the upper row's square size and is centred in the dialog.
		int cw = btn_layout.btn_w;
		m_widget_switch = new RectBitmapWidget(true, ewidth / 2 - cw / 2, eheight / 2 - cw / 2, ewidth / 2 - cw / 2, eheight / 2 - cw / 2, cw, cw,  cw, cw, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, null, null, this, null);
		add_widget(m_widget_switch);
		// The bitmap the widget holds from construction is recycled and cleared before a red
		// button bitmap of the widget's width replaces it.
		BitmapUtils.recycle_bitmap(m_widget_switch.bm);
		m_widget_switch.bm = null;
		m_widget_switch.bm = BitmapUtils.get_button_bitmap(5, m_widget_switch.get_ewidth(), BTN_BM_PADDING, ColorUtils._C("ROSE_RED"), false, false, false, -1, null);
		
		// Confirm and cancel share a row in the right half, sh/6 tall and based at g + 5*sh/6.
		x = g + sw / 2;
		btn_layout = Utils.decide_btn_layout(2, sw / 2 + sw / 12, sh / 6, g + sh * 5 / 6, true);
		m_btn1 = new ConfirmCycleButton(true, x + btn_layout.btn_g, btn_layout.btn_base, x + btn_layout.btn_g, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(200, 0, 0, 0), Color.argb(200, 0, 0, 0), 0, null, null, this, null, ColorUtils._C("ROSE_RED"));
		add_widget(m_btn1);
		m_btn2 = new CancelCycleButton(true, x + 2 * btn_layout.btn_g + btn_layout.btn_w, btn_layout.btn_base, x + 2 * btn_layout.btn_g + btn_layout.btn_w, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(200, 0, 0, 0), Color.argb(200, 0, 0, 0), 0, null, null, this, null, ColorUtils._C("LIGHT_GREEN"));
		add_widget(m_btn2);
		
	}
	
	/**
	 * After the base reset, the three labels return to their defaults, because their public text
	 * fields may have been changed while the dialog was shown.
	 */
	@Override
	public void reset(int i, int d, boolean is_hide) {
		super.reset(i, d, is_hide);
		
		m_widget_use_point.text = _S(R.string.use);
		m_widget_curr_point.text = _S(R.string.point);
		m_widget_after_point.text = _S(R.string.point);
	}

}
