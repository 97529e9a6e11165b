/*
 * Provides the second step of an editing flow, where the user sets the ringtone, volume, vibrate,
 * silence and random toggles, the new-photo toggle and a minimum photo size for the infor being
 * edited. The constructor lays out the widgets in three animated groups: the ringtone area, the
 * middle controls and the bottom buttons. enter() plays those groups in, and leave() plays them in
 * reverse. Edits only change widget state and mark the screen unsaved through m_is_saved.
 * sync_to_infor() copies the values into pga().m_curr_infor before any move to the previous or
 * next step or any save. Touches are routed to the groups and the sliders by onTouch, move_widget
 * and on_move.
 */
package com.zaldebex.cd;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnSlideProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.thread.MtLocalFileBrowser;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.FileUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.BackCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CancelCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.shapebuttons.SlideShapeButton;
import com.zaldebex.framework.widget.button.shapebuttons.TrueFalseShapeButton;
import com.zaldebex.framework.widget.button.squarebuttons.SaveLoadSquareButton;

import java.io.File;

public class Step2Screen extends BaseScreen {
	/**
	 * Placed between "~" and "^" in every two-part label built by set_photosize, set_vol and
	 * set_ring, so the float prints there as "0.5".
	 */
	static final float TEXT_RATE = 0.5f;
	/**
	 * Number of title lines drawn as the ringtone group's background; the constructor fills
	 * exactly this many texts, rects and paints.
	 */
	static final int TITLE_TEXT_CNT = 2;
	/**
	 * Alpha given to a toggle's end colour while it is off (50) or on (135); every toggle handler
	 * and enter() reapply it after changing the bool.
	 */
	static final int TF_FALSE_ALPHA = 50;
	static final int TF_TRUE_ALPHA = 135;
	static final int[] RING_COLOR = ColorUtils._C("IRON_BLUE");
	static final int[] VOL_COLOR = ColorUtils._C("LIGHT_BLUE");
	static final int[] PHOTO_SIZE_COLOR = ColorUtils._C("BLUE_PURPLE");
	/**
	 * Labels parallel to PHOTO_SIZES_VAL, index for index; index 0 is the all-photos entry, whose
	 * value is 0.
	 */
	static final String[] PHOTO_SIZES = new String[] {BaseApp.APP._S(R.string.all_photo),
		"10 KB", "100 KB", "200 KB", "500 KB", "800 KB", "1,000 KB (1 MB)",
		"3,000 KB (3 MB)", "5,000 KB (5 MB)", "8,000 KB (8 MB)", "10,000 KB (10 MB)"};
	/**
	 * Byte thresholds counted in thousands, not 1024s, so "1,000 KB (1 MB)" is 1,000,000. The
	 * photo-size slider spans indexes 0 to length-1, here 0 to 10.
	 */
	static final int[] PHOTO_SIZES_VAL = new int[] {0, 10 * 1000, 100 * 1000, 200 * 1000, 500 * 1000, 800 * 1000, 1000 * 1000, 3000 * 1000, 5000 * 1000, 8000 * 1000, 10000 * 1000};
	/**
	 * Linear search for an exact match, returning the first hit. A value not in the table falls
	 * back to index 0, so 250000 gives 0, the all-photos entry.
	 */
	static public int photo_size2index(int ps) {
		int idx = 0;
		for (int i=0; i<PHOTO_SIZES_VAL.length; ++i)
			if (ps == PHOTO_SIZES_VAL[i]) { idx = i; break; }
		return idx;
	}

	/**
	 * Cleared by set_vol, set_ring and every toggle tap; set by enter() for an existing infor and
	 * by a successful save. show_warn_dlg() reads it to decide whether leaving needs a warning.
	 */
	boolean m_is_saved;

	public String m_ring_path;
	DynamicWidgetAnim m_anim_ringtone;
	ClickButton m_w_ringtone;
	/**
	 * Slider values are 1 to 100, but the clamp to that range is applied only in sync_to_infor.
	 */
	public int  m_volume;
	TrueFalseShapeButton m_w_vibrate, m_w_silence;

