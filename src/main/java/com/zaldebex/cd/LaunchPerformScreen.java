/*
 * Launch screen that shows a loading status, builds app-wide state on pga() in process_preset, and
 * then switches screens in process_postset. Setup reads the saved points and clock paths from
 * shared preferences and obtains system services and a media player. It creates six shared dialogs
 * in m_global_dlgs and hides each of them. It also lays out the Android edit dialog. The other
 * lifecycle hooks do nothing.
 */
package com.zaldebex.cd;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.OvalPerformingScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.dialog.CostPointDialogWidget;
import com.zaldebex.framework.widget.dialog.DialogWidget;
import com.zaldebex.framework.widget.dialog.ProgressDialogWidget;
import com.zaldebex.framework.widget.dialog.WarnDialogWidget;

import java.util.ArrayList;

public class LaunchPerformScreen extends OvalPerformingScreen {

	LaunchPerformScreen() {}

	@Override
	public void on_update(String msg) {
		// empty
	}

	@Override
	public void sync_to_app() {
		// empty
	}

	@Override
	public void sync_from_app() {
		// empty
	}

	@Override
	public void enter_preset() {
		update_doing(_S(R.string.launching));
	}

	@Override
	public void enter_postset() {
		// empty
	}

	@Override
	public void leave_preset() {
		// empty
	}

	@Override
	public void leave_postset() {
		// empty
	}

