/*
 * Shows a preview of the current photo between a tip title bar at the top and a strip of five
 * round buttons at the bottom, and hands zooming, rotating, touch gestures and drawing to a
 * PreviewCtrl. prepare() loads the controller from the app's current photo path and selected
 * bitmap, and process() redraws the preview frame whenever the controller reports a change.
 * Touches go first to the base screen, then to the button strip and finally to the controller, but
 * only while no app process thread is alive. A successful proceed_to_other_screen records the next
 * screen id so leave() prepares it after freeing the preview bitmap, and sync_to_app hands the
 * selected bitmap back to the app.
 */
package com.zaldebex.cd;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.LineRectWidget;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.CameraCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ClockWiseCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CounterClockWiseCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ZoominCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ZoomoutCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;

public class PreviewScreen extends BaseScreen
{
	static final String ZOOMIN_BTN_COLOR="PEACOCK_BLUE";
	static final String CWROTATE_BTN_COLOR="LEAF_GREEN";
	static final String ZOOMOUT_BTN_COLOR="NILE_BLUE";
	static final String WROTATE_BTN_COLOR="PINE_LEAF_GREEN";
	
	/**
	 * Passed to rotate() as +90 by the clockwise button and -90 by the counter-clockwise one.
	 */
	static final int ROTATE_INTERVAL=90;
	/**
	 * Passed to zoom() as +10 by zoom-in and -10 by zoom-out.
	 */
	static final int ZOOM_INTERVAL=10;
	
	int m_button_length;
	Rect m_photo_rect;
	Rect m_preview_rect;
	Widget m_widget_zoomin;
	Widget m_widget_wrotate;
	Widget m_widget_cwrotate;
	Widget m_widget_zoomout;
	Widget m_widget_camera;
	LineRectWidget m_widget_button_rect;
	WidgetAnim m_anim_buttons;
	/**
	 * Set only by a successful proceed_to_other_screen and cleared in enter(); when true, leave()
	 * prepares m_next_screen_id.
	 */
	boolean m_leave_preare;
	int m_next_screen_id;
	
	PreviewCtrl m_preview_ctrl=new PreviewCtrl();
	
	ClickButton m_tip_title;
	WidgetAnim m_anim_title;
	
