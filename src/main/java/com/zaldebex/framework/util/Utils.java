/*
 * Static helpers shared by the widget framework: a logger that sends one formatted line to logcat,
 * to the debug and user log files held by BaseApp, and to a toast; layout arithmetic that spaces a
 * row of equal buttons or a column of widgets; a factory that turns an integer id into a concrete
 * button widget; and small geometry, memory and thread helpers. The only state involved is static:
 * the date formats and the BaseApp flags, files and handler that log reads on every call.
 * get_style_btn_id returns ids that create_button understands, so the two must agree when ids are
 * added or renumbered.
 */
package com.zaldebex.framework.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Debug;
import android.util.Log;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.FixedRectBitmapWidgetWithText;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.cyclebuttons.BackCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CameraCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CancelCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ClockCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ClockWiseCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ConfirmCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CounterClockWiseCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.DeleteCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ExitCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.InfoCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.KeyCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.MagicCubeCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ModifyCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.PauseCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.PieCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.RegularCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.RestartCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.RestoreCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.SendCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.SettingCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.StartCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.SwitchCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ZoominCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ZoomoutCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.squarebuttons.AB50hzSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.AB60hzSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.ABAutoSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.ABOffSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.CancelSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.ConfirmSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.DoneSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.EditSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FlashAutoSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FlashOffSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FlashRedEyeSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FlashSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FlashTorchSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FocusAutoSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FocusConPicSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FocusEDOFSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FocusFixedSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FocusInfiniteSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.FocusMacroSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.LevelSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.LoginSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.OnlineDefHeadSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SaveLoadSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneActionSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneAutoSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneBarcodeSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneBeachSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneCandleSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneFireworkSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneHDRSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneNightHeadSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneNightViewSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.ScenePartySquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneSnowSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneSportSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneSteadySquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneSunsetSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneTheatreSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.SceneViewSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.TextSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBAutoSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBCloudySquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBFluoSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBIncandSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBShadeSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBSunSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBTwilightSquareButton;
import com.zaldebex.framework.widget.button.squarebuttons.WBWarmFluoSquareButton;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only static members and is never instantiated in the code shown; callers use it as
 * Utils.method(...).
 */
public class Utils {
	/*
	 * Sqrt(2)
	 */
	public static final double SQRT_TWO = Math.sqrt(2.0);
	
	/*
	 * sin 35o
	 * cos 35o
	 * sin 15o
	 * cos 15o
	 * sin 60o
	 * cos 60o
	 */
	public static final double SIN_35 = Math.sin(0.6108652381980153);
	/**
	 * Math.sin and Math.cos take radians, so each argument is the degree value times π/180, for
	 * example 35 × 3.14159265 / 180 ≈ 0.6108652.
	 */
	public static final double COS_35 = Math.cos(0.6108652381980153);
	public static final double SIN_15 = Math.sin(0.2617993877991494);
	public static final double COS_15 = Math.cos(0.2617993877991494);
	public static final double SIN_60 = Math.sin(1.0471975511965976);
	public static final double COS_60 = Math.cos(1.0471975511965976);
	
	/**
	 * The simple date format for log timestamps
	 */
	public static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss:SSS");
	