	@Override
	public void process_preset() {
		m_widget_tip.text = _S(R.string.load_component);
		((MainScreen)pga().m_screens[CDApp.screen2id(CDApp.SCREEN.Main)]).init_btn_bitmap();
		// A missing key or a negative stored value yields 0 points.
		pga().m_curr_point = Math.max(pga().m_shared_pref.getInt("point", 0), 0);
		pga().m_notify_mgr = (NotificationManager)(pga().m_activity.getSystemService(Context.NOTIFICATION_SERVICE));
		pga().m_clock_list = new ArrayList<>();
		// Clock paths are stored as a count under "clockcnt" plus keys "clockpath0", "clockpath1"
		// and so on. Empty or missing entries are never passed to add_clock_intent.
		int cnt = pga().m_shared_pref.getInt("clockcnt", 0);
		for (int i = 0; i < cnt; ++i)
		{
			String path = pga().m_shared_pref.getString("clockpath" + String.valueOf(i), "");
			if (null != path && path.length() > 0)
			{
				pga().add_clock_intent(path);
			}
		}
		Utils.log('d', false, "LaunchPerformScreen::process_preset", "clock path cnt=" + pga().m_clock_list.size());
		
		pga().m_mp = new MediaPlayer();
		pga().m_audio_mgr = (AudioManager)(pga().m_activity.getSystemService(Context.AUDIO_SERVICE));
		pga().m_vibrator = (Vibrator)(pga().m_activity.getSystemService(Context.VIBRATOR_SERVICE));
		// There are six slots, indices 0 to 5, one per dialog built below; the loop after them
		// walks this array.
		pga().m_global_dlgs = new DialogWidget[6];
		
		//progress
		Rect sr = pga().get_screen_rect();
		// The progress dialog is full width with one third of that as height, e.g. 1080×360, and
		// both of its coordinate pairs center it.
		int w = sr.width() * 1 / 1;
		int h = w * 1 / 3;
		pga().m_progress_dlg = new ProgressDialogWidget(true, (sr.width() - w) / 2, (sr.height() - h) / 2, (sr.width() - w) / 2, (sr.height() - h) / 2, w, h, w, h,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				null, null, null, null, ColorUtils._C("LIGHT_GREEN"), 200);
		pga().m_progress_dlg.set_is_rotate(true, false);
		pga().m_global_dlgs[0] = pga().m_progress_dlg;
		
		//warn
		w = sr.width() * 5 / 5;
		h = w * 5 / 8;
		// The later dialogs pass -h as their first y, one dialog height above the top edge, while
		// the second pair centers them; at width 1080 this one is 1080×675.
		pga().m_warn_dlg = new WarnDialogWidget(true, (sr.width() - w) / 2, - h, (sr.width() - w) / 2, (sr.height() - h) / 2, w, h, w, h,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				null, null, null, null, "", "", "", 
				ColorUtils._C("INDIGO_BLUE"), 150);
		pga().m_warn_dlg.set_is_rotate(true, false);
		pga().m_global_dlgs[1] = pga().m_warn_dlg;
		
		//for about
		w = sr.width() * 19 / 20;
		h = sr.height() * 4 / 5;
		pga().m_about_dlg = new AboutDialogWidget(true, (sr.width() - w) / 2, - h, (sr.width() - w) / 2, (sr.height() - h) / 2, w, h, w, h,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				null, null, null, null, 
				ColorUtils._C("INDIGO_BLUE"), 150);
		pga().m_global_dlgs[2] = pga().m_about_dlg;
		
		//for audio config
		w = sr.width() * 19 / 20;
		h = sr.height() * 19 / 20;
		pga().m_audio_dlg = new AudioDialogWidget(true, (sr.width() - w) / 2, - h, (sr.width() - w) / 2, (sr.height() - h) / 2, w, h, w, h,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				null, null, null, null, 
				ColorUtils._C("INDIGO_BLUE"), 150);
		pga().m_global_dlgs[3] = pga().m_audio_dlg;

		//for cost points
		w = sr.width() * 5 / 5;
		h =  w;
		// Square dialog, as tall as it is wide.
		pga().m_cost_point_dlg = new CostPointDialogWidget(true, (sr.width() - w) / 2, - h, (sr.width() - w) / 2, (sr.height() - h) / 2, w, h, w, h,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				null, null, null, null, 
				ColorUtils._C("INDIGO_BLUE"), 150);
		pga().m_cost_point_dlg.set_is_rotate(true, false);
		// The cost dialog's second button only hides that dialog.
		pga().m_cost_point_dlg.m_btn2.set_otp(new OnTouchProcessor(){
			@Override
			public void on_touch(Widget w)
			{
				pga().m_cost_point_dlg.hide(true);
			}
		});
		pga().m_global_dlgs[4] = pga().m_cost_point_dlg;
		
		//for edit dialog
		w = sr.width() * 19 / 20;
		h = sr.height() * 3 / 4;
		pga().m_edit_text_dlg = new EditTextDialog(true, (sr.width() - w) / 2, - h, (sr.width() - w) / 2, (sr.height() - h) / 2, w, h, w, h,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				null, null, null, null, 
				ColorUtils._C("INDIGO_BLUE"), 150);
		pga().m_edit_text_dlg.set_is_rotate(true, false);
		pga().m_global_dlgs[5] = pga().m_edit_text_dlg;
		
		// Each slot is hidden, set to free fall, and given a transparent first colour and an
		// opaque black second colour.
		for (int i = 0; i < pga().m_global_dlgs.length; ++i)
		{
			if (null != pga().m_global_dlgs[i])
			{
				pga().m_global_dlgs[i].hide(true);
				pga().m_global_dlgs[i].set_free_fall(true);
				pga().m_global_dlgs[i].reset_color(Color.argb(0, 0, 0, 0), Color.argb(255, 0, 0, 0));
			}
		}
		
		int height = 2 * m_wh;
		pga().m_edit_dlg_et.setWidth(m_sw);
		pga().m_edit_dlg_et.setHeight(height);
		// Buttons use bitmaps icon_w wide.
		int icon_w = 2 * m_app.get_widget_height();
		Bitmap ok_bm = BitmapUtils.get_button_bitmap(4, icon_w, 2, OK_BTN_COLORS, false, false, false, 0, null);
		Bitmap cancel_bm = BitmapUtils.get_button_bitmap(2, icon_w, 2, CANCEL_BTN_COLORS, false, false, false, 0, null);
		pga().m_edit_dlg_btn_ok.setBackgroundDrawable(new BitmapDrawable(m_app.getResources(), ok_bm));
		pga().m_edit_dlg_btn_cancel.setBackgroundDrawable(new BitmapDrawable(m_app.getResources(), cancel_bm));
		LinearLayout btnl = new LinearLayout(m_app.m_activity);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin centers two buttons plus an icon_w gap; m_sw=1000 and icon_w=100 give 350,
		// placing OK at 350..450 and cancel at 550..650.
		llp1.leftMargin = (m_sw - icon_w * 3) / 2;
		btnl.addView(pga().m_edit_dlg_btn_ok, llp1);
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp2.leftMargin = icon_w;
		btnl.addView(pga().m_edit_dlg_btn_cancel, llp2);
		btnl.setGravity(Gravity.FILL_VERTICAL);
		LinearLayout ll = new LinearLayout(m_app.m_activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(pga().m_edit_dlg_et);
		ll.addView(btnl);
		pga().m_edit_dlg.setContentView(ll);
		// The transparent window background leaves only the field and the buttons visible.
		pga().m_edit_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void process_postset()
	{
		// Passes 1 to get_screen_id when m_is_running_mode is false, and 2 when it is true.
		m_app.switch_screen(pga().get_screen_id(!pga().m_is_running_mode ? 1 : 2));
	}

	@Override
	public int get_self_screen_id() {
		return CDApp.screen2id(CDApp.SCREEN.LaunchPerform);
	}
}
