/*
 * Base for every screen. It keeps the screen's widgets and one main animation that draws them,
 * either once through refresh or over time on a worker thread through dyn_refresh_begin and
 * dyn_refresh_end. Touches go first to the app's global dialog, and move_widget turns drags into
 * on_move calls posted to the app handler. Subclasses supply the lifecycle and can open the app's
 * shared edit dialog over a widget, getting the result back through on_input_dlg_ok or
 * on_input_dlg_cancel.
 */
package com.zaldebex.framework.screen;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zaldebex.cd.CDApp;
import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 最基本的屏幕抽象
 *
 */
public abstract class BaseScreen implements View.OnTouchListener {
	public static final int SCREEN_DYN_DURATION = 280;	//安卓手机界面动画的毫秒单位时间
	public static final int[] OK_BTN_COLORS = ColorUtils._C( "MOSS_GREEN" );
	public static final int[] CANCEL_BTN_COLORS = ColorUtils._C( "NILE_BLUE" );
	protected static final int LIGHT_ANIM_INTERVAL = 300;
	static final int SCREEN_MOVE_TRIGGER_DELTA_RATE = 5;
	
	/**
	 * Field initializers run in textual order, so m_app must stay above m_main_anim and the size
	 * fields that read it.
	 */
	public BaseApp m_app = BaseApp.APP;	//所属应用
	public boolean m_need_sync_from = true;
	public boolean m_need_sync_to = true;
	protected List<Widget> m_widgets = new ArrayList<Widget>();
	protected WidgetAnim m_main_anim = new DynamicWidgetAnim( 40, SCREEN_DYN_DURATION, m_app.get_screen_rect() );
	protected WidgetAnim m_static_wa;
	protected Paint[] m_bg_paints;
	protected Rect[] m_bg_rects;
	protected String[] m_bg_texts;
	public OnProgressProcessor m_opp_back = null;
	protected List<WidgetAnim> m_refresh_anims = new ArrayList<WidgetAnim>();
	protected boolean m_is_turning = false;
	protected boolean m_is_turned = false;
	protected int m_prevx;
	protected int m_prevy;
	protected int m_move_cnt;
	protected boolean m_lock_light_anim;

	protected int m_sw = m_app.get_screen_width();
	protected int m_sh = m_app.get_screen_height();
	protected int m_wh = m_app.get_widget_height();
	
	protected Thread m_main_anim_t;
	
	public abstract void process();
	
	public String _S( final int resid ) {
		return m_app._S( resid );
	}
	
	public void add_widget( final Widget w ) {
		m_widgets.add( w );
		// Ties the widget to this screen's main animation, which draws it and receives its
		// touches.
		w.set_widget_anim( m_main_anim );
	}
	
	public abstract int get_self_screen_id();
	
	public boolean is_same_screen() {
		return pga().m_screen_id == get_self_screen_id();
	}
	
	public boolean need_prepare() {
		return false;
	}
	
	public void prepare( final int cur_screen_id ) {
		
	}
	
	public void proceed_to_other_screen( final boolean from_anim ) {
		
	}
	
	public abstract void sync_to_app();
	
	public abstract void sync_from_app();
	
	/**
	 * Makes the animation share the screen's own list object. The reference test means the swap
	 * happens once, after which later add_widget calls are seen without syncing again. The
	 * animation's previous list is emptied before it is dropped.
	 */
	protected void sync_widgets_to_anim() {
		if( m_widgets != m_main_anim.m_widgets ) {
			m_main_anim.m_widgets.clear();
			m_main_anim.m_widgets = m_widgets;
		}
	}
	
	public void refresh() {
		// The animation returns the canvas locked with the background drawn, and it must be posted
		// back through the app once drawing ends.
		final Canvas canvas = m_main_anim.lock_and_draw_back_ground();
		refresh( canvas );
		m_app.unlockCanvasAndPost( canvas );
	}
	
	public void refresh( final Canvas canvas ) {
		sync_widgets_to_anim();
		// Extra animations draw first, so the main animation paints its widgets over them.
		for( int i = 0; i < m_refresh_anims.size(); ++i ) {
			m_refresh_anims.get( i ).refresh( canvas );
		}
		m_main_anim.refresh( canvas );
	}
	
	public void resume_refresh() {
		refresh();
		// re-show the global dialog if necessary
		pga().refresh_global_dlg();
	}
	
