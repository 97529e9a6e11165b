/*
 * Animates a carousel of box entry widgets using four lists that swap roles: previous, current
 * (the base class's m_widgets), next and a spare. init_widgets sets up the first view,
 * update_widgets shifts one step in either direction and leave_widgets sends everything off
 * screen. Each of these only sets start and end position, size and colour. run then draws the
 * frames in between and afterwards copies end values into start ones. The widgets are reused by
 * rotating list references, so every list must already hold widgets added through the add_ methods
 * or the base class.
 */
package com.zaldebex.cd;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class BoxEntryWidgetAnimEx extends WidgetAnim {
	/**
	 * Number of widgets read from each list; every loop stops below it, so each list needs at
	 * least this many entries.
	 */
	final static int WIDGETS_CNT = 1;
	/**
	 * Alpha that entering widgets start from and leaving widgets end at, so they fade in or out.
	 */
	final static int START_ALPHA = 10;
	/**
	 * Alpha for widgets beside the centre, which keeps them dimmer than the centre one.
	 */
	final static int BACK_END_ALPHA = 160;
	/**
	 * Full alpha, used for the centre widget.
	 */
	final static int FRONT_END_ALPHA = 255;
	int m_gap_rate;
	boolean m_is_leave;
	/**
	 * These three lists and m_widgets swap roles in update_widgets, so a reference kept from
	 * before that call may then belong to a different role.
	 */
	List<Widget> m_prev_widgets;
	List<Widget> m_next_widgets;
	List<Widget> m_temp_widgets;
	
	public BoxEntryWidgetAnimEx(int id, int duration, Rect rect, 
							int gap_rate) {
		super(id, duration, rect);	
		m_gap_rate = gap_rate;
		m_is_leave = false;
		m_prev_widgets = new ArrayList<Widget>(); 
		m_next_widgets = new ArrayList<Widget>();
		m_temp_widgets = new ArrayList<Widget>();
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
	
	/**
	 * Lays each widget out in area_rect, then rebuilds its button bar against the widget's new
	 * rectangle while keeping the bar's current expand state and direction. Each entry must be a
	 * BoxEntryWidget or the cast fails.
	 */
	public void place_widgets(Rect area_rect, List<Widget> widgets) {
		for (int i = 0; i < WIDGETS_CNT; i++) {
			BoxEntryWidget w = (BoxEntryWidget) widgets.get(i);		
			w.reset_pos(area_rect);
			w.reset_size(area_rect);
			w.m_widget_btnbar.reset(w.get_rect(), 
					w.m_widget_btnbar.get_expand(),
					w.m_widget_btnbar.get_direct());
		}
	}
	
	/**
	 * Fills the centre widget from infors[1] and the next widget from infors[2], so infors needs
	 * at least three entries; infors[0] and the previous list are left untouched. The loop below
	 * reads the laid-out end values back as targets: the centre drops in from just above
	 * curr_rect.top while fading from alpha 10 to 255, and the next widget starts at
	 * next_rect.left minus its end x and fades to 160.
	 */
	public void init_widgets(Infor[] infors, Rect curr_rect, Rect next_rect) {
		for (int i = 1; i < WIDGETS_CNT+1; i++) {
			BoxEntryWidget w = ((BoxEntryWidget) m_widgets.get(i-1));
			w.from_infor(infors[i]);
		}
		place_widgets(curr_rect, m_widgets);
		for (int i = 2; i < WIDGETS_CNT+2; i++) {
			((BoxEntryWidget) m_next_widgets.get(i-2)).from_infor(infors[i]); 
		}
		place_widgets(next_rect, m_next_widgets);
		for (int i = 0; i < WIDGETS_CNT; i++) {
			Widget fw = m_widgets.get(i);
			fw.set_startx(fw.get_endx());
			fw.set_starty(curr_rect.top-fw.get_eheight());
			fw.set_width(fw.get_ewidth());
			fw.set_height(fw.get_eheight());
			fw.set_startc(BitmapUtils.
					get_color_with_new_alpha(START_ALPHA, 
							fw.get_startc()));
			fw.set_endc(BitmapUtils.
					get_color_with_new_alpha(FRONT_END_ALPHA, 
							fw.get_endc()));
			Widget bw = m_next_widgets.get(i);
			bw.set_startx(next_rect.left-bw.get_endx());
			bw.set_starty(bw.get_endy());
			bw.set_width(bw.get_ewidth());
			bw.set_height(bw.get_eheight());
			bw.set_startc(BitmapUtils.
					get_color_with_new_alpha(START_ALPHA, 
							bw.get_startc()));
			bw.set_endc(BitmapUtils.
					get_color_with_new_alpha(BACK_END_ALPHA, 
							bw.get_endc()));
		}
		m_is_leave = false;
	}
	
	/**
	 * A direct of 1 steps forward: the centre moves to prev_rect, next becomes the centre, and the
	 * spare is filled from infors[2] and placed in next_rect. Any other value steps back and fills
	 * the spare from infors[0] into prev_rect. The widget at the far side slides past the edge
	 * while fading to alpha 10, and the newcomer enters from beyond the other edge, fading to 160.
	 * The old centre dims to 160 and the new centre rises to 255.
	 */
	public void update_widgets(Infor[] infors, int direct, Rect prev_rect, 
			Rect curr_rect, Rect next_rect) {
		if (1 == direct) {
			place_widgets(prev_rect, m_widgets);
			place_widgets(curr_rect, m_next_widgets);
			for (int i = 2; i < WIDGETS_CNT+2; i++) {
				((BoxEntryWidget) m_temp_widgets.get(i-2)).from_infor(infors[i]);
			}
			place_widgets(next_rect, m_temp_widgets);
			for (int i = 0; i < WIDGETS_CNT; i++) {
				Widget pw = m_prev_widgets.get(i);
				pw.set_endx(prev_rect.left-pw.get_ewidth());
				pw.set_endc(BitmapUtils.
						get_color_with_new_alpha(START_ALPHA, 
								pw.get_endc()));
				Widget tw = m_temp_widgets.get(i);
				tw.set_startx(next_rect.right);
				tw.set_starty(tw.get_endy());
				tw.set_width(tw.get_ewidth());
				tw.set_height(tw.get_eheight());
				tw.set_startc(BitmapUtils.
						get_color_with_new_alpha(START_ALPHA, 
								tw.get_startc()));
				tw.set_endc(BitmapUtils.
						get_color_with_new_alpha(BACK_END_ALPHA, 
								tw.get_endc()));
				Widget cw = m_widgets.get(i);
				// Starting from the previous end colour makes the fade continue from where the
				// last animation stopped.
				cw.set_startc(cw.get_endc());
				cw.set_endc(BitmapUtils.
						get_color_with_new_alpha(BACK_END_ALPHA, 
								cw.get_endc()));
				Widget nw = m_next_widgets.get(i);
				nw.set_startc(nw.get_endc());
				nw.set_endc(BitmapUtils.
						get_color_with_new_alpha(FRONT_END_ALPHA, 
								nw.get_endc()));
			}
			// Rotates the four lists so their roles match the new layout; the widget that slid out
			// becomes the spare for the next call.
			List<Widget> t = m_prev_widgets;
			m_prev_widgets = m_widgets;
			m_widgets = m_next_widgets;
			m_next_widgets = m_temp_widgets;
			m_temp_widgets = t;
		} else {
			place_widgets(next_rect, m_widgets);
			place_widgets(curr_rect, m_prev_widgets);
			for (int i = 0; i < WIDGETS_CNT; i++) {
				((BoxEntryWidget) m_temp_widgets.get(i)).from_infor(infors[i]);
			}
			place_widgets(prev_rect, m_temp_widgets);
			for (int i = 0; i < WIDGETS_CNT; i++) {
				Widget nw = m_next_widgets.get(i);
				nw.set_endx(next_rect.right);
				nw.set_endc(BitmapUtils.
						get_color_with_new_alpha(START_ALPHA, 
								nw.get_endc()));
				Widget tw = m_temp_widgets.get(i);
				tw.set_startx(prev_rect.left-tw.get_ewidth());
				tw.set_starty(tw.get_endy());
				tw.set_width(tw.get_ewidth());
				tw.set_height(tw.get_eheight());
				tw.set_startc(BitmapUtils.
						get_color_with_new_alpha(START_ALPHA, 
								tw.get_startc()));
				tw.set_endc(BitmapUtils.
						get_color_with_new_alpha(BACK_END_ALPHA, 
								tw.get_endc()));
				Widget cw = m_widgets.get(i);
				cw.set_startc(cw.get_endc());
				cw.set_endc(BitmapUtils.
						get_color_with_new_alpha(BACK_END_ALPHA, 
								cw.get_endc()));
				Widget pw = m_prev_widgets.get(i);
				pw.set_startc(pw.get_endc());
				pw.set_endc(BitmapUtils.
						get_color_with_new_alpha(FRONT_END_ALPHA, 
								pw.get_endc()));
			}
			// Mirror rotation for a backward step, in which the old next list becomes the spare.
			List<Widget> t = m_next_widgets;
			m_next_widgets = m_widgets;
			m_widgets = m_prev_widgets;
			m_prev_widgets = m_temp_widgets;
			m_temp_widgets = t;
		}
		m_is_leave = false;
	}
	
	/**
	 * Sends the previous widgets out to the left, the centre ones up above rect and the next ones
	 * out to the right, all fading to alpha 10. The flag makes run hide every widget once the
	 * frames finish.
	 */
	public void leave_widgets(Rect rect) {
		for (int i = 0; i < WIDGETS_CNT; i++) {
			Widget pw = m_prev_widgets.get(i);
			pw.set_endx(rect.left-pw.get_ewidth());  
			pw.set_endc(BitmapUtils.
					get_color_with_new_alpha(START_ALPHA, 
							pw.get_endc()));
			Widget cw = m_widgets.get(i);
			cw.set_endy(rect.top-cw.get_eheight());
			cw.set_endc(BitmapUtils.
					get_color_with_new_alpha(START_ALPHA, 
							cw.get_endc()));
			Widget nw = m_next_widgets.get(i);
			nw.set_endx(rect.right);
			nw.set_endc(BitmapUtils.
					get_color_with_new_alpha(START_ALPHA, 
							nw.get_endc()));
		}
		m_is_leave = true;
	}
	
	/**
	 * Copies each end value into its start counterpart, so the widget rests at its target and the
	 * next animation begins there.
	 */
	protected void sync_widget(Widget w) {
		w.set_startx(w.get_endx());
		w.set_starty(w.get_endy());
		w.set_width(w.get_ewidth());
		w.set_height(w.get_eheight());
		w.set_startc(w.get_endc());
	}
	
	/**
	 * Applies to all four lists, spare included.
	 */
	protected void hide_widgets(boolean hidden) {
		for (int i = 0; i < WIDGETS_CNT; i++) {
			m_prev_widgets.get(i).hide(hidden);
			m_widgets.get(i).hide(hidden);
			m_next_widgets.get(i).hide(hidden);
			m_temp_widgets.get(i).hide(hidden);
		}
	}
	
	@Override
	public void draw(int idx, int cnt) {
		Canvas canvas = lock_and_draw_back_ground();
		if (canvas != null) {
			for (int j = 0; j < WIDGETS_CNT; j++) {
				BoxEntryWidget pw = (BoxEntryWidget) m_prev_widgets.get(j);
				BoxEntryWidget nw = (BoxEntryWidget) m_next_widgets.get(j);
				BoxEntryWidget tw = (BoxEntryWidget) m_temp_widgets.get(j);
				if (!pw.is_hide()) {
					pw.move_draw(canvas, idx, cnt);
				}
				if (!nw.is_hide()) {
					nw.move_draw(canvas, idx, cnt);
				}
				if (!tw.is_hide()) {
					tw.move_draw(canvas, idx, cnt);
				}
			}
			for (int j = 0; j < WIDGETS_CNT; j++) {
				BoxEntryWidget cw = (BoxEntryWidget) m_widgets.get(j);
				if (!cw.is_hide()) {
					cw.move_draw(canvas, idx, cnt);
				}
			}
			unlockCanvasAndPost(canvas);
		}
	}
	
	@Override
	public void run() {
		// Shows every widget first, since an earlier leave animation may have hidden them all.
		hide_widgets(false);
		// Example: m_duration 300 and m_interval 30 give cnt 10, so frames 0 to 10 are drawn. On
		// the pass where i is 11, the index is clamped back to 10 and marked last, so the end
		// frame is drawn once more and the loop exits. m_stop ends it earlier.
		final int cnt = m_duration / m_interval;
		boolean is_last = false;
		int i;
		for (i = 0; !m_stop && i <= cnt+1; i++) {
			if (i >= cnt+1) {
				i = cnt;
				is_last = true;
			}
			long stime = System.currentTimeMillis();
			draw(i, cnt);
			long duration_time = System.currentTimeMillis() - stime;
			Utils.log('i', false, 
					"BoxEntryWidgetAnimEx::run", "duration="+duration_time); 
			// The time spent drawing is passed to thread_sleep together with the interval.
			Utils.thread_sleep(m_interval, duration_time);
			
			if (is_last) {
				break;
			}	
		}
		// Runs whether the loop finished or was stopped, so the widgets come to rest at their
		// targets either way.
		for (int n = 0; n < WIDGETS_CNT; n++) {
			sync_widget(m_prev_widgets.get(n));
			sync_widget(m_widgets.get(n));
			sync_widget(m_next_widgets.get(n));
			sync_widget(m_temp_widgets.get(n));
		}
		if (m_is_leave) {
			hide_widgets(true);
		}
	}
}
