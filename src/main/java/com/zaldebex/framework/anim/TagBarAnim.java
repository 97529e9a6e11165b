/*
 * Lays out and animates a bar of widgets inside m_area_rect: the selected widget takes a
 * full-width lower row, and the rest share an upper row. The widgets can slide in from the left,
 * swap a chosen widget into the lower row, or slide out. preset must run after the widgets are
 * added, because it sizes m_ids and sets each widget's size, start and end geometry. set_selected
 * or change_anim_mode then picks the mode that run dispatches on the animation thread. After each
 * animation, restore_start_pos realigns start and end geometry so the next animation begins from a
 * consistent layout.
 */
package com.zaldebex.framework.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;

public class TagBarAnim extends WidgetAnim{
	ANIM_MODE m_anim_mode;
	/**
	 * Widget indices: every non-center index in ascending order, then the center index last,
	 * rebuilt by sync_id; static_anim reads it to decide which widgets shift.
	 */
	int[] m_ids;

	int m_big_w, m_big_h;
	int m_small_w, m_small_h;

	int m_gap_rate;

	int m_curr_center;
	int m_next_center;

	int m_bk_color;
	
	int m_line_width;
	Paint m_bk_line_paint;

	/**
	 * MOVE parks every widget one own width left of the area so the next run slides it in to its
	 * end x; LEAVE sends the center out past the right edge and the rest past the left edge;
	 * STATIC leaves positions alone.
	 */
	public void change_anim_mode(ANIM_MODE new_mode){
		m_anim_mode = new_mode;
		if(ANIM_MODE.MOVE == m_anim_mode){
			for(int i=0; i < m_widgets.size(); i++){
				m_widgets.get(i).set_startx(m_area_rect.left - m_widgets.get(i).get_ewidth());
			}
		}
		else if(ANIM_MODE.LEAVE == m_anim_mode){
			for(int i=0; i < m_widgets.size(); i++){
				if( i == m_curr_center ){
					m_widgets.get(i).set_endx(m_area_rect.right);
				}
				else{
					m_widgets.get(i).set_endx(m_area_rect.left - m_widgets.get(i).get_ewidth());
				}
			}
		}
	}
	
	/**
	 * Only records the target and sets the alphas; the swap itself happens when run later calls
	 * static_anim.
	 */
	public void set_selected(int selected_id){
		change_anim_mode(ANIM_MODE.STATIC);
		m_next_center = selected_id;
		reset_alpha( m_next_center );
	}

	public TagBarAnim(int interval, int duration, Rect area_rect, int gap_rate, int bk_color, int line_width){
		super(interval, duration, area_rect);
		m_gap_rate = gap_rate;

		m_curr_center = 0;
		m_next_center = 0;

		m_bk_color = bk_color;
		m_line_width = line_width;
		
		m_bk_line_paint = new Paint();
		m_bk_line_paint.setStyle(Paint.Style.STROKE);
		m_bk_line_paint.setStrokeWidth( m_line_width );
	}

	/**
	 * Example: four widgets with center 1 give [0, 2, 3, 1]; the loop fills only size-1 entries,
	 * so the last one is written separately.
	 */
	protected void sync_id(){
		int _idx = 0;
		for(int i = 0; i < m_widgets.size(); i++){
			if( m_curr_center != i){
				m_ids[_idx++] = i;
			}
		}
		m_ids[m_widgets.size()-1] = m_curr_center;
	}

	protected void reset_alpha(int show_id){
		for(int i=0; i<m_widgets.size(); i++){
			// The shown widget's end color gets alpha 120 and every other gets 60.
			int alpha = (i == show_id)?120:60;

			m_widgets.get(i).set_endc( BitmapUtils.get_color_with_new_alpha( alpha, m_widgets.get(i).get_endc()) );
		}
	}
	
