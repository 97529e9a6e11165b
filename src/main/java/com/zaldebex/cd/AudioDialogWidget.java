package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.thread.BaseFileBrowser;
import com.zaldebex.framework.thread.MtLocalFileBrowser;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.FileUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.BackCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ConfirmCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.BitmapClickButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.dialog.DialogWidget;

import java.io.File;
import java.util.Map;

/**
 * Paged list of audio files from the app's local file browser, TIP_DLG_ENTRY_CNT rows per page.
 * Tapping a row's bitmap previews the file. Tapping the rest of the row sets the file as the ring
 * on Step2Screen and closes the dialog.
 */
public class AudioDialogWidget extends DialogWidget {

	final static float BM_BTN_RATE = 0.2f;
	/**
	 * Each row holds one bitmap sub-widget, so this array has a single type entry to match the
	 * count of 1 passed to BitmapClickButton.
	 */
	final static boolean[] SINGLE_BTN_TYPES = {false};
	public final static int TIP_DLG_ENTRY_CNT = 6;

	public ClickButton m_w_title = null;
	public BitmapClickButton m_w_music[] = null;
	public BackCycleButton m_w_prev = null;
	public ConfirmCycleButton m_w_close = null;
	public BackCycleButton m_w_next = null;

	/**
	 * This is the snapshot taken at the last refresh_audios. The touch handlers index into this
	 * same map, so a row's position matches the label it shows until the next refresh.
	 */
	Map<File, BaseFileBrowser.FileAttr> m_files = null;
	Thread m_mlfbt = null;
	MtLocalFileBrowser m_mlfb = null;
	int m_volume = 0;
	/**
	 * Index in m_files of the first row shown. It only changes in steps of TIP_DLG_ENTRY_CNT or is
	 * reset to 0.
	 */
	int m_entry_pos = 0;

