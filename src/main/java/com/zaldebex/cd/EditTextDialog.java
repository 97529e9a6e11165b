/*
 * A dialog holding one multi-page text panel inside its inner area, set below a gap of two line
 * units and three quarters of the inner height tall. Callers use update_otp before showing it. A
 * touch on the panel then opens the screen's in-place input dialog on the panel's current content,
 * under the given message id. The given accept processor becomes the dialog's close handler.
 */
package com.zaldebex.cd;

import android.graphics.Color;
import android.graphics.Paint;

import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.shapebuttons.DetailPanelButton;
import com.zaldebex.framework.widget.dialog.BoneDialogWidget;

public class EditTextDialog extends BoneDialogWidget
{
	public DetailPanelButton m_widget_text;
	
	int m_msg_id = 0;
	
	public EditTextDialog(boolean vis_,
			int v_sx, int v_sy, int v_ex, int v_ey, int v_w, int v_h, int vew, int veh,
			int h_sx, int h_sy, int h_ex, int h_ey, int h_w, int h_h, int hew, int heh,
			int sc, int ec, 
			int type, String text_, Paint tp_, 
			Widget p_, BaseScreen screen_, 
			int[] text_size_set, int bg_trans_) 
	{
		super(vis_,
				v_sx, v_sy, v_ex, v_ey, v_w, v_h, vew, veh,
				h_sx, h_sy, h_ex, h_ey, h_w, h_h, hew, heh,
				sc, ec, type, text_, tp_, p_, screen_, text_size_set, bg_trans_);
		
		// For an inner height of 400, h is 300 and the panel sits line_gap plus 50 below m_top, so
		// the spare quarter is split above and below it.
		int line_gap = Utils.get_line_unit(m_inner_width, m_inner_height)*2;
		int h = m_inner_height*3/4;
		m_widget_text = new DetailPanelButton(
				true,
				m_left, m_top+line_gap+(m_inner_height-h)/2, m_left, m_top+line_gap+(m_inner_height-h)/2, m_inner_width, h, m_inner_width, h, 
				0, 0, 0, 0, 0, 0, 0, 0, 
				Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 
				0, _S(R.string.text), null, this, null,
				ColorUtils._C("IRON_BLUE"));
		m_widget_text.set_show_multipage(true);
		
		add_widget(m_widget_text);
	}
	
	//when show dlg, update otp for game text
	public void update_otp(final int msg_id, OnTouchProcessor accept_otp)
	{
		// A new processor replaces the old one on each call, so the msg_id captured here is always
		// the latest one.
		m_widget_text.set_otp(new OnTouchProcessor ()
		{
			public void on_touch(Widget w) 
			{
				// A touch does nothing when the dialog has no screen to host the input dialog.
				if (null != m_screen)
				{
					m_screen.show_inplace_input_dlg(
							false, m_widget_text.get_content(), m_widget_text, msg_id, true);
				}
			}
		});
		set_close_otp(accept_otp);
	}
}