	public void dyn_refresh_begin() {
		sync_widgets_to_anim();
		// Runs m_main_anim as a Runnable on a new thread; dyn_refresh_end waits for it.
		m_main_anim_t = new Thread( m_main_anim );
		m_main_anim_t.start();
	}
	
	public void dyn_refresh_end() {
		try {
			// Blocks until the thread ends. Interruption is swallowed, and when no thread was ever
			// started the method returns at once.
			if( m_main_anim_t != null )
			m_main_anim_t.join();
		}catch( Exception e ) {
			
		}
	}
	
	public boolean touch_refresh( final MotionEvent event ) {
		sync_widgets_to_anim();
		if( m_main_anim.m_widgets != m_main_anim.m_touch_widgets )
			m_main_anim.m_touch_widgets = m_main_anim.m_widgets;
		return m_main_anim.touch_widget( event );
	}
	
	/**
	 * Plays the exit animation to completion on the calling thread. It then flips the direction
	 * back so the next dyn_refresh_begin plays the entrance again.
	 */
	public void dyn_exit() {
		sync_widgets_to_anim();
		m_main_anim.reverse_widgets( true );	//exit
		dyn_refresh_begin();
		dyn_refresh_end();
		m_main_anim.reverse_widgets( false );	//reverse back
	}
	
	public abstract void enter();
	
	public abstract void leave();
	
	public boolean onTouch( final View v, final MotionEvent event ) {
		// While progress is shown every touch is consumed; otherwise the global dialog decides
		// whether the event is handled.
		if(pga().is_progress() == true)
			return true;
		return pga().touch_global_dlg( event );
	}
	
	public void set_back_ground( final String[] texts, final Rect[] rects, final Paint[] paints ) {
		m_main_anim.set_back_ground( texts, rects, paints );
	}
	
	protected void on_move( final int prevx, final int prevy, final int currx, final int curry ) {}
	
	/**
	 * Returns true when the event belongs to a drag being tracked. With is_check_turning, on_move
	 * fires once per gesture, after trigger_move_count moves and a shift past the threshold on
	 * either axis. Without it, on_move fires on every trigger_move_count-th move, and on every
	 * move when that count is 0 or 1.
	 */
	public boolean move_widget( final MotionEvent event, final int trigger_move_count, final boolean is_check_turning ) {
		//if trigger move count == 0 and not check_turning, 
		//then activating.
		
		if( event.getAction() == MotionEvent.ACTION_DOWN
			&& m_app.get_screen_rect().contains((int)event.getX(), (int)event.getY())
		) {
			// Only a press inside the screen rect starts tracking; presses outside fall through to
			// return false.
			m_prevx = (int)event.getX();
			m_prevy = (int)event.getY();
			m_move_cnt = 0;
			m_is_turning = true;
			m_is_turned = false;
		} else if( ((is_check_turning && m_is_turning) || !is_check_turning)
			&& event.getAction() == MotionEvent.ACTION_MOVE
			) {
			
			if( ++m_move_cnt >= trigger_move_count ) {
				//more than trigger_move_count enter times.
				//turn the page. by checking position.
				final int dx = Math.abs( m_prevx - (int)event.getX() );
				final int dy = Math.abs( m_prevy - (int)event.getY() );
				// The threshold is a fifth of the shorter side: 1080x1920 gives 1080/5 = 216
				// pixels.
				final int dist = Math.min(m_sw, m_sh)/SCREEN_MOVE_TRIGGER_DELTA_RATE;
				if( !is_check_turning
				|| dx >= dist
				|| dy >= dist
				) {
					m_move_cnt = 0;
					// With the turn check on, clearing m_is_turning stops later moves of this
					// gesture from firing. m_is_turned makes the matching ACTION_UP report
					// handled.
					m_is_turning = false;
					m_is_turned = true;
					
					final int currx = (int)event.getX();
					final int curry = (int)event.getY();
					// on_move runs later on the handler, and the previous point advances only
					// there. Moves arriving before it runs still measure from the older point.
					m_app.m_handler.post(new Runnable() {
						public void run() {
							on_move(m_prevx, m_prevy, currx, curry);
							m_prevx = currx;
							m_prevy = curry;
						}
					});
				}
			}
		} else if( m_is_turned && event.getAction() == MotionEvent.ACTION_UP ) {
			m_is_turned = false;
			return true;
		} else
		return false;
		// Reached from the press and move branches, even when nothing fired yet.
		return true;
	}
	
	public WidgetAnim get_main_anim() {
		return m_main_anim;
	}
	
