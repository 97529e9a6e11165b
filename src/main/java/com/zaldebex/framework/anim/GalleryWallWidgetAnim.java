/*
 * Drives a paged photo wall. Each page shows up to six bitmaps: one large image, one side image
 * and four quadrant images. Turning a page animates four widget groups (previous, current, next,
 * spare) between screen areas. Bitmaps live in a three-page window in m_curr plus one prefetched
 * page in m_prev or m_next, which the photo_load runnable fills on a background thread from the
 * shared m_search_files list. loading() performs a page turn: it waits for or stops the loader,
 * shifts the window with move(), animates through run(), then prefetches the page two steps ahead,
 * while opp_sync grows the file list in batches from the MtLocalFileBrowser snapshot.
 */
package com.zaldebex.framework.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zaldebex.cd.PreviewCtrl;
import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnUpdateProcessor;
import com.zaldebex.framework.screen.PerformingScreen;
import com.zaldebex.framework.thread.BaseFileBrowser;
import com.zaldebex.framework.thread.MtLocalFileBrowser;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.FileUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.FixedRectBitmapWidget;
import com.zaldebex.framework.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * m_widgets, inherited, holds the current page's widgets. The constructor fills it through
 * add_widget, and update_widgets swaps it with the other three lists on every page turn. The list
 * roles change, but the 24 widget objects stay the same.
 */
public class GalleryWallWidgetAnim extends WidgetAnim{
	/**
	 * Loader state: LEFT or RIGHT while photo_load is filling bitmaps for that paging direction,
	 * and DONE when it is idle, finished or stopped. loading() only turns a page while the state
	 * is DONE.
	 */
	enum STATUS {
		LEFT, RIGHT, DONE
	}
	
	/**
	 * Fills target[offset..] with bitmaps scaled to size x size from consecutive entries of files,
	 * starting at idx. The single instance m_plr is reused for every load, with set_params called
	 * before each run.
	 */
	class photo_load implements Runnable {
		public boolean is_right = true;
		/**
		 * Set from another thread to abort. It is checked once before the loop and after each
		 * slot, and run() clears it on exit so the next run starts clean.
		 */
		public boolean need_stop = false;
		public STATUS status = STATUS.DONE;
		public Bitmap[] target;
		public int idx;
		public int size;
		public List<String> files;
		public List<BaseFileBrowser.FileAttr> attrs;
		public int search_idx;
		public PerformingScreen host = null;
		
		/**
		 * First slot of target to fill, so files[idx] goes to target[offset]. Loads into m_curr
		 * pass the page count here, which leaves the first page of m_curr untouched.
		 */
		int offset = 0;
		 
		boolean is_ve;

		/**
		 * Only stores references, so target and files are the live arrays and lists that the outer
		 * class also reads and changes.
		 */
		public void set_params(Bitmap[] bms, List<String> file_list, List<BaseFileBrowser.FileAttr> attr_list,
				int start_idx, int target_size, boolean right,
				PerformingScreen screen, int new_offset, boolean ve) {
			target = bms;
			files = file_list;
			attrs = attr_list;
			idx = start_idx;
			size = target_size;
			is_right = right;
			host = screen;
			offset = new_offset;
			
			is_ve = ve;
		}

		@Override
		public void run() {
			long stime = System.currentTimeMillis();
			Utils.log('d', false, "photo_load::run", "Enter");
			// Raising status first means loading() sees a busy loader as soon as run starts. The
			// stop branch below resets it to DONE.
			status = is_right ? STATUS.RIGHT : STATUS.LEFT;
			if (need_stop) {
				need_stop = false;
				status = STATUS.DONE;
				Utils.log('d', false, "photo_load::run", "Need stop, leave");
				return;
			}

			// Each slot's old bitmap is recycled before its replacement loads. Example: offset 6,
			// idx 0 and length 18 map files 0..11 onto slots 6..17. With only 8 files the loop
			// breaks at slot 14, after recycling it, and slots 15..17 are not touched.
			for (int i = offset; i < target.length; i++) {
				BitmapUtils.recycle_bitmap(target[i]);
				target[i] = null;
				int real_idx =  idx + i - offset;
				if (real_idx >= files.size()) {
					break;
				}
				// The progress tip counts from 1 within this load, e.g. "(3/12)" for slot 8 when
				// offset is 6. Of the calls in this class, only first_time_sync_loading passes a
				// non-null host.
				if (null != host) {
					host.update_tip(BaseApp.APP._S(R.string.load_photo) + " (" + String.valueOf(i + 1 - offset)
							+ "/" + String.valueOf(target.length - offset) + ") : "
							+ files.get(real_idx));
				}
				
				String path = files.get(real_idx);
				File file = null;
				// Paths can be null after remove(). A null path, or a missing or non-regular file,
				// leaves the slot null, and draw calls skip widgets whose bitmap is null.
				if (path != null) {
					file = new File(path); 
				}
				
				if (null != file && file.exists() && file.isFile()) {
					target[i] = BitmapUtils.load_and_scale_bitmap(size, size,
							path, 0, null, true);
					Utils.log('i', false, "photo_load::run", "Load " + String.valueOf(i - offset));
				}
				// A stop request recycles the whole partial page, slots offset..i, so a
				// half-filled page is not left behind for a later move().
				if (need_stop) {
					for (int j = offset; j <= i; j++) {
						BitmapUtils.recycle_bitmap(target[j]);
						target[j] = null;
					}
					need_stop = false;
					status = STATUS.DONE;
					Utils.log('d', false, "photo_load::run", "Need stop, clean, leave");
					return;
				}
			}

			need_stop = false;
			status = STATUS.DONE;
			
			long duration = System.currentTimeMillis() - stime;
			Utils.log('d', false, "photo_load::run", "Done, duration=" + duration);
		}
	};

	/**
	 * Images per page. It is also the size of each widget group and of m_prev and m_next, while
	 * m_curr holds three pages.
	 */
	public static final int LOCAL_GALLERY_PAGE_CNT = 6;
	
	int WIDGETS_CNT = LOCAL_GALLERY_PAGE_CNT;
	
	public int get_page_cnt() {
		return WIDGETS_CNT;
	}
	
	public int get_curr_idx() {
		return m_curr_idx;
	}
	
	public void set_curr_idx(int idx) {
		m_curr_idx = idx;
	}
	
	public List<String> get_search_files() {
		return m_search_files;
	}
	
