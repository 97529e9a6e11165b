/*
 * A bar that creates one button per id, sizes every button to the same diameter and arranges them
 * in lines. It can also keep an alternate button for each slot and swap the two on request.
 * m_widget_buttons always holds the visible buttons, and reset feeds only those buttons into the
 * touch list. Layout comes from decide_btn_size, which returns an eight-value array that
 * reset_layout unpacks into positions.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

import java.util.ArrayList;

public class ButtonBarWidget extends WidgetBar {

    boolean m_is_single_line;
	protected int diameter;
	public Widget[] m_widget_buttons;
	protected Widget[] m_second_widget_buttons;
	protected int[] m_curr_ids;
	protected int[] m_btn_ids;
	protected boolean[] m_btn_exs;
	protected int[][] m_btn_cs;

	public void set_is_single_line(boolean b) {
	    m_is_single_line = b;
	}

	public ButtonBarWidget(boolean v, int vsx, int vsy, int vex, int vey,
            int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
            int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type, 
            String t, Paint tp, Widget p, int[] btn_ids, boolean[] btn_exs, int[][] cs, BaseScreen screen, int[] colors) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw
              , hh, hew, heh, sc, ec, type, t, tp, p, screen, colors);
		m_btn_ids = btn_ids;
		m_btn_exs = btn_exs;
		m_btn_cs = cs;
		m_is_single_line = false;

		if(null != m_btn_ids) {
    		int n = m_btn_ids.length;
    		m_widget_buttons = new Widget[n];
    		for (int i = 0; i < n; i++) {
    			// A missing colour entry falls back to LIGHT_GREEN, and a missing ex flag falls
    			// back to false.
    			m_widget_buttons[i] = Utils.create_button(m_btn_ids[i], true, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,-1,-1,0, null, null, this, screen
    					, null != m_btn_cs && i>=0 && i<m_btn_cs.length ? m_btn_cs[i] : ColorUtils._C("LIGHT_GREEN")
    					, null != m_btn_exs && i>=0 && i<m_btn_exs.length ? m_btn_exs[i] : false);
    			add_widget(m_widget_buttons[i]);
    		}
    		reset_layout(DIRECT.DOWN);
    		// The layout runs with DOWN, and the direction is then cleared to NONE.
    		this.m_direct = DIRECT.NONE;
		}
	}
	public void init_second_buttons(int[] btn_ids, boolean[] btn_exs, int[][] cs){
		int n = btn_ids.length;
		// Nothing is built unless the count equals the number of primary buttons. An id of -1
		// leaves that slot null, and every other slot is created hidden with state 0.
		if (n == this.m_widget_buttons.length){
			m_curr_ids = new int[n];
			m_second_widget_buttons = new Widget[n];
			for (int i = 0; i < n; i++) {
			    m_curr_ids[i] = 0;
                if (-1 != btn_ids[i]) {
    				m_second_widget_buttons[i] = Utils.create_button(btn_ids[i], true, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,-1,-1,0, null, null, this, this.m_screen
    						, null != cs && i>=0 && i<cs.length ? cs[i] : ColorUtils._C("LIGHT_GREEN")
        					, null != btn_exs && i>=0 && i<btn_exs.length ? btn_exs[i] : false);
    				m_second_widget_buttons[i].hide(true);
    				add_widget(m_second_widget_buttons[i]);
                }
			}
		}
	}

	@Override
	public void reset(Rect rect, boolean is_expand, DIRECT direct){
		super.reset(rect, is_expand, direct);
		// The touch list is rebuilt from the primary buttons only, so hidden alternates receive no
		// touches.
		m_wa.m_touch_widgets = new ArrayList<Widget>();
		Widget[] bs = m_widget_buttons;
		for (int i = 0; null != bs && i < bs.length; i++) {
			m_wa.m_touch_widgets.add(bs[i]);
			bs[i].set_widget_anim(m_wa);
		}
	}

	@Override
	public void reset_layout(DIRECT direct){
		super.reset_layout(direct);
	    boolean vertical = neww <= newh; 
		int[] res = decide_btn_size(vertical, neww, newh);
		// A diameter of 0 means there are no ids, so the positions are left unchanged.
		if (null != res && 0 != res[0]) {
		    diameter = res[0];
		    int gap = res[1], ewidth_fixed = res[2], eheight_fixed = res[3], n_per_line = res[4], n_last_line = res[5] , n_per_line_fixed = res[6], line_cnt = res[7];
		    
		    int k = -1;
		    // reset all
		    for (int i = 0; i < line_cnt; i++) {
		        for (int j = 0; j < (i < n_last_line ? n_per_line_fixed : n_per_line); j++) {
		        	k++;
		        	int x = newx + (vertical ? (diameter  + gap) * j + gap : ewidth_fixed * i + (ewidth_fixed - diameter) / 2);
		        	int y = newy + (vertical ? eheight_fixed * i + (eheight_fixed - diameter) / 2 : (diameter  + gap) * j + gap);
		        	// With a single full line, the axes are swapped so that the buttons run along
		        	// the longer side, centred across the shorter one.
		        	if (1 == line_cnt && 0 == n_last_line) {
		        		x = newx + (vertical ? ewidth_fixed * i + (ewidth_fixed - diameter) / 2 : (diameter  + gap) * j + gap);
		        		y = newy + (vertical ? (diameter  + gap) * j + gap : eheight_fixed * i + (eheight_fixed - diameter) / 2);
		        	}
		        	m_widget_buttons[k].reset_pos(x, y, x, y);
		        	m_widget_buttons[k].reset_size(diameter, diameter, diameter, diameter);
		        }
		    }
		}
	}

	/**
	 * The returned array holds diameter, gap, line width, line height, n_per_line, n_last_line,
	 * n_per_line_fixed and line count. res[0] stays 0 when m_btn_ids is null or empty.
	 */
	protected int[] decide_btn_size(boolean vertical, int neww, int newh) {
	    int[] res = new int[8];
	    res[0] = 0;
	    if (null != m_btn_ids) {
    	    int n = m_btn_ids.length;
	    	if (m_is_single_line) {
	    	    // In single-line mode, all n buttons go on one line, and the spacing comes from
	    	    // Utils.decide_btn_layout.
	    	    Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(n, neww, newh, 0, !vertical);
	    	    res[0] = btn_layout.btn_w;
	    	    res[1] = btn_layout.btn_g;
	    	    res[2] = neww;
	    	    res[3] = newh;
	    	    res[4] = n;
	    	    res[5] = 0;
	    	    res[6] = n;
	    	    res[7] = 1;
	    	} else {
    	    	// Every line count from 1 to n is tried, and the one with the largest diameter is
    	    	// kept. Because the comparison is strict, a tie keeps the smaller line count.
    	    	for (int line_cnt = 1; line_cnt <= n; line_cnt++) {
    	    		int n_per_line = n / line_cnt, n_last_line = n % line_cnt, n_per_line_fixed = 0 == n_last_line ? n_per_line : n_per_line + 1;
    	    		int ewidth_fixed = vertical ? neww : neww / line_cnt;
    	    		int  eheight_fixed = vertical ? newh / line_cnt : newh;
    	        	/*
    	        	 * gap = diameter / 5 
    	        	 * diameter = Math.max(ewidth_fixed, eheight_fixed) * 5 / (n * 5 + n + 1)
    	        	 */
    	    		int diameter = Math.max(ewidth_fixed, eheight_fixed) * 5 / (n_per_line_fixed * 5 + n_per_line_fixed + 1);
    	    		int gap = diameter / 5;
    	    		if (diameter > Math.min(ewidth_fixed, eheight_fixed)) {
    	    			// If the diameter would overflow the shorter side, it shrinks to 5/7 of
    	    			// that side and the remaining length is shared equally among the k+1 gaps.
    	    			diameter = Math.min(ewidth_fixed, eheight_fixed) * 5 / 7;
    	        	    gap = (Math.max(ewidth_fixed, eheight_fixed) - diameter * n_per_line_fixed) / (n_per_line_fixed + 1);
    	    		}
    				if (diameter > res[0]) {
    				    res[0] = diameter;
    				    res[1] = gap;
    				    res[2] = ewidth_fixed;
    				    res[3] = eheight_fixed;
    				    res[4] = n_per_line;
    				    res[5] = n_last_line;
    				    res[6] = n_per_line_fixed;
    				    res[7] = line_cnt;
    				}
    	        }
    	    }
	    }
	    return res;
	}
	
	public void set_button_otp(int i, OnTouchProcessor otp){
		if (i >= 0 && i < m_widget_buttons.length)
			m_widget_buttons[i].set_otp(otp);
	}
	public void set_second_button_otp(int i, OnTouchProcessor otp){
		if (i >= 0 && i < m_second_widget_buttons.length)
			m_second_widget_buttons[i].set_otp(otp);
	}
	public void switch_button(int i, boolean need_refresh){
		// Out-of-range indexes are ignored.
		if (i < 0 || i >= m_second_widget_buttons.length || i >= m_widget_buttons.length)
			return;
		if (m_curr_ids[i] == 0) {
			m_curr_ids[i] = 1;
		} else {
			m_curr_ids[i] = 0;
		}
		Widget src = m_second_widget_buttons[i];
		Widget dst = m_widget_buttons[i];
		
		src.reset_pos(dst.get_rect());
		src.reset_size(dst.get_rect());
		src.hide(false);
		
		dst.hide(true);
		
		// The entries are exchanged so that m_widget_buttons keeps pointing at the visible button
		// and the hidden one waits in the second array for the next switch.
		m_second_widget_buttons[i] = dst;
		m_widget_buttons[i] = src;
		
		// reset rebuilds the touch list so that the newly shown button receives touches.
		reset(this.get_rect(), this.get_expand(), this.get_direct());
		if (need_refresh)
			this.refresh();
	}
	public int get_curr_id(int i) {
		// This returns 0 before init_second_buttons has run, and for any index out of range.
		return null != m_curr_ids && i>=0 && i<m_curr_ids.length ? m_curr_ids[i] : 0;
	}
}
