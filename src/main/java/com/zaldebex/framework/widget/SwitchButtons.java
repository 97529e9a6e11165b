/*
 * Composite widget that shows one of several child buttons at a time, stacked in the same inset
 * area. The constructor builds one button per id, shows the first and installs def_otp. Each touch
 * advances to the next button that has a touch processor and runs that processor. If the processor
 * reports a non-empty result, the widget reverts to the previous button.
 */
package com.zaldebex.framework.widget;

import android.graphics.Paint;

import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.button.Button;

public class SwitchButtons extends CompositeWidget{


	int m_curr_btn_idx;

	int[] m_btn_ids;
	boolean[] m_btn_exs;
	int[][] m_btn_cs;

	OnTouchProcessor def_otp = new OnTouchProcessor() {
		@Override
		public void on_touch(Widget w) {
			int old_idx = m_curr_btn_idx;
			switch_btn();
			refresh();
			boolean is_succ = false;
			OnTouchProcessor otp = m_widget_buttons[m_curr_btn_idx].get_otp();
			if (otp != null) {
				otp.on_touch(w);
				// An empty result counts as success. Any other text, or a newly shown button with
				// no processor, restores old_idx.
				if (otp.get_result().length() == 0) {
					is_succ = true;
				} else {
					is_succ = false;
				}
			}
			if (!is_succ) {
				switch_btn(old_idx);
				refresh();
			}
		}
	};

	public int get_idx() {
		return m_curr_btn_idx;
	}

	public Button[] m_widget_buttons;

	public SwitchButtons(boolean v, int vsx, int vsy, int vex,
			int vey, int vw, int vh, int vew, int veh, int hsx,
			int hsy, int hex, int hey, int hw, int hh, int hew,
			int heh, int sc, int ec, int type, String t,
			Paint tp, Widget p, int[] btn_ids, boolean[] btn_exs, int[][] cs, BaseScreen screen) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh,
				hsx, hsy, hex, hey, hw, hh, hew, heh,
				sc, ec, type, t, tp, p, screen);

		m_btn_ids = btn_ids;
		m_btn_exs = btn_exs;
		m_btn_cs = cs;

		m_curr_btn_idx = 0;
		// g is the inset taken from the line unit of the end size. Each child sits g inside every
		// edge, so its size is the parent's minus 2g.
		int g = Utils.get_line_unit(ewidth, eheight);
		if (m_btn_ids != null) {
			int n = m_btn_ids.length;
			m_widget_buttons = new Button[n];
			for (int i =0; i<n; i++) {
				m_widget_buttons[i] = (Button)Utils.create_button(
											m_btn_ids[i],
											true,
											g, g, g, g,
											width - 2 * g, height-2 * g,
											ewidth - 2 * g, eheight - 2 * g,
											0, 0,
											0,0,
											0,0,
											0,0,
											-1, -1,
											0,
											null, null,
											this,
											m_screen,
											m_btn_cs != null && i >= 0 && i < m_btn_cs.length ? m_btn_cs[i] : ColorUtils._C("LIGHT_GREEN"),
											m_btn_exs != null && i >= 0 && i < m_btn_exs.length ? m_btn_exs[i] : false);
				add_widget(m_widget_buttons[i]);
			}
			switch_btn(m_curr_btn_idx);
			set_startc(sc);
			set_endc(ec);
            set_otp(def_otp);
		}
	}

	public void switch_btn(int idx) {
		// An index out of range is ignored and the current button stays shown.
		if (idx >= 0 && idx < m_widget_buttons.length) {
			m_curr_btn_idx = idx;
			for (int i = 0;i < m_widget_buttons.length;i++) {
				m_widget_buttons[i].hide(m_curr_btn_idx != i);
			}
		}
	}

	public void switch_btn() {
		int cnt = 0;
		do {
			m_widget_buttons[m_curr_btn_idx].hide(true);
			m_curr_btn_idx = (m_curr_btn_idx + 1) % m_widget_buttons.length;
			m_widget_buttons[m_curr_btn_idx].hide(false);
			cnt++;
		} while (cnt < m_widget_buttons.length && m_widget_buttons[m_curr_btn_idx].m_otp == null);
	}

	public void set_button_otp(int i, OnTouchProcessor otp) {
		if (i >= 0 && i < m_widget_buttons.length) {
			m_widget_buttons[i].set_otp(otp);
		}
	}

	@Override
	protected void generate_shape() {
		shape = null;
	}

}