	/**
	 * Divisor for the margin in set_rect: the gap is the shorter side of a cell divided by this
	 * value, so a value of zero would throw ArithmeticException there.
	 */
	int m_gap_rate;
	List<Widget> m_prev_widgets;
	List<Widget> m_next_widgets;
	List<Widget> m_temp_widgets;
	/**
	 * Set when the running animation reverses a selection; run() then clears the selection after
	 * the last frame.
	 */
	boolean m_is_unselected_anim;
	/**
	 * True while a zoom in or out of a selected photo is animating. run() then uses the preview
	 * timing, and refresh() hands the frame to m_ctrl.
	 */
	boolean m_is_zoom_anim; 
	int m_preview_interval;
	int m_preview_duration;
	Widget m_selected_widget;
	/**
	 * True only during the final frame of run(). draw() uses it to restore shadows and apply a
	 * random tilt once motion has ended.
	 */
	boolean m_is_last;
	

	/**
	 * Maximum tilt in degrees, either way, for current-page widgets at rest; 0 disables tilting.
	 */
	int m_rotate_degree;
	
	public void set_mlfb(MtLocalFileBrowser mlfb) {
		m_mlfb = mlfb;
	}
	public void set_mlfbt(Thread mlfbt) {
		m_mlfbt = mlfbt;
	}
	
	public Thread get_mlfbt() {
		return m_mlfbt;
	}
	
	
	List<String> m_match_list;
	
	public Bitmap[] get_prev_bms() {
		return m_prev;
	}
	
	public Bitmap[] get_curr_bms() {
		return m_curr;
	}
	
	public Bitmap[] get_next_bms() {
		return m_next;
	}
	
	public void set_is_ve(boolean is_ve) {
		m_is_ve = is_ve;
	}
	
	boolean m_is_ve;
	public void set_process_dlg_color(int[] color) {
		m_process_dlg_color = color;
	}
	int[] m_process_dlg_color;
	
	OnUpdateProcessor m_oup;
	
	/**
	 * Preview controller supplied by init_widgets. While it is null, refresh() draws the selected
	 * widget itself.
	 */
	PreviewCtrl m_ctrl;
	
	/**
	 * Builds 4 * WIDGETS_CNT widgets with zero geometry and assigns them by index to the four
	 * groups. All geometry comes later from init_widgets and update_widgets.
	 */
	public GalleryWallWidgetAnim(int type, int direct, Rect area_rect,
			int gap_rate, 
			int preview_interval, 
			int preview_duration,
			int rotate_degree,
			List<String> match_list,
			OnUpdateProcessor oup) {
		super(type, direct, area_rect);
		
		m_gap_rate = gap_rate;
		m_prev_widgets = new ArrayList<Widget>();
		m_next_widgets = new ArrayList<Widget>();
		m_temp_widgets = new ArrayList<Widget>();

		m_is_unselected_anim = false;
		m_is_zoom_anim = false;
		m_preview_interval = preview_interval;
		m_preview_duration = preview_duration;
		m_is_last = false;
		m_rotate_degree = rotate_degree;
		
		m_match_list = match_list;
		m_is_ve = false;
		
		m_oup = oup;
		m_process_dlg_color = ColorUtils._C("NILE_BLUE");
		
		m_ctrl = null;
		
		m_bm_widgets = new FixedRectBitmapWidget[4*WIDGETS_CNT];
		for (int i = 0; i < m_bm_widgets.length; i++) {
			FixedRectBitmapWidget w = new FixedRectBitmapWidget(
					true,
					0, 0,
					0, 0,
					0, 0,
					0, 0,
					0, 0,
					0, 0,
					0, 0,
					0, 0,
					0, 0,
					0,
					null,
					null,
					null, null);
			w.set_line_color(Color.WHITE);
			m_bm_widgets[i] = w;
			// Indexes 0..5 go to the previous group, 6..11 to the current group (m_widgets),
			// 12..17 to the next group and 18..23 to the spare group.
			switch (i / WIDGETS_CNT) {
			case 0:
				add_prev_widget(m_bm_widgets[i]);
				break;

			case 1:
				add_widget(m_bm_widgets[i]);
				break;

			case 2:
				add_next_widget(m_bm_widgets[i]);
				break;

			case 3:
				add_temp_widget(m_bm_widgets[i]);
				break;

			default:
				break;
			}
		}
		
		m_prev = new Bitmap[WIDGETS_CNT];
		// Three pages: slots 0..5 hold the page before the current one, 6..11 the current page and
		// 12..17 the next page. m_prev and m_next hold the pages one step further out.
		m_curr = new Bitmap[3 * WIDGETS_CNT];
		m_next = new Bitmap[WIDGETS_CNT];
		m_plr = new photo_load();
		// Created but not started, so isAlive() is false and join() returns at once until a load
		// replaces this thread.
		m_plrt = new Thread(m_plr);
		// Index into m_search_files of the first photo on the current page.
		m_curr_idx = 0;
		
		m_search_files = new LinkedList<String>();
		// Paths already listed. is_file_searched consumes entries from this list, so opp_sync adds
		// only snapshot files that are not yet in m_search_files.
		m_orig_search_files = new LinkedList<String>();
		m_search_files_attr = new LinkedList<BaseFileBrowser.FileAttr>();
	}
	
	/**
	 * Drops the widget references before recycling the arrays, so no widget keeps pointing at a
	 * recycled bitmap.
	 */
	public void clear() {
		for (int i = 0; i < m_bm_widgets.length; i++) {
			m_bm_widgets[i].bm = null;
		}
		
		clear_bms(m_prev);
		clear_bms(m_curr);
		clear_bms(m_next);
	}

	public void add_prev_widget(Widget w) {
		m_prev_widgets.add(w);
	}

	public void add_next_widget(Widget w) {
		m_next_widgets.add(w);
	}

	public void add_temp_widget(Widget w) {
		m_temp_widgets.add(w);
	}

	FixedRectBitmapWidget[] m_bm_widgets;
	Bitmap[] m_prev;
	Bitmap[] m_curr;
	Bitmap[] m_next;
	photo_load m_plr;
	Thread m_plrt;
	int m_curr_idx;

	List<String> m_search_files;
	List<String> m_orig_search_files;
	List<BaseFileBrowser.FileAttr> m_search_files_attr;
	