	/**
	 * Picks the title text and colour for the given type; refreshes the title animation only when
	 * need_refresh is true, which is why enter() passes false before starting that animation
	 * itself.
	 */
	public void update_tip_title(TITLE_TYPE type,boolean need_refresh)
	{
		switch(type)
		{
			case STEP:
				m_tip_title.text=_S(R.string.step3);
				m_tip_title.set_colors(ColorUtils._C("NILE_BLUE"));
				break;
			case NORMAL:
				m_tip_title.text=_S(R.string.select_photo_area);
				m_tip_title.set_colors(ColorUtils._C("LIGHT_BLUE"));
				break;
			case ONCE:
				m_tip_title.text=_S(R.string.tap_selected_again);
				m_tip_title.set_colors(ColorUtils._C("BLUE_PURPLE"));
				break;
		}
		
		if(need_refresh)
			m_anim_title.refresh();
	}
	PreviewScreen()
	{
		final PreviewScreen self=this;
		// Gap is a sixth of m_wh, so m_wh=60 gives gap=10: the title is m_sw-20 wide at x=10 and
		// spans y 10 to 70.
		int gap=m_wh/6;
		
		// Both coordinate pairs use x=gap and differ only in y (-m_wh, then gap), the same pattern
		// the buttons use with m_sh and btn_base.
		m_tip_title=new ClickButton(
				true,gap,-m_wh,gap,gap,
				m_sw-gap*2,m_wh,
				m_sw-gap*2,m_wh,0,0,0,0,0,0,0,0,Color.argb(100,0,0,0),Color.argb(100,0,0,0),
				0,null,null,null,this,ColorUtils._C("LIGHT_BLUE"));
		m_tip_title.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
		
		m_anim_title=new DynamicWidgetAnim(40,240,
				new Rect(0,gap,m_sw,m_wh+gap));
		m_anim_title.add_widget(m_tip_title);
		
		m_button_length=m_wh*2;
		m_photo_rect=new Rect(0,m_wh+gap*2,m_sw,m_sh-m_button_length);
		// The preview starts exactly at the title's lower edge (m_wh+gap) and stops at the top of
		// the button strip, which is 2*m_wh tall.
		m_preview_rect=new Rect(0,m_wh+gap,m_sw,m_sh-m_button_length);
		
		
		// Lays out five buttons across the strip; button i sits at x = btn_g*i + btn_w*(i-1), so
		// the third is at btn_g*3+btn_w*2.
		Utils.Btn_Layout btn_layout=Utils.decide_btn_layout(5, m_sw, m_button_length, m_sh-m_button_length,true);
		m_widget_zoomin=new ZoominCycleButton(
				true,btn_layout.btn_g,m_sh,btn_layout.btn_g,btn_layout.btn_base,
				btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,
				0,0,0,0,0,0,0,0,Color.argb(255,0,0,0),Color.argb(255,0,0,0),
				0,null,null,null,this,ColorUtils._C(ZOOMIN_BTN_COLOR));
		// Zooms only while is_same_screen() holds; zoom-out repeats this with the step negated.
		m_widget_zoomin.set_otp(new OnTouchProcessor(){
			@Override
			public void on_touch(Widget w)
			{
				if(self.is_same_screen())
				{
					self.m_preview_ctrl.zoom(ZOOM_INTERVAL);
				}
			}
		});
		
		m_widget_wrotate=new ClockWiseCycleButton(
				true,btn_layout.btn_g*2+btn_layout.btn_w,m_sh,btn_layout.btn_g*2+btn_layout.btn_w,btn_layout.btn_base,
				btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,
				0,0,0,0,0,0,0,0,Color.argb(255,0,0,0),Color.argb(255,0,0,0),
				0,null,null,null,this,ColorUtils._C(WROTATE_BTN_COLOR));
		// Before rotating, the main, title and button animations are all refreshed; the
		// counter-clockwise button does the same with -ROTATE_INTERVAL.
		m_widget_wrotate.set_otp(new OnTouchProcessor(){
			@Override
			public void on_touch(Widget w)
			{
				if(self.is_same_screen())
				{
					self.m_main_anim.refresh();
					self.m_anim_title.refresh();
					self.m_anim_buttons.refresh();
					self.m_preview_ctrl.rotate(ROTATE_INTERVAL);
				}
			}
		});
		
		m_widget_cwrotate=new CounterClockWiseCycleButton(
				true,btn_layout.btn_g*3+btn_layout.btn_w*2,m_sh,btn_layout.btn_g*3+btn_layout.btn_w*2,btn_layout.btn_base,
				btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,
				0,0,0,0,0,0,0,0,Color.argb(255,0,0,0),Color.argb(255,0,0,0),
				0,null,null,null,this,ColorUtils._C(CWROTATE_BTN_COLOR));
		m_widget_cwrotate.set_otp(new OnTouchProcessor(){
			@Override
			public void on_touch(Widget w)
			{
				if(self.is_same_screen())
				{
					self.m_main_anim.refresh();
					self.m_anim_title.refresh();
					self.m_anim_buttons.refresh();
					self.m_preview_ctrl.rotate(-ROTATE_INTERVAL);
				}
			}
		});
		
		m_widget_zoomout=new ZoomoutCycleButton(
				true,btn_layout.btn_g*4+btn_layout.btn_w*3,m_sh,btn_layout.btn_g*4+btn_layout.btn_w*3,btn_layout.btn_base,
				btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,
				0,0,0,0,0,0,0,0,Color.argb(255,0,0,0),Color.argb(255,0,0,0),
				0,null,null,null,this,ColorUtils._C(ZOOMOUT_BTN_COLOR));
		m_widget_zoomout.set_otp(new OnTouchProcessor(){
			@Override
			public void on_touch(Widget w)
			{
				if(self.is_same_screen())
				{
					self.m_preview_ctrl.zoom(-ZOOM_INTERVAL);
				}
			}
		});
		
		m_widget_camera=new CameraCycleButton(
				true,btn_layout.btn_g*5+btn_layout.btn_w*4,m_sh,btn_layout.btn_g*5+btn_layout.btn_w*4,btn_layout.btn_base,
				btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,btn_layout.btn_w,
				0,0,0,0,0,0,0,0,Color.argb(255,0,0,0),Color.argb(255,0,0,0),
				0,null,null,null,this,ColorUtils._C("ROSE_RED"));
		// Unlike the other buttons, this handler does not check is_same_screen() and switches
		// straight to the app's screen id at index 2.
		m_widget_camera.set_otp(new OnTouchProcessor(){
			@Override
			public void on_touch(Widget w)
			{
				self.m_app.switch_screen(self.pga().get_screen_id(2));
			}
		});
		
		
		// Full-width band at the bottom m_button_length pixels; it is both the background
		// rectangle widget's area and the button animation's rect.
		Rect btn_rect=new Rect(0,m_sh-m_button_length,m_sw,m_sh);
		m_widget_button_rect=new LineRectWidget(
				true,btn_rect.left,btn_rect.bottom,btn_rect.left,btn_rect.top,
				btn_rect.width(),btn_rect.height(),btn_rect.width(),btn_rect.height(),
				0,0,0,0,0,0,0,0,Color.argb(50,0,0,0),
				BitmapUtils.get_color_with_new_alpha(50, ColorUtils._C("BABY_BLUE")[0]),
				0,null,null,null,this);
		
		m_anim_buttons=new DynamicWidgetAnim(40,
				240,btn_rect);
		m_anim_buttons.add_widget(m_widget_button_rect);
		m_anim_buttons.add_widget(m_widget_zoomin);
		m_anim_buttons.add_widget(m_widget_wrotate);
		m_anim_buttons.add_widget(m_widget_cwrotate);
		m_anim_buttons.add_widget(m_widget_zoomout);
		m_anim_buttons.add_widget(m_widget_camera);
	}
	
