/*
 * Builds the app's main menu: a title band across the top fifth of the screen and four full-width
 * buttons stacked below it. The constructor lays out and wires the buttons. init_btn_bitmap()
 * fills in each button's icon afterwards by reading the widgets the constructor created. enter()
 * refreshes the manage button's text from pga() on each visit. Taps on each button, and the back
 * action, are handled only while is_same_screen() holds, and the back action also quits through
 * pga().
 */
package com.zaldebex.cd;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.BitmapClickButton;

public class MainScreen extends BaseScreen {

	/**
	 * enter() inserts this value into the manage button's text, between the "~" and "^"
	 * separators.
	 */
	final static float TEXT_RATE = 0.5f;
	
	final static float BM_BTN_RATE = 0.3f;
	
	public final static int[] ADD_COLOR = ColorUtils._C("MOSS_GREEN");
	public final static int[] MANAGE_COLOR = ColorUtils._C("NILE_BLUE");
	public final static int[] ABOUT_COLOR = ColorUtils._C("MAROON_PURPLE");
	public final static int[] GETPRO_COLOR = ColorUtils._C("BLUE_PURPLE");
	/**
	 * The title loop below indexes texts[i] and rects[i], and each of those arrays holds one
	 * entry, so this count has to stay 1 unless those arrays grow with it.
	 */
	final static int TITLE_TEXT_CNT = 1;
	final static boolean[] SINGLE_BTN_TYPES = new boolean[] { false };

	BitmapClickButton m_btn_add;
	BitmapClickButton m_btn_manage;
	BitmapClickButton m_btn_about;
	BitmapClickButton m_btn_getpro;

	MainScreen() {
		
		// Example: with m_wh = 500, m_sw = 720 and m_sh = 1280, gap = 100, width_btn = 520 and
		// height_head = 256.
		int gap = m_wh / 5;
		
		int width_btn = m_sw - gap * 2;
		int height_head = m_sh / 5;
		// The space left below the header (m_sh - height_head) is split by the utility into a
		// button height hg[0] and a row gap hg[1] for the four rows. The first row starts one gap
		// below the header, and each later row moves down by height_btn + gap_row.
		int[] hg = Utils.get_widget_height_and_gap(m_sh - height_head,
				m_wh * 3, 4, 5, 0.9f);
		
		int height_btn = hg[0];
		int gap_row = hg[1];
		
		int x = gap;
		int y = height_head + gap_row;
		
		// The add and about buttons take -width_btn as their first x, and the manage and getpro
		// buttons take m_sw, so the rows alternate sides. All four take gap as their second x, and
		// every row shares the same width and height.
		m_btn_add = new BitmapClickButton(true, -width_btn, y, x, y, width_btn, height_btn, 
				width_btn, height_btn, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0), 0, _S(R.string.add_clock), null, null, this, 
				ADD_COLOR, TITLE_TEXT_CNT, SINGLE_BTN_TYPES, BM_BTN_RATE);
		m_btn_add.set_free_fall(true);
		m_btn_add.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		m_btn_add.set_otp(new OnTouchProcessor() {
			@Override
			public void on_touch(Widget w) {
				if (is_same_screen()) {
					// Clears the shared m_curr_infor before switching, so the screen named by
					// get_screen_id(1) does not see a value left from earlier.
					pga().m_curr_infor = null;
					m_app.switch_screen(pga().get_screen_id(1));
				}
			}			
		});
		
		x = gap;
		y += height_btn + gap_row;
		
