/*
 * Base for screens that show work in progress. enter plays the entrance animation and then starts
 * the static animation; process and leave stop it. Subclasses hook in through the preset and
 * postset pairs around each step.
 */
package com.zaldebex.framework.screen;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.cd.R;
import com.zaldebex.framework.processor.OnUpdateProcessor;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.widget.Widget;

public abstract class PerformingScreen extends BaseScreen implements OnUpdateProcessor {
	
	protected Widget m_widget_progress;
	protected Widget m_widget_tip;
	protected Widget m_widget_doing;
	protected Paint m_bgtext_paint;
	
	public void update_doing( final String s ) {
		// Null or empty text is ignored. Otherwise the shared paint is sized to fit the text in
		// the widget box before the text is set.
		if( s != null && s.length() != 0 ) {
			BitmapUtils.decide_text_size(
					s
					, m_widget_doing.get_ewidth()
					, m_widget_doing.get_eheight()
					, m_bgtext_paint
					, -1
			);
			m_widget_doing.text = s;
		}
	}
	
	public abstract void enter_preset();
	
	public abstract void enter_postset();
	
	public abstract void process_preset();
	
	public abstract void process_postset();
	
	public abstract void leave_preset();
	
	public abstract void leave_postset();
	
	public void update_tip( final String s ) {
		if( s != null && s.length() != 0 ) {
			m_widget_tip.text = s;
		}
	}
	
	/**
	 * Returns false so touches are not consumed, skipping BaseScreen's progress and dialog
	 * handling.
	 */
	public boolean onTouch( final View v, final MotionEvent event ) {
		return false;
	}
	
	public void enter() {
		update_tip( _S( R.string.starting ) );
		enter_preset();
		dyn_refresh_begin();
		dyn_refresh_end();
		m_static_wa.anim_begin();
		enter_postset();
	}
	
	protected void stop_static_thread() {
		// Raises m_stop for anim_end and lowers it again so the animation can be restarted.
		m_static_wa.m_stop = true;
		m_static_wa.anim_end();
		m_static_wa.m_stop = false;
	}
	
	public void leave() {
		leave_preset();
		dyn_exit();
		stop_static_thread();
		leave_postset();
	}
	
	public void process() {
		process_preset();
		stop_static_thread();
		process_postset();
	}
}
