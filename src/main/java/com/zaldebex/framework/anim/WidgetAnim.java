/*
 * Base animation for a set of widgets drawn on a SurfaceHolder inside m_area_rect. Drawing goes
 * through lock_and_draw_back_ground, which locks a canvas and either clears it or paints the app's
 * background bitmap and texts. refresh or a subclass's draw then renders the widgets, and
 * unlockCanvasAndPost releases the canvas. anim_begin starts a thread running either the main
 * widget or this object's run, and anim_end joins it. touch_widget tracks one pressed widget from
 * press to release through m_touched_id.
 */
package com.zaldebex.framework.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class WidgetAnim implements Anim{
	/**********************for background*********************/
	String m_background_texts[];
	/**
	 * Indexed in step with m_background_texts when the background texts are drawn.
	 */
	protected Rect m_background_rects[];
	protected Paint m_background_paints[];
	/**********************for thread*********************/
	Thread m_thread;
    /**********************for animation*********************/
	public int m_interval;
	public int m_duration;
	public boolean m_stop;
	boolean m_isfinite; 
    /**********************for widgets*********************/
	public List<Widget> m_widgets;
	public Rect m_area_rect;
	//paint to draw background of this anim
	Paint m_background_paint;
	/**
	 * Index into m_touch_widgets of the widget pressed on ACTION_DOWN, or -1 when none is pressed.
	 */
	int m_touched_id;
	public List<Widget> m_touch_widgets;
	
	/**
	 * Holder given to set_holder; while m_holder differs from it, each lock fetches the app's
	 * holder again.
	 */
	SurfaceHolder m_original_holder;
	SurfaceHolder m_holder;
	
	/**
	 * When true, locking clears the canvas to transparent instead of drawing the background
	 * bitmap.
	 */
	boolean m_is_clear;
	
	Widget m_main_widget;
	
	boolean m_is_anim_running;
	
	public void set_main_widget(Widget main_widget){
		m_main_widget = main_widget;
	}
	
	public void update_anim_speed(int interval, int duration){
		m_interval = interval;
		m_duration = duration;
	}
	
	/**
	 * Returns a copy, whereas set_rect stores the given rect itself.
	 */
	public Rect get_rect(){
		return new Rect(m_area_rect);
	}

	public void set_rect(Rect rect){
		m_area_rect = rect;
	}
	
	public void set_finite(boolean is_finite){
		this.m_isfinite = is_finite;
	}
	
	/**
	 * Also turns on clearing, so canvases locked through this holder start transparent.
	 */
	public void set_holder(SurfaceHolder holder){
    	m_original_holder = holder;
    	m_holder = holder;
    	m_is_clear = true;
    }
	
	public void set_back_ground(String background_texts[], Rect background_rects[], Paint background_paints[]){
		m_background_texts = background_texts;
		m_background_rects = background_rects;
		m_background_paints = background_paints;

	}
	/**
	 * Shares the other anim's arrays rather than copying them; a null argument changes nothing.
	 */
	public void set_back_ground(WidgetAnim bk_widget_anim){
		if(bk_widget_anim != null){
			m_background_texts = bk_widget_anim.m_background_texts;
			m_background_rects = bk_widget_anim.m_background_rects;
			m_background_paints = bk_widget_anim.m_background_paints;
		}
	}

    public Canvas lock_and_draw_back_ground(Rect target_rect){
    	Canvas canvas = null;
    	// Returns null while the app is paused, so callers must check before drawing.
    	if(BaseApp.APP.m_is_paused) return canvas;
    	// Without set_holder, m_original_holder is null and differs from any fetched holder, so
    	// every call follows the app's current holder.
    	if(m_holder == null || m_original_holder != m_holder){
	    	m_holder = ga().m_holder;
	    }
	    if(m_holder != null){
	    	// The rect is copied because lockCanvas(Rect) may rewrite its argument to the area
	    	// actually locked.
	    	canvas = (target_rect == null?m_holder.lockCanvas() : m_holder.lockCanvas(new Rect(target_rect)));
	    	if(canvas != null && m_is_clear){
	    		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	    	}
	    	else if(canvas != null && ga().m_background_bm != null && target_rect != null){
	    		BitmapUtils.draw_bitmap(canvas, ga().m_background_bm, target_rect, target_rect, 0, m_background_paint);
	    		for(int i = 0; m_background_texts != null && m_background_rects != null && i < m_background_texts.length && i < m_background_rects.length; i++){
	    			BitmapUtils.print_background_text(canvas, m_background_rects[i], m_background_texts[i], m_background_paints[i]);
	    		}
	    	}
	    }
		return canvas;
    }
	
	public Canvas lock_and_draw_back_ground(){
    	Canvas canvas = lock_and_draw_back_ground(m_area_rect);
    	
	    return canvas;
    }
    
    @Override
    public BaseApp ga(){
    	return BaseApp.APP;
    }

    public WidgetAnim(int interval, int duration, Rect area_rect){
		m_interval = interval;
		m_duration = duration;
		m_stop = false;
		m_isfinite = true;
		m_widgets = new ArrayList<Widget>();
		m_area_rect = area_rect;
		m_background_paint = new Paint();
		m_touched_id = -1;
		// Touch handling shares the widget list unless a subclass reassigns it.
		m_touch_widgets = m_widgets;
		
		m_original_holder = null;
		m_holder = null;
		m_is_clear = false;
		
		m_main_widget = null;
		
		m_is_anim_running = false;
	}

	public void add_widget(Widget w){
		m_widgets.add(w);
		w.set_widget_anim(this);
	}
	
	/**
	 * Removes only the first identical entry, and hands the widget to wa even when it was not in
	 * the list.
	 */
	public void remove_widget(Widget w, WidgetAnim wa){
		for(int i=0; i<m_widgets.size(); i++){
			if( m_widgets.get(i) == w ){
				m_widgets.remove(i);
				break;
			}
		}
		w.set_widget_anim(wa);
	}
	
	public void reverse_widgets(boolean is_remove_effects){
		for(int i = 0; i < m_widgets.size(); ++i){
			m_widgets.get(i).reverse();
			if(is_remove_effects){
				m_widgets.get(i).remove_static_effect();
			}
		}
	}

	public void refresh(){
		Canvas canvas = lock_and_draw_back_ground();
	    if(canvas != null){
	    	refresh(canvas);
	    	unlockCanvasAndPost(canvas);
	    }
	}

	public void refresh(Widget w){
		if(w != null){
			// Locks only the widget's rect and draws the widget only if it belongs here and is
			// visible; the canvas is posted either way.
			Canvas canvas = lock_and_draw_back_ground(w.get_rect());
			if(canvas != null){
				for(int i=0; i< m_widgets.size(); ++i){
					if(w == m_widgets.get(i) && !m_widgets.get(i).is_hide()){
						m_widgets.get(i).update(canvas);
						break;
					}
				}
				unlockCanvasAndPost(canvas);
			}
		}
	}
	
	public void refresh(Canvas canvas){
	    if(canvas != null){
	    	// A main widget replaces per-widget drawing entirely.
	    	if(m_main_widget != null){
	    		m_main_widget.update(canvas);
	    	}
	    	else{
	    		for(int i=0; i<m_widgets.size(); ++i){
					if(!m_widgets.get(i).is_hide()){
						m_widgets.get(i).update(canvas);
					}
				}
	    	}
	    }
	}


	/**
	 * For widget play touch effect
	 */
	public boolean touch_widget(MotionEvent event){
		if(m_touch_widgets == null) return false;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// A new press first releases the widget pressed before.
			if(-1 != m_touched_id){//free before
				m_touch_widgets.get(m_touched_id).set_pressed(false);
				m_touch_widgets.get(m_touched_id).set_selected_status(false);
				refresh();
				m_touched_id = -1;
			}
			for(int i=0; i<m_touch_widgets.size(); ++i){
				if(m_touch_widgets.get(i).is_available_for_touch() && m_touch_widgets.get(i).contains((int)event.getX(), (int)event.getY())){//hit
					m_touched_id = i;
					Widget touched = m_touch_widgets.get(m_touched_id);
					// The pressed state is drawn and then cleared at once, giving a brief flash;
					// the widget stays tracked until ACTION_UP.
					touched.set_pressed(true);
					touched.set_selected_status(true);
					refresh();
					touched.set_pressed(false);
					touched.set_selected_status(false);
					refresh();
					return true;
				}
			}
		}
		else if(MotionEvent.ACTION_UP == event.getAction() && -1 != m_touched_id){
			Widget touched = m_touch_widgets.get(m_touched_id);
			m_touched_id = -1;
			touched.on_touch(event);
			return true;
		}
		else if(MotionEvent.ACTION_MOVE == event.getAction() && -1 != m_touched_id){
			return true;
		}
		return false;
	}
	
	/**
	 * start thread for animation if has any
	 */
	@Override
	public void anim_begin(){
	   	m_is_anim_running = true;
		// When a main widget is set, it runs on the thread instead of this anim's run.
		m_thread = new Thread(m_main_widget==null?this:m_main_widget);
    	m_thread.start();

	}
	
	/**
	 * wait for the animation thread to finish if has any
	 */
	@Override
	public void anim_end(){
		// Blocks until the thread finishes; with no thread started it does nothing, and the
		// running flag stays as it was.
		if(m_thread != null){
    	   	try{
	    		m_thread.join();
	    	}
	    	catch(Exception e){
	    	}
	    	m_thread = null;
    	   	m_is_anim_running = false;
	    }
	}
	

	public void hide_widgets(){
		for( int i = 0; i < m_widgets.size(); i++ ){
			m_widgets.get(i).hide(true);
		}
	}
	
	public void unhide_widgets(){
		for( int i = 0; i < m_widgets.size(); i++ ){
			m_widgets.get(i).hide(false);
		}
	}
	
	public enum ANIM_MODE{
		MOVE,
		STATIC,
		LEAVE,
		
	}
	

	public void unlockCanvasAndPost(Canvas canvas){
   		try{
	    	// Exceptions from posting are caught and ignored, so callers never see them.
	    	m_holder.unlockCanvasAndPost(canvas);
	    }
	    catch(Exception e){
	    }
	}
	@Override
	public void draw(int idx, int cnt) {
		
	}
	@Override
	public void run() {
		
	}
}