		// No text is passed here, because enter() sets this button's text on every visit.
		m_btn_manage = new BitmapClickButton(true, m_sw, y, x, y, width_btn, height_btn, 
				width_btn, height_btn, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0), 0, null, null, null, this, 
				MANAGE_COLOR, TITLE_TEXT_CNT, SINGLE_BTN_TYPES, BM_BTN_RATE);
		m_btn_manage.set_free_fall(true);
		m_btn_manage.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		m_btn_manage.set_otp(new OnTouchProcessor() {
			@Override
			public void on_touch(Widget w) {
				if (is_same_screen()) {
					
					pga().m_curr_infor = null;
					
					m_app.switch_screen(pga().get_screen_id(2));
				}
			}			
		});

		x = gap;
		y += height_btn + gap_row;
		
 		m_btn_about = new BitmapClickButton(true, -width_btn, y, x, y, width_btn, height_btn, 
 				width_btn, height_btn, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0), 0, _S(R.string.about) + "~" + _S(R.string.app_name), null, null, this, 
 				ABOUT_COLOR, TITLE_TEXT_CNT, SINGLE_BTN_TYPES, BM_BTN_RATE);
 		m_btn_about.set_free_fall(true);
 		m_btn_about.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		m_btn_about.set_otp(new OnTouchProcessor() {
			@Override
			public void on_touch(Widget w) {
				if (is_same_screen()) {
					pga().show_global_dlg(2, 6);
				}
			}			
		});
 		
 		x = gap;
		y += height_btn + gap_row;
 		
		m_btn_getpro = new BitmapClickButton(true, m_sw, y, x, y, width_btn, height_btn, 
				width_btn, height_btn, 0, 0, 0, 0, 0, 0, 0, 0, Color.argb(30, 0, 0, 0), Color.argb(135, 0, 0, 0), 0, _S(R.string.get) + "~" + _S(R.string.pro_version), null, null, this, 
				GETPRO_COLOR, TITLE_TEXT_CNT, SINGLE_BTN_TYPES, BM_BTN_RATE);
		m_btn_getpro.set_free_fall(true);
		m_btn_getpro.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		m_btn_getpro.set_otp(new OnTouchProcessor() {
			@Override
			public void on_touch(Widget w) {
				if (is_same_screen()) {
					// Builds a store link from this app's package name with "pro" appended, and
					// opens it through the app's activity.
					Uri uri = Uri.parse("market://details?id=" + BaseApp.APP.getPackageName() + "pro");
	                Intent getpro_intent = new Intent(Intent.ACTION_VIEW, uri);
	                BaseApp.APP.m_activity.startActivity(getpro_intent);
				}
			}			
		});
		
		String[] texts = new String[] { _S(R.string.app_name) };
		// The right edge is m_sw - gap * 2, so the band spans x from gap to m_sw - 2*gap and y
		// from 0 to height_head.
		Rect[] rects = new Rect[] {
				new Rect(gap, 0, m_sw - gap * 2, height_head)
		};

		Paint[] paints = new Paint[TITLE_TEXT_CNT];
		
		for (int i = 0; i < TITLE_TEXT_CNT; i++) {
			paints[i] = new Paint();
			paints[i].setAntiAlias(true);
			paints[i].setFakeBoldText(true);
			
			// The gradient is centred at the origin, and its radius is the smaller side of the
			// title rect; for a 420x256 rect that is 256. MIRROR makes the colour ramp repeat back
			// and forth beyond that radius.
			paints[i].setShader(new RadialGradient(0, 0, Math.min(rects[i].width(), rects[i].height()), 
					new int[] { ADD_COLOR[0], MANAGE_COLOR[0], Color.WHITE }, 
					null, Shader.TileMode.MIRROR));
		}

		set_back_ground(texts, rects, paints);

		m_main_anim.update_anim_speed(40, 200);

		// Back first runs this screen's leave(), so the buttons exit their animation, and then
		// quits through pga().
		m_opp_back = new OnProgressProcessor() {
			@Override
			public void on_progress() {
				leave();
				pga().quit();
			}
		};
	}
	
	/**
	 * Must run after the constructor, because it writes the bitmap of each button's first bitmap
	 * widget and sizes it from that widget's get_ewidth(). The first three buttons get generated
	 * bitmaps in their own colours; the getpro button gets the drawable icon scaled to a square.
	 */
	public void init_btn_bitmap() {
		
		m_btn_add.get_bm_widgets()[0].bm = BitmapUtils.get_button_bitmap(72, m_btn_add.get_bm_widgets()[0].get_ewidth(), 2, ADD_COLOR, false, false, false, Color.WHITE, null);
		m_btn_manage.get_bm_widgets()[0].bm = BitmapUtils.get_button_bitmap(8, m_btn_manage.get_bm_widgets()[0].get_ewidth(), 2, MANAGE_COLOR, false, false, false, Color.WHITE, null);
		m_btn_about.get_bm_widgets()[0].bm = BitmapUtils.get_button_bitmap(29, m_btn_about.get_bm_widgets()[0].get_ewidth(), 2, ABOUT_COLOR, false, false, false, Color.WHITE, null);
		m_btn_getpro.get_bm_widgets()[0].bm = BitmapUtils.load_and_scale_bitmap(m_btn_getpro.get_bm_widgets()[0].get_ewidth(), m_btn_getpro.get_bm_widgets()[0].get_ewidth(),
				null, R.drawable.icon_pro, pga(), true);
	}

	@Override
	public void enter() {		
		// Rebuilt on each entry so the running count (size of m_clock_list) and m_curr_point stay
		// current.
		m_btn_manage.text = _S(R.string.manage) + "~" + TEXT_RATE + "^" 
				+ _S(R.string.running2) + " : " + String.valueOf(pga().m_clock_list.size())
				+ "   " + _S(R.string.points) + " : " + String.valueOf(pga().m_curr_point);
		dyn_refresh_begin();
		dyn_refresh_end();
		
		pga().update_clock_map(false);
	}
	
	@Override
	public void process() {
		;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// While another screen is current, touches are reported as consumed and nothing else runs.
		if (!is_same_screen()) {
			return true;
		}
		
		if (super.onTouch(v, event)) {
			// Some widget already handle this
			return true;
		} 
		
		// Or else is belong to touch refresh
		return touch_refresh(event);
	}

	@Override
	public void leave() {
		dyn_exit();
	}

	@Override
	public void sync_to_app() {	
		;
	}

	@Override
	public void sync_from_app() {
		// Entering this screen calls pga().cleanup() through this sync hook.
		pga().cleanup();
	}

	@Override
	public int get_self_screen_id() {
		return CDApp.screen2id(CDApp.SCREEN.Main);
	}

}