	public void preset(int interval, int duration, int selected){
		m_anim_mode = ANIM_MODE.MOVE;
		m_interval = interval;
		m_duration = duration;

		m_curr_center = m_next_center = selected;
		m_ids = new int[ m_widgets.size() ];
		sync_id();

		reset_alpha( m_curr_center );
		
		// Example: height 100 and gap_rate 4 give row height 400/10 = 40 and gap 10, so the upper
		// row sits at top+10 and the lower row at top+60, ending on the bottom edge.
		m_big_h = m_small_h = m_gap_rate * m_area_rect.height() / ( m_gap_rate * 2 + 2 );
		int gap = m_small_h / m_gap_rate;

		m_big_w = m_area_rect.width();
		// Non-center widgets split the full width evenly, while the center alone spans it.
		m_small_w = m_area_rect.width() / ( m_widgets.size() - 1 );

		for(int i= 0; i < m_widgets.size(); i++){
			Widget w = m_widgets.get(i);
			if( i == m_curr_center ){//center
				w.set_width( m_big_w );
				w.set_ewidth( m_big_w );
				w.set_height( m_big_h );
				w.set_eheight( m_big_h );

				w.set_startx( m_area_rect.left - w.get_ewidth() );
				w.set_endx( m_area_rect.left );

				w.set_starty( m_area_rect.top + m_small_h + gap * 2 );
				w.set_endy( m_area_rect.top + m_small_h + gap * 2 );
			}
			else{
				w.set_width( m_small_w );
				w.set_ewidth( m_small_w );
				w.set_height( m_small_h );
				w.set_eheight( m_small_h );

				// Starting one own width left of the area makes the first MOVE run slide each
				// widget in from the left.
				w.set_startx( m_area_rect.left - w.get_ewidth() );

				// The slot index skips the center: with center 1, widget 0 goes to slot 0, widget
				// 2 to slot 1 and widget 3 to slot 2.
				w.set_endx( m_area_rect.left + (((i < m_curr_center)?i:(i-1)) * m_small_w) );
				w.set_starty(m_area_rect.top + gap);
				w.set_endy(m_area_rect.top + gap);
			}
		}
	}

	/**
	 * For MOVE and STATIC the end geometry becomes the new start; for LEAVE the end is reset to
	 * the start, so end again matches the layout from before the leave.
	 */
	protected void restore_start_pos(){
		for(int i=0; i < m_widgets.size(); i++){
			Widget w = m_widgets.get(i);
			if(ANIM_MODE.MOVE == m_anim_mode || ANIM_MODE.STATIC == m_anim_mode){
				w.set_startx( w.get_endx() );
				w.set_starty( w.get_endy() );
				w.set_width( w.get_ewidth() );
				w.set_height( w.get_eheight() );
			}
			else if(ANIM_MODE.LEAVE == m_anim_mode){
				w.set_endx( w.get_startx() );
				w.set_endy( w.get_starty() );
				w.set_ewidth( w.get_width() );
				w.set_eheight( w.get_height() );
			}
		}
	}

	@Override
	public void draw(int idx, int cnt) {
		Canvas canvas = lock_and_draw_back_ground();
		if(null != canvas){
			// The fill and frame are drawn only when the color has visible alpha: first a light
			// frame inset by the line width, then a dark one on the area edge.
			if(null != m_area_rect && Color.alpha(m_bk_color) > 0 ){
				canvas.drawColor( m_bk_color );
				m_bk_line_paint.setColor(ColorUtils.HALF_WHITE);
				canvas.drawRect( new Rect(  m_area_rect.left + m_line_width
						                , m_area_rect.top + m_line_width
						                , m_area_rect.right - m_line_width
						                , m_area_rect.bottom - m_line_width ), m_bk_line_paint);
				
				m_bk_line_paint.setColor(ColorUtils.HALF_BLACK);
				canvas.drawRect( m_area_rect, m_bk_line_paint);
			}
			
			for(int i=0; i<m_widgets.size(); ++i){
				m_widgets.get(i).move_draw(canvas, idx, cnt);
			}
			unlockCanvasAndPost(canvas);
		}
	}

