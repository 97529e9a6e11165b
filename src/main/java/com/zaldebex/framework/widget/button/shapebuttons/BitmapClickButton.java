/*
 * A click button that shows a row of child bitmap widgets in a left strip, with its text to the
 * right of them. The constructor and reset_size both compute a layout over the strip, which is
 * ewidth * m_bm_rate wide, and place each child as a square using reset_bmw_size.
 */
package com.zaldebex.framework.widget.button.shapebuttons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.FixedRectBitmapWidget;
import com.zaldebex.framework.widget.RectBitmapWidget;
import com.zaldebex.framework.widget.Widget;

public class BitmapClickButton extends ClickButton {

	RectBitmapWidget[] m_bm_widgets;
	public RectBitmapWidget[] get_bm_widgets() {return m_bm_widgets;}
	float m_bm_rate;
	int m_bm_cnt;
	boolean[] m_is_photo;
	public BitmapClickButton(boolean v, int vsx, int vsy, int vex, int vey,
            int vw, int vh, int vew, int veh, int hsx, int hsy, int hex,
            int hey, int hw, int hh, int hew, int heh, int sc, int ec, int type, 
            String t, Paint tp, Widget p, BaseScreen screen, int[] cs, int bm_cnt, boolean[] is_photo, float bm_rate) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw
              , hh, hew, heh, sc, ec, type, t, tp, p, screen, cs);
		m_bm_rate = bm_rate;
		m_bm_cnt = bm_cnt;
		m_is_photo = is_photo;
		
		// The layout covers only the left strip. For example, with ewidth 200 and m_bm_rate 0.3,
		// it spans 60 pixels over the full height.
		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(m_bm_cnt, (int) (ewidth * m_bm_rate), eheight, 0, true);
		//create on viewport
		m_bm_widgets = new RectBitmapWidget[m_bm_cnt];
		for (int i = 0; i < m_bm_cnt; i++){
			// A null or short is_photo array falls back to a plain RectBitmapWidget for every
			// index it does not cover.
			if (null != m_is_photo && i < m_is_photo.length && m_is_photo[i]){
				m_bm_widgets[i] = new FixedRectBitmapWidget(true, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(255, 0, 0, 0), Color.argb(255, 0, 0, 0), 0, null, null, this, null);
			}else{
				m_bm_widgets[i] = new RectBitmapWidget(true, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(255, 0, 0, 0), Color.argb(255, 0, 0, 0), 0, null, null, this, null);
			}
			reset_bmw_size(btn_layout, i);
		    add_widget(m_bm_widgets[i]);
		}
	}
	
	@Override
	protected void draw_icon_text(Canvas c){
		// This does not call the superclass version. The text box starts where the bitmap strip
		// ends, so text never overlaps the bitmaps.
		BitmapUtils.draw_text(text, c, m_text_paint, new Rect(m_rect.left+(int) (ewidth * m_bm_rate), m_rect.top, m_rect.right, m_rect.bottom), 6, -1, m_backupc, true, 0);
	}
	
	protected void reset_bmw_size(Utils.Btn_Layout btn_layout, int i) {
	    // Each child is preceded by one gap. With gap 4 and width 30, child 0 sits at x = 4 and
	    // child 1 at x = 38.
	    int x = (i + 1) * btn_layout.btn_g + btn_layout.btn_w * i; 
	    int y = btn_layout.btn_base;
	    m_bm_widgets[i].reset_pos(x, y, x, y);
	    m_bm_widgets[i].reset_size(btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w);
	}
    // reset size relative parent
	@Override
	public void reset_size(int sw, int sh, int ew, int eh){
		// super.reset_size runs first so the layout below uses the updated ewidth and eheight.
		super.reset_size(sw, sh, ew, eh);
		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(m_bm_cnt, (int) (ewidth * m_bm_rate), eheight, 0, true);
		for (int i = 0; i < m_bm_cnt; i++) {
		    reset_bmw_size(btn_layout, i);
		}
	}

}