	DynamicWidgetAnim m_anim_mid;
	TrueFalseShapeButton m_w_random;
	ClickButton m_w_vol;
	SlideShapeButton m_w_slide_vol;
	OnTouchProcessor m_on_new_photo;
	TrueFalseShapeButton m_w_new_photo;
	ClickButton m_w_photo_size;
	SlideShapeButton m_w_slide_photo_size;

	DynamicWidgetAnim m_anim_btn;
	BackCycleButton m_w_prev, m_w_next;
	SaveLoadSquareButton m_w_save;
	CancelCycleButton m_w_cancel;

	/**
	 * Normalises through the index, so an unlisted size is stored as 0. It writes the app-wide
	 * m_photo_size rather than the infor, and it leaves m_is_saved unchanged.
	 */
	private void set_photosize(int ps) {
		int idx = photo_size2index(ps);
		pga().m_photo_size = PHOTO_SIZES_VAL[idx];
		m_w_photo_size.text = _S(R.string.min_photo_size) + "~" + TEXT_RATE + "^" + PHOTO_SIZES[idx];
	}

	/**
	 * Stores the value as given and marks the screen unsaved; enter() restores m_is_saved after
	 * calling this.
	 */
	private void set_vol(int vol) {
		m_volume = vol;
		m_is_saved = false;
		m_w_vol.text = String.valueOf(vol) + "%~" + TEXT_RATE + "^" + _S(R.string.volume);
	}

	/**
	 * A null ring shows the none label instead of a file name. enter() passes need_refresh false
	 * because the group animation that follows redraws the button.
	 */
	public void set_ring(String ring, boolean need_refresh) {
		m_ring_path = ring;
		m_is_saved = false;
		m_w_ringtone.text = ((ring == null)?_S(R.string.none):FileUtils.get_filename(new File(ring))) + "~" + TEXT_RATE + "^" + _S(R.string.sel_ringtone);
		if (need_refresh) m_w_ringtone.refresh();
	}

	/**
	 * While the new-photo toggle is on, the photo-size slider's pressed flag is cleared.
	 */
	private void set_new_photo(boolean use) {
		m_w_new_photo.set_bool(use);
		m_w_new_photo.set_endc(BitmapUtils.get_color_with_new_alpha(use?TF_TRUE_ALPHA:TF_FALSE_ALPHA, m_w_new_photo.get_endc()));
		// on_move ignores the photo-size slider while its pressed flag is set, so the slider can
		// be dragged only while new photo is on.
		m_w_slide_photo_size.set_pressed(!use);
	}

	/**
	 * Shared by the cancel button and m_opp_back. A newly created infor or unsaved edits open the
	 * app's warning dialog; otherwise the screen switches straight to screen 0.
	 */
	private void show_warn_dlg() {
		if (pga().is_new_created_infor() || !m_is_saved) pga().show_warn_dlg();
		else pga().switch_screen(0);
	}