	public CDApp pga() {
		// Throws ClassCastException when the shared app is not a CDApp.
		return (CDApp)m_app;
	}
	
	protected void lock_light_anim() {
		m_lock_light_anim = true;
	}
	
	protected void unlock_light_anim() {
		// The lock is released LIGHT_ANIM_INTERVAL (300 ms) after this call, through the app
		// handler.
		m_app.m_handler.postDelayed(new Runnable() {
			public void run() {
				m_lock_light_anim = false;
			}
		}, LIGHT_ANIM_INTERVAL);
	}
	
	protected void on_input_dlg_ok( final int id, final String s ) {}
	protected void on_input_dlg_cancel( final int id ) {}

	/**
	 * Reuses the app's single edit dialog, so each call replaces the input type and both button
	 * listeners left by the previous caller. A null initial keeps the old text. The id comes back
	 * to the hooks so a screen can tell several dialogs apart.
	 */
	public void show_inplace_input_dlg( final boolean is_pwd, final String initial, final Widget w, final int id, final boolean allow_multi_lines ) {
		if( initial != null )
			pga().m_edit_dlg_et.setText( initial );
		
		if( is_pwd ) {
			// This branch leaves gravity, single-line mode and horizontal scrolling as the last
			// non-password call set them.
			pga().m_edit_dlg_et.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
		} else {
			pga().m_edit_dlg_et.setInputType( allow_multi_lines ? ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE ) : InputType.TYPE_CLASS_TEXT );
			pga().m_edit_dlg_et.setGravity( Gravity.TOP );
			// is_pwd is false inside this branch, so both settings follow !allow_multi_lines.
			pga().m_edit_dlg_et.setSingleLine( is_pwd || !allow_multi_lines );
			pga().m_edit_dlg_et.setHorizontallyScrolling( is_pwd || !allow_multi_lines );
		}
		pga().m_edit_dlg_et.setBackgroundColor( Color.WHITE );
		// At least one standard widget height, taller when the widget is.
		pga().m_edit_dlg_et.setHeight(Math.max(m_app.get_widget_height(), w.get_eheight()));
		pga().m_edit_dlg_btn_ok.setOnClickListener(
				new View.OnClickListener() {
            	    public void onClick( View v ) {
                	    // Text is read at click time. Hiding the dialog and calling the hook are
                	    // posted to the handler, not run inside the click.
                	    m_app.m_handler.post( new on_input_dlg_ok_pressed(
                	    	id, pga().m_edit_dlg_et.getText().toString(), pga().m_edit_dlg ) );
                	}
				}
		);
		pga().m_edit_dlg_btn_cancel.setOnClickListener(
				new View.OnClickListener() {
            	    public void onClick( View v ) {
                	    m_app.m_handler.post( new on_input_dlg_cancel_pressed(
                	    	id, pga().m_edit_dlg ) );
                	}
				}
		);
		WindowManager.LayoutParams wlp = pga().m_edit_dlg.getWindow().getAttributes();
		wlp.gravity = Gravity.TOP | Gravity.LEFT;
		wlp.x = 0;
		// Anchored top-left, with its top two widget heights above the widget's bottom edge. A
		// widget ending at 900 with widget height 100 puts the top at 700.
		wlp.y = w.get_endy() - m_app.get_widget_height()*2;
		pga().m_edit_dlg.getWindow().setAttributes(wlp);
		pga().m_edit_dlg.show();
		pga().m_edit_dlg.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
	}
	
	/**
	 * Hides the dialog before passing the captured id and text to on_input_dlg_ok.
	 */
	class on_input_dlg_ok_pressed implements Runnable {
		int id;
		String text;
		Dialog dlg;
		on_input_dlg_ok_pressed( final int id1, final String text1, final Dialog dlg1 ) {
			id = id1;
			text = text1;
			dlg = dlg1;
		}
		
		public void run() {
			if( dlg != null ) {
				dlg.hide();
			}
			on_input_dlg_ok( id, text );
		}
	}
	
	/**
	 * Does the same for cancel, passing only the id.
	 */
	class on_input_dlg_cancel_pressed implements Runnable {
		int id;
		Dialog dlg;
		on_input_dlg_cancel_pressed( final int id1, final Dialog dlg1 ) {
			id = id1;
			dlg = dlg1;
		}
		
		public void run() {
			if( dlg != null ) {
				dlg.hide();
			}
			on_input_dlg_cancel( id );
		}
	}
}
