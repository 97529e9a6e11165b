/*
 * Base for dialogs drawn as a filled and outlined path. On each frame, basic_draw has the
 * subclass's init_shape rebuild m_area at the current rect, fills it with a radial gradient,
 * strokes it twice and then draws the children. Once reset has run, hide runs this widget through
 * Utils.run_thread_and_join to animate. run snapshots the dialog, cuts the snapshot into a 3x3
 * grid of pieces that fly in from the screen edges, and on hiding plays them back out and frees
 * them. If the snapshot fails, normal_run redraws the whole dialog frame by frame instead.
 */
package com.zaldebex.framework.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.CompositeWidget;
import com.zaldebex.framework.widget.FixedRectBitmapWidget;
import com.zaldebex.framework.widget.Widget;

public abstract class DialogWidget extends CompositeWidget{

	public static final int PIECES_CNT = 9; // 九宫
	public static final int DIALOG_GAP_RATE = 40; // used by BoneDialogWidget
	public static final int DLG_SWITCH_DURATION = 240;
	
	public Path m_area;			   // widget background area
	
	protected int[] m_colors;
	protected int m_alpha;
	/**
	 * Tells run and normal_run whether the current animation hides (true) or shows the dialog;
	 * hide sets it just before running.
	 */
	boolean m_prepare_hide;
	boolean m_is_initialized;
	boolean m_enter_rotate;
	boolean m_leave_rotate;
	
	Paint m_whole_line_paint;
	Paint m_area_paint;  		   // Default widget background paint.
	
	/**
	 * Snapshot of the whole dialog that the nine piece bitmaps are cut from; clear_bm frees it
	 * along with them.
	 */
	Bitmap m_pieces_bm;
	DynamicWidgetAnim m_pieces_anim;
	FixedRectBitmapWidget m_pieces[];
	
	public void set_alpha(int alpha){
		m_alpha = alpha;
	}
	
	public void set_is_rotate(boolean enter_rotate, boolean leave_rotate) {
		m_enter_rotate = enter_rotate;
		m_leave_rotate = leave_rotate;
	}
	
	@Override
	public int[] get_colors() {
		return m_colors;
	}
	
