/*
 * Shows one clock entry from an Infor as a fixed-size card with a thumbnail, hour and minute
 * buttons, seven weekday toggles, vibrate and silence toggles, style, level and volume tiles, a
 * ringtone panel and a choice of button bars. The constructor lays out every child once.
 * from_infor fills the children, stamps a watermark on the thumbnail, sets the pressed states of
 * the current bar, and then calls init_internal_bm to paint all children into one snapshot bitmap.
 * move_draw and static_draw only copy that snapshot to the canvas, so a child change shows only
 * after the snapshot is rebuilt. clean drops the Infor and the bitmaps, and nothing is drawn until
 * from_infor runs again.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Base64Utils;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.FileUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.CompositeWidget;
import com.zaldebex.framework.widget.FixedRectBitmapWidget;
import com.zaldebex.framework.widget.RectBitmapWidget;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.ButtonBarWidget;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.shapebuttons.DetailPanelButtonWithTitle;
import com.zaldebex.framework.widget.button.shapebuttons.TrueFalseShapeButton;
import com.zaldebex.framework.widget.button.shapebuttons.WidgetBar;

import java.io.File;

public class BoxEntryWidget extends CompositeWidget{
	/**
	 * Holds the entry from the last from_infor call, even one that is not loaded. move_draw draws
	 * only while this is non-null.
	 */
	Infor m_info = null;
	
	/**
	 * The static block fills slots 0 to 2 with the labels from_infor stamps on the thumbnail: 0
	 * for an entry marked for deletion, 1 for a running clock, 2 for an entry without loaded data.
	 */
	public static final String[] WATER_MARK_TEXT = new String[9];
	public static final int WATER_MARK_DEGREE = -35;
	static
	{
		WATER_MARK_TEXT[0] = BaseApp.APP._S(R.string.delete);
		WATER_MARK_TEXT[1] = BaseApp.APP._S(R.string.running);
		WATER_MARK_TEXT[2] = BaseApp.APP._S(R.string.broken);
	}
	/**
	 * Written after the "~" in the hour and minute text. As a float it prints as "0.3".
	 * VOL_TEXT_RATE prints as "0.5" in the volume text.
	 */
	static final float TEXT_RATE = .3f;
	static final float VOL_TEXT_RATE = .5f;
	
	/**
	 * End-color alpha for a toggle that is on and for the style, level and volume tiles.
	 * TF_FALSE_ALPHA makes a toggle that is off fainter.
	 */
	static final int TF_TRUE_ALPHA = 135;
	static final int TF_FALSE_ALPHA = 50;
	
	/**
	 * Index 0 is the card fill, 1 the inner frame line, and 2 the outer frame line and the fill of
	 * the broken-entry tile.
	 */
	int[] m_colors;
	
	/**
	 * These are parallel per-bar tables: row k of each one configures button bar k. All three need
	 * at least as many rows as m_btn_ids, and at least one row, because the constructor selects
	 * bar 0.
	 */
	int[][] m_btn_ids;
	boolean[][] m_btn_exs;
	int[][][] m_btn_cs;
	/**
	 * The bars are built with no parent. m_widget_btnbar is the bar attached by set_button_bar,
	 * and it is the only bar whose buttons from_infor updates.
	 */
	ButtonBarWidget[] m_widget_btnbars;
	public ButtonBarWidget m_widget_btnbar;
	
	FixedRectBitmapWidget m_widget_thumb;
	

	ClickButton m_w_hour;
	ClickButton m_w_min;
	TrueFalseShapeButton m_w_mon;
	TrueFalseShapeButton m_w_tue;
	TrueFalseShapeButton m_w_wed;
	TrueFalseShapeButton m_w_thr;
	TrueFalseShapeButton m_w_fri;
	TrueFalseShapeButton m_w_sat;
	TrueFalseShapeButton m_w_sun;
	TrueFalseShapeButton m_w_vibrate;
	TrueFalseShapeButton m_w_silence;
	RectBitmapWidget m_w_style;
	RectBitmapWidget m_w_level;
	
	ClickButton m_w_vol;
	DetailPanelButtonWithTitle m_w_ringtone;

	Paint m_paint;
	
	/**
	 * Card size captured at construction. The snapshot, the frame and the fill use these values,
	 * so the resize setters below do not change what is painted.
	 */
	int m_original_width;
	int m_original_height;
	/**
	 * Stroke unit for the frame. The layout padding is four of these units.
	 */
	int WHOLE_LINE_WIDTH;
	
	public BoxEntryWidget(boolean v //visible
			, int vsx, int vsy, int vex, int vey, int vw, int vh, int vew, int veh //vertical m_widget parameters
			, int hsx, int hsy, int hex, int hey, int hw, int hh, int hew, int heh //horizontal m_widget parameters
			, int sc, int ec, int type, String t, Paint tp, Widget p //color parameters and parent
			, int[][] btn_ids, boolean[][] btn_exs, int[][][] btn_cs //button parameters
			, BaseScreen screen
	) {
		super(v, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew, heh, sc, ec, type, t, tp, p, screen);
		m_btn_ids = btn_ids;
		m_btn_exs = btn_exs;
		m_btn_cs = btn_cs;
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_original_width = ewidth;
		m_original_height = eheight;

		m_colors = ColorUtils._C("LIGHT_GRAY");
		WHOLE_LINE_WIDTH = Utils.get_line_unit(ewidth, eheight);
		
		// Example: eheight 300 with a line unit of 3 gives pad 12 and nheight 276. The time area
		// is then 138, the date area 69 and the ring row 57.
		int pad = WHOLE_LINE_WIDTH * 4;
		int nheight = eheight - pad * 2;
		// On QVGA or HVGA screens, one twelfth moves from the time area to the date area. Time
		// plus date stay at nine twelfths either way.
		int height_time = nheight * (((((CDApp)BaseApp.APP).is_QVGA() || ((CDApp)BaseApp.APP).is_HVGA())) ? 5 : 6) / 12;
		int height_date = nheight * (((((CDApp)BaseApp.APP).is_QVGA() || ((CDApp)BaseApp.APP).is_HVGA())) ? 4 : 3) / 12;
		int height_ring = nheight * 3 / 12 - pad;
		int[] hg;
		Utils.Btn_Layout btn_layout;
		int sx = pad;
		// sx and sy are the layout cursor. Each row advances sy, and each column advances sx from
		// pad.
		int sy = pad;
		{
			//step:1 thumbnail
			m_widget_thumb = new FixedRectBitmapWidget(true
								, sx, sy, sx, sy, nheight, nheight, nheight, nheight
								, 0, 0, 0, 0, 0, 0, 0, 0
								, Color.argb(0xff, 0, 0, 0), Color.argb(0xff, 0, 0, 0), Color.TRANSPARENT, null, null, this, null);
			// The thumbnail is a square nheight on a side, anchored at the top-left padding.
			add_widget(m_widget_thumb);
			
			//step:2 time
			sy += pad;
			// The hour and minute buttons are placed by a two-button layout across the full card
			// width, one pad below the top padding.
			btn_layout = Utils.decide_btn_layout(2, ewidth, height_time, sy, true);

			m_w_hour = new ClickButton(true
												, btn_layout.btn_g, btn_layout.btn_base
												, btn_layout.btn_g, btn_layout.btn_base
												, btn_layout.btn_w, btn_layout.btn_w
												, btn_layout.btn_w, btn_layout.btn_w
												, 0, 0, 0, 0, 0, 0, 0, 0
												, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, null, null, this, null, Step1Screen.HOUR_COLOR);
			m_w_hour.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
			add_widget(m_w_hour);
			// The minute button sits one button width and two gaps from the left edge, to the
			// right of the hour button.
			m_w_min = new ClickButton(true
												, btn_layout.btn_w + btn_layout.btn_g * 2, btn_layout.btn_base
												, btn_layout.btn_w + btn_layout.btn_g * 2, btn_layout.btn_base
												, btn_layout.btn_w, btn_layout.btn_w
												, btn_layout.btn_w, btn_layout.btn_w
												, 0, 0, 0, 0, 0, 0, 0, 0
												, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, null, null, this, null, Step1Screen.MIN_COLOR);
			m_w_min.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
			add_widget(m_w_min);
			
			
			//step:3 week
			hg = Utils.get_widget_height_and_gap(height_date, BaseApp.APP.get_widget_height(), 3, 2, 0.95f);
			int height_option = hg[0];
			int gap_option = hg[1];
			// Three equal columns between the side paddings. For example, ewidth 600 with pad 12
			// gives columns 192 wide.
			int width_option = (ewidth - pad * 2) / 3;
			//mon, tue, wed

			sy += height_time;
			m_w_mon = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.monday), null, this, null, Step1Screen.WORK_DAY_COLOR);
			m_w_mon.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_mon);
			sx += width_option;
			m_w_tue = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.tuesday), null, this, null, Step1Screen.WORK_DAY_COLOR);
			m_w_tue.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_tue);
			sx += width_option;
			m_w_wed = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.wednesday), null, this, null, Step1Screen.WORK_DAY_COLOR);
			m_w_wed.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_wed);
			//thr, fri, sat
			sx = pad;
			// Starts the next row: the cursor returns to the left column, and sy moves down by one
			// toggle height plus the gap.
			sy += height_option + gap_option;
			m_w_thr = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.thursday), null, this, null, Step1Screen.WORK_DAY_COLOR);
			m_w_thr.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_thr);
			sx += width_option;
			m_w_fri = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.friday), null, this, null, Step1Screen.WORK_DAY_COLOR);
			m_w_fri.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_fri);
			sx += width_option;
			m_w_sat = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.saturday), null, this, null, Step1Screen.IDLE_DAY_COLOR);
			m_w_sat.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_sat);
			
			//sun, vibrate&silence
			sx = pad;
			sy += height_option + gap_option;
			m_w_sun = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.sunday), null, this, null, Step1Screen.IDLE_DAY_COLOR);
			m_w_sun.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_sun);
			sx += width_option;
			// Vibrate and silence fill the two columns to the right of Sunday, in the last row of
			// the grid.
			m_w_vibrate = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.vibrate), null, this, null, ColorUtils._C("LIGHT_BLUE"));
			m_w_vibrate.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_vibrate);
			sx += width_option;
			m_w_silence = new TrueFalseShapeButton(true
					, sx, sy, sx, sy, width_option, height_option, width_option, height_option
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.wake_on_silence), null, this, null, ColorUtils._C("BLUE_PURPLE"));
			m_w_silence.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			add_widget(m_w_silence);
			//step:4 puzzle, ringtone
			int width_puzzle = (ewidth - pad * 3) * 7 / 12;
			int width_ringtone = (ewidth - pad * 3) * 5 / 12;

			sx = pad;
			sy += height_option + pad;
			// Style, level and volume are laid out as three equal buttons inside the left 7/12
			// block, offset by sx.
			btn_layout = Utils.decide_btn_layout(3, width_puzzle, height_ring, sy, true);
			m_w_style = new RectBitmapWidget(true
					, sx + btn_layout.btn_g, btn_layout.btn_base
					, sx + btn_layout.btn_g, btn_layout.btn_base
					, btn_layout.btn_w, btn_layout.btn_w
					, btn_layout.btn_w, btn_layout.btn_w
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(TF_TRUE_ALPHA, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), Color.TRANSPARENT, null, null, this, null);
			add_widget(m_w_style);
			m_w_level = new RectBitmapWidget(true
					, btn_layout.btn_w + sx + btn_layout.btn_g * 2, btn_layout.btn_base
					, btn_layout.btn_w + sx + btn_layout.btn_g * 2, btn_layout.btn_base
					, btn_layout.btn_w, btn_layout.btn_w
					, btn_layout.btn_w, btn_layout.btn_w
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(TF_TRUE_ALPHA, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), Color.TRANSPARENT, null, null, this, null);
			add_widget(m_w_level);
			m_w_vol = new ClickButton(true
					, btn_layout.btn_w * 2 + sx + btn_layout.btn_g * 3, btn_layout.btn_base
					, btn_layout.btn_w * 2 + sx + btn_layout.btn_g * 3, btn_layout.btn_base
					, btn_layout.btn_w, btn_layout.btn_w
					, btn_layout.btn_w, btn_layout.btn_w
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(TF_TRUE_ALPHA, 0, 0, 0), Color.argb(TF_TRUE_ALPHA, 0, 0, 0), Color.TRANSPARENT, null, null, this, null, ColorUtils._C("INDIGO_BLUE"));
			m_w_vol.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
			add_widget(m_w_vol);

			// The ringtone panel starts right after the tile block, at pad plus width_puzzle.
			sx += width_puzzle;
			m_w_ringtone = new DetailPanelButtonWithTitle(true
					, sx, sy, sx, sy, width_ringtone, height_ring, width_ringtone, height_ring
					, 0, 0, 0, 0, 0, 0, 0, 0
					, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.TRANSPARENT, _S(R.string.ringtone), null, this, null, ColorUtils._C("NILE_BLUE"));
			m_w_ringtone.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
			add_widget(m_w_ringtone);

			// Builds one full-card bar per row of m_btn_ids. Each bar takes its ids, flags and
			// colors from the same row index.
			int bar_cnt = m_btn_ids.length;
			m_widget_btnbars = new ButtonBarWidget[bar_cnt];
			for (int i = 0; i < bar_cnt; i ++)
			{
				m_widget_btnbars[i] = new ButtonBarWidget(true
						, 0, 0, 0, 0, ewidth, eheight, ewidth, eheight
						, 0, 0, 0, 0, 0, 0, 0, 0
						, Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), Color.TRANSPARENT, null, null, null
						, m_btn_ids[i], m_btn_exs[i], m_btn_cs[i], null, ColorUtils._C("LIGHT_GREEN"));
				m_widget_btnbars[i].set_round_rect_rate(0);
			}
		}
		//init m_widget_btnbar
		m_widget_btnbar = m_widget_btnbars[0];
		set_button_bar(0);
	}

	/**
	 * Makes bar idx current: it clears the bar's background widgets, adds this card, and resets
	 * the bar to this card's rect with expand false and direction LEFT_2. An index out of range
	 * changes nothing.
	 */
	public void set_button_bar(int idx)
	{
		if (idx >= 0 && idx < m_widget_btnbars.length)
		{
			m_widget_btnbar = m_widget_btnbars[idx];
			m_widget_btnbar.clear_bk_widget();
			m_widget_btnbar.add_bk_widget(this);
			m_widget_btnbar.reset(get_rect(), false, WidgetBar.DIRECT.LEFT_2);
		}
	}
	/**
	 * Sets a touch processor on bar tag. A btn of -1 targets the whole bar, and any other value
	 * targets that button index. A tag out of range is ignored.
	 */
	public void set_button_bar_opt(int tag, int btn, OnTouchProcessor otp)
	{
		if (tag >= 0 && tag < m_widget_btnbars.length)
		{
			if (-1 == btn)
			{
				m_widget_btnbars[tag].set_otp(otp);
			}
			else 
			{
				m_widget_btnbars[tag].set_button_otp(btn, otp);
			}
		}
	}
	
	/**
	 * Pads single digits with a leading zero. Hour 7 becomes "07~0.3^" followed by the localized
	 * hour label.
	 */
	private void set_hour(int hour)
	{
		String hour_text = String.valueOf(hour);
		if (hour < 10)
		{
			hour_text = "0" + hour_text;
		}
		m_w_hour.text = hour_text + "~" + TEXT_RATE + "^" + _S(R.string.hour);
	}
	private void set_minute(int min)
	{
		String min_text = String.valueOf(min);
		if (min < 10)
		{
			min_text = "0" + min_text;
		}
		m_w_min.text = min_text + "~" + TEXT_RATE + "^" + _S(R.string.minute);
	}
	/**
	 * A null ring shows the localized "none" label. Otherwise only the file name of the path is
	 * shown.
	 */
	public void set_ring(String ring)
	{
		m_w_ringtone.set_content(null != ring ? FileUtils.get_filename(new File(ring)) : _S(R.string.none));
	}	
	/**
	 * Volume 80 becomes "80%~0.5^" followed by the localized volume label.
	 */
	private void set_vol(int vol)
	{
		m_w_vol.text = String.valueOf(vol) + "%" + "~" + VOL_TEXT_RATE + "^" + _S(R.string.volume);
	}
	/**
	 * Loads an entry into the card and rebuilds the snapshot. It returns true for a loaded entry.
	 * For null or unloaded input it returns false and shows a broken tile instead.
	 */
	public boolean from_infor(Infor info)
	{
		int i;
		// Unhides every child first, because an earlier call for an invalid entry leaves them
		// hidden.
		for (i = 0; i < m_widgets.size(); i ++)
		{
			Widget w = m_widgets.get(i);
			if (null != w)
			{
				w.hide(false);
			}
		}
		m_info = null;
		// The old thumbnail is recycled before it is replaced, so every path through this method
		// must assign a new one.
		BitmapUtils.recycle_bitmap(m_widget_thumb.bm);
		m_widget_thumb.bm = null;
		m_info = info;
		if (null != info && info.m_is_loaded)
		{
			//from infor
				//set hour
			int time = info.get_clock_time();
			set_hour(time / 60);
				//set minute
			set_minute(time % 60);
				//set date
			boolean[] dates = info.get_clock_date();
			// The order must match the dates array: index 0 is Monday and index 6 is Sunday.
			TrueFalseShapeButton[] btns = new TrueFalseShapeButton[]{
					m_w_mon, m_w_tue, m_w_wed, m_w_thr, m_w_fri, m_w_sat, m_w_sun
			};
			for (i = 0; i < 7; i ++)
			{
				// A null dates array turns every weekday off. Each toggle's end color then takes
				// alpha 135 when on and 50 when off.
				btns[i].set_bool(null != dates && dates[i]);
				btns[i].set_endc(BitmapUtils.get_color_with_new_alpha(btns[i].get_bool() ? TF_TRUE_ALPHA : TF_FALSE_ALPHA, btns[i].get_endc()));
			}
			//set vibrate
			m_w_vibrate.set_bool(info.get_clock_vibrate());
			m_w_vibrate.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_vibrate.get_bool() ? TF_TRUE_ALPHA : TF_FALSE_ALPHA, m_w_vibrate.get_endc()));
			//set silence
			m_w_silence.set_bool(info.get_clock_silence());
			m_w_silence.set_endc(BitmapUtils.get_color_with_new_alpha(m_w_silence.get_bool() ? TF_TRUE_ALPHA : TF_FALSE_ALPHA, m_w_silence.get_endc()));
				//set ringtone
			set_ring(info.get_clock_ring());
				//set alarm volume
			set_vol(info.get_clock_vol());
				//set style
			BitmapUtils.recycle_bitmap(m_w_style.bm);
			m_w_style.bm = null;
			// Style and level tiles are regenerated at the current tile width, using the card's
			// color set.
			m_w_style.bm = BitmapUtils.get_button_bitmap(Utils.get_style_btn_id(info.get_real_style()), m_w_style.get_ewidth(), 2, m_colors, false, false, false, 0, null);
				//set level
			BitmapUtils.recycle_bitmap(m_w_level.bm);
			m_w_level.bm = null;
			m_w_level.bm = BitmapUtils.get_button_bitmap(20, m_w_level.get_ewidth(), 2, m_colors, false, false, true, info.get_real_diff(), null);
				//for the bitmap
			byte[] tmp = Base64Utils.base64string_to_bytes(info.get_gthumb());
			m_widget_thumb.bm = null == tmp ? null : BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
			boolean is_marked_delete = info.get_delete_mark();
			boolean is_active = false;
			// A deletion mark takes priority: the running check is made only for an entry that is
			// not marked, using the absolute path of its source file.
			if (is_marked_delete)	//delete
			{
				m_widget_thumb.bm = BitmapUtils.print_water_mark(m_widget_thumb.bm, WATER_MARK_TEXT[0], ColorUtils._C("ROSE_RED"), -4, 4, 2, 2, WATER_MARK_DEGREE, 0);
			}
			else //not delete
			{
				is_active = ((CDApp)BaseApp.APP).is_clock_active(info.m_src_file.getAbsolutePath());
				if (is_active)	//running
				{
					m_widget_thumb.bm = BitmapUtils.print_water_mark(m_widget_thumb.bm, WATER_MARK_TEXT[1], ColorUtils._C("ORANGE_RED"), -4, 4, 2, 2, WATER_MARK_DEGREE, 0);
				}
			} //else not "delete"
			// Order matters: this loop sets every button except the last, then buttons 0, 1 and
			// the last are overridden. The bar needs at least two buttons. Marked: all but the
			// last are pressed. Running: button 0 and the last are pressed. Idle: button 1 and the
			// last are pressed.
			for (int j = 0; j < m_widget_btnbar.m_widget_buttons.length - 1; j ++)
			{
				m_widget_btnbar.m_widget_buttons[j].set_pressed(is_marked_delete);
			}
			m_widget_btnbar.m_widget_buttons[0].set_pressed(is_marked_delete || is_active);
			m_widget_btnbar.m_widget_buttons[1].set_pressed(is_marked_delete || !is_active);
			m_widget_btnbar.m_widget_buttons[m_widget_btnbar.m_widget_buttons.length - 1].set_pressed(!is_marked_delete);
			// Repaints the snapshot so that move_draw shows the values just set.
			init_internal_bm();
			return true;
		}
		else 
		{
			//no valid clock data
			for (i = 0; i < m_widgets.size(); i ++)
			{
				Widget w = m_widgets.get(i);
				if (null != w)
				{
					w.hide(true);
				}
			}
			// After hiding everything, only the thumbnail is shown again, so the card shows just
			// the broken tile.
			m_widget_thumb.hide(false);
			for (i = 0; i < m_widget_btnbar.m_widget_buttons.length; i ++)
			{
				// Every button of the current bar starts pressed. Only the second-to-last button
				// may be released below, so the bar needs at least two buttons here as well.
				m_widget_btnbar.m_widget_buttons[i].set_pressed(true);
			}
			// The broken tile is half the card size in each dimension. It is filled with the outer
			// frame color at alpha 150, then stamped with label 2.
			m_widget_thumb.bm = Bitmap.createBitmap(m_original_width / 2, m_original_height / 2, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(m_widget_thumb.bm);
			c.drawColor(BitmapUtils.get_color_with_new_alpha(150, m_colors[2]));
			m_widget_thumb.bm = BitmapUtils.print_water_mark(m_widget_thumb.bm, WATER_MARK_TEXT[2], ColorUtils._C("ROSE_RED"), -4, 4, 2, 2, WATER_MARK_DEGREE, 0);
			// The second-to-last button stays pressed only for an entry that exists and is marked
			// for deletion.
			if (null == info || !info.get_delete_mark())
				m_widget_btnbar.m_widget_buttons[m_widget_btnbar.m_widget_buttons.length - 2].set_pressed(false);
			init_internal_bm();
			return false;
		}
	}
	
	Bitmap m_bm;
	/**
	 * Paints all visible children into a new opaque RGB_565 bitmap at the original card size. It
	 * recycles the previous snapshot first, so callers must not keep a reference to it.
	 */
	protected void init_internal_bm()
	{
		BitmapUtils.recycle_bitmap(m_bm);
		m_bm = Bitmap.createBitmap(m_original_width, m_original_height, Bitmap.Config.RGB_565);
		Canvas bc = new Canvas(m_bm);
		super.move_draw(bc, 1, 1, true);
	}
	/**
	 * Returns whatever from_infor stored. This may be an unloaded entry, or null after clean.
	 */
	public Infor to_infor()
	{
		return m_info;
	}
	/**
	 * Leaves no shape. Hit testing is done by the rectangle check in contains.
	 */
	@Override
	public void generate_shape() {
		shape = null;
	}
	@Override
	public boolean contains(int x, int y)
	{
		if (is_hide())
		{
			return false;
		}
		else 
		{
			// Converts the card's end position to screen space by adding the parent's end position
			// when a parent exists. Both edges of the box count as inside.
			int ex = endx + (null == parent ? 0 : parent.get_endx());
			int ey = endy + (null == parent ? 0 : parent.get_endy());
			return x >= ex && x <= width + ex && y >= ey && y <= height + ey;
		}
	}
	/**
	 * Draws a two-part frame at the original size: an inner line of one unit inset by one unit in
	 * color 1, then an outer line of two units on the card edge in color 2.
	 */
	@Override
	public void extra_draw(Canvas c, Rect r, int i, int t)
	{
		if (null != c)
		{
			super.extra_draw(c, r, i, t);
			m_paint.setStyle(Paint.Style.STROKE);
			m_paint.setStrokeWidth(WHOLE_LINE_WIDTH);
			m_paint.setColor(m_colors[1]);
			c.drawRect(new Rect(r.left + WHOLE_LINE_WIDTH, r.top + WHOLE_LINE_WIDTH, r.left + m_original_width - WHOLE_LINE_WIDTH, r.top + m_original_height - WHOLE_LINE_WIDTH), m_paint);
			m_paint.setColor(m_colors[2]);
			m_paint.setStrokeWidth(WHOLE_LINE_WIDTH * 2);
			c.drawRect(new Rect(r.left, r.top, r.left + m_original_width, r.top + m_original_height), m_paint);
		}
	}
	
	/**
	 * Releases the style, level, thumbnail and snapshot bitmaps and forgets the entry, so
	 * move_draw stops drawing. If the current bar is expanded, it is reset with expand false and
	 * its animation is begun and ended at once.
	 */
	public void clean()
	{
		m_info = null;
		BitmapUtils.recycle_bitmap(m_w_style.bm);
		m_w_style.bm = null;
		BitmapUtils.recycle_bitmap(m_w_level.bm);
		m_w_level.bm = null;
		
		BitmapUtils.recycle_bitmap(m_widget_thumb.bm);
		m_widget_thumb.bm = null;
		
		BitmapUtils.recycle_bitmap(m_bm);
		m_bm = null;
		if (m_widget_btnbar.get_expand())
		{
			m_widget_btnbar.reset(get_rect(), !m_widget_btnbar.get_expand(), m_widget_btnbar.get_direct());
			m_widget_btnbar.anim_begin();
			m_widget_btnbar.anim_end();
		}
	}
	
	/**
	 * Copies the snapshot into the rect for step i of t, using the alpha of the step color. If the
	 * snapshot was recycled or never built, it is rebuilt first.
	 */
	@Override
	public void move_draw(Canvas c, int i, int t)
	{
		if (null != m_info && null != c)
		{
			if (!BitmapUtils.is_valid_bitmap(m_bm))
			{
				init_internal_bm();
			}
			Rect rect =  decide_move_draw_rect(i, t);
			m_paint.setStyle(Paint.Style.FILL);
			m_paint.setAlpha(Color.alpha(decide_move_draw_color(i, t)));
			float degree = 0;
			if (t > 0)
			{
				// Integer arithmetic: i 1 of t 4 gives 90 degrees, i 3 gives 270, and i equal to t
				// wraps to 0. No rotation is applied at 0.
				degree = i * 360 / t % 360;
			}
			if (degree != 0)
			{
				c.save();
				c.rotate(degree, rect.left + rect.width() / 2, rect.top + rect.height() / 2);
			}
			// The source is always the full original-size snapshot, so the result is scaled to
			// whatever rect the animation step chose.
			BitmapUtils.draw_bitmap(c, m_bm, new Rect(0, 0, m_original_width, m_original_height), rect, 0, m_paint);
			if (degree != 0)
			{
				c.restore();
			}
		}
	}

	/**
	 * Fills the card at the alpha of the given color, then draws each visible child offset to the
	 * rect's top-left at scale 1.
	 */
	@Override
	public void basic_draw(Canvas c, Rect r, int color, int i, int t) {
		if (null != c)
		{
			m_paint.setStyle(Paint.Style.FILL);
			m_paint.setColor(BitmapUtils.get_color_with_new_alpha(Color.alpha(color), m_colors[0]));
			c.drawRect(new Rect(r.left, r.top, r.left + m_original_width, r.top + m_original_height), m_paint);

			Widget w;
			for (int j = 0; j < m_widgets.size(); j ++)
			{
				w = m_widgets.get(j);
				if (!w.is_hide())
				{
					w.basic_draw(c, r.left, r.top, 1.0f, 1.0f, i, t);
				}	
			}
		}
	}

	@Override
	public void static_draw(Canvas c, int i, int t)
	{
		// Calls move_draw with i and t both 1. That gives degree 360 % 360 = 0, so the static
		// image is drawn without rotation.
		if (null != c)
			move_draw(c, 1, 1);
	}	
	/**
	 * The int setters replace only this card's own size fields. The original size used for drawing
	 * stays the same.
	 */
	@Override
	public void set_width(int w)
	{
		width = w;
	}

	@Override
	public void set_ewidth(int w)
	{
		ewidth = w;
	}

	@Override
	public void set_height(int h)
	{
		height = h;
	}

	@Override
	public void set_eheight(int h)
	{
		eheight = h;
	}
	
	/**
	 * The float setters grow the size by a fraction, truncated to int: width 200 with dw 0.1
	 * becomes 220, and with dw -0.5 it becomes 100.
	 */
	@Override
	public void set_width(float dw)
	{
		width += (int)(width * dw);
	}

	@Override
	public void set_ewidth(float dw)
	{
		ewidth += (int)(ewidth * dw);
	}

	@Override
	public void set_height(float dh)
	{
		height += (int)(height * dh);
	}

	@Override
	public void set_eheight(float dh)
	{
		eheight += (int)(eheight * dh);
	}
}