	/**
	 * Progress callback run under a dialog while loading() waits for a running photo_load to
	 * finish or stop.
	 */
	OnProgressProcessor opp_wait = new OnProgressProcessor() {
		@Override
		public void on_progress() {
			wait_loading_thread();
			
			m_result = "";
		}
	};
	
	/**
	 * Copies the end geometry and colour into the start fields, so the next animation begins where
	 * the previous one ended.
	 */
	protected void sync_widget(Widget w) {
		w.set_startx(w.get_endx());
		w.set_starty(w.get_endy());
		w.set_width(w.get_ewidth());
		w.set_height(w.get_eheight());
		w.set_startc(w.get_endc());
	}

	/**
	 * Hit-tests only the current page, ignoring ACTION_MOVE and widgets without a bitmap. A hit
	 * zooms the widget into r, keeping its aspect ratio and centring it, and dims the other
	 * widgets; a miss clears the selection. Example: a 400x300 bitmap (ratio 1.33) in an 800x400
	 * rect (ratio 2.0) takes the height branch, giving 533x400 placed 133 pixels right of r.left.
	 */
	public boolean select_widget(MotionEvent event, Rect r) {
		if (MotionEvent.ACTION_MOVE == event.getAction()) {
			return false;
		}

		boolean is_find = false;
		for (int i = 0; i < WIDGETS_CNT; i++) {
			FixedRectBitmapWidget cw = (FixedRectBitmapWidget) m_widgets
					.get(i);
			if ((cw.bm != null)
					&& cw.contains((int) event.getX(), (int) event.getY())) {
				is_find = true;

				// 处理旋转
				cw.set_rotate_degree(0);
				
				float wh_bm = (float) cw.bm.getWidth() / cw.bm.getHeight();
				float wh_rect = (float) r.width() / r.height();
				
				cw.set_ewidth(r.width());
				cw.set_eheight(r.height());
				
				if (wh_bm > wh_rect) {
					cw.set_ewidth(r.width());
					int h = (int) (cw.get_ewidth() / wh_bm);
					cw.set_eheight(h);
				} else {
					cw.set_eheight(r.height());
					int w = (int) (cw.get_eheight() * wh_bm);
					cw.set_ewidth(w);
				}
				
				if (cw.get_ewidth() > r.width()) {
					cw.set_ewidth(r.width());
				}
				
				if (cw.get_eheight() > r.height()) {
					cw.set_eheight(r.height());
				}

				cw.set_endx(r.left + (r.width() - cw.get_ewidth()) / 2);
				cw.set_endy(r.top + (r.height() - cw.get_eheight()) / 2);
				
				cw.set_is_rotate_anim(true, true);

				m_selected_widget = cw;
				m_is_unselected_anim = false;
				m_is_zoom_anim = true;

				// 处理透明
				for (int j = 0; j < WIDGETS_CNT; j++) {
					FixedRectBitmapWidget w = (FixedRectBitmapWidget) m_widgets
							.get(j);
					if (w != m_selected_widget) {
						w.set_endc(Color.argb(100, 0, 0, 0));
					}
				}

				break;
			}
		}

		if (!is_find) {
			m_selected_widget = null;
			m_is_unselected_anim = false;
			m_is_zoom_anim = false;
		}

		return is_find;
	}

	/**
	 * Reverses the zoom by swapping start and end position and size, so run() animates the
	 * selected widget back to its tile, and the other widgets return to alpha 255. The flags are
	 * set even when nothing is selected, so the next run() uses the preview timing.
	 */
	public void unselect_widget() {
		if (m_selected_widget != null) {
			int tmp = m_selected_widget.get_startx();
			m_selected_widget.set_startx(m_selected_widget.get_endx());
			m_selected_widget.set_endx(tmp);
			
			tmp = m_selected_widget.get_starty();
			m_selected_widget.set_starty(m_selected_widget.get_endy());
			m_selected_widget.set_endy(tmp);
			
			tmp = m_selected_widget.get_width();
			m_selected_widget.set_width(m_selected_widget.get_ewidth());
			m_selected_widget.set_ewidth(tmp);
			
			tmp = m_selected_widget.get_height();
			m_selected_widget.set_height(m_selected_widget.get_eheight());
			m_selected_widget.set_eheight(tmp);
			
			((FixedRectBitmapWidget) m_selected_widget).set_is_rotate_anim(false, true);

			for (int j = 0; j < WIDGETS_CNT; j++) {
				FixedRectBitmapWidget w = (FixedRectBitmapWidget) m_widgets
						.get(j);
				if (w != m_selected_widget) {
					w.set_endc(Color.argb(255, 0, 0, 0));
				}
			}
		}

		m_is_unselected_anim = true;
		m_is_zoom_anim = true;
	}

	public FixedRectBitmapWidget get_selected_widget() {
		return null == m_selected_widget ? null
				: (FixedRectBitmapWidget) m_selected_widget;
	}
	
	/**
	 * Slot of the selected widget in the current page plus m_curr_idx; e.g. slot 2 with m_curr_idx
	 * 12 gives 14. Returns -1 when nothing is selected.
	 */
	public int get_selected_file_idx() {
		int res = -1;
		if (null != m_selected_widget) {
			for (int i = 0; i < WIDGETS_CNT; i++) {
				if (m_widgets.get(i) == m_selected_widget) {
					res = i;
					break;
				}
			}
			
			if (-1 != res) {
				res += get_curr_idx();
			}
		}
		
		return res;
	}
	
	/**
	 * Also returns null for entries that remove() has cleared.
	 */
	public String get_selected_file_path() {
		int idx = get_selected_file_idx();
		return (null == m_search_files) || (idx < 0) || (idx >= m_search_files.size()) ? null
				: m_search_files.get(idx);
	}

	/**
	 * Recycles the widget's bitmap and sets the path and attribute at idx to null instead of
	 * removing them. This keeps the indexes of later files and the paging arithmetic aligned. idx
	 * must be valid in both lists.
	 */
	public void remove(FixedRectBitmapWidget fw, int idx) {
		if (null != fw) {
			BitmapUtils.recycle_bitmap(fw.bm);
			fw.bm = null;
			refresh();
			
			m_search_files.set(idx, null);
			m_search_files_attr.set(idx, null);
		}
	}