	public DialogWidget(boolean v, int vsx, int vsy, int vex, int vey, int vw,
			int vh, int vew, int veh, int hsx, int hsy, int hex, int hey,
			int hw, int hh, int hew, int heh, int sc, int ec, int type,
			String tt, Paint p, Widget pw, BaseScreen base_screen, int[] cs,
			int sa) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw,
				hh, hew, heh, sc, ec, type, tt, p, pw, base_screen);

		// m_alpha must be stored before set_colors, which applies it to every gradient colour.
		m_alpha = sa;
		m_prepare_hide = false;
		m_is_initialized = false;
		m_enter_rotate = false;
		m_leave_rotate = false;
		
		// Define paint for whole rect.
		m_whole_line_paint = new Paint();
		m_whole_line_paint.setStyle(Paint.Style.STROKE);
		m_whole_line_paint.setAntiAlias(true);
		
		// Define background paint.
		m_area_paint = new Paint();
		m_area_paint.setAntiAlias(true);
		set_colors(cs);
		
		// Animation
		m_wa = new WidgetAnim(40, DLG_SWITCH_DURATION, null);
		m_wa.set_main_widget(this);
		
		// Pieces Animation
		m_pieces_bm = null;
		m_pieces_anim = new DynamicWidgetAnim(40, DLG_SWITCH_DURATION, null);
		m_pieces = new FixedRectBitmapWidget[PIECES_CNT];
		
		for (int i = 0; i < PIECES_CNT; i++) {
			m_pieces[i] = new FixedRectBitmapWidget(true, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
					null, null, null, null);
			m_pieces[i].set_line_style(FixedRectBitmapWidget.LINE_STYLE.NO_LINE);
			m_pieces_anim.add_widget(m_pieces[i]);
		}
	}

	public void set_colors(int[] cs){
		// A null array keeps the current colours and shader.
		if(cs != null){
			m_colors = cs;

			// At least three colours are needed: index 1 at the centre, 0 in between and 2 at the
			// edge of a gradient centred on (endx, endy) with radius max(ewidth, eheight). The
			// shader is built only here, so a later set_alpha reaches the fill only after
			// set_colors runs again.
			int[] colors = {BitmapUtils.get_color_with_new_alpha(m_alpha, m_colors[1]), 
							BitmapUtils.get_color_with_new_alpha(m_alpha, m_colors[0]), 
							BitmapUtils.get_color_with_new_alpha(m_alpha, m_colors[2])};
			m_area_paint.setShader(new RadialGradient(endx, endy, Math.max(ewidth, eheight), colors, null, Shader.TileMode.CLAMP));
		}
	}
	
	/**
	 * Both animations get the shared transition holder and the new speed. Marking the dialog
	 * initialized makes hide animate from now on. is_hide can only force the hidden state; false
	 * leaves it unchanged.
	 */
	public void reset(int interval, int duration, boolean is_hide) {
		set_holder(BaseApp.APP.m_trans_holder);
		m_wa.update_anim_speed(interval, duration);
		
		m_pieces_anim.set_holder(BaseApp.APP.m_trans_holder);
		m_pieces_anim.update_anim_speed(interval, duration);
		if (is_hide) {
			m_is_hide = true;
		}
		m_is_initialized = true;
	}
	
	public void generate_shape(){
		shape = null;
	}
	
	public void slider_move(int move) {}
	
	public boolean contains(int x, int y) {
		return false;
	}
	
	public boolean slider_contains(int x, int y) {
		return false;
	}
	
	public void set_free_fall(boolean s) {
		super.set_free_fall(s);
		for (int i = 0; i < PIECES_CNT; i++) {
			m_pieces[i].set_free_fall(s);
		}
	}
	
	public void hide(boolean h){
		// When hiding, the animation plays while the dialog is still visible and only then is it
		// hidden; when showing, it is made visible first and then animated. Both paths wait for
		// the animation thread to finish.
		if (h) {
			if (m_is_initialized) {
				m_prepare_hide = true;
				Utils.run_thread_and_join(this);
			}
			super.hide(true);
		} else {
			super.hide(false);
			if (m_is_initialized) {
				m_prepare_hide = false;
				Utils.run_thread_and_join(this);
			}
		}
	}
	
	// A dialog should provide their shape.
	protected abstract void init_shape(int x, int y);
	
	protected void draw_shape(Canvas c, int color, int i, int t) {
		c.drawPath(m_area, m_area_paint);
	}
	
	protected void draw_line(Canvas c, int color, int i, int t) {
		// Stroke widths scale with the dialog's line unit; the dark outline in colour 2 is drawn
		// first and the light one in colour 1 on top, both at the current alpha.
		int line_unit = Utils.get_line_unit(ewidth, eheight);
		m_whole_line_paint.setColor(BitmapUtils.get_color_with_new_alpha(m_alpha, m_colors[2]));
        m_whole_line_paint.setStrokeWidth(BitmapUtils.OUTER_LINE_DARK_WIDTH_RATE * line_unit);            
        c.drawPath(m_area, m_whole_line_paint);
            
        m_whole_line_paint.setColor(BitmapUtils.get_color_with_new_alpha(m_alpha, m_colors[1]));
        m_whole_line_paint.setStrokeWidth(BitmapUtils.OUTER_LINE_LIGHT_WIDTH_RATE * line_unit);            
        c.drawPath(m_area, m_whole_line_paint);
	}
	
	// Draw the dialog path, then the child widgets.
	public void basic_draw(Canvas c, Rect rect, int color, int i, int t) {
		// init_shape is called for each frame.
		init_shape(rect.left, rect.top);
		// Fill, then outline, then children, so the outline covers the fill's edge and the
		// children sit on top.
		draw_shape(c, color, i, t);
		draw_line(c, color, i, t);
		
		super.basic_draw(c, rect, color, i, t);
	}
	
	public boolean touch_dlg(MotionEvent event) {
		if(is_hide()){
			return false;
		}else{
			return m_wa.touch_widget(event);
		}
	}
	
	public void draw(int at, int t) {
		Canvas c = lock_and_draw_back_ground();
		if(c != null){
			move_draw(c, at, t);
			unlockCanvasAndPost(c);
		}
	}
	
	private void clear_bm() {
		for (int i = 0; i < PIECES_CNT; i++) {
			BitmapUtils.recycle_bitmap(m_pieces[i].bm);
			m_pieces[i].bm = null;
		}
		
		BitmapUtils.recycle_bitmap(m_pieces_bm);
		m_pieces_bm = null;
	}
	
	private void normal_run() {
		// reverse() is called before and after the frames when hiding, so the direction is flipped
		// for this run only.
		if (m_prepare_hide) {
			reverse();
		}
		// With the constructor's 40 ms interval and 240 ms duration, cnt is 6: frames 0 to 6 are
		// drawn, the last one twice, unless m_wa.m_stop ends the loop early.
		int cnt = m_wa.m_duration / m_wa.m_interval;				
		for (int i = 0; ! m_wa.m_stop && i <= cnt; i++) {
			long stime = System.currentTimeMillis();	
			draw(i, cnt);
			if (i == cnt) {
				draw(cnt, cnt);
			}
			
			long duration_time = System.currentTimeMillis() - stime;
			Utils.log('i', false, "DialogWidget::normal_run", "duration=" + duration_time);
			Utils.thread_sleep(m_wa.m_interval, duration_time);
		}
		if (m_prepare_hide) {
			reverse();
		}
	}
	
	public void run() {
		boolean perform_normal_run = false;	
		// do/while(false) lets a failed snapshot break out to the normal_run fallback below.
		do {
			if (! m_prepare_hide) {
				long stime = System.currentTimeMillis();
				
				clear_bm();
				m_pieces_bm = BitmapUtils.get_widget_bitmap(this, ewidth, eheight, 0, Bitmap.Config.ARGB_4444);
				if (! BitmapUtils.is_valid_bitmap(m_pieces_bm)) {
					perform_normal_run = true;
					break;
				}
			
				int sh = BaseApp.APP.get_screen_height();
				int sw = BaseApp.APP.get_screen_width();
			
				// Integer division sets the piece size, so a 300x200 snapshot gives 100x66 pieces
				// and its last 2 pixel rows are dropped. A snapshot under 3 pixels in either
				// direction falls back to normal_run.
				int h = m_pieces_bm.getHeight()/3;
				int w = m_pieces_bm.getWidth()/3;
				
				if (h == 0 || w == 0) {
					perform_normal_run = true;
					break;
				}
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						int idx = i * 3 + j;
						m_pieces[idx].bm = Bitmap.createBitmap(m_pieces_bm, j*w, i*h, w, h, null, false);
						// Each piece takes only the alpha of the dialog's start and end colours,
						// with black RGB.
						m_pieces[idx].reset_color(Color.argb(Color.alpha(startc), 0, 0, 0), Color.argb(Color.alpha(endc), 0, 0, 0));
						m_pieces[idx].reset_size(w, h, w, h);
						// Each piece ends at (endx + j*w, endy + i*h). The left column starts at
						// -w and the right one at sw, piece 1 starts above the screen and piece 7
						// below it, and piece 4 starts where it ends. Corner starts are offset for
						// a 45-degree path: piece 0 moves from (-w, endy - endx - w) by endx + w
						// in both x and y.
						switch(idx) {
						case 0 : m_pieces[idx].reset_pos(- w, endy - endx - w, endx, endy); break;
						case 1 : m_pieces[idx].reset_pos(endx + w, - h, endx + w, endy); break;
						case 2 : m_pieces[idx].reset_pos(sw, endy + endx + w*2 - sw , endx + w*2, endy); break;
						case 3 : m_pieces[idx].reset_pos(- w, endy + h, endx, endy + h); break;
						case 4 : m_pieces[idx].reset_pos(endx + w, endy + h, endx + w, endy + h); break;
						case 5 : m_pieces[idx].reset_pos(sw, endy + h, endx + w*2, endy + h); break;
						case 6 : m_pieces[idx].reset_pos(-w, endy + 2*h + endx + w, endx, endy + 2*h); break;
						case 7 : m_pieces[idx].reset_pos(endx + w, sh,  endx + w, endy + 2*h); break;
						case 8 : m_pieces[idx].reset_pos(sw, endy + 2*h - endx - w*2 + sw, endx + w*2, endy + 2*h); break;
						}
					}
				}
				long duration_time = System.currentTimeMillis() - stime;
				Utils.log('i', false, "DialogWidget::run", "duration=" + duration_time);
			} else {
				// On hiding, the pieces from the last show are played back by reversing their
				// animation instead of taking a new snapshot.
				m_pieces_anim.reverse_widgets(true);
			}
			
			for (int i = 0; i < m_pieces.length; i++) {
				m_pieces[i].set_is_rotate_anim(m_prepare_hide ? m_leave_rotate : m_enter_rotate, false);
			}
			
			// The pieces animation runs on this thread, so freeing the bitmaps or refreshing
			// happens only after it ends.
			m_pieces_anim.run();
			if (m_prepare_hide) {
				clear_bm();
			} else {
				refresh();
			}
		} while(false);
		
		if (perform_normal_run) {
			normal_run();
		} 
	}
}
