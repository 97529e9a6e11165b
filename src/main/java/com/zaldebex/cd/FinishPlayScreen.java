/*
 * Screen shown after a clock finishes. A square bitmap as wide as the screen slides down from
 * above while rotating. Below it two buttons sit in a bar centred between the bitmap and the
 * banner. Manage clears the current clock and switches to screen id 1; exit posts leave and quit
 * to the app handler. enter shows the banner, ends running mode and shows m_pic_whole; leave hides
 * the banner and recycles that bitmap.
 */
package com.zaldebex.cd;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.FixedRectBitmapWidget;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.squarebuttons.EditSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.ExitSquareButton;

public class FinishPlayScreen extends BaseScreen
{
	EditSquareButton m_w_edit;
	ExitSquareButton m_w_exit;
	FixedRectBitmapWidget m_w_bm;

	FinishPlayScreen()
	{
		int bm_size = m_sw;
		int x = 0;
		int y = 0;
		// The bitmap starts at y = -bm_size, fully above the screen, and ends at y = 0.
		m_w_bm = new FixedRectBitmapWidget(
				true,
				x, -bm_size, x, y, bm_size, bm_size, bm_size, bm_size, 0,0,0,0, 0,0,0,0,
				Color.argb(255, 0, 0, 0), Color.argb(255, 0, 0, 0), 0, null, null, null, this);
		m_w_bm.set_is_rotate_anim(true, true);

		y += bm_size;

		// Screen 720 by 1280, banner 100, m_wh 80: space is 1280-720-100 = 460 and the bar is 240.
		// y moves down by 110, to 830, which centres the bar.
		int total_bar_height = m_sh-y-CDApp.BANNER_SIZE;
		int bar_height = Math.min(total_bar_height, m_wh*3);
		y += (total_bar_height-bar_height)/2;
		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(2, m_sw, bar_height, y, true);
		// Both buttons start at y = m_sh, just below the screen, and settle at btn_base.
		m_w_edit = new EditSquareButton(
				true, btn_layout.btn_g, m_sh, btn_layout.btn_g, btn_layout.btn_base,
				btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w,
				0,0,0,0, 0,0,0,0,
				Color.argb(50, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, 
				null, null, null, this, ColorUtils._C("IRON_BLUE"));
		m_w_edit.text = _S(R.string.manage);
		m_w_edit.set_otp(new OnTouchProcessor()
		{
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					// The current clock is cleared before leaving so the next screen does not
					// treat it as the active one.
					pga().m_curr_infor = null;
					pga().switch_screen(pga().get_screen_id(1));
				}
			}
		});
		m_w_exit = new ExitSquareButton(
				true, btn_layout.btn_g*2+btn_layout.btn_w, m_sh, btn_layout.btn_g*2+btn_layout.btn_w, btn_layout.btn_base,
				btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w,
				0,0,0,0, 0,0,0,0,
				Color.argb(50, 0, 0, 0), Color.argb(150, 0, 0, 0), 0,
				null, null, null, this, ColorUtils._C("ROSE_RED"));
		m_w_exit.set_otp(new OnTouchProcessor()
		{
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					leave_impl();
				}
			}
		});
	}

	@Override
	public void enter() 
	{
		if (pga().m_banner.getVisibility() != View.VISIBLE)
		{
			pga().m_banner.setVisibility(View.VISIBLE);
			pga().m_banner.bringToFront();
		}
		// Ending running mode lets CDReceiver handle the next alarm broadcast instead of returning
		// early.
		pga().m_is_running_mode = false;
		m_w_bm.bm = pga().m_pic_whole;
		
		dyn_refresh_begin();
		dyn_refresh_end();
	}

	@Override
	public void process() 
	{
		
	}

	@Override
	public void leave() 
	{
		pga().m_banner.setVisibility(View.GONE);
		dyn_exit();
		// The bitmap is recycled here, so enter needs a fresh m_pic_whole from the app the next
		// time it runs.
		BitmapUtils.recycle_bitmap(pga().m_pic_whole);
	}

	@Override
	public void sync_to_app() 
	{
	}

	@Override
	public void sync_from_app() 
	{
	}
	
	protected void leave_impl()
	{
		// leave and quit run together on the app handler, so the banner is hidden and the bitmap
		// freed before the app quits.
		pga().m_handler.post(new Runnable()
		{
			public void run()
			{
				leave();
				pga().quit();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// When another screen is current, touches are consumed and ignored.
		if (!is_same_screen())
			return true;
		
		return touch_refresh(event);
	}

	@Override
	public int get_self_screen_id() 
	{
		return CDApp.screen2id(CDApp.SCREEN.FinishPlay);
	}
}