	/**
	 * All widget values are written before the ringtone check, so they reach the infor even when
	 * the method returns false. It fails only for a null or empty ring path, with a warning toast
	 * if asked. Volume is clamped first: 0 becomes 1, 150 becomes 100.
	 */
	private boolean sync_to_infor(boolean to_show_toast) {
		boolean ok = true;
		m_volume = Math.max(1, Math.min(m_volume, 100));
		pga().m_curr_infor.set_clock_vol(m_volume);
		pga().m_curr_infor.set_clock_vibrate(m_w_vibrate.get_bool());
		pga().m_curr_infor.set_clock_silence(m_w_silence.get_bool());
		pga().m_curr_infor.set_clock_random(m_w_random.get_bool());
		if (m_ring_path != null && m_ring_path.length() > 0) {
			pga().m_curr_infor.set_clock_ring(m_ring_path);
			pga().set_photo_search_settings(CDApp.SCREEN.Gallery, MtLocalFileBrowser.FB_TYPE.LOCAL_FILE);
		} else {
			if (to_show_toast) pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, _S(R.string.select_ringtone), false);
			ok = false;
		}
		return ok;
	}

	/**
	 * The layout is derived from screen size: the head is m_sh/5, the bottom m_sh/8, and GAP is
	 * m_wh/5. For example, with m_sh=1000 and m_wh=100: head=200, bottom=125, GAP=20,
	 * h=1000-200-125-60=615, h1=615*5/12=256 for the ringtone group and h2=359 for the middle
	 * group.
	 */
	Step2Screen() {
		int GAP = m_wh / 5;
		int HEIGHT_HEAD = m_sh / 5;
		int HEIGHT_BOTTOM = m_sh / 8;
		int i = 0;
		int x = GAP, y = HEIGHT_HEAD + GAP;
		int w = m_sw - 2 * GAP, h = m_sh - HEIGHT_HEAD - HEIGHT_BOTTOM - 3 * GAP;
		int h1 = h * 5 / 12, h2 = h - h1;

		m_anim_ringtone = new DynamicWidgetAnim(40, 160, new Rect(0, 0, m_sw, y + h1));
		// Sized so that h_vibrate_silence below works out to exactly m_wh: 256-100-20=136 here,
		// leaving 256-136-20=100.
		int h_ringtone = h1 - m_wh - GAP;
		// The two coordinate pairs differ only in the first, off-screen one: above the top here,
		// -width for left-column widgets, m_sw for right-column ones and m_sh for the bottom
		// buttons.
		m_w_ringtone = new ClickButton(true,
				x, -h_ringtone, x, y, w, h_ringtone, w, h_ringtone,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), 0,
				null, null, null, null, RING_COLOR);
		m_w_ringtone.set_is_thin_line(true);
		m_w_ringtone.set_free_fall(true);
		m_w_ringtone.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
		// The first tap creates the file browser and starts its search thread; later taps reuse
		// pga().m_mlfb and only open the dialog. Each handler acts only while is_same_screen() is
		// true.
		m_w_ringtone.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) {
			if (is_same_screen()) {
				if (pga().m_mlfb == null) {
					pga().m_mlfb = new MtLocalFileBrowser(null, MtLocalFileBrowser.FB_TYPE.LOCAL_FILE, MtLocalFileBrowser.MT_LEVEL.FULL);
					pga().set_audio_search_settings();
					pga().m_mlfb.reset(pga().m_search_path, CDApp.SURPPORTED_AUDIO_TYPES, true, 0, 0, null);
					pga().m_mlfbt = new Thread(pga().m_mlfb);
					pga().m_mlfbt.start();
					pga().process_with_dlg(new OnProgressProcessor() { @Override public void on_progress() {
						// wait until the search ends or has found a few audio files
						while (pga().m_mlfbt.isAlive() && pga().m_mlfb.get_snap_shot_files_num() < 6) {
							try { Thread.sleep(1000); } catch (Exception e) {}
						}
						// Hands this screen to the audio dialog once the wait ends.
						pga().m_audio_dlg.set_screen(Step2Screen.this);
					}}, _S(R.string.searching), ColorUtils._C("NILE_BLUE"), true, true, null);
				}
				pga().show_global_dlg(3, 6);
			}
		}});
		m_anim_ringtone.add_widget(m_w_ringtone);
		y += GAP + h_ringtone;

		// Two columns of (w-GAP)/2 each with GAP between them; with m_sw=600, w=560 and each
		// column is 270.
		int w_vibrate_silence = (w - GAP) / 2, h_vibrate_silence = h1 - h_ringtone - GAP;
		m_w_vibrate = new TrueFalseShapeButton(true,
				-w_vibrate_silence, y, x, y, w_vibrate_silence, h_vibrate_silence, w_vibrate_silence, h_vibrate_silence,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0), 0,
				_S(R.string.vibrate), null, null, null, VOL_COLOR);
		m_w_vibrate.set_free_fall(true);
		m_w_vibrate.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		// Each toggle follows the same sequence: flip the bool, reapply the on or off alpha, mark
		// the screen unsaved and redraw.
		m_w_vibrate.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) { if (is_same_screen()) {
			m_w_vibrate.set_bool(!m_w_vibrate.get_bool());
			m_w_vibrate.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_vibrate.get_bool()?TF_TRUE_ALPHA:TF_FALSE_ALPHA, m_w_vibrate.get_endc()));
			m_is_saved = false;
			m_w_vibrate.refresh();
		}}});
		m_anim_ringtone.add_widget(m_w_vibrate);
		// Moves x to the right column for the silence toggle.
		x += w_vibrate_silence + GAP;
		m_w_silence = new TrueFalseShapeButton(true,
				m_sw, y, x, y, w_vibrate_silence, h_vibrate_silence, w_vibrate_silence, h_vibrate_silence,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0), 0,
				_S(R.string.wake_on_silence), null, null, null, PHOTO_SIZE_COLOR);
		m_w_silence.set_free_fall(true);
		m_w_silence.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		m_w_silence.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) { if (is_same_screen()) {
			m_w_silence.set_bool(!m_w_silence.get_bool());
			m_w_silence.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_silence.get_bool()?TF_TRUE_ALPHA:TF_FALSE_ALPHA, m_w_silence.get_endc()));
			m_is_saved = false;
			m_w_silence.refresh();
		}}});
		m_anim_ringtone.add_widget(m_w_silence);

		x = GAP;
		y += h_vibrate_silence;
		m_anim_mid = new DynamicWidgetAnim(40, 160, new Rect(0, y, m_sw, y + h2  + GAP));
		y += GAP;
		// h_mid holds a toggle, a gap and a label button; the rest of h2 is split between the two
		// sliders. With h2=359: h_mid=224, h_mid_sub=224-100-20=104, h_slide=(359-224)/2=67.
		int h_mid = h2 * 5 / 8, h_mid_sub = h_mid - h_vibrate_silence - GAP;
		int h_slide = (h2 - h_mid) / 2;
		m_w_random = new TrueFalseShapeButton(true,
				-w_vibrate_silence, y, x, y, w_vibrate_silence, h_vibrate_silence, w_vibrate_silence, h_vibrate_silence,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0), 0,
				_S(R.string.random_puzzle), null, null, null, VOL_COLOR);
		m_w_random.set_free_fall(true);
		m_w_random.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		m_w_random.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) { if (is_same_screen()) {
			m_w_random.set_bool(!m_w_random.get_bool());
			m_w_random.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_random.get_bool()?TF_TRUE_ALPHA:TF_FALSE_ALPHA, m_w_random.get_endc()));
			m_is_saved = false;
			m_w_random.refresh();
		}}});
		m_anim_mid.add_widget(m_w_random);
		y += h_vibrate_silence + GAP;
		m_w_vol = new ClickButton(true,
				-w_vibrate_silence, y, x, y, w_vibrate_silence, h_mid_sub, w_vibrate_silence, h_mid_sub,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), 0,
				null, null, null, null, VOL_COLOR);
		m_w_vol.set_free_fall(true);
		m_w_vol.set_is_thin_line(true);
		m_w_vol.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
		m_anim_mid.add_widget(m_w_vol);
		y += h_mid_sub;
		// The volume slider spans the full width w beneath both middle columns.
		m_w_slide_vol = new SlideShapeButton(true,
				-w, y, x, y, w, h_slide, w, h_slide, 
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(80, 0, 0, 0), Color.argb(200, 0, 0, 0), 0,
				null, null, null, null, VOL_COLOR);
		m_w_slide_vol.set_free_fall(true);
		m_w_slide_vol.set_is_vertical(false);
		m_w_slide_vol.set_is_s2b(true);
		m_w_slide_vol.set_show_cycle_shader(true);
		m_w_slide_vol.set_show_text(false);
		// The range 1 to 100 matches the clamp in sync_to_infor.
		m_w_slide_vol.set_start_value(1);
		m_w_slide_vol.set_end_value(100);
		m_w_slide_vol.set_osp(new OnSlideProcessor() { @Override public void on_slide(Widget w) {
			// The slider value is truncated to an int before it becomes the volume.
			int volume = (int) m_w_slide_vol.get_value();
			set_vol(volume);
		}});
		m_anim_mid.add_widget(m_w_slide_vol);

		// Kept in a field and shared with the new-photo button. A tap does nothing unless the
		// current infor's file exists; enter() hides the button in the other case.
		m_on_new_photo = new OnTouchProcessor() { @Override public void on_touch(Widget w) { if (is_same_screen()) {
			if (pga().m_curr_infor.file_exists()) {
				set_new_photo(!m_w_new_photo.get_bool());
				m_w_new_photo.refresh();
			}
		}}};
		x += w_vibrate_silence + GAP;
		// y has advanced by exactly h_mid since the random toggle, so this returns to that row for
		// the right column.
		y -= h_mid;
		m_w_new_photo = new TrueFalseShapeButton(true,
				m_sw, y, x, y, w_vibrate_silence, h_vibrate_silence, w_vibrate_silence, h_vibrate_silence,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_FALSE_ALPHA, 0, 0, 0), 0,
				_S(R.string.new_photo), null, null, null, PHOTO_SIZE_COLOR);
		m_w_new_photo.set_free_fall(true);
		m_w_new_photo.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		m_w_new_photo.set_otp(m_on_new_photo);
		m_anim_mid.add_widget(m_w_new_photo);
		y += h_vibrate_silence + GAP;
		m_w_photo_size = new ClickButton(true,
				m_sw, y, x, y, w_vibrate_silence, h_mid_sub, w_vibrate_silence, h_mid_sub,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), 0,
				null, null, null, null, PHOTO_SIZE_COLOR);
		m_w_photo_size.set_free_fall(true);
		m_w_photo_size.set_is_thin_line(true);
		m_w_photo_size.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
		m_anim_mid.add_widget(m_w_photo_size);
		x = GAP;
		// Puts the photo-size slider directly below the volume slider, which occupies the h_slide
		// just skipped.
		y += h_mid_sub + h_slide;
		m_w_slide_photo_size = new SlideShapeButton(true,
				m_sw, y, x, y, w, h_slide, w, h_slide, 
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(80, 0, 0, 0), Color.argb(200, 0, 0, 0), 0,
				null, null, null, null, PHOTO_SIZE_COLOR);
		m_w_slide_photo_size.set_free_fall(true);
		m_w_slide_photo_size.set_is_vertical(false);
		m_w_slide_photo_size.set_is_s2b(true);
		m_w_slide_photo_size.set_show_cycle_shader(true);
		m_w_slide_photo_size.set_show_text(false);
		m_w_slide_photo_size.set_start_value(0);
		// The slider yields an index, 0 to 10; on_slide maps it to a byte value, and set_photosize
		// maps that back to the same index.
		m_w_slide_photo_size.set_end_value(PHOTO_SIZES_VAL.length - 1);
		m_w_slide_photo_size.set_osp(new OnSlideProcessor() { @Override public void on_slide(Widget w) {
			int idx = (int) m_w_slide_photo_size.get_value();
			set_photosize(PHOTO_SIZES_VAL[idx]);
		}});
		m_anim_mid.add_widget(m_w_slide_photo_size);
		y += h_slide + GAP;

		// The bottom group starts GAP above y so its rectangle covers the gap left after the last
		// slider.
		m_anim_btn = new DynamicWidgetAnim(40, 160, new Rect(0, y - GAP, m_sw, y + HEIGHT_BOTTOM));
		// Four buttons, so each sits at x + btn_g + k*(btn_w + btn_g) for k from 0 to 3, as the
		// positions below spell out.
		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(4, w, HEIGHT_BOTTOM, y, true);
		m_w_prev = new BackCycleButton(true,
				x + btn_layout.btn_g, m_sh, x + btn_layout.btn_g, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), 0, 
				null, null, null, null,
				ColorUtils._C("NILE_BLUE"), false);
		m_w_prev.set_free_fall(true);
		m_w_prev.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) { if (is_same_screen()) {
			// The result is ignored, so stepping back works even with no ringtone chosen; no toast
			// is shown.
			sync_to_infor(false);
			pga().switch_screen(pga().get_screen_id(0));
		}}});
		m_anim_btn.add_widget(m_w_prev);
		m_w_next = new BackCycleButton(true,
				x + btn_layout.btn_w + btn_layout.btn_g * 2, m_sh, x + btn_layout.btn_w + btn_layout.btn_g * 2, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), 0, 
				null, null, null, null,
				ColorUtils._C("MOSS_GREEN"), true);
		m_w_next.set_free_fall(true);
		m_w_next.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) { if (is_same_screen()) {
			if (sync_to_infor(true)) {
				// Screen index 2 when new photo is off, 1 when it is on.
				pga().switch_screen(pga().get_screen_id(!m_w_new_photo.get_bool()?2:1));
			}
		}}});
		m_anim_btn.add_widget(m_w_next);
		m_w_save = new SaveLoadSquareButton(true,
				x + btn_layout.btn_w * 2 + btn_layout.btn_g * 3, m_sh, x + btn_layout.btn_w * 2 + btn_layout.btn_g * 3, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), 0, 
				_S(R.string.save), null, null, null,
				ColorUtils._C("PEACOCK_BLUE"), true); 
		m_w_save.set_free_fall(true);
		m_w_save.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) { if (is_same_screen()) {
			// m_is_saved takes the result of save_curr_infor, so a failed save leaves the screen
			// marked unsaved.
			if (sync_to_infor(true)) m_is_saved = pga().save_curr_infor(null);
		}}});
		m_anim_btn.add_widget(m_w_save);
		m_w_cancel = new CancelCycleButton(true,
				x + btn_layout.btn_w * 3 + btn_layout.btn_g * 4, m_sh, x + btn_layout.btn_w * 3 + btn_layout.btn_g * 4, btn_layout.btn_base, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w, btn_layout.btn_w,
				0, 0, 0, 0,
				0, 0, 0, 0,
				Color.argb(30, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), 0, 
				null, null, null, null,
				ColorUtils._C("ROSE_RED"));
		m_w_cancel.set_free_fall(true);
		m_w_cancel.set_otp(new OnTouchProcessor() { @Override public void on_touch(Widget w) {
			if (is_same_screen()) show_warn_dlg();
		}});
		m_anim_btn.add_widget(m_w_cancel);

		// The step title fills the top third of the head and the edit-ringtone title the rest; one
		// gradient runs vertically, the other horizontally, and both are mirrored.
		String[] texts = new String[TITLE_TEXT_CNT];
		Rect[] rects = new Rect[TITLE_TEXT_CNT];
		Paint[] paints = new Paint[TITLE_TEXT_CNT];
		i = 0;
		texts[i] = _S(R.string.step2);
		rects[i] = new Rect(GAP, 0, m_sw - 2 * GAP, HEIGHT_HEAD / 3);
		paints[i] = new Paint(); ++i;
		texts[i] = _S(R.string.edit_ringtone);
		rects[i] = new Rect(GAP, HEIGHT_HEAD / 3, m_sw - 2 * GAP, HEIGHT_HEAD);
		paints[i] = new Paint(); ++i;
		paints[0].setAntiAlias(true); paints[0].setFakeBoldText(true);
		paints[1].setAntiAlias(true); paints[1].setFakeBoldText(true);
		int[][] grads = new int[][]{{RING_COLOR[0], Color.WHITE, VOL_COLOR[0]}, {VOL_COLOR[0], Color.WHITE, RING_COLOR[0]}};
		paints[0].setShader(new LinearGradient(0, rects[0].top, 0, rects[0].bottom, grads[0], null, Shader.TileMode.MIRROR));
		paints[1].setShader(new LinearGradient(rects[1].left, 0, rects[1].right, 0, grads[1], null, Shader.TileMode.MIRROR));
		m_anim_ringtone.set_back_ground(texts, rects, paints);

		// Routes the back action through the same check as the cancel button.
		m_opp_back = new OnProgressProcessor() { @Override public void on_progress() { show_warn_dlg(); }};
	}

	@Override public void enter() {
		pga().m_scheme = 2;
		// A missing infor is created here and counts as unsaved; an existing one starts out saved.
		if (pga().m_curr_infor == null) {
			m_is_saved = false;
			pga().m_curr_infor = Infor.create_infor();
		} else m_is_saved = true;
		// Save is pressed, taking no touches, only while the infor is newly created.
		m_w_save.set_pressed(pga().is_new_created_infor());
		// Showing the stored values is no change, so the saved state survives set_ring, set_vol and the slider.
		boolean is_saved = m_is_saved;
		set_ring(pga().m_curr_infor.get_clock_ring(), false);
		set_vol(pga().m_curr_infor.get_clock_vol());
		m_w_slide_vol.set_value(pga().m_curr_infor.get_clock_vol(), false);
		m_is_saved = is_saved;
		// Each toggle gets the stored bool and the matching alpha without touching m_is_saved.
		m_w_vibrate.set_bool(pga().m_curr_infor.get_clock_vibrate());
		m_w_vibrate.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_vibrate.get_bool()?TF_TRUE_ALPHA:TF_FALSE_ALPHA, m_w_vibrate.get_endc()));
		m_w_silence.set_bool(pga().m_curr_infor.get_clock_silence());
		m_w_silence.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_silence.get_bool()?TF_TRUE_ALPHA:TF_FALSE_ALPHA, m_w_silence.get_endc()));
		m_w_random.set_bool(pga().m_curr_infor.get_clock_random());
		m_w_random.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_random.get_bool()?TF_TRUE_ALPHA:TF_FALSE_ALPHA, m_w_random.get_endc()));
		// Reads the app-wide photo size, so an unlisted value is reset to 0 here.
		set_photosize(pga().m_photo_size);
		// Without a file, new photo is forced on and its button hidden; with one, it starts off
		// and the photo-size slider is locked.
		m_w_new_photo.set_pressed(false);
		set_new_photo(!pga().m_curr_infor.file_exists());
		m_w_new_photo.hide(pga().m_curr_infor.file_exists()?false:true);
		m_anim_ringtone.anim_begin();
		m_anim_ringtone.anim_end();
		m_anim_mid.anim_begin();
		m_anim_mid.anim_end();
		m_anim_btn.anim_begin();
		m_anim_btn.anim_end();
	}

	/**
	 * Moves a slider by the horizontal delta of the pointer over it; the volume slider takes
	 * precedence where the two overlap.
	 */
	@Override protected void on_move(int px, int py, int cx, int cy) {
		if (m_w_slide_vol.contains(cx, cy)) m_w_slide_vol.move_slide(cx - px);
		else if (!m_w_slide_photo_size.get_pressed() && m_w_slide_photo_size.contains(cx, cy)) m_w_slide_photo_size.move_slide(cx - px);
	}

	@Override public boolean move_widget(MotionEvent event, int wait_cnt, boolean force_turn) {
		// A press that starts outside both sliders returns false, so move handling begins only on
		// a slider.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !m_w_slide_vol.contains((int) event.getX(), (int) event.getY()) && !m_w_slide_photo_size.contains((int) event.getX(), (int) event.getY())) return false; 
		else return super.move_widget(event, wait_cnt, force_turn);
	}

	@Override public boolean onTouch(View v, MotionEvent event) {
		// Short-circuit order decides the handler: when this is not the current screen the touch
		// is consumed at once; otherwise the base class goes first, then the groups from top to
		// bottom, and finally slider movement.
		return 
			!is_same_screen()
			|| super.onTouch(v, event)
			|| m_anim_ringtone.touch_widget(event)
			|| m_anim_mid.touch_widget(event)
			|| m_anim_btn.touch_widget(event)
			|| move_widget(event, 5, false);
	}

	/**
	 * No per-frame work; all changes come from touch handlers.
	 */
	@Override public void process() {}

	@Override public void leave() {
		// Each group runs its animation with reverse_widgets set to false and then sets it back to
		// true afterwards, in the same order as enter().
		m_anim_ringtone.reverse_widgets(false);
		m_anim_ringtone.anim_begin();
		m_anim_ringtone.anim_end();
		m_anim_ringtone.reverse_widgets(true);
		m_anim_mid.reverse_widgets(false);
		m_anim_mid.anim_begin();
		m_anim_mid.anim_end();
		m_anim_mid.reverse_widgets(true);
		m_anim_btn.reverse_widgets(false);
		m_anim_btn.anim_begin();
		m_anim_btn.anim_end();
		m_anim_btn.reverse_widgets(true);
	}

	@Override public void resume_refresh() {
		// Redraws all three groups after the base refresh.
		super.resume_refresh();
		m_anim_ringtone.refresh();
		m_anim_mid.refresh();
		m_anim_btn.refresh();
	}

	/**
	 * Values reach the app only through sync_to_infor and the save button, not through these
	 * hooks.
	 */
	@Override public void sync_to_app() {}
	@Override public void sync_from_app() {}
	@Override public int  get_self_screen_id() { return CDApp.screen2id(CDApp.SCREEN.Step2); }
}