	protected void dynamic_anim(){
		// Example: duration 300 and interval 30 give cnt 10, drawing frames 0 through 10 with the
		// last drawn twice; m_stop can end the loop early, yet restore_start_pos still runs.
		int cnt = m_duration / m_interval;
		long stime, duration;
		for(int i = 0; !m_stop && i <= cnt; ++i) {
			stime = System.currentTimeMillis();
			draw(i, cnt);
			if(i == cnt){
				draw(cnt, cnt);
			}
			duration = System.currentTimeMillis() - stime;
			Utils.log('i', false, "TagBarAnim::dynamic_anim", "duration="+duration);
			Utils.thread_sleep(m_interval, duration);
		}
		restore_start_pos();
	}

	protected void static_anim(){
		if( m_next_center != m_curr_center){//exchange data
			Widget curr = m_widgets.get(m_curr_center);
			Widget next = m_widgets.get(m_next_center);

			// ids[0]'s end geometry is saved first because the shift below can overwrite it, and
			// curr moves into that slot.
			int tmp_x = m_widgets.get( m_ids[0] ).get_endx();
			int tmp_y = m_widgets.get( m_ids[0] ).get_endy();
			int tmp_w = m_widgets.get( m_ids[0] ).get_ewidth();
			int tmp_h = m_widgets.get( m_ids[0] ).get_eheight();

			int j = 0;
			for( j=0; j < m_ids.length && m_ids[j] != m_next_center; ++j){
			}
			// shift only when the next center was found among the ids
			if( j < m_ids.length ){
				// Each of ids[0..j-1] takes the end geometry of the entry after it, and reads stay
				// ahead of writes. Example: four widgets, center 1, ids [0,2,3,1], next 3: widget
				// 0 takes widget 2's slot, widget 2 takes widget 3's, widget 3 takes the center
				// and widget 1 takes widget 0's old slot.
				for(int k=0; k < j; ++k){
					m_widgets.get( m_ids[k] ).set_endx( m_widgets.get( m_ids[k+1] ).get_endx() );
					m_widgets.get( m_ids[k] ).set_endy( m_widgets.get( m_ids[k+1] ).get_endy() );
					m_widgets.get( m_ids[k] ).set_ewidth( m_widgets.get( m_ids[k+1] ).get_ewidth() );
					m_widgets.get( m_ids[k] ).set_eheight( m_widgets.get( m_ids[k+1] ).get_eheight() );
				}
			}

			next.set_endx( curr.get_endx() );
			next.set_endy( curr.get_endy() );
			next.set_ewidth( curr.get_ewidth() );
			next.set_eheight( curr.get_eheight() );

			curr.set_endx(tmp_x);
			curr.set_endy(tmp_y);
			curr.set_ewidth(tmp_w);
			curr.set_eheight(tmp_h);

			// The animation runs while m_curr_center still holds the old center; afterwards the
			// new center is recorded and m_ids rebuilt.
			dynamic_anim();

			m_curr_center = m_next_center;
			sync_id();
		}
	}

	@Override
	public void run() {
		switch( m_anim_mode ){
		case MOVE:
		case LEAVE:
			dynamic_anim();
			break;
		case STATIC:
			static_anim();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean touch_widget(MotionEvent event)
	{
		// On press, only a visible non-center widget may start a touch; comparing against
		// m_curr_center works because the base constructor points m_touch_widgets at m_widgets.
		// Other actions pass to the base handler unchanged.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			boolean is_found = false;
			for(int i=0; i < m_touch_widgets.size(); i++){
				if( !m_touch_widgets.get(i).is_hide() && i != m_curr_center && m_touch_widgets.get(i).contains((int)event.getX(), (int)event.getY()) ){//hit
					is_found = true;
					break;
				}
			}
			if(!is_found){
				return false;
			}
		}

		return super.touch_widget(event);
	}
}