	/**
	 * Draws the previous and next groups, then the unselected current widgets, and the selected
	 * widget last so it appears on top, always as frame 1 of 1.
	 */
	protected void selected_draw(Canvas canvas, boolean need_draw_selected) {
		for (int j = 0; j < WIDGETS_CNT; j++) {
			FixedRectBitmapWidget pw = (FixedRectBitmapWidget) m_prev_widgets
					.get(j);
			FixedRectBitmapWidget nw = (FixedRectBitmapWidget) m_next_widgets
					.get(j);

			if (!pw.is_hide() && (pw.bm != null)) {
				pw.move_draw(canvas, 1, 1);
			}
			if (!nw.is_hide() && (nw.bm != null)) {
				nw.move_draw(canvas, 1, 1);
			}
		}
		for (int j = 0; j < WIDGETS_CNT; j++) {
			FixedRectBitmapWidget cw = (FixedRectBitmapWidget) m_widgets.get(j);
			if (cw != m_selected_widget) {
				if (!cw.is_hide() && (cw.bm != null)) {
					cw.move_draw(canvas, 1, 1);
				}
			}
		}

		if (need_draw_selected && m_selected_widget != null) {
			m_selected_widget.move_draw(canvas, 1, 1);
		}
	}

	/**
	 * Locks the surface, draws and posts the frame; nothing is drawn when no canvas is returned.
	 */
	public void selected_draw(boolean need_draw_selected) {
		Canvas canvas = lock_and_draw_back_ground();
		if (canvas != null) {
			selected_draw(canvas, need_draw_selected);
			unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Draws frame idx of cnt for every group. During motion, shadows are removed. On the last
	 * frame they come back, the non-current groups lose their tilt, and the unselected current
	 * widgets get a fresh random tilt.
	 */
	@Override
	public void draw(int idx, int cnt) {
		Canvas canvas = lock_and_draw_back_ground();
		if (canvas != null) {
			for (int j = 0; j < WIDGETS_CNT; j++) {
				FixedRectBitmapWidget pw = (FixedRectBitmapWidget) m_prev_widgets
						.get(j);
				FixedRectBitmapWidget nw = (FixedRectBitmapWidget) m_next_widgets
						.get(j);
				FixedRectBitmapWidget tw = (FixedRectBitmapWidget) m_temp_widgets
						.get(j);

				if (!m_is_last) {
					pw.remove_shadow();
					nw.remove_shadow();
					tw.remove_shadow();
				} else {
					pw.restore_shadow();
					nw.restore_shadow();
					tw.restore_shadow();
					pw.set_rotate_degree(0);
					nw.set_rotate_degree(0);
					tw.set_rotate_degree(0);
				}

				if (!pw.is_hide() && (pw.bm != null)) {
					pw.move_draw(canvas, idx, cnt);
				}
				if (!nw.is_hide() && (nw.bm != null)) {
					nw.move_draw(canvas, idx, cnt);
				}
				if (!tw.is_hide() && (tw.bm != null)) {
					tw.move_draw(canvas, idx, cnt);
				}
			}
			
			Random ran = new Random();
			for (int j = 0; j < WIDGETS_CNT; j++) {
				FixedRectBitmapWidget cw = (FixedRectBitmapWidget) m_widgets
						.get(j);
				
				if (!m_is_last) {
					cw.remove_shadow();
				} else {
					cw.restore_shadow();
					
					if (0 != m_rotate_degree) {
						if ((null == m_selected_widget) || (cw != m_selected_widget)) {
							// ran.nextInt(2d+1) - d spans -d..d. With d = 5, nextInt(11) gives
							// 0..10, so the tilt ranges from -5 to 5 degrees.
							cw.set_rotate_degree(ran.nextInt(m_rotate_degree * 2 + 1)
									- m_rotate_degree);
						}
					}
				}

				if (!cw.is_hide() && (cw.bm != null)) {
					cw.move_draw(canvas, idx, cnt);
				}
			}

			// Drawn after the loop so it overlays the other widgets.
			if (m_selected_widget != null) {
				m_selected_widget.move_draw(canvas, idx, cnt);
			}
			
			unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void run() {
		int interval = m_interval;
		int duration = m_duration;
		if (m_is_zoom_anim) {
			interval = m_preview_interval;
			duration = m_preview_duration;
		}
		
		// Example: duration 500 and interval 50 give cnt 10. Frames 0..10 draw the motion, then i
		// reaches 11, is reset to 10 with m_is_last set, and frame 10 is drawn once more with
		// shadows and tilt before the loop breaks.
		int cnt = duration / interval;
		m_is_last = false;
		// When m_stop ends the loop early, m_is_last stays false and the final frame with shadows
		// and tilt is not drawn.
		for (int i = 0; !m_stop && (i <= cnt + 1); i++) {
			if (i >= cnt + 1) {
				m_is_last = true;
				i = cnt;
			}
			
			long stime = System.currentTimeMillis();
			draw(i, cnt);
			long duration_time = System.currentTimeMillis() - stime;
			
			Utils.log('i', false, "GalleryWallWidgetAnim::run", "duration="
					+ duration_time);
			Utils.thread_sleep(interval, duration_time);
			
			if (m_is_last) {
				break;
			}
		}
		
		if (m_is_unselected_anim) {
			m_selected_widget = null;
			m_is_zoom_anim = false;
		}

		// The end state becomes the start state for the next animation. The selected widget is
		// skipped so that unselect_widget can still swap its tile position back in.
		for (int i = 0; i < WIDGETS_CNT; i++) {
			sync_widget(m_prev_widgets.get(i));
			if ((m_selected_widget == null)
					|| (m_widgets.get(i) != m_selected_widget)) {
				sync_widget(m_widgets.get(i));
			}
			sync_widget(m_next_widgets.get(i));
			sync_widget(m_temp_widgets.get(i));
		}
	}

	/**
	 * While zoomed with a preview controller, the selected widget is left out and m_ctrl draws its
	 * preview frame instead.
	 */
	@Override
	public void refresh(Canvas canvas) {
		if (m_is_zoom_anim && (null != m_ctrl)) {
			selected_draw(canvas, false);
			m_ctrl.draw_preview_frame(canvas);
		} else {
			selected_draw(canvas, true);
		}
	}

	/**
	 * Fits the widget's bitmap into a cell with a margin on the left and top only, keeping the
	 * aspect ratio and centring it. The bitmap must be non-null, and any zero size leaves the
	 * widget's end values unchanged. Example: a 300x200 cell with m_gap_rate 20 gives gap 10 and
	 * an inner 290x190 box; a square bitmap takes the height branch, 190x190, placed 50 pixels in
	 * from the inner left.
	 */
	protected void set_rect(Widget w, int left, int top, int width, int height) {
		int bm_width = ((FixedRectBitmapWidget) w).bm.getWidth();
		int bm_height = ((FixedRectBitmapWidget) w).bm.getHeight();
		if ((0 == bm_width) || (0 == bm_height) 
				|| (0 == width) || (0 == height)) {
			Utils.log('e', false, "GalleryWallWidgetAnim::set_rect",
					"Invalid parameters : bm_width=" + bm_width + ", bm_height=" + bm_height
					+ ", width=" + width + ", height=" + height);
			return;
		}
		
	    int gap = Math.min(width, height) / m_gap_rate;
	    int inner_left = left + gap;
	    int inner_top = top + gap;
	    int inner_width = width - gap;
	    int inner_height = height - gap;
	    
	    float wh_bm = (float)bm_width / bm_height;
	    float wh_rect = (float)inner_width / inner_height;
		int res_width, res_height;
		if (wh_bm > wh_rect) {
			res_width = inner_width;
			res_height = (int)(res_width / wh_bm);
		} else {
			res_height = inner_height;
			res_width = (int)(res_height * wh_bm);
		}
		
		if (res_width > inner_width) res_width = inner_width;
		if (res_height > inner_height) res_height = inner_height;
		
		//居中显示
		int res_left = inner_left + (inner_width - res_width) / 2;
		int res_top = inner_top + (inner_height - res_height) / 2;
	    

		w.set_endx(res_left);
		w.set_endy(res_top);
		w.set_ewidth(res_width);
		w.set_eheight(res_height);
	}
	
	/**
	 * Greedy matching: among unacquired widgets with a valid bitmap, picks the one whose
	 * width/height ratio is closest to the cell's. It marks that widget acquired and returns its
	 * index, or -1 when none remain. On a tie the lower index wins, because only a strictly
	 * smaller delta replaces the current choice.
	 */
	protected int get_proper_id(int w, int h, boolean[] acquaired, List<Widget> widgets) {
		int id = -1;
		float wh_rect = (float) w / h;
		float wh_delta = 10000;
		for (int i = 0; i < WIDGETS_CNT; i++) {
			Widget widget = widgets.get(i);
			if (acquaired[i] || (!BitmapUtils.is_valid_bitmap(((FixedRectBitmapWidget)widget).bm))) continue;
			
			float delta = Math.abs(wh_rect - 
					(float)((FixedRectBitmapWidget)widget).bm.getWidth() 
					/ ((FixedRectBitmapWidget)widget).bm.getHeight());
			if (delta < wh_delta) {
				id = i;
				wh_delta = delta;
			}
		}
		
		if (-1 != id) {
			acquaired[id] = true;
		}
		
		return id;
	}
	
	protected int place(int x, int y, int w, int h, boolean[] acquaired, List<Widget> widgets) {
		int id = get_proper_id(w, h, acquaired, widgets);
		if (-1 != id) {
			set_rect(widgets.get(id), x, y, w, h);
		}
		
		return id;
	}

	/**
	 * Lays out one page in six cells: the big cell from relative_rect offset by area_rect's
	 * origin, a side cell filling the rest of that row, then four half-width quadrants above and
	 * below that row. Widgets are handed out by best aspect match, so a page with fewer valid
	 * bitmaps leaves the later cells empty.
	 */
	public void place_widgets(Rect relative_rect, int ignore_direct, Rect area_rect, List<Widget> widgets) {
		boolean[] acquaired = new boolean[WIDGETS_CNT];
		for (int i = 0; i < WIDGETS_CNT; i++) {
			acquaired[i] = false;
		}

		int x = relative_rect.left;
		int y = relative_rect.top;
		int w = relative_rect.width();
		int h = relative_rect.height();
		int area_x = area_rect.left;
		int area_y = area_rect.top;
		int area_w = area_rect.width();
		int area_h = area_rect.height();
		
		x += area_x;
		y += area_y;
		
		//先放大图
		int big_id = place(x, y, w, h, acquaired, widgets);
		// If no widget fits the big cell, the remaining cells are computed from the requested rect
		// as it is.
		if (-1 != big_id) {
			//调整偏移(因为set_rect可能会重置尺寸) 
			Widget widget = widgets.get(big_id);
			x = widget.get_endx();
			y = widget.get_endy();
			w = widget.get_ewidth();
			h = widget.get_eheight();
		}
		
		//再放侧边图
		int second_x = x + w;
		int second_y = y;
		int second_w = area_x + area_w - x - w;
		int second_h = h;
		// ignore_direct 1 puts the side cell to the left of the big image instead; every caller in
		// this class passes 0.
		if (1 == ignore_direct) {
			second_x = area_x; 
			second_y = y;
			second_w = x - area_x; 
			second_h = h;
		}
		
		place(second_x, second_y, second_w, second_h, acquaired, widgets);
		
		//左上
		place(area_x, area_y, area_w/2, y - area_y, acquaired, widgets);
		//右上
		place(area_x + area_w/2, area_y, area_w/2, y - area_y, acquaired, widgets);
		//右下
		place(area_x + area_w/2, y + h, area_w/2, area_y + area_h - y - h, acquaired, widgets);
		//左下
		place(area_x, y + h, area_w/2, area_y + area_h - y - h, acquaired, widgets);
	}

	/**
	 * Sets up the first display. The current group takes bms[6..11] and the next group
	 * bms[12..17], and both are placed. The current widgets then start just above curr_rect and
	 * drop into place, while the next widgets slide in horizontally. They fade from alpha 50 to
	 * 255 and to 100 respectively.
	 */
	public void init_widgets(Bitmap[] bms, Rect curr_relative_rect, Rect curr_rect, 
			Rect next_relative_rect, Rect next_rect, PreviewCtrl ctrl) {
		m_ctrl = ctrl;
		
		for (int i = WIDGETS_CNT; i < 2 * WIDGETS_CNT; i++) {
			((FixedRectBitmapWidget) m_widgets.get(i - WIDGETS_CNT)).bm = bms[i];
		}
		
		place_widgets(curr_relative_rect, 0, curr_rect, m_widgets);

		for (int i = 2 * WIDGETS_CNT; i < 3 * WIDGETS_CNT; i++) {
			((FixedRectBitmapWidget) m_next_widgets.get(i - 2 * WIDGETS_CNT)).bm = bms[i];
		}
		
		place_widgets(next_relative_rect, 0, next_rect, m_next_widgets);
		
		for (int i = 0; i < WIDGETS_CNT; i++) {// 初始时原位置不可见
			Widget w = m_widgets.get(i);
			w.set_startx(w.get_endx());
			w.set_starty(curr_rect.top - w.get_eheight());
			w.set_width(w.get_ewidth());
			w.set_height(w.get_eheight());
			w.set_startc(Color.argb(50, 0, 0, 0));
			w.set_endc(Color.argb(255, 0, 0, 0));
			Widget w1 = m_next_widgets.get(i);
			w1.set_startx(next_rect.left - w1.get_endx());
			w1.set_starty(w1.get_endy());
			w1.set_width(w1.get_ewidth());
			w1.set_height(w1.get_eheight());
			w1.set_startc(Color.argb(50, 0, 0, 0));
			w1.set_endc(Color.argb(100, 0, 0, 0));
		}
	}
	
	/**
	 * Prepares one page turn, then rotates the four group lists. For direct 1, the current group
	 * moves to the previous area and the next group to the current area. The spare group takes
	 * bms[12..17] and rises from below next_rect, while the old previous group slides above
	 * prev_rect. direct 0 mirrors this, using bms[0..5].
	 */
	public void update_widgets(Bitmap[] bms, int direct, Rect prev_relative_rect, Rect prev_rect, 
			Rect curr_relative_rect, Rect curr_rect, Rect next_relative_rect, Rect next_rect) {
		List<Widget> t;
		
		if (1 == direct) {//next
			place_widgets(prev_relative_rect, 0, prev_rect, m_widgets);
			place_widgets(curr_relative_rect, 0, curr_rect, m_next_widgets);
			
			for (int i = 2 * WIDGETS_CNT; i < 3 * WIDGETS_CNT; i++) {
				((FixedRectBitmapWidget) m_temp_widgets.get(i - 2 * WIDGETS_CNT)).bm = bms[i];
			}
			place_widgets(next_relative_rect, 0, next_rect, m_temp_widgets);
			
			for (int i = 0; i < WIDGETS_CNT; i++) {
				Widget w = m_prev_widgets.get(i);
				w.set_endy(prev_rect.top - w.get_eheight());
				w.set_endc(Color.argb(50, 0, 0, 0));
				
				Widget w1 = m_temp_widgets.get(i);
				w1.set_startx(w1.get_endx());
				w1.set_starty(next_rect.bottom);
				w1.set_width(w1.get_ewidth());
				w1.set_height(w1.get_eheight());
				w1.set_startc(Color.argb(50, 0, 0, 0));
				w1.set_endc(Color.argb(100, 0, 0, 0));
				
				Widget w2 = m_widgets.get(i);
				w2.set_startc(w2.get_endc());
				w2.set_endc(Color.argb(100, 0, 0, 0));
				
				Widget w3 = m_next_widgets.get(i);
				w3.set_startc(w3.get_endc());
				w3.set_endc(Color.argb(255, 0, 0, 0));
			}
			
			// The rotation must come after the setup above, which addresses the groups by their
			// roles before the turn.
			t = m_prev_widgets;
			m_prev_widgets = m_widgets;
			m_widgets = m_next_widgets;
			m_next_widgets = m_temp_widgets;
			m_temp_widgets = t;
		} else {//prev
			place_widgets(next_relative_rect, 0, next_rect, m_widgets);
			place_widgets(curr_relative_rect, 0, curr_rect, m_prev_widgets);
			
			for (int i = 0; i < WIDGETS_CNT; i++) {
				((FixedRectBitmapWidget) m_temp_widgets.get(i)).bm = bms[i];
			}
			place_widgets(prev_relative_rect, 0, prev_rect, m_temp_widgets);
			
			for (int i = 0; i < WIDGETS_CNT; i++) {
				Widget w = m_next_widgets.get(i);
				w.set_endy(next_rect.bottom);
				w.set_endc(Color.argb(50, 0, 0, 0));
				
				Widget w1 = m_temp_widgets.get(i);
				w1.set_startx(w1.get_endx());
				w1.set_starty(prev_rect.top - w1.get_eheight());
				w1.set_width(w1.get_ewidth());
				w1.set_height(w1.get_eheight());
				w1.set_startc(Color.argb(50, 0, 0, 0));
				w1.set_endc(Color.argb(100, 0, 0, 0));
				
				Widget w2 = m_widgets.get(i);
				w2.set_startc(w2.get_endc());
				w2.set_endc(Color.argb(100, 0, 0, 0));
				
				Widget w3 = m_prev_widgets.get(i);
				w3.set_startc(w3.get_endc());
				w3.set_endc(Color.argb(255, 0, 0, 0));
			}
			
			t = m_next_widgets;
			m_next_widgets = m_widgets;
			m_widgets = m_prev_widgets;
			m_prev_widgets = m_temp_widgets;
			m_temp_widgets = t;
		}
	}

	/**
	 * Applies to the previous, current and next groups; the spare group is left unchanged.
	 */
	public void set_is_rotate_widgets(boolean rotate, boolean center) {
		for (int i = 0; i < WIDGETS_CNT; i++) {
			((FixedRectBitmapWidget) m_prev_widgets.get(i)).set_is_rotate_anim(rotate, center);
			((FixedRectBitmapWidget) m_widgets.get(i)).set_is_rotate_anim(rotate, center);
			((FixedRectBitmapWidget) m_next_widgets.get(i)).set_is_rotate_anim(rotate, center);
		}
	}

	/**
	 * Sets exit targets, all fading to alpha 50. The previous group shifts left by the rect's
	 * width, and the current group falls with free fall on. The next group moves right and down to
	 * the area's bottom. anim_end switches free fall off again.
	 */
	public void leave_widgets(Rect rect) {
		for (int i = 0; i < WIDGETS_CNT; i++) {
			Widget w = m_prev_widgets.get(i);
			w.set_endx(w.get_endx() - rect.width());
			w.set_endc(Color.argb(50, 0, 0, 0));
			
			Widget w1 = m_widgets.get(i);
			w1.set_endy(rect.top - w1.get_endy());
			w1.set_endc(Color.argb(50, 0, 0, 0));
			w1.set_free_fall(true);
			
			Widget w2 = m_next_widgets.get(i);
			w2.set_endx(w2.get_endx() + rect.right);
			w2.set_endy(m_area_rect.bottom);
			w2.set_endc(Color.argb(50, 0, 0, 0));
		}
	}
	
	@Override 
	public void anim_end() {
		super.anim_end();
		
		for (int i = 0; i < WIDGETS_CNT; i++) {
			Widget w1 = m_widgets.get(i);
			w1.set_free_fall(false);
		}
	}
	
	/**
	 * Recycles and nulls each slot; a null array is ignored.
	 */
	protected void clear_bms(Bitmap[] bms) {
		if (null != bms) {
			for (int i = 0; i < bms.length; i++) {
				BitmapUtils.recycle_bitmap(bms[i]);
				bms[i] = null;
			}
		}
	}

	/**
	 * Shifts the bitmap window one page and starts the animation on a new thread, returning that
	 * thread so the caller can join it. Going right, m_prev is recycled, each page moves one step
	 * back, and m_next becomes the last page of m_curr, leaving m_next empty for the prefetch.
	 * Going left is the mirror image, emptying m_prev.
	 */
	public Thread move(boolean is_right, Rect relative_prev_rect, Rect prev_rect, Rect relative_curr_rect, Rect curr_rect, 
			Rect relative_next_rect, Rect next_rect) {

		if (is_right) {
			clear_bms(m_prev);
			for (int i = 0; i < WIDGETS_CNT; i++) {
				m_prev[i] = m_curr[i];
				m_curr[i] = m_curr[WIDGETS_CNT + i];
				m_curr[WIDGETS_CNT + i] = m_curr[2 * WIDGETS_CNT + i];
				m_curr[2 * WIDGETS_CNT + i] = m_next[i];
				m_next[i] = null;
			}
		} else {
			clear_bms(m_next);
			for (int i = 0; i < WIDGETS_CNT; i++) {
				m_next[i] = m_curr[2 * WIDGETS_CNT + i];
				m_curr[2 * WIDGETS_CNT + i] = m_curr[WIDGETS_CNT + i];
				m_curr[WIDGETS_CNT + i] = m_curr[i];
				m_curr[i] = m_prev[i];
				m_prev[i] = null;
			}
		}
		
		update_widgets(m_curr, is_right ? 1 : 0, relative_prev_rect, prev_rect, relative_curr_rect,
				curr_rect, relative_next_rect, next_rect);
		Thread t = new Thread(this);
		t.start();
		
		return t;
	}

	/**
	 * Asks a running loader to stop without waiting for it, then stops and drops the file browser.
	 * set_mlfb must be called again before loading() or opp_sync use m_mlfb.
	 */
	public void prepare_stop_loading_thread() {
		if (m_plrt.isAlive()) {
			m_plr.need_stop = true;
		}
		
		m_mlfb.stop();
		m_mlfb = null;
	}
	
	/**
	 * Blocks until the current loader thread ends; an exception from join is swallowed and the
	 * method simply returns.
	 */
	public void wait_loading_thread() {
		try {
			m_plrt.join();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Looks the path up in m_orig_search_files and removes it when found. Each listed path
	 * therefore absorbs one matching snapshot entry, and the list shrinks as opp_sync scans.
	 */
	protected boolean is_file_searched(String file_path) {
		int idx = FileUtils.get_path_index(m_orig_search_files, file_path);
		if (-1 == idx) {
			return false;
		} else {
			m_orig_search_files.remove(idx);
			return true;
		}
	}

	/**
	 * Performs one page turn. Returns true when a turn happened or a sync was started, and false
	 * when the move would leave the list or the loader is not DONE at the check.
	 */
	public boolean loading(boolean is_right, Rect relative_prev_rect, Rect prev_rect, Rect relative_curr_rect, Rect curr_rect, 
			Rect relative_next_rect, Rect next_rect, Runnable after_sync_operation, boolean need_sync) {
		// Example with page size 6: m_curr_idx 12 gives 13/6 + 13%6 = 2 + 1 = 3. 20 files give
		// total_page 3 + 1 = 4, so the sync threshold is min(2, 0) = 0.
		int curr_page = (m_curr_idx + 1) / get_page_cnt() + (m_curr_idx + 1) % get_page_cnt();
		int total_page = m_search_files.size() / get_page_cnt() + 
				((m_search_files.size() % get_page_cnt() == 0) ? 0 : 1);
		// The sync branch returns at once, handing after_sync_operation to the dialog call; no
		// page turn happens in this call.
		if (need_sync && curr_page >= Math.min(total_page / 2, total_page - 4)
				&& m_search_files.size() < m_mlfb.get_snap_shot_files_num()) {
			BaseApp.APP.process_with_dlg(opp_sync, BaseApp.APP._S(R.string.loading), m_process_dlg_color, 
					false, true, after_sync_operation);
			return true;
		}
		
		// Going left is blocked on the first page, and going right is blocked when the next page
		// would start at or past the end, e.g. m_curr_idx 12 with 18 files.
		boolean is_out = ((m_curr_idx <= 0) && !is_right)
				|| ((m_curr_idx + get_page_cnt() >= m_search_files.size()) && is_right);
		if (is_out) {
			return false;
		} else if ((STATUS.RIGHT == m_plr.status || STATUS.LEFT == m_plr.status)) {
			if ((STATUS.RIGHT == m_plr.status && !is_right)
					|| (STATUS.LEFT == m_plr.status && is_right)) {
				m_plr.need_stop = true;
			}
		
			BaseApp.APP.process_with_dlg(opp_wait, 
					BaseApp.APP._S(R.string.loading), m_process_dlg_color, true, true, null);
		} 

		// Turns the page only when the loader is idle; otherwise returns false without moving.
		if (STATUS.DONE == m_plr.status) {
			m_curr_idx = is_right ? m_curr_idx + get_page_cnt() : m_curr_idx
					- get_page_cnt();
			if (m_curr_idx < 0) {
				m_curr_idx = 0;
			}
			Thread t = move(is_right, relative_prev_rect, prev_rect, relative_curr_rect,
					curr_rect, relative_next_rect, next_rect);
			m_oup.on_update(null);
			// Prefetches the page two steps ahead unless it lies outside the list. Going right to
			// m_curr_idx 6 with 30 files loads files 18..23 into m_next. Going left fills m_prev
			// starting at m_curr_idx - 12, clamped to 0.
			boolean is_out1 = ((m_curr_idx - get_page_cnt() * 2 < 0) && !is_right)
					|| ((m_curr_idx + this.get_page_cnt() * 2 >= m_search_files.size()) && is_right);
			if (!is_out1) {
				int idx = 0;
				if (is_right) {
					idx = m_curr_idx + get_page_cnt() * 2;
				} else {
					idx = m_curr_idx - get_page_cnt() * 2;
				}
				if (idx < 0) {
					idx = 0;
				}
				
				// Offset 0 fills the whole six-slot array. The bitmap size is the longer side of
				// the current page's relative rect.
				m_plr.set_params(is_right ? get_next_bms() : get_prev_bms(),
						m_search_files, m_search_files_attr, idx, Math.max(
								relative_curr_rect.width(), 
								relative_curr_rect.height())
						, is_right, null, 0, m_is_ve);
				m_plrt = new Thread(m_plr);
				m_plrt.start();
			}
			
			// Waits for the animation thread, not for the prefetch, which keeps running in the
			// background.
			try {
				t.join();
			} catch (Exception e) {
			
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Copies the current list into m_orig_search_files so the next opp_sync skips files that are
	 * already listed.
	 */
	public void prepare_loading() {
		//刷新开始
		m_orig_search_files.clear();
		m_orig_search_files.addAll(m_search_files);
	}

	/**
	 * Replaces the file list with files and attrs; attrs needs at least files.length entries. It
	 * resets to the first page and has m_plr load files 0..11 into m_curr[6..17], showing progress
	 * on host, while m_curr[0..5] stay as they were. It also stores relative_curr_rect, which
	 * next_time_async_loading and opp_sync read for the bitmap size.
	 */
	public void first_time_sync_loading(String[] files, BaseFileBrowser.FileAttr[] attrs, Rect relative_curr_rect,
			PerformingScreen host) {
		m_search_files.clear();
		m_search_files_attr.clear();
		for (int i = 0; i < files.length; i++) {
			m_search_files.add(files[i]);
			m_search_files_attr.add(attrs[i]);
		}
		m_relative_curr_rect = relative_curr_rect;
		
		set_curr_idx(0);
		m_plr.set_params(get_curr_bms(), m_search_files, m_search_files_attr, 
				m_curr_idx, Math.max(m_relative_curr_rect.width(), m_relative_curr_rect.height()), 
				true, host, get_page_cnt(), m_is_ve);
		Utils.run_thread_and_join(m_plr);
	}

	/**
	 * Starts a background load of the page after the window into m_next, at idx = m_curr_idx + 18
	 * - 6, e.g. 12 from the first page. Nothing starts when that index is past the list.
	 */
	public void next_time_async_loading() {
		int idx = m_curr_idx + get_curr_bms().length - get_page_cnt();
		if (idx < m_search_files.size()) {
			// A new Thread is created because a Thread that has already run cannot be started
			// again.
			m_plrt = new Thread(m_plr);
			m_plr.set_params(get_next_bms(), m_search_files, m_search_files_attr,
					idx, Math.max(m_relative_curr_rect.width(),
							m_relative_curr_rect.height()), true, null, 0, m_is_ve);
			m_plrt.start();
		}
	}
	
	/**
	 * Cap on the number of files added to m_search_files per opp_sync call.
	 */
	static final int MAX_SINGLE_SYNC_CNT = 300;
	
	MtLocalFileBrowser m_mlfb;
	Rect m_relative_curr_rect;
	Thread m_mlfbt;
	
	/**
	 * Adds up to MAX_SINGLE_SYNC_CNT new files from the browser snapshot, then reloads what the
	 * old list could not fill. The current and next pages are reloaded when the old list ended
	 * before m_curr_idx + 12, and the prefetch page when it ended before m_curr_idx + 18.
	 */
	OnProgressProcessor opp_sync = new OnProgressProcessor() {
		
		@Override
		public void on_progress() {
			// Both flags use the list size before new files are appended. Example: m_curr_idx 6
			// with 15 files gives 18 > 15 and 24 > 15, so both reloads run.
			boolean need_sync_curr = m_curr_idx + get_page_cnt() * 2 > m_search_files.size();
			boolean need_sync_next = m_curr_idx + get_page_cnt() * 3 > m_search_files.size();
			
			Map<File, BaseFileBrowser.FileAttr> files = m_mlfb.get_snap_shot_files();
			Object[] arr = files.keySet().toArray();
			int synced_cnt = 0;
			// Iterates over a key array taken once from the snapshot map; entries that are already
			// listed are skipped without counting toward the cap.
			for (int i = 0; i < files.size() && synced_cnt < MAX_SINGLE_SYNC_CNT; i++) {
				File f = (File) arr[i];
				String file_path = f.getAbsolutePath();
				if (is_file_searched(file_path)) {
					continue;
				}
				
				m_search_files.add(file_path);
				m_search_files_attr.add(files.get(f));
				synced_cnt++;
			}
			
			//每次获取之后重新把最新的文件列表加入待查找队列 
			m_orig_search_files.clear();
			m_orig_search_files.addAll(m_search_files);
			
			// Waits for any loader before reusing m_plr, then reloads slots 6..17 and points the
			// current and next widgets at them, because the load recycled the bitmaps they held.
			if (need_sync_curr) {
				wait_loading_thread();
				
				m_plr.set_params(get_curr_bms(), m_search_files, m_search_files_attr, m_curr_idx, 
						Math.max(m_relative_curr_rect.width(), 
						m_relative_curr_rect.height()), true, null, get_page_cnt(), m_is_ve);
				Utils.run_thread_and_join(m_plr);
				
				for (int i = 0; i < m_widgets.size(); i++) {
					int j = i + get_page_cnt();
					if (j < m_curr.length) {
						((FixedRectBitmapWidget)m_widgets.get(i)).bm = m_curr[j];
					}
				}
				
				for (int i = 0; i < m_next_widgets.size(); i++) {
					int j = i + get_page_cnt() * 2;
					if (j < m_curr.length) {
						((FixedRectBitmapWidget)m_next_widgets.get(i)).bm = m_curr[j];
					}
				}
			}
			
			// The wait before keeps two loads from sharing m_plr at once. The wait after makes the
			// prefetch finish while the dialog is still shown.
			if (need_sync_next) {
				wait_loading_thread();
				
				next_time_async_loading();
				
				wait_loading_thread();
			}
			
			m_result = "";
		}
	};
}