	public AudioDialogWidget(boolean visible, 
			int v_start_x, int v_start_y,
			int v_end_x, int v_end_y,
			int v_width, int v_height,
			int v_ewidth, int v_eheight,
			int h_start_x, int h_start_y,
			int h_end_x, int h_end_y,
			int h_width, int h_height,
			int h_ewidth, int h_eheight,
			int start_color,
			int end_color,
			int type,
			String title,
			Paint title_paint,
			Widget parent,
			BaseScreen screen,
			int[] color_set,
			int shader_arg) {

		super(visible,
				v_start_x, v_start_y,
				v_end_x, v_end_y,
				v_width, v_height,
				v_ewidth, v_eheight,
				h_start_x, h_start_y,
				h_end_x, h_end_y,
				h_width, h_height,
				h_ewidth, h_eheight,
				start_color,
				end_color,
				type, title,
				title_paint,
				parent,
				screen,
				color_set,
				shader_arg);

		int margin = Utils.get_line_unit(ewidth, eheight) * 2;

		int width_title = ewidth * 7 / 8;
		int height_title = BaseApp.APP.get_widget_height();
		int height_bottom = height_title * 2;
		int height_tip = BaseApp.APP.get_widget_height() * 2;
		// The height below the title and above the bottom row is shared by six rows and seven
		// gaps.
		int[] height_and_gap = Utils.get_widget_height_and_gap(
				eheight - margin - height_title -  height_bottom,
				height_tip,
				TIP_DLG_ENTRY_CNT,
				TIP_DLG_ENTRY_CNT + 1,
				0.95f);
		height_tip = height_and_gap[0];
		int gap = height_and_gap[1];

		// The title starts at margin * 2 and is height_title - margin * 2 tall, so its bottom edge
		// lands at height_title.
		m_w_title = new ClickButton(
				true, //visible,
				(ewidth - width_title) / 2, margin * 2, //v_start_x, int v_start_y,
				(ewidth - width_title) / 2, margin * 2, //int v_end_x, int v_end_y,
				width_title, height_title - margin * 2, //int v_width, int v_height,
				width_title, height_title - margin * 2, //int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(150, 0, 0, 0), //int start_color,
				Color.argb(150, 0, 0, 0), //int end_color,
				0, //int type,
				null, //String title,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("MOSS_GREEN"));
		m_w_title.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		add_widget(m_w_title);

		Bitmap bm1 = null;
		Bitmap bm2 = null;
		m_w_music = new BitmapClickButton[TIP_DLG_ENTRY_CNT];
		int x = (ewidth - width_title) / 2;
		int y = margin + height_title + gap;
		for (int i = 0; i < TIP_DLG_ENTRY_CNT; i++) {
			m_w_music[i] = new BitmapClickButton(
					true, //visible,
					x, y, //int v_start_x, int v_start_y,
					x, y, //int v_end_x, int v_end_y,
					width_title, height_tip, //int v_width, int v_height,
					width_title, height_tip,//int v_ewidth, int v_eheight,
					0, 0, //int h_start_x, int h_start_y,
					0, 0, //int h_end_x, int h_end_y,
					0, 0, //int h_width, int h_height,
					0, 0, //int h_ewidth, int h_eheight,
					Color.argb(135, 0, 0, 0), //int start_color,
					Color.argb(135, 0, 0, 0), //int end_color,
					0, //int type,
					null, //String title,
					null, //Paint title_paint,
					this, //Widget parent,
					null, //BaseScreen screen,
					(i % 2 == 0) ? ColorUtils._C("IRON_BLUE") : ColorUtils._C("NILE_BLUE"),
					1,
					SINGLE_BTN_TYPES,
					BM_BTN_RATE);
			m_w_music[i].set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			// Both bitmaps are built on the first pass only. Every row has the same width_title,
			// so one bitmap per colour serves all rows.
			if (bm1 == null) {
				bm1 = BitmapUtils.get_button_bitmap(
						14,
						m_w_music[i].get_bm_widgets()[0].get_ewidth(),
						2,
						ColorUtils._C("IRON_BLUE"),
						true,
						false,
						false,
						-1,
						null);
			}
			if (bm2 == null) {
				bm2 = BitmapUtils.get_button_bitmap(
						14,
						m_w_music[i].get_bm_widgets()[0].get_ewidth(),
						2,
						ColorUtils._C("NILE_BLUE"),
						true,
						false,
						false,
						-1,
						null);
			}
			// Even rows use IRON_BLUE and odd rows NILE_BLUE, matching each button's own colour.
			m_w_music[i].get_bm_widgets()[0].bm = (i % 2 == 0) ? bm1 : bm2;
			// Each handler keeps only its row number and adds m_entry_pos when touched, so the
			// handlers stay valid across page changes.
			m_w_music[i].get_bm_widgets()[0].set_otp(new play_otp(i));
			m_w_music[i].set_otp(new select_otp(i));
			add_widget(m_w_music[i]);
			y += height_tip + gap;
		}

		Utils.Btn_Layout btn_layout = Utils.decide_btn_layout(
				3,
				ewidth,
				height_bottom,
				y,
				true);

		m_w_prev = new BackCycleButton(
				true, //visible,
				btn_layout.btn_g, btn_layout.btn_base, //int v_start_x, int v_start_y,
				btn_layout.btn_g, btn_layout.btn_base, //int v_end_x, int v_end_y,
				btn_layout.btn_w, btn_layout.btn_w, //int v_width, int v_height,
				btn_layout.btn_w, btn_layout.btn_w,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(255, 0, 0, 0), //int start_color,
				Color.argb(255, 0, 0, 0), //int end_color,
				0, //int type,
				null,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("TEA_GREEN"),
				false);
		m_w_prev.set_otp(new OnTouchProcessor(){
			public void on_touch(Widget w) {
				// Moves one page back, then reloads the labels and redraws.
				m_entry_pos -= TIP_DLG_ENTRY_CNT;
				refresh_audios(true);
			}
		});
		add_widget(m_w_prev);

		m_w_close = new ConfirmCycleButton(
				true, //visible,
				btn_layout.btn_g * 2 + btn_layout.btn_w, btn_layout.btn_base, //int v_start_x, int v_start_y,
				btn_layout.btn_g * 2 + btn_layout.btn_w, btn_layout.btn_base, //int v_end_x, int v_end_y,
				btn_layout.btn_w, btn_layout.btn_w, //int v_width, int v_height,
				btn_layout.btn_w, btn_layout.btn_w,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(255, 0, 0, 0), //int start_color,
				Color.argb(255, 0, 0, 0), //int end_color,
				0, //int type,
				null,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("MOSS_GREEN"));
		m_w_close.set_otp(new OnTouchProcessor(){
			public void on_touch(Widget w) {
				AudioDialogWidget.this.hide(true);
			}
		});
		add_widget(m_w_close);

		m_w_next = new BackCycleButton(
				true, //visible,
				btn_layout.btn_g * 3 + btn_layout.btn_w * 2, btn_layout.btn_base, //int v_start_x, int v_start_y,
				btn_layout.btn_g * 3 + btn_layout.btn_w * 2, btn_layout.btn_base, //int v_end_x, int v_end_y,
				btn_layout.btn_w, btn_layout.btn_w, //int v_width, int v_height,
				btn_layout.btn_w, btn_layout.btn_w,//int v_ewidth, int v_eheight,
				0, 0, //int h_start_x, int h_start_y,
				0, 0, //int h_end_x, int h_end_y,
				0, 0, //int h_width, int h_height,
				0, 0, //int h_ewidth, int h_eheight,
				Color.argb(255, 0, 0, 0), //int start_color,
				Color.argb(255, 0, 0, 0), //int end_color,
				0, //int type,
				null,
				null, //Paint title_paint,
				this, //Widget parent,
				null, //BaseScreen screen,
				ColorUtils._C("CELADON_GREEN"),
				true);
		m_w_next.set_otp(new OnTouchProcessor(){
			public void on_touch(Widget w) {
				m_entry_pos += TIP_DLG_ENTRY_CNT;
				refresh_audios(true);
			}
		});
		add_widget(m_w_next);
	}

	@Override
	protected void init_shape(int x, int y) {
		m_area = new Path();
		m_area.addRoundRect(
				new RectF(x, y, ewidth + x, eheight + y), 
				ewidth / 10, ewidth / 10,
				Path.Direction.CW);
		m_area.close();
	}

	/**
	 * Hides every row, takes a fresh snapshot and shows up to six names starting at m_entry_pos.
	 * If the snapshot is null, all rows stay hidden, the title and buttons are left as they were,
	 * and no redraw happens.
	 */
	public void refresh_audios(boolean need_refresh) {
		int pos = 0;
		for (pos = 0; pos < TIP_DLG_ENTRY_CNT; pos++) {
			m_w_music[pos].hide(true);
		}
		m_files = m_mlfb.get_snap_shot_files();
		if (m_files != null) {
			File f = null;
			for (pos = 0; m_entry_pos + pos < m_files.size() && pos < TIP_DLG_ENTRY_CNT; pos++) {
				// The index follows the snapshot map's keySet iteration order, and the key array
				// is rebuilt for each row.
				f = (File) m_files.keySet().toArray()[m_entry_pos + pos];
				if (f != null) {
					m_w_music[pos].text = FileUtils.get_filename(f);
					m_w_music[pos].hide(false);
				}
			}
			m_w_prev.set_pressed(m_entry_pos < TIP_DLG_ENTRY_CNT);
			m_w_next.set_pressed(m_entry_pos + TIP_DLG_ENTRY_CNT + 1 > m_files.size());
			// This is rounding-up division: 13 files give 2 + 1 = 3 pages, and 0 files give 0
			// pages, which shows the empty label.
			int page_cnt = m_files.size() / TIP_DLG_ENTRY_CNT + ((m_files.size() % TIP_DLG_ENTRY_CNT > 0) ? 1 : 0);
			// The page number is 1-based, so an m_entry_pos of 12 is page 3.
			int curr_page = m_entry_pos / TIP_DLG_ENTRY_CNT + 1;
			if (page_cnt == 0) {
				m_w_title.text = _S(R.string.ringtone) + " : " + _S(R.string.empty);
			} else {
				// While the browser thread is alive, the total shows the searching label instead
				// of page_cnt, because the list can still grow.
				m_w_title.text = _S(R.string.ringtone) + " : " +
						String.valueOf(curr_page) + " / " +
						((m_mlfbt != null && m_mlfbt.isAlive()) ? _S(R.string.searching) : String.valueOf(page_cnt));
			}
			if (need_refresh) {
				refresh();
			}
		}
	}

	/**
	 * This is the only place m_mlfb and m_mlfbt are set, so it must run before refresh_audios or
	 * the page buttons are used. A null screen is ignored. The screen must be a Step2Screen and
	 * the app a CDApp. Each call returns to the first page.
	 */
	public void set_screen(BaseScreen screen) {
		if (screen != null) {
			m_screen = screen;
			m_entry_pos = 0;
			m_mlfb = ((CDApp) BaseApp.APP).m_mlfb;
			m_mlfbt = ((CDApp) BaseApp.APP).m_mlfbt;
			// The preview volume is read once here and reused by every later play_otp touch.
			m_volume = CDApp.get_volume(
					((CDApp) BaseApp.APP).m_audio_mgr,
					((Step2Screen) m_screen).m_volume);
			refresh_audios(false);
		}
	}

	@Override
	public void hide(boolean h) {
		// Hiding stops the preview music unless the app is in running mode. Showing leaves
		// playback alone.
		if (!((CDApp) BaseApp.APP).m_is_running_mode && h) {
			((CDApp) BaseApp.APP).stop_music(false);
		}
		super.hide(h);
	}

	class select_otp extends OnTouchProcessor {

		int m_idx = 0;

		public select_otp(int idx) {
			m_idx = idx;
		}

		public void on_touch(Widget w) {
			// Hiding first also stops any preview through the hide override, before the chosen
			// file is set as the ring.
			AudioDialogWidget.this.hide(true);
			int idx = m_idx + m_entry_pos;
			if (m_screen != null && m_files != null && idx >= 0 && idx < m_files.size()) {
				File f = (File) m_files.keySet().toArray()[idx];
				if (f != null) {
					((Step2Screen) m_screen).set_ring(
							f.getAbsolutePath(), true);
				}
			}
		}
	}

	class play_otp extends OnTouchProcessor {

		int m_idx = 0;

		public play_otp(int idx) {
			m_idx = idx;
		}

		/**
		 * Preview plays without closing the dialog, so the user can try several files in a row.
		 */
		public void on_touch(Widget w) {
			int idx = m_idx + m_entry_pos;
			if (m_files != null && idx >= 0 && idx < m_files.size()) {
				File f = (File) m_files.keySet().toArray()[idx];
				if (f != null) {
					((CDApp) BaseApp.APP).play_music(m_volume, f, false);
				}
			}
		}
	}
}