	/**
	 * Month-first, 24-hour pattern with no milliseconds, e.g. a date prints as 03/14/2024 09:05:00
	 * in this layout; log does not use it.
	 */
	public static final SimpleDateFormat DETAIL_SDF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	/**
	 * Same fields as DETAIL_SDF but ordered year-month-day with dashes, which also sorts correctly
	 * as plain text.
	 */
	public static final SimpleDateFormat CN_DETAIL_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	/**
	 * a util method for log
	 * 
	 * @param type
	 * @param is_user_tip
	 * @param tag
	 * @param content
	 */
	public static synchronized void log(final char type, boolean is_user_tip, String tag, String content){
		// Delegates with is_toast_tip false, so this overload can reach logcat and the files but
		// never shows a toast.
		log(type, is_user_tip, tag, content, false);
	}
	/**
	 * a util method for log
	 * 
	 * @param type
	 * @param is_user_tip
	 * @param tag
	 * @param content
	 * @param is_toast_tip
	 */
	public static synchronized void log(final char type, boolean is_user_tip, String tag, String content, boolean is_toast_tip) {
		// check if need to log
		if (BaseApp.DEBUG || is_user_tip || is_toast_tip) {
			// build the log line
			StringBuilder sb = new StringBuilder();
			// SDF is a shared SimpleDateFormat; it is only touched here while the class lock of
			// this synchronized method is held, so two log calls never format at the same time.
			// The line looks like 14:03:07:021|e|Net|timeout followed by a newline.
			sb.append(SDF.format(new Date(System.currentTimeMillis())));
			sb.append("|");
			sb.append(type);
			sb.append("|");
			sb.append(tag);
			sb.append("|");
			sb.append(content);
			sb.append("\n");
			// Logcat output happens whenever the outer gate passed, so a user tip or a toast is
			// also echoed to logcat even when DEBUG is off. A type other than e, w, d or i writes
			// nothing to logcat, though it can still reach the files and the toast.
			switch (type) {
			case 'e':
				Log.e(tag, content);
				break;
			case 'w':
				Log.w(tag, content);
				break;
			case 'd':
				Log.d(tag, content);
				break;
			case 'i':
				// Info lines are dropped from logcat unless DETAIL is set; the debug-file check
				// below applies the same DETAIL rule to type 'i'.
				if(BaseApp.DETAIL){
					Log.i(tag, content);
				}
				break;
			// Unknown types are skipped silently rather than mapped to a default level.
			default:
				break;
			}
			// check if need to write into the debug log file
			if (BaseApp.DEBUG && null != BaseApp.DEBUG_FILE && ('i' != type || BaseApp.DETAIL)) {
				// Reached only when DEBUG is on, DEBUG_FILE exists and the line is not an info
				// line with DETAIL off. Any exception from write or flush is swallowed, so a
				// broken debug file never stops logcat, the user file or the toast.
				try {
					// write the log
					BaseApp.DEBUG_FILE.write(sb.toString());
					// Flushing after every line keeps the file current if the process dies, at the
					// cost of one flush per call.
					BaseApp.DEBUG_FILE.flush();
				} catch (final Exception ignore) {}
			}
			// check if need to write into the user log file
			if (is_user_tip && null != BaseApp.USER_FILE) {
				// The user file gets only lines marked as user tips, whatever DEBUG says, and
				// failures are ignored the same way as for the debug file.
				try {
					// write the log
					BaseApp.USER_FILE.write(sb.toString());
					BaseApp.USER_FILE.flush();
				} catch (final Exception ignore) {}
			}
			// check if need to show a toast
			if (is_toast_tip) {
				// The toast is posted to BaseApp.APP's handler instead of being shown here, so log
				// can be called from any thread; the Runnable runs later on the handler's thread,
				// after log has returned and released its lock.
				BaseApp.APP.m_handler.post(new Runnable() {
					@Override
					public void run() {
						// Maps 'e' to ERROR and 'w' to WARN; every other type, including 'd' and
						// 'i', shows as INFO.
						BaseApp.APP.show_simple_toast(
								('e' == type ? BaseApp.SIMPLE_TOAST_TYPE.ERROR : ('w' == type ? BaseApp.SIMPLE_TOAST_TYPE.WARN : BaseApp.SIMPLE_TOAST_TYPE.INFO)), content, false);
					}
				});
			}
		}
	}
	/**
	 * structure for button layout
	 *
	 */
	public static class Btn_Layout{
		/**
		 * Side length of each button, used both along the row and across it, so buttons come out
		 * square.
		 */
		public int btn_w;
		/**
		 * Space between neighbouring buttons and before the first and after the last one, so a row
		 * of cnt buttons has cnt + 1 gaps.
		 */
		public int btn_g;
		/**
		 * Offset on the cross axis that centres the buttons in the available band, already shifted
		 * by the caller's base.
		 */
		public int btn_base;
	}
	/**
	 * decide the layout
	 * 
	 * @param cnt
	 * @param width
	 * @param height
	 * @param base
	 * @param is_horizontal
	 * @return
	 */
	public static Utils.Btn_Layout decide_btn_layout(int cnt, int width, int height, int base, boolean is_horizontal){
		// A fresh object is returned on each call, so callers may keep or change it without
		// affecting others.
		final Utils.Btn_Layout res = new Utils.Btn_Layout();
		// check whether is horizontal
		if(is_horizontal){
			// Solves cnt × w + (cnt + 1) × w / 5 = width, i.e. each gap is one fifth of a button.
			// Example: cnt 4, width 1000 gives 1000 / (4 + 5/5) = 200. The 5.0F keeps (cnt + 1) /
			// 5 from being truncated by integer division.
			res.btn_w = (int)(width / (cnt + ((cnt + 1) / 5.0F)));
			// With w 200 the gap is 40, and 4 × 200 + 5 × 40 = 1000 fills the width exactly, apart
			// from rounding when the division is not exact.
			res.btn_g = res.btn_w / 5;
			// When the row is short and wide, the width-based button would not fit the height; the
			// button is then capped at five sixths of the height and the leftover width is spread
			// over the cnt + 1 gaps. Example: cnt 2, width 1000, height 300 gives 384 first, then
			// w = 250 and gap = (1000 − 500) / 3 = 166.
			if(res.btn_w >= height){
				res.btn_w = height * 5 / 6;
				res.btn_g = (width - res.btn_w * cnt) / (cnt + 1);
			}
			// Centres the button across the band: height 300 and w 250 give (300 − 250) / 2 = 25,
			// plus base.
			res.btn_base = (height - res.btn_w) / 2 + base;
		}else{
			// Vertical case: the same formula with height as the main axis and width as the band
			// the buttons must fit in.
			res.btn_w = (int)(height / (cnt + ((cnt + 1) / 5.0F)));
			res.btn_g = res.btn_w / 5;
			if(res.btn_w >= width){
				res.btn_w = width * 5 / 6;
				res.btn_g = (height - res.btn_w * cnt) / (cnt + 1);
			}
			// Centres the column horizontally inside width, offset by base.
			res.btn_base = (width - res.btn_w) / 2 + base;
		}
		return res;
	}
	/**
	 * judge the max size which can still be allocated
	 * 
	 * @return the number of bytes left able to be allocated
	 */
	public static long get_max_remained_memsize(){
		// decide used memory
		final long used_memsize = Runtime.getRuntime().totalMemory() + Debug.getNativeHeapAllocatedSize();
		// decide max memory
		final long max_memsize = Runtime.getRuntime().maxMemory();
		// return max remained size
		return max_memsize - used_memsize;
	}
	/**
	 * create the button according to button id
	 * 
	 * @return the created button, or null for an unknown id
	 */
	public static Widget create_button(final int btn_id, final boolean is_side, final int dp_vl, final int dp_vt, final int dp_vr, final int dp_vb, final int btn_w, final int bv_h, final int vew, final int veh,
			final int dp_hl, final int dp_ht, final int dp_hr, final int dp_hb, final int bh_w, final int b_h, final int hew, final int heh, final int sc, final int ec, final int res, final String text, final Paint text_p, final Widget parent, final BaseScreen screen, final int[] extras, final boolean is_flipping) {
		// Stays null when btn_id matches no case, so callers must check the result before using
		// it.
		Widget button = null;
		// The case labels are not in numeric order; only the value matters to a switch. Ids 18, 24
		// and 25, negative ids and ids above 76 have no case and yield null.
		switch (btn_id) {
		case 0:
			// Only ids 0, 12, 22 and 55 pass is_flipping on to their constructors; for every other
			// id the flag is ignored.
			button = new BackCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras, is_flipping);
			break;
		case 1:
			button = new CameraCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 2:
			button = new CancelCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 3:
			button = new ClockWiseCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 4:
			button = new ConfirmCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 5:
			button = new CounterClockWiseCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 6:
			button = new ExitCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 7:
			button = new MagicCubeCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 8:
			button = new ModifyCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 9:
			button = new PauseCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 10:
			button = new PieCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 11:
			button = new RegularCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 12:
			button = new SendCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras, is_flipping);
			break;
		case 13:
			button = new SettingCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 14:
			button = new StartCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 15:
			button = new SwitchCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 16:
			button = new ZoominCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 17:
			button = new ZoomoutCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		// Id 18 has no case, so it falls through to the null result.
		case 19:
			button = new LoginSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 20:
			button = new LevelSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		// Id 27 is listed between 20 and 21 but behaves like any other case.
		case 27:
			button = new OnlineDefHeadSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 21:
			button = new DeleteCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 22:
			button = new SaveLoadSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras, is_flipping);
			break;
		case 23:
			button = new DoneSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		// Id 54 builds a plain text-and-bitmap widget rather than a button, and its constructor
		// receives neither extras nor is_flipping.
		case 54:
			button = new FixedRectBitmapWidgetWithText(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen);
			break;
		case 55:
			button = new TextSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras, is_flipping);
			break;
		case 72:
			button = new ClockCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 73:
			button = new KeyCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 74:
			button = new ClickButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 26:
			button = new RestartCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 28:
			button = new RestoreCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 29:
			button = new InfoCycleButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 30:
			button = new EditSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 31:
			button = new FlashAutoSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 32:
			button = new FlashSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 33:
			button = new FlashOffSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 34:
			button = new FlashRedEyeSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 35:
			button = new FlashTorchSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 36:
			button = new FocusAutoSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 37:
			button = new FocusFixedSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 38:
			button = new FocusMacroSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 39:
			button = new FocusInfiniteSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 40:
			button = new FocusEDOFSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 41:
			button = new FocusConPicSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 42:
			button = new WBAutoSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 43:
			button = new WBSunSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 44:
			button = new WBTwilightSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 45:
			button = new WBShadeSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 46:
			button = new WBFluoSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 47:
			button = new WBWarmFluoSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 48:
			button = new WBIncandSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 49:
			button = new WBCloudySquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 50:
			button = new ABAutoSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 51:
			button = new ABOffSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 52:
			button = new AB50hzSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 53:
			button = new AB60hzSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 56:
			button = new SceneAutoSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 57:
			button = new SceneNightViewSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 58:
			button = new SceneNightHeadSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 59:
			button = new SceneBeachSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 60:
			button = new SceneSnowSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 61:
			button = new ScenePartySquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 62:
			button = new SceneFireworkSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 63:
			button = new SceneSunsetSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 64:
			button = new SceneTheatreSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 65:
			button = new SceneCandleSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 66:
			button = new SceneSteadySquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 67:
			button = new SceneSportSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 68:
			button = new SceneBarcodeSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 69:
			button = new SceneViewSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 70:
			button = new SceneActionSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 71:
			button = new SceneHDRSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 75:
			button = new ConfirmSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		case 76:
			button = new CancelSquareButton(is_side, dp_vl, dp_vt, dp_vr, dp_vb, btn_w, bv_h, vew, veh, dp_hl, dp_ht, dp_hr, dp_hb, bh_w, b_h, hew, heh, sc, ec, res, text, text_p, parent, screen, extras);
			break;
		}
		// Returned as the common Widget type, so callers needing a specific button API have to
		// cast.
		return button;
	}
	/**
	 * get the line width for drawing based on width and height
	 * 
	 * @param w
	 * @param h
	 * @return
	 */
	public static int get_line_unit(final int w, final int h){
		// One line unit per 200 pixels of the shorter side, e.g. 720 × 1280 gives 720 / 200 = 3
		// and 480 × 800 gives 2.
		int line_unit = Math.min(w, h) / 200;
		// Screens narrower than 200 pixels would get a zero-width line, so the unit is raised to
		// 1; 150 × 300 yields 1.
		if(0 == line_unit){
			line_unit = 1;
		}
		// Caps the unit at 3 so large screens do not draw heavy lines; 1080 × 1920 gives 5 and is
		// cut to 3.
		return Math.min(line_unit, 3);
	}
	/**
	 * get the widget height and gap width
	 * 
	 * @param th
	 * @param wh
	 * @param wcnt
	 * @param gcnt
	 * @param rate
	 * @return w_h, w_g
	 */
	public static int[] get_widget_height_and_gap(final int th, int wh, final int wcnt, int gcnt, final float rate){
		// confirm the gcnt
		gcnt = (gcnt > 0 ? gcnt : 1);
		// the first try
		int w_g = (th - wcnt * wh) / gcnt;
		// A gap of zero or less means the widgets do not fit, so the height is shrunk repeatedly.
		// The loop ends only if rate is below 1 and th is positive, because wh must fall until
		// wcnt × wh leaves at least gcnt pixels of th. Example: th 1000, wh 300, wcnt 3, gcnt 4
		// gives (1000 − 900) / 4 = 25 at once and returns {300, 25}.
		while(w_g <= 0){
			// The compound assignment multiplies in float and truncates back to int: with wh 350
			// and rate 0.9 the new height is 315. Once wh reaches a value where the product rounds
			// to 0, it stays 0.
			wh *= rate;
			// Continuing the example with wh 350: the first try was (1000 − 1050) / 4 = −12, so
			// after shrinking to 315 the gap becomes (1000 − 945) / 4 = 13 and {315, 13} is
			// returned.
			w_g = (th - wcnt * wh) / gcnt;
		}
		// return the result
		return new int[] { wh, w_g };
	}
	/**
	 * decide the new rect
	 * 
	 * @return
	 */
	public static Rect new_rect(Rect rect, int line_width) {
		// Moves every edge inward by line_width, so each dimension shrinks by twice that amount:
		// (0, 0, 100, 50) with 3 becomes (3, 3, 97, 47). A line_width over half the width or
		// height gives left greater than right or top greater than bottom. The input rect is left
		// unchanged.
		return new Rect(rect.left + line_width, rect.top + line_width, rect.right - line_width, rect.bottom - line_width);
	}
	/**
	 * get the style btn id
	 * 
	 * @return
	 */
	public static int get_style_btn_id(final int shade_style){
		// switch button by default
		int style_btn_id = 15;
		// Styles 1, 2 and 4 map to the create_button ids of the regular, magic cube and pie
		// buttons; style 3 and any other value, including 0 and negatives, keep the switch button
		// id 15.
		switch(shade_style){
		case 1:
			// regular button
			style_btn_id = 11;
			break;
		case 2:
			// magic cube button
			style_btn_id = 7;
			break;
		case 3:
			// switch button
			style_btn_id = 15;
			break;
		case 4:
			// pie button
			style_btn_id = 10;
			break;
		}
		return style_btn_id;
	}
	/**
	 * run one thread and will wait for the thread finishing before returning
	 * 
	 * @param runnable
	 */
	public static void run_thread_and_join(Runnable runnable){
		// A new thread is created on every call; the runnable runs there, not on the caller's
		// thread.
		Thread thread = new Thread(runnable);
		thread.start();
		try{
			// Blocks the caller until the runnable finishes. If the caller is interrupted while
			// waiting, the exception is swallowed and the method returns while the thread may
			// still be running. An exception thrown inside the runnable stays on the new thread
			// and does not reach the caller.
			thread.join();
		}catch(Exception ignore){}
	}
	/**
	 * the thread runs takes the time for requiring, the actual process takes actual,
	 * therefore, the current thread should be sleep for required time minus the actual
	 * 
	 * @param required
	 * @param actual
	 */
	public static void thread_sleep(long required, long actual){
		// Used to keep a fixed cycle: with 33 ms required and 20 ms spent, the thread sleeps 13
		// ms.
		long sleep_time = required - actual;
		// When the work took as long as or longer than required, for example 40 ms against 33, it
		// still sleeps 1 ms instead of skipping the sleep, which yields the CPU briefly on every
		// cycle.
		sleep_time = sleep_time > 0 ? sleep_time : 1;
		try{
			// An interrupt ends the sleep early and is ignored, so the caller simply continues
			// with a shorter pause.
			Thread.sleep(sleep_time);
		}catch(Exception ignore){}
	}
	/**
	 * convert from rectf to rect
	 * 
	 * @param rf
	 * @return
	 */
	public static Rect rectf2rect(final RectF rf){
		// The casts truncate toward zero rather than round, so 10.7 becomes 10 and −0.5 becomes 0;
		// a rect converted back can therefore be slightly smaller than the original.
		return new Rect((int)rf.left, (int)rf.top, (int)rf.right, (int)rf.bottom);
	}
	/**
	 * convert from rect to rectf
	 * 
	 * @param r
	 * @return
	 */
	public static RectF rect2rectf(final Rect r){
		// Each int edge widens to float exactly as long as the coordinate stays within ±2^24, far
		// beyond screen sizes, so a Rect round-trips through rect2rectf and rectf2rect unchanged.
		return new RectF(r.left, r.top, r.right, r.bottom);
	}
}
