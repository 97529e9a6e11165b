/*
 * Declares the contract that the widget animations share: a Runnable that holds widgets and a
 * target rect, locks a SurfaceHolder canvas with its background drawn, and draws frame p_cnt of
 * p_all. The implementations here divide a duration by an interval to get the last frame index.
 * Given MAIN_ANIM_DURATION 200 and ANIM_INTERVAL 40, that index is 5, so frames 0 through 5 are
 * drawn.
 */
package com.zaldebex.framework.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.widget.Widget;

public interface Anim extends Runnable
{
	public final static int ANIM_INTERVAL = 40;
	public final static int SWITCH_ANIM_DURATION = 120;
	public final static int BTN_ANIM_DURATION = 240;
	public final static int MAIN_ANIM_DURATION = 200;
	public final static int STEP_ANIM_DURATION = 160;
	public final static int TAG_ANIM_HIDE_ALPHA = 60;
	public final static int TAG_ANIM_SHOW_ALPHA = 120;
	public final static int CYCLE_BTN_LIGHT_ANIM_TIMES = 5;

	public BaseApp ga();
	public void add_widget(Widget p_widget);
	public void set_holder(SurfaceHolder p_holder);
	public void set_back_ground(String[] p_names, Rect [] p_rects, Paint [] p_paints);
	public void set_back_ground(WidgetAnim p_other_anim);
	public void reverse_widgets(boolean p_topdown);
	public void update_anim_speed(int p_interval, int p_duration);
	public void hide_widgets();
	public void unhide_widgets();
	public boolean touch_widget(MotionEvent p_event);
	public void refresh();
	public void refresh(Widget p_widget);
	public void refresh(Canvas p_canvas);
	public void set_finite(boolean p_isfinite);
	void set_rect(Rect p_rect);
	/**
	 * Draws the widgets at step p_cnt of p_all, where p_cnt equal to p_all is the finished state.
	 */
	public void draw(int p_cnt, int p_all);
	public void anim_begin();
	public void anim_end();
	public Rect get_rect();

	//与surface view/canvas 的结合
	public Canvas lock_and_draw_back_ground();
	public Canvas lock_and_draw_back_ground(Rect p_rect);
	public void unlockCanvasAndPost(Canvas canvas);
}