	/**
	 * Always returns true, so the event is consumed whichever handler used it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(this.is_same_screen())
		{
			boolean touched=super.onTouch(v, event);
			if(!touched)
			{
				// While the app's process thread is alive, buttons and preview gestures are
				// ignored; base-screen handling above still runs.
				if(m_app.m_curr_process_thread==null||!m_app.m_curr_process_thread.isAlive())
				{
					touched=m_anim_buttons.touch_widget(event);
					if(!touched)
					{
						m_preview_ctrl.onTouch(v,event);
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public void enter()
	{
		// Clears any pending next-screen preparation from an earlier visit.
		m_leave_preare=false;
		this.update_tip_title(TITLE_TYPE.STEP,false);
		m_anim_title.anim_begin();
		// The button animation is begun and ended at once and its rect re-applied to itself, while
		// the title animation is ended only after that.
		m_anim_buttons.anim_begin();
		m_anim_buttons.anim_end();
		m_anim_buttons.set_rect(m_anim_buttons.get_rect());
		m_anim_title.anim_end();
	}
	
	@Override
	public void process()
	{
		boolean draw=m_preview_ctrl.process();
		if(draw)
		{
			// Redraws only when process() on the controller returned true.
			m_preview_ctrl.draw_preview_frame();
		}
	}

	@Override
	public void leave()
	{
		// Calls sync_process_thread before the preview bitmap is freed and the screen exits.
		m_app.sync_process_thread();
		m_preview_ctrl.clean_preview_bitmap();
		this.dyn_exit();
		if(m_leave_preare)
			m_app.prepare_screen(m_next_screen_id);
	}
	
	@Override
	public void sync_to_app()
	{
		pga().m_selected_bm=m_preview_ctrl.m_selected_bm;
	}
	
	@Override
	public void sync_from_app()
	{
		
	}
	
	@Override
	public int get_self_screen_id()
	{
		return CDApp.screen2id(CDApp.SCREEN.Preview);
	}
	
	@Override
	public boolean need_prepare()
	{
		return true;
	}
	
	@Override
	public void prepare(int host_screen_id)
	{
		// Initialises the controller with the current photo path, a zero argument, the previously
		// selected bitmap, the preview area, the app's second holder and this screen, then
		// prepares it with 0.
		m_preview_ctrl.init(pga().m_curr_photo_path,
				0,
				pga().m_selected_bm,
				m_preview_rect,
				m_app.m_second_holder, 
				this);
		m_preview_ctrl.prepare(0);
	}
	
	@Override 
	public void proceed_to_other_screen(boolean is_fail)
	{
		// A failure is only logged and the screen stays; success takes the app's screen id at
		// index 1, flags it for preparation in leave(), and switches to it.
		if(is_fail)
		{
			Utils.log('e',false,"GalleryScreen::proceed_to_other_screen","Cannot proceed");
		}
		else
		{
			m_next_screen_id=this.pga().get_screen_id(1);
			m_leave_preare=true;
			m_app.switch_screen(m_next_screen_id);
		}
	}
	
	@Override
	public void resume_refresh()
	{
		// After the base refresh, the preview frame is drawn again so the photo reappears.
		super.resume_refresh();
		m_preview_ctrl.draw_preview_frame();
	}
	
	static public enum TITLE_TYPE
	{
		STEP,
		NORMAL,
		ONCE
	}
}
